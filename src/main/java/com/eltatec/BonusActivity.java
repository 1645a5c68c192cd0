/*
 * Shows the user's bonus balance and collectable bonus, fetched from the configured server, and
 * lets the user collect the bonus. On start a loading dialog opens and a "loader" POST goes out;
 * the reply fills r/k and ar/ak, then _BH_1 formats the balance and schedules _BH_2 on the shared
 * Timer. _BH_2 formats the collectable amount, may reveal the collect button and sets BH_ACTIVED,
 * which timer_1 turns into ifVisible, which timer_2 turns into dismissing the dialog. Every timer
 * task runs its work through runOnUiThread, so the shared fields are only touched on the UI
 * thread. A nested view draws an animated orbiting-circle spinner.
 */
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
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.eltatec.dialogs.SweetQuestionDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen's state lives in instance fields shared by the network listeners and timer tasks, so
 * these methods run in a fixed chain rather than returning values.
 */
public class BonusActivity extends AppCompatActivity {
	
	/**
	 * One Timer runs every task on this screen; onDestroy cancels it, and a cancelled Timer throws
	 * IllegalStateException on schedule, hence the isDestroyed checks before scheduling.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout main;
	private LinearLayout header;
	private TextView textview_balance;
	private LinearLayout linear_balance;
	private LinearLayout linear84;
	private ImageView imageview1;
	private TextView textview_btn_deposit;
	private TextView t_bonus;
	private TextView textview_pays;
	private ScrollView vscroll;
	private LinearLayout linear52;
	private LinearLayout l_dasboard;
	private LinearLayout Button_collect;
	private LinearLayout linear17;
	private LinearLayout linear69;
	private LinearLayout linear71;
	private LinearLayout list_crypto;
	private TextView t1;
	private ImageView imageview27;
	private LinearLayout l_collectdos;
	private TextView t3;
	private TextView t_collect_money;
	private LinearLayout linear82;
	private LinearLayout linear83;
	private LinearLayout l_daybonus;
	private ImageView imageview34;
	private TextView t_daybonus;
	private LinearLayout l_flexbonus;
	private ImageView imageview37;
	private TextView t8;
	private TextView textview_btn_pay;
	private LinearLayout linear19;
	private LinearLayout linear18;
	private TextView t_bonusdayrub_t;
	private TextView t_rubdaybonus;
	private TextView t_percentwager;
	private TextView t_percent;
	
	/**
	 * Two separate request objects, so the initial load and a collect request each carry their own
	 * listener.
	 */
	private RequestNetwork loadbonus;
	private SharedPreferences us;
	private RequestNetwork collect_sql;
	private SharedPreferences server;
	private SharedPreferences config;
	
	/**
	 * r/k hold the bonus balance from b_rub/b_kop, and ar/ak the collectable amount from
	 * ba_rub/ba_kop; the formatters treat the second part of each pair as thousandths and carry
	 * whole units into the first.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private double r = 0;
	private String t_BALANCE = "";
	/**
	 * Set to 0 when loading starts and to 1 at the end of _BH_2; timer_1 polls it to learn that
	 * the loaded values are on screen.
	 */
	private double ACTIVED = 0;
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	/**
	 * While false, timer_2 keeps the loading dialog open; setting it to true from any path
	 * (success or error) lets the dialog close within about 10 ms.
	 */
	private boolean ifVisible = false;
	private double ar = 0;
	private double ak = 0;
	
	/**
	 * timer_3 is reused: _BH_1 stores the task that runs _BH_2, and _BH_2 then overwrites it with
	 * the task that shows the collect button.
	 */
	private TimerTask timer_1;
	private TimerTask timer_2;
	private TimerTask timer_3;
	private ArrayList<HashMap<String, Object>> listmap_bonus = new ArrayList<>();
	private Intent i_index = new Intent();
	private Intent i_telegram = new Intent();
	
