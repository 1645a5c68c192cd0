/*
 * Runs a stake-and-reveal round against a balance kept in local preferences as whole rubles and
 * whole kopecks. Opening the screen styles and hides the board, fills the payout table iceFire and
 * sets starting values. It then posts the stored account to the server, whose reply replaces the
 * stored balance when its id matches. A stake flows through _Stake: the ruble part is checked and
 * debited, _Generate_Game picks the cell and fire counts, _Open_view shows that many cells, and
 * _Future_awarding fixes what a win will pay. Each cell tap goes through _reveal_hot and draws ice
 * or fire, and every round ends in _Session_clear, which pays a pending win through _Pay_Win
 * before hiding and repainting the board.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game screen: a stake opens a round of 2 to 6 cells split into ice and fire. Each tap on a cell
 * draws a win chance, and a pending win is added to the balance by the pickup button. The balance
 * lives in Save_Balance as two whole-number strings, "rub" and "kop", loaded from the account when
 * the screen opens, as BubblesActivity does.
 */
public class HotlineActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout main_hotline;
	private LinearLayout linear37;
	private LinearLayout linear45;
	private LinearLayout lin_bar_pay;
	private ImageView i_logo;
	/**
	 * Balance label, written only by _Balance_Handler as whole rubles, a dot, two kopeck digits
	 * and the ruble sign.
	 */
	private TextView txt_balance;
	private TextView button_pay;
	/**
	 * Back arrow; its click listener is attached in _Text_UI rather than in initialize.
	 */
	private ImageView imageview_back;
	private TextView tb_1;
	private LinearLayout body;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout l_Button;
	private LinearLayout linear_stat;
	/**
	 * First board row; _Open_view shows it for every cell count and _Start_view hides it between
	 * rounds.
	 */
	private LinearLayout linear_hot1;
	private LinearLayout linear9;
	private LinearLayout linear8;
	private LinearLayout linear36;
	private ImageView imageview2;
	private TextView text_name_main;
	private TextView text_rtp;
	private LinearLayout main_possible_win;
	/**
	 * Round result text: the win message from _WinBlock or the loss message from _reveal_hot. It
	 * is cleared only when a stake is accepted, so a refused stake leaves the last result showing.
	 */
	private TextView text_win;
	private TextView text_comment;
	/**
	 * Pickup button; its listener acts only while a win is pending and otherwise ignores the tap.
	 */
	private LinearLayout btn_pickup;
	private LinearLayout btn_play;
	private TextView text_pickup;
	private TextView text_btn_play;
	private LinearLayout linear_Quan_ice;
	private LinearLayout linear_Quan_hot;
	private LinearLayout linear_win;
	private ImageView imageview3;
	/**
	 * Shows the ice count of the round; _Generate_Game also parses this text back into
	 * max_OpenHot, so it must hold a plain whole number.
	 */
	private TextView t_Quan_ice;
	private ImageView imageview4;
	private TextView t_Quan_fire;
	private TextView textview63;
	private LinearLayout linear43;
	/**
	 * Multiplier label that _Future_awarding fills with a fixed string chosen by cell and fire
	 * count.
	 */
	private TextView t_ratio;
	/**
	 * Shows the amount a win will pay, as formatted by _Win_Handler into Win_Future.
	 */
	private TextView t_win_ammount;
	/**
	 * The six tappable cells; each click listener passes its cell together with the icon of the
	 * same number, and _UI sets their grey background back at the end of each round.
	 */
	private LinearLayout Hot1;
	private LinearLayout Hot2;
	private LinearLayout Hot3;
	private ImageView hi1;
	private ImageView hi2;
	private ImageView hi3;
	/**
	 * Second board row; _Open_view shows it only for rounds of four to six cells.
	 */
	private LinearLayout linear_hot2;
	private TextView text_sum;
	private LinearLayout lin_sum;
	private LinearLayout Hot4;
	private LinearLayout Hot5;
	private LinearLayout Hot6;
	private ImageView hi4;
	private ImageView hi5;
	private ImageView hi6;
	private LinearLayout btn_sum_min;
	private LinearLayout btn_sum_x2;
	private LinearLayout edt_sum;
	private LinearLayout btn_sum_div2;
	private LinearLayout btn_sum_max;
	private TextView text_sum_min;
	private TextView text_sum_x2;
	/**
	 * Stake input. It is read only when play is tapped, so editing it during a round has no effect
	 * until the next stake.
	 */
	private EditText edit_sum;
	private TextView text_sum_div2;
	private TextView text_sum_max;
	
	/**
	 * Holds the "rub" and "kop" entries. A missing entry is read as "0", so a fresh install starts
	 * from a zero balance.
	 */
	private SharedPreferences Save_Balance;
	private SharedPreferences demo_pool;
	/**
	 * Account store: its "id", "email" and "password" are posted by _Internet_connect, and "id"
	 * must equal the id in the reply before the stored balance is replaced.
	 */
	private SharedPreferences us;
	/**
	 * Its "host" entry is the prefix of the request address; "request.php" is appended with no
	 * separator, so a host without a trailing slash yields a joined address.
	 */
	private SharedPreferences config;
	/**
	 * Network helper for the balance request that initializeLogic starts once when the screen
	 * opens.
	 */
	private RequestNetwork SQL;
	private RequestNetwork.RequestListener _SQL_request_listener;
	/**
	 * Rows parsed from the server reply; only the first row is read.
	 */
	private ArrayList<HashMap<String, Object>> listmap_info = new ArrayList<>();
	/**
	 * Request parameters built fresh on each call of _Internet_connect.
	 */
	private HashMap<String, Object> usql_map = new HashMap<>();
	
	/**
	 * Cell count of the current round, set by _Generate_Game and 0 before the first stake. Every
	 * per-round branch below switches on it, so while it is 0 no branch runs.
	 */
	private double random_hotline = 0;
	/**
	 * Stake in rubles as typed; it may carry a fraction, which the whole-number casts in the debit
	 * and payout steps drop.
	 */
	private double Bet_sum = 0;
	/**
	 * 1 when the last balance check passed, 0 when it failed; _Stake starts a round only on 1.
	 */
	private double Check = 0;
	/**
	 * 1 while a win is pending in the current round. _WinBlock sets it; _Pay_Win, a fire reveal
	 * and _Stake clear it, and pickup and _Pay_Win act only when it is 1.
	 */
	private double Winner_suma = 0;
	private double Rubles = 0;
	/**
	 * Working copies of the stored rubles and kopecks; _Balance_Handler reloads both right before
	 * _Balance_Meter_SS normalises them, so their values only hold right after such a load.
	 */
	private double Rubless = 0;
	private double Kopeikaa = 0;
	private String BALANCE = "";
	private double Div_index_kopeika = 0;
	private String Index = "";
	/**
	 * Fire count of the round, from 1 up to one less than random_hotline; together with
	 * random_hotline it picks the chance threshold and the payout entry.
	 */
	private double Hot_Fire = 0;
	/**
	 * Payout table filled once by _Map_x and only read after that.
	 */
	private HashMap<String, Object> iceFire = new HashMap<>();
	/**
	 * Last chance draw made by _INITIAL_gameBlock.
	 */
	private double random_Win = 0;
	/**
	 * Outcome of the last draw, 1 for ice and 0 for fire; a combination with no branch in
	 * _INITIAL_gameBlock would leave the previous outcome in place.
	 */
	private double ACTIVATION_WIN = 0;
	/**
	 * Ice reveals counted since the round began; _leder compares it with max_OpenHot after each
	 * ice.
	 */
	private double Open_Hot = 0;
	/**
	 * Number of ice reveals that ends the round, taken from the ice label by _Generate_Game;
	 * _Start_AAB sets it to 1 before any round.
	 */
	private double max_OpenHot = 0;
	/**
	 * Payout text in the form "R.KK ₽" built by _Win_Handler.
	 */
	private String Win_Future = "";
	private String Win = "";
	private String ratio_Future = "";
	private String ratio = "";
	/**
	 * Pending payout in rubles and kopecks. _Future_awarding sets them at the stake, _Win_Handler
	 * carries kopecks into rubles, and _Pay_Win credits and zeroes them.
	 */
	private double Win_rub = 0;
	private double Win_kop = 0;
	private double Uztec_Win_kop = 0;
	private double Uztec_Win = 0;
	private String Win_sum = "";
	/**
	 * Last Ratio_x and Ratio_xx as whole-number strings, written by _Win_Handler; _Start_AAB seeds
	 * both keys with "0".
	 */
	private HashMap<String, Object> RatioMap = new HashMap<>();
	private double Ratio_x = 0;
	private double Ratio_xx = 0;
	private HashMap<String, Object> WinRubMap = new HashMap<>();
	
	/**
	 * The layout must be set before initialize looks up views, and initialize must finish before
	 * initializeLogic, which uses the bound views, the preference stores and the reply listener.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.hotline);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds every view, opens the four preference stores, creates the network helper and attaches
	 * the click listeners and the reply listener; nothing here reads the balance or starts a
	 * round.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		main_hotline = (LinearLayout) findViewById(R.id.main_hotline);
		linear37 = (LinearLayout) findViewById(R.id.linear37);
		linear45 = (LinearLayout) findViewById(R.id.linear45);
		lin_bar_pay = (LinearLayout) findViewById(R.id.lin_bar_pay);
		i_logo = (ImageView) findViewById(R.id.i_logo);
		txt_balance = (TextView) findViewById(R.id.txt_balance);
		button_pay = (TextView) findViewById(R.id.button_pay);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		tb_1 = (TextView) findViewById(R.id.tb_1);
		body = (LinearLayout) findViewById(R.id.body);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		l_Button = (LinearLayout) findViewById(R.id.l_Button);
		linear_stat = (LinearLayout) findViewById(R.id.linear_stat);
		linear_hot1 = (LinearLayout) findViewById(R.id.linear_hot1);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear36 = (LinearLayout) findViewById(R.id.linear36);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		text_name_main = (TextView) findViewById(R.id.text_name_main);
		text_rtp = (TextView) findViewById(R.id.text_rtp);
		main_possible_win = (LinearLayout) findViewById(R.id.main_possible_win);
		text_win = (TextView) findViewById(R.id.text_win);
		text_comment = (TextView) findViewById(R.id.text_comment);
		btn_pickup = (LinearLayout) findViewById(R.id.btn_pickup);
		btn_play = (LinearLayout) findViewById(R.id.btn_play);
		text_pickup = (TextView) findViewById(R.id.text_pickup);
		text_btn_play = (TextView) findViewById(R.id.text_btn_play);
		linear_Quan_ice = (LinearLayout) findViewById(R.id.linear_Quan_ice);
		linear_Quan_hot = (LinearLayout) findViewById(R.id.linear_Quan_hot);
		linear_win = (LinearLayout) findViewById(R.id.linear_win);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		t_Quan_ice = (TextView) findViewById(R.id.t_Quan_ice);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		t_Quan_fire = (TextView) findViewById(R.id.t_Quan_fire);
		textview63 = (TextView) findViewById(R.id.textview63);
		linear43 = (LinearLayout) findViewById(R.id.linear43);
		t_ratio = (TextView) findViewById(R.id.t_ratio);
		t_win_ammount = (TextView) findViewById(R.id.t_win_ammount);
		Hot1 = (LinearLayout) findViewById(R.id.Hot1);
		Hot2 = (LinearLayout) findViewById(R.id.Hot2);
		Hot3 = (LinearLayout) findViewById(R.id.Hot3);
		hi1 = (ImageView) findViewById(R.id.hi1);
		hi2 = (ImageView) findViewById(R.id.hi2);
		hi3 = (ImageView) findViewById(R.id.hi3);
		linear_hot2 = (LinearLayout) findViewById(R.id.linear_hot2);
		text_sum = (TextView) findViewById(R.id.text_sum);
		lin_sum = (LinearLayout) findViewById(R.id.lin_sum);
		Hot4 = (LinearLayout) findViewById(R.id.Hot4);
		Hot5 = (LinearLayout) findViewById(R.id.Hot5);
		Hot6 = (LinearLayout) findViewById(R.id.Hot6);
		hi4 = (ImageView) findViewById(R.id.hi4);
		hi5 = (ImageView) findViewById(R.id.hi5);
		hi6 = (ImageView) findViewById(R.id.hi6);
		btn_sum_min = (LinearLayout) findViewById(R.id.btn_sum_min);
		btn_sum_x2 = (LinearLayout) findViewById(R.id.btn_sum_x2);
		edt_sum = (LinearLayout) findViewById(R.id.edt_sum);
		btn_sum_div2 = (LinearLayout) findViewById(R.id.btn_sum_div2);
		btn_sum_max = (LinearLayout) findViewById(R.id.btn_sum_max);
		text_sum_min = (TextView) findViewById(R.id.text_sum_min);
		text_sum_x2 = (TextView) findViewById(R.id.text_sum_x2);
		edit_sum = (EditText) findViewById(R.id.edit_sum);
		text_sum_div2 = (TextView) findViewById(R.id.text_sum_div2);
		text_sum_max = (TextView) findViewById(R.id.text_sum_max);
		// All balance reads and writes in this screen go through Save_Balance; the stores are
		// opened in private mode.
		Save_Balance = getSharedPreferences("Save_Balance", Activity.MODE_PRIVATE);
		demo_pool = getSharedPreferences("demo_pool", Activity.MODE_PRIVATE);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Created here, but the request itself is started only from _Internet_connect.
		SQL = new RequestNetwork(this);
		
		// A tap always goes to _Stake, even during an open round; _Stake closes that round before
		// it starts the next one.
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Stake();
			}
		});
		
		// The six cell listeners differ only in the cell and icon they pass. Android does not send
		// clicks to views that are gone, so only the cells that _Open_view shows can reach
		// _reveal_hot.
		Hot1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot1, hi1);
			}
		});
		
		Hot2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot2, hi2);
			}
		});
		
		Hot3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot3, hi3);
			}
		});
		
		Hot4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot4, hi4);
			}
		});
		
		Hot5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot5, hi5);
			}
		});
		
		Hot6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_reveal_hot(Hot6, hi6);
			}
		});
		
		// Without a pending win the tap does nothing and the round goes on; with one,
		// _Session_clear pays it and hides the board.
		btn_pickup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Picking up a pending win ends the round
				if (Winner_suma == 1) {
					_Session_clear();
				}
			}
		});
		
		// Handles the reply to the balance request. It can arrive after the player has already
		// staked, and then overwrites the stored balance with the server's values.
		_SQL_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// A reply of an empty JSON array means no account row was found, and the stored
				// balance is left as it is.
				if (!_response.equals("[]")) {
					listmap_info = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Only the first row is used, and only when its id equals the id stored in
					// "us"; a different id leaves the balance untouched.
					if (listmap_info.get(0).get("id").toString().equals(us.getString("id", ""))) {
						// Each value is parsed as a double and cut to a whole number before it is
						// stored, so a reply of 150.0 rubles is saved as "150"; _Balance_Handler
						// then carries kopecks above 99 and redraws the label.
						Save_Balance.edit().putString("rub", String.valueOf((long)(Double.parseDouble(listmap_info.get(0).get("rub").toString())))).commit();
						Save_Balance.edit().putString("kop", String.valueOf((long)(Double.parseDouble(listmap_info.get(0).get("kop").toString())))).commit();
						_Balance_Handler();
					}
				}
			}
			
			// A failed request leaves the locally stored balance in place and the label unchanged.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	/**
	 * Order matters: _Start_view hides the board before any tap can happen, _Map_x fills iceFire
	 * before any payout lookup, and _Start_AAB sets starting values; the request goes last and its
	 * reply is handled whenever it arrives.
	 */
	private void initializeLogic() {
		_UI();
		_Text_UI();
		_Start_view();
		_Map_x();
		_Start_AAB();
		_Internet_connect();
	}
	
	/**
	 * Posts the stored account details with the action name "loader"; entries missing from "us"
	 * are sent as empty strings.
	 */
	public void _Internet_connect() {
		usql_map = new HashMap<>();
		usql_map.put("sft", "loader");
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		SQL.setParams(usql_map, 0);
		// The answer, or a failure, is delivered to _SQL_request_listener.
		SQL.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_request_listener);
		usql_map.clear();
	}
	
	/**
	 * Paints rounded solid backgrounds on panels, buttons and cells. _Session_clear runs it again
	 * at the end of each round, which is what turns revealed ice and fire cells back to grey.
	 */
	public void _UI() {
		// The helper fills the eight corner radii in pairs for top-left, top-right, bottom-right
		// and bottom-left, so 50, 50, 0, 0 rounds only the top corners of the body.
		body.setBackground(new GradientDrawable() { public GradientDrawable getIns(float a, float b, float c, float d, int e) { float[] radii = new float[8]; radii[0] = a; radii[1] = a; radii[2] = b; radii[3] = b; radii[4] = c; radii[5] = c; radii[6] = d; radii[7] = d; setCornerRadii(radii); setColor(e); return this; } }.getIns(50, 50, 0, 0, 0xFFEEEEEE));
		// The remaining backgrounds use a single radius for all corners and an ARGB colour.
		main_hotline.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(30, 0xFFFFFFFF));
		btn_pickup.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFA7FC00));
		btn_sum_min.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_div2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_x2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFF1E1E1E));
		btn_sum_max.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFF1E1E1E));
		main_possible_win.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		lin_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFF1E1E1E));
		edt_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		edit_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		lin_bar_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(20, 0xFF1E1E1E));
		button_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(20, 0xFFFFFFFF));
		// Cells start in the same grey that _reveal_hot later replaces with light blue for ice or
		// red for fire.
		Hot1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		Hot2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		Hot3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		Hot4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		Hot5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		Hot6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		linear_Quan_ice.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFB9F0FF));
		linear_Quan_hot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFFD4848));
		linear_stat.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFECEFF1));
		linear_win.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFE0E0E0));
		btn_play.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFA7FC00));
	}
	
	/**
	 * Applies the bold font from the app assets to the labels, buttons and stake field, and wires
	 * the back arrow.
	 */
	public void _Text_UI() {
		txt_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_name_main.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_rtp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_win.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_comment.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_sum_min.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// Opens IndexActivity and then finishes this activity, so it is removed from the back
		// stack.
		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent i = new Intent(HotlineActivity.this, IndexActivity.class);
				startActivity(i);
				finish();
			}
		});
		tb_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_sum_x2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		edit_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_sum_div2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_sum_max.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_pickup.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		button_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_Quan_ice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_Quan_fire.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview63.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_ratio.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_win_ammount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_btn_play.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
	
	/**
	 * Hides the statistics panel, both rows and all six icons. The cells keep their own
	 * visibility; _Open_view sets each of them again for the next round.
	 */
	public void _Start_view() {
		linear_stat.setVisibility(View.GONE);
		linear_hot1.setVisibility(View.GONE);
		linear_hot2.setVisibility(View.GONE);
		hi1.setVisibility(View.GONE);
		hi2.setVisibility(View.GONE);
		hi3.setVisibility(View.GONE);
		hi4.setVisibility(View.GONE);
		hi5.setVisibility(View.GONE);
		hi6.setVisibility(View.GONE);
	}
	
	/**
	 * Handles a tap on play. An empty field, or text that is not a number such as a lone ".",
	 * counts as a bet of 0 and is refused with a message.
	 */
	public void _Stake() {
		// Преобразуем сумму ввода в double, а так же проверка на пустое поле ввода
		if (edit_sum.getText().toString().equals("")) {
			Bet_sum = 0;
		} else {
			try {
				Bet_sum = Double.parseDouble(edit_sum.getText().toString());
			} catch (NumberFormatException e) {
				Bet_sum = 0;
			}
		}
		// Проверка ставки
		if (Bet_sum <= 0) {
			SketchwareUtil.showMessage(getApplicationContext(), "Введите сумму ставки");
		} else {
			// A round still open ends here: a pending win is paid, its cells are cleared and its ice count starts over
			_Session_clear();
			// Если ставка верная.. сбрасываем необходимые коеффиценты и включаем проверку баланса
			Win_rub = 0;
			// With Win_rub and the other payout fields cleared, _Future_awarding takes its first
			// branch and works out a fresh payout for this stake.
			Win_kop = 0;
			Ratio_x = 0;
			Ratio_xx = 0;
			Winner_suma = 0;
			// Runs after _Session_clear, so a win still pending from the closed round is already
			// in the balance being checked.
			_Chek_Stake();
			// Далее забираем сумму рублей / копеек с локальной памяти
			Rubless = Double.parseDouble(Save_Balance.getString("rub", "0"));
			Kopeikaa = Double.parseDouble(Save_Balance.getString("kop", "0"));
			// если проверка баланса отработала успешно то начинаем игру
			if (Check == 1) {
				// The previous result is cleared only here, once the stake has passed the balance
				// check.
				text_win.setText("");
				// Списываем сумму ставки с баланса
				Save_Balance.edit().putString("rub", String.valueOf((long)((Double.parseDouble(Save_Balance.getString("rub", "0")) - Bet_sum)))).commit();
				// Перерасчет баланса
				_Balance_Handler();
				// Старт игры, генерация и отображение
				_Generate_Game();
				// Shows exactly random_hotline cells, so it must follow _Generate_Game. The debit
				// above stores the ruble difference cut to a whole number and leaves kopecks as
				// they were: rub "100" and a stake of 2.5 leave "97".
				_Open_view();
				
				// Моментальная симуляция предварительного выйгрыша
				_Future_awarding();
			}
		}
	}
	
	
	/**
	 * Draws the cell count, then a fire count that leaves at least one ice cell, shows both
	 * counts, and reads the ice count back into max_OpenHot for _leder.
	 */
	public void _Generate_Game() {
		// Генерация количества Hot и Ice и расчеты до игры
		random_hotline = SketchwareUtil.getRandom(2, 6);
		// Each branch draws fire from 1 up to one less than the cell count and shows ice as the
		// rest; with 5 cells and a fire draw of 3 the labels read 3 and 2.
		if (random_hotline == 6) {
			Hot_Fire = SketchwareUtil.getRandom(1, 5);
			t_Quan_fire.setText(String.valueOf((long)(Hot_Fire)));
			t_Quan_ice.setText(String.valueOf((long)(6 - Hot_Fire)));
		}
		if (random_hotline == 5) {
			Hot_Fire = SketchwareUtil.getRandom(1, 4);
			t_Quan_fire.setText(String.valueOf((long)(Hot_Fire)));
			t_Quan_ice.setText(String.valueOf((long)(5 - Hot_Fire)));
		}
		if (random_hotline == 4) {
			Hot_Fire = SketchwareUtil.getRandom(1, 3);
			t_Quan_fire.setText(String.valueOf((long)(Hot_Fire)));
			t_Quan_ice.setText(String.valueOf((long)(4 - Hot_Fire)));
		}
		if (random_hotline == 3) {
			Hot_Fire = SketchwareUtil.getRandom(1, 2);
			t_Quan_fire.setText(String.valueOf((long)(Hot_Fire)));
			t_Quan_ice.setText(String.valueOf((long)(3 - Hot_Fire)));
		}
		if (random_hotline == 2) {
			// Two cells allow only one split, one fire and one ice, so no draw is made.
			Hot_Fire = 1;
			t_Quan_fire.setText(String.valueOf((long)(1)));
			t_Quan_ice.setText(String.valueOf((long)(1)));
		}
		// The ice count is parsed from the label just set; with 5 cells and 3 fire it becomes 2,
		// the number of ice reveals that ends the round.
		max_OpenHot = Double.parseDouble(t_Quan_ice.getText().toString());
	}
	
	
	/**
	 * Shows the statistics panel and the first random_hotline cells and hides the others; because
	 * _Start_view does not hide cells, a cell left visible by a larger earlier round would
	 * otherwise stay tappable.
	 */
	public void _Open_view() {
		linear_stat.setVisibility(View.VISIBLE);
		if (random_hotline == 6) {
			Hot1.setVisibility(View.VISIBLE);
			Hot2.setVisibility(View.VISIBLE);
			Hot3.setVisibility(View.VISIBLE);
			Hot4.setVisibility(View.VISIBLE);
			Hot5.setVisibility(View.VISIBLE);
			Hot6.setVisibility(View.VISIBLE);
			linear_hot1.setVisibility(View.VISIBLE);
			linear_hot2.setVisibility(View.VISIBLE);
		}
		if (random_hotline == 5) {
			Hot1.setVisibility(View.VISIBLE);
			Hot2.setVisibility(View.VISIBLE);
			Hot3.setVisibility(View.VISIBLE);
			Hot4.setVisibility(View.VISIBLE);
			Hot5.setVisibility(View.VISIBLE);
			Hot6.setVisibility(View.GONE);
			linear_hot1.setVisibility(View.VISIBLE);
			linear_hot2.setVisibility(View.VISIBLE);
		}
		if (random_hotline == 4) {
			Hot1.setVisibility(View.VISIBLE);
			Hot2.setVisibility(View.VISIBLE);
			Hot3.setVisibility(View.VISIBLE);
			Hot4.setVisibility(View.VISIBLE);
			Hot5.setVisibility(View.GONE);
			Hot6.setVisibility(View.GONE);
			linear_hot1.setVisibility(View.VISIBLE);
			linear_hot2.setVisibility(View.VISIBLE);
		}
		// With three or fewer cells, only the first row, linear_hot1, is made visible.
		if (random_hotline == 3) {
			Hot1.setVisibility(View.VISIBLE);
			Hot2.setVisibility(View.VISIBLE);
			Hot3.setVisibility(View.VISIBLE);
			Hot4.setVisibility(View.GONE);
			Hot5.setVisibility(View.GONE);
			Hot6.setVisibility(View.GONE);
			linear_hot1.setVisibility(View.VISIBLE);
			linear_hot2.setVisibility(View.GONE);
		}
		if (random_hotline == 2) {
			Hot1.setVisibility(View.VISIBLE);
			Hot2.setVisibility(View.VISIBLE);
			Hot3.setVisibility(View.GONE);
			Hot4.setVisibility(View.GONE);
			Hot5.setVisibility(View.GONE);
			Hot6.setVisibility(View.GONE);
			linear_hot1.setVisibility(View.VISIBLE);
			linear_hot2.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Accepts the stake when the stored whole rubles are at least Bet_sum. Kopecks are not
	 * counted: with rub "5" and kop "80", a stake of 5 passes and 5.5 is refused.
	 */
	public void _Chek_Stake() {
		// Проверка баланса, перед тем как начнется расчет
		if ((Double.parseDouble(Save_Balance.getString("rub", "0")) > Bet_sum || Double.parseDouble(Save_Balance.getString("rub", "0")) == Bet_sum)) {
			Check = 1;
		} else {
			Check = 0;
			// Only this path shows a message; _Stake then skips the debit and the round.
			SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
		}
	}
	
	
	/**
	 * Reloads the stored balance, lets _Balance_Meter_SS normalise and store it, then shows it
	 * with two kopeck digits: rub 12 and kop 7 read "12.07 ₽".
	 */
	public void _Balance_Handler() {
		Rubless = Double.parseDouble(Save_Balance.getString("rub", "0"));
		Kopeikaa = Double.parseDouble(Save_Balance.getString("kop", "0"));
		_Balance_Meter_SS();
		// After the carry, a non-negative kopeck value is at most 99, so values above 9 already
		// have two digits and smaller ones get a leading zero.
		if (Kopeikaa > 9) {
			BALANCE = String.valueOf((long)(Rubless)).concat(".".concat(String.valueOf((long)(Kopeikaa)).concat(" ₽")));
		} else {
			BALANCE = String.valueOf((long)(Rubless)).concat(".".concat("0".concat(String.valueOf((long)(Kopeikaa)).concat(" ₽"))));
		}
		txt_balance.setText(BALANCE);
	}
	
	
	/**
	 * Carries whole hundreds of kopecks into rubles and writes both back. It works on Rubless and
	 * Kopeikaa, so the caller must load them first; rub 3 and kop 345 become rub 6 and kop 45.
	 */
	public void _Balance_Meter_SS() {
		if (Kopeikaa > 99) {
			Div_index_kopeika = Kopeikaa / 100;
			// The long cast drops the fraction of kop/100, leaving the number of whole rubles to
			// carry, 3 for 345 kopecks.
			Index = String.valueOf((long)(Div_index_kopeika));
			Rubless = Rubless + Double.parseDouble(Index);
			Kopeikaa = Kopeikaa - (Double.parseDouble(Index) * 100);
		}
		// Both entries are written even when nothing was carried, so the loaded values are also
		// saved back as whole-number strings.
		Save_Balance.edit().putString("rub", String.valueOf((long)(Rubless))).commit();
		Save_Balance.edit().putString("kop", String.valueOf((long)(Kopeikaa))).commit();
	}
	
	
	/**
	 * Fills the payout table. Keys read "ice:fire" and each holds an -x entry for the whole part
	 * of the multiplier and an -xz entry for its hundredths; "2:1" holds 1 and 42, which
	 * _Future_awarding turns into 1.42 times the stake, as its "1.42x" label shows.
	 */
	public void _Map_x() {
		// The 1:1 pair, 1 and 90, is the payout for the two-cell round: 1.90 per ruble staked.
		iceFire.put("1:1-x", "1");
		iceFire.put("1:1-xz", "90");
		iceFire.put("1:2-x", "2");
		iceFire.put("1:2-xz", "84");
		iceFire.put("2:1-x", "1");
		iceFire.put("2:1-xz", "42");
		iceFire.put("1:3-x", "3");
		iceFire.put("1:3-xz", "80");
		iceFire.put("2:2-x", "1");
		iceFire.put("2:2-xz", "90");
		iceFire.put("3:1-x", "1");
		iceFire.put("3:1-xz", "26");
		iceFire.put("1:4-x", "4");
		iceFire.put("1:4-xz", "75");
		iceFire.put("2:3-x", "2");
		iceFire.put("2:3-xz", "37");
		iceFire.put("3:2-x", "1");
		iceFire.put("3:2-xz", "58");
		iceFire.put("4:1-x", "1");
		iceFire.put("4:1-xz", "18");
		iceFire.put("1:5-x", "5");
		iceFire.put("1:5-xz", "69");
		iceFire.put("2:4-x", "2");
		iceFire.put("2:4-xz", "84");
		iceFire.put("3:3-x", "1");
		iceFire.put("3:3-xz", "90");
		iceFire.put("4:2-x", "1");
		iceFire.put("4:2-xz", "42");
		iceFire.put("5:1-x", "1");
		iceFire.put("5:1-xz", "13");
	}
	
	
	/**
	 * Draws one number per tap and sets ACTIVATION_WIN to 1 when the draw is below the threshold
	 * for the current cell and fire count, else to 0. The threshold does not change with how many
	 * cells are already open; with 4 cells and 2 fire it is 48, so a draw of 30 gives ice and 48
	 * gives fire.
	 */
	public void _INITIAL_gameBlock() {
		
		// The two-cell round has only one split, so the fire count is not checked here.
		if (random_hotline == 2) {
			// 48 %
			random_Win = SketchwareUtil.getRandom(1, 100);
			if (random_Win < 48) {
				ACTIVATION_WIN = 1;
			} else {
				ACTIVATION_WIN = 0;
			}
		}
		
		if (random_hotline == 3) {
			if (Hot_Fire == 1) {
				// 63 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 63) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			
			if (Hot_Fire == 2) {
				// 30 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 30) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		if (random_hotline == 4) {
			if (Hot_Fire == 1) {
				// 72 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 72) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 48 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 48) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 22 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 22) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		if (random_hotline == 5) {
			if (Hot_Fire == 1) {
				// 78 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 78) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 58 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 58) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 38 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 38) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 4) {
				// 18 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 18) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		// For a given cell count the threshold falls as the fire count rises, and each pair that
		// the branches of _Generate_Game can set has a branch here.
		if (random_hotline == 6) {
			if (Hot_Fire == 1) {
				// 82 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 82) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 63 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 63) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 48 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 48) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 4) {
				// 30 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 30) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 5) {
				// 14 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 14) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
	}
	
	
	/**
	 * Sets starting values before the first stake. ACTIVATION_WIN 0 is the fire outcome,
	 * max_OpenHot 1 against Open_Hot 0 keeps _leder from matching, and RatioMap gets "0" entries;
	 * Bet_sum is replaced by _Stake.
	 */
	public void _Start_AAB() {
		random_Win = 100;
		ACTIVATION_WIN = 0;
		Bet_sum = 1;
		max_OpenHot = 1;
		Open_Hot = 0;
		Winner_suma = 0;
		Win_rub = 0;
		Win_kop = 0;
		Ratio_x = 0;
		Ratio_xx = 0;
		RatioMap.put("x","0");
		RatioMap.put("xx","0");
	}
	
	
	/**
	 * Ends the round once the count of ice reveals equals the ice count. The check is for exact
	 * equality, and Open_Hot is set back to 0 by _Pay_Win and when a round ends.
	 */
	public void _leder() {
		// Когда открыты все ледяные ячейки, завершаем сессию
		if (Open_Hot == max_OpenHot) {
			// Ending here goes through _Pay_Win, so the last ice pays the pending win without
			// pickup; with 2 ice cells, the second ice reveal pays the win and hides the board.
			_Session_clear();
		}
	}
	
	
	public void _Awarding() {
		if (random_hotline == 2) {
			Win_Future = String.valueOf((long)(0));
			ratio_Future = String.valueOf((long)(0));
			t_ratio.setText("");
			t_win_ammount.setText("");
		}
		
		
		if (random_hotline == 3) {
			if (Hot_Fire == 1) {
				// 63 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 63) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			
			if (Hot_Fire == 2) {
				// 30 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 30) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		
		if (random_hotline == 4) {
			if (Hot_Fire == 1) {
				// 72 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 72) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 48 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 48) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 22 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 22) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		if (random_hotline == 5) {
			if (Hot_Fire == 1) {
				// 78 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 78) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 58 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 58) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 38 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 38) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 4) {
				// 18 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 18) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
		if (random_hotline == 6) {
			if (Hot_Fire == 1) {
				// 82 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 82) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 2) {
				// 63 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 63) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 3) {
				// 48 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 48) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 4) {
				// 30 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 30) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
			if (Hot_Fire == 5) {
				// 14 %
				random_Win = SketchwareUtil.getRandom(1, 100);
				if (random_Win < 14) {
					ACTIVATION_WIN = 1;
				} else {
					ACTIVATION_WIN = 0;
				}
			}
		}
		
	}
	
	/**
	 * Sets the round's payout from iceFire, shows its multiplier label and formatted amount, and
	 * leaves Win_rub and Win_kop holding what _Pay_Win will credit. The amount is fixed when the
	 * stake is placed; later ice reveals do not change it.
	 */
	public void _Future_awarding() {
		// Мгновенная симуляция выйгрыша в зависимости от исходной позиции иконок
		if (Win_rub == 0) {
			
			if (random_hotline == 2) {
				t_ratio.setText("1.9x");
				// Rubles are the stake times the -x entry and kopecks the stake times the -xz
				// entry, each cut to a whole number; a stake of 10 gives 10 and 900, which
				// _Win_Handler carries to 19 and 0, shown as "19.00 ₽".
				Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:1-x").toString()))));
				Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:1-xz").toString()))));
				// Ratio_x and Ratio_xx are stored into RatioMap by _Win_Handler; here they are
				// scaled by the stake, while in the other branches they come from a table entry
				// alone.
				Ratio_x = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:1-x").toString()))));
				Ratio_xx = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:1-xz").toString()))));
				
				// _Win_Handler must run before the label is set, since it carries kopecks into
				// Win_rub and builds Win_Future.
				_Win_Handler();
				t_win_ammount.setText(Win_Future);
			}
			
			
			if (random_hotline == 3) {
				if (Hot_Fire == 1) {
					t_ratio.setText("1.42x");
					// A stake of 10 with 2 ice and 1 fire gives 10 rubles and 420 kopecks, carried
					// to 14 and 20 and shown as "14.20 ₽".
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:1-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:1-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:1-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:1-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 2) {
					t_ratio.setText("2.84x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:2-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:2-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:2-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:2-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
			}
			
			
			if (random_hotline == 4) {
				if (Hot_Fire == 1) {
					t_ratio.setText("1.26x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:1-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:1-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:1-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:1-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 2) {
					t_ratio.setText("1.9x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:2-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:2-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:2-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:2-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 3) {
					t_ratio.setText("3.8x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:3-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:3-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:3-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:3-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
			}
			
			if (random_hotline == 5) {
				if (Hot_Fire == 1) {
					t_ratio.setText("1.18x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("4:1-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("4:1-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("4:1-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("4:1-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 2) {
					t_ratio.setText("1.58x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:2-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:2-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:2-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:2-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 3) {
					t_ratio.setText("2.37x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:3-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:3-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:3-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:3-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 4) {
					t_ratio.setText("4.75x");
					// With the "1:4" pair, 4 and 75, a stake of 2 gives 8 rubles and 150 kopecks,
					// carried to 9 and 50: "9.50 ₽", that is 4.75 times the stake.
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:4-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:4-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:4-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:4-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
			}
			
			if (random_hotline == 6) {
				if (Hot_Fire == 1) {
					t_ratio.setText("1.13x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("5:1-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("5:1-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("5:1-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("5:1-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 2) {
					t_ratio.setText("1.42x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("4:2-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("4:2-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("4:2-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("4:2-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 3) {
					t_ratio.setText("1.9x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:3-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("3:3-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:3-x").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("3:3-x").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 4) {
					t_ratio.setText("2.84x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:4-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("2:4-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:4-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("2:4-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
				
				if (Hot_Fire == 5) {
					t_ratio.setText("5.69x");
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:5-x").toString()))));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Double.parseDouble(iceFire.get("1:5-xz").toString()))));
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:5-xz").toString()) * 1)));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(iceFire.get("1:5-xz").toString()) * 1)));
					
					_Win_Handler();
					t_win_ammount.setText(Win_Future);
				}
			}
			
			
		} else {
			// Если на карте уже был совершен выйгрыш... тогда расчеты будут совершаться от него а не от начальных значений
			if (random_hotline == 2) {
				Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("1:1-x").toString()))));
				Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("1:1-xz").toString()))));
				_Win_Handler();
				
				Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
				Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
				_Win_Handler();
				
				t_win_ammount.setText(Win_Future);
				t_ratio.setText(ratio_Future);
			}
			
			
			if (random_hotline == 3) {
				if (Hot_Fire == 1) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("2:1-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("2:1-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 2) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("1:2-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("1:2-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
			}
			
			
			if (random_hotline == 4) {
				if (Hot_Fire == 1) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("3:1-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("3:1-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 2) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("2:2-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("2:2-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 3) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("1:3-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("1:3-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
			}
			
			
			if (random_hotline == 5) {
				if (Hot_Fire == 1) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("4:1-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("4:1-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 2) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("3:2-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("3:2-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 3) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("2:3-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("2:3-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 4) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("1:4-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("1:4-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
			}
			
			if (random_hotline == 6) {
				if (Hot_Fire == 1) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("5:1-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("5:1-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 2) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("4:2-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("4:2-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 3) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("3:3-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("3:3-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 4) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("2:4-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("2:4-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
				
				if (Hot_Fire == 5) {
					Ratio_x = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("x").toString()) * Double.parseDouble(iceFire.get("1:5-x").toString()))));
					Ratio_xx = Double.parseDouble(String.valueOf((long)(Double.parseDouble(RatioMap.get("xx").toString()) * Double.parseDouble(iceFire.get("1:5-xz").toString()))));
					_Win_Handler();
					
					Win_rub = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_x)));
					Win_kop = Double.parseDouble(String.valueOf((long)(Bet_sum * Ratio_xx)));
					_Win_Handler();
					
					t_win_ammount.setText(Win_Future);
					t_ratio.setText(ratio_Future);
				}
			}
			
		}
	}
	
	
	/**
	 * Carries whole hundreds of Win_kop into Win_rub, formats Win_Future with two kopeck digits,
	 * and records the values as whole-number strings in WinRubMap and RatioMap. It changes Win_rub
	 * and Win_kop in place, so _Pay_Win later credits the carried pair.
	 */
	public void _Win_Handler() {
		if (Win_kop > 99) {
			Div_index_kopeika = Win_kop / 100;
			// For 420 kopecks, 4.2 is cut to "4", so 4 rubles move over and 20 kopecks stay.
			Index = String.valueOf((long)(Div_index_kopeika));
			Win_rub = Win_rub + Double.parseDouble(Index);
			Win_kop = Win_kop - (Double.parseDouble(Index) * 100);
		}
		if (Win_kop > 9) {
			Win_Future = String.valueOf((long)(Win_rub)).concat(".".concat(String.valueOf((long)(Win_kop)).concat(" ₽")));
		} else {
			// A kopeck value of 0 to 9 gets a leading zero: 14 and 5 become "14.05 ₽".
			Win_Future = String.valueOf((long)(Win_rub)).concat(".".concat("0".concat(String.valueOf((long)(Win_kop)).concat(" ₽"))));
		}
		
		
		WinRubMap.put("x", String.valueOf((long)(Win_rub)));
		WinRubMap.put("xx", String.valueOf((long)(Win_kop)));
		RatioMap.put("x", String.valueOf((long)(Ratio_x)));
		RatioMap.put("xx", String.valueOf((long)(Ratio_xx)));
	}
	
	
	/**
	 * Marks a win as pending. The message is set only on the first ice of a round, since
	 * Winner_suma is already 1 for any ice after it.
	 */
	public void _WinBlock() {
		if (Winner_suma == 0) {
			text_win.setText("Выигрыш!");
		}
		Winner_suma = 1;
	}
	
	
	/**
	 * Credits the pending win once. Rubles and kopecks are added separately, and _Balance_Handler
	 * then carries any kopeck total above 99 into rubles. Win_rub and Win_kop are cleared after
	 * paying, so an ice tapped later in the same round cannot pay the same win again.
	 */
	public void _Pay_Win() {
		// With kop "80" and a win of 20 kopecks, "100" is stored first, and _Balance_Handler turns
		// it into one more ruble and "0".
		if (Winner_suma == 1) {
			Save_Balance.edit().putString("rub", String.valueOf((long)((Double.parseDouble(Save_Balance.getString("rub", "0")) + Win_rub)))).commit();
			Save_Balance.edit().putString("kop", String.valueOf((long)((Double.parseDouble(Save_Balance.getString("kop", "0")) + Win_kop)))).commit();
			// Перерасчет баланса
			_Balance_Handler();
			Winner_suma = 0;
			Win_rub = 0;
			Win_kop = 0;
			// ACTIVATION_WIN is cleared too, so the fire outcome is what remains until the next
			// draw.
			ACTIVATION_WIN = 0;
			Open_Hot = 0;
		}
	}
	
	/**
	 * Each tap makes a fresh draw. Within a round nothing disables a cell after it is revealed, so
	 * tapping the same ice cell again draws again; a fire ends the round.
	 */
	public void _reveal_hot(final LinearLayout _ll, final ImageView _image_hot) {
		// The outcome is drawn before anything on the cell changes, from the random_hotline and
		// Hot_Fire of the current round.
		_INITIAL_gameBlock();
		if (ACTIVATION_WIN == 1) {
			_WinBlock();
			// Ice paints the cell light blue and shows the ice icon; the colour stays until _UI
			// repaints the cells at the end of the round.
			_ll.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFB9F0FF));
			_image_hot.setVisibility(View.VISIBLE);
			_image_hot.setImageResource(R.drawable.ice_icon);
			// The reveal is counted before _leder compares, so the last ice ends the round within
			// the same tap.
			Open_Hot++;
			_leder();
			
		} else {
			// A fire ends the round: the stake is lost and no win stays to pick up.
			_ll.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _radius, int _color) { setCornerRadius(_radius); setColor(_color); return this; } }.getIns(10, 0xFFFD4848));
			_image_hot.setVisibility(View.VISIBLE);
			_image_hot.setImageResource(R.drawable.icon_hotline);
			text_win.setText("Проигрыш");
			// Winner_suma goes to 0 before _Session_clear, which is what keeps _Pay_Win from
			// crediting a win pending from earlier ice in this round.
			Winner_suma = 0;
			// _Session_clear then hides the rows and icons and repaints the cells grey; it does
			// not clear text_win, so the loss message stays until the next accepted stake.
			_Session_clear();
		}
	}
	
	
	/**
	 * Ends the round: a pending win is paid once, as pickup pays it, and the board is hidden and
	 * reset, so it takes no more taps and the next stake starts on unopened cells.
	 */
	public void _Session_clear() {
		// Payment comes first because _Pay_Win reads Winner_suma, Win_rub and Win_kop before
		// anything else resets them.
		_Pay_Win();
		Open_Hot = 0;
		// Hiding the rows stops cell taps until _Open_view shows cells again, and _UI then
		// repaints the cells grey over their ice or fire colour.
		_Start_view();
		_UI();
	}
	
}
