/*
 * A mines game played against a balance held on the server. At start a "loader" POST fetches the
 * player's rubles and kopecks, and a round can only begin once that reply has set BH_ACTIVED to 1.
 * _Stake deducts the bet and syncs it through _BH_3, places the chosen number of bombs at random
 * among cells 1..25, and starts the round. _Open_Cell either ends the round on a bomb or raises
 * the multiplier X and the pending win WS. _Pickup credits WS and syncs again, and every sync
 * clears BH_ACTIVED until the server confirms.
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

public class MinesActivity extends AppCompatActivity {
	
	/**
	 * Balance in whole rubles (r) and kopecks (k); it is loaded from the server and then changed
	 * locally by a stake or a pickup before each sync.
	 */
	private double r = 0;
	private double k = 0;
	/**
	 * Stake of the current round in rubles, parsed from edit_sum; 0 means no usable amount was
	 * entered.
	 */
	private double BS = 0;
	/**
	 * Number of bombs per round, always one of bomb_counts; it can only change while no round is
	 * running.
	 */
	private double bombs = 2;
	private double[] bomb_counts = {2, 5, 10, 15, 24};
	/**
	 * X is the win multiplier of the round and starts at 1. WS is the amount a pickup would
	 * credit, kept in kopecks, for example a stake of 150 gives 15000.
	 */
	private double X = 1;
	private double WS = 0;
	/**
	 * ACTIVE_GAME is 1 while a round runs and 0 otherwise. BH_ACTIVED is 1 once the balance has
	 * loaded or the last sync was confirmed; both _Stake and _Pickup require it.
	 */
	private double ACTIVE_GAME = 0;
	private double BH_ACTIVED = 0;
	private String t_BALANCE = "";
	private HashMap<String, Object> usql_map = new HashMap<>();
	private HashMap<String, Object> bup_map = new HashMap<>();
	
	private ArrayList<HashMap<String, Object>> brk = new ArrayList<>();
	// Cells (1..25) holding a bomb this round; not private, so the tests can read the board
	ArrayList<Double> bomb_cells = new ArrayList<>();
	/**
	 * Safe cells opened this round. Its size drives the multiplier, and checking it stops the same
	 * cell from being counted twice.
	 */
	private ArrayList<Double> open_cells = new ArrayList<>();
	
	private TextView text_balance;
	private EditText edit_sum;
	private LinearLayout pb_play;
	private TextView t_play;
	private LinearLayout pb_pickup;
	private TextView text_Pickup;
	/**
	 * p[n] and i[n] are the container and the icon of cell n+1.
	 */
	private LinearLayout[] p = new LinearLayout[25];
	private ImageView[] i = new ImageView[25];
	/**
	 * btn_bomb[n] and text_bomb[n] select and label bomb_counts[n].
	 */
	private LinearLayout[] btn_bomb = new LinearLayout[5];
	private TextView[] text_bomb = new TextView[5];
	
	private SharedPreferences us;
	private SharedPreferences config;
	private RequestNetwork usql;
	private RequestNetwork.RequestListener _usql_request_listener;
	private RequestNetwork BH3_sql;
	private RequestNetwork.RequestListener _BH3_sql_request_listener;
	
	private Intent int_index = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.mines);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		final int[] cells = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8, R.id.p9, R.id.p10, R.id.p11, R.id.p12, R.id.p13, R.id.p14, R.id.p15, R.id.p16, R.id.p17, R.id.p18, R.id.p19, R.id.p20, R.id.p21, R.id.p22, R.id.p23, R.id.p24, R.id.p25};
		final int[] images = {R.id.i1, R.id.i2, R.id.i3, R.id.i4, R.id.i5, R.id.i6, R.id.i7, R.id.i8, R.id.i9, R.id.i10, R.id.i11, R.id.i12, R.id.i13, R.id.i14, R.id.i15, R.id.i16, R.id.i17, R.id.i18, R.id.i19, R.id.i20, R.id.i21, R.id.i22, R.id.i23, R.id.i24, R.id.i25};
		final int[] bomb_buttons = {R.id.btn_bomb_2, R.id.btn_bomb_5, R.id.btn_bomb_10, R.id.btn_bomb_15, R.id.btn_bomb_24};
		final int[] bomb_texts = {R.id.text_bobm_2, R.id.text_bomb_5, R.id.text_bomb_10, R.id.text_bomb_15, R.id.text_bomb_24};
		
		text_balance = findViewById(R.id.text_balance);
		
		edit_sum = findViewById(R.id.edit_sum);
		
		pb_play = findViewById(R.id.pb_play);
		
		t_play = findViewById(R.id.t_play);
		
		pb_pickup = findViewById(R.id.pb_pickup);
		
		text_Pickup = findViewById(R.id.text_Pickup);
		
		for (int n = 0; n < 25; n++) {
			p[n] = findViewById(cells[n]);
			i[n] = findViewById(images[n]);
			// The cell number is held as a double so it boxes to a Double. Only then can it match
			// the Double entries of bomb_cells and open_cells in contains, because an Integer
			// never equals a Double.
			final double _cell = n + 1;
			p[n].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_Open_Cell(_cell);
				}
			});
		}
		
		for (int n = 0; n < 5; n++) {
			btn_bomb[n] = findViewById(bomb_buttons[n]);
			text_bomb[n] = findViewById(bomb_texts[n]);
			final double _count = bomb_counts[n];
			btn_bomb[n].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The bomb count is locked during a round; a tap then does nothing.
					if (ACTIVE_GAME == 0) {
						bombs = _count;
						_Bomb_Buttons();
					}
				}
			});
		}
		
		// "us" holds the signed-in user's id, email and password, and "config" holds the server
		// base url under "host".
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		usql = new RequestNetwork(MinesActivity.this);
		
		BH3_sql = new RequestNetwork(MinesActivity.this);
		
		pb_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Stake();
			}
		});
		
		pb_pickup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Pickup();
			}
		});
		
		_usql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// "[]" means no row came back. BH_ACTIVED then stays 0 and stakes are refused.
				if (!_response.equals("[]")) {
					brk = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// The first row is only used if its id matches the stored user id.
					if (brk.get((int)0).get("id").toString().equals(us.getString("id", ""))) {
						r = Double.parseDouble(brk.get((int)0).get("rub").toString());
						k = Double.parseDouble(brk.get((int)0).get("kop").toString());
						text_balance.setText(_Rub(r, k));
						BH_ACTIVED = 1;
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		_BH3_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// Only this exact reply confirms the sync. Any other reply shows the error and
				// sends the player back to the home screen.
				if (_response.equals("BH3 y")) {
					BH_ACTIVED = 1;
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Произошла ошибка BH3");
					int_index.setClass(getApplicationContext(), IndexActivity.class);
					startActivity(int_index);
					finish();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// After a network failure the sync is sent again with the current r and k.
				// BH_ACTIVED stays 0 until a reply arrives.
				_BH_3();
			}
		};
	}
	
	private void initializeLogic() {
		// Zero for both animations turns off the transition into this screen.
		overridePendingTransition(0, 0);
		_CornerRadius();
		_Font_TTF();
		_Bomb_Buttons();
		_Internet_connect();
	}
	
	@Override
	public void onBackPressed() {
		int_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(int_index);
		finish();
	}
	public void _CornerRadius () {
		for (int n = 0; n < 25; n++) {
			p[n].setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)15, 0xff1e1e1e));
		}
		edit_sum.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xff1e1e1e));
		pb_play.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xffa7fc00));
		pb_pickup.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, 0xffffffff));
	}
	
	
	public void _Font_TTF () {
		t_play.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), 1);
		text_Pickup.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/halvarbreitt2xbd.ttf"), 1);
		text_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), 0);
		edit_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), 0);
		for (int n = 0; n < 5; n++) {
			text_bomb[n].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/t2rooftopmedium.ttf"), 0);
		}
	}
	
	
	public void _Bomb_Buttons () {
		for (int n = 0; n < 5; n++) {
			// The selected count is drawn red and the others dark; for example, bombs = 5
			// highlights the second button.
			btn_bomb[n].setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)30, bomb_counts[n] == bombs ? 0xffe63c57 : 0xff1e1e1e));
		}
	}
	
	
	public void _Internet_connect () {
		// Cleared first, so no stake is accepted until the balance reply arrives.
		BH_ACTIVED = 0;
		usql_map = new HashMap<>();
		usql_map.put("sft", "loader");
		usql_map.put("user_id", us.getString("id", ""));
		usql_map.put("email", us.getString("email", ""));
		usql_map.put("password", us.getString("password", ""));
		usql.setParams(usql_map, 0);
		usql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _usql_request_listener);
		// Clearing the map doesn't affect the request, because startRequestNetwork has already
		// copied the params.
		usql_map.clear();
	}
	
	
	public void _Stake () {
		if ((ACTIVE_GAME == 0) && (BH_ACTIVED == 1)) {
			if (edit_sum.getText().toString().equals("")) {
				BS = 0;
			}
			else {
				BS = Double.parseDouble(edit_sum.getText().toString());
			}
			if (BS == 0) {
				SketchwareUtil.showMessage(getApplicationContext(), "Введите сумму ставки");
			}
			else {
				// The stake is compared with whole rubles only and may equal them, which leaves r
				// at 0.
				if (BS > r) {
					SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
				}
				else {
					// The bet is taken from the balance and synced before the board is built, so
					// the stake is deducted even if the round ends on the first cell.
					r = r - BS;
					_BH_3();
					bomb_cells.clear();
					open_cells.clear();
					// Random draws are repeated until the wanted number of distinct cells is
					// reached; duplicates are skipped. Even with 24 bombs this ends, because 25
					// cells exist.
					while (bomb_cells.size() < bombs) {
						double cell = SketchwareUtil.getRandom(1, 25);
						if (!bomb_cells.contains(cell)) {
							bomb_cells.add(cell);
						}
					}
					for (int n = 0; n < 25; n++) {
						// Removes the icons from the previous round.
						i[n].setImageDrawable(null);
					}
					X = 1;
					WS = BS * 100;
					// _Rub receives the whole rubles (WS / 100) and the kopecks (WS % 100); for
					// example, 15000 shows as "150.00 ₽".
					text_Pickup.setText("Забрать ".concat(_Rub((long)(WS / 100), WS % 100)));
					ACTIVE_GAME = 1;
				}
			}
		}
	}
	
	
	public void _Open_Cell (final double _cell) {
		if ((ACTIVE_GAME == 1) && !open_cells.contains(_cell)) {
			if (bomb_cells.contains(_cell)) {
				// The stake was already deducted and synced when the round started, so a bomb only
				// ends the round and shows every bomb cell; no balance is sent.
				ACTIVE_GAME = 0;
				for (double bomb : bomb_cells) {
					i[(int)(bomb - 1)].setImageResource(R.drawable.icon_bomb);
				}
				text_Pickup.setText("Забрать");
			}
			else {
				// after n safe cells with b bombs the multiplier is the product of (25 - i) / (25 - b - i), i = 0..n-1
				X = X * (25 - open_cells.size()) / (25 - bombs - open_cells.size());
				open_cells.add(_cell);
				i[(int)(_cell - 1)].setImageResource(R.drawable.diamong_icon);
				// The product is cut down to whole kopecks; with a stake of 100 and X ≈ 1.2987, WS
				// = 12987, shown as "129.87 ₽".
				WS = (long)(BS * X * 100);
				text_Pickup.setText("Забрать ".concat(_Rub((long)(WS / 100), WS % 100)));
			}
		}
	}
	
	
	public void _Pickup () {
		// A confirmed previous sync is required here as well, so a pickup never sends a balance
		// while another sync is still unanswered.
		if ((ACTIVE_GAME == 1) && (BH_ACTIVED == 1)) {
			ACTIVE_GAME = 0;
			// WS is split into rubles and kopecks; for example, 12987 adds 129 to r and 87 to k,
			// and _BH_3 then carries any k over 99.
			r = r + (long)(WS / 100);
			k = k + WS % 100;
			_BH_3();
			text_Pickup.setText("Забрать");
		}
	}
	
	
	public void _BH_3 () {
		// Carries whole rubles out of the kopecks; for example, k = 150 becomes r + 1 and k = 50.
		if (k > 99) {
			r = r + (long)(k / 100);
			k = k % 100;
		}
		// cleared until the reply, so that play and pick up never send a balance over one still on its way
		BH_ACTIVED = 0;
		bup_map = new HashMap<>();
		bup_map.put("sft", "function");
		bup_map.put("funsft", "update balance");
		bup_map.put("upsft", "BH3");
		// Both amounts are sent as whole numbers through the long cast.
		bup_map.put("rub", String.valueOf((long)(r)));
		bup_map.put("kop", String.valueOf((long)(k)));
		bup_map.put("email", us.getString("email", ""));
		bup_map.put("password", us.getString("password", ""));
		BH3_sql.setParams(bup_map, 0);
		BH3_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _BH3_sql_request_listener);
		bup_map.clear();
		// The new local balance is shown at once, without waiting for the server's confirmation.
		text_balance.setText(_Rub(r, k));
	}
	
	
	public String _Rub (final double _rub, final double _kop) {
		// as the other games show money: thousands apart by a space, two digits of kopecks
		if (1000 > _rub) {
			// Values under 1000 are shown as they are; for example, 7 shows as "7".
			t_BALANCE = String.valueOf((long)(_rub));
		}
		else {
			// Only the last three digits are split off, padded with a leading 1000 and then cut.
			// For example, 12345 gives "12" and then 1345 → "345", so "12 345"; 1002 gives "1
			// 002".
			t_BALANCE = String.valueOf((long)(_rub / 1000)).concat(" ").concat(String.valueOf((long)(1000 + _rub % 1000)).substring(1));
		}
		// Kopecks are padded the same way, so 7 → 107 → "07", and 12345 rubles with 7 kopecks
		// shows "12 345.07 ₽".
		return t_BALANCE.concat(".").concat(String.valueOf((long)(100 + _kop)).substring(1)).concat(" ₽");
	}
}
