/*
 * Shows a user's wallet screen. On start it styles the views, opens a loading dialog that cannot
 * be cancelled, and polls a server every 300 ms with the stored credentials until a reply for the
 * stored account id arrives. That reply fills in the coin amount, its ruble estimate and the ruble
 * balance formatted by _BH_1, which sets BH_ACTIVED; the poll then stops and sets ifVisible, which
 * a second task running every 10 ms watches to close the dialog. Both tasks share one Timer, which
 * onDestroy cancels. Taps on the layout rows open other screens, a deposit-address dialog with a
 * copy button, or a notice dialog, and a nested view draws an animated spinner.
 */
package com.eltatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.eltatec.dialogs.SweetQuestionDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WalletActivity extends AppCompatActivity {
	

	/**
	 * One Timer thread runs both the balance poll and the dialog watcher. Once onDestroy cancels
	 * it, no task can be scheduled on it again, so _Internet_connect and _progressBar must not run
	 * after that.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout index;
	private LinearLayout linear62;
	private LinearLayout nav_bar;
	private LinearLayout linear80;
	private LinearLayout index_wallet;
	private LinearLayout l_betcoin;
	private LinearLayout linear_dashboard;
	private LinearLayout linear32;
	private LinearLayout linear31;
	private LinearLayout linear33;
	private LinearLayout linear34;
	private LinearLayout linear36;
	private LinearLayout linear35;
	private TextView textview3;
	private TextView textview4;
	private LinearLayout linear37;
	private TextView textview7;
	private TextView balance;
	private LinearLayout linear39;
	private LinearLayout linear52;
	private LinearLayout linear10;
	private LinearLayout linear57;
	private LinearLayout linear83;
	private LinearLayout linear53;
	private LinearLayout linear59;
	private ImageView imageview42;
	private TextView textview39;
	private ImageView imageview44;
	private TextView textview40;
	private ImageView imageview41;
	private TextView textview11;
	private ImageView imageview43;
	private TextView textview15;
	private LinearLayout linear64;
	private LinearLayout linear65;
	private LinearLayout linear68;
	private ImageView imageview45;
	private LinearLayout linear84;
	private TextView textview42;
	private TextView t_betcoin;
	private TextView t_capitalbetrub;
	private LinearLayout linear18;
	private LinearLayout linear17;
	private LinearLayout linear16;
	private ImageView imageview39;
	private TextView textview37;
	private ImageView imageview40;
	private TextView tb_walet;
	private ImageView imageview3;
	private TextView textview38;
	private SharedPreferences view;
	private RequestNetwork check_withdrawl;
	private SharedPreferences us;
	private RequestNetwork sql;
	private SharedPreferences server;
	private SharedPreferences config;
	private TimerTask timer;
	private TimerTask timer_2;
	
	/**
	 * Flag read by the 10 ms watcher in _progressBar. It is set true when the poll stops after a
	 * load or on a network error, and that closes the loading dialog.
	 */
	private boolean ifVisible = false;
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Set to 1 once a withdrawal-check reply for the stored account has been handled.
	 */
	private double CHECK_PAY = 0;
	/**
	 * Completion flag for the balance poll: _Internet_connect resets it to 0, _BH_1 sets it to 1,
	 * and the next poll tick cancels itself when it sees 1.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	/**
	 * k holds kopecks and r holds rubles from the latest reply. _BH_1 normalises and rewrites both
	 * while formatting, so they do not keep the raw server values.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private double r = 0;
	private String t_BALANCE = "";
	private String betcoin = "";
	private double r_k = 0;
	/**
	 * Rows parsed from the last server reply by either listener; only row 0 is ever read.
	 */
	private ArrayList<HashMap<String, Object>> list_map = new ArrayList<>();
	/**
	 * These Intents are kept as fields and reused: each click sets the target class again before
	 * starting it.
	 */
	private Intent i_index = new Intent();
	private Intent i_telegram = new Intent();
	private Intent i_withdraw = new Intent();
	private Intent i_pay = new Intent();
	private Intent i_history = new Intent();
	private Intent i_transfer = new Intent();
	private Intent I_stockmarket = new Intent();
	
	private RequestNetwork.RequestListener _check_withdrawl_request_listener;
	private RequestNetwork.RequestListener _sql_request_listener;
	
	/**
	 * Setup runs in a fixed order: initialize must bind the views and build the listeners before
	 * initializeLogic starts the poll that uses them.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wallet);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		index = findViewById(R.id.index);
		linear62 = findViewById(R.id.linear62);
		nav_bar = findViewById(R.id.nav_bar);
		linear80 = findViewById(R.id.linear80);
		index_wallet = findViewById(R.id.index_wallet);
		l_betcoin = findViewById(R.id.l_betcoin);
		linear_dashboard = findViewById(R.id.linear_dashboard);
		
		// The back arrow only closes this screen, unlike the system back key, which reopens the
		// index screen.
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		linear32 = findViewById(R.id.linear32);
		linear31 = findViewById(R.id.linear31);
		linear33 = findViewById(R.id.linear33);
		linear34 = findViewById(R.id.linear34);
		linear36 = findViewById(R.id.linear36);
		linear35 = findViewById(R.id.linear35);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		linear37 = findViewById(R.id.linear37);
		textview7 = findViewById(R.id.textview7);
		balance = findViewById(R.id.balance);
		linear39 = findViewById(R.id.linear39);
		linear52 = findViewById(R.id.linear52);
		linear10 = findViewById(R.id.linear10);
		linear57 = findViewById(R.id.linear57);
		linear83 = findViewById(R.id.linear83);
		linear53 = findViewById(R.id.linear53);
		linear59 = findViewById(R.id.linear59);
		imageview42 = findViewById(R.id.imageview42);
		textview39 = findViewById(R.id.textview39);
		imageview44 = findViewById(R.id.imageview44);
		textview40 = findViewById(R.id.textview40);
		imageview41 = findViewById(R.id.imageview41);
		textview11 = findViewById(R.id.textview11);
		imageview43 = findViewById(R.id.imageview43);
		textview15 = findViewById(R.id.textview15);
		linear64 = findViewById(R.id.linear64);
		linear65 = findViewById(R.id.linear65);
		linear68 = findViewById(R.id.linear68);
		imageview45 = findViewById(R.id.imageview45);
		linear84 = findViewById(R.id.linear84);
		textview42 = findViewById(R.id.textview42);
		t_betcoin = findViewById(R.id.t_betcoin);
		t_capitalbetrub = findViewById(R.id.t_capitalbetrub);
		linear18 = findViewById(R.id.linear18);
		linear17 = findViewById(R.id.linear17);
		linear16 = findViewById(R.id.linear16);
		imageview39 = findViewById(R.id.imageview39);
		textview37 = findViewById(R.id.textview37);
		imageview40 = findViewById(R.id.imageview40);
		tb_walet = findViewById(R.id.tb_walet);
		imageview3 = findViewById(R.id.imageview3);
		textview38 = findViewById(R.id.textview38);
		view = getSharedPreferences("view", Activity.MODE_PRIVATE);
		// The network helpers get this activity as their context; the listeners they report to are
		// built at the end of this method.
		check_withdrawl = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		sql = new RequestNetwork(this);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		l_betcoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				I_stockmarket.setClass(getApplicationContext(), StockMarketActivity.class);
				startActivity(I_stockmarket);
			}
		});
		
		linear35.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_history.setClass(getApplicationContext(), HistoryActivity.class);
				startActivity(i_history);
			}
		});
		
		linear57.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_transfer.setClass(getApplicationContext(), TransferActivity.class);
				startActivity(i_transfer);
			}
		});
		
		linear83.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Builds the deposit-address dialog. The window background is made transparent so
				// the rounded dark panel drawn on bg shows its corners.
				final AlertDialog dialog = new AlertDialog.Builder(WalletActivity.this).create();
				View inflate = getLayoutInflater().inflate(R.layout.transfer_address,null);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setView(inflate);
				
				TextView title = (TextView) inflate.findViewById(R.id.title);
				TextView t_adress = (TextView) inflate.findViewById(R.id.t_adress);
				TextView b_copy = (TextView) inflate.findViewById(R.id.b_copy);
				TextView t1 = (TextView) inflate.findViewById(R.id.t1);
				LinearLayout bg = (LinearLayout) inflate.findViewById(R.id.bg);
				
				title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				t_adress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				b_copy.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				
				// The stored account id is what is shown as the address; an empty string is shown
				// if no id was saved.
				t_adress.setText(us.getString("id",""));
				
				// Anonymous GradientDrawable subclasses let the radius and color be set inside one
				// expression; 20 is the corner radius in pixels.
				bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
				b_copy.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns(20, 0xFFA7FC00));
				
				// Copying puts the same stored id onto the system clipboard as plain text and then
				// shows a short notice.
				b_copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("clipboard", us.getString("id","")));
						SketchwareUtil.showMessage(getApplicationContext(), "Адрес скопирован");
					}
				});
				dialog.setCancelable(true);
				dialog.show();
			}
		});
		
		linear53.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_withdraw.setClass(getApplicationContext(), WitdrawActivity.class);
				startActivity(i_withdraw);
			}
		});
		
		linear59.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
					i_pay.setClass(getApplicationContext(), PaymentActivity.class);
					startActivity(i_pay);
			}
		});
		
		// Opens the index screen and finishes this one, the same as the system back key.
		linear18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(i_index);
				finish();
			}
		});
		
		linear16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Shows a notice that this section is not ready yet. The positive button opens the
				// channel link in whatever app handles it; the negative button only closes the
				// dialog.
				SweetQuestionDialog.show(WalletActivity.this,
												"В разработке... ",
												"Данная страница находится в разработке...\nСледите за новостями в телеграм канале. ",
												"Телеграм",
												"Закрыть",
												new SweetQuestionDialog.OnDecisionListener() {
													@Override
													public void onPositive() {
														i_telegram.setAction(Intent.ACTION_VIEW);
														i_telegram.setData(Uri.parse("https://t.me/example_channel"));
														startActivity(i_telegram);
													}
													
													@Override
													public void onNegative() {
													}
												});
			}
		});
		
		_check_withdrawl_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// An empty "[]" array is ignored. Otherwise row 0 counts only if its id matches
				// the stored id.
				if (!_response.equals("[]")) {
					list_map = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (list_map.get(0).get("id").toString().equals(us.getString("id", ""))) {
						CHECK_PAY = 1;
						// The three checks below are independent, not else-if. pay "1" with wager
						// "0" opens the withdraw screen, pay "0" shows the first-deposit dialog,
						// and wager "1" shows the wagering dialog, so pay "0" with wager "1" shows
						// both dialogs.
						if (list_map.get(0).get("pay").toString().equals("1") && list_map.get(0).get("wager").toString().equals("0")) {
							i_withdraw.setClass(getApplicationContext(), WitdrawActivity.class);
							startActivity(i_withdraw);
						}
						if (list_map.get(0).get("pay").toString().equals("0")) {
							SweetQuestionDialog.show(WalletActivity.this,
									"Сделайте первый депозит",
									"Для вывода средств необходимо сделать первое пополнение",
									"Пополнить",
									"Закрыть",
									new SweetQuestionDialog.OnDecisionListener() {
										@Override
										public void onPositive() {
											i_pay.setClass(getApplicationContext(), PaymentActivity.class);
											startActivity(i_pay);
										}
										
										@Override
										public void onNegative() {
										}
									});
						}
						if (list_map.get(0).get("wager").toString().equals("1")) {
							SweetQuestionDialog.show(WalletActivity.this,
									"Wager Block",
									"Вывод доступен после отыгрыша депозита в трех кратном размере.\nЭто мера предосторожности по отмыванию денежных средств.",
									"Главная",
									"Закрыть",
									new SweetQuestionDialog.OnDecisionListener() {
										@Override
										public void onPositive() {
											i_index.setClass(getApplicationContext(), IndexActivity.class);
											startActivity(i_index);
										}
										
										@Override
										public void onNegative() {
										}
									});
						}
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// Both "[]" and an empty body are skipped, so the poll keeps sending every 300 ms
				// until a row for the stored id arrives.
				if ((!_response.equals("[]")) && (!_response.equals(""))) {
					list_map = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (list_map.get(0).get("id").toString().equals(us.getString("id", ""))) {
						// rub and kop come from the parsed map as objects; they are turned into
						// text and parsed as doubles, so both "150" and "150.0" read as 150.
						r = Double.parseDouble(list_map.get(0).get("rub").toString());
						k = Double.parseDouble(list_map.get(0).get("kop").toString());
						betcoin = list_map.get(0).get("betcoin").toString();
						t_betcoin.setText(betcoin);
						// The ruble estimate multiplies the coin amount by the fixed factor 197563
						// and drops the fraction. A coin value of "0.5" gives 98781.5, shown as "≈
						// 98781 ₽".
						t_capitalbetrub.setText("≈ ".concat(String.valueOf((long)(Double.parseDouble(betcoin) * 197563)).concat(" ₽")));
						// Sets BH_ACTIVED, which the poll's next tick reads in order to stop.
						_BH_1();
						// commit writes the promo value synchronously on this thread.
						us.edit().putString("upromo", list_map.get(0).get("upromo").toString()).commit();
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// On a network error the poll stops and ifVisible goes true, so the loading dialog
				// closes. The screen then keeps whatever values it already showed.
				timer.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	private void initializeLogic() {
		_UI();
		_Internet_connect();
	}
	
	@Override
	public void onBackPressed() {
		// Back always opens a new index screen and finishes this one, rather than returning to
		// whichever screen opened the wallet.
		i_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(i_index);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both polling tasks. Without this they would keep sending requests and touching
		// views after the activity is gone.
		_timer.cancel();
	}
	public void _UI () {
		// Zero enter and exit animations, so the screen swaps with no transition.
		overridePendingTransition(0,0);
		// All four corners get radius 30 and the stroke width is 0, so no border is drawn.
		_RadiusGradient4(linear_dashboard, "#FF1E1E1E", "#FF1E1E1E", 30, 30, 30, 30, 0, "#FF1E1E1E");
		l_betcoin.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		t_capitalbetrub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview37.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		tb_walet.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview38.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview39.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_betcoin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview40.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview42.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	/**
	 * Sets a background with a ripple over a rounded filled shape and no mask layer. The '#' in
	 * the stroke color is stripped and added back, so "FF000000" and "#FF000000" both parse; a
	 * color that cannot be parsed makes Color.parseColor throw.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke,
		Color.parseColor("#" + _strokeColor.replace("#", "")));
		// An empty state set matches every state, so the ripple always uses _pressed.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	public void _progressBar() {
		
		// Not cancellable, so back or a tap outside cannot close it; only the watcher below does.
		final androidx.appcompat.app.AlertDialog dialog = LoadingSpinnerDialog.show(WalletActivity.this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		// Reset before scheduling so that a true left over from an earlier load does not close the
		// new dialog on the first tick.
		ifVisible = false;
		// Polls until the balance has been loaded, then hides the loading dialog
		timer_2 = new TimerTask() {
			@Override
			public void run() {
				// The Timer thread cannot touch the dialog, so each 10 ms check first hops to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							dialog.dismiss();
							timer_2.cancel();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(timer_2, 0, 10);
	}
	
	
	public void _Internet_connect() {
		// Reset so that an earlier completed load does not stop the new poll on its first tick.
		BH_ACTIVED = 0;
		_progressBar();
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A new parameter map is built on every tick from the saved id, email and
						// password, with sft fixed to "loader". It is posted to the saved host
						// followed by "request.php".
						usql_map = new HashMap<>();
						usql_map.put("user_id", us.getString("id", ""));
						usql_map.put("email", us.getString("email", ""));
						usql_map.put("password", us.getString("password", ""));
						usql_map.put("sft", "loader");
						sql.setParams(usql_map, 0);
						sql.startRequestNetwork("POST",config.getString("host", "").concat("request.php"),"",_sql_request_listener);
						usql_map.clear();
						// The check comes after the request, so even the tick that sees the load
						// completed sends one more request before cancelling. A reply to it runs
						// the listener and _BH_1 again.
						if (BH_ACTIVED == 1) {
							timer.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		// The first tick runs at once, then one every 300 ms.
		_timer.scheduleAtFixedRate(timer, 0, 300);
	}
	
	
	// Carries whole rubles out of the kopecks and formats the balance with a thousands separator
	public void _BH_1() {
		// Kopecks of 100 or more are carried into rubles: r 1234 and k 250 carries 2 rubles,
		// giving r 1236 and k 50.
		if (k > 99) {
			divided_index_k = (k / 100);
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (Double.parseDouble(divided_index) * 100);
		}
		// Two-digit kopecks are printed as they are; one-digit kopecks get a leading zero in the
		// else branch, so r 5 and k 7 shows "5.07".
		if (k > 9) {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
			}
			else {
				// Above 999 rubles the thousands are split off and the rest is padded to three
				// digits. r 2005 and k 3 gives r_k 2 and r 5, shown as "2 005.03", and r 1236 with
				// k 50 shows "1 236.50". Only one separator is added, so 1234567 rubles shows as
				// "1234 567".
				r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
				// r is overwritten here with the remainder, so after this method it no longer
				// holds the full ruble amount.
				r = r - (1000 * r_k);
				if (10 > r) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("00".concat(String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)))))));
				}
				else {
					if (100 > r) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("0".concat(String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat(String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))))));
					}
				}
			}
		}
		else {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)))));
			}
			else {
				r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
				r = r - (1000 * r_k);
				if (10 > r) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("00".concat(String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k))))))));
				}
				else {
					if (100 > r) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("0".concat(String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k))))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat(String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
					}
				}
			}
		}
		balance.setText(t_BALANCE);
		// Tells the poll in _Internet_connect to stop on its next tick.
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Builds a two-color gradient running top to bottom. The radii apply to the top-left,
	 * top-right, bottom-right and bottom-left corners, each used for both axes of its corner.
	 * Radii and stroke width are cut to int, so 30.7 becomes 30.
	 */
	public void _RadiusGradient4(final View _view, final String _color1, final String _color2, final double _radius1, final double _radius2, final double _radius3, final double _radius4, final double _strok, final String _strk_color) {
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable(
		android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM , new int[] {Color.parseColor(_color1), Color.parseColor(_color2)});
		
		gradientDrawable.setCornerRadii(new float[] {(int) _radius1,(int) _radius1,(int) _radius2,(int) _radius2,(int) _radius3,(int) _radius3,(int) _radius4,(int) _radius4});
		gradientDrawable.setStroke((int) _strok,Color.parseColor(_strk_color));
		
		_view.setBackground(gradientDrawable);
		
	}
	
	
	public void _CLICK(final View _view) {
		// Scales the view from 90% to full size over 300 ms, around a pivot at the horizontal
		// center and 70% of the height. fillAfter keeps the end state.
		ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		_view.startAnimation(animation);
	}
	
	
	public void _Extra() {
	}
	/**
	 * Spinner view built from a central circle, a growing fading ring and four orbiting dots. A
	 * runnable reposts itself every 16 ms and advances time by 5 of 450 units per frame, so one
	 * cycle lasts 90 frames. Each frame it recomputes the ring size, the ring alpha, the lead
	 * dot's angle and the lag of the three trailing dots, then invalidates the view.
	 */
	public static class UberProgressView extends View {
		
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private static final String TAG = UberProgressView.class.getSimpleName();
		/**
		 * Cycle length in the runnable's own time units, not in milliseconds.
		 */
		private static final int TOTAL_ANIMATION_TIME = 450;
		private static final int MAX_FADING_CIRCLE_ALPHA = 100;
		
		/**
		 * The delta at which the trailing dots switch from the lag function to the trail function.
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
		private float rStationary;
		/**
		 * rStationaryGF is the radius of the growing ring, recomputed every frame.
		 */
		private float rStationaryGF;
		private float rOrbiting;
		/**
		 * With 0, dots are placed by (cos, sin) of the angle; with any other value, by (sin, cos),
		 * which mirrors the path across the diagonal.
		 */
		private int roationDirection;
		
		private int fadingCircleAlpha = 255;
		
		private float cXStationary;
		private float cYStationary;
		
		private float currentAnimationTime;
		private float delta;
		private float theta;
		
		private float orbitPathDistanceFromCenter;
		private float movementFactor1;
		private float movementFactor2;
		private float movementFactor3;
		
		private RefreshViewRunnable refreshViewRunnable;
		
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
		 * With attributes, rOrbiting starts at 6; since 6 is more than 12 / 3 = 4, it is set to 12
		 * / 2 = 6. That is the same value the other init uses, and both leave roationDirection at
		 * 0.
		 */
		private void init(Context context, AttributeSet attrs) {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12;
			rOrbiting = 6;
			if (rOrbiting > rStationary / 3) {
				rOrbiting = rStationary / 2;
			}
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void init() {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			rStationary = 12;
			rOrbiting = rStationary / 2;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void setupInitialValuesForAnimation() {
			// The dots orbit 4 × 12 = 48 pixels from the center.
			orbitPathDistanceFromCenter = rStationary * 4;
		}
		
		private void setupColorPallets() {
			mPaintGrowingFadingCircle.setColor(fadingCircleColor);
			mPaintGrowingFadingCircle.setAntiAlias(true);
			
			mPaintStationaryCircle.setColor(stationaryCircleColor);
			mPaintStationaryCircle.setAntiAlias(true);
			
			mPaintOrbitingCircle1.setColor(oribitingCircleColor);
			mPaintOrbitingCircle1.setAntiAlias(true);
			
			mPaintOrbitingCircle2.setColor(oribitingCircleColor);
			// The trailing dots fade in steps of 191, 127 and 64 out of 255, about three quarters,
			// a half and a quarter.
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
			// Integer division: a width of 101 puts the center at 50.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draw order is the solid center, then the ring, then the dots on top. The ring's
			// alpha is set after it is drawn, so each frame draws the ring with the alpha computed
			// for the previous frame.
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			// Each trailing dot appears only inside its angle window; for example, the second dot
			// shows only while theta is between 15 and 270. So the dots spread out after the lead
			// dot starts and gather again before the cycle ends.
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
		
		private void drawCircle(Canvas canvas, float rotationAngle, Paint paint) {
			// Angles are in degrees. With direction 0 and theta at -90, the dot lands at (cx, cy -
			// 48), directly above the center because y grows downward.
			double rotationArc = Math.toRadians(rotationAngle);
			if (roationDirection == 0) {
				canvas.drawCircle(cXStationary + (orbitPathDistanceFromCenter * (float) Math.cos(rotationArc)),
				cYStationary + (orbitPathDistanceFromCenter * (float) Math.sin(rotationArc)), rOrbiting,
				paint);
			}
			else {
				canvas.drawCircle(cXStationary + (orbitPathDistanceFromCenter * (float) Math.sin(rotationArc)),
				cYStationary + (orbitPathDistanceFromCenter * (float) Math.cos(rotationArc)), rOrbiting,
				paint);
			}
		}
		
		/**
		 * The lag shrinks linearly with delta: for maxLag 30 it is 30 at delta 0 and 30 - 0.5 × 10
		 * = 25 at delta 0.5.
		 */
		private float getLagFactor(float maxLag) {
			return maxLag - delta * (maxLag / 3);
		}
		
		/**
		 * Used from delta 0.9 on. For maxLead 15 it gives (54 - 45) / 16 ≈ 0.56 at 0.9 and 15 / 16
		 * ≈ 0.94 at 1, down from a lag of 10.5 just before 0.9, so the trailing dots close in on
		 * the lead dot.
		 */
		private float getTrailFactor(float maxLead) {
			return (((4 * maxLead * (delta)) - (3 * maxLead)) / (16));
		}
		
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			// GONE stops the loop. Any other visibility, including INVISIBLE, removes the old
			// runnable and posts a new one, so at most one loop runs at a time.
			if (View.GONE == visibility) {
				removeCallbacks(refreshViewRunnable);
			}
			else {
				removeCallbacks(refreshViewRunnable);
				post(refreshViewRunnable = new RefreshViewRunnable());
			}
		}
		
		private class RefreshViewRunnable implements Runnable {
			
			@Override
			public void run() {
				// Locks on the view itself, so other code that synchronizes on the view waits
				// while a frame's values are updated.
				synchronized (UberProgressView.this) {
					// currentAnimationTime only rises or resets to 0, so this always holds and the
					// loop keeps reposting until it is removed.
					if (currentAnimationTime >= 0f) {
						currentAnimationTime += 5f;
						delta = (currentAnimationTime) / TOTAL_ANIMATION_TIME;
						rStationaryGF = rStationary * 4f * delta;
						
						// Since 450 is a multiple of 5, delta reaches exactly 1. Time and ring
						// restart from 0 here, but delta stays 1 for this frame, so alpha is 0 and
						// theta is 270.
						if (delta >= 1) {
							currentAnimationTime = 0;
							rStationaryGF = 0;
						}
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta *
						MAX_FADING_CIRCLE_ALPHA);
						
						// theta runs from -90 to 270 degrees over a cycle, so with direction 0 the
						// lead dot starts at the top.
						theta = 360 * delta - 90;
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15);
							movementFactor2 = getLagFactor(30);
							movementFactor3 = getLagFactor(45);
						}
						else {
							movementFactor1 = getTrailFactor(15);
							movementFactor2 = getTrailFactor(30);
							movementFactor3 = getTrailFactor(45);
						}
						invalidate();
						postDelayed(this, 16);
					}
				}
			}
		}
	}

}
