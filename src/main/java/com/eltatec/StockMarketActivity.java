/*
 * Shows the user's BetCoin holding. On create it styles the chart card and texts, then posts a
 * "loader" request with the stored id, email and password. When the first row of the reply has the
 * same id, it writes the betcoin value and its ruble equivalent. Empty or "[]" replies, another
 * user's row and network errors all leave the texts as the layout set them.
 */
package com.eltatec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class StockMarketActivity extends AppCompatActivity {
	
	private LinearLayout l_chart;
	private TextView t_title_chart;
	private TextView t_betcoin;
	private TextView t_capitalbetrub;
	
	private SharedPreferences us;
	private SharedPreferences config;
	private RequestNetwork sql;
	
	/**
	 * map is rebuilt for each request, list_map holds the parsed reply rows, and betcoin keeps the
	 * raw value text of the first row.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list_map = new ArrayList<>();
	private String betcoin = "";
	
	private RequestNetwork.RequestListener _sql_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.stock_market);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		l_chart = findViewById(R.id.l_chart);
		t_title_chart = findViewById(R.id.t_title_chart);
		t_betcoin = findViewById(R.id.t_betcoin);
		t_capitalbetrub = findViewById(R.id.t_capitalbetrub);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		sql = new RequestNetwork(this);
		
		_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Both empty replies are skipped before Gson parses anything.
				if ((!_response.equals("[]")) && (!_response.equals(""))) {
					list_map = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// The first row is only used if its id matches the stored user id.
					if (list_map.get((int)(0)).get("id").toString().equals(us.getString("id", ""))) {
						betcoin = list_map.get((int)(0)).get("betcoin").toString();
						t_betcoin.setText(betcoin);
						// The same rate as the BetCoin card of WalletActivity
						t_capitalbetrub.setText("≈ ".concat(String.valueOf((long)(Double.parseDouble(betcoin) * 197563)).concat(" ₽")));
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	private void initializeLogic() {
		overridePendingTransition(0, 0);
		_UI();
		_Internet_connect();
	}
	
	@Override
	public void onBackPressed() {
		// WalletActivity stays open beneath this screen
		finish();
	}
	
	public void _UI() {
		// Rounded dark background with radius 30 for the chart card.
		l_chart.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)30, (int)0xFF1E1E1E));
		t_title_chart.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		t_betcoin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), 1);
		t_capitalbetrub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), 0);
	}
	
	public void _Internet_connect() {
		map = new HashMap<>();
		map.put("sft", "loader");
		map.put("user_id", us.getString("id", ""));
		map.put("email", us.getString("email", ""));
		map.put("password", us.getString("password", ""));
		sql.setParams(map, 0);
		sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
		// Clearing the map doesn't affect the request, because startRequestNetwork has already
		// copied it.
		map.clear();
	}
}
