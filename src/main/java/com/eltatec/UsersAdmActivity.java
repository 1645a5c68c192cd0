/*
 * Shows an admin list of user accounts loaded from a server and lets the admin ban or unban each
 * one. _load posts an admin request, and the users listener parses the JSON array into
 * maplist_users and wraps it in a fresh List_usersAdapter. Each row's button posts an update-ban
 * request through SQL_ban, and a reply of exactly "ok" calls _load again, so the list is rebuilt
 * from the server after every change. Both request paths reuse the map field as scratch space and
 * send the same admin_key to the same request.php endpoint.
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

import java.util.ArrayList;
import java.util.HashMap;

public class UsersAdmActivity extends AppCompatActivity {

	/**
	 * Sent as the "admin_key" parameter with both the list request and every ban request.
	 */
	private final String ADMIN_KEY = "YOUR_ADMIN_KEY";
	/**
	 * Rebuilt from scratch before each request, so params from a previous request never carry
	 * over.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * One map per user row, keyed by the JSON field names that getView reads (email, username, id,
	 * rub, reg_data, ban, adm).
	 */
	private ArrayList<HashMap<String, Object>> maplist_users = new ArrayList<>();

	private ImageView imageview_back;
	private TextView t_title_users;
	private ListView list_users;
	private RequestNetwork SQL_users;
	private SharedPreferences config;
	private RequestNetwork SQL_ban;
	private RequestNetwork.RequestListener _SQL_users_request_listener;
	private RequestNetwork.RequestListener _SQL_ban_request_listener;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.users_adm);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		t_title_users = (TextView) findViewById(R.id.t_title_users);
		list_users = (ListView) findViewById(R.id.list_users);
		SQL_users = new RequestNetwork(this);

		// The "host" value is joined directly to "request.php" with no separator, so it must
		// already end with one; if it is missing, the URL is just "request.php".
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);

		SQL_ban = new RequestNetwork(this);

		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});

		_SQL_users_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// An empty array or an empty body both clear the list and set an empty adapter, so
				// rows from an earlier load do not stay on screen.
				if (_response.equals("[]") || _response.equals("")) {
					maplist_users.clear();
					list_users.setAdapter(new List_usersAdapter(maplist_users));
					SketchwareUtil.showMessage(getApplicationContext(), "Пусто");
				} else {
					try {
						// If the body is not a JSON array of objects, the catch below shows an
						// error and the previously shown list and adapter are left unchanged.
						maplist_users = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						list_users.setAdapter(new List_usersAdapter(maplist_users));
						((BaseAdapter)list_users.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};

		_SQL_ban_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Only the exact body "ok" counts as success; any other reply shows nothing and
				// does not reload the list.
				if (_response.equals("ok")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Обновлено");
					_load();
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}

	private void initializeLogic() {
		t_title_users.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		_load();
	}

	/**
	 * Returns at once; the result arrives later in _SQL_users_request_listener, which replaces the
	 * adapter.
	 */
	private void _load() {
		map = new HashMap<>();
		map.put("sft", "admin");
		map.put("admin_key", ADMIN_KEY);
		map.put("funsft", "load users list");
		SQL_users.setParams(map, 0);
		SQL_users.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_users_request_listener);
		map.clear();
	}

	@Override
	public void onBackPressed() {
		// Starts the admin panel explicitly and then finishes, rather than returning to whatever
		// screen is below this one.
		Intent i = new Intent();
		i.setClass(getApplicationContext(), AdmPanelActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Holds the list it is given without copying it; each load makes a new adapter instead of
	 * changing this one.
	 */
	public class List_usersAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public List_usersAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		@Override public int getCount() { return _data.size(); }
		@Override public HashMap<String, Object> getItem(int _index) { return _data.get(_index); }
		@Override public long getItemId(int _index) { return _index; }

		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row is reused as is, so every field and listener below must be set again
			// for the new position.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.list_user_vd, null);
			}

			final LinearLayout l_user = (LinearLayout) _view.findViewById(R.id.l_user);
			final TextView t_email = (TextView) _view.findViewById(R.id.t_email);
			final TextView t_name = (TextView) _view.findViewById(R.id.t_name);
			final TextView t_bal = (TextView) _view.findViewById(R.id.t_bal);
			final TextView t_reg = (TextView) _view.findViewById(R.id.t_reg);
			final TextView t_badge = (TextView) _view.findViewById(R.id.t_badge);
			final TextView btn_ban = (TextView) _view.findViewById(R.id.btn_ban);

			HashMap<String, Object> item = _data.get(_position);

			// email, username and id must be present in every row; unlike reg_data, ban and adm,
			// they are not null-checked here.
			t_email.setText(item.get("email").toString());
			t_name.setText(item.get("username").toString().concat(" · ID ").concat(item.get("id").toString()));
			t_bal.setText(_fmt(item.get("rub")).concat(" ₽"));

			String regDate = item.get("reg_data") == null ? "" : item.get("reg_data").toString();
			t_reg.setText(regDate.equals("") ? "Регистрация: нет" : "Регистрация: ".concat(regDate));

			final String banStatus = item.get("ban") == null ? "0" : item.get("ban").toString();
			final String admStatus = item.get("adm") == null ? "0" : item.get("adm").toString();

			// A ban takes precedence over admin status: a banned admin shows the banned badge, not
			// the admin one.
			if (banStatus.equals("1")) {
				t_badge.setText("ЗАБАНЕН");
				t_badge.setTextColor(0xFFE63C57);
				btn_ban.setText("Разбанить");
				// The anonymous GradientDrawable sets its corner radius and fill color in getIns
				// and returns itself, so the background can be built inline.
				btn_ban.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
					setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
			} else {
				t_badge.setText(admStatus.equals("1") ? "АДМИН" : "ОК");
				t_badge.setTextColor(0xFFA7FC00);
				btn_ban.setText("Забанить");
				btn_ban.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
					setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFE63C57));
			}

			// Setting the listener on every bind replaces the one left from an earlier position,
			// so a recycled row acts on its current user.
			btn_ban.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Values are read from _data when the button is tapped rather than at bind
					// time; a missing "ban" counts as not banned, so the request asks for "1".
					String targetId = _data.get(_position).get("id").toString();
					// Toggle: banned users get unbanned, everyone else gets banned
					String newBan = (_data.get(_position).get("ban") != null && _data.get(_position).get("ban").toString().equals("1")) ? "0" : "1";
					map = new HashMap<>();
					map.put("sft", "admin");
					map.put("admin_key", ADMIN_KEY);
					map.put("funsft", "update ban");
					map.put("user_id", targetId);
					map.put("ban", newBan);
					SQL_ban.setParams(map, 0);
					// The reply goes to _SQL_ban_request_listener, whose "ok" path calls _load, so
					// the badge and button text update only after the server confirms.
					SQL_ban.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _SQL_ban_request_listener);
					map.clear();
				}
			});

			t_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_bal.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_reg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_badge.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			btn_ban.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);

			l_user.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
				setCornerRadius(a); setColor(b); return this; } }.getIns(14, 0xFFffffff));

			return _view;
		}

		// Compact balance: 1500 -> 1.5К, 2000000 -> 2М
		private String _fmt(Object val) {
			// Truncates rather than rounds, keeping one decimal: 1999 gives k = 1.999, (long)19.99
			// = 19, 1.9, so "1.9К"; 1234567 gives "1.2М". Fractions below 1000 are dropped
			// ("999.9" gives "999"), a ".0" ending is removed, and null or non-numeric input gives
			// "0".
			if (val == null) return "0";
			try { double n = Double.parseDouble(val.toString());
				long l = (long)n;
				if (l >= 1000000) { double m = (double)l / 1000000; return String.valueOf((long)(m*10)/10.0).replace(".0","").concat("М"); }
				if (l >= 1000) { double k = (double)l / 1000; return String.valueOf((long)(k*10)/10.0).replace(".0","").concat("К"); }
				return String.valueOf(l);
			} catch (Exception e) { return "0"; }
		}
	}
}
