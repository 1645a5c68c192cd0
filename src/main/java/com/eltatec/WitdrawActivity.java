/*
 * Runs the withdrawal screen. The user picks one of two payout methods, types an amount and
 * recipient details, and the screen posts a withdrawal request to the host URL stored in the
 * "config" preferences. At start and before each send, a "loader" request fetches the balance; its
 * listener stores rubles and kopecks in r and k, and _BH_1 formats them and sets BH_ACTIVED to 1.
 * Timer tasks on the shared _timer poll that flag, and poll ifVisible to close the loading dialog,
 * so the send waits for a fresh balance. A nested View draws a looping animation of a pulsing
 * centre circle with circles orbiting it.
 */
package com.eltatec;

import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps all screen state in fields. Selection flags, loaded balance and polling flags are read and
 * written by click handlers, network listeners and timer tasks, and the timer tasks hop to the UI
 * thread before touching them.
 */
public class WitdrawActivity extends AppCompatActivity {

	/**
	 * One Timer backs every scheduled task in this activity: loading-dialog watchers and balance
	 * pollers. Cancelling it in onDestroy stops all of them at once.
	 */
	private Timer _timer = new Timer();

	private LinearLayout main;
	private CoordinatorLayout mCoordinatorLayout;
	private LinearLayout linear_table_navigation;
	private ScrollView vscroll2;
	private ImageView imageview2;
	private TextView textview_btn_withdraw;
	private LinearLayout linear41;
	private TextView textview_balance;
	private LinearLayout linear_balance;
	private TextView textview_pays;
	private LinearLayout linear42;
	private TextView t_bank;
	private LinearLayout Lin_bank;
	private TextView t_wallet;
	private LinearLayout Lin_phone;
	private LinearLayout Lin_card;
	private LinearLayout l_pred;
	private TextView t_sum;
	private LinearLayout Lin_sum;
	private TextView t_ws;
	private LinearLayout Lin_ws;
	private LinearLayout Button_pay;
	private LinearLayout linear17;
	private TextView text_balance;
	private LinearLayout linear43;
	private LinearLayout lb_sbp;
	private LinearLayout linear47;
	private LinearLayout lb_card;
	private ImageView imageview12;
	private TextView t_1;
	private TextView t_2;
	private ImageView imageview13;
	private TextView t_3;
	private TextView t_4;
	private ImageView imageview21;
	private EditText e_bank;
	private ImageView imageview19;
	private TextView textview12;
	private EditText e_phone;
	private ImageView imageview22;
	private EditText e_card;
	private ImageView imageview18;
	private TextView textview9;
	private TextView textview_icon_rub;
	private EditText e_summa;
	private TextView textview13;
	private TextView t_wvs;
	private TextView textview_btn_pay;
	private LinearLayout l_comission;
	private LinearLayout linear18;
	private TextView textview_comission;
	private TextView textview_comission_percent;
	private TextView textview_limit_dep;
	private TextView textview_limit_deposit_rub;
	
	/**
	 * blb_sbp and blb_card are never both true. Both false means no method is chosen and the form
	 * rows stay hidden, which also hides the pay button.
	 */
	private boolean blb_sbp = false;
	private boolean blb_card = false;
	private String summa = "";
	private HashMap<String, Object> map = new HashMap<>();
	private String EntryType = "";
	private String uuid = "";
	private double n = 0;
	private String value = "";
	/**
	 * Holds the fee part from the last amount change. For the phone-based method it is the whole
	 * amount; for the card method it is 1% of the amount.
	 */
	private double sum_rec = 0;
	
	private SharedPreferences s_history;
	private SharedPreferences Save_Balance;
	private SharedPreferences stat;
	/**
	 * Used only for the withdrawal post. Its replies go to _withdrawal_sql_request_listener.
	 */
	private RequestNetwork withdrawal_sql;
	private RequestNetwork.RequestListener _withdrawal_sql_request_listener;
	private SharedPreferences us;
	private RequestNetwork b_m_sql;
	private RequestNetwork.RequestListener _b_m_sql_request_listener;
	/**
	 * Sends every "loader" balance request: at start, on each pay-polling tick, and after a
	 * successful withdrawal.
	 */
	private RequestNetwork usql;
	private RequestNetwork.RequestListener _usql_request_listener;
	private SharedPreferences server;
	private SharedPreferences config;
	
	private HashMap<String, Object> withdrawal_map = new HashMap<>();
	/**
	 * Label sent as method_w. It is set when a method is selected and keeps its last value after
	 * the method is deselected.
	 */
	private String method_with = "";
	private HashMap<String, Object> b_m_map = new HashMap<>();
	/**
	 * Is 0 while a balance load is pending and 1 once _BH_1 has applied one. Callers reset it to 0
	 * before loading so pollers wait for fresh data.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	private double ACTIVE_GAME = 0;
	/**
	 * When true, the task made by _progressBar dismisses its dialog and cancels itself. Success
	 * polling and both usql failure paths set it.
	 */
	private boolean ifVisible = false;
	/**
	 * Whole rubles of the balance. _BH_1 carries whole hundreds of k into it.
	 */
	private double r = 0;
	/**
	 * Kopecks of the balance, kept below 100 after _BH_1 runs.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private HashMap<String, Object> bup_map = new HashMap<>();
	private String t_BALANCE = "";
	/**
	 * Holds only the most recently scheduled polling task. Cancelling it through this field
	 * reaches that latest task alone.
	 */
	private TimerTask timer;
	private TimerTask timer_2;
	
