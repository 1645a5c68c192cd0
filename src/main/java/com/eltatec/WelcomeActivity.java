/*
 * Runs a combined sign-in and registration screen. Setup binds views and listeners, restores draft
 * input from the "editsave" preferences, and takes the mode from "si". Every keystroke in the
 * three fields is written back to "editsave" at once, so drafts survive when the activity finishes
 * itself to open the policy screen. Submit checks the policy flag, then _Reg or _Auth posts a form
 * to "request.php" under the host stored in "config". One shared listener handles the reply: it
 * maps fixed reply strings to messages, or stores the first user record in "us" and moves to
 * IndexActivity.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds the screen's state in three fields: the mode string, whether the promo row has been
 * revealed, and an in-flight flag that guards the single submit button.
 */
public class WelcomeActivity extends AppCompatActivity {
	
	private LinearLayout body;
	private TextView tb1;
	private TextView tb2;
	private TextView tb3;
	private TextView tb4;
	private TextView tn1;
	private TextView tn2;
	private CheckBox cn1;
	private EditText en1;
	private EditText en2;
	private EditText en3;
	private LinearLayout l1;
	private LinearLayout l2;
	private LinearLayout l3;
	private LinearLayout linear9;
	private LinearLayout linear10;
	
	private SharedPreferences si;
	private SharedPreferences editsave;
	private SharedPreferences us;
	private SharedPreferences config;
	private RequestNetwork http;
	
