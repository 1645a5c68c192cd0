/*
 * Shows a partner's referral earnings screen. On creation it styles the views and shows a blocking
 * loading dialog. It then polls the server every 300 ms with the stored credentials until a reply
 * either fills in the balance, promo code and referral counts or sends the user to
 * RegpromoActivity. Two flags shared by the timer tasks and the network listeners coordinate this:
 * ACTIVED stops polling once a usable reply arrives, and ifVisible tells the 10 ms dialog watcher
 * to dismiss the spinner. The income button posts a second request through its own listener, and
 * that reply reuses _BH_1 to reformat the balance.
 */
package com.eltatec;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PartnerDashbordActivity extends AppCompatActivity {
	
	/**
	 * Shared by the polling task and the dialog watcher; cancelling it in onDestroy stops both.
	 */
	private Timer _timer = new Timer();
	/**
	 * Set true by whichever path ends loading; the 10 ms watcher in _progressBar dismisses the
	 * spinner when it sees true.
	 */
	private boolean ifVisible = false;
	/**
	 * Stays 0 until _BH_1 runs or the loader reply redirects to promo registration; the polling
	 * tick cancels itself once it reads 1, and a loader reply that leaves it at 0 is reported as a
	 * server error.
	 */
	private double ACTIVED = 0;
	
	private HashMap<String, Object> map_userloader = new HashMap<>();
	/**
	 * k and r hold the two numeric parts of the balance read from "i_kop" and "i_rub"; _BH_1
	 * carries whole thousands of k into r before formatting.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private double r = 0;
	private String t_BALANCE = "";
	/**
	 * Set only by the income listener's promo-registration branch.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> map_data = new HashMap<>();
	/**
	 * Rows parsed from the latest server reply; only element 0 is ever inspected.
	 */
	private ArrayList<HashMap<String, Object>> listmap_parnterstat = new ArrayList<>();
	
	private Intent i_listrefs = new Intent();
	private Intent i_regpromo = new Intent();
	private Intent i_index = new Intent();
	
	private LinearLayout main;
	private LinearLayout table_navigation;
	private TextView textview_balance;
	private LinearLayout linear_balance;
	private LinearLayout linear84;
	private ImageView imageview1;
	private TextView textview_btn_deposit;
	private TextView text_income;
	private TextView textview_pays;
	private ScrollView vscroll;
	private LinearLayout linear52;
	private LinearLayout l_referal_stat;
	private LinearLayout l_arbitrash_stat;
	private LinearLayout Button_income;
	private LinearLayout linear17;
	private LinearLayout linear69;
	private LinearLayout linear71;
	private LinearLayout list_crypto;
	private TextView t1;
	private ImageView imageview27;
	private LinearLayout l_refs;
	private TextView t3;
	private TextView t_n_refs;
	private LinearLayout linear82;
	private LinearLayout linear83;
	private LinearLayout l_promocode;
	private TextView t_promo;
	private ImageView imageview34;
	private LinearLayout l_partner;
	private ImageView imageview37;
	private TextView t8;
	private LinearLayout linear86;
	private LinearLayout linear87;
	private TextView textview10;
	private ImageView imageview38;
	private LinearLayout l_a_refs;
	private LinearLayout l_a_income;
	private TextView textview11;
	private TextView t_n_a_refs;
	private TextView textview12;
	private TextView t_a_income;
	private TextView textview_btn_pay;
	private LinearLayout linear19;
	private LinearLayout linear18;
	private TextView t_incomepercent_t;
	private TextView t_percent;
	private TextView t_at_refs;
	private TextView t_incom_ref_a;
	
	private CoordinatorLayout mCoordinatorLayout;
	/**
	 * TIMER drives the dialog watcher and timer drives polling; each is cancelled from inside a
	 * callback rather than through _timer.
	 */
	private TimerTask TIMER;
	private TimerTask timer;
	private RequestNetwork loader;
	private RequestNetwork.RequestListener _loader_request_listener;
	private SharedPreferences us;
	private RequestNetwork income_sql;
	private RequestNetwork.RequestListener _income_sql_request_listener;
	private SharedPreferences server;
	private SharedPreferences config;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.partner_dashbord);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		main = (LinearLayout) findViewById(R.id.main);
		table_navigation = (LinearLayout) findViewById(R.id.table_navigation);
		textview_balance = (TextView) findViewById(R.id.textview_balance);
		linear_balance = (LinearLayout) findViewById(R.id.linear_balance);
		linear84 = (LinearLayout) findViewById(R.id.linear84);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview_btn_deposit = (TextView) findViewById(R.id.textview_btn_deposit);
		text_income = (TextView) findViewById(R.id.text_income);
		textview_pays = (TextView) findViewById(R.id.textview_pays);
		vscroll = (ScrollView) findViewById(R.id.vscroll);
		linear52 = (LinearLayout) findViewById(R.id.linear52);
		l_referal_stat = (LinearLayout) findViewById(R.id.l_referal_stat);
		l_arbitrash_stat = (LinearLayout) findViewById(R.id.l_arbitrash_stat);
		Button_income = (LinearLayout) findViewById(R.id.Button_income);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		linear71 = (LinearLayout) findViewById(R.id.linear71);
		list_crypto = (LinearLayout) findViewById(R.id.list_crypto);
		t1 = (TextView) findViewById(R.id.t1);
		imageview27 = (ImageView) findViewById(R.id.imageview27);
		l_refs = (LinearLayout) findViewById(R.id.l_refs);
		t3 = (TextView) findViewById(R.id.t3);
		t_n_refs = (TextView) findViewById(R.id.t_n_refs);
		linear82 = (LinearLayout) findViewById(R.id.linear82);
		linear83 = (LinearLayout) findViewById(R.id.linear83);
		l_promocode = (LinearLayout) findViewById(R.id.l_promocode);
		t_promo = (TextView) findViewById(R.id.t_promo);
		imageview34 = (ImageView) findViewById(R.id.imageview34);
		l_partner = (LinearLayout) findViewById(R.id.l_partner);
		imageview37 = (ImageView) findViewById(R.id.imageview37);
		t8 = (TextView) findViewById(R.id.t8);
		linear86 = (LinearLayout) findViewById(R.id.linear86);
		linear87 = (LinearLayout) findViewById(R.id.linear87);
		textview10 = (TextView) findViewById(R.id.textview10);
		imageview38 = (ImageView) findViewById(R.id.imageview38);
		l_a_refs = (LinearLayout) findViewById(R.id.l_a_refs);
		l_a_income = (LinearLayout) findViewById(R.id.l_a_income);
		textview11 = (TextView) findViewById(R.id.textview11);
		t_n_a_refs = (TextView) findViewById(R.id.t_n_a_refs);
		textview12 = (TextView) findViewById(R.id.textview12);
		t_a_income = (TextView) findViewById(R.id.t_a_income);
		textview_btn_pay = (TextView) findViewById(R.id.textview_btn_pay);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		t_incomepercent_t = (TextView) findViewById(R.id.t_incomepercent_t);
		t_percent = (TextView) findViewById(R.id.t_percent);
		t_at_refs = (TextView) findViewById(R.id.t_at_refs);
		t_incom_ref_a = (TextView) findViewById(R.id.t_incom_ref_a);
		// Two separate RequestNetwork instances let the polling and the income request each route
		// replies to their own listener.
		loader = new RequestNetwork(this);
		// "us" holds the id, email and password sent with every request; "config" supplies the
		// host prefix for request.php.
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		income_sql = new RequestNetwork(this);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		Button_income.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Builds a fresh parameter map on each click, with the stored credentials plus the
				// "function"/"income ref" selector.
				map_data = new HashMap<>();
				map_data.put("user_id", us.getString("id", ""));
				map_data.put("email", us.getString("email", ""));
				map_data.put("password", us.getString("password", ""));
				map_data.put("sft", "function");
				map_data.put("funsft", "income ref");
				income_sql.setParams(map_data, 0);
				income_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _income_sql_request_listener);
				map_data.clear();
				// Hidden right after sending so the request can't be repeated; the error listener
				// shows it again, and a successful reply shows it again only if _BH_1 finds r
				// above 9.
				Button_income.setVisibility(View.GONE);
			}
		});
		
		// Tapping the promo card copies the current text of t_promo to the clipboard and confirms
		// with a short message.
		l_promocode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", t_promo.getText().toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Промокод скопирован");
			}
		});
		
		// Reply handler for the polling request; because the tick fires every 300 ms, several
		// replies can arrive, and the first one decides whether loading succeeds or fails.
		_loader_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				try {
					// An empty JSON array skips parsing, leaving ACTIVED at 0 so the check below
					// reports an error.
					if (!_response.equals("[]")) {
						// Gson turns each JSON object into a map; numbers arrive as Double, so
						// toString gives forms like "12.0", which parseDouble below still accepts.
						listmap_parnterstat = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (!listmap_parnterstat.get(0).containsKey("error")) {
							// The literal "NONE" in "upromo" means no promo code exists yet;
							// ACTIVED is set so polling stops, then this activity is replaced by
							// RegpromoActivity.
							if (listmap_parnterstat.get(0).get("upromo").toString().equals("NONE")) {
								SketchwareUtil.showMessage(getApplicationContext(), "Зарегистрируйте промокод");
								ACTIVED = 1;
								i_regpromo.setClass(getApplicationContext(), RegpromoActivity.class);
								startActivity(i_regpromo);
								finish();
							}
							else {
								// The row is used only when its "id" equals the stored user id;
								// otherwise nothing is filled in and ACTIVED stays 0.
								if (listmap_parnterstat.get(0).get("id").toString().equals(us.getString("id", ""))) {
									r = Double.parseDouble(listmap_parnterstat.get(0).get("i_rub").toString());
									k = Double.parseDouble(listmap_parnterstat.get(0).get("i_kop").toString());
									// _BH_1 formats the balance into text_income and sets ACTIVED,
									// which ends polling on the next tick and keeps the error
									// branch below from firing.
									_BH_1();
									t_promo.setText(listmap_parnterstat.get(0).get("upromo").toString());
									t_n_refs.setText(listmap_parnterstat.get(0).get("refs").toString().concat(" чел."));
									t_n_a_refs.setText(listmap_parnterstat.get(0).get("a_refs").toString().concat(" чел."));
									t_a_income.setText(listmap_parnterstat.get(0).get("income_refa").toString().concat(" ₽"));
								}
							}
						}
					}
				} catch (Exception e) {
					// a reply that is not the user's row leaves ACTIVED at 0 and is shown below
				}
				// Reached after every reply, parsed or not; cancelling the polling task and
				// raising ifVisible closes the spinner alongside the error message.
				if (ACTIVED == 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					timer.cancel();
					ifVisible = true;
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// A connection failure ends polling and closes the spinner just as a bad reply
				// does, then shows the failure text.
				timer.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Reply handler for the income request; on a usable row it re-reads both balance parts and
		// calls _BH_1 again, leaving the promo and referral fields untouched.
		_income_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// An empty array is ignored without a message, and Button_income stays hidden.
				if (!_response.equals("[]")) {
					try {
						listmap_parnterstat = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (!listmap_parnterstat.get(0).containsKey("error")) {
							// Same "NONE" redirect as the loader handler, but the flag set is
							// BH_ACTIVED.
							if (listmap_parnterstat.get(0).get("upromo").toString().equals("NONE")) {
								SketchwareUtil.showMessage(getApplicationContext(), "Зарегистрируйте промокод");
								BH_ACTIVED = 1;
								i_regpromo.setClass(getApplicationContext(), RegpromoActivity.class);
								startActivity(i_regpromo);
								finish();
							}
							else {
								if (listmap_parnterstat.get(0).get("id").toString().equals(us.getString("id", ""))) {
									r = Double.parseDouble(listmap_parnterstat.get(0).get("i_rub").toString());
									k = Double.parseDouble(listmap_parnterstat.get(0).get("i_kop").toString());
									_BH_1();
								}
							}
						}
					} catch (Exception e) {
						// Any parse or lookup failure lands here, e.g. a missing "upromo" key
						// whose null value throws on toString.
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
				// Restores the button hidden by the click so the request can be sent again.
				Button_income.setVisibility(View.VISIBLE);
			}
		};
	}
	
	private void initializeLogic() {
		// Kept hidden until _BH_1 sees r above 9.
		Button_income.setVisibility(View.GONE);
		// Passing zero for both animations removes the default enter transition.
		overridePendingTransition(0,0);
		_UI();
		// Reset before polling so the first tick doesn't cancel itself.
		ACTIVED = 0;
		// The spinner and its watcher must be running before polling starts, since the listeners
		// end loading only by setting ifVisible.
		_progressBar();
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each tick runs on the UI thread, builds the "loader" request from the
						// stored credentials and sends it without waiting for earlier replies.
						map_userloader = new HashMap<>();
						map_userloader.put("user_id", us.getString("id", ""));
						map_userloader.put("email", us.getString("email", ""));
						map_userloader.put("password", us.getString("password", ""));
						map_userloader.put("sft", "loader");
						loader.setParams(map_userloader, 0);
						loader.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _loader_request_listener);
						map_userloader.clear();
						// This check runs after the new request is sent, so the reply that set
						// ACTIVED is acted on one tick later, after one more request has gone out.
						if (ACTIVED == 1) {
							timer.cancel();
							// This is the path that closes the spinner after a successful load.
							ifVisible = true;
						}
					}
				});
			}
		};
		// The first tick fires immediately, then one every 300 ms until the task cancels itself or
		// _timer is cancelled.
		_timer.scheduleAtFixedRate(timer, 0, 300);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Zero animations here remove the exit transition when leaving via back.
		overridePendingTransition(0,0);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer stops both the polling task and the dialog watcher, so
		// neither runs after the views are gone.
		_timer.cancel();
	}
	
	/**
	 * Gives each card rounded corners and a solid fill through an anonymous GradientDrawable
	 * subclass whose getIns sets radius and colour and returns itself, so it can be built inline;
	 * the radius is in pixels as passed.
	 */
	public void _UI() {
		main.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFFEEEEEE));
		table_navigation.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(20, 0xFF000000));
		linear_balance.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_referal_stat.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_arbitrash_stat.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		// The income button alone gets a bright fill in place of the dark card colour.
		Button_income.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFFA7FC00));
		l_refs.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_a_refs.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_a_income.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_promocode.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		l_partner.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(30, 0xFF1E1E1E));
		// Each call loads the typeface again from assets.
		textview_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_income.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_pays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_n_refs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_incomepercent_t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_at_refs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_incom_ref_a.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// These three run after the bold pass, so t_n_refs ends up in the normal font despite its
		// bold setting above; call order decides the result.
		t_n_refs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t_n_a_refs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t_a_income.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	
	/**
	 * Shows a loading dialog the user can't cancel and closes it from a 10 ms timer task once
	 * ifVisible turns true.
	 */
	public void _progressBar() {
		final AlertDialog p = LoadingSpinnerDialog.show(this, "Загрузка", "Подождите...");
		p.setCancelable(false);
		// Cleared before the watcher starts so a true left from an earlier load doesn't close the
		// new dialog at once.
		ifVisible = false;
		TIMER = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread, where the dialog is dismissed; the task cancels
						// itself after the first true it sees.
						if (ifVisible) {
							TIMER.cancel();
							p.dismiss();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(TIMER, 0, 10);
	}
	
	
	/**
	 * Moves whole thousands of k into r, formats both parts with k padded to three digits, writes
	 * the result to text_income, shows the income button when r exceeds 9 and marks loading done.
	 */
	public void _BH_1() {
		// Example: r=12 and k=1534 give a quotient of 1.534, truncated to "1", so r becomes 13 and
		// k becomes 534; a single pass handles any k, e.g. 2500 adds 2 and leaves 500.
		if (k > 999) {
			divided_index_k = k / 1000;
			// The cast to long truncates toward zero, and the result goes through a string and
			// back to a double before use.
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (Double.parseDouble(divided_index) * 1000);
		}
		// Only a three-digit k skips padding; smaller ranges prepend zeros, e.g. r=13 with k=42
		// gives "13.042 ₽" and with k=7 gives "13.007 ₽".
		if (k > 99) {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)).concat(" ₽")));
		}
		else {
			if (k > 9) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)).concat(" ₽"))));
			}
			else {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("00".concat(String.valueOf((long)(k)).concat(" ₽"))));
			}
		}
		// The final text wraps the amount, e.g. "RUB ( 13.534 ₽ )".
		text_income.setText("RUB ( ".concat(t_BALANCE.concat(" )")));
		// The test uses r after the carry, so r=9 with k=1200 becomes 10 and reveals the button.
		if (r > 9) {
			Button_income.setVisibility(View.VISIBLE);
		}
		// Setting the flag here serves both callers: it ends the loader polling, and from the
		// income handler the flag is already 1.
		ACTIVED = 1;
	}
	
	
	public void _Extra() {
	}
	
	
	public void _convertToBottomSheet() {
	}
	
	@Override
	public void finish() {
		super.finish();
		
		
	}
	private void superFinish() {
		super.finish();
	}
	
	@Override
	public void setContentView(int _contentViewID) {
		// Every layout set through this activity gets a black window background right after
		// inflation.
		super.setContentView(_contentViewID);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
	}
	
	/**
	 * Draws a loading animation made of a fixed centre circle, a circle that grows from the centre
	 * while fading, and up to four small orbiting circles, the trailing three showing only in
	 * parts of each turn. RefreshViewRunnable advances the state every 16 ms while the window is
	 * visible, and onDraw paints from that state.
	 */
	public static class UberProgressView extends View {
		
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private static final int MAX_FADING_CIRCLE_ALPHA = 100; //Controls the opacity of the fading circle
		private static final int TOTAL_ANIMATION_TIME = 450; //Animation speed
		/**
		 * This value controls the change of  trailing function factor
		 * With a value of 0.9F the function changes after the 90% of the total progress
		 */
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9F;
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
		/**
		 * 0 maps angles with cos on x and sin on y, and any other value swaps them; both init
		 * paths leave it at 0.
		 */
		private int roationDirection;
		private float rStationaryGF;
		/**
		 * The lead orbiter's angle in degrees, running from -90 at the start of a cycle to just
		 * under 270 before the reset frame.
		 */
		private float theta;
		private int oribitingCircleColor;
		private int fadingCircleColor;
		private float rStationary;
		private float rOrbiting;
		private float orbitPathDistanceFromCenter;
		private float delta;
		/**
		 * Grows by 5 per frame and returns to 0 on reaching TOTAL_ANIMATION_TIME, so one cycle is
		 * 90 frames, about 1.44 s at the 16 ms post delay.
		 */
		private float currentAnimationTime;
		private int fadingCircleAlpha = 255;
		private static final String TAG = "UberProgressView";
		/**
		 * The number of degrees each trailing orbiter sits behind theta, recomputed every frame.
		 */
		private float movementFactor1;
		private float movementFactor2;
		private float movementFactor3;
		
		public UberProgressView(final Context context) {
			super(context);
			init();
		}
		
		public UberProgressView(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			init(context, attrs);
		}
		
		public UberProgressView(final Context context, final AttributeSet attrs,
				final int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init(context, attrs);
		}
		
		/**
		 * attrs and context aren't read; both init paths set the same white colours and a 12 px
		 * centre radius, with orbiters half that.
		 */
		private void init(final Context context, final AttributeSet attrs) {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12f;
			rOrbiting = rStationary / 2;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void init() {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			rStationary = 12f;
			rOrbiting = rStationary / 2;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void setupInitialValuesForAnimation() {
			// 12 × 4 puts each orbiter's centre 48 px from the view centre.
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
			// The falling alphas 191, 127 and 64 make each trailing orbiter fainter than the one
			// ahead of it.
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
		protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Integer division happens before widening, so an odd width like 101 puts the centre
			// at 50.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
		
		@Override
		protected void onDraw(final Canvas canvas) {
			super.onDraw(canvas);
			//Draw stationary circle
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			//Draw fading / growing circle
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			// Alpha is set after this frame's fading circle is drawn, so each frame paints with
			// the alpha computed for the previous one.
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			//Draw orbiters (if need)
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			// Trailing orbiters are drawn only inside angle windows, so they join one by one and
			// drop out before the end; e.g. at theta 40 the lead and two trailers show, and at 300
			// only the lead and the last two.
			if (theta > 15.0F && theta < 270.0F)
				drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
			if (theta > 30.0F && theta < 315.0F)
				drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
			if (theta > 45.0F && theta < 350.0F)
				drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
			
		}
		
		@Override
		protected void onWindowVisibilityChanged(final int visibility) {
			super.onWindowVisibilityChanged(visibility);
			// Any change other than GONE removes the pending runnable before posting a new one, so
			// only one refresh loop runs; GONE just stops it.
			if (View.GONE == visibility) {
				removeCallbacks(refreshViewRunnable);
			} else {
				removeCallbacks(refreshViewRunnable);
				refreshViewRunnable = new RefreshViewRunnable();
				post(refreshViewRunnable);
			}
		}
		
		private void drawCircle(final Canvas canvas, final float angleInDegrees, final Paint paint) {
			final double angleInRadians = Math.toRadians(angleInDegrees);
			float cx, cy;
			// On screen y grows downward, so with direction 0 rising angles move clockwise and -90
			// sits straight above the centre.
			if (0 == roationDirection) {
				cx = cXStationary + orbitPathDistanceFromCenter * (float) Math.cos(angleInRadians);
				cy = cYStationary + orbitPathDistanceFromCenter * (float) Math.sin(angleInRadians);
			} else {
				// With the swap, angle 0 sits below the centre and rising angles move
				// counterclockwise.
				cx = cXStationary + orbitPathDistanceFromCenter * (float) Math.sin(angleInRadians);
				cy = cYStationary + orbitPathDistanceFromCenter * (float) Math.cos(angleInRadians);
			}
			canvas.drawCircle(cx, cy, rOrbiting, paint);
		}
		
		/**
		 * Leading - trailing function
		 */
		private float getLagFactor(final float orbitAngle) {
			// Example: at delta 0.5, getLagFactor(15) is 15 − 0.5 × 5 = 12.5 degrees, so the gap
			// would shrink to two thirds of its base by delta 1.
			return orbitAngle - delta * (orbitAngle / 3.0F);
		}
		
		/**
		 * Trailing - leading function
		 */
		private float getTrailFactor(final float orbitAngle) {
			// Example: at delta 0.95, getTrailFactor(15) is (57 − 45) / 16 = 0.75 degrees, so past
			// the threshold the trailers nearly close on the lead.
			return (4.0F * orbitAngle * delta - orbitAngle * 3.0F) / 16.0F;
		}
		
		/**
		 * Runs on the UI thread through post; each run advances time, recomputes radius, alpha,
		 * angle and gaps, then invalidates and reposts itself 16 ms later.
		 */
		private class RefreshViewRunnable implements Runnable {
			@Override
			public void run() {
				synchronized (UberProgressView.this) {
					if (currentAnimationTime >= 0.0F) {
						currentAnimationTime = currentAnimationTime + 5.0F;
						delta = currentAnimationTime / TOTAL_ANIMATION_TIME;
						rStationaryGF = (4 * rStationary) * delta; //interpolador de 0 a 4*rStationary
						// When a cycle completes, time and radius reset but delta stays 1 for this
						// frame, so theta is 270 and alpha 0 once before the next cycle starts at
						// -90.
						if (delta >= 1.0) {
							currentAnimationTime = 0.0F;
							rStationaryGF = 0.0F;
						}
						// E.g. delta 0.25 gives an alpha of 100 − 25 = 75.
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * MAX_FADING_CIRCLE_ALPHA);
						theta = delta * 360.0F - 90.0F;
						// At delta 0.9 the switch drops the first gap from 10.5 degrees under the
						// lag function to 0.5625 under the trail function.
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15.0F);
							movementFactor2 = getLagFactor(30.0F);
							movementFactor3 = getLagFactor(45.0F);
						} else {
							movementFactor1 = getTrailFactor(15.0F);
							movementFactor2 = getTrailFactor(30.0F);
							movementFactor3 = getTrailFactor(45.0F);
						}
						invalidate();
						postDelayed(this, 16); //60 FPS
					}
				}
			}
		}
		
	}
	
}
