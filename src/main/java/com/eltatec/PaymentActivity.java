package com.eltatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentActivity extends AppCompatActivity {

	/**
	 * One Timer thread runs both polling tasks, the one from _Internet_connect and the one from
	 * _progressBar; onDestroy cancels it, which drops every task scheduled on it.
	 */
	private Timer _timer = new Timer();

	private double SB = 0;
	/**
	 * True once any payment tile is selected. _reload_on clears it together with the six tile
	 * flags, and the pay button refuses to go on while it is false.
	 */
	private boolean KGB = false;
	/**
	 * Selection flags for the six tiles. The click handlers keep at most one of them true by
	 * clearing all before setting the clicked one.
	 */
	private boolean on_pf1 = false;
	private boolean on_pf2 = false;
	private boolean on_pf3 = false;
	private boolean on_pf4 = false;
	private boolean on_pc1 = false;
	private boolean on_pc2 = false;
	/**
	 * Form fields for the payment POST, rebuilt from scratch on every accepted pay click.
	 */
	private HashMap<String, Object> pay_map = new HashMap<>();
	/**
	 * Random id sent with the payment and also saved to s_uid. It is held as a double and cast to
	 * long whenever written as text.
	 */
	private double UUID = 0;
	/**
	 * Set to 0 while the balance request is pending and to 1 once _BH_1 has written the balance.
	 * The task created in _Internet_connect polls it.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	/**
	 * True means the loading dialog should be dismissed. The task created in _progressBar polls it
	 * and closes the dialog once it is set.
	 */
	private boolean ifVisible = false;
	/**
	 * k and r hold the minor and major parts of the balance, parsed from the server's "kop" and
	 * "rub" fields and normalised by _BH_1.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private double r = 0;
	/**
	 * Balance text built by _BH_1, such as "12.50 ₽".
	 */
	private String t_BALANCE = "";
	private double CHEK_PAY = 0;
	private boolean Fiat = false;
	private boolean Crypto = false;

	private ArrayList<HashMap<String, Object>> pay_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> balance_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_user = new ArrayList<>();

	private Intent int_withdraw = new Intent();
	private Intent int_pay = new Intent();
	private Intent int_history = new Intent();
	private Intent int_index = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private Intent i_telegram = new Intent();
	private Intent i_wallet = new Intent();

	private LinearLayout main;
	private LinearLayout linear_table_navigation;
	private TextView textview_balance;
	private LinearLayout linear_balance;
	private LinearLayout linear84;
	private ImageView imageview1;
	private TextView textview_btn_deposit;
	private TextView text_balance;
	private TextView textview_pays;
	private ScrollView vscroll;
	private LinearLayout footer;
	private LinearLayout p_bar;
	private TextView textview_sum_pay;
	private LinearLayout linear_sum_deposit;
	private HorizontalScrollView hscroll1;
	private LinearLayout Button_pay;
	private LinearLayout linear17;
	private LinearLayout linear69;
	private LinearLayout linear71;
	private LinearLayout head_crypto;
	private LinearLayout list_crypto;
	private TextView t1;
	private ImageView imageview27;
	private LinearLayout linear72;
	private LinearLayout linear73;
	private LinearLayout pf1;
	private LinearLayout pf3;
	private ImageView imageview29;
	private TextView t3;
	private ImageView imageview30;
	private TextView t5;
	private LinearLayout pf2;
	private LinearLayout pf4;
	private ImageView imageview28;
	private TextView t4;
	private ImageView imageview31;
	private TextView t6;
	private TextView t2;
	private ImageView imageview25;
	private LinearLayout linear82;
	private LinearLayout linear83;
	private LinearLayout pc1;
	private ImageView imageview34;
	private TextView t7;
	private LinearLayout pc2;
	private ImageView imageview37;
	private TextView t8;
	private TextView textview_icon_rub;
	private EditText edit_sum_deposit;
	private TextView textview_bonus;
	private LinearLayout linear22;
	private LinearLayout pay_500;
	private LinearLayout pay_1000;
	private LinearLayout pay_2000;
	private LinearLayout pay_5000;
	private LinearLayout pay_10000;
	private TextView text_pay500;
	private TextView text_pay1000;
	private TextView text_pay2000;
	private TextView text_pay5000;
	private TextView text_pay10000;
	private TextView textview_btn_pay;
	private LinearLayout linear19;
	private LinearLayout linear18;
	private TextView textview_comission;
	private TextView textview_comission_percent;
	private TextView textview_limit_dep;
	private TextView textview_limit_deposit_rub;
	private SharedPreferences Save_Balance;
	private SharedPreferences payment_sp;
	private RequestNetwork pay_p_sql;
	private RequestNetwork.RequestListener _pay_p_sql_request_listener;
	private SharedPreferences us;
	private SharedPreferences pay_s;
	private RequestNetwork usql;
	private RequestNetwork.RequestListener _usql_request_listener;
	private SharedPreferences s_uid;
	private SharedPreferences server;
	private SharedPreferences config;
	private CoordinatorLayout mCoordinatorLayout;
	/**
	 * timer waits for the balance and timer_2 waits for dialog dismissal; both are scheduled on
	 * _timer.
	 */
	private TimerTask timer;
	private TimerTask timer_2;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set first so that the findViewById calls in initialize find their
		// views; initializeLogic then styles the screen and starts the network load.
		setContentView(R.layout.payment);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	/**
	 * Binds views, opens the preference stores, creates the two RequestNetwork clients and
	 * registers every listener. The network listener fields are assigned last but are only read
	 * when a request starts, which happens later in initializeLogic or on a click.
	 */
	private void initialize(Bundle _savedInstanceState) {

		main = findViewById(R.id.main);
		linear_table_navigation = findViewById(R.id.linear_table_navigation);
		textview_balance = findViewById(R.id.textview_balance);
		linear_balance = findViewById(R.id.linear_balance);
		linear84 = findViewById(R.id.linear84);
		imageview1 = findViewById(R.id.imageview1);
		textview_btn_deposit = findViewById(R.id.textview_btn_deposit);
		text_balance = findViewById(R.id.text_balance);
		textview_pays = findViewById(R.id.textview_pays);
		vscroll = findViewById(R.id.vscroll);
		footer = findViewById(R.id.footer);
		p_bar = findViewById(R.id.p_bar);
		textview_sum_pay = findViewById(R.id.textview_sum_pay);
		linear_sum_deposit = findViewById(R.id.linear_sum_deposit);
		hscroll1 = findViewById(R.id.hscroll1);
		Button_pay = findViewById(R.id.Button_pay);
		linear17 = findViewById(R.id.linear17);
		linear69 = findViewById(R.id.linear69);
		linear71 = findViewById(R.id.linear71);
		head_crypto = findViewById(R.id.head_crypto);
		list_crypto = findViewById(R.id.list_crypto);
		t1 = findViewById(R.id.t1);
		imageview27 = findViewById(R.id.imageview27);
		linear72 = findViewById(R.id.linear72);
		linear73 = findViewById(R.id.linear73);
		pf1 = findViewById(R.id.pf1);
		pf3 = findViewById(R.id.pf3);
		imageview29 = findViewById(R.id.imageview29);
		t3 = findViewById(R.id.t3);
		imageview30 = findViewById(R.id.imageview30);
		t5 = findViewById(R.id.t5);
		pf2 = findViewById(R.id.pf2);
		pf4 = findViewById(R.id.pf4);
		imageview28 = findViewById(R.id.imageview28);
		t4 = findViewById(R.id.t4);
		imageview31 = findViewById(R.id.imageview31);
		t6 = findViewById(R.id.t6);
		t2 = findViewById(R.id.t2);
		imageview25 = findViewById(R.id.imageview25);
		linear82 = findViewById(R.id.linear82);
		linear83 = findViewById(R.id.linear83);
		pc1 = findViewById(R.id.pc1);
		imageview34 = findViewById(R.id.imageview34);
		t7 = findViewById(R.id.t7);
		pc2 = findViewById(R.id.pc2);
		imageview37 = findViewById(R.id.imageview37);
		t8 = findViewById(R.id.t8);
		textview_icon_rub = findViewById(R.id.textview_icon_rub);
		edit_sum_deposit = findViewById(R.id.edit_sum_deposit);
		textview_bonus = findViewById(R.id.textview_bonus);
		linear22 = findViewById(R.id.linear22);
		pay_500 = findViewById(R.id.pay_500);
		pay_1000 = findViewById(R.id.pay_1000);
		pay_2000 = findViewById(R.id.pay_2000);
		pay_5000 = findViewById(R.id.pay_5000);
		pay_10000 = findViewById(R.id.pay_10000);
		text_pay500 = findViewById(R.id.text_pay500);
		text_pay1000 = findViewById(R.id.text_pay1000);
		text_pay2000 = findViewById(R.id.text_pay2000);
		text_pay5000 = findViewById(R.id.text_pay5000);
		text_pay10000 = findViewById(R.id.text_pay10000);
		textview_btn_pay = findViewById(R.id.textview_btn_pay);
		linear19 = findViewById(R.id.linear19);
		linear18 = findViewById(R.id.linear18);
		textview_comission = findViewById(R.id.textview_comission);
		textview_comission_percent = findViewById(R.id.textview_comission_percent);
		textview_limit_dep = findViewById(R.id.textview_limit_dep);
		textview_limit_deposit_rub = findViewById(R.id.textview_limit_deposit_rub);
		Save_Balance = getSharedPreferences("Save_Balance", Activity.MODE_PRIVATE);
		payment_sp = getSharedPreferences("payment_sp", Activity.MODE_PRIVATE);
		pay_p_sql = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		pay_s = getSharedPreferences("pay_s", Activity.MODE_PRIVATE);
		usql = new RequestNetwork(this);
		s_uid = getSharedPreferences("s_uid", Activity.MODE_PRIVATE);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);

		Button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty field, or any amount not above 299, is rejected: "299" fails while
				// "299.5" and "300" pass. Double.parseDouble throws NumberFormatException if the
				// text is not a number.
				if (edit_sum_deposit.getText().toString().equals("") || !(Double.parseDouble(edit_sum_deposit.getText().toString()) > 299)) {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме депозита");
				}
				else {
					// Upper bound: exactly 100000 is accepted, while 100000.01 is rejected.
					if (Double.parseDouble(edit_sum_deposit.getText().toString()) > 100000) {
						SketchwareUtil.showMessage(getApplicationContext(), "Превышен лимит депозита");
					}
					else {
						// KGB is true only after a tile was tapped into the selected state, so the
						// method key written below matches the one highlighted tile.
						if (KGB) {
							// Since at most one flag is true, only one of these writes runs, and
							// "sp" ends up holding the current tile's key. commit updates the
							// store before returning, so the getString call below reads the new
							// key.
							if (on_pf1) {
								payment_sp.edit().putString("sp", "sbp1").commit();
							}
							if (on_pf2) {
								payment_sp.edit().putString("sp", "sbp2").commit();
							}
							if (on_pf3) {
								payment_sp.edit().putString("sp", "payeer").commit();
							}
							if (on_pf4) {
								payment_sp.edit().putString("sp", "tpay").commit();
							}
							if (on_pc1) {
								payment_sp.edit().putString("sp", "usdt").commit();
							}
							if (on_pc2) {
								payment_sp.edit().putString("sp", "ton").commit();
							}
							// Only the four pf tiles reach the request. For pc1 or pc2 this
							// handler stores the method key and stops there.
							if (!on_pc1 && !on_pc2) {
								calendar = Calendar.getInstance();
								// The getRandom bounds 1000000 and 9999999 keep the id within
								// seven digits.
								UUID = SketchwareUtil.getRandom(1000000, 9999999);
								pay_map = new HashMap<>();
								pay_map.put("user_id", us.getString("id", ""));
								pay_map.put("TOKEN_pay", "YOUR_PAY_TOKEN");
								// Casting to long drops the fraction, so an entry of "1500.75" is
								// sent as "1500".
								pay_map.put("pay_rub", String.valueOf((long)(Double.parseDouble(edit_sum_deposit.getText().toString()))));
								pay_map.put("method_pay", payment_sp.getString("sp", ""));
								pay_map.put("UUID", String.valueOf((long)(UUID)));
								pay_map.put("status_pay", "0");
								// Creation time is sent as epoch milliseconds from the Calendar
								// refreshed just above.
								pay_map.put("unix_pay", String.valueOf(calendar.getTimeInMillis()));
								pay_map.put("sft", "function");
								pay_map.put("funsft", "payp");
								pay_p_sql.setParams(pay_map, 0);
								// The endpoint is the "host" value from the config preferences
								// with "request.php" appended. The reply arrives in
								// _pay_p_sql_request_listener.
								pay_p_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _pay_p_sql_request_listener);
								pay_map.clear();
								// The id is written after the request has been started, so s_uid
								// holds it even if the request later fails.
								s_uid.edit().putString("UUID", String.valueOf((long)(UUID))).commit();
							}
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Платежный способ не выбран");
						}
					}
				}
			}
		});

		pf1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pf1);
				// The flag is read before _reload_on clears it. Reversing that order would make
				// every tap select the tile, so a second tap could never deselect.
				if (on_pf1) {
					_Start_view();
					_reload_on();
				}
				else {
					// Resets every tile's look and all flags, then highlights only this tile in
					// lime with dark text and marks it, plus KGB, as selected.
					_Start_view();
					_reload_on();
					pf1.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t3.setTextColor(0xff0a0a0a);
					on_pf1 = true;
					KGB = true;
				}
			}
		});

		// Same toggle as pf1, driving on_pf3 and the label t5.
		pf3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pf3);
				if (on_pf3) {
					_Start_view();
					_reload_on();
				}
				else {
					_Start_view();
					_reload_on();
					pf3.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t5.setTextColor(0xff0a0a0a);
					on_pf3 = true;
					KGB = true;
				}
			}
		});

		// Same toggle as pf1, driving on_pf2 and the label t4.
		pf2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pf2);
				if (on_pf2) {
					_Start_view();
					_reload_on();
				}
				else {
					_Start_view();
					_reload_on();
					pf2.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t4.setTextColor(0xff0a0a0a);
					on_pf2 = true;
					KGB = true;
				}
			}
		});

		// Same toggle as pf1, driving on_pf4 and the label t6.
		pf4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pf4);
				if (on_pf4) {
					_Start_view();
					_reload_on();
				}
				else {
					_Start_view();
					_reload_on();
					pf4.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t6.setTextColor(0xff0a0a0a);
					on_pf4 = true;
					KGB = true;
				}
			}
		});

		// Same toggle as pf1, driving on_pc1 and the label t7. The pay button records the key for
		// this tile but sends no request for it.
		pc1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pc1);
				if (on_pc1) {
					_Start_view();
					_reload_on();
				}
				else {
					_Start_view();
					_reload_on();
					pc1.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t7.setTextColor(0xff0a0a0a);
					on_pc1 = true;
					KGB = true;
				}
			}
		});

		// Same toggle as pf1, driving on_pc2 and the label t8. As with pc1, the pay button only
		// records the key.
		pc2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(pc2);
				if (on_pc2) {
					_Start_view();
					_reload_on();
				}
				else {
					_Start_view();
					_reload_on();
					pc2.setBackground(new GradientDrawable() { 
						public GradientDrawable getIns(int a, int b) {
							this.setCornerRadius(a); 
							this.setColor(b); 
							return this; 
						} 
					}.getIns(30, 0xffa7fc00));
					t8.setTextColor(0xff0a0a0a);
					on_pc2 = true;
					KGB = true;
				}
			}
		});

		edit_sum_deposit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// Each keystroke repaints the amount field and its container with the dark fill.
				// The container's corner radius becomes 10 instead of the 30 set in _Cor.
				linear_sum_deposit.setBackground(new GradientDrawable() { 
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a); 
						this.setColor(b); 
						return this; 
					} 
				}.getIns(10, 0xff1e1e1e));
				edit_sum_deposit.setBackground(new GradientDrawable() { 
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a); 
						this.setColor(b); 
						return this; 
					} 
				}.getIns(20, 0xff1e1e1e));
			}

			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {

			}

			@Override
			public void afterTextChanged(Editable _param1) {

			}
		});

		// The preset chips only fill the field. Validation still happens on the pay button, and
		// setText also fires the TextWatcher above.
		pay_500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edit_sum_deposit.setText("500");
			}
		});

		pay_1000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edit_sum_deposit.setText("1000");
			}
		});

		pay_2000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edit_sum_deposit.setText("2000");
			}
		});

		pay_5000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edit_sum_deposit.setText("5000");
			}
		});

		pay_10000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edit_sum_deposit.setText("10000");
			}
		});

		_pay_p_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// An empty body or an empty JSON array shows an error toast, and nothing else
				// changes.
				if (_param2.equals("[]") || _param2.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "ошибка pay ping");
				}
				else {
					// The body is parsed as a list of string-keyed maps, and only the first
					// element is looked at.
					pay_list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// The record is accepted only when its "user" equals the stored user id. On a
					// mismatch nothing happens and the screen stays open.
					if (pay_list.get(0).get("user").toString().equals(us.getString("id", ""))) {
						pay_s.edit().putString("id", pay_list.get(0).get("id").toString()).commit();
						pay_s.edit().putString("UUID", pay_list.get(0).get("UUID").toString()).commit();
						pay_s.edit().putString("rub", pay_list.get(0).get("rub").toString()).commit();
						pay_s.edit().putString("method", pay_list.get(0).get("method").toString()).commit();
						pay_s.edit().putString("status", pay_list.get(0).get("status").toString()).commit();
						// Every field is copied into pay_s before the requisites screen starts.
						// finish then removes this screen, so back from there does not return
						// here.
						int_pay.setClass(getApplicationContext(), PaymentRequisitesActivity.class);
						startActivity(int_pay);
						finish();
					}
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// Network failures only show a toast with the error text; the selection and the
				// entered amount are kept.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};

		_usql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Any body other than "[]" is parsed as a list of maps. An empty array leaves
				// BH_ACTIVED at 0, so the spinner stays up.
				if (!_param2.equals("[]")) {
					balance_list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Only when the first entry's "id" matches the stored id are its "rub" and
					// "kop" parsed into r and k and handed to _BH_1, which raises BH_ACTIVED so
					// the poller can close the dialog.
					if (balance_list.get(0).get("id").toString().equals(us.getString("id", ""))) {
						r = Double.parseDouble(balance_list.get(0).get("rub").toString());
						k = Double.parseDouble(balance_list.get(0).get("kop").toString());
						_BH_1();
					}
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// On a failed request the balance poller is stopped and ifVisible is set directly,
				// so the dialog closes on the next 500 ms tick of timer_2.
				timer.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}

	private void initializeLogic() {
		// Order matters: _Cor paints the base backgrounds, then _Start_view overwrites the six
		// tiles with the light unselected look, _reload_on clears the selection flags, and only
		// then does the balance load start with its dialog.
		_Cor();
		_FONT_TTF();
		_Start_view();
		_reload_on();
		_Internet_connect();
	}

	@Override
	public void onBackPressed() {
		// Back always opens IndexActivity and closes this screen instead of popping the back
		// stack.
		int_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(int_index);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer discards both polling tasks, so neither calls runOnUiThread
		// after the activity is gone.
		_timer.cancel();
	}
	public void _Cor() {
		// Each anonymous GradientDrawable subclass only chains setCornerRadius and setColor
		// through getIns(radius, color) and returns itself; the same pattern is used throughout.
		// This method sets the base palette, and _Start_view replaces the pf/pc colours right
		// after it.
		main.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffeeeeee));
		linear_balance.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		linear_sum_deposit.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		linear_table_navigation.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xff000000));
		Button_pay.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffa7fc00));
		pay_500.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
		pay_1000.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
		pay_2000.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
		pay_5000.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
		pay_10000.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
		pf1.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		pf3.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		pf2.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		pf4.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		pc1.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		pc2.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xff1e1e1e));
		edit_sum_deposit.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xff1e1e1e));
		p_bar.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(20, 0xffe0e0e0));
	}


	public void _FONT_TTF() {
		// Headings, amounts and buttons get the bold asset font; the six method labels t3 to t8
		// further down get the normal one. Each call loads a new Typeface from assets.
		textview_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_pays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_sum_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_icon_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		edit_sum_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_bonus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pay500.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pay1000.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pay2000.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pay5000.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pay10000.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_comission.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_comission_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_limit_dep.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_limit_deposit_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}


	/**
	 * Restores the unselected look: light grey rounded tiles with dark labels. It changes colours
	 * only, so callers pair it with _reload_on to clear the flags.
	 */
	public void _Start_view() {
		pf1.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		pf2.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		pf3.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		pf4.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		pc1.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		pc2.setBackground(new GradientDrawable() { 
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); 
				this.setColor(b); 
				return this; 
			} 
		}.getIns(30, 0xffe0e0e0));
		t3.setTextColor(0xff1e1e1e);
		t4.setTextColor(0xff1e1e1e);
		t5.setTextColor(0xff1e1e1e);
		t6.setTextColor(0xff1e1e1e);
		t7.setTextColor(0xff1e1e1e);
		t8.setTextColor(0xff1e1e1e);
	}


	/**
	 * Clears all selection state. After this the pay button reports that no method is chosen until
	 * a tile is tapped again.
	 */
	public void _reload_on() {
		on_pf1 = false;
		on_pf2 = false;
		on_pf3 = false;
		on_pf4 = false;
		on_pc1 = false;
		on_pc2 = false;
		KGB = false;
	}


	public void _CLICK(final View _view) {
		// Tap feedback: the view grows from 90% to full size around a pivot at half its width and
		// 70% of its height.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);

		scale.setDuration(300);
		// setFillAfter keeps the final full-size transform applied once the 300 ms animation ends.
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
	
	
	public void _Internet_connect() {
		// BH_ACTIVED is reset before the spinner appears, so a balance written earlier cannot
		// close the new dialog right away.
		BH_ACTIVED = 0;
		_progressBar();
		usql_map = new HashMap<>();
		// The loader request sends the stored email and password from the "us" preferences to the
		// same request.php endpoint used for payments.
		usql_map.put("sft", "loader");
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		usql.setParams(usql_map, 0);
		usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
		usql_map.clear();
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Once the balance is shown, this task cancels itself and sets ifVisible,
						// handing dismissal to the task from _progressBar. The dialog therefore
						// closes within about half a second of the balance appearing.
						if (BH_ACTIVED == 1) {
							timer.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		// Starts immediately and checks every 450 ms on the shared Timer thread, while the check
		// itself runs on the UI thread.
		_timer.scheduleAtFixedRate(timer, 0, 450);
	}
	
	
	public void _BH_1() {
		// Moves whole hundreds of k into r: with r = 10 and k = 250, divided_index_k is 2.5,
		// truncated to "2", so r becomes 12 and k becomes 50.
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (100 * Double.parseDouble(divided_index));
		}
		// Minor parts from 10 up print as they are, while 0 to 9 get a leading zero: k = 5 gives
		// "12.05 ₽" and k = 9 gives "12.09 ₽".
		if (k > 9) {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)).concat(" ₽")));
		}
		else {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)).concat(" ₽"))));
		}
		// The final text looks like "RUB ( 12.50 ₽ )". Raising BH_ACTIVED after it lets the poller
		// close the dialog.
		text_balance.setText("RUB ( ".concat(t_BALANCE.concat(" )")));
		BH_ACTIVED = 1;
	}
	
	
	public void _progressBar() {
		// Shows a dialog that the user cannot cancel. The task below captures this dialog
		// reference, so only that task dismisses it.
		final AlertDialog dialog = LoadingSpinnerDialog.show(this,  "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		// Cleared here so that a true value left from an earlier load cannot dismiss the new
		// dialog on its first tick.
		ifVisible = false;
		timer_2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							timer_2.cancel();
							dialog.dismiss();
						}
					}
				});
			}
		};
		// Checks every 500 ms; when ifVisible becomes true it cancels itself and dismisses the
		// dialog.
		_timer.scheduleAtFixedRate(timer_2, 0, 500);
	}
	

	/**
	 * Builds a rounded background with a ripple. focus and pressed are colour strings for
	 * Color.parseColor, which throws IllegalArgumentException on strings it cannot read.
	 */
	public void _rippleRoundStroke(View view, String focus, String pressed, double round, double stroke, String strokeColor) {
		GradientDrawable FG = new GradientDrawable();
		FG.setColor(Color.parseColor(focus));
		FG.setCornerRadius((float) round);
		// Any '#' is removed from strokeColor and one is put back, so "FF0000" and "#FF0000" both
		// work.
		FG.setStroke((int) stroke, Color.parseColor("#"+strokeColor.replace("#", "")));

		// One empty state set matches every state, so the ripple always uses the pressed colour.
		// The rounded drawable is the content layer, and no mask is given.
		ColorStateList RE = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(pressed)});
		RippleDrawable ripdr = new RippleDrawable(RE, FG, null); 
		view.setBackground(ripdr);
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	private void superFinish() {
		super.finish();
	}
	
	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView call also paints the window background black behind the layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
	
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
	}
	

	public void _Extra() {
	}
	
	
	public void _convertToBottomSheet() {
	}
	
	
	/**
	 * Loading animation made of a fixed centre circle, a circle that grows out of it while fading,
	 * and a lead circle orbiting at four times the centre radius with up to three fainter
	 * followers. A runnable posted every 16 ms advances the time by 5 of the 450 units in a cycle,
	 * so one lap takes 90 frames, about 1.44 s at that delay.
	 */
	public static class UberProgressView extends View {
	
		private static final String TAG = UberProgressView.class.getSimpleName();
	
		private static final int TOTAL_ANIMATION_TIME = 450;
	
		/**
		 * Fraction of the cycle at which the followers switch from getLagFactor spacing to
		 * getTrailFactor spacing.
		 */
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9F;
	
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private final Paint mPaintStationaryCircle = new Paint();
		private final Paint mPaintGrowingFadingCircle = new Paint();
		private final Paint mPaintOrbitingCircle1 = new Paint();
		private final Paint mPaintOrbitingCircle2 = new Paint();
		private final Paint mPaintOrbitingCircle3 = new Paint();
		private final Paint mPaintOrbitingCircle4 = new Paint();
		private RefreshViewRunnable refreshViewRunnable;
		private float cXStationary;
		private float cYStationary;
		private int stationaryCircleColor;
		private int fadingCircleColor;
		private int oribitingCircleColor;
		private float rStationaryGF;
		/**
		 * Starts fully opaque. From the first refresh on, it falls from 100 toward 0 within each
		 * cycle.
		 */
		private int fadingCircleAlpha = 255;
		private float currentAnimationTime;
		private float rStationary;
		private float rOrbiting;
		private float orbitPathDistanceFromCenter;
		private float movementFactor1;
		private float movementFactor2;
		private float movementFactor3;
		private float theta;
		private float delta;
		private int roationDirection; //0 - anticlock , 1 - clock
	
		/**
		 * Alpha of the fading circle at delta 0; it falls linearly to 0 at delta 1.
		 */
		private static final int MAX_FADING_CIRCLE_ALPHA = 100;
		public UberProgressView(Context context) {
			super(context);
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
		 * The context and attrs are not read, so every constructor gives white circles. Since 6 >
		 * 12 / 3 = 4, rOrbiting becomes 12 / 2 = 6, the same value the other init sets.
		 */
		private void init(Context context, AttributeSet attrs) {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12.0f;
			if(6.0f > (rStationary / 3))
				rOrbiting = rStationary / 2;
			else
				rOrbiting = 6.0f;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
	
		/**
		 * Leaves roationDirection at its default of 0, which matches what the attribute
		 * constructors set.
		 */
		private void init() {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
	
			rStationary = 12.0f;
			rOrbiting = rStationary / 2;
	
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
	
		private void setupInitialValuesForAnimation() {
			// Orbit radius 4 × 12 = 48, the same as the largest radius the growing circle reaches.
			orbitPathDistanceFromCenter = 4 * rStationary;
		}
	
		/**
		 * Each follower's alpha is set after setColor because setColor replaces the alpha along
		 * with the colour. The values 191, 127 and 64 (about 75%, 50% and 25%) make the tail fade
		 * out.
		 */
		private void setupColorPallets() {
			mPaintGrowingFadingCircle.setColor(fadingCircleColor);
			mPaintGrowingFadingCircle.setAntiAlias(true);
	
			mPaintStationaryCircle.setColor(stationaryCircleColor);
			mPaintStationaryCircle.setAntiAlias(true);
	
			mPaintOrbitingCircle1.setColor(oribitingCircleColor);
			mPaintOrbitingCircle1.setAntiAlias(true);
			mPaintOrbitingCircle2.setColor(oribitingCircleColor);
			mPaintOrbitingCircle2.setAlpha(191);
			mPaintOrbitingCircle2.setAntiAlias(true);
			mPaintOrbitingCircle3.setColor(oribitingCircleColor);
			mPaintOrbitingCircle3.setAlpha(127);
			mPaintOrbitingCircle3.setAntiAlias(true);
			mPaintOrbitingCircle4.setColor(oribitingCircleColor);
			mPaintOrbitingCircle4.setAlpha(64);
			mPaintOrbitingCircle4.setAntiAlias(true);
		}
	
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The division is done on ints before conversion, so a width of 101 puts the centre at
			// 50.0.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
	
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
	
			canvas.drawCircle(cXStationary,
					cYStationary,
					rStationary,
					mPaintStationaryCircle);
			// Drawn with the alpha set on the previous frame; the value computed for this frame is
			// applied only afterwards, for the next draw.
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
	
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
	
			// theta runs from -90 to 270, and each follower appears only inside its window. The
			// second circle appears once theta passes 15, that is once delta passes 105 / 360 ≈
			// 0.29.
			if(theta > 15 && theta < 270)
				drawCircle(canvas, (theta - movementFactor1), mPaintOrbitingCircle2);
			if(theta > 30 && theta < 315)
				drawCircle(canvas, (theta - movementFactor2), mPaintOrbitingCircle3);
			if(theta > 45 && theta < 350)
				drawCircle(canvas, (theta - movementFactor3), mPaintOrbitingCircle4);
		}
	
		/**
		 * Offset shrinks linearly from the base value at delta 0 to two thirds of it at delta 1.
		 * For 15 at delta 0.5 it is 15 − 5 × 0.5 = 12.5 degrees behind the leader.
		 */
		private float getLagFactor(float baseOffset) {
			return baseOffset - (baseOffset/3) * delta;
		}
	
		/**
		 * Used from delta 0.9 on. For 15 it gives (54 − 45) / 16 ≈ 0.56 at 0.9 and 15 / 16 ≈ 0.94
		 * at 1.0, so the followers snap almost onto the leader near the end of a lap.
		 */
		private float getTrailFactor(float baseOffset) {
			return (baseOffset * 4 * delta - (baseOffset * 3))/16;
		}
	
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			// Any visibility other than GONE restarts the loop. Removing the old runnable first
			// keeps only one chain of posts alive.
			if(View.GONE == visibility) {
				//Destroy / Pause
				removeCallbacks(refreshViewRunnable);
			} else {
				//Resume
				removeCallbacks(refreshViewRunnable);
				post(refreshViewRunnable = new RefreshViewRunnable());
			}
		}
	
		private void drawCircle(Canvas canvas, float theta, Paint paint) {
			double angle = Math.toRadians(theta);
			float cXOrbiting;
			float cYOrbiting;
	
			// With direction 0, x uses cos and y uses sin. At theta = -90 the circle sits straight
			// above the centre at distance 48, and since screen y grows downward, increasing theta
			// moves it to the right. Direction 1 swaps sin and cos.
			if(0 == roationDirection) {
				//rotation is anticlock wise
				cXOrbiting = cXStationary + (orbitPathDistanceFromCenter * (float) Math.cos(angle));
				cYOrbiting = cYStationary + (orbitPathDistanceFromCenter * (float) Math.sin(angle));
			} else {
				//rotation is clockwise
				cXOrbiting = cXStationary + (orbitPathDistanceFromCenter * (float) Math.sin(angle));
				cYOrbiting = cYStationary + (orbitPathDistanceFromCenter * (float) Math.cos(angle));
			}
	
			canvas.drawCircle(cXOrbiting, cYOrbiting, rOrbiting, paint);
		}
	
		private class RefreshViewRunnable implements Runnable {
			@Override
			public void run() {
				// Locks on the view so that updates to the shared animation fields happen one at a
				// time.
				synchronized (UberProgressView.this) {
					// currentAnimationTime never drops below 0, so this check always passes; the
					// loop stops only when onWindowVisibilityChanged removes the callback.
					if (currentAnimationTime >= 0) {
						currentAnimationTime += 5;
						delta = currentAnimationTime/TOTAL_ANIMATION_TIME;
	
						// The growing circle's radius runs from 0 to 4 × 12 = 48. When delta
						// reaches 1, time and radius reset, but this frame's alpha and theta still
						// use delta = 1, giving alpha 0 and theta 270.
						rStationaryGF = 4 * rStationary * delta;
						if(1.0 <= delta) {
							currentAnimationTime = 0.0f;
							rStationaryGF = 0.0f;
						}
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (100 * (delta));
	
						// Offset by -90 so each lap starts at the top: delta 0 gives -90, delta
						// 0.5 gives 90, and delta 1 gives 270.
						theta = (delta * 360) - 90;
	
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15);
							movementFactor2 = getLagFactor(30);
							movementFactor3 = getLagFactor(45);
						} else {
							movementFactor1 = getTrailFactor(15);
							movementFactor2 = getTrailFactor(30);
							movementFactor3 = getTrailFactor(45);
						}
	
						// invalidate schedules onDraw with the new values, and postDelayed runs
						// this again about every 16 ms.
						invalidate();
						//Sync with refresh rate 60fps, 16ms
						postDelayed(this, 16);
					}
				}
			}
		}
	}

}