	private ArrayList<HashMap<String, Object>> history = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> lm_entries = new ArrayList<>();
	/**
	 * Parsed loader response. Only the first record is read.
	 */
	private ArrayList<HashMap<String, Object>> ddr = new ArrayList<>();
	
	private Intent int_index = new Intent();
	private Intent int_deposite = new Intent();
	private Intent int_history = new Intent();
	private Intent int_menu = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private Intent i_telegram = new Intent();
	private Intent i_wallet = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The overridden setContentView also paints the window background black.
		setContentView(R.layout.witdraw);
		// initialize must run first: initializeLogic styles and hides the views that initialize
		// looks up, and starts requests whose listeners it builds.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		main = (LinearLayout) findViewById(R.id.main);
		linear_table_navigation = (LinearLayout) findViewById(R.id.linear_table_navigation);
		vscroll2 = (ScrollView) findViewById(R.id.vscroll2);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview_btn_withdraw = (TextView) findViewById(R.id.textview_btn_withdraw);
		linear41 = (LinearLayout) findViewById(R.id.linear41);
		textview_balance = (TextView) findViewById(R.id.textview_balance);
		linear_balance = (LinearLayout) findViewById(R.id.linear_balance);
		textview_pays = (TextView) findViewById(R.id.textview_pays);
		linear42 = (LinearLayout) findViewById(R.id.linear42);
		t_bank = (TextView) findViewById(R.id.t_bank);
		Lin_bank = (LinearLayout) findViewById(R.id.Lin_bank);
		t_wallet = (TextView) findViewById(R.id.t_wallet);
		Lin_phone = (LinearLayout) findViewById(R.id.Lin_phone);
		Lin_card = (LinearLayout) findViewById(R.id.Lin_card);
		l_pred = (LinearLayout) findViewById(R.id.l_pred);
		t_sum = (TextView) findViewById(R.id.t_sum);
		Lin_sum = (LinearLayout) findViewById(R.id.Lin_sum);
		t_ws = (TextView) findViewById(R.id.t_ws);
		Lin_ws = (LinearLayout) findViewById(R.id.Lin_ws);
		Button_pay = (LinearLayout) findViewById(R.id.Button_pay);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		text_balance = (TextView) findViewById(R.id.text_balance);
		linear43 = (LinearLayout) findViewById(R.id.linear43);
		lb_sbp = (LinearLayout) findViewById(R.id.lb_sbp);
		linear47 = (LinearLayout) findViewById(R.id.linear47);
		lb_card = (LinearLayout) findViewById(R.id.lb_card);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		t_1 = (TextView) findViewById(R.id.t_1);
		t_2 = (TextView) findViewById(R.id.t_2);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		t_3 = (TextView) findViewById(R.id.t_3);
		t_4 = (TextView) findViewById(R.id.t_4);
		imageview21 = (ImageView) findViewById(R.id.imageview21);
		e_bank = (EditText) findViewById(R.id.e_bank);
		imageview19 = (ImageView) findViewById(R.id.imageview19);
		textview12 = (TextView) findViewById(R.id.textview12);
		e_phone = (EditText) findViewById(R.id.e_phone);
		imageview22 = (ImageView) findViewById(R.id.imageview22);
		e_card = (EditText) findViewById(R.id.e_card);
		imageview18 = (ImageView) findViewById(R.id.imageview18);
		textview9 = (TextView) findViewById(R.id.textview9);
		textview_icon_rub = (TextView) findViewById(R.id.textview_icon_rub);
		e_summa = (EditText) findViewById(R.id.e_summa);
		textview13 = (TextView) findViewById(R.id.textview13);
		t_wvs = (TextView) findViewById(R.id.t_wvs);
		textview_btn_pay = (TextView) findViewById(R.id.textview_btn_pay);
		l_comission = (LinearLayout) findViewById(R.id.l_comission);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		textview_comission = (TextView) findViewById(R.id.textview_comission);
		textview_comission_percent = (TextView) findViewById(R.id.textview_comission_percent);
		textview_limit_dep = (TextView) findViewById(R.id.textview_limit_dep);
		textview_limit_deposit_rub = (TextView) findViewById(R.id.textview_limit_deposit_rub);
		// "us" supplies the id, email and password sent with every request. "config" supplies the
		// host that request.php is appended to.
		s_history = getSharedPreferences("s_history", Activity.MODE_PRIVATE);
		Save_Balance = getSharedPreferences("Save_Balance", Activity.MODE_PRIVATE);
		stat = getSharedPreferences("stat", Activity.MODE_PRIVATE);
		withdrawal_sql = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		b_m_sql = new RequestNetwork(this);
		usql = new RequestNetwork(this);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		Button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Every tap starts the full reload-then-send sequence in _Internet_connect2.
				_Internet_connect2();
			}
		});
		
		lb_sbp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A second tap on the selected method clears both selections, resets both
				// backgrounds and hides the whole form.
				if (blb_sbp) {
					blb_sbp = false;
					blb_card = false;
					lb_sbp.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					lb_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					_Gone_view();
				}
				else {
					// Selecting this method deselects the card method and shows the bank and phone
					// rows, with the card row hidden.
					method_with = "СБП";
					blb_sbp = true;
					blb_card = false;
					lb_sbp.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFA7FC00));
					t_1.setTextColor(0xFF0A0A0A);
					t_2.setTextColor(0xFF0A0A0A);
					lb_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					t_bank.setVisibility(View.VISIBLE);
					Lin_bank.setVisibility(View.VISIBLE);
					t_wallet.setVisibility(View.VISIBLE);
					Lin_phone.setVisibility(View.VISIBLE);
					Lin_card.setVisibility(View.GONE);
					l_pred.setVisibility(View.VISIBLE);
					t_sum.setVisibility(View.VISIBLE);
					Lin_sum.setVisibility(View.VISIBLE);
					Button_pay.setVisibility(View.VISIBLE);
					l_comission.setVisibility(View.VISIBLE);
					t_ws.setVisibility(View.VISIBLE);
					Lin_ws.setVisibility(View.VISIBLE);
					// Fee label for this method. The TextWatcher computes no deduction for it.
					textview_comission_percent.setText("0%");
					// Setting the same text again fires the TextWatcher, so t_wvs is recalculated
					// for the newly chosen method. An empty field is left alone.
					if (!e_summa.getText().toString().equals("")) {
						e_summa.setText(e_summa.getText().toString());
					}
				}
			}
		});
		
		lb_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (blb_card) {
					blb_sbp = false;
					blb_card = false;
					lb_sbp.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					lb_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					_Gone_view();
				}
				else {
					// Selecting the card method deselects the other one and shows only the card
					// number row among the recipient fields.
					method_with = "Банковская карта";
					blb_sbp = false;
					blb_card = true;
					lb_sbp.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
					lb_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFA7FC00));
					t_3.setTextColor(0xFF0A0A0A);
					t_4.setTextColor(0xFF0A0A0A);
					t_bank.setVisibility(View.GONE);
					Lin_bank.setVisibility(View.GONE);
					t_wallet.setVisibility(View.VISIBLE);
					Lin_phone.setVisibility(View.GONE);
					Lin_card.setVisibility(View.VISIBLE);
					l_pred.setVisibility(View.VISIBLE);
					t_sum.setVisibility(View.VISIBLE);
					Lin_sum.setVisibility(View.VISIBLE);
					Button_pay.setVisibility(View.VISIBLE);
					l_comission.setVisibility(View.VISIBLE);
					Lin_ws.setVisibility(View.VISIBLE);
					t_ws.setVisibility(View.VISIBLE);
					// Matches the deduction the TextWatcher applies when blb_card is set: 50 plus
					// 1% of the amount.
					textview_comission_percent.setText("50₽+1%");
					if (!e_summa.getText().toString().equals("")) {
						e_summa.setText(e_summa.getText().toString());
					}
				}
			}
		});
		
		// Recomputes the payout preview in t_wvs on every edit of the amount field, using
		// whichever method flag is set at that moment.
		e_summa.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// Requires only that some digit appears somewhere. The whole text is then parsed
				// as a double.
				if (e_summa.getText().toString().matches(".*\\d.*")) {
					// Amounts below 1000 and above 50000 show a range message in t_wvs in place of
					// a payout. The send path re-checks the same bounds.
					if (Double.parseDouble(e_summa.getText().toString()) < 1000) {
						t_wvs.setText("Минимальная сумма вывода 1 000 ₽");
					}
					else {
						if (50000 < Double.parseDouble(e_summa.getText().toString())) {
							t_wvs.setText("Максимальная сумма вывода 50 000 ₽");
						}
						else {
							// The two checks are independent ifs. With no method selected, t_wvs
							// keeps its previous text inside the allowed range.
							if (blb_sbp) {
								// No fee here, so payout equals the amount truncated to whole
								// rubles. For example, 2500.9 shows "2500".
								sum_rec = Double.parseDouble(e_summa.getText().toString());
								t_wvs.setText(String.valueOf((long)(Double.parseDouble(e_summa.getText().toString()))));
							}
							if (blb_card) {
								// For the card method, 2500 gives sum_rec 25 and a payout of 2500
								// - 50 - 25 = 2425. The (long) cast drops any fraction: 1234.56
								// gives 1172.
								sum_rec = Double.parseDouble(e_summa.getText().toString()) / 100;
								t_wvs.setText(String.valueOf((long)(Double.parseDouble(e_summa.getText().toString()) - 50 - sum_rec)));
							}
						}
					}
				}
				else {
					// A text with no digit at all, including an empty field, shows a fixed
					// placeholder.
					t_wvs.setText("0_0");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Maps the server's one-word replies to the withdrawal post onto dialogs. Empty, "[]" or
		// unrecognised replies produce no feedback.
		_withdrawal_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (!_response.equals("[]") && !_response.equals("")) {
					// "nopay" offers a choice. The positive button opens PaymentActivity; the
					// negative one only closes the dialog.
					if (_response.equals("nopay")) {
						com.eltatec.dialogs.SweetQuestionDialog.show(WitdrawActivity.this, "Запрещено", "Вы не пополняли баланс за всё время\nвам запрещено переводить средства другому пользователю",
													"Пополнить", "Закрыть", new com.eltatec.dialogs.SweetQuestionDialog.OnDecisionListener() {
														@Override
														public void onPositive() {
															int_deposite.setClass(getApplicationContext(), PaymentActivity.class);
															startActivity(int_deposite);
														}
														@Override
														public void onNegative() {
														}
													});
					}
					else {
						// "wager" shows a blocking error with a single close button and no
						// follow-up action.
						if (_response.equals("wager")) {
							com.eltatec.dialogs.SweetErrorDialog.show(WitdrawActivity.this, "Запрещено", "Недавно вы пополнили баланс и не отыграли Wager.\nВам запрещено выводить и  переводить средства другому пользователю согласно правил платформы.",
															"Закрыть", null);
						}
						else {
							if (_response.equals("wyes")) {
								// The amount shown is the payout text in t_wvs, not the typed
								// amount. For the card method, that is the value after the fee.
								com.eltatec.dialogs.SweetSuccessDialog.show(WitdrawActivity.this, "Поздравляем", "Заявка на вывод создана\n"
													.concat("Сумма ".concat(t_wvs.getText().toString().concat(" ₽"))), "Отлично", new com.eltatec.dialogs.SweetSuccessDialog.OnConfirmListener() {
														@Override
														public void onConfirm() {
															i_wallet.setClass(getApplicationContext(), WalletActivity.class);
															startActivity(i_wallet);
														}
													});
								// Reloads the balance so the label reflects the withdrawal. It
								// runs without the loading dialog or a poller.
								_reload();
							}
						}
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// Shows the message text passed to the error callback. No dialog or polling state
				// is touched here.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		_b_m_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		_usql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// A "[]" reply leaves BH_ACTIVED unchanged, so any poller keeps waiting and the
				// loading dialog stays up.
				if (!_response.equals("[]")) {
					try {
						ddr = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// The balance is applied only when the first record's id equals the stored
						// user id. Otherwise r, k and BH_ACTIVED stay as they were.
						if (ddr.get(0).get("id").toString().equals(us.getString("id", ""))) {
							// The "rub" and "kop" values are parsed as doubles. Gson maps JSON
							// numbers to Double, so toString gives text like "1200.0" that parses
							// back.
							r = Double.parseDouble(ddr.get(0).get("rub").toString());
							k = Double.parseDouble(ddr.get(0).get("kop").toString());
							_BH_1();
						}
					} catch (Exception e) {
						timer.cancel();
						ifVisible = true;
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// A network failure is handled like a bad response: the poller stops, the dialog
				// closes and the error text is shown.
				timer.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	/**
	 * The order matters: fonts and backgrounds are applied, the form is hidden, both selections
	 * are cleared, and only then does the balance load start behind the loading dialog.
	 */
	private void initializeLogic() {
		_Text_UI();
		_UI();
		_Gone_view();
		_Starter_block();
		_Internet_connect();
	}
	/**
	 * Back opens WalletActivity and finishes this screen, instead of returning to whatever
	 * launched it.
	 */
	@Override
	public void onBackPressed() {
		i_wallet.setClass(getApplicationContext(), WalletActivity.class);
		startActivity(i_wallet);
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops every task still queued on the shared timer, including pollers that never saw
		// BH_ACTIVED become 1.
		_timer.cancel();
	}
	/**
	 * Each call loads its typeface anew from the app assets. Labels and inputs use the bold face;
	 * the four method caption texts use the normal face.
	 */
	public void _Text_UI() {
		
		textview_btn_withdraw.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_pays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_wallet.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_phone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_icon_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_summa.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_comission.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_comission_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_limit_dep.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_limit_deposit_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_bank.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_card.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_ws.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_wvs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_bank.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t_3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		t_4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	/**
	 * The inline GradientDrawable subclass adds getIns(radius, color), which sets the corner
	 * radius and fill and returns the drawable itself, so each background fits in one expression.
	 * The accent fill used on the pay button is the same colour the click handlers give a selected
	 * method.
	 */
	public void _UI() {
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFEEEEEE));
		linear_balance.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		lb_sbp.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		lb_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		Lin_phone.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		Lin_bank.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		Lin_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		Lin_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		Button_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		e_card.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		e_bank.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		e_summa.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		e_phone.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		linear_table_navigation.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF000000));
		Lin_ws.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
	}
	
	public void _Extra() {
	}
	
	public void _convertToBottomSheet() {
	}
	
	/**
	 * Hides every form row. It runs at startup and when a method is deselected; each selection
	 * handler then re-shows its own subset.
	 */
	public void _Gone_view() {
		t_bank.setVisibility(View.GONE);
		Lin_bank.setVisibility(View.GONE);
		t_wallet.setVisibility(View.GONE);
		Lin_phone.setVisibility(View.GONE);
		Lin_card.setVisibility(View.GONE);
		l_pred.setVisibility(View.GONE);
		t_sum.setVisibility(View.GONE);
		Lin_sum.setVisibility(View.GONE);
		Button_pay.setVisibility(View.GONE);
		l_comission.setVisibility(View.GONE);
		t_ws.setVisibility(View.GONE);
		Lin_ws.setVisibility(View.GONE);
	}
	
	/**
	 * Clears both method flags so no method counts as chosen until the user taps one.
	 */
	public void _Starter_block() {
		blb_sbp = false;
		blb_card = false;
	}
	
	public void _Internet_connect() {
		// Reset before sending so the poller below waits for this request's result, not an earlier
		// one.
		BH_ACTIVED = 0;
		_progressBar();
		usql_map = new HashMap<>();
		// The start-up and reload requests identify the user under "user_id". The pay flow sends
		// the same value under "id".
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		usql_map.put("sft", "loader");
		usql.setParams(usql_map, 0);
		usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
		usql_map.clear();
		// Runs every 300 ms on the UI thread. Once _BH_1 has set BH_ACTIVED, it cancels itself and
		// sets ifVisible so the loading dialog closes.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							timer.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(timer, 0, 300);
	}
	
	/**
	 * Shows a loading dialog that cannot be cancelled and resets ifVisible to false. A 50 ms
	 * watcher then dismisses the dialog once some other code sets ifVisible to true.
	 */
	public void _progressBar() {
		AlertDialog dialog = com.eltatec.dialogs.LoadingSpinnerDialog.show(WitdrawActivity.this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		ifVisible = false;
		// The dialog is captured as a local, so each watcher dismisses only the dialog it was
		// created with.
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
		_timer.scheduleAtFixedRate(timer_2, 0, 50);
	}
	
	/**
	 * Normalises the balance and formats it as rubles.kopecks. With r = 10 and k = 250,
	 * divided_index is "2", so r becomes 12 and k becomes 50, giving "12.50 ₽". With r = 5 and k =
	 * 7, the else branch pads a zero, giving "5.07 ₽". Setting BH_ACTIVED last releases any
	 * waiting poller.
	 */
	public void _BH_1() {
		
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (Double.parseDouble(divided_index) * 100);
		}
		if (k > 9) {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)).concat(" ₽")));
		}
		else {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)).concat(" ₽"))));
		}
		text_balance.setText("RUB ( ".concat(t_BALANCE.concat(" )")));
		BH_ACTIVED = 1;
	}
	
	/**
	 * Scales the view from 90% to full size over 300 ms, pivoting at half its width and 70% of its
	 * height. fillAfter keeps the end state.
	 */
	public void _CLICK(final View _view) {
		
		ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
			ScaleAnimation.RELATIVE_TO_SELF,
			0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f); 
		anim.setDuration(300); 
		anim.setFillAfter(true); 
		_view.startAnimation(anim);
	}
	
	
	/**
	 * Builds a rounded fill with a stroke, wrapped in a ripple of the _pressed colour. The stroke
	 * colour is accepted with or without a leading '#', because any '#' is stripped and one is
	 * re-added. _focus and _pressed go to Color.parseColor unchanged, which throws
	 * IllegalArgumentException on text it cannot parse.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		android.content.res.ColorStateList RE = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.parseColor(_pressed) });
		android.graphics.drawable.RippleDrawable ripdrb = new android.graphics.drawable.RippleDrawable(RE, GG, null);
		_view.setBackground(ripdrb);
	}
	
	
	/**
	 * Pay flow: reload the balance, wait for it, validate the form against that balance, then send
	 * the withdrawal.
	 */
	public void _Internet_connect2() {
		BH_ACTIVED = 0;
		ScaleAnimation anim2 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
			ScaleAnimation.RELATIVE_TO_SELF,
			0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f); 
		anim2.setDuration(100); 
		anim2.setFillAfter(true); 
		// Short 100 ms press-feedback scale on the pay button.
		Button_pay.startAnimation(anim2);
		_progressBar();
		// Every 300 ms tick re-sends the loader request and then checks BH_ACTIVED. A tick can
		// only see a result from an earlier tick's request, so the first tick just sends. Once the
		// flag is 1, the task stops itself and validates.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						usql_map = new HashMap<>();
						usql_map.put("id", us.getString("id", ""));
						usql_map.put("email", us.getString("email", ""));
						usql_map.put("password", us.getString("password", ""));
						usql_map.put("sft", "loader");
						usql.setParams(usql_map, 0);
						usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
						usql_map.clear();
						if (BH_ACTIVED == 1) {
							timer.cancel();
							ifVisible = true;
							// The pay button is visible only while a method is selected, so
							// normally exactly one of the two branches runs. Each failed check
							// shows a message and sends nothing.
							if (blb_sbp) {
								if (e_summa.getText().toString().matches(".*\\d.*")) {
									if (Double.parseDouble(e_summa.getText().toString()) >= 1000) {
										if (50000 >= Double.parseDouble(e_summa.getText().toString())) {
											if (!e_bank.getText().toString().equals("")) {
												if (!e_phone.getText().toString().equals("")) {
													// Compares the balance in rubles with the typed
													// amount. For example, r = 1200 and k = 50 give
													// 1200.5, so 1200 passes and 1201 reports
													// insufficient funds.
													if ((r * 100 + k) / 100 < Double.parseDouble(e_summa.getText().toString())) {
														SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
													}
													else {
														calendar.setTimeInMillis(System.currentTimeMillis());
														withdrawal_map = new HashMap<>();
														withdrawal_map.put("user_id", us.getString("id", ""));
														// w_rub carries the payout preview from t_wvs, not
														// the typed amount. Both branches reach this point
														// only after the 1000–50000 checks, the same bounds
														// for which the watcher writes a number.
														withdrawal_map.put("w_rub", String.valueOf((long)(Double.parseDouble(t_wvs.getText().toString()))));
														withdrawal_map.put("TOKEN_w", "YOUR_WITHDRAW_TOKEN");
														withdrawal_map.put("method_w", method_with);
														withdrawal_map.put("status_w", "0");
														// The request time goes as epoch milliseconds in
														// string form.
														withdrawal_map.put("unix_conclusion", String.valueOf(calendar.getTimeInMillis()));
														// For this method, req_w carries the phone number
														// and bank_w the typed bank name.
														withdrawal_map.put("req_w", e_phone.getText().toString());
														withdrawal_map.put("bank_w", e_bank.getText().toString());
														withdrawal_map.put("sft", "function");
														withdrawal_map.put("funsft", "withdrawal");
														withdrawal_sql.setParams(withdrawal_map, 0);
														withdrawal_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _withdrawal_sql_request_listener);
														withdrawal_map.clear();
													}
												}
												else {
													SketchwareUtil.showMessage(getApplicationContext(), "Не указан номер телефона");
												}
											}
											else {
												SketchwareUtil.showMessage(getApplicationContext(), "Не указан банк");
											}
										}
										else {
											SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
										}
									}
									else {
										SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
								}
							}
							// The card branch checks the amount and balance the same way, but
							// requires only the card number field.
							if (blb_card) {
								if (e_summa.getText().toString().matches(".*\\d.*")) {
									if (Double.parseDouble(e_summa.getText().toString()) >= 1000) {
										if (50000 >= Double.parseDouble(e_summa.getText().toString())) {
											if (!e_card.getText().toString().equals("")) {
												if ((r * 100 + k) / 100 < Double.parseDouble(e_summa.getText().toString())) {
													SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
												}
												else {
													calendar.setTimeInMillis(System.currentTimeMillis());
													withdrawal_map = new HashMap<>();
													withdrawal_map.put("user_id", us.getString("id", ""));
													// Here the payout is the amount minus 50 minus 1%,
													// as computed by the TextWatcher.
													withdrawal_map.put("w_rub", String.valueOf((long)(Double.parseDouble(t_wvs.getText().toString()))));
													withdrawal_map.put("TOKEN_w", "YOUR_WITHDRAW_TOKEN");
													withdrawal_map.put("method_w", method_with);
													withdrawal_map.put("status_w", "0");
													withdrawal_map.put("unix_conclusion", String.valueOf(calendar.getTimeInMillis()));
													// For the card method, req_w carries the card number
													// and bank_w a fixed card label.
													withdrawal_map.put("req_w", e_card.getText().toString());
													withdrawal_map.put("bank_w", "Карта");
													withdrawal_map.put("sft", "function");
													withdrawal_map.put("funsft", "withdrawal");
													withdrawal_sql.setParams(withdrawal_map, 0);
													withdrawal_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _withdrawal_sql_request_listener);
													withdrawal_map.clear();
												}
											}
											else {
												SketchwareUtil.showMessage(getApplicationContext(), "Не указан номер карты");
											}
										}
										else {
											SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
										}
									}
									else {
										SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме вывода");
								}
							}
						}
					}
				});
			}
		};
		// Starts immediately and repeats every 300 ms until the balance arrives, a response
		// failure cancels it, or onDestroy cancels the timer.
		_timer.scheduleAtFixedRate(timer, 0, 300);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	private void superFinish() {
		super.finish();
	}
	
	/**
	 * Every layout set through this activity gets a black window background.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		
	}
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
		
	}
	
	/**
	 * Sends the same loader request as _Internet_connect, without a dialog or poller. The usql
	 * listener still updates r, k and the balance label, and sets BH_ACTIVED.
	 */
	public void _reload() {
		usql_map = new HashMap<>();
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		usql_map.put("sft", "loader");
		usql.setParams(usql_map, 0);
		usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
		usql_map.clear();
	}
	
	/**
	 * Draws a white centre circle, a circle that grows from it while fading, and up to four
	 * orbiting circles whose trailing members lag the leader. A self-reposting runnable advances
	 * one shared time counter per frame while the window is not GONE.
	 */
	public static class UberProgressView extends View {

	    //Animation constants
	    private static final float    TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
	    private static final int      MAX_FADING_CIRCLE_ALPHA            = 100;
	    /**
	     * Length of one cycle in counter units. The counter advances 5 per frame, so a cycle is 90
	     * frames, about 1.44 s at the 16 ms repost delay, plus drawing time.
	     */
	    private static final int      TOTAL_ANIMATION_TIME               = 450;
	    private static final String   CIRCLE_COLOR                       = "#FFFFFF";
	    private static final String   TAG = UberProgressView.class.getSimpleName();

	    //Paints for the stationary, growing and orbiting circles
	    private final Paint        mPaintStationaryCircle   = new Paint();
	    private final Paint        mPaintGrowingFadingCircle= new Paint();
	    private final Paint        mPaintOrbitingCircle1    = new Paint();
	    private final Paint        mPaintOrbitingCircle2    = new Paint();
	    private final Paint        mPaintOrbitingCircle3    = new Paint();
	    private final Paint        mPaintOrbitingCircle4    = new Paint();

	    //Radii of the circles
	    private float   rStationary;
	    /**
	     * Radius of the growing circle, rising from 0 to 4 × rStationary (48) across a cycle and
	     * reset to 0 at its end.
	     */
	    private float   rStationaryGF;
	    private float   rOrbiting;

	    //Stores the alpha
	    private int     fadingCircleAlpha = 255;
	    /**
	     * Angles in degrees by which the second, third and fourth orbiting circles trail the
	     * leading one.
	     */
	    private float   movementFactor1;
	    private float   movementFactor2;
	    private float   movementFactor3;

	    //Stores the colors of the circles
	    private int stationaryCircleColor;
	    private int fadingCircleColor;
	    private int oribitingCircleColor;

	    //Stores the coordinates for the center of the View
	    private float cXStationary;
	    /**
	     * View centre, recomputed in onSizeChanged. Both the stationary circle and the orbit are
	     * drawn around it.
	     */
	    private float cYStationary;

	    //Drives the animation frames
	    private RefreshViewRunnable refreshViewRunnable;

	    //Stores data related to animation values
	    private float theta;
	    //Controls the direction of rotation, 0: Clockwise, 1: Anti-Clockwise
	    private int   roationDirection;
	    /**
	     * Orbit radius, set once to 4 × rStationary, which is 48 with the fixed radius of 12.
	     */
	    private float orbitPathDistanceFromCenter;
	    /**
	     * Frame counter running from 0 up to TOTAL_ANIMATION_TIME, then wrapping to 0.
	     */
	    private float currentAnimationTime;
	    /**
	     * Progress through the current cycle: counter divided by TOTAL_ANIMATION_TIME, from 0 to
	     * 1.
	     */
	    private float delta;

	    /**
	     * Inflates this View from the given XML resource.
	     */
	    public UberProgressView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context, attrs);
	    }

	    public UberProgressView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(context, attrs);
	    }

	    /**
	     * This code-only constructor uses the other init, which sets rOrbiting directly to
	     * rStationary/2. It leaves roationDirection at its default of 0.
	     */
	    public UberProgressView(Context context) {
	        super(context);
	        init();
	    }

	    /**
	     * Initializes the View, and assigns value to various fields
	     */
	    private void init(Context context, AttributeSet attrs) {
	        stationaryCircleColor   = Color.parseColor(CIRCLE_COLOR);
	        fadingCircleColor       = Color.parseColor(CIRCLE_COLOR);
	        oribitingCircleColor    = Color.parseColor(CIRCLE_COLOR);
	        roationDirection        = 0;
	        rStationary             = 12;
	        // rStationary/3 is 4, which is below 6, so rOrbiting becomes rStationary/2 = 6, the
	        // same as the other init.
	        rOrbiting               = (rStationary/3) < 6 ? rStationary/2 : 6;
	        setupColorPallets();
	        setupInitialValuesForAnimation();
	    }

	    /**
	     * Initializes the View, and assigns value to various fields
	     */
	    private void init() {
	        stationaryCircleColor   = Color.parseColor(CIRCLE_COLOR);
	        fadingCircleColor       = Color.parseColor(CIRCLE_COLOR);
	        oribitingCircleColor    = Color.parseColor(CIRCLE_COLOR);
	        rStationary             = 12;
	        rOrbiting               = rStationary/2;
	        setupColorPallets();
	        setupInitialValuesForAnimation();
	    }

	    private void setupInitialValuesForAnimation() {
	        // Sizes derive from rStationary, so changing that one radius scales the orbit with it.
	        orbitPathDistanceFromCenter = rStationary  * 4;
	    }

	    /**
	     * Sets up the colors that will be used throughout the View
	     */
	    private void setupColorPallets() {
	        mPaintGrowingFadingCircle.setColor(fadingCircleColor);
	        mPaintGrowingFadingCircle.setAntiAlias(true);

	        mPaintStationaryCircle.setColor(stationaryCircleColor);
	        mPaintStationaryCircle.setAntiAlias(true);

	        mPaintOrbitingCircle1.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle1.setAntiAlias(true);

	        mPaintOrbitingCircle2.setColor(oribitingCircleColor);
	        // The trailing orbiting circles step down in alpha, 191, 127 and 64, so each follower
	        // is fainter than the one ahead.
	        mPaintOrbitingCircle2.setAlpha(191);
	        mPaintOrbitingCircle2.setAntiAlias(true);

	        mPaintOrbitingCircle3.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle3.setAlpha(127);
	        mPaintOrbitingCircle3.setAntiAlias(true);

	        mPaintOrbitingCircle4.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle4.setAlpha(64);
	        mPaintOrbitingCircle4.setAntiAlias(true);
	    }

	    /**
	     * Executes whenever the size of the View changes, we calculate the center coordinates here
	     * and store it in cXStationary and cYStationary
	     */
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	        // Integer division truncates before the value is stored as a float, so a width of 101
	        // puts the centre at 50.
	        cXStationary = w/2;
	        cYStationary = h/2;
	    }

	    /**
	     * Overrides onDraw() from View, very important method responsible for drawing every thing!
	     */
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        canvas.drawCircle(cXStationary, cYStationary, rStationary,   mPaintStationaryCircle);
	        canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
	        // Alpha is applied after this frame's growing circle is drawn, so each value takes
	        // effect on the next frame.
	        mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
	        drawCircle(canvas, theta, mPaintOrbitingCircle1);
	        // theta runs from -90 to 270 per cycle. The followers appear only once the leader
	        // passes 15, 30 and 45 degrees, and since theta never exceeds 270, their upper limits
	        // only drop them on the final frame.
	        if(theta > 15 && theta < 270)
	        drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
	        if(theta > 30 && theta < 315)
	        drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
	        if(theta > 45 && theta < 350)
	        drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
	    }

	    @Override
	    protected void onWindowVisibilityChanged(int visibility) {
	        super.onWindowVisibilityChanged(visibility);

	        // GONE stops the loop. Any other visibility removes the old runnable before posting a
	        // fresh one, so only one chain of frames runs at a time.
	        if(View.GONE == visibility) {
	            removeCallbacks(refreshViewRunnable);
	        } else {
	            removeCallbacks(refreshViewRunnable);
	            refreshViewRunnable = new RefreshViewRunnable();
	            post(refreshViewRunnable);
	        }
	    }

	    /**
	     * Each run advances the counter, recomputes every animated value, requests a redraw and
	     * reposts itself 16 ms later.
	     */
	    private class RefreshViewRunnable implements Runnable {

	        @Override
	        public void run() {
	            synchronized (UberProgressView.this) {
	                // The counter is only ever increased or reset to 0 in this view, so this
	                // branch always runs.
	                if (currentAnimationTime >= 0) {
	                    currentAnimationTime += 5; //Increase counter by 5
	                    // At counter 225, delta is 0.5, giving rStationaryGF 24, fadingCircleAlpha
	                    // 50 and theta 90, the bottom of the orbit.
	                    delta                 = currentAnimationTime / TOTAL_ANIMATION_TIME;
	                    rStationaryGF         = 4 * rStationary * delta;
	                    // At the end of a cycle the counter returns to 0, but this frame still
	                    // uses delta of 1, so theta is 270 and alpha is 0.
	                    if(delta >= 1) {
	                        currentAnimationTime  = 0;
	                        rStationaryGF = 0;
	                    }
	                    fadingCircleAlpha   = 100 -(int)(delta * 100);
	                    theta               = (delta) * 360 - 90;
	                    // Below delta 0.9 the lag shrinks slowly. For 15 degrees, the lag goes
	                    // from 15 at the start to 10.5 at 0.9. From 0.9 the trail formula takes
	                    // over, giving about 0.56 at 0.9 and 0.94 at 1, so the followers snap up
	                    // behind the leader before the cycle restarts.
	                    if(delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
	                        movementFactor1     = getLagFactor(15);
	                        movementFactor2     = getLagFactor(30);
	                        movementFactor3     = getLagFactor(45);
	                    } else {
	                        movementFactor1     = getTrailFactor(15);
	                        movementFactor2     = getTrailFactor(30);
	                        movementFactor3     = getTrailFactor(45);
	                    }
	                    invalidate();
	                    postDelayed(this, 16);
	                }
	            }
	        }
	    }

	    /**
	     * Converts the orbit angle to a point on the circle of radius orbitPathDistanceFromCenter.
	     * With direction 0 and screen y growing downward, theta -90 puts the circle straight above
	     * the centre and increasing theta moves it clockwise. The other direction swaps sin and
	     * cos, mirroring the path across the diagonal.
	     */
	    private void drawCircle(Canvas canvas, float theta, Paint paint) {
	        double thetaPrime   = Math.toRadians(theta);
	        float x, y;
	        if(roationDirection == 0) {
	            x = cXStationary + orbitPathDistanceFromCenter * (float)Math.cos(thetaPrime);
	            y = cYStationary + orbitPathDistanceFromCenter * (float)Math.sin(thetaPrime);
	        } else {
	            x = cXStationary + orbitPathDistanceFromCenter * (float)Math.sin(thetaPrime);
	            y = cYStationary + orbitPathDistanceFromCenter * (float)Math.cos(thetaPrime);
	        }
	        canvas.drawCircle(x, y, rOrbiting, paint);
	    }

	    /**
	     * Lag that starts at the given degrees and shrinks by a third of them over a full cycle.
	     * For 30 degrees at delta 0.5, it returns 25.
	     */
	    private float getLagFactor(float degrees) {
	        return degrees - (delta * (degrees/3));
	    }

	    /**
	     * Small trail used near the cycle's end. For 45 degrees at delta 0.95, it returns (171 -
	     * 135) / 16 = 2.25.
	     */
	    private float getTrailFactor(float degrees) {
	        return ((4 * degrees * delta) - (3 * degrees))/16;
	    }

	}

}
