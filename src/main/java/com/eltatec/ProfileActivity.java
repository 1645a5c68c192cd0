/*
 * Shows the signed-in user's profile and lets them change their username by posting form fields to
 * the configured host's request.php. On start, _UI styles the views. Then _Internet_connect opens
 * a blocking loading dialog, sends a loader request with the stored credentials and starts a 300
 * ms timer. The response listener fills the ID, username and registration labels and sets
 * BH_ACTIVED; the timer turns that into ifVisible, and a second 350 ms timer from _progressBar
 * closes the dialog once ifVisible is true. Both timer tasks share one Timer that onDestroy
 * cancels, and the nested UberProgressView is a separate animated loader drawn on a Canvas.
 */
package com.eltatec;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileActivity extends AppCompatActivity {
	
	/**
	 * One background Timer runs both polling tasks. Each task moves to the UI thread with
	 * runOnUiThread before it touches flags, views or the dialog.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout nav_bar;
	private LinearLayout header_profile;
	private ScrollView vscroll2;
	private LinearLayout linear21;
	private LinearLayout linear22;
	private ImageView imageview43;
	private LinearLayout linear23;
	private LinearLayout linear25;
	private LinearLayout linear24;
	private TextView t_id;
	private ImageView imageview41;
	private ImageView imageview42;
	private TextView t_user;
	private TextView t_data_reg;
	private LinearLayout linear20;
	private TextView textview46;
	private LinearLayout linear28;
	private TextView textview41;
	private TextView textview42;
	private LinearLayout linear26;
	private TextView textview44;
	private LinearLayout linear27;
	private ImageView imageview44;
	private LinearLayout l_index_rang;
	private ImageView imageview45;
	private LinearLayout linear30;
	private LinearLayout l_rang;
	private LinearLayout linear32;
	private LinearLayout linear36;
	private LinearLayout linear37;
	private TextView t_rang1;
	private TextView t_rang2;
	private TextView t_rang3;
	private ImageView imageview47;
	private LinearLayout linear33;
	private LinearLayout linear35;
	private LinearLayout linear34;
	private TextView textview50;
	private ImageView imageview49;
	private TextView textview51;
	private TextView textview52;
	private TextView textview53;
	private EditText edit_username;
	private TextView textview43;
	private EditText edittext2;
	private TextView textview45;
	private LinearLayout b_nav_menu;
	private LinearLayout linear18;
	private LinearLayout linear17;
	private ImageView imageview38;
	private TextView textview13;
	private ImageView imageview39;
	private TextView textview37;
	private ImageView imageview40;
	private TextView textview11;
	
	/**
	 * time1 watches BH_ACTIVED and time2 watches ifVisible, and each cancels itself once its
	 * condition holds. The sql listener also cancels time1 when the load fails.
	 */
	private TimerTask time1;
	private TimerTask time2;
	/**
	 * us supplies the id, email and password sent with every request, plus the id that edit
	 * replies are checked against. config supplies the host prefix for request.php.
	 */
	private SharedPreferences us;
	private SharedPreferences config;
	private RequestNetwork sql;
	private RequestNetwork edit_usernamew;
	/**
	 * Used as a 0/1 flag: reset to 0 before each load and set to 1 once a profile row has been
	 * shown. time1 polls it.
	 */
	private double BH_ACTIVED = 0;
	
	/**
	 * Scratch parameter map, replaced with a fresh HashMap before each request and cleared right
	 * after it is sent.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Raised when loading has ended, whether it succeeded or failed; time2 closes the loading
	 * dialog on its next tick after seeing true. _progressBar clears it.
	 */
	private boolean ifVisible = false;
	/**
	 * Rows from the last parsed JSON reply. Only index 0 is ever read, by the labels and by the
	 * copy listeners.
	 */
	private ArrayList<HashMap<String, Object>> map_list = new ArrayList<>();
	private Intent i_index = new Intent();
	private Intent i_wallet = new Intent();
	private Intent i_statistic = new Intent();
	private RequestNetwork.RequestListener _sql_request_listener;
	private RequestNetwork.RequestListener _edit_usernamew_request_listener;
	
	/**
	 * initialize must run before initializeLogic, because _UI and _Internet_connect use the views,
	 * preferences, RequestNetwork objects and listeners it sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the layout's views, opens both preference files, creates the two RequestNetwork
	 * objects and builds the click and response listeners. It sends no request itself.
	 */
	private void initialize(Bundle savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		nav_bar = findViewById(R.id.nav_bar);
		header_profile = findViewById(R.id.header_profile);
		vscroll2 = findViewById(R.id.vscroll2);
		linear21 = findViewById(R.id.linear21);
		linear22 = findViewById(R.id.linear22);
		imageview43 = findViewById(R.id.imageview43);
		linear23 = findViewById(R.id.linear23);
		linear25 = findViewById(R.id.linear25);
		linear24 = findViewById(R.id.linear24);
		t_id = findViewById(R.id.t_id);
		imageview41 = findViewById(R.id.imageview41);
		imageview42 = findViewById(R.id.imageview42);
		t_user = findViewById(R.id.t_user);
		t_data_reg = findViewById(R.id.t_data_reg);
		linear20 = findViewById(R.id.linear20);
		textview46 = findViewById(R.id.textview46);
		linear28 = findViewById(R.id.linear28);
		textview41 = findViewById(R.id.textview41);
		textview42 = findViewById(R.id.textview42);
		linear26 = findViewById(R.id.linear26);
		textview44 = findViewById(R.id.textview44);
		linear27 = findViewById(R.id.linear27);
		imageview44 = findViewById(R.id.imageview44);
		l_index_rang = findViewById(R.id.l_index_rang);
		imageview45 = findViewById(R.id.imageview45);
		linear30 = findViewById(R.id.linear30);
		l_rang = findViewById(R.id.l_rang);
		linear32 = findViewById(R.id.linear32);
		linear36 = findViewById(R.id.linear36);
		linear37 = findViewById(R.id.linear37);
		t_rang1 = findViewById(R.id.t_rang1);
		t_rang2 = findViewById(R.id.t_rang2);
		t_rang3 = findViewById(R.id.t_rang3);
		imageview47 = findViewById(R.id.imageview47);
		linear33 = findViewById(R.id.linear33);
		linear35 = findViewById(R.id.linear35);
		linear34 = findViewById(R.id.linear34);
		textview50 = findViewById(R.id.textview50);
		imageview49 = findViewById(R.id.imageview49);
		textview51 = findViewById(R.id.textview51);
		textview52 = findViewById(R.id.textview52);
		textview53 = findViewById(R.id.textview53);
		edit_username = findViewById(R.id.edit_username);
		textview43 = findViewById(R.id.textview43);
		edittext2 = findViewById(R.id.edittext2);
		textview45 = findViewById(R.id.textview45);
		b_nav_menu = findViewById(R.id.b_nav_menu);
		linear18 = findViewById(R.id.linear18);
		linear17 = findViewById(R.id.linear17);
		imageview38 = findViewById(R.id.imageview38);
		textview13 = findViewById(R.id.textview13);
		imageview39 = findViewById(R.id.imageview39);
		textview37 = findViewById(R.id.textview37);
		imageview40 = findViewById(R.id.imageview40);
		textview11 = findViewById(R.id.textview11);
		us = getSharedPreferences("us", Context.MODE_PRIVATE);
		config = getSharedPreferences("config", Context.MODE_PRIVATE);
		sql = new RequestNetwork(this);
		edit_usernamew = new RequestNetwork(this);
		
		// Copies the id from the first row of the last parsed reply to the clipboard, so it relies
		// on a reply having already filled map_list.
		linear23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				((ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",map_list.get(0).get("id").toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "ID скопирован");
			}
		});
		
		// Works like the id copy above but for the username. The raw value is copied even when it
		// is the NONE marker.
		linear25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				((ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",map_list.get(0).get("username").toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Username скопирован");
			}
		});
		
		// Submits the new username only when the field is not empty, so whitespace-only text still
		// counts as input. The request carries the stored credentials plus the text, and
		// _edit_usernamew_request_listener handles the reply.
		textview43.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!edit_username.getText().toString().equals("")) {
					map = new HashMap<>();
					map.put("user_id", us.getString("id", ""));
					map.put("email", us.getString("email", ""));
					map.put("password", us.getString("password", ""));
					map.put("edit_username", edit_username.getText().toString());
					map.put("sft", "function");
					map.put("funsft", "edit username");
					edit_usernamew.setParams(map, 0);
					// The URL is the saved host with request.php appended directly, so host is
					// expected to end with a slash. If host is unset, the URL is just request.php.
					edit_usernamew.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _edit_usernamew_request_listener);
					map.clear();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Новый Username не указан");
				}
			}
		});
		
		// The menu button and the back key both open IndexActivity and finish this one, so the
		// profile screen does not stay on the back stack.
		b_nav_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(i_index);
				finish();
			}
		});
		
		// Opens WalletActivity and finishes this screen, the same way the menu button does for
		// IndexActivity.
		linear18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_wallet.setClass(getApplicationContext(), WalletActivity.class);
				startActivity(i_wallet);
				finish();
			}
		});
		
		// Handles the loader reply, whose body arrives as _param2. An empty array, an empty
		// string, a parse failure, a missing key or an empty id all leave BH_ACTIVED at 0. The
		// check after the try then turns that into an error message and stops time1 early.
		_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					if (!_response.equals("[]")) {
						if (!_response.equals("")) {
							// Gson reads the body as a list of string-keyed maps and only the
							// first element is used. That row must carry id, reg_data and
							// username; a missing key makes toString throw, and the exception
							// lands in the catch.
							map_list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							if (!map_list.get(0).get("id").toString().equals("")) {
								t_id.setText("ID: ".concat(map_list.get(0).get("id").toString()));
								t_data_reg.setText("Зарегистрирован ".concat(map_list.get(0).get("reg_data").toString()));
								// A username of NONE marks an account without one, so the id is
								// shown after the @ and used as the hint instead. For example, a
								// row with id "42" and username NONE shows " @42".
								if (map_list.get(0).get("username").toString().equals("NONE")) {
									t_user.setText(" @".concat(map_list.get(0).get("id").toString()));
									edit_username.setHint(map_list.get(0).get("id").toString());
								}
								else {
									t_user.setText(" @".concat(map_list.get(0).get("username").toString()));
									edit_username.setHint(map_list.get(0).get("username").toString());
								}
								// Setting the flag here lets time1, on its next 300 ms tick,
								// cancel itself and raise ifVisible.
								BH_ACTIVED = 1;
							}
						}
					}
				} catch (Exception e) {
					// a reply that is not the user's row leaves BH_ACTIVED at 0 and is shown below
				}
				// time1 only reacts to success, so on failure it is cancelled here and ifVisible
				// is raised directly. Without this step the non-cancelable loading dialog would
				// stay on screen.
				if (BH_ACTIVED == 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					time1.cancel();
					ifVisible = true;
				}
			}
			
			// A connection failure ends loading the same way as a bad reply: time1 stops,
			// ifVisible lets time2 close the dialog, and the text from _param2 is appended to the
			// error message.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				time1.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Handles the username change reply. Four exact bodies are status codes, each turned into
		// a message: 5strlen (too short), 20strlen (too long), est (already taken) and nous
		// (invalid characters). Any other body is parsed like the loader reply.
		_edit_usernamew_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				if (_response.equals("5strlen")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Username должен содержать не меньше 5-ти символов");
				}
				else {
					if (_response.equals("est")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Такой Username уже занят");
					}
					else {
						if (_response.equals("20strlen")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Username должен содержать не больше 20-ти символов");
						}
						else {
							if (_response.equals("nous")) {
								SketchwareUtil.showMessage(getApplicationContext(), "Присутсвуют недопустимые символы");
							}
							else {
								// Any other body is taken as the refreshed profile row. It is
								// applied only when its id equals the stored id, so a row for
								// another account changes nothing; an empty array or empty body is
								// ignored without a message.
								if (!_response.equals("[]")) {
									try {
										if (!_response.equals("")) {
											map_list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
											if (map_list.get(0).get("id").toString().equals(us.getString("id", ""))) {
												t_id.setText("ID: ".concat(map_list.get(0).get("id").toString()));
												t_data_reg.setText("Зарегистрирован ".concat(map_list.get(0).get("reg_data").toString()));
												if (map_list.get(0).get("username").toString().equals("NONE")) {
													t_user.setText(" @".concat(map_list.get(0).get("id").toString()));
													edit_username.setHint(map_list.get(0).get("id").toString());
												}
												else {
													t_user.setText(" @".concat(map_list.get(0).get("username").toString()));
													edit_username.setHint(map_list.get(0).get("username").toString());
												}
												BH_ACTIVED = 1;
											}
										}
									} catch (Exception e) {
										// A parse failure here only shows the error, because this
										// path opens no loading dialog and starts no timer.
										SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
									}
								}
							}
						}
					}
				}
				
			}
			
			// Unlike the loader path, no timers or dialog are involved here, so only the message
			// is shown.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	/**
	 * The zero transition arguments switch off the enter animation. _UI runs before
	 * _Internet_connect so the views are styled before the dialog appears.
	 */
	private void initializeLogic() {
		overridePendingTransition(0, 0);
		_UI();
		_Internet_connect();
	}
	
	/**
	 * Back goes to IndexActivity rather than to whatever screen is below in the stack, then
	 * finishes this one.
	 */
	@Override
	public void onBackPressed() {
		i_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(i_index);
		finish();
	}
	
	/**
	 * Cancelling the shared Timer drops both polling tasks, so they stop posting work against this
	 * activity's views and dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	/**
	 * Hides two rows and their labels, gives panels and fields rounded solid backgrounds, applies
	 * the bold or normal asset fonts, and paints l_rang with a gradient.
	 */
	public void _UI () {
		linear28.setVisibility(View.GONE);
		textview46.setVisibility(View.GONE);
		linear27.setVisibility(View.GONE);
		textview44.setVisibility(View.GONE);
		// Each anonymous GradientDrawable subclass adds getIns, which sets the corner radius in
		// pixels and the ARGB fill and returns itself, so a styled drawable fits in one
		// expression. For example, getIns(30, 0xFF1E1E1E) gives an opaque dark fill with 30 px
		// corners.
		l_index_rang.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		t_rang1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFA7FC00));
		t_rang2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFE0E0E0));
		t_rang3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFE0E0E0));
		textview43.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		textview45.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		linear26.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		linear27.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		edit_username.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		edittext2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		header_profile.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		vscroll2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFEEEEEE));
		// createFromAsset loads a new Typeface on every call. The font files must exist under the
		// assets fonts folder.
		t_id.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_user.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_data_reg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview46.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview41.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview42.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview44.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_rang1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_rang2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_rang3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview50.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview51.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview52.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		edit_username.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview43.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		edittext2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview45.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview37.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview53.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// Top-to-bottom gradient with 15 px on every corner and a stroke width of 0.
		_RadiusGradient4(l_rang, "#D94829", "#FEAF66", 15, 15, 15, 15, 0, "#FFFFFF");
	}
	
	
	/**
	 * Builds a vertical two-colour gradient with per-corner radii and a stroke, then sets it as
	 * the view's background. Colour strings go through Color.parseColor, which throws
	 * IllegalArgumentException for an unknown format. Radii and stroke width are truncated to
	 * whole pixels first, so 15.9 becomes 15.
	 */
	public void _RadiusGradient4(final View _v, final String _stclr, final String _endclr, final double _lt, final double _rt, final double _rb, final double _lb, final double _white, final String _whiteclr) {
		final int[] colors = {Color.parseColor(_stclr), Color.parseColor(_endclr)};
		final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		float _leftTop = (int)_lt;
		float _rightTop = (int)_rt;
		float _rightBottom = (int)_rb;
		float _leftBottom = (int)_lb;
		// The array holds an x and a y radius for each corner, in the order top-left, top-right,
		// bottom-right, bottom-left, so every corner is circular.
		gd.setCornerRadii(new float[]{_leftTop, _leftTop, _rightTop, _rightTop, _rightBottom, _rightBottom, _leftBottom, _leftBottom});
		gd.setStroke((int)_white, Color.parseColor(_whiteclr));
		_v.setBackground(gd);
	}
	
	
	/**
	 * Starts a profile load. BH_ACTIVED is reset and the dialog is shown before the request goes
	 * out, so these resets cannot wipe out the result of a fast reply.
	 */
	public void _Internet_connect() {
		BH_ACTIVED = 0;
		_progressBar();
		map = new HashMap<>();
		map.put("sft", "loader");
		map.put("user_id", us.getString("id", ""));
		map.put("email", us.getString("email", ""));
		map.put("password", us.getString("password", ""));
		sql.setParams(map, 0);
		sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
		map.clear();
		// time1 starts at once and repeats every 300 ms. On the first tick after success it
		// cancels itself and raises ifVisible, which time2 acts on within its own 350 ms period,
		// so the dialog closes at most about 650 ms after success, not counting UI-thread delay.
		time1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							time1.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(time1, 0, 300);
	}
	
	
	/**
	 * Shows a loading dialog that the back key cannot dismiss and starts time2, which checks
	 * ifVisible every 350 ms on the UI thread and closes the dialog once it is true. ifVisible is
	 * cleared here, so whatever ends loading must set it after this call.
	 */
	public void _progressBar() {
		final AlertDialog dialog = LoadingSpinnerDialog.show(this, "Загрузка","Подождите...");
		dialog.setCancelable(false);
		ifVisible = false;
		time2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							time2.cancel();
							dialog.dismiss();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(time2, 0, 350);
	}
	
	
	public void _Extra() {
	}
	
	/**
	 * Loader view that draws a fixed centre circle, a circle growing from the centre while it
	 * fades, and up to four small orbiting circles. A posted RefreshViewRunnable advances the
	 * animation and requests a redraw about every 16 ms; onDraw only reads the fields it sets.
	 */
	public static
		class UberProgressView extends View
	{
		private static final String TAG = "UberProgressView";
		
		private static final String CIRCLE_COLOR = "#FFFFFF"; // white
		/**
		 * The growing circle's alpha falls linearly from this value to 0 over one cycle.
		 */
		private static final int MAX_FADING_CIRCLE_ALPHA = 100; // 0-255
		/**
		 * Length of one cycle in the units of currentAnimationTime. That value grows by 5 per
		 * tick, so a cycle is 90 ticks.
		 */
		private static final int TOTAL_ANIMATION_TIME = 450;
		/**
		 * Once delta reaches 0.9, the trailing circles switch from getLagFactor to getTrailFactor.
		 */
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
		
		private final Paint mPaintStationaryCircle = new Paint();
		private final Paint mPaintGrowingFadingCircle = new Paint();
		private final Paint mPaintOrbitingCircle1 = new Paint();
		private final Paint mPaintOrbitingCircle2 = new Paint();
		private final Paint mPaintOrbitingCircle3 = new Paint();
		private final Paint mPaintOrbitingCircle4 = new Paint();
		
		private int stationaryCircleColor;
		private int fadingCircleColor;
		private int oribitingCircleColor;
		private int fadingCircleAlpha = 255;
		
		/**
			* There are three basic animations involved in the loader
			*
			* 1) Stationary Circle - white circle in the centre
			* 2) Radiating Circle - the white circle radiating outwards and fading away
			* 3) Orbiting Circles - the four circles which can be seen orbiting around the stationary circle
			*
		*/
		
		private float rStationary;  // radius value of the stationary circle
		/**
		 * Grows from 0 to 4 times rStationary over a cycle and returns to 0 when the cycle ends.
		 */
		private float rStationaryGF; // represents the radius value for Growing Fading Circle
		/**
		 * Radius of each orbiting circle, 6 with the default rStationary of 12 on both init paths.
		 */
		private float rOrbiting;
		
		private int roationDirection; // 0 : Clockwise and 1 : Anticlockwise
		
		/**
		 * Centre of the view, set in onSizeChanged from the view size.
		 */
		private float cXStationary, cYStationary;
		
		/**
		 * Radius of the orbit path, 4 times rStationary, so 48 px by default.
		 */
		private float orbitPathDistanceFromCenter;
		
		/**
			* values pertaining to the rotation of the orbiting circles
			*/
		private float delta, theta;
		
		// 3 different values to impose a lagging/trailing factor to orbiting circles
		private float movementFactor1, movementFactor2, movementFactor3;
		
		/**
		 * Grows by 5 per tick and wraps to 0 when delta reaches 1.
		 */
		private float currentAnimationTime;
		
		// runnable which keeps refreshing the view
		private RefreshViewRunnable refreshViewRunnable;
		
		public UberProgressView(Context context) {
			super(context);
			
			// Code constructor: white circles, rStationary 12 and rOrbiting 6. roationDirection
			// keeps its default 0, so the orbit runs clockwise.
			init();
			
		}
		
		public UberProgressView(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			init(context, attrs);
		}
		
		public UberProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init(context, attrs);
		}
		
		/**
			* Function used in initializing via XML declaration
		 */
		private void init(Context context, AttributeSet attrs) {
			// Initialize the attributes
			
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			
			roationDirection = 0;
			
			rStationary = 12;
			
			// With rStationary 12, the test 6 > 4 holds, so rOrbiting becomes 12 / 2 = 6, the same
			// value the simple init path gives.
			rOrbiting = 6 > (rStationary / 3) ? rStationary / 2 : 6;
			
			setupColorPallets();
			
			setupInitialValuesForAnimation();
		}
		
		/**
			* Simple initialization
		*/
		private void init() {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			
			rStationary = 12;
			rOrbiting = rStationary / 2;
			
			setupColorPallets();
			
			setupInitialValuesForAnimation();
		}
		
		/**
			* Function sets up the initial values for the animation objects
		 */
		private void setupInitialValuesForAnimation() {
			// The orbit radius is derived from rStationary, so this must run after rStationary is
			// set: 12 * 4 = 48.
			orbitPathDistanceFromCenter = rStationary * 4;
		}
		
		/**
		 * Applies the colours to the six paints. The trailing orbiters get fixed alphas computed
		 * in integer maths, 75 * 255 / 100 = 191, then 50 * 255 / 100 = 127, then 64, so each
		 * later circle is fainter.
		 */
		private void setupColorPallets() {
			mPaintGrowingFadingCircle.setColor(fadingCircleColor);
			mPaintGrowingFadingCircle.setAntiAlias(true);
			
			mPaintStationaryCircle.setColor(stationaryCircleColor);
			mPaintStationaryCircle.setAntiAlias(true);
			
			mPaintOrbitingCircle1.setColor(oribitingCircleColor);
			mPaintOrbitingCircle1.setAntiAlias(true);
			
			mPaintOrbitingCircle2.setColor(oribitingCircleColor);
			mPaintOrbitingCircle2.setAlpha(75 * 255 / 100);
			mPaintOrbitingCircle2.setAntiAlias(true);
			
			mPaintOrbitingCircle3.setColor(oribitingCircleColor);
			mPaintOrbitingCircle3.setAlpha(50 * 255 / 100);
			mPaintOrbitingCircle3.setAntiAlias(true);
			
			mPaintOrbitingCircle4.setColor(oribitingCircleColor);
			mPaintOrbitingCircle4.setAlpha(64);
			mPaintOrbitingCircle4.setAntiAlias(true);
		}
		
		
		/**
			* Summary
			* =======
			*
			* circle 1: 15 degrees behind theta
			* circle 2: 30 degrees behind theta
			* circle 3: 45 degrees behind theta
			*/
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			
			// The division is done on ints before the float store, so an odd size loses the half:
			// a width of 101 gives 50.0.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
		
		/**
		 * Draws the three layers in order from fields set by RefreshViewRunnable; drawing never
		 * advances the animation.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			/* Step :1 */
			// Draw the stationary circle at first
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			
			/* Step :2 */
			// Draw the growing and fading circle
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			// The alpha is set after drawing, so the fading circle is always drawn with the alpha
			// from the previous frame.
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			
			/* Step :3 */
			// Rotating circles
			
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			
			// Theta runs from -90 to 270 over a cycle. Each trailing circle appears only once the
			// lead circle has passed its lag angle; the second is drawn only for theta strictly
			// between 15 and 270, so it is hidden at delta 1, where theta is 270.
			if (theta > 15 && theta < 270) {
				drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
			}
			
			if (theta > 30 && theta < 315) {
				drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
			}
			
			if (theta > 45 && theta < 350) {
				drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
			}
		}
		
		/**
		 * Stops the refresh loop when the window is GONE and otherwise restarts it with a new
		 * runnable. Removing the old runnable first keeps repeated visibility changes from running
		 * two loops at once; INVISIBLE counts as visible here, so the loop keeps running.
		 */
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			
			if (View.GONE == visibility) {
				this.removeCallbacks(refreshViewRunnable);
			} else {
				this.removeCallbacks(refreshViewRunnable);
				this.post(refreshViewRunnable = new RefreshViewRunnable());
			}
		}
		
		/**
		 * Each run adds 5 to currentAnimationTime and derives delta = time / 450, then invalidates
		 * and reposts itself until removed. At time 225, delta 0.5 gives rStationaryGF = 48 * 0.5
		 * = 24, fading alpha 100 - 50 = 50, and theta 360 * 0.5 - 90 = 90.
		 */
		private class RefreshViewRunnable implements Runnable {
			@Override
			public void run() {
				synchronized (UberProgressView.this) {
					if (currentAnimationTime >= 0) {
						
						currentAnimationTime += 5; // increase animation time
						
						delta = currentAnimationTime / TOTAL_ANIMATION_TIME;
						
						rStationaryGF = (4 * rStationary) * delta;
						// At delta 1 (time 450) the time and radius reset, but delta stays 1 for
						// the rest of this run, so this frame still uses theta 270 and alpha 0.
						if (delta >= 1) {
							// reset the stationaryGF
							currentAnimationTime = 0;
							rStationaryGF = 0;
						}
						
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * MAX_FADING_CIRCLE_ALPHA);
						
						theta = 360 * delta - 90; // 90 degrees lag from the stationary circle
						
						// Below 0.9 the lag shrinks linearly from the full angle toward two thirds
						// of it; for 15 degrees at delta 0.5 it is 15 - 5 * 0.5 = 12.5. From 0.9
						// the much smaller trail factor takes over (0.5625 degrees at delta 0.9),
						// so the trailing circles jump close to the lead circle for the end of the
						// cycle.
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15); // 15 degrees behind theta
							movementFactor2 = getLagFactor(30); // 30 degrees behind theta
							movementFactor3 = getLagFactor(45); // 45 degrees behind theta
						} else {
							movementFactor1 = getTrailFactor(15);
							movementFactor2 = getTrailFactor(30);
							movementFactor3 = getTrailFactor(45);
						}
						
						invalidate(); // request for redraw
						postDelayed(this, 16); // 60 times per second
						
					}
				}
			}
		}
		
		
		/**
			* Function draws a small circle on the orbit path in the rotation direction
			*
			* @param theta : result of angle in degrees
			* @param paint : Paint object referance
		*/
		private void drawCircle(Canvas canvas, float theta, Paint paint) {
			// Angles are kept in degrees and converted here; theta -90 is the top of the orbit.
			double thetaRadian = Math.toRadians(theta);
			
			float cXOrbiting, cYOrbiting;
			
			// Direction 0 puts cos on x and sin on y; because screen y grows downward, rising
			// theta moves the circle clockwise from the top. Direction 1 swaps them, so theta -90
			// lands on the left and the circle then moves down, anticlockwise.
			if (roationDirection == 0) {
				cXOrbiting = cXStationary + (float) orbitPathDistanceFromCenter * (float) Math.cos(thetaRadian); // clockwise
				cYOrbiting = cYStationary + (float) orbitPathDistanceFromCenter * (float) Math.sin(thetaRadian); // clockwise
			} else
			{
				cXOrbiting = cXStationary + (float) orbitPathDistanceFromCenter * (float) Math.sin(thetaRadian); // anti-clockwise
				cYOrbiting = cYStationary + (float) orbitPathDistanceFromCenter * (float) Math.cos(thetaRadian); // anti-clockwise
			}
			
			canvas.drawCircle(cXOrbiting, cYOrbiting, rOrbiting, paint);
		}
		
		/**
			* Lagging effect
			*
			* @param maxLagTheta
			* @return : lag factor
		*/
		private float getLagFactor(float maxLagTheta) {
			float lagFactor;
			
			// Linear in delta: the full maxLagTheta at delta 0, falling to two thirds of it at
			// delta 1. For 30 degrees at delta 0.6, that is 30 - 10 * 0.6 = 24.
			lagFactor = maxLagTheta - (maxLagTheta / 3) * delta;
			
			return lagFactor;
		}
		
		/**
			* Trailing effect used once delta passes the threshold
			*
			* movementFactor = ((4 * maxLagTheta * delta) - 3 * maxLagTheta)/16
			*
			* @param maxLagTheta
			* @return : movement factor
		 */
		private float getTrailFactor(float maxLagTheta) {
			float movementFactor = 0.0f;
			
			// For 45 degrees, delta 0.9 gives (162 - 135) / 16 = 1.6875, and delta 1 gives 45 / 16
			// = 2.8125, so the trail widens slightly toward the end of the cycle.
			movementFactor = ((4 * maxLagTheta * delta) - 3 * maxLagTheta) / 16;
			
			return movementFactor;
		}
		
	}
	
}
