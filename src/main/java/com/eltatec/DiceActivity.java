/*
 * Runs a dice betting screen where the player sets a stake and a chance from 1 to 90, then bets
 * that a number from 0 to 999999 falls low ("less") or high ("more"), while the balance is kept in
 * step with a server through POST requests to one host endpoint. A round is a chain of steps:
 * reload the balance, write it back, check and send the stake, draw the number, load the pool,
 * book the win or the loss, and send the commission. Each step starts from the previous request's
 * success callback, and each step's error callback resends that same step. All steps share the
 * balance fields r and k, the live inputs BS, WS, sr, sk, int_less and int_more, their per-round
 * game_ copies, and the ACTIVE_GAME and BH_ACTIVED gates. A Timer keeps a loading dialog up until
 * the first balance sync ends, and a nested View draws an animated spinner.
 */
package com.eltatec;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity instance owns every request object, its listener and all round fields. The
 * listeners are created in initialize, so no request may be started before initialize has run;
 * initializeLogic depends on that when it starts the first sync.
 */
public class DiceActivity extends AppCompatActivity {
	
	/**
	 * Single Timer shared by the dialog-dismiss task and the sync poll. It is cancelled in
	 * onDestroy, and java.util.Timer throws IllegalStateException when a task is scheduled on it
	 * after that.
	 */
	private Timer _timer = new Timer();
	
	private TimerTask BH_ACTIVE_GAME;
	private TimerTask TIMER;
	private TimerTask TIMER_2;
	private TimerTask time_conclus;
	private TimerTask time_dialog;
	private TimerTask time_stop;
	
	/**
	 * Whole part of the balance. It is loaded from the server's "rub" value, lowered by the stake
	 * in _Stake, raised by a win's game_sr, sent back as the "rub" parameter of balance updates,
	 * and used by the stake-max button.
	 */
	private double r = 0;
	/**
	 * Hundredths part of the balance. Every path that sends it first carries amounts above 99 into
	 * r, so k 245 becomes r + 2 and k 45 before it goes out.
	 */
	private double k = 0;
	/**
	 * Parameter map reused for the opening loader request and for the "load pool" request, both
	 * when it is first sent and when it is resent.
	 */
	private HashMap<String, Object> usql_map = new HashMap<>();
	/**
	 * Stake taken from edit_sum. It is 0 while either input is empty or the stake is cleared for
	 * being below 1, and both bet buttons refuse to start a round while it is 0.
	 */
	private double BS = 0;
	/**
	 * Result of _Chek_Stake: 1 when r covers game_BS and 0 otherwise. _Stake sends the stake only
	 * when this is 1.
	 */
	private double chek = 0;
	private HashMap<String, Object> bup_map = new HashMap<>();
	/**
	 * Scratch values for carrying hundredths into the whole part. The quotient is truncated by
	 * going through a long and back to a string, so k 199 gives "1", not 1.99.
	 */
	private String divided_index = "";
	private double divided_index_k = 0;
	/**
	 * Balance text built by the formatting blocks, shown with " ₽" appended.
	 */
	private String t_BALANCE = "";
	/**
	 * Number shown as the roll. It is drawn over 0..999999 once the stake is accepted, and drawn
	 * again inside the losing range when the pool check rules out a win.
	 */
	private double dice_index = 0;
	/**
	 * Side picked for the running round, "less" or "more". The pool reply handler branches on this
	 * exact string.
	 */
	private String Button_LM = "";
	/**
	 * Upper bound of the low range and lower bound of the high range, both set by _CNI from the
	 * chance. Chance 50 gives 499999 and 500000, so every roll falls in exactly one range.
	 */
	private double int_less = 0;
	private double int_more = 0;
	/**
	 * Bounds of the losing range that a redrawn roll is taken from when the pool check fails.
	 */
	private double loos_min = 0;
	private double loos_max = 0;
	/**
	 * Set to sr + 1 whenever both inputs are valid. Its round copy game_WS is compared with the
	 * pool's whole part to decide whether a win can be paid.
	 */
	private double WS = 0;
	/**
	 * Pool figures parsed from the "rub" and "kop" fields of the pool reply. Only pr takes part in
	 * the decision.
	 */
	private double pr = 0;
	private double pk = 0;
	/**
	 * Set to 1 on the branch where a win can be paid and to 0 on the forced-loss branch. It is
	 * written here but not read anywhere in this class.
	 */
	private double result_win = 0;
	/**
	 * Possible-win text built by _RPW, with a two-digit hundredths part and " ₽" appended.
	 */
	private String WSS = "";
	/**
	 * Commission figures sent with the "cps" request: game_BS split by 100, so a stake of 250
	 * gives cr 2 and ck 50.
	 */
	private double cr = 0;
	private double ck = 0;
	private HashMap<String, Object> CPS_map = new HashMap<>();
	/**
	 * Possible payout for the current inputs, split into a whole part and a hundredths part. _RPW
	 * sets them and _BM_2 keeps sk below 100.
	 */
	private double sr = 0;
	private double sk = 0;
	/**
	 * Win figures for the rpm request, recomputed by _rpm_norm from the frozen payout just before
	 * each send or resend.
	 */
	private long _normWr = 0;
	private long _normWk = 0;
	private double CP = 0;
	private String CNI_less = "";
	private String CNI_more = "";
	private double FDA_conclus = 0;
	/**
	 * 1 while a round is running. It blocks the bet buttons and every stake and chance button. It
	 * returns to 0 on the commission reply "CPS y", on every early exit of a round, and in the
	 * sync poll of _Internet_connect.
	 */
	private double ACTIVE_GAME = 0;
	private HashMap<String, Object> rpm_map = new HashMap<>();
	private HashMap<String, Object> rpp_map = new HashMap<>();
	/**
	 * 0 until a balance sync has gone through, and the bet buttons require it to be 1. _BH_1,
	 * _BH_2 and _BH_3, the rp-m success and the bup success set it, and TIMER_2 polls it.
	 */
	private double BH_ACTIVED = 0;
	/**
	 * Signal for the TIMER task to dismiss the loading dialog. _progressBar clears it, and the
	 * sync poll or a sync error sets it.
	 */
	private boolean ifVisible = false;
	private double BH_CHEK = 0;
	private HashMap<String, Object> chek_map = new HashMap<>();
	private HashMap<String, Object> cheker2_map = new HashMap<>();
	/**
	 * Chance taken from edit_change, kept in step with the field by both text watchers.
	 */
	private double CH = 0;
	/**
	 * Thousands part and last three digits of r, used to put a space into balances of 1000 and
	 * more.
	 */
	private double r_k = 0;
	private double view_rub = 0;
	/**
	 * Per-round copies filled by _Keep_round. Every request and result check inside a round reads
	 * these rather than the live fields.
	 */
	private double game_BS = 0;
	private double game_WS = 0;
	private double game_sr = 0;
	private double game_sk = 0;
	private double game_less = 0;
	private double game_more = 0;
	
	/**
	 * Parsed loader reply, a JSON array of maps. Only the first entry's "id", "rub" and "kop" are
	 * read.
	 */
	private ArrayList<HashMap<String, Object>> brk = new ArrayList<>();
	/**
	 * Parsed pool reply. The first entry is checked for an "error" key before its "rub" and "kop"
	 * are read.
	 */
	private ArrayList<HashMap<String, Object>> pool = new ArrayList<>();
	
	private LinearLayout index;
	private LinearLayout header;
	private LinearLayout main_dice;
	private LinearLayout linear37;
	private LinearLayout l_logo;
	private LinearLayout linear30;
	private LinearLayout l_hdr;
	private ImageView imageview1;
	private TextView tb_1;
	private ImageView i_logo;
	private LinearLayout lin_bar_pay;
	private TextView text_balance;
	private TextView button_pay;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear7;
	private LinearLayout linear9;
	private LinearLayout linear14;
	private LinearLayout linear8;
	private LinearLayout linear36;
	private ImageView imageview2;
	private TextView text_name_main;
	private TextView text_rtp;
	private LinearLayout main_possible_win;
	private TextView text_possible_wining;
	private TextView text_comment;
	private LinearLayout linear6;
	private LinearLayout linear40;
	private LinearLayout linear15;
	private LinearLayout main_smaller_numbers;
	private LinearLayout main_large_numbers;
	private TextView text_smaller_numbers;
	private TextView text_large_numbers;
	private TextView t_comment;
	private ProgressBar progressbar1;
	private LinearLayout btn_less;
	private LinearLayout btn_more;
	private TextView text_btn_less;
	private TextView text_btn_more;
	private TextView text_sum;
	private LinearLayout lin_sum;
	private LinearLayout btn_sum_min;
	private LinearLayout btn_sum_x2;
	private LinearLayout edt_sum;
	private LinearLayout btn_sum_div2;
	private LinearLayout btn_sum_max;
	private TextView text_sum_min;
	private TextView text_sum_x2;
	private EditText edit_sum;
	private TextView text_sum_div2;
	private TextView text_sum_max;
	private TextView text_chance;
	private LinearLayout lin_chance;
	private LinearLayout btn_chance_min;
	private LinearLayout btn_chance_x2;
	private LinearLayout edt_chance;
	private LinearLayout btn_chance_div2;
	private LinearLayout btn_chance_max;
	private TextView text_chance_min;
	private TextView text_chance_x2;
	/**
	 * Chance input, 1 to 90. Its watcher keeps CH, the two ranges and the possible win in step
	 * with it.
	 */
	private EditText edit_change;
	private TextView text_chance_div2;
	private TextView text_chance_max;
	private LinearLayout linear38;
	private LinearLayout body;
	
