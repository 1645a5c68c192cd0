/*
 * Shows a fixed notice screen with two buttons. One closes every activity of the task; the other
 * opens an external channel link. Back is redirected to IndexActivity. initializeLogic only
 * applies rounded backgrounds and asset fonts.
 */
package com.eltatec;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TechnicalActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout main;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private TextView textview2;
	private TextView textview3;
	private TextView btn_close;
	private TextView btn_telegram;
	
	private Intent i_telegram = new Intent();
	private Intent i_index = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.technical);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		main = (LinearLayout) findViewById(R.id.main);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		btn_close = (TextView) findViewById(R.id.btn_close);
		btn_telegram = (TextView) findViewById(R.id.btn_telegram);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// finishAffinity closes this activity and every activity below it with the same
				// affinity, which exits the app's stack instead of returning to the previous
				// screen.
				finishAffinity();
			}
		});
		
		btn_telegram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// ACTION_VIEW with an https URI lets the system choose an app that handles the
				// link; this screen stays open underneath.
				i_telegram.setAction(Intent.ACTION_VIEW);
				i_telegram.setData(Uri.parse("https://t.me/examplechannel"));
				startActivity(i_telegram);
			}
		});
	}
	
	private void initializeLogic() {
		// getIns gives rounded corners of 10 px: a white panel and two buttons in the accent
		// colour.
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFFFFFFF));
		btn_telegram.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFA7FC00));
		btn_close.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFA7FC00));
		btn_telegram.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		btn_close.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	/**
	 * Back does not return to the previous screen; it starts IndexActivity and finishes this one.
	 */
	@Override
	public void onBackPressed() {
		i_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(i_index);
		finish();
	}
}