	/**
	 * Either "registr" or "Entrance"; the submit handler treats any value other than "registr" as
	 * sign-in.
	 */
	private String type_Authorization = "";
	/**
	 * True once the promo row (tn1, l3) was revealed through tb2 or restored from
	 * "welcome_vision_code". The mode toggle uses it to choose between showing that row and
	 * showing the tb2 link.
	 */
	private boolean vision_code = false;
	/**
	 * Set just before a request is sent and cleared in both listener callbacks; while true, a
	 * submit tap returns without sending.
	 */
	private boolean loading = false;
	private Intent i_politics = new Intent();
	private Intent i_index = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private HashMap<String, Object> auth_map = new HashMap<>();
	private HashMap<String, Object> registration_map = new HashMap<>();
	/**
	 * Filled only by parsing a successful reply; only element 0 is ever read.
	 */
	private ArrayList<HashMap<String, Object>> users = new ArrayList<>();
	private RequestNetwork.RequestListener _http_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.welcome);
		// initialize must run first, because initializeLogic reads the bound views and calls
		// linear10.performClick, which needs the click listener already attached.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		body = findViewById(R.id.body);
		tb1 = findViewById(R.id.tb1);
		tb2 = findViewById(R.id.tb2);
		tb3 = findViewById(R.id.tb3);
		tb4 = findViewById(R.id.tb4);
		tn1 = findViewById(R.id.tn1);
		tn2 = findViewById(R.id.tn2);
		cn1 = findViewById(R.id.cn1);
		en1 = findViewById(R.id.en1);
		en2 = findViewById(R.id.en2);
		en3 = findViewById(R.id.en3);
		l1 = findViewById(R.id.l1);
		l2 = findViewById(R.id.l2);
		l3 = findViewById(R.id.l3);
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		si = getSharedPreferences("si", Activity.MODE_PRIVATE);
		editsave = getSharedPreferences("editsave", Activity.MODE_PRIVATE);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		http = new RequestNetwork(this);
		
		// Reveals the promo code row in place of its link and remembers that it is open.
		tb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				tb2.setVisibility(View.GONE);
				tn1.setVisibility(View.VISIBLE);
				l3.setVisibility(View.VISIBLE);
				vision_code = true;
			}
		});
		
		tb3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The flag is written as "chek" only by the checkbox's change listener, so with no
				// saved value the box must be ticked before any request is sent.
				if (!editsave.getString("politics", "").equals("chek")) {
					cn1.setBackground(new GradientDrawable()
							{
								public GradientDrawable getIns(int a, int b)
								{
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(30, 0xffe63c57));
					SketchwareUtil.showMessage(getApplicationContext(), "Подтвердите соглашение с правилами");
				}
				else {
					// Drops repeat taps while a request is pending, as a second guard beside
					// disabling tb3.
					if (loading) {
						return;
					}
					if (type_Authorization.equals("registr")) {
						_Reg();
					}
					else {
						_Auth();
					}
				}
			}
		});
		
		// Flips between modes and swaps titles, button texts and visibilities; linear9 is shown
		// only in registration. In sign-in the promo row and the tb2 link are both hidden, and
		// switching back shows whichever of the two vision_code says was last in use.
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (type_Authorization.equals("registr")) {
					type_Authorization = "Entrance";
					tb1.setText("Вход");
					if (vision_code) {
						tn1.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					else {
						tb2.setVisibility(View.GONE);
					}
					linear9.setVisibility(View.GONE);
					tb3.setText("ВХОД");
					tn2.setText("Нет аккаунта?");
					tb4.setText("РЕГИСТРАЦИЯ");
				}
				else {
					type_Authorization = "registr";
					tb1.setText("Регистрация");
					if (vision_code) {
						tn1.setVisibility(View.VISIBLE);
						l3.setVisibility(View.VISIBLE);
					}
					else {
						tb2.setVisibility(View.VISIBLE);
					}
					linear9.setVisibility(View.VISIBLE);
					tb3.setText("ЗАРЕГИСТРИРОВАТЬСЯ");
					tn2.setText("Есть аккаунт?");
					tb4.setText("ВОЙТИ");
				}
			}
		});
		
		en1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// commit() writes synchronously on every keystroke, so the saved draft always
				// matches the field when the activity finishes.
				editsave.edit().putString("email", en1.getText().toString()).commit();
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		en2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				editsave.edit().putString("password", en2.getText().toString()).commit();
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		en3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				editsave.edit().putString("promocode", en3.getText().toString()).commit();
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// A CompoundButton toggles itself before calling its click listener, so !isChecked means
		// this tap has just cleared the box. By then the change listener has already saved
		// "nochek", and the tap opens the policy screen.
		cn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!cn1.isChecked()) {
					i_politics.setClass(getApplicationContext(), PoliticsActivity.class);
					startActivity(i_politics);
					// Records that the policy screen came from here and which mode was active;
					// initializeLogic reads "welcome" to restore that mode when this screen is
					// shown again.
					si.edit().putString("politics", "welcome").commit();
					si.edit().putString("welcome", type_Authorization).commit();
					cn1.setBackground(new GradientDrawable()
							{
								public GradientDrawable getIns(int a, int b)
								{
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(30, 0x000000));
					if (vision_code) {
						// Saves the open promo row so initializeLogic can reopen it after the
						// round trip.
						editsave.edit().putString("welcome_vision_code", "yes").commit();
					}
					// The activity is closed rather than paused, which is why drafts, mode and row
					// visibility are saved in preferences first.
					finish();
				}
			}
		});
		
		// The only writer of the "politics" flag that the submit handler checks.
		cn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					editsave.edit().putString("politics", "chek").commit();
				}
				else {
					editsave.edit().putString("politics", "nochek").commit();
				}
			}
		});
		
		_http_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The reply body is trimmed before it is compared with the fixed status strings
				// below.
				final String _response = _param2.trim();
				// Resetting before branching means every outcome, including a parse failure,
				// re-enables submit.
				loading = false;
				tb3.setEnabled(true);
				// Each fixed reply gets its own message; "e5" and "lim" tint the email field and
				// "pass err" tints the password field. Password length is checked only by the
				// server, and its rule appears only in the message text.
				if (_response.equals("e5")) {
					en1.setBackground(new GradientDrawable()
							{
								public GradientDrawable getIns(int a, int b)
								{
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(30, 0xffef9a9a));
					SketchwareUtil.showMessage(getApplicationContext(), "email не подходит для регистрации");
				}
				else {
					if (_response.equals("pass err")) {
						en2.setBackground(new GradientDrawable()
								{
									public GradientDrawable getIns(int a, int b)
									{
										this.setCornerRadius(a);
										this.setColor(b);
										return this;
									}
								}.getIns(30, 0xffef9a9a));
						SketchwareUtil.showMessage(getApplicationContext(), "Пароль должен содержать минимум 6 символов");
					}
					else {
						if (_response.equals("lim")) {
							en1.setBackground(new GradientDrawable()
									{
										public GradientDrawable getIns(int a, int b)
										{
											this.setCornerRadius(a);
											this.setColor(b);
											return this;
										}
									}.getIns(30, 0xffef9a9a));
							SketchwareUtil.showMessage(getApplicationContext(), "Такой email уже зарегистрирован");
						}
						else {
							if (_response.equals("nopay")) {
								SketchwareUtil.showMessage(getApplicationContext(), "Вы не пополняли баланс");
							}
							else {
								if (_response.equals("no")) {
									SketchwareUtil.showMessage(getApplicationContext(), "Такого пользователя не существует");
								}
								else {
									// Anything else is parsed as a JSON array of user objects;
									// "[]" and an empty body both mean no matching user, and both
									// fields are tinted.
									if (!_response.equals("[]") && !_response.equals("")) {
										try {
											// A body that is not an array of objects throws inside
											// this try. So does a record whose id, email or
											// password is null or missing, through toString().
											// Both end in the generic server-error message.
											users = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
											if (users.size() == 0 || users.get(0).containsKey("error")) {
												SketchwareUtil.showMessage(getApplicationContext(), "Ошибка авторизации");
											}
											else {
												// Only the first record is stored. "key" is set to
												// "auth", and the draft password is emptied while
												// the draft email is kept for the next visit.
												us.edit().putString("id", users.get(0).get("id").toString()).commit();
												us.edit().putString("email", users.get(0).get("email").toString()).commit();
												us.edit().putString("password", users.get(0).get("password").toString()).commit();
												us.edit().putString("key", "auth").commit();
												editsave.edit().putString("password", "").commit();
												i_index.setClass(getApplicationContext(), IndexActivity.class);
												startActivity(i_index);
												finish();
											}
										} catch (Exception e) {
											SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
										}
									}
									else {
										en2.setBackground(new GradientDrawable()
												{
													public GradientDrawable getIns(int a, int b)
													{
														this.setCornerRadius(a);
														this.setColor(b);
														return this;
													}
												}.getIns(30, 0xffef9a9a));
										en1.setBackground(new GradientDrawable()
												{
													public GradientDrawable getIns(int a, int b)
													{
														this.setCornerRadius(a);
														this.setColor(b);
														return this;
													}
												}.getIns(30, 0xffef9a9a));
										SketchwareUtil.showMessage(getApplicationContext(), "Такого пользователя не существует");
									}
								}
							}
						}
					}
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Connection failures show the transport message as is and leave all saved state
				// unchanged.
				final String _message = _param2;
				loading = false;
				tb3.setEnabled(true);
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: " + _message);
			}
		};
	}
	
	private void initializeLogic() {
		// Passing 0 for both animations shows this screen with no transition.
		overridePendingTransition(0, 0);
		_UI();
		// The promo row starts hidden and is reopened below only when "welcome_vision_code" is
		// "yes".
		tn1.setVisibility(View.GONE);
		l3.setVisibility(View.GONE);
		// setText fires the TextWatchers, which write the same value back to "editsave".
		if (!editsave.getString("email", "").equals("")) {
			en1.setText(editsave.getString("email", ""));
		}
		if (!editsave.getString("password", "").equals("")) {
			en2.setText(editsave.getString("password", ""));
		}
		if (!editsave.getString("promocode", "").equals("")) {
			en3.setText(editsave.getString("promocode", ""));
		}
		// setChecked(true) fires the change listener, which saves "chek" again.
		if (editsave.getString("politics", "").equals("chek")) {
			cn1.setChecked(true);
		}
		if (editsave.getString("welcome_vision_code", "").equals("yes")) {
			vision_code = true;
			tb2.setVisibility(View.GONE);
			tn1.setVisibility(View.VISIBLE);
			l3.setVisibility(View.VISIBLE);
		}
		// Trace: "registr" keeps registration; "Entrance" or any other non-empty value gives
		// sign-in; an empty or unset value falls through to the check below and forces
		// registration.
		if (si.getString("welcome", "").equals("registr")) {
			type_Authorization = "registr";
		}
		else {
			type_Authorization = "Entrance";
		}
		if (si.getString("welcome", "").equals("")) {
			type_Authorization = "registr";
		}
		// The toggle applies sign-in texts only when it switches away from "registr", so the mode
		// is set back to "registr" and a simulated tap carries it to "Entrance" with the matching
		// layout.
		if (type_Authorization.equals("Entrance")) {
			type_Authorization = "registr";
			linear10.performClick();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of using the default back handling.
		finish();
	}
	/**
	 * Both required fields are checked only for emptiness; whitespace passes. On success the form
	 * is posted with the action marker "sft"="reg".
	 */
	public void _Reg() {
		if (en1.getText().toString().equals("")) {
			en1.setBackground(new GradientDrawable()
					{
						public GradientDrawable getIns(int a, int b)
						{
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					}.getIns(30, 0xffef9a9a));
			SketchwareUtil.showMessage(getApplicationContext(), "Укажите электронную почту");
			return;
		}
		if (en2.getText().toString().equals("")) {
			en2.setBackground(new GradientDrawable()
					{
						public GradientDrawable getIns(int a, int b)
						{
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					}.getIns(30, 0xffef9a9a));
			SketchwareUtil.showMessage(getApplicationContext(), "Укажите пароль");
			return;
		}
		loading = true;
		tb3.setEnabled(false);
		
		// reg_data is today's date as dd.MM.yyyy, using the device's default time zone and locale.
		calendar.setTimeInMillis((System.currentTimeMillis()));
		registration_map = new HashMap<>();
		registration_map.put("email", en1.getText().toString());
		registration_map.put("password", en2.getText().toString());
		registration_map.put("reg_data", new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime()));
		// An empty promo field is sent as "NON", so the server always receives a promo value.
		if (!en3.getText().toString().equals("")) {
			registration_map.put("promo", en3.getText().toString());
		}
		else {
			registration_map.put("promo", "NON");
		}
		registration_map.put("sft", "reg");
		http.setParams(registration_map, 0);
		// The host is joined to "request.php" with no separator, so the stored host must already
		// end with a path separator.
		http.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _http_request_listener);
		
		registration_map.clear();
	}
	
	/**
	 * Same emptiness checks as _Reg; sends only email, password and "sft"="auth" to the same
	 * endpoint and listener.
	 */
	public void _Auth() {
		if (en1.getText().toString().equals("")) {
			en1.setBackground(new GradientDrawable()
					{
						public GradientDrawable getIns(int a, int b)
						{
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					}.getIns(30, 0xffef9a9a));
			SketchwareUtil.showMessage(getApplicationContext(), "Укажите электронную почту");
			return;
		}
		if (en2.getText().toString().equals("")) {
			en2.setBackground(new GradientDrawable()
					{
						public GradientDrawable getIns(int a, int b)
						{
							this.setCornerRadius(a);
							this.setColor(b);
							return this;
						}
					}.getIns(30, 0xffef9a9a));
			SketchwareUtil.showMessage(getApplicationContext(), "Укажите пароль");
			return;
		}
		loading = true;
		tb3.setEnabled(false);
		auth_map = new HashMap<>();
		auth_map.put("email", en1.getText().toString());
		auth_map.put("password", en2.getText().toString());
		auth_map.put("sft", "auth");
		http.setParams(auth_map, 0);
		http.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _http_request_listener);
		
		auth_map.clear();
	}
	
	
	/**
	 * Builds a top-to-bottom two-color gradient with a separate radius per corner and a stroke.
	 * Radii go in x,y pairs, clockwise from top-left, and the doubles are cut to whole numbers.
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
	 */
	public void _RadiusGradient4(final View _view, final String _color1, final String _color2, final double _radiusTopLeft, final double _radiusTopRight, final double _radiusBottomRight, final double _radiusBottomLeft, final double _strok, final String _strokColor) {
		int[] colors = new int[] {
				Color.parseColor(_color1),
				Color.parseColor(_color2)
		};
		
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		
		float[] radii = new float[] {
				(int) _radiusTopLeft, (int) _radiusTopLeft,
				(int) _radiusTopRight, (int) _radiusTopRight,
				(int) _radiusBottomRight, (int) _radiusBottomRight,
				(int) _radiusBottomLeft, (int) _radiusBottomLeft
		};
		
		gd.setCornerRadii(radii);
		gd.setStroke((int)_strok, Color.parseColor(_strokColor));
		_view.setBackground(gd);
	}
	
	public void _UI() {
		// Rounds only the two top corners of the body by 50, with a zero-width stroke, leaving the
		// bottom edge square.
		_RadiusGradient4(body, "#FFFFFF", "#FFFFFF", 50, 50, 0, 0, 0, "#FFFFFF");
		// Input containers and fields share one radius and fill; the error paths later replace
		// individual field backgrounds with a tinted fill of the same radius.
		l1.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		l2.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		l3.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		en1.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		en2.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		en3.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xfff5f5f5));
		tb3.setBackground(new GradientDrawable()
				{
					public GradientDrawable getIns(int a, int b)
					{
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(30, 0xffa7fc00));
		// Each call loads the font afresh from assets; a missing asset file makes createFromAsset
		// throw during onCreate.
		tb1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tn1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		en1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		en2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		en3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		cn1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		tn2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		tb4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
}
