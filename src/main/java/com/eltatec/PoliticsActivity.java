/*
 * Terms screen that shows the rules text in a rounded white card with accept and decline buttons.
 * Accept commits "chek" under "politics" in the "editsave" preferences and then leaves. Decline
 * and back leave without writing anything. Every way out goes through _Return, which reopens
 * WelcomeActivity only when "si" names it as the opener, and then always finishes this screen.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PoliticsActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout main;
	private TextView t_title;
	private ScrollView vscroll;
	private TextView tv_terms_content;
	private TextView dialog_btn_decline;
	private TextView dialog_btn_accept;
	
	/**
	 * si records which screen opened the rules under the key "politics"; editsave stores whether
	 * the rules were accepted.
	 */
	private SharedPreferences si;
	private SharedPreferences editsave;
	private Intent i_welcome = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.politics);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		main = (LinearLayout) findViewById(R.id.main);
		t_title = (TextView) findViewById(R.id.t_title);
		vscroll = (ScrollView) findViewById(R.id.vscroll);
		tv_terms_content = (TextView) findViewById(R.id.tv_terms_content);
		dialog_btn_decline = (TextView) findViewById(R.id.dialog_btn_decline);
		dialog_btn_accept = (TextView) findViewById(R.id.dialog_btn_accept);
		si = getSharedPreferences("si", Activity.MODE_PRIVATE);
		editsave = getSharedPreferences("editsave", Activity.MODE_PRIVATE);
		
		dialog_btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit writes synchronously, so the flag is already stored before _Return starts
				// the next screen.
				editsave.edit().putString("politics", "chek").commit();
				_Return();
			}
		});
		
		dialog_btn_decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Return();
			}
		});
	}
	
	private void initializeLogic() {
		// Zero for both animations turns off the transition into this screen.
		overridePendingTransition(0, 0);
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xFFFFFFFF));
		dialog_btn_accept.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xFFA7FC00));
		dialog_btn_decline.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xFFE0E0E0));
		t_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		tv_terms_content.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), 0);
		dialog_btn_accept.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		dialog_btn_decline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves exactly like decline: nothing is stored.
		_Return();
	}
	
	// Back to the screen that opened the rules: WelcomeActivity finished itself and left its name in "si"
	public void _Return() {
		// Any other or missing value just finishes, which returns to the screen that lies below
		// this one.
		if (si.getString("politics", "").equals("welcome")) {
			i_welcome.setClass(getApplicationContext(), WelcomeActivity.class);
			startActivity(i_welcome);
		}
		finish();
	}
}
