/*
 * A fixed notice screen with a rounded white card and a green close button, both drawn in the
 * asset fonts. Close calls finishAffinity, which finishes this activity and every activity below
 * it in the same task. Back is not overridden, so it only closes this screen.
 */
package com.eltatec;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class VersionActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout main;
	private TextView textview2;
	private TextView textview3;
	private TextView btn_close;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.version);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		main = (LinearLayout) findViewById(R.id.main);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		btn_close = (TextView) findViewById(R.id.btn_close);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// finishAffinity closes this screen and all screens below it in the task, not just
				// this one.
				finishAffinity();
			}
		});
	}
	
	private void initializeLogic() {
		// Radius 10 for both the card and the button.
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)10, 0xFFFFFFFF));
		btn_close.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)10, 0xFFA7FC00));
		btn_close.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), 0);
	}
}