	private CoordinatorLayout mCoordinatorLayout;
	private RequestNetwork.RequestListener _loadbonus_request_listener;
	private RequestNetwork.RequestListener _collect_sql_request_listener;
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.bonus);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds views, opens the three preference files and builds both listeners; the listeners are
	 * created here before initializeLogic sends any request that needs them.
	 */
	private void initialize(Bundle _savedInstanceState) {
		main = (LinearLayout) findViewById(R.id.main);
		header = (LinearLayout) findViewById(R.id.header);
		textview_balance = (TextView) findViewById(R.id.textview_balance);
		linear_balance = (LinearLayout) findViewById(R.id.linear_balance);
		linear84 = (LinearLayout) findViewById(R.id.linear84);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview_btn_deposit = (TextView) findViewById(R.id.textview_btn_deposit);
		t_bonus = (TextView) findViewById(R.id.t_bonus);
		textview_pays = (TextView) findViewById(R.id.textview_pays);
		vscroll = (ScrollView) findViewById(R.id.vscroll);
		linear52 = (LinearLayout) findViewById(R.id.linear52);
		l_dasboard = (LinearLayout) findViewById(R.id.l_dasboard);
		Button_collect = (LinearLayout) findViewById(R.id.Button_collect);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		linear71 = (LinearLayout) findViewById(R.id.linear71);
		list_crypto = (LinearLayout) findViewById(R.id.list_crypto);
		t1 = (TextView) findViewById(R.id.t1);
		imageview27 = (ImageView) findViewById(R.id.imageview27);
		l_collectdos = (LinearLayout) findViewById(R.id.l_collectdos);
		t3 = (TextView) findViewById(R.id.t3);
		t_collect_money = (TextView) findViewById(R.id.t_collect_money);
		linear82 = (LinearLayout) findViewById(R.id.linear82);
		linear83 = (LinearLayout) findViewById(R.id.linear83);
		l_daybonus = (LinearLayout) findViewById(R.id.l_daybonus);
		imageview34 = (ImageView) findViewById(R.id.imageview34);
		t_daybonus = (TextView) findViewById(R.id.t_daybonus);
		l_flexbonus = (LinearLayout) findViewById(R.id.l_flexbonus);
		imageview37 = (ImageView) findViewById(R.id.imageview37);
		t8 = (TextView) findViewById(R.id.t8);
		textview_btn_pay = (TextView) findViewById(R.id.textview_btn_pay);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		t_bonusdayrub_t = (TextView) findViewById(R.id.t_bonusdayrub_t);
		t_rubdaybonus = (TextView) findViewById(R.id.t_rubdaybonus);
		t_percentwager = (TextView) findViewById(R.id.t_percentwager);
		t_percent = (TextView) findViewById(R.id.t_percent);
		loadbonus = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		collect_sql = new RequestNetwork(this);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		// Sends a "collect bonus" function call with the stored id, email and password, then hides
		// the button so it cannot be pressed twice while the request is pending.
		Button_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				usql_map = new HashMap<>();
				usql_map.put("sft", "function");
				usql_map.put("funsft", "collect bonus");
				usql_map.put("user_id", us.getString("id", ""));
				usql_map.put("email", us.getString("email", ""));
				usql_map.put("password", us.getString("password", ""));
				collect_sql.setParams(usql_map, 0);
				collect_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _collect_sql_request_listener);
				usql_map.clear();
				// The button comes back only through _BH_2 with ar > 0 or through the collect
				// error callback, so a reply without usable data leaves it hidden.
				Button_collect.setVisibility(View.GONE);
			}
		});
		
		// Only opens a question dialog; the positive choice opens a fixed channel link with
		// ACTION_VIEW, the negative one does nothing.
		l_daybonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SweetQuestionDialog.show(
				BonusActivity.this,
				"В разработке... ",
				"Данная страница находится в разработке...\nСледите за новостями в телеграм канале. ",
				"Телеграм",
				"Закрыть",
				
				new SweetQuestionDialog.OnDecisionListener() {
					
					@Override
					public void onPositive() {
						i_telegram.setAction(Intent.ACTION_VIEW);
						i_telegram.setData(Uri.parse("https://t.me/examplechannel"));
						startActivity(i_telegram);
					}
					
					@Override
					public void onNegative() {}
				});
			}
		});
		
		// Handles the initial load; every failure path both stops timer_1 and sets ifVisible so
		// the loading dialog never stays open.
		_loadbonus_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The literal "[]" is treated as no data; any other empty or malformed body
				// reaches get(0) or parseDouble and lands in the catch below.
				if (!_response.equals("[]")) {
					try {
						// Gson reads JSON numbers as Double, so toString gives text such as "12.0"
						// that parseDouble accepts; string values work the same way.
						listmap_bonus = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// Only the first array element is read; an "error" key in it marks a
						// server-side failure.
						if (!listmap_bonus.get(0).containsKey("error")) {
							r = Double.parseDouble(listmap_bonus.get(0).get("b_rub").toString());
							k = Double.parseDouble(listmap_bonus.get(0).get("b_kop").toString());
							ar = Double.parseDouble(listmap_bonus.get(0).get("ba_rub").toString());
							ak = Double.parseDouble(listmap_bonus.get(0).get("ba_kop").toString());
							// Success does not cancel timer_1 here; it ends when _BH_2 sets
							// BH_ACTIVED.
							_BH_1();
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
							timer_1.cancel();
							ifVisible = true;
						}
					} catch (Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
						timer_1.cancel();
						ifVisible = true;
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					timer_1.cancel();
					ifVisible = true;
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// the loading ends; the screen stays open with what it has
				timer_1.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Handles the collect reply with the same parsing as the load; new values overwrite
		// r/k/ar/ak and run the same _BH_1 → _BH_2 chain, which can show the button again.
		_collect_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				if (!_response.equals("[]")) {
					try {
						listmap_bonus = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (!listmap_bonus.get(0).containsKey("error")) {
							r = Double.parseDouble(listmap_bonus.get(0).get("b_rub").toString());
							k = Double.parseDouble(listmap_bonus.get(0).get("b_kop").toString());
							ar = Double.parseDouble(listmap_bonus.get(0).get("ba_rub").toString());
							ak = Double.parseDouble(listmap_bonus.get(0).get("ba_kop").toString());
							_BH_1();
						}
					} catch (Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
				// On a transport error the button is restored so the user can retry.
				Button_collect.setVisibility(View.VISIBLE);
			}
		};
	}
	
	/**
	 * The button starts hidden until _BH_2 decides there is something to collect; styling runs
	 * before the request so the dialog appears over a styled screen.
	 */
	private void initializeLogic() {
		Button_collect.setVisibility(View.GONE);
		_UI();
		_Internet_connect();
	}
	
	/**
	 * Back always opens IndexActivity and finishes this screen instead of returning to whatever
	 * was below.
	 */
	@Override
	public void onBackPressed() {
		i_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(i_index);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops every pending task (timer_1, timer_2, timer_3) in one call.
		_timer.cancel();
	}
	
	
	/**
	 * Each anonymous GradientDrawable subclass exposes getIns, which sets corner radius and fill
	 * colour and returns itself, so a rounded background fits in one expression.
	 */
	public void _UI() {
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffeeeeee));
		header.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xff000000));
		linear_balance.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff1e1e1e));
		l_dasboard.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff1e1e1e));
		l_flexbonus.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff1e1e1e));
		l_daybonus.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff1e1e1e));
		l_collectdos.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff1e1e1e));
		Button_collect.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xffa7fc00));
		// Each call loads the font file from assets again; all labels get bold except
		// t_collect_money, which uses the normal font.
		textview_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_bonus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_pays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_daybonus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_bonusdayrub_t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_rubdaybonus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_percentwager.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_collect_money.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	private void superFinish() {
		super.finish();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs on every setContentView call, so the window behind the layout is black.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
	}
	
	/**
	 * Sets the window background to the same grey as the main layout's fill.
	 */
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
	}
	
	
	// moves whole rubles out of the kopeck part and shows the bonus balance
	public void _BH_1() {
		// Example: r=10, k=2345 gives divided_index_k=2.345, divided_index="2", so r becomes 12
		// and k becomes 345.
		if (k > 999) {
			divided_index_k = k / 1000;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - Double.parseDouble(divided_index) * 1000;
		}
		// Pads the fraction to three digits: k=345 shows "12.345 ₽", k=45 shows "12.045 ₽", k=7
		// shows "12.007 ₽"; the (long) casts drop any fractional part, so 45.6 shows as 045.
		if (k > 99) {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)).concat(" ₽")));
		} else {
			if (k > 9) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)).concat(" ₽"))));
			} else {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("00".concat(String.valueOf((long)(k)).concat(" ₽"))));
			}
		}
		t_bonus.setText("RUB ( ".concat(t_BALANCE.concat(" )")));
		// _BH_2 runs 10 ms later on the UI thread, after this method has returned.
		timer_3 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_BH_2();
					}
				});
			}
		};
		// a reply that comes after the screen is gone finds _timer cancelled at destroy
		if (!isDestroyed()) {
			_timer.schedule(timer_3, 10);
		}
	}
	
	
	/**
	 * Resets the done flag and opens the dialog before sending, so a reply can only set the flags
	 * after they start false.
	 */
	public void _Internet_connect() {
		BH_ACTIVED = 0;
		_progressBar();
		usql_map = new HashMap<>();
		usql_map.put("sft", "loader");
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		loadbonus.setParams(usql_map, 0);
		loadbonus.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _loadbonus_request_listener);
		usql_map.clear();
		// Polls every 300 ms, so the dialog can stay up to about 300 ms after _BH_2 finishes
		// before ifVisible is set.
		timer_1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							timer_1.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(timer_1, 0, 300);
	}
	
	
	/**
	 * The dialog is held only by timer_2's closure and cannot be cancelled by the user, so
	 * ifVisible is the only way it closes.
	 */
	public void _progressBar() {
		AlertDialog dialog = LoadingSpinnerDialog.show(this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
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
		// Checks every 10 ms; once ifVisible is true it cancels itself before dismissing, so
		// dismiss runs once.
		_timer.scheduleAtFixedRate(timer_2, 0, 10);
	}
	
	
	// moves whole rubles out of the kopeck part and shows the collectable amount
	public void _BH_2() {
		// Same carry and padding as _BH_1, applied to ar/ak: ar=0, ak=1500 becomes ar=1, ak=500
		// and shows "1.500 ₽".
		if (ak > 999) {
			divided_index_k = ak / 1000;
			divided_index = String.valueOf((long)(divided_index_k));
			ar = ar + Double.parseDouble(divided_index);
			ak = ak - Double.parseDouble(divided_index) * 1000;
		}
		if (ak > 99) {
			t_BALANCE = String.valueOf((long)(ar)).concat(".".concat(String.valueOf((long)(ak)).concat(" ₽")));
		} else {
			if (ak > 9) {
				t_BALANCE = String.valueOf((long)(ar)).concat(".".concat("0".concat(String.valueOf((long)(ak)).concat(" ₽"))));
			} else {
				t_BALANCE = String.valueOf((long)(ar)).concat(".".concat("00".concat(String.valueOf((long)(ak)).concat(" ₽"))));
			}
		}
		t_collect_money.setText(t_BALANCE);
		// The button is only offered when the whole part is above zero, so an amount such as
		// "0.500 ₽" shows but cannot be collected.
		if (ar > 0 && !isDestroyed()) {
			timer_3 = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Button_collect.setVisibility(View.VISIBLE);
						}
					});
				}
			};
			_timer.schedule(timer_3, 250);
		}
		// Set last, after both amounts are on screen, so timer_1 only ends loading once the labels
		// are filled.
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Builds a rounded, stroked background with a ripple in the pressed colour; colours go through
	 * Color.parseColor, which throws on text it cannot read.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		// Stripping and re-adding "#" accepts the stroke colour with or without a leading "#".
		GG.setStroke((int) _stroke, Color.parseColor("#".concat(_strokeColor.replace("#", ""))));
		// The single empty state set matches every state, so the ripple colour always applies;
		// with a null mask the ripple is clipped to GG's rounded shape.
		RippleDrawable RE = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	public void _Extra() {
		
	}
	
	
	public void _convertToBottomSheet() {
		
	}
	
	/**
	 * Draws a fixed centre circle, a growing fading circle inside it and up to four circles
	 * orbiting at distance 4 × rStationary, all driven by one self-reposting runnable.
	 */
	public static class UberProgressView extends View {
		private static final String TAG = "UberProgressView";
		/**
		 * One cycle is 450 time units; each frame adds 5, so a cycle is 90 frames posted 16 ms
		 * apart.
		 */
		private static final int TOTAL_ANIMATION_TIME = 450;
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
		private static final int MAX_FADING_CIRCLE_ALPHA = 100;
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private float rStationary;
		private float rOrbiting;
		private float orbitPathDistanceFromCenter;
		private float rStationaryGF;
		private float cXStationary;
		private float cYStationary;
		private float theta;
		private float delta;
		
		private float movementFactor1;
		private float movementFactor2;
		private float movementFactor3;
		
		private int stationaryCircleColor;
		private int fadingCircleColor;
		private int oribitingCircleColor;
		private final Paint mPaintStationaryCircle = new Paint();
		private final Paint mPaintGrowingFadingCircle = new Paint();
		private final Paint mPaintOrbitingCircle1 = new Paint();
		private final Paint mPaintOrbitingCircle2 = new Paint();
		private final Paint mPaintOrbitingCircle3 = new Paint();
		private final Paint mPaintOrbitingCircle4 = new Paint();
		
		/**
		 * Updated each frame to 100 minus delta × 100, so the growing circle goes from opaque on
		 * the first frame to fully transparent at the end of a cycle.
		 */
		private int fadingCircleAlpha = 255;
		private int roationDirection;
		
		/**
		 * Kept so visibility changes can remove the pending frame before posting a new one,
		 * keeping only one loop alive.
		 */
		private RefreshViewRunnable refreshViewRunnable;
		private float currentAnimationTime;
		
		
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
		
		
		private void init(Context context, AttributeSet attrs) {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12.0f;
			// With rStationary=12, 6.0 > 4 holds, so rOrbiting is 6, the same value the
			// no-attribute constructor gets.
			rOrbiting = 6.0f > (rStationary / 3) ? rStationary / 2 : 6.0f;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		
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
			// With rStationary=12 the orbiting circles run on a 48-pixel radius around the centre.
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
			// The trailing orbit circles get alpha 191, 127 and 64, so each one further behind is
			// fainter.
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
			// Integer division happens before the float conversion, so an odd width puts the
			// centre half a pixel left of exact.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			//stationary circle
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			//animating circle inside
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			// The alpha is set after the circle is drawn, so each frame draws with the value
			// computed for the previous frame.
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			
			//first orbiting point is drawn at theta without lag
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			
			// Each trailing circle appears only inside its theta window; since theta runs from -90
			// to 270, the first appears once theta passes 15, around delta 0.29.
			if (theta > 15.0f && theta < 270.0f) {
				drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
			}
			if (theta > 30.0f && theta < 315.0f) {
				drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
			}
			if (theta > 45.0f && theta < 350.0f) {
				drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
			}
		}
		
		
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			
			// GONE stops the animation; VISIBLE and INVISIBLE both restart it, after removing any
			// frame still queued.
			if (View.GONE == visibility) {
				removeCallbacks(refreshViewRunnable);
			} else {
				removeCallbacks(refreshViewRunnable);
				refreshViewRunnable = new RefreshViewRunnable();
				post(refreshViewRunnable);
			}
		}
		
		
		private void drawCircle(Canvas canvas, float theta, Paint paintOrbitingCircle) {
			//convert angle to radian value
			double thetaRadians = Math.toRadians(theta);
			// With direction 0, x uses cos and y uses sin, so theta=-90 puts the first circle
			// straight above the centre and rising theta moves it clockwise on screen; another
			// value swaps the axes.
			float cX = cXStationary + orbitPathDistanceFromCenter * (roationDirection == 0 ? ((float) Math.cos(thetaRadians)) : ((float) Math.sin(thetaRadians)));
			float cY = cYStationary + orbitPathDistanceFromCenter * (roationDirection == 0 ? ((float) Math.sin(thetaRadians)) : ((float) Math.cos(thetaRadians)));
			canvas.drawCircle(cX, cY, rOrbiting, paintOrbitingCircle);
		}
		
		
		/**
		 * Lag behind the leading circle shrinks as the cycle runs: for 15 degrees it is 15 at
		 * delta 0, 12.5 at 0.5 and 10.5 at 0.9.
		 */
		private float getLagFactor(float maxAngle) {
			return maxAngle - delta * (maxAngle / 3.0f);
		}
		
		
		/**
		 * Used from delta 0.9 on, giving small offsets that draw the trailing circles close
		 * together: for 15 degrees, 0.5625 at 0.9 and 0.9375 at 1.
		 */
		private float getTrailFactor(float maxAngle) {
			return (4.0f * maxAngle * delta - maxAngle * 3.0f) / 16.0f;
		}
		
		
		/**
		 * Advances the animation one step, recomputes every drawing value, requests a redraw and
		 * posts itself again 16 ms later; synchronizing on the view keeps one step's values
		 * together.
		 */
		private class RefreshViewRunnable implements Runnable {
			@Override
			public void run() {
				synchronized (UberProgressView.this) {
					if (currentAnimationTime >= 0.0f) {
						currentAnimationTime += 5.0f;
						
						// delta is the cycle fraction from 0 to 1; 450/5 = 90 steps bring it to 1.
						delta = currentAnimationTime / TOTAL_ANIMATION_TIME;
						
						rStationaryGF = (4 * rStationary) * delta;
						
						// On the last step the time and growing radius reset, but delta stays 1
						// for this frame, so theta is 270 and alpha 0 before the next cycle starts
						// at 0.
						if (delta >= 1.0) {
							currentAnimationTime = 0.0f;
							rStationaryGF = 0.0f;
						}
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - ((int) (delta * 100));
						// Maps the cycle onto -90 to 270 degrees, one full turn starting at the
						// top.
						theta = delta * 360 - 90;
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15.0f);
							movementFactor2 = getLagFactor(30.0f);
							movementFactor3 = getLagFactor(45.0f);
						} else {
							movementFactor1 = getTrailFactor(15.0f);
							movementFactor2 = getTrailFactor(30.0f);
							movementFactor3 = getTrailFactor(45.0f);
						}
						invalidate();
						
						// Reposting keeps the loop running until onWindowVisibilityChanged removes
						// the callback.
						postDelayed(this, 16L);
					}
				}
			}
		}
	}
}