	private SharedPreferences s;
	private SharedPreferences ps;
	/**
	 * Stored login data. Requests read "id", "email" and "password" from it, with "" when a key is
	 * missing.
	 */
	private SharedPreferences us;
	/**
	 * Each RequestNetwork object is paired with exactly one listener. A listener's error handler
	 * resends on that same object, so each step retries on its own without restarting the round.
	 */
	private RequestNetwork CPS_sql;
	private RequestNetwork.RequestListener _CPS_sql_request_listener;
	private RequestNetwork conclus_sql;
	private RequestNetwork.RequestListener _conclus_sql_request_listener;
	private RequestNetwork BH3_sql;
	private RequestNetwork.RequestListener _BH3_sql_request_listener;
	private RequestNetwork rp_p_sql;
	private RequestNetwork.RequestListener _rp_p_sql_request_listener;
	private RequestNetwork rp_m_sql;
	private RequestNetwork.RequestListener _rp_m_sql_request_listener;
	private RequestNetwork usql;
	private RequestNetwork.RequestListener _usql_request_listener;
	private RequestNetwork bup;
	private RequestNetwork.RequestListener _bup_request_listener;
	private RequestNetwork Chek_stake_on_sql;
	private RequestNetwork.RequestListener _Chek_stake_on_sql_request_listener;
	private RequestNetwork Cheker_2;
	private RequestNetwork.RequestListener _Cheker_2_request_listener;
	private SharedPreferences s_v;
	private SharedPreferences server;
	/**
	 * Source of the "host" string. Every request goes to that host with "request.php" appended.
	 */
	private SharedPreferences config;
	
	/**
	 * Intents reused for navigation; setClass is called before every startActivity.
	 */
	private Intent int_index = new Intent();
	private Intent int_payment = new Intent();
	private Intent int_v_flexgames = new Intent();
	private Intent i_menu = new Intent();
	
