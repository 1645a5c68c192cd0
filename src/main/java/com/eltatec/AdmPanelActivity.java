/*
 * Admin menu screen that prepares one explicit intent per admin screen in initialize. Each of the
 * three buttons starts its screen and then finishes the panel. Both back paths, the arrow and the
 * system back, start the home screen and finish the panel. _UI only styles the views, giving the
 * buttons a rounded dark background and the title and buttons the bold asset font. The prebuilt
 * intents and view references are the only state the screen keeps.
 */
package com.eltatec;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AdmPanelActivity extends AppCompatActivity {
	
	/**
	 * The intents are created once when the activity is constructed and get their target class in
	 * initialize, so every click reuses the same intent object.
	 */
	private Intent i_users = new Intent();
	private Intent i_deposits = new Intent();
	private Intent i_withdrawals = new Intent();
	private Intent i_index = new Intent();
	
	private ImageView imageview_back;
	private TextView t_title;
	private TextView btn_users;
	private TextView btn_deposits;
	private TextView btn_withdrawals;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.adm_panel);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		t_title = (TextView) findViewById(R.id.t_title);
		btn_users = (TextView) findViewById(R.id.btn_users);
		btn_deposits = (TextView) findViewById(R.id.btn_deposits);
		btn_withdrawals = (TextView) findViewById(R.id.btn_withdrawals);
		// The application context is enough here because setClass only needs the package and the
		// class to build an explicit intent.
		i_users.setClass(getApplicationContext(), UsersAdmActivity.class);
		i_deposits.setClass(getApplicationContext(), TransactionsAdmActivity.class);
		i_withdrawals.setClass(getApplicationContext(), WithdrawalsAdmActivity.class);
		i_index.setClass(getApplicationContext(), IndexActivity.class);
		
		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The arrow goes through the overridden onBackPressed, so the arrow and the system
				// back button behave the same and both open the home screen.
				onBackPressed();
			}
		});
		
		// The admin screens return here by starting a new panel, so the panel closes when it opens one
		btn_users.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_users);
				finish();
			}
		});
		
		btn_deposits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_deposits);
				finish();
			}
		});
		
		btn_withdrawals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_withdrawals);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		_UI();
	}
	
	// The menu closed the home screen when it opened the panel, so back opens it again
	@Override
	public void onBackPressed() {
		startActivity(i_index);
		finish();
	}
	
	public void _UI() {
		// The anonymous GradientDrawable subclass exists so the corner radius (20) and the colour
		// can be set in one expression; each button gets its own drawable, so later changes to one
		// button's shape leave the others as they are.
		btn_users.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)20, 0xFF1E1E1E));
		btn_deposits.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)20, 0xFF1E1E1E));
		btn_withdrawals.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)20, 0xFF1E1E1E));
		// Style 1 requests bold; the font file is loaded again from the assets for every view that
		// uses it.
		t_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		btn_users.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		btn_deposits.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		btn_withdrawals.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
	}
}
