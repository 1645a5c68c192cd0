/*
 * Shows the current user's history records of one of three kinds, "conclusion", "pay" or "trans",
 * picked with three tab buttons. On start and on each tab click, the activity POSTs the kind and
 * the user id from the "us" preferences to the address stored under "hosting" in "config", using
 * the kind as the request tag. The shared field request holds the selected kind. The listener
 * parses a matching reply as a JSON array of objects into list_map and hands that list to the
 * adapter; if the reply is empty, it shows textview1 instead. The adapter's getView reads request
 * again to decide how each row's text, icons and cancel button look.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HistoryActivity extends AppCompatActivity {
	
	private boolean first_time_refresh = false;
	private boolean is_selection_mode = false;
	private boolean snooze_refresh = false;
	private double n = 0;
	private double net_price = 0;
	private double total_in = 0;
	private double total_out = 0;
	private double searchnum = 0;
	
	private HashMap<String, Object> map = new HashMap<>();
	private String temp = "";
	private String request = "";
	
	private ArrayList<HashMap<String, Object>> lm_entries = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> searchmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> temp_lm = new ArrayList<>();
	/**
	 * Holds the last parsed reply and is replaced as a whole on each one; getView reads a row's
	 * fields from it by position, so it must be the same list the adapter was built with.
	 */
	private ArrayList<HashMap<String, Object>> list_map = new ArrayList<>();
	private Intent int_deposite = new Intent();
	private Intent int_withdraw = new Intent();
	private Intent int_index = new Intent();
	
	/**
	 * All rows share this Calendar; getView sets its time and formats it right away, so one row's
	 * value never reaches another row.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	private LinearLayout index_payment;
	private LinearLayout linear_table_navigation;
	private LinearLayout linear46;
	private LinearLayout linear50;
	private ImageView imageview3;
	private TextView textview_btn_history;
	private TextView b_trans;
	private TextView b_pay;
	private TextView b_conclusion;
	private ListView list_view;
	private TextView textview1;
	
	/**
	 * us supplies the user id under "id" and config supplies the server address under "hosting";
	 * an empty string is sent when either key is absent.
	 */
	private SharedPreferences us;
	private SharedPreferences config;
	
	private RequestNetwork http;
	/**
	 * Assigned near the end of initialize, after the click handlers are built; the handlers read
	 * this field only when clicked, so by then it is set.
	 */
	private RequestNetwork.RequestListener _http_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.history);
		// initialize has to run first because _http_connect in initializeLogic uses http, us,
		// config and the listener created there.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		index_payment = findViewById(R.id.index_payment);
		linear_table_navigation = findViewById(R.id.linear_table_navigation);
		linear46 = findViewById(R.id.linear46);
		linear50 = findViewById(R.id.linear50);
		imageview3 = findViewById(R.id.imageview3);
		textview_btn_history = findViewById(R.id.textview_btn_history);
		b_trans = findViewById(R.id.b_trans);
		b_pay = findViewById(R.id.b_pay);
		b_conclusion = findViewById(R.id.b_conclusion);
		list_view = findViewById(R.id.list_view);
		textview1 = findViewById(R.id.textview1);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		http = new RequestNetwork(this);
		
		b_trans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The selected tab gets a radius of 10 with colour 0xffa7fc00 and the other two
				// get 0xff1e1e1e; the other tab handlers and _UI follow the same pattern.
				b_trans.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xffa7fc00));
				b_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				b_conclusion.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				map = new HashMap<>();
				// The body carries four params: sft, funsft, load_history naming the kind, and
				// user_id. The third argument to startRequestNetwork repeats the kind as the tag
				// the listener compares.
				map.put("sft", "function");
				map.put("funsft", "load history");
				map.put("load_history", "transfer");
				map.put("user_id", us.getString("id", ""));
				http.setParams(map, 0);
				http.startRequestNetwork("POST", config.getString("hosting", ""), "trans", _http_request_listener);
				map.clear();
				request = "trans";
				// The list stays hidden until a matching reply decides between showing rows and
				// showing the empty text.
				list_view.setVisibility(View.GONE);
			}
		});
		
		b_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				b_trans.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				b_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xffa7fc00));
				b_conclusion.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				map = new HashMap<>();
				map.put("sft", "function");
				map.put("funsft", "load history");
				map.put("load_history", "pay");
				map.put("user_id", us.getString("id", ""));
				http.setParams(map, 0);
				http.startRequestNetwork("POST", config.getString("hosting", ""), "pay", _http_request_listener);
				map.clear();
				// request names the kind whose reply the list waits for. getView reads it whenever a
				// row is drawn, so the rows of the previous kind are hidden until that reply comes.
				request = "pay";
				list_view.setVisibility(View.GONE);
			}
		});
		
		b_conclusion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				b_trans.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				b_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
				b_conclusion.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xffa7fc00));
				map = new HashMap<>();
				map.put("sft", "function");
				map.put("funsft", "load history");
				map.put("load_history", "conclusion");
				map.put("user_id", us.getString("id", ""));
				http.setParams(map, 0);
				http.startRequestNetwork("POST", config.getString("hosting", ""), "conclusion", _http_request_listener);
				map.clear();
				request = "conclusion";
				list_view.setVisibility(View.GONE);
			}
		});
		
		_http_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The tag names the kind the reply is for; a reply for a tab the user has since
				// left is dropped.
				if (_param1.equals(request)) {
					// A body that is empty or exactly "[]" means there are no records, so
					// textview1 is shown in place of the list.
					if (_response.equals("[]") || _response.equals("")) {
						list_view.setVisibility(View.GONE);
						textview1.setVisibility(View.VISIBLE);
					}
					else {
						try {
							// Gson turns each JSON object into a HashMap and JSON numbers into
							// Double values, which is why getView reads "data" through
							// Double.parseDouble.
							list_map = (new Gson()).fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							list_view.setVisibility(View.VISIBLE);
							textview1.setVisibility(View.GONE);
							// A fresh adapter is built around each reply's list rather than
							// refilling the old one.
							list_view.setAdapter(new List_viewAdapter(list_map));
							((BaseAdapter)list_view.getAdapter()).notifyDataSetChanged();
						} catch (Exception e) {
							// When the body is not a JSON array of objects, Gson throws, this
							// message appears and the list keeps the visibility it had.
							SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
						}
					}
				}
			}
			// On an error the list stays hidden, as the tab's click left it.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// The error text from the request is appended to the connection-error message.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	private void initializeLogic() {
		// Passing 0 for both animations opens the screen with no transition.
		overridePendingTransition(0, 0);
		_UI();
		// The first load asks for "conclusion", which matches _UI highlighting b_conclusion;
		// request is set to the same kind so the tagged reply passes the check in onResponse.
		_http_connect();
		request = "conclusion";
	}
	
	
	/**
	 * Fonts load from the assets folder; bold goes on the header and on b_conclusion, the tab
	 * selected at start, and normal goes on the rest.
	 */
	public void _UI() {
		textview_btn_history.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_trans.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_conclusion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		linear_table_navigation.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff000000));
		b_trans.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
		b_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
		b_conclusion.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xffa7fc00));
	}
	
	
	/**
	 * Sends the same request as a b_conclusion click, but it neither hides the list nor changes
	 * request.
	 */
	public void _http_connect() {
		map = new HashMap<>();
		map.put("sft", "function");
		map.put("funsft", "load history");
		map.put("load_history", "conclusion");
		map.put("user_id", us.getString("id", ""));
		http.setParams(map, 0);
		http.startRequestNetwork("POST", config.getString("hosting", ""), "conclusion", _http_request_listener);
	}
	
	
	/**
	 * getCount and getItem use _data, while getView reads list_map; onResponse builds the adapter
	 * from list_map, so both refer to one list.
	 */
	public class List_viewAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public List_viewAdapter(ArrayList<HashMap<String, Object>> _list) {
			_data = _list;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row id is simply the row's position.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row is reused and a new one is inflated only when none is passed in, so
			// every visible property below is set again on each call.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.historys, null);
			}
			
			final LinearLayout l1 = _view.findViewById(R.id.l1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final ImageView i_method = _view.findViewById(R.id.i_method);
			final TextView t_method = _view.findViewById(R.id.t_method);
			final TextView t_data = _view.findViewById(R.id.t_data);
			final TextView t_sum = _view.findViewById(R.id.t_sum);
			final ImageView i_status = _view.findViewById(R.id.i_status);
			final TextView b_cancel = _view.findViewById(R.id.b_cancel);
			
			l1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff1e1e1e));
			t_method.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_data.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			b_cancel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			
			// Sets the default cancel-button visibility from the kind: hidden for "pay" and
			// "trans", shown otherwise. For "conclusion" the status check below overrides it.
			if (request.equals("pay") || request.equals("trans")) {
				b_cancel.setVisibility(View.GONE);
			}
			else {
				b_cancel.setVisibility(View.VISIBLE);
			}
			
			if (request.equals("conclusion")) {
				// "data" holds epoch milliseconds. For example, a Gson Double 1.7E12 prints as
				// "1.7E12", parses back to a double and casts to 1700000000000 ms before being
				// formatted as day.month.year hour:minute.
				calendar.setTimeInMillis((long)(Double.parseDouble(list_map.get(_position).get("data").toString())));
				t_method.setText(list_map.get(_position).get("method").toString());
				t_data.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(calendar.getTime()));
				t_sum.setText(list_map.get(_position).get("rub").toString().concat(" ₽"));
				// Status "0" shows the clock icon and keeps the cancel button visible, "1" shows
				// the check icon, and any other value shows the close icon; only status "0" leaves
				// the cancel button shown.
				if (list_map.get(_position).get("status").toString().equals("0")) {
					b_cancel.setVisibility(View.VISIBLE);
					i_status.setImageResource(R.drawable.icon_access_time_round);
				}
				else {
					b_cancel.setVisibility(View.GONE);
					if (list_map.get(_position).get("status").toString().equals("1")) {
						i_status.setImageResource(R.drawable.icon_check_round);
					}
					else {
						i_status.setImageResource(R.drawable.icon_close_roundi);
					}
				}
				// In "conclusion" rows the method text is shown as received, and only the two
				// values compared here choose an icon.
				if (list_map.get(_position).get("method").toString().equals("СБП")) {
					i_method.setImageResource(R.drawable.sbp_img);
				}
				else {
					if (list_map.get(_position).get("method").toString().equals("Банковская карта")) {
						i_method.setImageResource(R.drawable.bank_card);
					}
				}
			}
			// Rows for "pay" and "trans" fill the same fields and status icons, but never show the
			// cancel button because it was hidden above.
			if (request.equals("pay") || request.equals("trans")) {
				calendar.setTimeInMillis((long)(Double.parseDouble(list_map.get(_position).get("data").toString())));
				t_method.setText(list_map.get(_position).get("method").toString());
				t_data.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(calendar.getTime()));
				t_sum.setText(list_map.get(_position).get("rub").toString().concat(" ₽"));
				if (list_map.get(_position).get("status").toString().equals("0")) {
					i_status.setImageResource(R.drawable.icon_access_time_round);
				}
				else {
					if (list_map.get(_position).get("status").toString().equals("1")) {
						i_status.setImageResource(R.drawable.icon_check_round);
					}
					else {
						i_status.setImageResource(R.drawable.icon_close_roundi);
					}
				}
				// Known method codes get a display label and icon; for example "sbp2" becomes "СПБ
				// #2" with the same icon as "sbp1". Any other code keeps the raw text set above.
				if (list_map.get(_position).get("method").toString().equals("sbp1")) {
					t_method.setText("СПБ #1");
					i_method.setImageResource(R.drawable.sbp_img);
				}
				else {
					if (list_map.get(_position).get("method").toString().equals("sbp2")) {
						t_method.setText("СПБ #2");
						i_method.setImageResource(R.drawable.sbp_img);
					}
					else {
						if (list_map.get(_position).get("method").toString().equals("payeer")) {
							t_method.setText("PAYEER");
							i_method.setImageResource(R.drawable.payeer_icon);
						}
						else {
							if (list_map.get(_position).get("method").toString().equals("tpay")) {
								t_method.setText("Т-pay");
								i_method.setImageResource(R.drawable.tinkoff);
							}
						}
					}
				}
			}
			
			return _view;
		}
	}
}