	/**
	 * Order matters here: initialize binds the views and builds the listeners that the first sync
	 * request, started from initializeLogic, already needs.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.dice);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds views and preferences, creates one RequestNetwork per request step, and builds all
	 * click handlers, text watchers and request listeners. Nothing is sent from here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		index = findViewById(R.id.index);
		
		header = findViewById(R.id.header);
		
		main_dice = findViewById(R.id.main_dice);
		
		linear37 = findViewById(R.id.linear37);
		
		l_logo = findViewById(R.id.l_logo);
		
		linear30 = findViewById(R.id.linear30);
		
		l_hdr = findViewById(R.id.l_hdr);
		
		imageview1 = findViewById(R.id.imageview1);
		
		tb_1 = findViewById(R.id.tb_1);
		
		i_logo = findViewById(R.id.i_logo);
		
		lin_bar_pay = findViewById(R.id.lin_bar_pay);
		
		text_balance = findViewById(R.id.text_balance);
		
		button_pay = findViewById(R.id.button_pay);
		
		linear4 = findViewById(R.id.linear4);
		
		linear5 = findViewById(R.id.linear5);
		
		linear7 = findViewById(R.id.linear7);
		
		linear9 = findViewById(R.id.linear9);
		
		linear14 = findViewById(R.id.linear14);
		
		linear8 = findViewById(R.id.linear8);
		
		linear36 = findViewById(R.id.linear36);
		
		imageview2 = findViewById(R.id.imageview2);
		
		text_name_main = findViewById(R.id.text_name_main);
		
		text_rtp = findViewById(R.id.text_rtp);
		
		main_possible_win = findViewById(R.id.main_possible_win);
		
		text_possible_wining = findViewById(R.id.text_possible_wining);
		
		text_comment = findViewById(R.id.text_comment);
		
		linear6 = findViewById(R.id.linear6);
		
		linear40 = findViewById(R.id.linear40);
		
		linear15 = findViewById(R.id.linear15);
		
		main_smaller_numbers = findViewById(R.id.main_smaller_numbers);
		
		main_large_numbers = findViewById(R.id.main_large_numbers);
		
		text_smaller_numbers = findViewById(R.id.text_smaller_numbers);
		
		text_large_numbers = findViewById(R.id.text_large_numbers);
		
		t_comment = findViewById(R.id.t_comment);
		
		progressbar1 = findViewById(R.id.progressbar1);
		
		btn_less = findViewById(R.id.btn_less);
		
		btn_more = findViewById(R.id.btn_more);
		
		text_btn_less = findViewById(R.id.text_btn_less);
		
		text_btn_more = findViewById(R.id.text_btn_more);
		
		text_sum = findViewById(R.id.text_sum);
		
		lin_sum = findViewById(R.id.lin_sum);
		
		btn_sum_min = findViewById(R.id.btn_sum_min);
		
		btn_sum_x2 = findViewById(R.id.btn_sum_x2);
		
		edt_sum = findViewById(R.id.edt_sum);
		
		btn_sum_div2 = findViewById(R.id.btn_sum_div2);
		
		btn_sum_max = findViewById(R.id.btn_sum_max);
		
		text_sum_min = findViewById(R.id.text_sum_min);
		
		text_sum_x2 = findViewById(R.id.text_sum_x2);
		
		edit_sum = findViewById(R.id.edit_sum);
		
		text_sum_div2 = findViewById(R.id.text_sum_div2);
		
		text_sum_max = findViewById(R.id.text_sum_max);
		
		text_chance = findViewById(R.id.text_chance);
		
		lin_chance = findViewById(R.id.lin_chance);
		
		btn_chance_min = findViewById(R.id.btn_chance_min);
		
		btn_chance_x2 = findViewById(R.id.btn_chance_x2);
		
		edt_chance = findViewById(R.id.edt_chance);
		
		btn_chance_div2 = findViewById(R.id.btn_chance_div2);
		
		btn_chance_max = findViewById(R.id.btn_chance_max);
		
		text_chance_min = findViewById(R.id.text_chance_min);
		
		text_chance_x2 = findViewById(R.id.text_chance_x2);
		
		edit_change = findViewById(R.id.edit_change);
		
		text_chance_div2 = findViewById(R.id.text_chance_div2);
		
		text_chance_max = findViewById(R.id.text_chance_max);
		
		linear38 = findViewById(R.id.linear38);
		
		body = findViewById(R.id.body);
		
		s = getSharedPreferences("s", Activity.MODE_PRIVATE);
		
		ps = getSharedPreferences("ps", Activity.MODE_PRIVATE);
		
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		
		// Each request step gets its own RequestNetwork object, so a retry in one step does not
		// replace the parameters of another.
		CPS_sql = new RequestNetwork(DiceActivity.this);
		
		conclus_sql = new RequestNetwork(DiceActivity.this);
		
		BH3_sql = new RequestNetwork(DiceActivity.this);
		
		rp_p_sql = new RequestNetwork(DiceActivity.this);
		
		rp_m_sql = new RequestNetwork(DiceActivity.this);
		
		usql = new RequestNetwork(DiceActivity.this);
		
		bup = new RequestNetwork(DiceActivity.this);
		
		Chek_stake_on_sql = new RequestNetwork(DiceActivity.this);
		
		Cheker_2 = new RequestNetwork(DiceActivity.this);
		
		s_v = getSharedPreferences("s_v", Activity.MODE_PRIVATE);
		
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		// The pay button opens PaymentActivity and keeps this screen on the back stack.
		button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_payment.setClass(getApplicationContext(), PaymentActivity.class);
				startActivity(int_payment);
			}
		});
		
		// Builds a new info dialog from the info_game layout on every tap, loading each font from
		// assets again each time. Its button only closes the dialog.
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(linear8);
				AlertDialog info = new AlertDialog.Builder(DiceActivity.this).create();
				View inflate = getLayoutInflater().inflate(R.layout.info_game, null);
				// A transparent window background lets the rounded shape set on bg below show
				// without the default dialog frame.
				info.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				info.setView(inflate);
				
				LinearLayout bg = inflate.findViewById(R.id.bg);
				TextView t1 = inflate.findViewById(R.id.t1);
				TextView t2 = inflate.findViewById(R.id.t2);
				LinearLayout l4 = inflate.findViewById(R.id.l4);
				LinearLayout l5 = inflate.findViewById(R.id.l5);
				LinearLayout l7 = inflate.findViewById(R.id.l7);
				LinearLayout l8 = inflate.findViewById(R.id.l8);
				TextView b2 = inflate.findViewById(R.id.b2);
				TextView s1 = inflate.findViewById(R.id.s1);
				TextView s2 = inflate.findViewById(R.id.s2);
				TextView s3 = inflate.findViewById(R.id.s3);
				TextView s4 = inflate.findViewById(R.id.s4);
				TextView ss1 = inflate.findViewById(R.id.ss1);
				TextView ss2 = inflate.findViewById(R.id.ss2);
				TextView ss3 = inflate.findViewById(R.id.ss3);
				TextView ss4 = inflate.findViewById(R.id.ss4);
				
				t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				s1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				s2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				s3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				s4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				ss1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				ss2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				ss3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				ss4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
				
				t1.setText("Classic Dice"); 
				
				t2.setText("   Проект Eltatec с радостью представляет вам увлекательную игру Classic Dice, которая отличается простотой и захватывающим игровым процессом. Эта игра идеально подходит как для новичков, так и для опытных игроков, стремящихся улучшить свои навыки.\n\n   Основные преимущества игры Classic Dice:\n  Простота и доступность: \nИнтерфейс игры интуитивно понятен, что делает её доступной для всех. Вы с лёгкостью сможете начать играть и разобраться в правилах.\nШирокий диапазон ставок: В игре предусмотрен широкий спектр ставок, что позволяет вам выбрать наиболее подходящий вариант в зависимости от вашего желания и возможностей.\nВысокий уровень возврата средств (RTP): Благодаря высокому RTP ваши шансы на выигрыш значительно возрастают.\n\n  Как играть в Classic Dice:\nВыбор ставки: Определите сумму ставки и выберите вероятность своего успеха.\nБросок кубиков: После броска кубиков вам предстоит угадать, в каком диапазоне выпадет число: меньше или больше заданного значения.\n  Выигрыш: \nЕсли ваш прогноз окажется верным, вы получите выигрыш.\n\n  Перед началом игры рекомендуется ознакомиться с правилами и условиями, чтобы полностью понять все возможности и нюансы. Наслаждайтесь игрой Classic Dice на проекте Eltatec!"); 
				b2.setText("Играть");
				
				// Card and button shapes come from _rippleRoundStroke: colour, ripple colour,
				// corner radius, stroke width and stroke colour.
				_rippleRoundStroke(bg, "#FFFFFF", "#E0E0E0", 30, 1, "#E0E0E0");
				_rippleRoundStroke(b2, "#FFA7FC00", "#40A7A7A7", 30, 0, "#000000");
				_rippleRoundStroke(l4, "#FFEEEEEE", "#D0D0D0", 15, 0, "#000000");
				_rippleRoundStroke(l5, "#FFEEEEEE", "#D0D0D0", 15, 0, "#000000");
				_rippleRoundStroke(l7, "#FFEEEEEE", "#D0D0D0", 15, 0, "#000000");
				_rippleRoundStroke(l8, "#FFEEEEEE", "#D0D0D0", 15, 0, "#000000");
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						info.dismiss();
					}
				});
				// Back press and outside taps also close the dialog, like its button.
				info.setCancelable(true);
				info.show();
			}
		});
		
		// The result label doubles as a link to the payment screen, for example after it has shown
		// "Недостаточно средств".
		t_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_payment.setClass(getApplicationContext(), PaymentActivity.class);
				startActivity(int_payment);
			}
		});
		
		// Starts a "less" round only when a stake is set, no round is running and the balance has
		// been synced. ACTIVE_GAME is set before any request, so further taps during the round are
		// ignored.
		btn_less.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if ((BS != 0) && ((ACTIVE_GAME == 0) && (BH_ACTIVED == 1))) {
					t_comment.setVisibility(View.GONE);
					progressbar1.setVisibility(View.VISIBLE);
					_CLICK(btn_less);
					ACTIVE_GAME = 1;
					Button_LM = "less";
					// _Keep_round copies the inputs before the first request, so edits made while
					// the round runs do not change its stake, payout or ranges.
					_Keep_round();
					chek_map = new HashMap<>();
					// First step of a round: reloads the balance with the stored credentials. The
					// reply goes to _Chek_stake_on_sql_request_listener, which carries on with
					// _BH_2.
					chek_map.put("sft", "loader");
					chek_map.put("email", us.getString("email", ""));
					chek_map.put("password", us.getString("password", ""));
					Chek_stake_on_sql.setParams(chek_map, 0);
					Chek_stake_on_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _Chek_stake_on_sql_request_listener);
					chek_map.clear();
				}
			}
		});
		
		// Same round start as the "less" button, but with side "more"; the result check later uses
		// game_more instead of game_less.
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if ((BS != 0) && ((ACTIVE_GAME == 0) && (BH_ACTIVED == 1))) {
					t_comment.setVisibility(View.GONE);
					progressbar1.setVisibility(View.VISIBLE);
					_CLICK(btn_more);
					ACTIVE_GAME = 1;
					Button_LM = "more";
					_Keep_round();
					chek_map = new HashMap<>();
					chek_map.put("sft", "loader");
					chek_map.put("email", us.getString("email", ""));
					chek_map.put("password", us.getString("password", ""));
					Chek_stake_on_sql.setParams(chek_map, 0);
					Chek_stake_on_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _Chek_stake_on_sql_request_listener);
					chek_map.clear();
				}
			}
		});
		
		// All stake buttons work only between rounds, and each setText runs the stake watcher,
		// which recomputes ranges and payout.
		btn_sum_min.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_sum_min);
					edit_sum.setText("1");
				}
			}
		});
		
		// Doubles the stake and drops any fraction. The watcher then caps it, so 60000 becomes
		// 120000 and is then set to 100000.
		btn_sum_x2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_sum_x2);
					if (!edit_sum.getText().toString().equals("")) {
						edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) * 2)));
					}
				}
			}
		});
		
		// Halves the stake and drops any fraction: 3 gives 1, and 1 gives 0, which the watcher
		// clears because it is below 1.
		btn_sum_div2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_sum_div2);
					if (!edit_sum.getText().toString().equals("")) {
						edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) / 2)));
					}
				}
			}
		});
		
		// Stakes the whole part of the balance, capped at 100000. With r at 0 the field gets "0",
		// which the watcher clears.
		btn_sum_max.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_sum_max);
					edit_sum.setText(String.valueOf((long)(r)));
					if (r > 100000) {
						edit_sum.setText("100000");
					}
				}
			}
		});
		
		// Checks the stake on every edit: empty resets, above 100000 clamps, below 1 clears, and
		// otherwise recomputes ranges and payout when a chance is also present. A setText inside
		// this method runs the watcher again at once, before the outer call goes on.
		edit_sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// Empty stake: ranges come from the chance alone, the possible win shows zero, and
				// BS and CH drop to 0 so no round can start.
				if (edit_sum.getText().toString().equals("")) {
					_CNI();
					text_possible_wining.setText("0.00 ₽");
					text_comment.setText("Возможный выигрыш");
					BS = 0;
					CH = 0;
				}
				else {
					if (Double.parseDouble(edit_sum.getText().toString()) > 100000) {
						// The nested watcher call caused by this setText already recomputes
						// everything for 100000; the lines below then do the same work again with
						// the clamped text.
						edit_sum.setText("100000");
						_CNI();
						if (!edit_change.getText().toString().equals("")) {
							BS = Double.parseDouble(edit_sum.getText().toString());
							text_comment.setText("Возможный выигрыш");
							_RPW();
							WS = sr + 1;
							CH = Double.parseDouble(edit_change.getText().toString());
						}
					}
					else {
						// Stakes below 1, such as 0 or 0.5, are wiped. The nested call for the
						// empty text then also sets CH to 0.
						if (1 > Double.parseDouble(edit_sum.getText().toString())) {
							_CNI();
							edit_sum.setText("");
							text_possible_wining.setText("0.00 ₽");
							text_comment.setText("Возможный выигрыш");
							BS = 0;
						}
						else {
							// CH is cleared first, so it stays 0 when the chance field is empty
							// and is set again only below when both inputs are present.
							CH = 0;
							if (!edit_change.getText().toString().equals("")) {
								_CNI();
								BS = Double.parseDouble(edit_sum.getText().toString());
								text_comment.setText("Возможный выигрыш");
								_RPW();
								// WS is derived after _RPW has normalised sr: a payout of 11.10
								// gives WS 12.
								WS = sr + 1;
								CH = Double.parseDouble(edit_change.getText().toString());
							}
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Chance buttons mirror the stake buttons. Each setText runs the chance watcher, which
		// keeps the value between 1 and 90.
		btn_chance_min.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_chance_min);
					edit_change.setText("1");
				}
			}
		});
		
		// Doubles the chance and drops any fraction; 50 becomes 100 and the watcher then sets it
		// to 90.
		btn_chance_x2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_chance_x2);
					if (!edit_change.getText().toString().equals("")) {
						edit_change.setText(String.valueOf((long)(Double.parseDouble(edit_change.getText().toString()) * 2)));
					}
				}
			}
		});
		
		// Halves the chance and drops any fraction; 1 becomes 0, which the watcher clears because
		// it is below 1.
		btn_chance_div2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_chance_div2);
					if (!edit_change.getText().toString().equals("")) {
						edit_change.setText(String.valueOf((long)(Double.parseDouble(edit_change.getText().toString()) / 2)));
					}
				}
			}
		});
		
		// Sets the highest chance the watcher allows.
		btn_chance_max.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACTIVE_GAME == 0) {
					_CLICK(btn_chance_max);
					edit_change.setText("90");
				}
			}
		});
		
		// Checks the chance on every edit: empty resets, above 90 clamps, below 1 clears, and
		// otherwise updates CH and the ranges, and the payout too when a stake is present. Nested
		// setText calls run this watcher again before the outer call goes on.
		edit_change.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				if (edit_change.getText().toString().equals("")) {
					_CNI();
					text_possible_wining.setText("0.00 ₽");
					text_comment.setText("Возможный выигрыш");
					BS = 0;
					CH = 0;
				}
				else {
					// After clamping, the nested call has already handled "90"; the code below
					// repeats _CNI and _RPW on the same text.
					if (Double.parseDouble(edit_change.getText().toString()) > 90) {
						edit_change.setText("90");
						_CNI();
						CH = Double.parseDouble(edit_change.getText().toString());
						if (!edit_sum.getText().toString().equals("")) {
							_RPW();
							WS = sr + 1;
							text_comment.setText("Возможный выигрыш");
							BS = Double.parseDouble(edit_sum.getText().toString());
						}
					}
					else {
						// Chances below 1 are wiped, and BS and CH both drop to 0, so the bet
						// buttons stay inactive until a valid chance is entered.
						if (1 > Double.parseDouble(edit_change.getText().toString())) {
							_CNI();
							edit_change.setText("");
							text_possible_wining.setText("0.00 ₽");
							text_comment.setText("Возможный выигрыш");
							BS = 0;
							CH = 0;
						}
						else {
							// _CNI runs even without a stake, so the range labels follow the
							// chance while the stake field is empty.
							_CNI();
							CH = Double.parseDouble(edit_change.getText().toString());
							if (!edit_sum.getText().toString().equals("")) {
								_RPW();
								BS = Double.parseDouble(edit_sum.getText().toString());
								WS = sr + 1;
								text_comment.setText("Возможный выигрыш");
								CH = Double.parseDouble(edit_change.getText().toString());
							}
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Setting an empty click listener makes linear38 clickable, so taps on it are taken by it
		// and not passed to the views underneath.
		linear38.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// Last step of every round: the commission request. Only the exact reply "CPS y" ends the
		// round by clearing ACTIVE_GAME and hiding the progress bar; any other reply shows a
		// message and leaves for IndexActivity.
		_CPS_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("CPS y")) {
					ACTIVE_GAME = 0;
					progressbar1.setVisibility(View.GONE);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка CPS");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// On a network error the commission is worked out again from game_BS and resent, so
			// the round stays active until a reply arrives.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// Commission is game_BS / 100, split into a whole part and a hundredths part: a
				// stake of 250 gives 2 and 50; a stake of 99 goes to the else branch as 0 and 99.
				if (game_BS > 99) {
					cr = Double.parseDouble(String.valueOf((long)(game_BS / 100)));
					ck = Double.parseDouble(String.valueOf((long)(game_BS - cr * 100)));
					CPS_map = new HashMap<>();
					CPS_map.put("comission_rub", String.valueOf((long)(cr)));
					CPS_map.put("comission_kop", String.valueOf((long)(ck)));
					CPS_map.put("sft", "function");
					CPS_map.put("funsft", "cps");
					CPS_sql.setParams(CPS_map, 0);
					CPS_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _CPS_sql_request_listener);
					CPS_map.clear();
				}
				else {
					cr = 0;
					ck = game_BS;
					CPS_map = new HashMap<>();
					CPS_map.put("comission_rub", String.valueOf((long)(0)));
					CPS_map.put("comission_kop", String.valueOf((long)(ck)));
					CPS_map.put("sft", "function");
					CPS_map.put("funsft", "cps");
					CPS_sql.setParams(CPS_map, 0);
					CPS_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _CPS_sql_request_listener);
					CPS_map.clear();
				}
			}
		};
		
		// Handles the pool reply, decides the round, shows the roll and starts either the win
		// report (rpm) or the loss balance update (_BH_3).
		_conclus_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// An empty or "[]" reply, like a reply with an "error" key below, adds game_BS
				// back to r and ends the round without sending any further request.
				if ((!_response.equals("[]")) && (!_response.equals(""))) {
					pool = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (!pool.get(0).containsKey("error")) {
						progressbar1.setVisibility(View.GONE);
						t_comment.setVisibility(View.VISIBLE);
						// Gson reads JSON numbers as Double, so toString gives text such as "5.0",
						// which parseDouble accepts.
						pr = Double.parseDouble(pool.get(0).get("rub").toString());
						pk = Double.parseDouble(pool.get(0).get("kop").toString());
						// A win can be paid only when the pool's whole part is above game_WS, the
						// payout's whole part plus 1. Otherwise the round is a loss whatever
						// number was drawn.
						if (pr > game_WS) {
							result_win = 1;
							if (Button_LM.equals("less")) {
								// "less" wins when 0 <= dice_index <= game_less. With chance 50
								// that means rolls 0..499999 win and 500000..999999 lose.
								if (dice_index > (0 - 1) && dice_index < game_less + 1) {
									t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
									t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xff81c784));
									// The payout is added to the local balance here; the rpm
									// request reports the same amount, and the balance update is
									// only sent once rpm succeeds.
									r = r + game_sr;
									k = k + game_sk;
									rpm_map = new HashMap<>();
									// _rpm_norm must run before the map is filled, because the two
									// values put next are the fields it sets.
									_rpm_norm();
									rpm_map.put("win_rub", String.valueOf(_normWr));
									rpm_map.put("win_kop", String.valueOf(_normWk));
									rpm_map.put("funsft", "rpm");
									rp_m_sql.setParams(rpm_map, 0);
									rp_m_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_m_sql_request_listener);
									rpm_map.clear();
								}
								else {
									t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
									t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffef9a9a));
									// Losing roll: _BH_3 sends the balance as it stands after the
									// stake was taken off, then the commission step follows from
									// its reply.
									_BH_3();
								}
							}
							if (Button_LM.equals("more")) {
								// "more" wins when game_more <= dice_index <= 999999. With chance
								// 50 that means rolls 500000..999999.
								if (game_more - 1 < dice_index && dice_index < 1000000) {
									t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
									t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xff81c784));
									r = r + game_sr;
									k = k + game_sk;
									rpm_map = new HashMap<>();
									_rpm_norm();
									rpm_map.put("win_rub", String.valueOf(_normWr));
									rpm_map.put("win_kop", String.valueOf(_normWk));
									rpm_map.put("funsft", "rpm");
									rp_m_sql.setParams(rpm_map, 0);
									rp_m_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_m_sql_request_listener);
									rpm_map.clear();
								}
								else {
									t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
									t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffef9a9a));
									_BH_3();
								}
							}
						}
						else {
							// Pool too small for the payout: the roll drawn earlier is replaced by
							// a new one from the losing range of the chosen side, and that number
							// is shown.
							result_win = 0;
							if (Button_LM.equals("less")) {
								// Losing range for "less" starts just above the winning range:
								// chance 90 gives 900000..999999.
								loos_min = game_less + 1;
								loos_max = 999999;
								dice_index = SketchwareUtil.getRandom((int)(loos_min), (int)(loos_max));
								t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
								t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffef9a9a));
								_BH_3();
							}
							if (Button_LM.equals("more")) {
								// Losing range for "more" ends just below the winning range:
								// chance 90 gives game_more 100000, so 0..99999.
								loos_min = 0;
								loos_max = game_more - 1;
								dice_index = SketchwareUtil.getRandom((int)(loos_min), (int)(loos_max));
								t_comment.setText("Выпало ".concat(String.valueOf((long)(dice_index))));
								t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffef9a9a));
								_BH_3();
							}
						}
					}
					else {
						// A pool entry that carries an "error" key is handled like an empty reply:
						// the stake is added back to r and the round ends.
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка conclus 2 sql");
						r = r + game_BS;
						ACTIVE_GAME = 0;
						progressbar1.setVisibility(View.GONE);
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка conclus sql");
					r = r + game_BS;
					ACTIVE_GAME = 0;
					progressbar1.setVisibility(View.GONE);
				}
			}
			
			// On a network error the pool is requested again. The roll already drawn is kept, so a
			// retry does not draw again.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				usql_map = new HashMap<>();
				usql_map.put("sft", "function");
				usql_map.put("funsft", "load pool");
				conclus_sql.setParams(usql_map, 0);
				conclus_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _conclus_sql_request_listener);
				usql_map.clear();
			}
		};
		
		// Reply to the balance update sent after a loss (_BH_3) or after a reported win (rp-m
		// success). "BH3 y" moves on to the commission request; any other reply leaves the screen.
		_BH3_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("BH3 y")) {
					// Same split as in the CPS error handler: stake 100 gives 1 and 0, stake 250
					// gives 2 and 50, stake 40 gives 0 and 40.
					if (game_BS > 99) {
						cr = Double.parseDouble(String.valueOf((long)(game_BS / 100)));
						ck = Double.parseDouble(String.valueOf((long)(game_BS - cr * 100)));
						CPS_map = new HashMap<>();
						CPS_map.put("comission_rub", String.valueOf((long)(cr)));
						CPS_map.put("comission_kop", String.valueOf((long)(ck)));
						CPS_map.put("sft", "function");
						CPS_map.put("funsft", "cps");
						CPS_sql.setParams(CPS_map, 0);
						CPS_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _CPS_sql_request_listener);
						CPS_map.clear();
					}
					else {
						cr = 0;
						ck = game_BS;
						CPS_map = new HashMap<>();
						CPS_map.put("comission_rub", String.valueOf((long)(0)));
						CPS_map.put("comission_kop", String.valueOf((long)(ck)));
						CPS_map.put("sft", "function");
						CPS_map.put("funsft", "cps");
						CPS_sql.setParams(CPS_map, 0);
						CPS_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _CPS_sql_request_listener);
						CPS_map.clear();
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка BH3");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// Resends the balance update built from the current r and k, keyed by email and
			// password.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				bup_map = new HashMap<>();
				bup_map.put("sft", "function");
				bup_map.put("funsft", "update balance");
				bup_map.put("upsft", "BH3");
				bup_map.put("rub", String.valueOf((long)(r)));
				bup_map.put("kop", String.valueOf((long)(k)));
				bup_map.put("email", us.getString("email", ""));
				bup_map.put("password", us.getString("password", ""));
				BH3_sql.setParams(bup_map, 0);
				BH3_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _BH3_sql_request_listener);
				bup_map.clear();
			}
		};
		
		// Reply to the stake request. On "rp-p y" the roll is drawn before the pool is requested,
		// so the number exists before the pool decides the branch.
		_rp_p_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("rp-p y")) {
					dice_index = SketchwareUtil.getRandom(0, 999999);
					usql_map = new HashMap<>();
					usql_map.put("sft", "function");
					usql_map.put("funsft", "load pool");
					conclus_sql.setParams(usql_map, 0);
					conclus_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _conclus_sql_request_listener);
					usql_map.clear();
				}
				else {
					// Any other reply shows a message, copies the raw reply to the clipboard and
					// leaves for IndexActivity.
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка rp-p");
					((ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _response));
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// Resends the stake as the whole part of game_BS, together with the stored user id.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				rpp_map = new HashMap<>();
				rpp_map.put("sft", "function");
				rpp_map.put("funsft", "rpp");
				rpp_map.put("stake_rub", String.valueOf((long)(game_BS)));
				rpp_map.put("user_id", us.getString("id", ""));
				rp_p_sql.setParams(rpp_map, 0);
				rp_p_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_p_sql_request_listener);
				rpp_map.clear();
			}
		};
		
		// Reply to the win report. On "rp-m y" it carries k into r, sends the new balance through
		// BH3_sql, shows it and sets BH_ACTIVED; the commission step then follows from the BH3
		// reply.
		_rp_m_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("rp-m y")) {
					// Carry: k 130 after a win gives divided_index "1", so r grows by 1 and k
					// becomes 30.
					if (k > 99) {
						divided_index_k = k / 100;
						divided_index = String.valueOf((long)(divided_index_k));
						r = r + Double.parseDouble(divided_index);
						k = k - Double.parseDouble(divided_index) * 100;
					}
					bup_map = new HashMap<>();
					bup_map.put("sft", "function");
					bup_map.put("funsft", "update balance");
					bup_map.put("upsft", "BH3");
					bup_map.put("rub", String.valueOf((long)(r)));
					bup_map.put("kop", String.valueOf((long)(k)));
					bup_map.put("email", us.getString("email", ""));
					bup_map.put("password", us.getString("password", ""));
					BH3_sql.setParams(bup_map, 0);
					BH3_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _BH3_sql_request_listener);
					bup_map.clear();
					// Formats r and k for display. The hundredths part is padded to two digits,
					// and from 1000 up the last three digits of r are split off behind a space and
					// zero-padded. r 12005 and k 7 give "12 005.07"; r 999 and k 50 give "999.50".
					if (k > 9) {
						if (1000 > r) {
							t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
						}
						else {
							// Only one split is made, so a balance of 1234567 shows as "1234 567".
							r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
							view_rub = r - r_k * 1000;
							if (10 > view_rub) {
								t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
							}
							else {
								if (100 > view_rub) {
									t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
								}
								else {
									t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))));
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
							view_rub = r - r_k * 1000;
							if (10 > view_rub) {
								t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
							}
							else {
								if (100 > view_rub) {
									t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
								}
								else {
									t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))));
								}
							}
						}
					}
					text_balance.setText(t_BALANCE.concat(" ₽"));
					BH_ACTIVED = 1;
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка rp-m");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// Resends the win report with _normWr and _normWk worked out again from the frozen
			// payout.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				rpm_map = new HashMap<>();
				_rpm_norm();
				rpm_map.put("win_rub", String.valueOf(_normWr));
				rpm_map.put("win_kop", String.valueOf(_normWk));
				rpm_map.put("funsft", "rpm");
				rp_m_sql.setParams(rpm_map, 0);
				rp_m_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_m_sql_request_listener);
				rpm_map.clear();
			}
		};
		
		// Reply to the opening sync. A reply whose first entry's id matches the stored id sets r
		// and k and hands over to _BH_1. A "[]" reply or another id does nothing, so BH_ACTIVED
		// stays 0 and the loading dialog stays open.
		_usql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (!_response.equals("[]")) {
					brk = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (brk.get(0).get("id").toString().equals(us.getString("id", ""))) {
						r = Double.parseDouble(brk.get(0).get("rub").toString());
						k = Double.parseDouble(brk.get(0).get("kop").toString());
						_BH_1();
					}
				}
			}
			
			// A network error stops the sync poll and lets TIMER close the dialog. BH_ACTIVED
			// stays 0, so the bet buttons stay inactive.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				TIMER_2.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Reply to the balance write made by _BH_1. BH_ACTIVED is already 1 at this point, so "BH
		// y" only confirms it; any other reply leaves the screen.
		_bup_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("BH y")) {
					BH_ACTIVED = 1;
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка CPS");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// A network error on this write restarts the whole sync through _Internet_connect,
			// which clears BH_ACTIVED and shows a new dialog.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// a reply that comes after the screen is gone finds _timer cancelled at destroy
				if (!isDestroyed()) {
					_Internet_connect();
				}
			}
		};
		
		// Reply to the balance reload at the start of a round. A matching id loads r and k and
		// passes on to _BH_2; an empty reply or another id ends the round with a message and no
		// stake is sent.
		_Chek_stake_on_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if ((!_response.equals("[]")) && (!_response.equals(""))) {
					brk = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (brk.get(0).get("id").toString().equals(us.getString("id", ""))) {
						r = Double.parseDouble(brk.get(0).get("rub").toString());
						k = Double.parseDouble(brk.get(0).get("kop").toString());
						_BH_2();
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
						ACTIVE_GAME = 0;
						progressbar1.setVisibility(View.GONE);
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					ACTIVE_GAME = 0;
					progressbar1.setVisibility(View.GONE);
				}
			}
			
			// The resent reload also includes the stored user id, which the first request of the
			// round does not send.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				chek_map = new HashMap<>();
				chek_map.put("user_id", us.getString("id", ""));
				chek_map.put("email", us.getString("email", ""));
				chek_map.put("password", us.getString("password", ""));
				chek_map.put("sft", "loader");
				Chek_stake_on_sql.setParams(chek_map, 0);
				Chek_stake_on_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _Chek_stake_on_sql_request_listener);
				chek_map.clear();
			}
		};
		
		// Reply to the write-back of the reloaded balance. Only "BH y" lets _Stake check and send
		// the stake; any other reply leaves the screen mid-round.
		_Cheker_2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("BH y")) {
					_Stake();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка Cheker 2");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// Resends the write-back with the current r and k.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				cheker2_map = new HashMap<>();
				cheker2_map.put("sft", "function");
				cheker2_map.put("funsft", "update balance");
				cheker2_map.put("upsft", "BH");
				cheker2_map.put("email", us.getString("email", ""));
				cheker2_map.put("password", us.getString("password", ""));
				cheker2_map.put("rub", String.valueOf((long)(r)));
				cheker2_map.put("kop", String.valueOf((long)(k)));
				Cheker_2.setParams(cheker2_map, 0);
				Cheker_2.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _Cheker_2_request_listener);
				cheker2_map.clear();
			}
		};
	}
	
	/**
	 * Turns off the enter transition, makes the header logo and back image leave for
	 * IndexActivity, hides the round widgets, styles the views, fills in default inputs and starts
	 * the first sync.
	 */
	private void initializeLogic() {
		overridePendingTransition(0, 0);
		
		l_hdr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(int_index);
				finish();
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(int_index);
				finish();
			}
		});
		
		// The progress bar and result label stay hidden until a round starts or ends.
		progressbar1.setVisibility(View.GONE);
		
		t_comment.setVisibility(View.GONE);
		
		// _ON_CREATE_VIR runs before _Internet_connect, so the inputs are filled before the sync
		// poll clears ACTIVE_GAME and allows betting.
		_CornerRadius();
		_Font_TTF();
		_ON_CREATE_VIR();
		_Internet_connect();
	}
	
	/**
	 * Back always opens IndexActivity and finishes this screen, even when a round is still
	 * running.
	 */
	@Override
	public void onBackPressed() {
		int_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(int_index);
		finish();
	}
	
	/**
	 * Cancelling the shared Timer also stops TIMER and TIMER_2 if they are still polling.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	/**
	 * Gives each view a solid rounded background. Each anonymous GradientDrawable subclass adds
	 * getIns so radius and colour are set in one chained call.
	 */
	public void _CornerRadius () {
		// body gets rounded top corners only: 50 at top-left and top-right, 0 at the bottom, with
		// no stroke.
		_RadiusGradient4(body, "#EEEEEE", "#EEEEEE", 50, 50, 0, 0, 0, "#FFFFFF");
		main_dice.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffffffff));
		main_possible_win.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffeeeeee));
		main_smaller_numbers.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffeeeeee));
		main_large_numbers.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffeeeeee));
		edt_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffe0e0e0));
		edt_chance.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffe0e0e0));
		edit_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffe0e0e0));
		edit_change.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffe0e0e0));
		btn_sum_min.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_sum_x2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_sum_div2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_sum_max.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_chance_min.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_chance_x2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_chance_div2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_chance_max.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		btn_less.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffa7fc00));
		btn_more.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffa7fc00));
		lin_chance.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffeeeeee));
		lin_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffeeeeee));
		lin_bar_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xff1e1e1e));
		button_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(20, 0xffffffff));
		// Starting colour of the result label; the win, loss and shortfall paths later replace it
		// with green or red shapes.
		t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this;
		}
		}.getIns(30, 0xffe63c57));
	}
	
	
	/**
	 * Each call to createFromAsset loads a new Typeface, so every view gets its own instance of
	 * one of two asset fonts.
	 */
	public void _Font_TTF () {
		tb_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), Typeface.BOLD);
		text_possible_wining.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), Typeface.BOLD);
		text_btn_less.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), Typeface.BOLD);
		text_btn_more.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), Typeface.BOLD);
		text_comment.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_name_main.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_rtp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_smaller_numbers.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_large_numbers.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		t_comment.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_chance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_sum_min.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_sum_x2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		edit_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_sum_max.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_sum_div2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_chance_min.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_chance_x2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		edit_change.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_chance_max.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_chance_div2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		text_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
		button_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), Typeface.NORMAL);
	}
	
	
	/**
	 * Fills a view with a top-to-bottom two-colour gradient and separate corner radii.
	 * setCornerRadii takes x and y pairs clockwise from top-left, so each radius appears twice.
	 * Values are cut to int first, so 12.7 becomes 12.
	 */
	public void _RadiusGradient4 (final View _view, final String _color1, final String _color2, final double _b_top_left, final double _b_top_right, final double _b_bottom_right, final double _b_bottom_left, final double _strok, final String _strok_color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
		new int[] {Color.parseColor(_color1),Color.parseColor(_color2)});
		gd.setCornerRadii(new float[]{(float)(int)(_b_top_left),(float)(int)(_b_top_left), (float)(int)(_b_top_right),(float)(int)(_b_top_right), (float)(int)(_b_bottom_right),(float)(int)(_b_bottom_right), (float)(int)(_b_bottom_left),(float)(int)(_b_bottom_left)});
		gd.setStroke((int)_strok,Color.parseColor(_strok_color));
		_view.setBackground(gd);
	}
	
	
	/**
	 * Press feedback: scales the view from 90% to full size over 300 ms around a point at half its
	 * width and 70% of its height. setFillAfter keeps the end state of full size.
	 */
	public void _CLICK (final View _view) {
		ScaleAnimation sa1 = new ScaleAnimation((float)0.9,(float)1,(float)0.9,(float)1,Animation.RELATIVE_TO_SELF,(float)0.5,Animation.RELATIVE_TO_SELF,(float)0.7);
		sa1.setDuration(300);
		sa1.setFillAfter(true);
		_view.startAnimation(sa1);
	}
	
	
	// The round is played at the stake, payout and ranges it was started with, whatever the fields say later
	public void _Keep_round () {
		game_BS = BS;
		game_WS = WS;
		game_sr = sr;
		game_sk = sk;
		game_less = int_less;
		game_more = int_more;
	}
	
	
	/**
	 * Runs only after the reloaded balance has been written back. It takes game_BS off r locally
	 * and sends the stake; the lower r reaches the server later, with the balance update from
	 * _BH_3 or from the rp-m success.
	 */
	public void _Stake () {
		_Chek_Stake();
		// _Chek_Stake clears ACTIVE_GAME when the balance is short, so this test also stops a
		// stake from being sent in that case.
		if (ACTIVE_GAME == 1 && chek == 1) {
			r = r - game_BS;
			rpp_map = new HashMap<>();
			rpp_map.put("sft", "function");
			rpp_map.put("funsft", "rpp");
			rpp_map.put("stake_rub", String.valueOf((long)(game_BS)));
			rpp_map.put("user_id", us.getString("id", ""));
			rp_p_sql.setParams(rpp_map, 0);
			rp_p_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_p_sql_request_listener);
			rpp_map.clear();
		}
	}
	
	
	/**
	 * Compares only the whole part: r 5 against a stake of 5 passes, while r 4 with k 99 against a
	 * stake of 5 fails. On a shortfall it ends the round and shows the message on a red label.
	 */
	public void _Chek_Stake () {
		if ((r > game_BS || r == game_BS)) {
			chek = 1;
		}
		else {
			chek = 0;
			ACTIVE_GAME = 0;
			progressbar1.setVisibility(View.GONE);
			t_comment.setVisibility(View.VISIBLE);
			t_comment.setText("Недостаточно средств");
			t_comment.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xffef9a9a));
		}
	}
	
	
	/**
	 * Finishes the opening sync: carries k into r, writes the balance back by user id with upsft
	 * "BH", shows it, and sets BH_ACTIVED without waiting for the reply, so TIMER_2 can close the
	 * dialog on its next tick.
	 */
	public void _BH_1 () {
		// Carry example: k 345 gives divided_index "3", so r grows by 3 and k becomes 45.
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - Double.parseDouble(divided_index) * 100;
		}
		bup_map = new HashMap<>();
		bup_map.put("user_id", us.getString("id", ""));
		bup_map.put("rub", String.valueOf((long)(r)));
		bup_map.put("kop", String.valueOf((long)(k)));
		bup_map.put("sft", "function");
		bup_map.put("funsft", "update balance");
		bup_map.put("upsft", "BH");
		bup.setParams(bup_map, 0);
		bup.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _bup_request_listener);
		bup_map.clear();
		// Same display format as the other balance steps: k below 10 gets a leading zero, so k 5
		// shows as ".05", and r of 1000 or more gets one space before its last three digits.
		if (k > 9) {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
			}
			else {
				r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))));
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
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))));
					}
				}
			}
		}
		text_balance.setText(t_BALANCE.concat(" ₽"));
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Looks up the payout for the chance in edit_change, stores it in sr and sk and shows it as
	 * the possible win. Each chance from 1 to 90 multiplies the stake by a fixed whole factor and
	 * a fixed hundredths factor. Callers must make sure both fields hold numbers. A chance with a
	 * fraction, such as 45.5, matches no branch and leaves sr, sk and the label as they were.
	 */
	public void _RPW () {
		// Stake 10 at chance 90: sr 10 and sk 110, which _BM_2 carries into sr 11 and sk 10, shown
		// as "11.10 ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 90) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 11;
			_BM_2();
			// Hundredths below 10 get a leading zero, so sk 5 shows as ".05".
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 89) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 12;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 88) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 14;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 87) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 15;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 86) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 16;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 85) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 18;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 84) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 19;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 83) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 20;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 82) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 22;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 81) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 23;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 80) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 25;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 79) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 27;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 78) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 28;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 77) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 30;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 76) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 32;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 75) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 33;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 74) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 35;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 73) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 37;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 72) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 39;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 71) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 41;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 70) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 43;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 69) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 45;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 68) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 47;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 67) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 49;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 66) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 52;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 65) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 54;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 64) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 56;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 63) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 59;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 62) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 61;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 61) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 64;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 60) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 67;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 59) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 69;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 58) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 72;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 57) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 75;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 56) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 79;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 55) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 82;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 54) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 85;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 53) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 89;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 52) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 92;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 51) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 1;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 96;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		// At chance 50 the hundredths factor is 0, so stake 7 gives "14.00 ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 50) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		// The same padding as the shared one-line form, written as an if/else; stake 2 gives sk 8
		// and "4.08 ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 49) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 4;
			_BM_2();
			if (9 < sk) {
				WSS = String.valueOf((long)(sr)).concat(".".concat(String.valueOf((long)(sk)).concat(" ₽")));
			}
			else {
				WSS = String.valueOf((long)(sr)).concat(".".concat("0".concat(String.valueOf((long)(sk)).concat(" ₽"))));
			}
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 48) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 8;
			_BM_2();
			if (9 < sk) {
				WSS = String.valueOf((long)(sr)).concat(".".concat(String.valueOf((long)(sk)).concat(" ₽")));
			}
			else {
				WSS = String.valueOf((long)(sr)).concat(".".concat("0".concat(String.valueOf((long)(sk)).concat(" ₽"))));
			}
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 47) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 13;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 46) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 17;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 45) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 22;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 44) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 27;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 43) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 33;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 42) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 38;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 41) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 44;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 40) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 50;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 39) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 56;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 38) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 63;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 37) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 70;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 36) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 78;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 35) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 86;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 34) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 2;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 94;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		// Stake 40 at chance 33: sr 120 and sk 120, carried to 121 and 20, shown as "121.20 ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 33) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 3;
			_BM_2();
			if (9 < sk) {
				WSS = String.valueOf((long)(sr)).concat(".".concat(String.valueOf((long)(sk)).concat(" ₽")));
			}
			else {
				WSS = String.valueOf((long)(sr)).concat(".".concat("0".concat(String.valueOf((long)(sk)).concat(" ₽"))));
			}
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 32) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 13;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 31) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 23;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 30) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 33;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 29) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 45;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 28) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 57;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 27) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 70;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 26) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 3;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 85;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 25) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 4;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 24) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 4;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 17;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 23) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 4;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 35;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 22) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 4;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 55;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 21) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 4;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 76;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 20) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 5;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 19) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 5;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 26;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 18) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 5;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 56;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 17) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 5;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 88;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 16) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 6;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 25;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 15) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 6;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 67;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 14) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 7;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 14;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 13) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 7;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 69;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 12) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 8;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 33;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 11) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 9;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 9;
			_BM_2();
			if (9 < sk) {
				WSS = String.valueOf((long)(sr)).concat(".".concat(String.valueOf((long)(sk)).concat(" ₽")));
			}
			else {
				WSS = String.valueOf((long)(sr)).concat(".".concat("0".concat(String.valueOf((long)(sk)).concat(" ₽"))));
			}
			text_possible_wining.setText(WSS);
		}
		// Stake 3 at chance 10 gives "30.00 ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 10) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 10;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 9) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 11;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 11;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 8) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 12;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 50;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 7) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 14;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 29;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 6) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 16;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 67;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 5) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 20;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 4) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 25;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 3) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 33;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 33;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		if (Double.parseDouble(edit_change.getText().toString()) == 2) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 50;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
		// At chance 1 the stake is multiplied by 100 with no hundredths, so stake 3 gives "300.00
		// ₽".
		if (Double.parseDouble(edit_change.getText().toString()) == 1) {
			sr = Double.parseDouble(edit_sum.getText().toString()) * 100;
			sk = Double.parseDouble(edit_sum.getText().toString()) * 0;
			_BM_2();
			WSS = String.valueOf((long)(sr)).concat(".".concat((9 < sk ? "" : "0").concat(String.valueOf((long)(sk)).concat(" ₽"))));
			text_possible_wining.setText(WSS);
		}
	}
	
	
	/**
	 * Carries whole hundreds of sk into sr: sk 245 adds 2 to sr and leaves 45. The largest product
	 * here, stake 100000 times 96, adds 96000 to sr.
	 */
	public void _BM_2 () {
		if (sk > 99) {
			divided_index_k = sk / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			sr = sr + Double.parseDouble(divided_index);
			sk = sk - Double.parseDouble(divided_index) * 100;
		}
	}
	
	
	/**
	 * Default inputs for a new screen: stake 1 and chance 90. Each setText runs its watcher, which
	 * also calls _CNI and _RPW, and the _RPW at the end fills the label in any case. BH_ACTIVED 0
	 * keeps the bet buttons inactive until the sync ends.
	 */
	public void _ON_CREATE_VIR () {
		BS = 1;
		CH = 90;
		ACTIVE_GAME = 0;
		BH_ACTIVED = 0;
		edit_sum.setText("1");
		edit_change.setText("90");
		_RPW();
	}
	
	
	/**
	 * Turns the chance into the two roll ranges, each chance × 10000 numbers wide. Chance c gives
	 * 0..c×10000−1 for "less" and 1000000−c×10000..999999 for "more", so chance 90 gives 0-899999
	 * and 100000-999999. An empty chance shows "0 - 0" for both.
	 */
	public void _CNI () {
		if (edit_change.getText().toString().equals("")) {
			int_less = 0;
			CNI_less = "0 - 0";
			text_smaller_numbers.setText(CNI_less);
			int_more = 0;
			CNI_more = "0 - 0";
			text_large_numbers.setText(CNI_more);
		}
		else {
			int_less = Double.parseDouble(edit_change.getText().toString()) * 10000 - 1;
			CNI_less = "0".concat(" - ".concat(String.valueOf((long)(int_less))));
			text_smaller_numbers.setText(CNI_less);
			int_more = 1000000 - Double.parseDouble(edit_change.getText().toString()) * 10000;
			CNI_more = String.valueOf((long)(int_more)).concat(" - ".concat("999999"));
			text_large_numbers.setText(CNI_more);
		}
	}
	
	
	/**
	 * Used after a losing roll: carries k into r, sends the balance keyed by email and password
	 * with upsft "BH3", shows it and sets BH_ACTIVED. The BH3 reply leads on to the commission
	 * step.
	 */
	public void _BH_3 () {
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - Double.parseDouble(divided_index) * 100;
		}
		bup_map = new HashMap<>();
		bup_map.put("sft", "function");
		bup_map.put("funsft", "update balance");
		bup_map.put("upsft", "BH3");
		bup_map.put("rub", String.valueOf((long)(r)));
		bup_map.put("kop", String.valueOf((long)(k)));
		bup_map.put("email", us.getString("email", ""));
		bup_map.put("password", us.getString("password", ""));
		BH3_sql.setParams(bup_map, 0);
		BH3_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _BH3_sql_request_listener);
		bup_map.clear();
		if (k > 9) {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
			}
			else {
				r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))));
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
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))));
					}
				}
			}
		}
		text_balance.setText(t_BALANCE.concat(" ₽"));
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Shows a loading dialog that cannot be cancelled and starts a 50 ms task that closes it once
	 * ifVisible becomes true; cancel() inside the task stops its own repeats. ifVisible is cleared
	 * first so a true value left from an earlier sync does not close the new dialog at once.
	 */
	public void _progressBar () {
		final androidx.appcompat.app.AlertDialog dialog = LoadingSpinnerDialog.show(DiceActivity.this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		ifVisible = false;
		TIMER = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// runOnUiThread moves the check from the Timer's background thread onto
						// the UI thread before the dialog is touched.
						if (ifVisible) {
							cancel();
							dialog.dismiss();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(TIMER, 0, 50);
	}
	
	
	/**
	 * Starts a full balance sync: clears BH_ACTIVED so bets are blocked, shows the dialog and
	 * sends the loader request. It then polls every 200 ms until BH_ACTIVED is 1, clears
	 * ACTIVE_GAME and signals the dialog to close. It runs when the screen opens and again when
	 * _BH_1's balance write fails.
	 */
	public void _Internet_connect () {
		BH_ACTIVED = 0;
		_progressBar();
		usql_map = new HashMap<>();
		usql_map.put("sft", "loader");
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		usql.setParams(usql_map, 0);
		usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
		usql_map.clear();
		TIMER_2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The poll stops itself on the first tick that sees BH_ACTIVED at 1, so
						// ACTIVE_GAME is cleared only once per sync.
						if (BH_ACTIVED == 1) {
							cancel();
							ACTIVE_GAME = 0;
							ifVisible = true;
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(TIMER_2, 0, 200);
	}
	
	
	/**
	 * Round step after the balance reload: carries k into r, writes the balance back through
	 * Cheker_2 (whose "BH y" reply calls _Stake) and refreshes the label. BH_ACTIVED is already 1,
	 * since a round can only start when it is.
	 */
	public void _BH_2 () {
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - Double.parseDouble(divided_index) * 100;
		}
		cheker2_map = new HashMap<>();
		cheker2_map.put("sft", "function");
		cheker2_map.put("funsft", "update balance");
		cheker2_map.put("upsft", "BH");
		cheker2_map.put("email", us.getString("email", ""));
		cheker2_map.put("password", us.getString("password", ""));
		cheker2_map.put("rub", String.valueOf((long)(r)));
		cheker2_map.put("kop", String.valueOf((long)(k)));
		Cheker_2.setParams(cheker2_map, 0);
		Cheker_2.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _Cheker_2_request_listener);
		cheker2_map.clear();
		if (k > 9) {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
			}
			else {
				r_k = Double.parseDouble(String.valueOf((long)(r / 1000)));
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))));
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
				view_rub = r - r_k * 1000;
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ").concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))));
					}
				}
			}
		}
		text_balance.setText(t_BALANCE.concat(" ₽"));
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Builds a solid rounded shape inside a RippleDrawable with _pressed as the ripple colour. The
	 * ColorStateList has one empty state set, which matches every state. Any "#" is stripped from
	 * the stroke colour and one is added back, so "E0E0E0" and "#E0E0E0" both work.
	 */
	public void _rippleRoundStroke (final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Turns the frozen payout into hundredths and splits it again: game_sr 11 and game_sk 10 give
	 * 1110, then 11 and 10. Using the game_ copies makes the reported win match what was added to
	 * r.
	 */
	private void _rpm_norm() {
		double total = game_sr * 100.0 + game_sk;
		_normWr = (long)(total / 100);
		_normWk = (long)(total % 100);
	}
	public void _Extra () {
		
	}
	/**
	 * Loading indicator drawn on a canvas: a fixed centre circle, a circle that grows from the
	 * centre and fades, a leading orbiting circle and up to three followers at 75%, 50% and 25%
	 * opacity. A runnable posted again every 16 ms moves the shared animation fields on and calls
	 * invalidate, and onDraw reads those fields.
	 */
	public static class UberProgressView extends View {

  /**
   * Radius of each orbiting circle, 6 with the values set in init.
   */
  private float rOrbiting;

  private int oribitingCircleColor;

  private int stationaryCircleColor;

  private int fadingCircleColor;

  /**
   * Radius of the centre circle (12), and the current radius of the growing, fading circle.
   */
  private float rStationary, rStationaryGF;

  /**
   * Centre of the view, set in onSizeChanged; all circles are placed relative to it.
   */
  private float cXStationary, cYStationary;

  /**
   * theta is the leader's angle in degrees; delta is the fraction of the current cycle, from 0 to
   * 1.
   */
  private float theta,delta;

  /**
   * Angles in degrees by which the three followers trail the leader, from getLagFactor or
   * getTrailFactor.
   */
  private float movementFactor1, movementFactor2,
      movementFactor3;

  /**
   * 0 puts cos on x and sin on y; any other value swaps them, which mirrors the path across the
   * diagonal and reverses the direction of travel on screen.
   */
  private int roationDirection;

  /**
   * Orbit radius, set to four times rStationary: 48 with the defaults.
   */
  private float orbitPathDistanceFromCenter;

  private static final String TAG = "UberProgressView";

  private static final String CIRCLE_COLOR = "#FFFFFF";

  /**
   * Each frame adds 5 to the animation time, so one cycle takes 90 frames, about 1.44 s with the
   * 16 ms delay between frames.
   */
  private static final int TOTAL_ANIMATION_TIME = 450;

  /**
   * Alpha of the fading circle at the start of a cycle; it falls to 0 by the end.
   */
  private static final int MAX_FADING_CIRCLE_ALPHA = 100;

  /**
   * Once delta passes 0.9 the followers switch from the lag formula to the trail formula, which
   * pulls them almost onto the leader before the cycle ends.
   */
  private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;

  /**
   * Time into the current cycle, in the runnable's steps of 5. It is reset to 0 at the end of each
   * cycle, and a negative value stops the loop.
   */
  private float currentAnimationTime;

  /**
   * Kept so the posted instance can be removed when the window visibility changes.
   */
  private RefreshViewRunnable refreshViewRunnable;

  /**
   * Constructors used for inflation from XML go through init(context, attrs); the one used from
   * code goes through init().
   */
  public UberProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public UberProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public UberProgressView(Context context) {
    super(context);
    init();
  }

  /**
   * One animation frame: moves the time on, works out every animated field from delta, requests a
   * redraw and posts itself again.
   */
  private class RefreshViewRunnable implements Runnable {

    @Override
    public void run() {
      // Locks on the view while the fields are changed; onDraw itself takes no lock.
      synchronized (UberProgressView.this) {
        if (currentAnimationTime < 0) {
          return;
        }

        currentAnimationTime += 5;

        delta = currentAnimationTime / TOTAL_ANIMATION_TIME;// time delta between 0 and 1

        // The fading circle grows from 0 to four times the centre radius: at delta 0.5 it is 24.
        rStationaryGF = 4 * rStationary * delta;

        // At the end of a cycle both the time and the growing radius go back to 0, so the next
        // frame starts a new cycle.
        if (delta >= 1) {
          currentAnimationTime = 0;
          rStationaryGF = 0;
        }

        // Alpha drops in a straight line from 100 to 0: delta 0.25 gives 75.
        fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * MAX_FADING_CIRCLE_ALPHA);

        // theta goes from −90 to 270 over one cycle. Since y grows downward on screen, −90 with
        // sin on y puts the leader straight above the centre.
        theta = (360 * delta) - 90;

        if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
          movementFactor1 = getLagFactor(15);
          movementFactor2 = getLagFactor(30);
          movementFactor3 = getLagFactor(45);
        } else {
          movementFactor1 = getTrailFactor(15);
          movementFactor2 = getTrailFactor(30);
          movementFactor3 = getTrailFactor(45);
        }

        invalidate();

        // Posting itself again is what keeps the animation going; onWindowVisibilityChanged
        // removes the pending post.
        postDelayed(this, 16);
      }
    }


    
  }

  /**
   * One paint per drawn circle, so each follower can keep its own fixed alpha.
   */
  private final Paint mPaintStationaryCircle = new Paint();

  private final Paint mPaintGrowingFadingCircle = new Paint();

  private final Paint mPaintOrbitingCircle1 = new Paint();

  private final Paint mPaintOrbitingCircle2 = new Paint();

  private final Paint mPaintOrbitingCircle3 = new Paint();

  private final Paint mPaintOrbitingCircle4 = new Paint();

  /**
   * Used only until the first frame replaces it.
   */
  private int fadingCircleAlpha = 255;

  /**
   * attrs is not read; every value is fixed here. 6f < rStationary / 3 is 6 < 4, which is false,
   * so rOrbiting is 6.
   */
  private void init(Context context, AttributeSet attrs) {

    stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
    fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
    oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);

    roationDirection = 0;
    rStationary = 12f;
    rOrbiting = 6f < rStationary / 3 ? rStationary / 2 : 6f;

    setupColorPallets();

    setupInitialValuesForAnimation();
  }

  /**
   * Same setup without attrs. rOrbiting is rStationary / 2, also 6; roationDirection keeps its
   * default of 0.
   */
  private void init() {

    stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
    fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
    oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);

    rStationary = 12f;
    rOrbiting = rStationary / 2;

    setupColorPallets();

    setupInitialValuesForAnimation();
  }

  /**
   * Depends on rStationary, so it must run after the radius is set in init.
   */
  private void setupInitialValuesForAnimation() {
    orbitPathDistanceFromCenter = rStationary * 4;
  }

  /**
   * All circles share one colour. The follower paints get their alpha after setColor, because
   * setColor also sets the paint's alpha from the colour.
   */
  private void setupColorPallets() {

    mPaintGrowingFadingCircle.setColor(fadingCircleColor);
    mPaintGrowingFadingCircle.setAntiAlias(true);

    mPaintStationaryCircle.setColor(stationaryCircleColor);
    mPaintStationaryCircle.setAntiAlias(true);

    mPaintOrbitingCircle1.setColor(oribitingCircleColor);
    mPaintOrbitingCircle1.setAntiAlias(true);

    mPaintOrbitingCircle2.setColor(oribitingCircleColor);
    mPaintOrbitingCircle2.setAlpha(191); // 75% opacity
    mPaintOrbitingCircle2.setAntiAlias(true);

    mPaintOrbitingCircle3.setColor(oribitingCircleColor);
    mPaintOrbitingCircle3.setAlpha(127); // 50% opacity
    mPaintOrbitingCircle3.setAntiAlias(true);

    mPaintOrbitingCircle4.setColor(oribitingCircleColor);
    mPaintOrbitingCircle4.setAlpha(64); // 25% opacity
    mPaintOrbitingCircle4.setAntiAlias(true);
  }

  /**
   * Integer division runs before the result is stored as a float, so a width of 101 puts the
   * centre at 50.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    cXStationary = w / 2;
    cYStationary = h / 2;
  }

  /**
   * Draws the centre circle, the growing circle and the leader every frame. The fading paint's
   * alpha is set only after it has been used, so each frame draws with the alpha from the previous
   * frame. Each follower is drawn only inside its own theta window, so the trail builds up after
   * the start and clears before the end of a cycle.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);

    canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
    mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);

    drawCircle(canvas, theta, mPaintOrbitingCircle1);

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
   * Stops the frame loop when the window is GONE. For any other visibility it removes a pending
   * frame before posting a new runnable, so only one loop ever runs.
   */
  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (View.GONE == visibility) {
      removeCallbacks(refreshViewRunnable);
    } else {
      removeCallbacks(refreshViewRunnable);

      post(refreshViewRunnable = new RefreshViewRunnable());
    }
  }

  /**
   * Draws a single orbiting circle with given theta and paint.
   */
  private void drawCircle(Canvas canvas, float theta, Paint paint) {
    // Places a circle on the orbit at the given angle: with the defaults, angle 0 puts it 48 to
    // the right of the centre.
    double thetaRadians = Math.toRadians(theta);

    float xOrbitingCircle, yOrbitingCircle;

    if (roationDirection == 0) {
      xOrbitingCircle =
          cXStationary + (orbitPathDistanceFromCenter * (float) Math.cos(thetaRadians));
      yOrbitingCircle =
          cYStationary + (orbitPathDistanceFromCenter * (float) Math.sin(thetaRadians));
    } else {
      xOrbitingCircle =
          cXStationary + (orbitPathDistanceFromCenter * (float) Math.sin(thetaRadians));
      yOrbitingCircle =
          cYStationary + (orbitPathDistanceFromCenter * (float) Math.cos(thetaRadians));
    }

    canvas.drawCircle(xOrbitingCircle, yOrbitingCircle, rOrbiting, paint);
  }

  /**
   * Follower gap during most of the cycle, shrinking as delta rises: offset 15 gives 15 at delta 0
   * and 10.5 at delta 0.9.
   */
  private float getLagFactor(float offset) {
    return (offset - (delta * (offset / 3)));
  }

  /**
   * Follower gap near the end of the cycle: offset 30 gives (108 − 90) / 16 = 1.125 at delta 0.9
   * and 30 / 16 = 1.875 at delta 1, much smaller than the lag formula's 21 at the switch, so the
   * followers close in on the leader.
   */
  private float getTrailFactor(float offset) {
    return ((4 * offset * delta) - (3 * offset)) / 16;
  }
}

}
