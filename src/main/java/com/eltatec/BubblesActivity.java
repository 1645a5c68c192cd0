/*
 * Runs a multiplier betting round screen: the player sets a stake in edit_sum and a target
 * multiplier in edit_purpose, each round draws a random multiplier, and a multiplier at or above
 * the target credits stake × target to the "rub" balance kept as whole-number strings in the
 * Save_Balance preferences. Turbo mode plays the count in Edit_QuanGames on a timer and credits
 * all wins once at the end, after charging the whole cost up front and moving a commission through
 * the demo_pool preferences. On start a loader request goes to the host stored in config; a reply
 * whose first row's id matches the stored user id replaces the cached balance and ends the loading
 * dialog. One shared Timer drives every task, and each task posts its work to the UI thread, so
 * the many shared fields are only read and written there. The nested UberProgressView draws a
 * looping animation of a centre circle, an expanding ring and up to four orbiting dots.
 */
package com.eltatec;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BubblesActivity extends AppCompatActivity {
	
	/**
	 * Single Timer behind every scheduled task in this activity; onDestroy cancels it, which also
	 * drops any task still waiting to run.
	 */
	private Timer _timer = new Timer();
	/**
	 * Holds "rub" and "kop" as strings of whole numbers; every balance read parses them back with
	 * Double.parseDouble.
	 */
	private SharedPreferences Save_Balance;
	/**
	 * Holds the pool ("pool_rub", "pool_kop") and the commission totals ("cm_rub", "cm_kop"), kept
	 * as whole-number strings like the balance.
	 */
	private SharedPreferences demo_pool;
	private String BALANCE = "";
	private double Rubless = 0;
	private double Kopeikaa = 0;
	private double Div_index_kopeika = 0;
	/**
	 * In normal mode the stake of one round; in turbo mode, after the watchers run, the stake per
	 * game times Quan_Games, i.e. the whole cost of the run.
	 */
	private double Bet_sum = 0;
	private double Rubles = 0;
	private double Winner_suma = 0;
	private double Check = 0;
	private double pool_rub = 0;
	private double pool_kop = 0;
	private double Div_pool = 0;
	private String index_pool = "";
	private double Bet_Comission_RUB = 0;
	private String Comission_String = "";
	private double Bet_comission_KOP = 0;
	private double Random_Road = 0;
	private double random_ticket = 0;
	private double X_TOTAL = 0;
	/**
	 * Integer part of the last round's multiplier; _Craft_game leaves it 0 on a losing ticket, so
	 * every win test against purpose fails for that round.
	 */
	private double random_x = 0;
	/**
	 * Two-digit fraction shown after random_x, 0 to 99; it never takes part in the win test, which
	 * compares random_x alone.
	 */
	private double random_xx = 0;
	private String Win_X = "";
	/**
	 * Target multiplier; a win needs random_x >= purpose, and _Craft_game replaces a value of 0 or
	 * below with 5 before drawing.
	 */
	private double purpose = 0;
	private double Bomb_ramdomStep = 0;
	private double Bomb = 0;
	private double Stake_on = 0;
	private String Index = "";
	private String Cumulative_coefficient = "";
	private double Cumulative_coefficient_num = 0;
	private double TranslationX = 0;
	private double Alpha_1 = 0;
	private double Alpha_2 = 0;
	/**
	 * CC1..CC5 hold the multiplier labels of the five history slots h1..h5, CCX1..CCX5 the
	 * matching target labels; an empty label keeps its slot invisible.
	 */
	private String CC1 = "";
	private String CC2 = "";
	private String CC3 = "";
	private String CC4 = "";
	private String CC5 = "";
	private String CCX1 = "";
	private String CCX2 = "";
	private String CCX3 = "";
	private String CCX4 = "";
	private String CCX5 = "";
	/**
	 * CW2..CW5 record whether the round now in slot h2..h5 was a win; _Cumulative_coefficient_line
	 * moves each flag one slot down together with its labels.
	 */
	private boolean CW5 = false;
	private boolean CW4 = false;
	private boolean CW3 = false;
	private boolean CW2 = false;
	private boolean CW = false;
	private double timer_1 = 0;
	private double Quan_Games = 0;
	/**
	 * Mode switch read by every stake handler: 0 for single rounds, 1 for turbo runs.
	 */
	private double ACCTIVATION_TurboGame = 0;
	private double Quan_WinStake = 0;
	private double Quan_Game = 0;
	/**
	 * 1 while a turbo run is playing; Turbo_timer1's games check it so nothing plays once the
	 * results are shown.
	 */
	private double ACTIVATE_Game_Stake = 0;
	private double Win_Bet = 0;
	private double Win_Sum = 0;
	private double Max_X = 0;
	private String Max_Xx = "";
	/**
	 * Set to 1 by _BH_1 once a server balance has been shown; time_2 polls it and the SQL listener
	 * reads it to tell success from failure.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	private double ACTIVE_GAME = 0;
	/**
	 * Handshake flag: when true, the polling task of the loading dialog dismisses it.
	 */
	private boolean ifVisible = false;
	/**
	 * k and r hold the kop and rub values from the last matching server row; _BH_1 carries whole
	 * hundreds of k into r before formatting.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	private double r = 0;
	private String t_BALANCE = "";
	private double r_k = 0;
	private HashMap<String, Object> bup_map = new HashMap<>();
	private double view_rub = 0;
	private HashMap<String, Object> map = new HashMap<>();
	private double PCI = 0;
	private double MKI = 0;
	private double WI_chance = 0;
	private double IX = 0;
	private double Xx_r = 0;
	private ArrayList<HashMap<String, Object>> listmap_info = new ArrayList<>();
	private Intent int_index = new Intent();
	private Intent int_payment = new Intent();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ScrollView vscroll1;
	private LinearLayout linear65;
	private LinearLayout lin_bar_pay;
	private ImageView i_logo;
	private TextView txt_balance;
	private TextView button_pay;
	private ImageView imageview_back;
	private TextView tb_1;
	private LinearLayout body;
	private LinearLayout main_bubbles;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear7;
	private LinearLayout linear9;
	private LinearLayout l_Basic_purpose;
	private LinearLayout lin_specification;
	private LinearLayout linear8;
	private LinearLayout linear36;
	private ImageView imageview2;
	private TextView text_name_main;
	private TextView text_rtp;
	private LinearLayout main_possible_win;
	private LinearLayout l_bubbles;
	private TextView text_comment;
	private LinearLayout l_turboGame_Tablo;
	private TextView text_possible_wining;
	private LinearLayout l_turbogame_stake;
	private LinearLayout l_turboGame_stat;
	private TextView t_StatusGames_Turbo;
	private LinearLayout l_allStake;
	private LinearLayout l_winStake;
	private LinearLayout l_max_X;
	private LinearLayout l_allWins;
	private TextView t_allStake;
	private TextView t_winStake;
	private TextView t_max_X;
	private TextView t_allWins;
	private LinearLayout l_history;
	private LinearLayout l_Button_PlayAndTurbo;
	private LinearLayout h6;
	private LinearLayout h5;
	private LinearLayout h4;
	private LinearLayout h3;
	private LinearLayout h2;
	private LinearLayout h1;
	private TextView hx6;
	private TextView hxt6;
	private TextView hx5;
	private TextView hxt5;
	private TextView hx4;
	private TextView hxt4;
	private TextView hx3;
	private TextView hxt3;
	private TextView hx2;
	private TextView hxt2;
	private TextView hx1;
	private TextView hxt1;
	private LinearLayout btn_turbo_stake;
	private LinearLayout btn_play;
	private TextView text_btn_turbo;
	private TextView text_btn_play;
	private LinearLayout l_total;
	private TextView text_sum;
	private LinearLayout lin_sum;
	private TextView t_totalStakeRub;
	private LinearLayout linear53;
	private LinearLayout l_plusSum;
	private LinearLayout btn_clear_sum;
	private LinearLayout btn_sum_x2;
	private LinearLayout edt_sum;
	private LinearLayout btn_sum_div2;
	private LinearLayout btn_sum_max;
	private TextView text_sum_min;
	private TextView text_sum_x2;
	private EditText edit_sum;
	private TextView text_sum_div2;
	private TextView text_sum_max;
	private TextView ts10;
	private TextView ts50;
	private TextView ts100;
	private TextView ts250;
	private TextView ts500;
	private TextView text_purpose;
	private LinearLayout lin_purpose;
	private LinearLayout btn_purpose_2;
	private LinearLayout btn_purpose_3;
	private LinearLayout edt_purpose;
	private LinearLayout btn_purpose_5;
	private LinearLayout btn_purpose_10;
	private TextView text_purpose_2;
	private TextView text_purpose_3;
	private EditText edit_purpose;
	private TextView text_purpose_5;
	private TextView text_purpose_10;
	private LinearLayout l_Basic_QuanGames;
	private TextView text_specification;
	private LinearLayout linear45;
	private TextView textview22;
	private LinearLayout l_quan_games;
	private LinearLayout linear55;
	private LinearLayout linear61;
	private LinearLayout btn_clear_quanGames;
	private LinearLayout le_QuanGames;
	private TextView textview32;
	private EditText Edit_QuanGames;
	private TextView tg100;
	private TextView tg500;
	private TextView tg1000;
	private TextView tg2500;
	private TextView tg5000;
	private LinearLayout linear51;
	private LinearLayout linear63;
	private TextView textview19;
	private TextView textview33;
	
	private TimerTask time_1;
	private TimerTask time_2;
	private TimerTask t_animation;
	private TimerTask t_animation_2;
	private TimerTask timer3;
	private TimerTask Turbo_timer1;
	private TimerTask Turbo_timer2;
	private SharedPreferences us;
	private SharedPreferences config;
	private RequestNetwork SQL;
	private RequestNetwork.RequestListener _SQL_request_listener;
	private RequestNetwork rp_p_sql;
	private RequestNetwork.RequestListener _rp_p_sql_request_listener;
	
	/**
	 * Builds the layout, wires the listeners and then runs the startup logic; initialize must come
	 * first because initializeLogic uses every view field it fills.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.bubbles);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		lin_bar_pay = (LinearLayout) findViewById(R.id.lin_bar_pay);
		i_logo = (ImageView) findViewById(R.id.i_logo);
		txt_balance = (TextView) findViewById(R.id.txt_balance);
		button_pay = (TextView) findViewById(R.id.button_pay);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		tb_1 = (TextView) findViewById(R.id.tb_1);
		body = (LinearLayout) findViewById(R.id.body);
		main_bubbles = (LinearLayout) findViewById(R.id.main_bubbles);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		l_Basic_purpose = (LinearLayout) findViewById(R.id.l_Basic_purpose);
		lin_specification = (LinearLayout) findViewById(R.id.lin_specification);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear36 = (LinearLayout) findViewById(R.id.linear36);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		text_name_main = (TextView) findViewById(R.id.text_name_main);
		text_rtp = (TextView) findViewById(R.id.text_rtp);
		main_possible_win = (LinearLayout) findViewById(R.id.main_possible_win);
		l_bubbles = (LinearLayout) findViewById(R.id.l_bubbles);
		text_comment = (TextView) findViewById(R.id.text_comment);
		l_turboGame_Tablo = (LinearLayout) findViewById(R.id.l_turboGame_Tablo);
		text_possible_wining = (TextView) findViewById(R.id.text_possible_wining);
		l_turbogame_stake = (LinearLayout) findViewById(R.id.l_turbogame_stake);
		l_turboGame_stat = (LinearLayout) findViewById(R.id.l_turboGame_stat);
		t_StatusGames_Turbo = (TextView) findViewById(R.id.t_StatusGames_Turbo);
		l_allStake = (LinearLayout) findViewById(R.id.l_allStake);
		l_winStake = (LinearLayout) findViewById(R.id.l_winStake);
		l_max_X = (LinearLayout) findViewById(R.id.l_max_X);
		l_allWins = (LinearLayout) findViewById(R.id.l_allWins);
		t_allStake = (TextView) findViewById(R.id.t_allStake);
		t_winStake = (TextView) findViewById(R.id.t_winStake);
		t_max_X = (TextView) findViewById(R.id.t_max_X);
		t_allWins = (TextView) findViewById(R.id.t_allWins);
		l_history = (LinearLayout) findViewById(R.id.l_history);
		l_Button_PlayAndTurbo = (LinearLayout) findViewById(R.id.l_Button_PlayAndTurbo);
		h6 = (LinearLayout) findViewById(R.id.h6);
		h5 = (LinearLayout) findViewById(R.id.h5);
		h4 = (LinearLayout) findViewById(R.id.h4);
		h3 = (LinearLayout) findViewById(R.id.h3);
		h2 = (LinearLayout) findViewById(R.id.h2);
		h1 = (LinearLayout) findViewById(R.id.h1);
		hx6 = (TextView) findViewById(R.id.hx6);
		hxt6 = (TextView) findViewById(R.id.hxt6);
		hx5 = (TextView) findViewById(R.id.hx5);
		hxt5 = (TextView) findViewById(R.id.hxt5);
		hx4 = (TextView) findViewById(R.id.hx4);
		hxt4 = (TextView) findViewById(R.id.hxt4);
		hx3 = (TextView) findViewById(R.id.hx3);
		hxt3 = (TextView) findViewById(R.id.hxt3);
		hx2 = (TextView) findViewById(R.id.hx2);
		hxt2 = (TextView) findViewById(R.id.hxt2);
		hx1 = (TextView) findViewById(R.id.hx1);
		hxt1 = (TextView) findViewById(R.id.hxt1);
		btn_turbo_stake = (LinearLayout) findViewById(R.id.btn_turbo_stake);
		btn_play = (LinearLayout) findViewById(R.id.btn_play);
		text_btn_turbo = (TextView) findViewById(R.id.text_btn_turbo);
		text_btn_play = (TextView) findViewById(R.id.text_btn_play);
		l_total = (LinearLayout) findViewById(R.id.l_total);
		text_sum = (TextView) findViewById(R.id.text_sum);
		lin_sum = (LinearLayout) findViewById(R.id.lin_sum);
		t_totalStakeRub = (TextView) findViewById(R.id.t_totalStakeRub);
		linear53 = (LinearLayout) findViewById(R.id.linear53);
		l_plusSum = (LinearLayout) findViewById(R.id.l_plusSum);
		btn_clear_sum = (LinearLayout) findViewById(R.id.btn_clear_sum);
		btn_sum_x2 = (LinearLayout) findViewById(R.id.btn_sum_x2);
		edt_sum = (LinearLayout) findViewById(R.id.edt_sum);
		btn_sum_div2 = (LinearLayout) findViewById(R.id.btn_sum_div2);
		btn_sum_max = (LinearLayout) findViewById(R.id.btn_sum_max);
		text_sum_min = (TextView) findViewById(R.id.text_sum_min);
		text_sum_x2 = (TextView) findViewById(R.id.text_sum_x2);
		edit_sum = (EditText) findViewById(R.id.edit_sum);
		text_sum_div2 = (TextView) findViewById(R.id.text_sum_div2);
		text_sum_max = (TextView) findViewById(R.id.text_sum_max);
		ts10 = (TextView) findViewById(R.id.ts10);
		ts50 = (TextView) findViewById(R.id.ts50);
		ts100 = (TextView) findViewById(R.id.ts100);
		ts250 = (TextView) findViewById(R.id.ts250);
		ts500 = (TextView) findViewById(R.id.ts500);
		text_purpose = (TextView) findViewById(R.id.text_purpose);
		lin_purpose = (LinearLayout) findViewById(R.id.lin_purpose);
		btn_purpose_2 = (LinearLayout) findViewById(R.id.btn_purpose_2);
		btn_purpose_3 = (LinearLayout) findViewById(R.id.btn_purpose_3);
		edt_purpose = (LinearLayout) findViewById(R.id.edt_purpose);
		btn_purpose_5 = (LinearLayout) findViewById(R.id.btn_purpose_5);
		btn_purpose_10 = (LinearLayout) findViewById(R.id.btn_purpose_10);
		text_purpose_2 = (TextView) findViewById(R.id.text_purpose_2);
		text_purpose_3 = (TextView) findViewById(R.id.text_purpose_3);
		edit_purpose = (EditText) findViewById(R.id.edit_purpose);
		text_purpose_5 = (TextView) findViewById(R.id.text_purpose_5);
		text_purpose_10 = (TextView) findViewById(R.id.text_purpose_10);
		l_Basic_QuanGames = (LinearLayout) findViewById(R.id.l_Basic_QuanGames);
		text_specification = (TextView) findViewById(R.id.text_specification);
		linear45 = (LinearLayout) findViewById(R.id.linear45);
		textview22 = (TextView) findViewById(R.id.textview22);
		l_quan_games = (LinearLayout) findViewById(R.id.l_quan_games);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		linear61 = (LinearLayout) findViewById(R.id.linear61);
		btn_clear_quanGames = (LinearLayout) findViewById(R.id.btn_clear_quanGames);
		le_QuanGames = (LinearLayout) findViewById(R.id.le_QuanGames);
		textview32 = (TextView) findViewById(R.id.textview32);
		Edit_QuanGames = (EditText) findViewById(R.id.Edit_QuanGames);
		tg100 = (TextView) findViewById(R.id.tg100);
		tg500 = (TextView) findViewById(R.id.tg500);
		tg1000 = (TextView) findViewById(R.id.tg1000);
		tg2500 = (TextView) findViewById(R.id.tg2500);
		tg5000 = (TextView) findViewById(R.id.tg5000);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		linear63 = (LinearLayout) findViewById(R.id.linear63);
		textview19 = (TextView) findViewById(R.id.textview19);
		textview33 = (TextView) findViewById(R.id.textview33);
		// Each getSharedPreferences name opens its own private store; the keys used later ("rub",
		// "kop", "id", "host" and so on) live in these four stores.
		Save_Balance = getSharedPreferences("Save_Balance", Activity.MODE_PRIVATE);
		demo_pool = getSharedPreferences("demo_pool", Activity.MODE_PRIVATE);
		// SQL serves both the startup loader request and the later "load pool" request, and both
		// replies go to _SQL_request_listener.
		SQL = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		rp_p_sql = new RequestNetwork(this);
		
		button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_payment.setClass(getApplicationContext(), PaymentActivity.class);
				startActivity(int_payment);
			}
		});
		
		// The back arrow opens IndexActivity and finishes this screen, the same as the system back
		// handling in onBackPressed.
		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				int_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(int_index);
				finish();
			}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// Switches between single rounds and turbo runs. Entering turbo seeds a stake of 1 and a
		// count of 1000, so the cost label and Bet_sum both read 1000; the setText calls also fire
		// the watchers, which agree with that total.
		btn_turbo_stake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				if (ACCTIVATION_TurboGame == 0) {
					// The flag is set before the fields change so the text watchers fired by the
					// setText calls below take their turbo branch.
					ACCTIVATION_TurboGame = 1;
					l_history.setVisibility(View.GONE);
					l_plusSum.setVisibility(View.GONE);
					t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(1000)).concat(" ₽")));
					edit_sum.setText("1");
					Edit_QuanGames.setText(String.valueOf((long)(1000)));
					Bet_sum = 1 * 1000;
					l_Basic_QuanGames.setVisibility(View.VISIBLE);
					l_total.setVisibility(View.VISIBLE);
					linear63.setVisibility(View.VISIBLE);
					text_btn_play.setText("Запустить");
					text_btn_turbo.setText("Обычный режим");
				}
				else {
					// Leaving turbo restores Bet_sum to the per-round field value, since in turbo
					// it held the total cost.
					ACCTIVATION_TurboGame = 0;
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
					}
					else {
						Bet_sum = Double.parseDouble(edit_sum.getText().toString());
					}
					l_bubbles.setVisibility(View.VISIBLE);
					l_plusSum.setVisibility(View.VISIBLE);
					l_Basic_QuanGames.setVisibility(View.GONE);
					l_total.setVisibility(View.GONE);
					linear63.setVisibility(View.GONE);
					l_turboGame_Tablo.setVisibility(View.GONE);
					text_btn_play.setText("Играть");
					text_btn_turbo.setText("Турбо режим");
					text_comment.setText("Время побеждать");
				}
			}
		});
		
		// Starts play in the current mode; the normal branch does the whole round synchronously,
		// while the turbo branch hands off to _Turbo_Stake and its timer.
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_play);
				if (ACCTIVATION_TurboGame == 1) {
					// An emptied stake or count plays no run: the payout reads the stake back from the field
					if (edit_sum.getText().toString().equals("") || Edit_QuanGames.getText().toString().equals("") || (Bet_sum <= 0)) {
						SketchwareUtil.showMessage(getApplicationContext(), "Введите сумму ставки");
						return;
					}
					_Turbo_Stake();
				}
				else {
					// An empty field counts as a stake of 0 and is rejected just below.
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
					}
					else {
						Bet_sum = Double.parseDouble(edit_sum.getText().toString());
					}
					if (Bet_sum <= 0) {
						SketchwareUtil.showMessage(getApplicationContext(), "Введите сумму ставки");
						return;
					}
					// The stake may equal the balance; only a balance strictly below it is
					// refused.
					if (Double.parseDouble(Save_Balance.getString("rub", "0")) < Bet_sum) {
						SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
						return;
					}
					// Deducts the stake from whole "rub" only; the long cast drops any fraction,
					// so a stake of 10.5 from 100 leaves 89.
					Save_Balance.edit().putString("rub", String.valueOf((long)(Double.parseDouble(Save_Balance.getString("rub", "0")) - Bet_sum))).commit();
					// Order matters: the deduction is shown first, _Craft_game sets random_x,
					// _checking_for_winnings reads it to credit a win, and _Animation writes the
					// new round into hx6 for the history shift. With balance 100, stake 10 and
					// target 2, the balance drops to 90 and a win credits 20, ending at 110.
					_Balance_Handler();
					_Craft_game();
					_checking_for_winnings();
					_Animation();
				}
			}
		});
		
		btn_clear_sum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_clear_sum);
				edit_sum.setText("");
				// Clearing resets Bet_sum directly because the watcher ignores an empty field and
				// would keep the old stake.
				Bet_sum = 0;
			}
		});
		
		// Doubles the stake field. In normal mode the watcher and the line after setText both set
		// Bet_sum to the new value; in turbo the cost label and Bet_sum become count × doubled
		// stake, e.g. stake 3 with 1000 games becomes 6 and a cost of 6000.
		btn_sum_x2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_sum_x2);
				if (ACCTIVATION_TurboGame == 0) {
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
					}
					else if (Double.parseDouble(edit_sum.getText().toString()) == 0) {
						Bet_sum = 0;
					}
					else {
						// The long cast keeps the field a whole number, so a typed 2.5 doubles to
						// 5.
						edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) * 2)));
						Bet_sum = Double.parseDouble(edit_sum.getText().toString());
					}
				}
				if (ACCTIVATION_TurboGame == 1) {
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
						return;
					}
					if (Double.parseDouble(edit_sum.getText().toString()) == 0) {
						Bet_sum = 0;
						return;
					}
					if (Edit_QuanGames.getText().toString().equals("")) {
						
					}
					else {
						edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) * 2)));
						t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
						Bet_sum = Quan_Games * Double.parseDouble(edit_sum.getText().toString());
					}
				}
			}
		});
		
		// Halves the stake with truncation: 5 becomes 2. A stake of exactly 1 is left as it is, so
		// halving never reaches 0; in turbo mode the cost is still recomputed for it.
		btn_sum_div2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_sum_div2);
				if (ACCTIVATION_TurboGame == 0) {
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
					}
					else if (Double.parseDouble(edit_sum.getText().toString()) == 1) {
						Bet_sum = 1;
					}
					else if (Double.parseDouble(edit_sum.getText().toString()) == 0) {
						Bet_sum = 0;
					}
					else {
						edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) / 2)));
						Bet_sum = Double.parseDouble(edit_sum.getText().toString());
					}
				}
				if (ACCTIVATION_TurboGame == 1) {
					if (edit_sum.getText().toString().equals("")) {
						Bet_sum = 0;
						return;
					}
					if (Double.parseDouble(edit_sum.getText().toString()) == 1) {
						if (Edit_QuanGames.getText().toString().equals("")) {
							
						}
						else {
							
							t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
							Bet_sum = Quan_Games * Double.parseDouble(edit_sum.getText().toString());
						}
					}
					else {
						if (Double.parseDouble(edit_sum.getText().toString()) == 0) {
							Bet_sum = 0;
							return;
						}
						if (Edit_QuanGames.getText().toString().equals("")) {
							
						}
						else {
							// Halving goes through the long cast, so an odd stake loses its half;
							// 7 with 1000 games becomes 3 and a cost of 3000.
							edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) / 2)));
							t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
							Bet_sum = Quan_Games * Double.parseDouble(edit_sum.getText().toString());
						}
					}
				}
			}
		});
		
		// Puts the whole rub balance into the stake field; in turbo mode that is the stake per
		// game, so the cost becomes count × balance.
		btn_sum_max.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ACCTIVATION_TurboGame == 0) {
					_CLICK(btn_sum_max);
					edit_sum.setText(Save_Balance.getString("rub", ""));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				if (ACCTIVATION_TurboGame == 1) {
					_CLICK(btn_sum_max);
					if (Edit_QuanGames.getText().toString().equals("")) {
						
					}
					else {
						edit_sum.setText(Save_Balance.getString("rub", ""));
						t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
						Bet_sum = Quan_Games * Double.parseDouble(edit_sum.getText().toString());
					}
				}
			}
		});
		
		// Keeps Bet_sum in step with typing. In normal mode it becomes the field value; in turbo
		// mode it becomes stake × count and the cost label is rewritten. An empty field leaves
		// Bet_sum as it was.
		edit_sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (ACCTIVATION_TurboGame == 0) {
					if (edit_sum.getText().toString().equals("")) {
						
					}
					else {
						Bet_sum = Double.parseDouble(edit_sum.getText().toString());
					}
				}
				// Turbo needs both fields filled before a total can be formed; with either empty
				// neither the label nor Bet_sum changes.
				if (ACCTIVATION_TurboGame == 1) {
					if (Edit_QuanGames.getText().toString().equals("")) {
						
					}
					else {
						if (edit_sum.getText().toString().equals("")) {
							
						}
						else {
							t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
							Bet_sum = Double.parseDouble(edit_sum.getText().toString()) * Double.parseDouble(Edit_QuanGames.getText().toString());
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Adds 10 to the stake field, or sets 10 when it is empty; the watcher fires on setText
		// before the handler's own assignment. ts50 to ts500 below work the same with their
		// amounts.
		ts10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_sum.getText().toString().equals("")) {
					edit_sum.setText(String.valueOf((long)(10)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				else {
					edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) + 10)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
			}
		});
		
		ts50.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_sum.getText().toString().equals("")) {
					edit_sum.setText(String.valueOf((long)(50)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				else {
					edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) + 50)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
			}
		});
		
		ts100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_sum.getText().toString().equals("")) {
					edit_sum.setText(String.valueOf((long)(100)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				else {
					edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) + 100)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
			}
		});
		
		ts250.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_sum.getText().toString().equals("")) {
					edit_sum.setText(String.valueOf((long)(250)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				else {
					edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) + 250)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
			}
		});
		
		ts500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_sum.getText().toString().equals("")) {
					edit_sum.setText(String.valueOf((long)(500)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
				else {
					edit_sum.setText(String.valueOf((long)(Double.parseDouble(edit_sum.getText().toString()) + 500)));
					Bet_sum = Double.parseDouble(edit_sum.getText().toString());
				}
			}
		});
		
		// Each purpose button writes a fixed target into edit_purpose; the watcher has already set
		// purpose from it before the explicit assignment repeats that.
		btn_purpose_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_purpose_2);
				edit_purpose.setText("2");
				purpose = Double.parseDouble(edit_purpose.getText().toString());
			}
		});
		
		btn_purpose_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_purpose_3);
				edit_purpose.setText("3");
				purpose = Double.parseDouble(edit_purpose.getText().toString());
			}
		});
		
		btn_purpose_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_purpose_5);
				edit_purpose.setText("5");
				purpose = Double.parseDouble(edit_purpose.getText().toString());
			}
		});
		
		btn_purpose_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_purpose_10);
				edit_purpose.setText("10");
				purpose = Double.parseDouble(edit_purpose.getText().toString());
			}
		});
		
		// An emptied target field leaves purpose at its previous value, so the last valid target
		// stays in force.
		edit_purpose.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (edit_purpose.getText().toString().equals("")) {
					
				}
				else {
					purpose = Double.parseDouble(edit_purpose.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Clearing the count sets Quan_Games to 0 but leaves Bet_sum and the cost label as they
		// were.
		btn_clear_quanGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_clear_quanGames);
				Edit_QuanGames.setText("");
				Quan_Games = 0;
			}
		});
		
		// Updates Quan_Games first, then the total, so the total uses the new count; with count
		// 500 and stake 2 it sets Bet_sum to 1000 and the label to 1000.
		Edit_QuanGames.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (Edit_QuanGames.getText().toString().equals("")) {
					
				}
				else {
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				if (Edit_QuanGames.getText().toString().equals("")) {
					
				}
				else {
					if (edit_sum.getText().toString().equals("")) {
						
					}
					else {
						t_totalStakeRub.setText("Стоимость: ".concat(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) * Double.parseDouble(edit_sum.getText().toString()))).concat(" ₽")));
						Bet_sum = Quan_Games * Double.parseDouble(edit_sum.getText().toString());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Adds 100 games to the count, or sets 100 when the field is empty; tg500 to tg5000 below
		// differ only in the amount.
		tg100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Edit_QuanGames.getText().toString().equals("")) {
					Edit_QuanGames.setText(String.valueOf((long)(100)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				else {
					Edit_QuanGames.setText(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) + 100)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
			}
		});
		
		tg500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Edit_QuanGames.getText().toString().equals("")) {
					Edit_QuanGames.setText(String.valueOf((long)(500)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				else {
					Edit_QuanGames.setText(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) + 500)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
			}
		});
		
		tg1000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Edit_QuanGames.getText().toString().equals("")) {
					Edit_QuanGames.setText(String.valueOf((long)(1000)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				else {
					Edit_QuanGames.setText(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) + 1000)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
			}
		});
		
		tg2500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Edit_QuanGames.getText().toString().equals("")) {
					Edit_QuanGames.setText(String.valueOf((long)(2500)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				else {
					Edit_QuanGames.setText(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) + 2500)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
			}
		});
		
		tg5000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Edit_QuanGames.getText().toString().equals("")) {
					Edit_QuanGames.setText(String.valueOf((long)(5000)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
				else {
					Edit_QuanGames.setText(String.valueOf((long)(Double.parseDouble(Edit_QuanGames.getText().toString()) + 5000)));
					Quan_Games = Double.parseDouble(Edit_QuanGames.getText().toString());
				}
			}
		});
		
		// Handles both the loader reply and the "load pool" reply. A reply other than "[]" is
		// parsed as a JSON array of objects with Gson, and only when the first row's id equals the
		// stored user id are its rub and kop saved and shown through _BH_1.
		_SQL_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				try {
					if (!_response.equals("[]")) {
						listmap_info = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						if (listmap_info.get(0).get("id").toString().equals(us.getString("id", ""))) {
							r = Double.parseDouble(listmap_info.get(0).get("rub").toString());
							k = Double.parseDouble(listmap_info.get(0).get("kop").toString());
							// The server values are saved before _BH_1 carries hundreds of kop
							// into rub, so the stored pair may hold kop above 99 until
							// _Balance_Meter_SS next normalises it.
							Save_Balance.edit().putString("rub", String.valueOf((long)(r))).commit();
							Save_Balance.edit().putString("kop", String.valueOf((long)(k))).commit();
							_BH_1();
						}
						else {
							
						}
					}
				} catch (Exception e) {
					// An unreadable reply: handled below as no balance
				}
				// No balance came: the loading dialog closes and polling stops
				if (BH_ACTIVED == 0) {
					time_2.cancel();
					ifVisible = true;
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
				}
			}
			
			// A failed request ends the wait the same way as an empty reply: polling stops, the
			// dialog closes, and the error text is shown.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				time_2.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Expects the exact reply "rp-p y"; it then asks the host to "load pool" through SQL. Any
		// other reply shows an error, puts the raw reply on the clipboard and leaves for
		// IndexActivity.
		_rp_p_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				if (_response.equals("rp-p y")) {
					random_ticket = SketchwareUtil.getRandom(0, 1000000);
					map = new HashMap<>();
					map.put("sft", "function");
					map.put("funsft", "load pool");
					SQL.setParams(map, 0);
					SQL.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_request_listener);
					map.clear();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка rp-p");
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _response));
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			// Network errors on this request are ignored, so the screen stays as it was.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
	}
	
	/**
	 * _Start_AAB must run first to set the default stake, count and target; _Start_View then shows
	 * the cached balance and hides the optional panels before _Internet_connect opens the dialog
	 * and asks the server.
	 */
	private void initializeLogic() {
		_Start_AAB();
		_Font_TTF();
		_Cornier_Radius();
		_Start_View();
		_Internet_connect();
	}
	
	@Override
	public void onBackPressed() {
		int_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(int_index);
		finish();
	}
	
	/**
	 * Cancelling the shared timer stops the animation, turbo and polling tasks so none posts work
	 * to the UI after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	/**
	 * Gives each panel and button a rounded solid background through a throwaway GradientDrawable
	 * subclass whose getIns builds and returns a new drawable.
	 */
	public void _Cornier_Radius() {
		// The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
		// so body gets 50-pixel rounding on its top corners only.
		body.setBackground(new GradientDrawable() { public GradientDrawable getIns(float[] a, int b) { GradientDrawable g = new GradientDrawable(); g.setCornerRadii(a); g.setColor(b); return g; } }.getIns(new float[]{50, 50, 50, 50, 0, 0, 0, 0}, 0xFFEEEEEE));
		l_bubbles.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(360, 0xFFA7FC00));
		main_bubbles.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(30, 0xFFFFFFFF));
		lin_bar_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(20, 0xFF1E1E1E));
		button_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(20, 0xFFFFFFFF));
		btn_play.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		main_possible_win.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_clear_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_x2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_div2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_max.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_purpose_2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_purpose_3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_purpose_5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		btn_purpose_10.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		edt_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		edit_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		edt_purpose.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		edit_purpose.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		linear51.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		lin_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		lin_purpose.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		ts10.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		ts50.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		ts100.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		ts250.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		ts500.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		l_history.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFECEFF1));
		h1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		h2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		h3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		h4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		h5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		h6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		btn_turbo_stake.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		l_turboGame_stat.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_turbogame_stake.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_allStake.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_winStake.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_allWins.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_max_X.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		linear63.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		tg100.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		tg500.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		tg1000.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		tg2500.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		tg5000.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFA7FC00));
		btn_clear_quanGames.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		l_total.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
		l_quan_games.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		le_QuanGames.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF1E1E1E));
		Edit_QuanGames.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFE0E0E0));
	}
	
	
	/**
	 * Applies the bold asset font to every text view; each line loads the asset again and makes a
	 * separate Typeface.
	 */
	public void _Font_TTF() {
		tb_1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_name_main.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_rtp.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_comment.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_possible_wining.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_btn_play.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_sum.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_sum_min.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_sum_x2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		edit_sum.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_sum_div2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_sum_max.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_purpose.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_purpose_2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_purpose_3.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		edit_purpose.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_purpose_5.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_purpose_10.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_specification.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		textview19.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		txt_balance.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		button_pay.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		ts10.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		ts50.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		ts100.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		ts250.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		ts500.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		text_btn_turbo.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx3.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt3.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx4.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt4.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx5.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt5.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hx6.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		hxt6.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_winStake.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_max_X.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_allWins.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_allStake.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_StatusGames_Turbo.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		textview22.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		Edit_QuanGames.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		tg100.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		tg500.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		tg1000.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		tg2500.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		tg5000.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		textview32.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		textview33.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		t_totalStakeRub.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
	}
	
	
	/**
	 * Posts an "rpp" request carrying the whole stake and user id, but only after _Chek_Stake sets
	 * Check to 1; the reply is handled by _rp_p_sql_request_listener.
	 */
	public void _Stake() {
		_Chek_Stake();
		if (Check == 1) {
			map = new HashMap<>();
			map.put("sft", "function");
			map.put("funsft", "rpp");
			map.put("stake_rub", String.valueOf((long)(Bet_sum)));
			map.put("user_id", us.getString("id", ""));
			rp_p_sql.setParams(map, 0);
			rp_p_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _rp_p_sql_request_listener);
			map.clear();
		}
	}
	
	
	/**
	 * Takes a commission of 2% of Bet_sum out of the pool and adds it to the cm totals. For
	 * Bet_sum 75: 75/50 = 1.5, so 1 rub and 150 - 100 = 50 kop. Below 50 the whole commission is
	 * kop: Bet_sum 30 gives 60 kop.
	 */
	public void _Pool_system() {
		if (Bet_sum > 49) {
			// Casting to long and parsing back truncates 1.5 to 1, leaving the remainder for the
			// kop line below.
			Bet_Comission_RUB = Double.parseDouble(String.valueOf((long)(Bet_sum / 50)));
			Bet_comission_KOP = (Bet_sum / 50 * 100) - (Bet_Comission_RUB * 100);
			_Comission();
			demo_pool.edit().putString("cm_rub", String.valueOf((long)(Double.parseDouble(demo_pool.getString("cm_rub", "0")) + Bet_Comission_RUB))).commit();
			demo_pool.edit().putString("cm_kop", String.valueOf((long)(Double.parseDouble(demo_pool.getString("cm_kop", "0")) + Bet_comission_KOP))).commit();
			_Hendler_comission();
		}
		else {
			Bet_Comission_RUB = 0;
			Bet_comission_KOP = Bet_sum * 2;
			_Comission();
			demo_pool.edit().putString("cm_kop", String.valueOf((long)(Double.parseDouble(demo_pool.getString("cm_kop", "0")) + Bet_comission_KOP))).commit();
			_Hendler_comission();
		}
	}
	
	
	/**
	 * Reads the stored balance, lets _Balance_Meter_SS normalise and save it, then shows it as
	 * rub.kop with two kop digits: 90 and 5 become "90.05 ₽".
	 */
	public void _Balance_Handler() {
		Rubless = Double.parseDouble(Save_Balance.getString("rub", "0"));
		Kopeikaa = Double.parseDouble(Save_Balance.getString("kop", "0"));
		_Balance_Meter_SS();
		if (Kopeikaa > 9) {
			BALANCE = String.valueOf((long)(Rubless)).concat(".".concat(String.valueOf((long)(Kopeikaa)).concat(" ₽")));
		}
		else {
			BALANCE = String.valueOf((long)(Rubless)).concat(".".concat("0".concat(String.valueOf((long)(Kopeikaa)).concat(" ₽"))));
		}
		txt_balance.setText(BALANCE);
	}
	
	
	/**
	 * Carries whole hundreds of kop into rub: kop 250 with rub 10 becomes rub 12 and kop 50. Both
	 * values are written back even when nothing changed.
	 */
	public void _Balance_Meter_SS() {
		if (Kopeikaa > 99) {
			Div_index_kopeika = Kopeikaa / 100;
			Index = String.valueOf((long)(Div_index_kopeika));
			Rubless = Rubless + Double.parseDouble(Index);
			Kopeikaa = Kopeikaa - (Double.parseDouble(Index) * 100);
		}
		Save_Balance.edit().putString("rub", String.valueOf((long)(Rubless))).commit();
		Save_Balance.edit().putString("kop", String.valueOf((long)(Kopeikaa))).commit();
	}
	
	
	/**
	 * Subtracts the current commission from the pool; pool_kop can go negative here, which
	 * _INITIAL_pool then borrows back from pool_rub.
	 */
	public void _Comission() {
		demo_pool.edit().putString("pool_rub", String.valueOf((long)(Double.parseDouble(demo_pool.getString("pool_rub", "0")) - Bet_Comission_RUB))).commit();
		demo_pool.edit().putString("pool_kop", String.valueOf((long)(Double.parseDouble(demo_pool.getString("pool_kop", "0")) - Bet_comission_KOP))).commit();
		_INITIAL_pool();
	}
	
	
	/**
	 * Reloads the commission totals, carries hundreds of kop into rub, saves them and builds
	 * Comission_String in rub.kop form with a leading zero under 10 kop.
	 */
	public void _Hendler_comission() {
		Bet_Comission_RUB = Double.parseDouble(demo_pool.getString("cm_rub", "0"));
		Bet_comission_KOP = Double.parseDouble(demo_pool.getString("cm_kop", "0"));
		if (Bet_comission_KOP > 99) {
			Div_index_kopeika = Bet_comission_KOP / 100;
			Index = String.valueOf((long)(Div_index_kopeika));
			Bet_Comission_RUB = Bet_Comission_RUB + Double.parseDouble(Index);
			Bet_comission_KOP = Bet_comission_KOP - (Double.parseDouble(Index) * 100);
		}
		demo_pool.edit().putString("cm_rub", String.valueOf((long)(Bet_Comission_RUB))).commit();
		demo_pool.edit().putString("cm_kop", String.valueOf((long)(Bet_comission_KOP))).commit();
		if (Bet_comission_KOP > 9) {
			
			Comission_String = String.valueOf((long)(Bet_Comission_RUB)).concat(".".concat(String.valueOf((long)(Bet_comission_KOP)).concat(" ₽")));
		}
		else {
			
			Comission_String = String.valueOf((long)(Bet_Comission_RUB)).concat(".".concat("0".concat(String.valueOf((long)(Bet_comission_KOP)).concat(" ₽"))));
		}
	}
	
	
	/**
	 * Sets Check to 1 when the stored rub is at least Bet_sum, else 0 with a message; callers read
	 * Check right after, so it must run before their test.
	 */
	public void _Chek_Stake() {
		if ((Double.parseDouble(Save_Balance.getString("rub", "0")) > Bet_sum) || (Double.parseDouble(Save_Balance.getString("rub", "0")) == Bet_sum)) {
			Check = 1;
			Winner_suma = Rubles + 1;
		}
		else {
			Check = 0;
			SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
		}
	}
	
	
	/**
	 * Normalises the pool: a carry for kop above 99, then one borrow of 100 kop when kop is
	 * negative. Pool 10.20 minus a 60-kop commission gives kop -40, stored as 9.60.
	 */
	public void _INITIAL_pool() {
		pool_rub = Double.parseDouble(demo_pool.getString("pool_rub", "0"));
		pool_kop = Double.parseDouble(demo_pool.getString("pool_kop", "0"));
		if (pool_kop > 99) {
			Div_pool = pool_kop / 100;
			index_pool = String.valueOf((long)(Div_pool));
			pool_rub = pool_rub + Double.parseDouble(index_pool);
			pool_kop = pool_kop - (Double.parseDouble(index_pool) * 100);
		}
		// One borrow is enough because a single commission step takes at most 99 kop from a pool
		// whose kop was already 0 to 99.
		if (0 > pool_kop) {
			pool_rub = pool_rub - 1;
			pool_kop = pool_kop + 100;
		}
		demo_pool.edit().putString("pool_rub", String.valueOf((long)(pool_rub))).commit();
		demo_pool.edit().putString("pool_kop", String.valueOf((long)(pool_kop))).commit();
	}
	
	
	/**
	 * Shows the cached balance at once and hides all six history slots and the turbo panels until
	 * play fills them.
	 */
	public void _Start_View() {
		_Balance_Handler();
		// INVISIBLE rather than GONE keeps the slots' space in the row, so the row keeps its
		// layout while it fills.
		h6.setVisibility(View.INVISIBLE);
		h5.setVisibility(View.INVISIBLE);
		h4.setVisibility(View.INVISIBLE);
		h3.setVisibility(View.INVISIBLE);
		h2.setVisibility(View.INVISIBLE);
		h1.setVisibility(View.INVISIBLE);
		l_turboGame_stat.setVisibility(View.GONE);
		l_turboGame_Tablo.setVisibility(View.GONE);
		l_Basic_QuanGames.setVisibility(View.GONE);
		linear63.setVisibility(View.GONE);
		l_history.setVisibility(View.GONE);
		l_total.setVisibility(View.GONE);
	}
	
	
	/**
	 * Draws one round. PCI = 100 / purpose and MKI = PCI × 10000, so the winning tickets are those
	 * up to 1,000,000 / purpose: for target 5, MKI is 200000. The shown multiplier is floor(100 /
	 * (ticket / 10000)) = floor(1,000,000 / ticket) with a random two-digit fraction.
	 */
	public void _Craft_game() {
		if (0 >= purpose) {
			purpose = 5;
		}
		PCI = 100 / purpose;
		MKI = PCI * 10000;
		random_ticket = SketchwareUtil.getRandom(0, 999999);
		// A ticket of 0 would make WI_chance 0 and the division by it infinite, so it is lifted to
		// 1.
		if (random_ticket == 0) {
			random_ticket = 1;
		}
		// A ticket above MKI is a loss: the label still shows a drawn multiplier, but random_x and
		// random_xx stay 0. Ticket 400000 at target 5 shows 2.xx and loses.
		if (random_ticket > MKI) {
			WI_chance = random_ticket / 10000;
			if (WI_chance == 0) {
				WI_chance = 1;
			}
			IX = Double.parseDouble(String.valueOf((long)((100 / WI_chance))));
			Xx_r = SketchwareUtil.getRandom(0, 99);
			random_x = 0;
			random_xx = 0;
			if (Xx_r < 10) {
				text_possible_wining.setText(String.valueOf((long)(IX)).concat(".0".concat(String.valueOf((long)(Xx_r)).concat("×"))));
			}
			else {
				text_possible_wining.setText(String.valueOf((long)(IX)).concat(".".concat(String.valueOf((long)(Xx_r)).concat("×"))));
			}
		}
		else {
			// A ticket at or below MKI wins for a whole-number target, since 1,000,000 / ticket >=
			// purpose; ticket 150000 at target 5 gives 6. A fractional target such as 2.5 can
			// still lose here when the floor falls below it.
			WI_chance = random_ticket / 10000;
			if (WI_chance == 0) {
				WI_chance = 1;
			}
			IX = Double.parseDouble(String.valueOf((long)((100 / WI_chance))));
			Xx_r = SketchwareUtil.getRandom(0, 99);
			random_x = IX;
			random_xx = Xx_r;
			if (Xx_r < 10) {
				text_possible_wining.setText(String.valueOf((long)(random_x)).concat(".0".concat(String.valueOf((long)(Xx_r)).concat("×"))));
			}
			else {
				text_possible_wining.setText(String.valueOf((long)(random_x)).concat(".".concat(String.valueOf((long)(Xx_r)).concat("×"))));
			}
		}
	}
	
	
	/**
	 * Formats random_x.random_xx with a trailing " X" into text_possible_wining, padding the
	 * fraction: 3 and 7 give "3.07 X".
	 */
	public void _Equalize_xx() {
		if (random_xx > 9) {
			Win_X = String.valueOf((long)(random_x)).concat(".".concat(String.valueOf((long)(random_xx)).concat(" X")));
		}
		else {
			Win_X = String.valueOf((long)(random_x)).concat(".".concat("0".concat(String.valueOf((long)(random_xx)).concat(" X"))));
		}
		text_possible_wining.setText(Win_X);
	}
	
	
	/**
	 * Resets the session defaults: stake 1, count 1000, target 5 and empty history. Max_X starts
	 * at 1, so only multipliers above 1 can set a new maximum.
	 */
	public void _Start_AAB() {
		random_x = 0;
		random_xx = 0;
		Bet_sum = 1;
		Quan_Games = 1000;
		purpose = 5;
		CC1 = "";
		CC2 = "";
		CC3 = "";
		CC4 = "";
		CC5 = "";
		CCX1 = "";
		CCX2 = "";
		CCX3 = "";
		CCX4 = "";
		CCX5 = "";
		timer_1 = 0;
		ACCTIVATION_TurboGame = 0;
		Quan_WinStake = 0;
		Quan_Game = 0;
		ACTIVATE_Game_Stake = 0;
		Max_X = 1;
	}
	
	
	/**
	 * Credits Bet_sum × purpose to the rub balance when random_x reaches the target; the long cast
	 * drops the fraction, so stake 3 at target 2.5 pays 7. The stake itself was already taken by
	 * the play handler.
	 */
	public void _checking_for_winnings() {
		if ((random_x > purpose) || (random_x == purpose)) {
			text_comment.setText("Ваш выигрыш ".concat(String.valueOf((long)(Bet_sum * purpose)).concat(" ₽")));
			Save_Balance.edit().putString("rub", String.valueOf((long)(Double.parseDouble(Save_Balance.getString("rub", "")) + (Bet_sum * purpose)))).commit();
			_Balance_Handler();
		}
		else {
			text_comment.setText("Проигрыш");
		}
	}
	
	
	/**
	 * Moves the history one slot toward h1 and puts the newest round in h5. Each slot is coloured
	 * from the flag of the slot it copies from before that flag is overwritten, which is why each
	 * colour test comes ahead of the CW assignment.
	 */
	public void _Cumulative_coefficient_line() {
		if (CW2) {
			hx1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF4CAF50));
		}
		else {
			hx1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFFF5252));
		}
		CC1 = CC2;
		CCX1 = CCX2;
		hx1.setText(CC1);
		hxt1.setText(CCX1);
		// Slots whose copied label is empty stay invisible, so during the first rounds the history
		// fills from h5 backward.
		if (CC1.equals("")) {
			h1.setVisibility(View.INVISIBLE);
		}
		else {
			h1.setVisibility(View.VISIBLE);
		}
		if (CW3) {
			CW2 = true;
			hx2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF4CAF50));
		}
		else {
			CW2 = false;
			hx2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFFF5252));
		}
		CC2 = CC3;
		CCX2 = CCX3;
		hx2.setText(CC2);
		hxt2.setText(CCX2);
		if (CC2.equals("")) {
			h2.setVisibility(View.INVISIBLE);
		}
		else {
			h2.setVisibility(View.VISIBLE);
		}
		if (CW4) {
			CW3 = true;
			hx3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF4CAF50));
		}
		else {
			CW3 = false;
			hx3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFFF5252));
		}
		CC3 = CC4;
		CCX3 = CCX4;
		hx3.setText(CC3);
		hxt3.setText(CCX3);
		if (CC3.equals("")) {
			h3.setVisibility(View.INVISIBLE);
		}
		else {
			h3.setVisibility(View.VISIBLE);
		}
		if (CW5) {
			CW4 = true;
			hx4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF4CAF50));
		}
		else {
			CW4 = false;
			hx4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFFF5252));
		}
		CC4 = CC5;
		CCX4 = CCX5;
		hx4.setText(CC4);
		hxt4.setText(CCX4);
		if (CC4.equals("")) {
			h4.setVisibility(View.INVISIBLE);
		}
		else {
			h4.setVisibility(View.VISIBLE);
		}
		// The newest round's flag is recomputed from random_x and purpose, which must still hold
		// this round's values when the shift runs.
		if ((random_x > purpose) || (random_x == purpose)) {
			CW5 = true;
			hx5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFF4CAF50));
		}
		else {
			CW5 = false;
			hx5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { GradientDrawable g = new GradientDrawable(); g.setColor(b); g.setCornerRadius(a); return g; } }.getIns(10, 0xFFFF5252));
		}
		h5.setVisibility(View.VISIBLE);
		// h5 takes its labels from hx6 and hxt6, which _Animation wrote for the round just played.
		CC5 = hx6.getText().toString();
		CCX5 = hxt6.getText().toString();
		hx5.setText(CC5);
		hxt5.setText(CCX5);
	}
	
	
	/**
	 * Writes the new round into slot h6, then slides all slots for 500 ms while h1 fades and h6
	 * appears. After that the positions reset, the history shifts by one, and a final task hides
	 * h6 and restores the alphas.
	 */
	public void _Animation() {
		// Multipliers above 9999 are shown without a fraction; below that the fraction is padded
		// to two digits, e.g. 3 and 7 give "3.07x".
		if (random_x > 9999) {
			hx6.setText(String.valueOf((long)(random_x)).concat("x"));
		}
		else {
			hx6.setText(String.valueOf((long)(random_x)).concat((random_xx > 9 ? "." : ".0").concat(String.valueOf((long)(random_xx)).concat("x"))));
		}
		if (purpose > 9999) {
			hxt6.setText(String.valueOf((long)(purpose)).concat("x"));
		}
		else {
			hxt6.setText(String.valueOf((long)(purpose)).concat(".00".concat("x")));
		}
		
		// Start values for the slide: offset -95 px, h1 alpha digits 900 and h6 alpha digits 0.
		Alpha_1 = 900;
		Alpha_2 = 0;
		TranslationX = -95;
		// A round played before the last animation ended replaces it
		if (t_animation != null) {
			t_animation.cancel();
			t_animation_2.cancel();
		}
		
		// Runs every 4 ms: it moves all slots 1 px right and steps the two alpha counters by 5.
		// Alpha is built by putting the counter's digits after "0.", so 900 gives 0.9 and 850
		// gives 0.85.
		t_animation = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timer_1 = 1;
						TranslationX++;
						if (Alpha_1 > 8) {
							Alpha_1 = Alpha_1 - 5;
						}
						if (Alpha_2 < 95) {
							Alpha_2 = Alpha_2 + 5;
						}
						if (Alpha_1 == 0) {
							h1.setAlpha((float)(0));
						}
						else {
							h1.setAlpha((float)(Double.parseDouble("0.".concat(String.valueOf((long)(Alpha_1))))));
						}
						h6.setVisibility(View.VISIBLE);
						// Below 95 the h6 counter is read with an extra leading zero, so 40 gives
						// 0.040; only at 95 does it read 0.95.
						if (Alpha_2 < 95) {
							h6.setAlpha((float)(Double.parseDouble("0.".concat("0".concat(String.valueOf((long)(Alpha_2)))))));
						}
						else {
							h6.setAlpha((float)(Double.parseDouble("0.".concat(String.valueOf((long)(Alpha_2))))));
						}
						h1.setTranslationX((float)(TranslationX));
						h2.setTranslationX((float)(TranslationX));
						h3.setTranslationX((float)(TranslationX));
						h4.setTranslationX((float)(TranslationX));
						h5.setTranslationX((float)(TranslationX));
						h6.setTranslationX((float)(TranslationX));
					}
				});
			}
		};
		// Zero delay and a 4 ms period, so about 125 ticks can run before t_animation_2 fires at
		// 500 ms.
		_timer.scheduleAtFixedRate(t_animation, 0, 4);
		t_animation_2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Puts every slot back at -95 px before the history shift, so the shifted
						// labels appear in the starting position.
						TranslationX = -95;
						Alpha_1 = 900;
						Alpha_2 = 0;
						h1.setTranslationX((float)(TranslationX));
						h2.setTranslationX((float)(TranslationX));
						h3.setTranslationX((float)(TranslationX));
						h4.setTranslationX((float)(TranslationX));
						h5.setTranslationX((float)(TranslationX));
						h6.setTranslationX((float)(TranslationX));
						_Cumulative_coefficient_line();
						// Stops both tasks here so the slide cannot move the slots after the
						// reset.
						t_animation.cancel();
						t_animation_2.cancel();
						timer3 = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										timer_1 = 0;
										h6.setVisibility(View.INVISIBLE);
										h1.setAlpha((float)(1));
										h6.setAlpha((float)(0));
										timer3.cancel();
									}
								});
							}
						};
						// Runs 1 ms later on the UI thread, after this runnable has finished the
						// shift, to hide h6 and restore full h1 and zero h6 alpha.
						_timer.schedule(timer3, 1);
					}
				});
			}
		};
		_timer.schedule(t_animation_2, 500);
	}
	
	
	/**
	 * Gives tap feedback by scaling the view from 90% to full size over 300 ms about a pivot at
	 * half its width and 70% of its height; setFillAfter keeps the final scale.
	 */
	public void _CLICK(final View _view) {
		android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation((float)0.90,(float)1,(float)0.90,(float)1, android.view.animation.Animation.RELATIVE_TO_SELF, (float)0.5, android.view.animation.Animation.RELATIVE_TO_SELF, (float)0.7);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
	
	
	/**
	 * Starts a turbo run: it checks that the balance covers Bet_sum, the whole cost, then charges
	 * it. With 1000 games at stake 1 and balance 5000, the balance drops to 4000 and the pool
	 * gains 1000, and _Pool_system takes a 20-rub commission from it.
	 */
	public void _Turbo_Stake() {
		Max_X = 1;
		_Chek_Stake();
		// Reads rub and kop before the charge, so the deduction below starts from the value stored
		// here.
		Rubless = Double.parseDouble(Save_Balance.getString("rub", ""));
		Kopeikaa = Double.parseDouble(Save_Balance.getString("kop", ""));
		if (Check == 1) {
			ACTIVATE_Game_Stake = 1;
			l_turboGame_Tablo.setVisibility(View.VISIBLE);
			l_turbogame_stake.setVisibility(View.VISIBLE);
			text_comment.setText("Идёт генерация игр");
			l_bubbles.setVisibility(View.GONE);
			l_turboGame_stat.setVisibility(View.GONE);
			l_Basic_QuanGames.setVisibility(View.GONE);
			text_sum.setVisibility(View.GONE);
			lin_sum.setVisibility(View.GONE);
			l_Basic_purpose.setVisibility(View.GONE);
			l_Button_PlayAndTurbo.setVisibility(View.GONE);
			l_history.setVisibility(View.GONE);
			// The cost is charged once here; no game in the run takes money, and wins are paid
			// together when the run ends.
			Save_Balance.edit().putString("rub", String.valueOf((long)(Rubless - Bet_sum))).commit();
			demo_pool.edit().putString("pool_rub", String.valueOf((long)(Double.parseDouble(demo_pool.getString("pool_rub", "0")) + Bet_sum))).commit();
			_Balance_Handler();
			_Pool_system();
			_Craft_TurboGames();
		}
	}
	
	
	/**
	 * Turbo_timer1 plays one game every 10 ms on the UI thread, counting wins and tracking the
	 * highest multiplier; 1000 games take at least 10 s. Turbo_timer2 is never scheduled: the last
	 * game calls its run method directly to show the results and pay out.
	 */
	public void _Craft_TurboGames() {
		Turbo_timer1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A game queued before the run ended does not play after the results
						if (ACTIVATE_Game_Stake == 0) return;
						Quan_Game++;
						t_StatusGames_Turbo.setText("Сыграно игр ".concat(String.valueOf((long)(Quan_Game)).concat("/".concat(String.valueOf((long)(Quan_Games))))));
						_Craft_game();
						if ((random_x > purpose) || (random_x == purpose)) {
							Quan_WinStake++;
						}
						// Max_Xx is only built when a game beats Max_X, so a run with no
						// multiplier above 1 leaves it empty and the label shows just "x".
						if (random_x > Max_X) {
							Max_X = random_x;
							Max_Xx = String.valueOf((long)(Max_X)).concat((random_xx > 9 ? "." : ".0").concat(String.valueOf((long)(random_xx))));
						}
						// The run ends with the last game paid for
						if (Quan_Game >= Quan_Games) Turbo_timer2.run();
					}
				});
			}
		};
		// Zero delay and a 10 ms period; the task is cancelled only by Turbo_timer2's runnable.
		_timer.scheduleAtFixedRate(Turbo_timer1, 0, 10);
		Turbo_timer2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag first stops any Turbo_timer1 runnable that is still
						// queued from playing another game.
						ACTIVATE_Game_Stake = 0;
						Turbo_timer1.cancel();
						Turbo_timer2.cancel();
						t_max_X.setText("Максимальный коэффициент: ".concat(Max_Xx.concat("x")));
						l_turbogame_stake.setVisibility(View.GONE);
						l_turboGame_stat.setVisibility(View.VISIBLE);
						t_allStake.setText("Всего игр: ".concat(Edit_QuanGames.getText().toString()));
						t_winStake.setText("Выигрышные игры: ".concat(String.valueOf((long)(Quan_WinStake))));
						t_allWins.setText("Прибыль: ".concat("0".concat(" ₽")));
						if (!(Quan_WinStake > 0)) {
							
						}
						else {
							// The payout per winning game is read from the stake field, not
							// Bet_sum, because Bet_sum holds the total cost; 190 wins at stake 1
							// and target 5 credit 950.
							Win_Bet = Double.parseDouble(edit_sum.getText().toString()) * purpose;
							Win_Sum = Quan_WinStake * Win_Bet;
							t_allWins.setText("Прибыль: ".concat(String.valueOf((long)(Win_Sum)).concat(" ₽")));
							Save_Balance.edit().putString("rub", String.valueOf((long)(Double.parseDouble(Save_Balance.getString("rub", "")) + Win_Sum))).commit();
							_Balance_Handler();
						}
						// Counters and the maximum are reset so the next run starts from zero and
						// Max_X 1.
						Quan_WinStake = 0;
						Quan_Game = 0;
						Win_Bet = 0;
						Win_Sum = 0;
						Max_X = 1;
						Max_Xx = "";
						l_Button_PlayAndTurbo.setVisibility(View.VISIBLE);
						l_Basic_QuanGames.setVisibility(View.VISIBLE);
						text_sum.setVisibility(View.VISIBLE);
						lin_sum.setVisibility(View.VISIBLE);
						l_Basic_purpose.setVisibility(View.VISIBLE);
						text_comment.setText("Генерация завершена");
					}
				});
			}
		};
	}
	
	
	/**
	 * Shows the loading dialog and posts the "loader" request with the stored id, email and
	 * password. time_2 then polls every 200 ms until _BH_1 sets BH_ACTIVED, and sets ifVisible so
	 * the dialog's own task closes it.
	 */
	public void _Internet_connect() {
		// Reset before the request so a balance from an earlier load cannot end the wait at once.
		BH_ACTIVED = 0;
		_progressBar();
		usql_map = new HashMap<>();
		usql_map.put("sft", "loader");
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		SQL.setParams(usql_map, 0);
		SQL.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_request_listener);
		usql_map.clear();
		time_2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							time_2.cancel();
							ACTIVE_GAME = 0;
							ifVisible = true;
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(time_2, 0, 200);
	}
	
	
	/**
	 * Shows a non-cancellable loading dialog and polls ifVisible every 50 ms; the dialog closes
	 * only when some path sets ifVisible to true, which the SQL listener and time_2 both do.
	 */
	public void _progressBar() {
		final androidx.appcompat.app.AlertDialog dialog = LoadingSpinnerDialog.show(BubblesActivity.this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		ifVisible = false;
		time_1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							time_1.cancel();
							dialog.dismiss();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(time_1, 0, 50);
	}
	
	
	/**
	 * Carries hundreds of k into r and shows the balance with a space before the last three rub
	 * digits, padded with zeros: r 12345 and k 7 give "12 345.07 ₽", r 1005 and k 50 give "1
	 * 005.50 ₽". Only one group is split, so 1,234,567 shows as "1234 567". BH_ACTIVED is set
	 * last, after the text is in place.
	 */
	public void _BH_1() {
		if (k > 99) {
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (Double.parseDouble(divided_index) * 100);
		}
		bup_map = new HashMap<>();
		bup_map.put("user_id", us.getString("id", ""));
		bup_map.put("rub", String.valueOf((long)(r)));
		bup_map.put("kop", String.valueOf((long)(k)));
		bup_map.put("sft", "function");
		bup_map.put("funsft", "update balance");
		bup_map.put("upsft", "BH");
		bup_map.clear();
		if (k > 9) {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k))));
			}
			else {
				// r_k is the thousands part by truncation and view_rub the remainder below 1000,
				// which is padded to three digits.
				r_k = Double.parseDouble(String.valueOf((long)((r / 1000))));
				view_rub = r - (1000 * r_k);
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k)))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat(String.valueOf((long)(view_rub)).concat(".".concat(String.valueOf((long)(k))))));
					}
				}
			}
		}
		else {
			if (1000 > r) {
				t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)))));
			}
			else {
				r_k = Double.parseDouble(String.valueOf((long)((r / 1000))));
				view_rub = r - (1000 * r_k);
				if (10 > view_rub) {
					t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("00".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))))));
				}
				else {
					if (100 > view_rub) {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat("0".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k))))))));
					}
					else {
						t_BALANCE = String.valueOf((long)(r_k)).concat(" ".concat(String.valueOf((long)(view_rub)).concat(".".concat("0".concat(String.valueOf((long)(k)))))));
					}
				}
			}
		}
		txt_balance.setText(t_BALANCE.concat(" ₽"));
		BH_ACTIVED = 1;
	}
	
	
	public void _Extra() {
	}

	/**
	 * Draws a stationary centre circle, a ring that grows and fades from it, and a leading dot on
	 * an orbit with up to three fainter dots trailing it. RefreshViewRunnable advances the shared
	 * cycle state about every 16 ms and invalidates the view, and onDraw renders that state;
	 * onWindowVisibilityChanged starts and stops the loop.
	 */
	public static class UberProgressView extends View {

	private final static String TAG = UberProgressView.class.getSimpleName();

	/**
	 * Starting alpha of the growing ring; it falls by 100 × delta, reaching 0 at the end of each
	 * cycle.
	 */
	private final static int MAX_FADING_CIRCLE_ALPHA = 100;
	/**
	 * Cycle length in the units of currentAnimationTime, which grows by 5 per frame, so one cycle
	 * is 90 frames.
	 */
	private static final int TOTAL_ANIMATION_TIME = 450;
	/**
	 * Fraction of the cycle after which the trailing dots switch from the lag offsets to the trail
	 * offsets.
	 */
	private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = .9f;

	private final Paint mPaintStationaryCircle = new Paint();
	private final Paint mPaintGrowingFadingCircle = new Paint();

	private final Paint mPaintOrbitingCircle1 = new Paint();
	private final Paint mPaintOrbitingCircle2 = new Paint();
	private final Paint mPaintOrbitingCircle3 = new Paint();
	private final Paint mPaintOrbitingCircle4 = new Paint();

	private float cXStationary;
	private float cYStationary;
	private float rStationary;
	private float rOrbiting;

	private float orbitPathDistanceFromCenter;

	private int stationaryCircleColor;
	private int fadingCircleColor;
	private int oribitingCircleColor;

	private RefreshViewRunnable refreshViewRunnable;
	private float currentAnimationTime;
	private float rStationaryGF;
	private int fadingCircleAlpha = 255;
	private int roationDirection;
	private float theta;
	private float movementFactor1;
	private float movementFactor2;
	private float movementFactor3;
	/**
	 * One color string is parsed for all the circles; their different look comes only from the
	 * alpha values set in setupColorPallets.
	 */
	private static final String CIRCLE_COLOR = "#FFFFFF";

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
	 * With rStationary 12, rStationary / 3 is 4, which is not above 6, so rOrbiting becomes 12 / 2
	 * = 6, the same as in the no-argument init. The rotation direction is set to 0 here.
	 */
	private void init(Context context, AttributeSet attrs) {
		stationaryCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		fadingCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		oribitingCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		roationDirection = 0;
		rStationary = 12;
		rOrbiting = (rStationary / 3.0f) > 6 ? 6 : rStationary / 2.0f;
		setupColorPallets();
		setupInitialValuesForAnimation();
	}

	private void init() {
		stationaryCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		fadingCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		oribitingCircleColor = android.graphics.Color.parseColor(CIRCLE_COLOR);
		rStationary = 12;
		rOrbiting = 12 / 2.0f;
		setupColorPallets();
		setupInitialValuesForAnimation();
	}

	private void setupInitialValuesForAnimation() {
		// The orbit radius is four times the centre radius: 48 px for the default 12.
		orbitPathDistanceFromCenter = 4 * rStationary;
	}

	private void setupColorPallets() {
		mPaintGrowingFadingCircle.setColor(fadingCircleColor);
		mPaintGrowingFadingCircle.setAntiAlias(true);

		mPaintStationaryCircle.setColor(stationaryCircleColor);
		mPaintStationaryCircle.setAntiAlias(true);

		mPaintOrbitingCircle1.setColor(oribitingCircleColor);
		mPaintOrbitingCircle1.setAntiAlias(true);

		mPaintOrbitingCircle2.setColor(oribitingCircleColor);
		// The trailing dots get alpha 191, 127 and 64, so each one further back draws fainter than
		// the dot ahead of it.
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
		// Integer division before the float assignment, so an odd width of 101 puts the centre at
		// 50.
		cXStationary = w / 2;
		cYStationary = h / 2;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
		// The ring is drawn before its alpha is updated, so each frame uses the alpha computed for
		// the previous one.
		canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
		mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
		drawCircle(canvas, theta,  mPaintOrbitingCircle1);

		// Each trailing dot is only drawn inside its angle window, so it stays hidden near the
		// start and end of the cycle while the leading dot is close to the top.
		if(theta > 15 && theta < 270) {
			drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
		}

		if(theta > 30 && theta < 315) {
			drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
		}

		if(theta > 45 && theta < 350) {
			drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
		}

	}

	/**
	 * Any pending refresh is removed before a new one is posted, so at most one refresh loop runs;
	 * GONE only removes it, which stops the animation.
	 */
	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (View.GONE == visibility) {
			removeCallbacks(refreshViewRunnable);
		} else {
			removeCallbacks(refreshViewRunnable);
			post(refreshViewRunnable = new RefreshViewRunnable());
		}
	}

	/**
	 * Advances the cycle: at time 225, delta is 0.5, the ring radius is 12 × 4 × 0.5 = 24, its
	 * alpha is 50, and theta is 90 degrees, straight below the centre. It then redraws and reposts
	 * itself after 16 ms.
	 */
	private class RefreshViewRunnable implements Runnable {
		@Override
		public void run() {
			synchronized (UberProgressView.this) {

				// currentAnimationTime only ever takes values of 0 or more here, so the loop keeps
				// reposting until it is removed from outside.
				if (currentAnimationTime >= 0) {

					currentAnimationTime = currentAnimationTime + 5;
					delta = currentAnimationTime / (float) TOTAL_ANIMATION_TIME;
					rStationaryGF = rStationary * 4 * delta;

					// At the cycle end time and ring radius go back to 0, but alpha and theta
					// below are still computed from this frame's delta of at least 1.
					if(delta >= 1.0) {
						currentAnimationTime = 0;
						rStationaryGF = 0;
					}

					fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * 100);

					// Theta runs from -90 to 270 degrees, so each cycle starts with the leading
					// dot at the top, where the screen's y axis points down.
					theta = (delta * 360) - 90;

					if(delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
						movementFactor1 = getLagFactor(15);
						movementFactor2 = getLagFactor(30);
						movementFactor3 = getLagFactor(45);
					} else {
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

	/**
	 * Places a dot on the orbit at angle t_theta. Direction 0 uses (cos, sin) and moves clockwise
	 * on screen from the top; any other value swaps them, starting at the left and turning the
	 * other way.
	 */
	private void drawCircle(Canvas canvas, float t_theta, Paint mPaint) {
		double thetaRadian = Math.toRadians(t_theta);

		if(roationDirection == 0) {
			canvas.drawCircle(cXStationary + (orbitPathDistanceFromCenter *
									(float) Math.cos(thetaRadian)), 
					cYStationary + (orbitPathDistanceFromCenter * 
							(float) Math.sin(thetaRadian)), 
					rOrbiting, mPaint);
		} else {
			canvas.drawCircle(cXStationary + (orbitPathDistanceFromCenter * 
							(float) Math.sin(thetaRadian)), 
					cYStationary + (orbitPathDistanceFromCenter * (float) 
							Math.cos(thetaRadian)), 
					rOrbiting, mPaint);
		}
	}

	/**
	 * Fraction of the cycle done, written by RefreshViewRunnable and read by the two offset
	 * functions.
	 */
	private float delta;

	/**
	 * Early-cycle gap between a trailing dot and the leader: offset 15 gives 15 degrees at delta 0
	 * and 10.5 at delta 0.9.
	 */
	private float getLagFactor(float offset) {
		return offset - ((offset / 3.0f) * (delta));
	}

	/**
	 * Late-cycle gap: offset 15 gives 0.5625 degrees at delta 0.9 and 0.9375 at delta 1, so the
	 * trailing dots bunch up behind the leader at the end of the cycle.
	 */
	private float getTrailFactor(float offset) {
		return (4.0f * offset * delta - 3.0f * offset) / 16.0f;
	}
}
}
