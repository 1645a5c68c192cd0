/*
 * Lets a signed-in user register a promo code. A click on btn_regpromo rejects an empty field,
 * then posts the stored id, email, password and the entered code to the host's request.php. The
 * listener first checks the plain-text replies "5strlen" (code shorter than five characters) and
 * "est" (code already taken). Any other non-empty reply is parsed as a JSON array. When its first
 * row belongs to the stored user id, the returned code is saved in the "us" preferences and the
 * screen switches to PartnerDashbordActivity. Parse problems and connection failures each show
 * their own message.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class RegpromoActivity extends AppCompatActivity {
	
	private CoordinatorLayout mCoordinatorLayout;
	
	private LinearLayout main;
	private LinearLayout header;
	private LinearLayout linear3;
	private TextView title;
	private ScrollView vscroll1;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout btn_regpromo;
	private LinearLayout linear8;
	private LinearLayout linear11;
	private LinearLayout linear9;
	private EditText reg_promo;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private TextView textview1;
	private TextView textview2;
	private TextView text_necessary;
	private TextView t_reg;
	private TextView t_info;
	
	private RequestNetwork promoreg;
	private SharedPreferences us;
	private SharedPreferences server;
	private SharedPreferences config;
	
	/**
	 * Request parameters; a new map is built on each click, so nothing from a previous attempt
	 * carries over.
	 */
	private HashMap<String, Object> regpromo_map = new HashMap<>();
	private double ACTIVED = 0;
	/**
	 * Rows parsed from the latest successful reply; only index 0 is ever read.
	 */
	private ArrayList<HashMap<String, Object>> list_promoreg = new ArrayList<>();
	private Intent i_partnerdashboard = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.regpromo);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		main = (LinearLayout) findViewById(R.id.main);
		header = (LinearLayout) findViewById(R.id.header);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		title = (TextView) findViewById(R.id.title);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		btn_regpromo = (LinearLayout) findViewById(R.id.btn_regpromo);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		reg_promo = (EditText) findViewById(R.id.reg_promo);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		text_necessary = (TextView) findViewById(R.id.text_necessary);
		t_reg = (TextView) findViewById(R.id.t_reg);
		t_info = (TextView) findViewById(R.id.t_info);
		promoreg = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		btn_regpromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only emptiness is checked here; the five-character minimum comes back from the
				// server as "5strlen".
				if (!reg_promo.getText().toString().equals("")) {
					ACTIVED = 0;
					regpromo_map = new HashMap<>();
					// Credentials are read from the "us" preferences; a missing key is sent as an
					// empty string rather than left out.
					regpromo_map.put("user_id", us.getString("id", ""));
					regpromo_map.put("email", us.getString("email", ""));
					regpromo_map.put("password", us.getString("password", ""));
					regpromo_map.put("upromo", reg_promo.getText().toString());
					regpromo_map.put("sft", "function");
					regpromo_map.put("funsft", "reg promo");
					promoreg.setParams(regpromo_map, 0);
					// The stored host is concatenated directly with "request.php", so it must end
					// with a slash for the path to resolve.
					promoreg.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _promoreg_request_listener);
					regpromo_map.clear();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Промокод не указан");
				}
			}
		});
		
		// Assigned later in initialize than the click listener, but still inside onCreate, so it
		// is set before any click can be dispatched.
		_promoreg_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// These plain-text codes are checked before any JSON parsing, because Gson cannot
				// parse them as an array.
				if (_response.equals("5strlen")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Промокод должен быть минимум 5 символов");
				}
				else {
					if (_response.equals("est")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Такой промокод зарегистрирован");
					}
					else {
						// An empty array produces no message and no navigation; any other text is
						// treated as JSON.
						if (!_response.equals("[]")) {
							// The catch covers malformed JSON, an empty parsed list (an index
							// error) and a missing "id" or "upromo" key (a null toString), all
							// reported as a server reply error.
							try {
								list_promoreg = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								// A first row whose id differs from the stored user id is ignored
								// silently, without a message.
								if (list_promoreg.get(0).get("id").toString().equals(us.getString("id", ""))) {
									// commit writes synchronously, so the new code is saved before
									// the next screen starts.
									us.edit().putString("upromo", list_promoreg.get(0).get("upromo").toString()).commit();
									i_partnerdashboard.setClass(getApplicationContext(), PartnerDashbordActivity.class);
									startActivity(i_partnerdashboard);
									// Finishing takes this screen off the back stack, so Back from
									// the dashboard does not return to registration.
									finish();
								}
							} catch (Exception e) {
								SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
							}
						}
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// _param2 carries the failure text and is appended to the message shown to the
				// user.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_param2));
			}
		};
	}
	
	private void initializeLogic() {
		// Zero animation resources turn off the enter transition for this screen.
		overridePendingTransition(0, 0);
		_UI();
	}
	
	public void _UI() {
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		reg_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_necessary.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_reg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_info.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// Each getIns call builds a rounded background with a radius of 10 px and the given fill
		// colour, the same helper pattern the other screens use.
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFEEEEEE));
		header.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF000000));
		t_info.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
		btn_regpromo.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFA7FC00));
		reg_promo.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
		linear12.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
		linear13.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
	}
	
	@Override public void finish() {
		super.finish();
	}
	
	private void superFinish() {
		super.finish();
	}
	
	/**
	 * The window background is set to black right after the layout is applied, behind the light
	 * grey main panel.
	 */
	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
	}
	
	
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
	}
	
	
	public void _convertToBottomSheet() {
	}
	private RequestNetwork.RequestListener _promoreg_request_listener;
	
}
