/*
 * Shows an admin list of withdrawal requests filtered by one of three tabs, and lets the admin
 * confirm or reject each awaiting request. The selected tab is kept in curTab: each tab click sets
 * it to "0", "1" or "2", then calls _load to post a request to the configured host's request.php
 * and _style to repaint the tab backgrounds. The list reply is parsed with Gson into maplist_wd
 * and shown through a fresh List_wdAdapter. Row buttons open _confirm, which posts a confirm or
 * reject request for that row's id, and an "ok" reply runs _load again so the list shows the new
 * state.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawalsAdmActivity extends AppCompatActivity {

	/**
	 * Shared parameter map for every request. _load and _confirm each rebuild it before a request
	 * and clear it after starting one.
	 */
	private HashMap<String, Object> map = new HashMap<>();

	/**
	 * Rows currently shown, one map of JSON fields per withdrawal. A successful load replaces the
	 * whole list, and _confirm reads a row's id from it by position.
	 */
	private ArrayList<HashMap<String, Object>> maplist_wd = new ArrayList<>();

	private LinearLayout index_payment;
	private LinearLayout linear_table_navigation;
	private ImageView imageview_back;
	private TextView t_title_wd;
	private TextView b_awaiting;
	private TextView b_confirmed;
	private TextView b_cancelled;
	private ListView list_wd;

	/**
	 * Each request kind has its own RequestNetwork, so each reply reaches the listener that
	 * handles it.
	 */
	private RequestNetwork SQL_wd;
	private SharedPreferences config;
	private RequestNetwork SQL_ok;
	private RequestNetwork SQL_rej;

	private RequestNetwork.RequestListener _SQL_wd_request_listener;
	private RequestNetwork.RequestListener _SQL_ok_request_listener;
	private RequestNetwork.RequestListener _SQL_rej_request_listener;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.withdrawals_adm);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		index_payment = findViewById(R.id.index_payment);
		linear_table_navigation = findViewById(R.id.linear_table_navigation);
		imageview_back = findViewById(R.id.imageview_back);
		t_title_wd = findViewById(R.id.t_title_wd);
		b_awaiting = findViewById(R.id.b_awaiting);
		b_confirmed = findViewById(R.id.b_confirmed);
		b_cancelled = findViewById(R.id.b_cancelled);
		list_wd = findViewById(R.id.list_wd);
		SQL_wd = new RequestNetwork(this);
		// The "host" entry is the base URL, and "request.php" is appended to it. With no stored
		// host, the URL is just "request.php".
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		SQL_ok = new RequestNetwork(this);
		SQL_rej = new RequestNetwork(this);

		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});

		b_awaiting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The tab codes "0", "1" and "2" drive the request sent by _load and the highlight
				// chosen by _style.
				curTab = "0";
				_load();
				_style();
			}
		});

		b_confirmed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				curTab = "1";
				_load();
				_style();
			}
		});

		b_cancelled.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				curTab = "2";
				_load();
				_style();
			}
		});

		_SQL_wd_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// An empty body or "[]" clears the rows and sets a new adapter, so rows from the
				// previous tab do not stay on screen.
				if (_param2.equals("[]") || _param2.equals("")) {
					maplist_wd.clear();
					list_wd.setAdapter(new List_wdAdapter(maplist_wd));
					SketchwareUtil.showMessage(getApplicationContext(), "Пусто");
				} else {
					try {
						// The reply must be a JSON array of objects. Each object becomes one
						// HashMap row.
						maplist_wd = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						list_wd.setAdapter(new List_wdAdapter(maplist_wd));
						((BaseAdapter)list_wd.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) {
						// On any parse failure, such as a JSON object instead of an array,
						// maplist_wd and the shown list stay as they were.
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_param2));
			}
		};

		_SQL_ok_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Only the exact body "ok" shows a message and reloads. Any other body is ignored
				// without feedback.
				if (_param2.equals("ok")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Выполнено");
					_load();
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_param2));
			}
		};

		_SQL_rej_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				if (_param2.equals("ok")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Отклонено");
					_load();
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_param2));
			}
		};
	}

	private void initializeLogic() {
		_UI();
		_load();
	}

	private void _UI () {
		// The anonymous GradientDrawable subclass sets corner radius and fill color in getIns and
		// returns itself, so a rounded background can be built in one expression.
		linear_table_navigation.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		t_title_wd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_awaiting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_confirmed.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_cancelled.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		// Applies the starting highlight, which matches curTab "0".
		_style();
	}

	private void _style () {
		// Only the button whose code equals curTab gets 0xFFA7FC00, and the others get 0xFF1E1E1E.
		// For example, curTab "1" highlights b_confirmed only.
		b_awaiting.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, curTab.equals("0") ? 0xFFA7FC00 : 0xFF1E1E1E));
		b_confirmed.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, curTab.equals("1") ? 0xFFA7FC00 : 0xFF1E1E1E));
		b_cancelled.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, curTab.equals("2") ? 0xFFA7FC00 : 0xFF1E1E1E));
	}

	private void _load () {
		map = new HashMap<>();
		map.put("sft", "admin");
		map.put("admin_key", ADMIN_KEY);
		// Tab "0" sends "load withdrawals list", while other tabs append their code. For example,
		// "2" sends "load withdrawals list 2".
		map.put("funsft", curTab.equals("0") ? "load withdrawals list" : "load withdrawals list ".concat(curTab));
		SQL_wd.setParams(map, 0);
		// The request runs asynchronously, and its outcome arrives in _SQL_wd_request_listener.
		SQL_wd.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_wd_request_listener);
		map.clear();
	}

	@Override
	public void onBackPressed() {
		// Back starts AdmPanelActivity explicitly and finishes this screen, rather than returning
		// to whatever screen was below it.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AdmPanelActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Asks for confirmation before changing one withdrawal. _mode 1 confirms, and any other value
	 * rejects (the adapter passes 2). _pos indexes maplist_wd.
	 */
	private void _confirm (final int _mode, final int _pos) {
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View bottomSheetView = getLayoutInflater().inflate(R.layout.warning, null);
		bottomSheetDialog.setContentView(bottomSheetView);

		// Makes the sheet's own container transparent, so the rounded bg background set below is
		// what shows.
		bottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
		final TextView t1 = bottomSheetView.findViewById(R.id.t1);
		final TextView t2 = bottomSheetView.findViewById(R.id.t2);
		final TextView b1 = bottomSheetView.findViewById(R.id.b1);
		final TextView b2 = bottomSheetView.findViewById(R.id.b2);
		final LinearLayout bg = bottomSheetView.findViewById(R.id.bg);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// Only the heading and message differ between modes. Both modes label the buttons the same
		// way.
		if (_mode == 1) {
			t1.setText("Подтвердите");
			t2.setText("Уверены что хотите выполнить вывод?");
			b1.setText("НЕТ");
			b2.setText("ДА");
		} else {
			t1.setText("Отклонить");
			t2.setText("Средства вернутся на баланс пользователя");
			b1.setText("НЕТ");
			b2.setText("ДА");
		}
		bg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF1E1E1E));
		b1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFE63C57));
		b2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFA7FC00));
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only closes the sheet and sends nothing.
				bottomSheetDialog.dismiss();
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				map = new HashMap<>();
				map.put("sft", "admin");
				map.put("admin_key", ADMIN_KEY);
				map.put("funsft", _mode == 1 ? "OK withdraw" : "reject withdraw");
				// The id is read when ДА is pressed, from the current maplist_wd at _pos.
				map.put("id_w", maplist_wd.get(_pos).get("id").toString());
				// Mode 1 goes through SQL_ok and any other mode through SQL_rej, so the matching
				// listener reports the result and reloads.
				if (_mode == 1) {
					SQL_ok.setParams(map, 0);
					SQL_ok.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_ok_request_listener);
				} else {
					SQL_rej.setParams(map, 0);
					SQL_rej.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_rej_request_listener);
				}
				map.clear();
			}
		});
		// Being cancelable, the sheet can also be closed by back or an outside tap, and no request
		// is sent then.
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.show();
	}

	/**
	 * The default "0" means the first load and highlight show the awaiting tab.
	 */
	private String curTab = "0";
	private final String ADMIN_KEY = "YOUR_ADMIN_KEY";

	public class List_wdAdapter extends BaseAdapter {
		/**
		 * Holds the list passed to the constructor by reference. Each load builds a new adapter
		 * around the new list.
		 */
		ArrayList<HashMap<String, Object>> _data;
		public List_wdAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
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
			// The row position doubles as the item id.
			return _index;
		}
		/**
		 * Maps a status code to label text. Code 1 and code 2 each get their own label, and every
		 * other code, including unknown ones, gets the awaiting label.
		 */
		String _st (int _stat) {
			if (_stat == 1) return "Выполнено";
			if (_stat == 2) return "Отклонено";
			return "Ожидает";
		}
		@Override
		public android.view.View getView(final int _position, android.view.View _v, android.view.ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			android.view.View _view = _v;
			// Reuses a recycled row when the list offers one. Every field, visibility and listener
			// is set again below, so no state carries over from the row's earlier position.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.list_pays_vd, null);
			}
			
			final LinearLayout list_pay = _view.findViewById(R.id.list_pay);
			final TextView t_sum = _view.findViewById(R.id.t_sum);
			final TextView t_req = _view.findViewById(R.id.t_req);
			final TextView t_bank = _view.findViewById(R.id.t_bank);
			final TextView t_id = _view.findViewById(R.id.t_id);
			final TextView t_user = _view.findViewById(R.id.t_user);
			final TextView t_data = _view.findViewById(R.id.t_data);
			final TextView t_status = _view.findViewById(R.id.t_status);
			final LinearLayout btn_false = _view.findViewById(R.id.btn_false);
			final LinearLayout btn_ok = _view.findViewById(R.id.btn_ok);
			// Each row must contain rub, req, bank, id, user, data and status. A missing key gives
			// null from get, and toString then throws.
			t_sum.setText("₽ ".concat(_data.get(_position).get("rub").toString()));
			t_req.setText(_data.get(_position).get("req").toString());
			t_bank.setText(_data.get(_position).get("bank").toString());
			t_id.setText("ID: ".concat(_data.get(_position).get("id").toString()));
			t_user.setText("User: ".concat(_data.get(_position).get("user").toString()));
			t_data.setText(_data.get(_position).get("data").toString());
			// status must print as a plain integer such as "0", or parseInt throws.
			int _stt = Integer.parseInt(_data.get(_position).get("status").toString());
			t_status.setText(_st(_stt));
			t_status.setTextColor(_col(_stt));
			// Only awaiting withdrawals can be confirmed or rejected
			if (_stt != 0) {
				btn_ok.setVisibility(View.GONE);
				btn_false.setVisibility(View.GONE);
			} else {
				btn_ok.setVisibility(View.VISIBLE);
				btn_false.setVisibility(View.VISIBLE);
			}
			
			// Listeners are set again on each bind, so a recycled row acts on its current
			// position, not the old one.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_confirm(1, _position);
				}
			});
			
			btn_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_confirm(2, _position);
				}
			});
			
			// Row backgrounds use radius 10, smaller than the 20 used for the tabs and sheet.
			list_pay.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFE0E0E0));
			btn_false.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFE63C57));
			btn_ok.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFA7FC00));
			t_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_req.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_bank.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_id.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_user.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_status.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_data.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			return _view;
		}
		/**
		 * Text color for a status code, following the same cases as _st: 1, 2, and everything
		 * else.
		 */
		int _col (int _st) {
			if (_st == 1) return 0xFF4DB6AC;
			if (_st == 2) return 0xFFEF9A9A;
			return 0xFFFFAB40;
		}
	}
}
