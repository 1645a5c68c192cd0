/*
 * Admin screen that lists payment requests fetched from a server and lets the admin approve or
 * reject the ones still awaiting. onCreate binds the views and builds three network listeners in
 * initialize, then initializeLogic styles the tabs and sends the first list request. Every request
 * is a POST to the stored host followed by request.php, with a parameter map carrying sft,
 * admin_key and a funsft command, assembled in the shared field map. The list listener parses the
 * JSON array into maplist_pay and hands it to List_paysAdapter, whose rows send the approve and
 * reject requests. Their listeners reload the list by clicking the awaiting tab, and the three tab
 * buttons change which funsft value is sent and which tab is highlighted.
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionsAdmActivity extends AppCompatActivity {
	
	/**
	 * Scratch parameter map shared by every request in this activity. Each sender replaces it with
	 * a new HashMap, fills it, passes it to setParams and then clears it.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	private LinearLayout index_payment;
	private LinearLayout linear_table_navigation;
	private LinearLayout linear46;
	private LinearLayout linear51;
	private LinearLayout linear50;
	private ImageView imageview3;
	private TextView textview_btn_history;
	private TextView b_pay;
	private TextView b_conclusion;
	private TextView b_trans;
	private TextView b_awaiting;
	private TextView b_confirmed;
	private TextView b_cancelled;
	private ListView list_conclusion;
	private ListView list_pays;
	private ListView list_transfer;
	/**
	 * Loads the payment list. The three tab buttons and initializeLogic all reuse it with the same
	 * listener.
	 */
	private RequestNetwork SQL_pay;
	private SharedPreferences config;
	/**
	 * Sends the approve request from a row's confirmation sheet.
	 */
	private RequestNetwork SQL_OKpay;
	/**
	 * Sends the reject request from a row's reject button.
	 */
	private RequestNetwork SQL_FalsePay;
	
	/**
	 * Last successfully parsed list. Each load replaces it rather than changing it, and the new
	 * List_paysAdapter keeps a reference to the new list.
	 */
	private ArrayList<HashMap<String, Object>> maplist_pay = new ArrayList<>();
	private Intent i_adm_panel = new Intent();
	/**
	 * Sent as admin_key with every request this screen makes.
	 */
	private final String ADMIN_KEY = "YOUR_ADMIN_KEY";
	/**
	 * Assigned inside initialize after the click handlers are attached. The handlers read the
	 * field at click time, so it only has to be set before the first request in initializeLogic.
	 */
	private RequestNetwork.RequestListener _SQL_pay_request_listener;
	private RequestNetwork.RequestListener _SQL_OKpay_request_listener;
	private RequestNetwork.RequestListener _SQL_FalsePay_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.transactions_adm);
		// initialize must run first because it assigns the listener fields and the
		// SharedPreferences that the first request in initializeLogic reads. Swapping the two
		// calls would start that request with a null listener.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		index_payment = (LinearLayout) findViewById(R.id.index_payment);
		linear_table_navigation = (LinearLayout) findViewById(R.id.linear_table_navigation);
		linear46 = (LinearLayout) findViewById(R.id.linear46);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		linear50 = (LinearLayout) findViewById(R.id.linear50);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		textview_btn_history = (TextView) findViewById(R.id.textview_btn_history);
		b_pay = (TextView) findViewById(R.id.b_pay);
		b_conclusion = (TextView) findViewById(R.id.b_conclusion);
		b_trans = (TextView) findViewById(R.id.b_trans);
		b_awaiting = (TextView) findViewById(R.id.b_awaiting);
		b_confirmed = (TextView) findViewById(R.id.b_confirmed);
		b_cancelled = (TextView) findViewById(R.id.b_cancelled);
		list_conclusion = (ListView) findViewById(R.id.list_conclusion);
		list_pays = (ListView) findViewById(R.id.list_pays);
		list_transfer = (ListView) findViewById(R.id.list_transfer);
		SQL_pay = new RequestNetwork(this);
		// Supplies the "host" string that is placed in front of request.php in every request URL.
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		SQL_OKpay = new RequestNetwork(this);
		SQL_FalsePay = new RequestNetwork(this);
		
		// Awaiting tab: sends funsft "load pays list" and hides the transfer and conclusion lists.
		// It then marks itself selected with the light-green background and dark text, while the
		// other two tabs get the dark background and white text. The approve and reject listeners
		// call performClick on this button to reload.
		b_awaiting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				map = new HashMap<>();
				map.put("sft", "admin");
				map.put("admin_key", ADMIN_KEY);
				map.put("funsft", "load pays list");
				SQL_pay.setParams(map, 0);
				// The call is asynchronous and the body arrives later in
				// _SQL_pay_request_listener, so the restyling below happens before the list
				// changes.
				SQL_pay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_pay_request_listener);
				map.clear();
				list_transfer.setVisibility(View.GONE);
				list_conclusion.setVisibility(View.GONE);
				// Anonymous GradientDrawable subclass whose getIns sets the corner radius and fill
				// color and returns itself. This lets a rounded background be built inline in one
				// expression, and every background in this file uses the same pattern.
				b_awaiting.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFFA7FC00));
				b_confirmed.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_cancelled.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_awaiting.setTextColor(0xFF0A0A0A);
				b_confirmed.setTextColor(0xFFFFFFFF);
				b_cancelled.setTextColor(0xFFFFFFFF);
			}
		});
		
		// Confirmed tab: same flow as the awaiting tab, but it sends "load pays list 1" and
		// highlights itself. All three tabs share SQL_pay and its listener, so whichever response
		// arrives last fills the list.
		b_confirmed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				map = new HashMap<>();
				map.put("sft", "admin");
				map.put("admin_key", ADMIN_KEY);
				map.put("funsft", "load pays list 1");
				SQL_pay.setParams(map, 0);
				SQL_pay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_pay_request_listener);
				map.clear();
				list_transfer.setVisibility(View.GONE);
				list_conclusion.setVisibility(View.GONE);
				b_awaiting.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_confirmed.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFFA7FC00));
				b_cancelled.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_awaiting.setTextColor(0xFFFFFFFF);
				b_confirmed.setTextColor(0xFF0A0A0A);
				b_cancelled.setTextColor(0xFFFFFFFF);
			}
		});
		
		// Cancelled tab: same flow again, sending "load pays list 2" and highlighting itself while
		// the other two tabs are darkened.
		b_cancelled.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				map = new HashMap<>();
				map.put("sft", "admin");
				map.put("admin_key", ADMIN_KEY);
				map.put("funsft", "load pays list 2");
				SQL_pay.setParams(map, 0);
				SQL_pay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_pay_request_listener);
				map.clear();
				list_transfer.setVisibility(View.GONE);
				list_conclusion.setVisibility(View.GONE);
				b_awaiting.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_confirmed.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFF1E1E1E));
				b_cancelled.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int _round, int _color) {
						setCornerRadius(_round);
						setColor(_color);
						return this;
					}
				}.getIns(20, 0xFFA7FC00));
				b_awaiting.setTextColor(0xFFFFFFFF);
				b_confirmed.setTextColor(0xFFFFFFFF);
				b_cancelled.setTextColor(0xFF0A0A0A);
			}
		});
		
		// Handles every list load. An empty body or the literal "[]" shows an empty-list message
		// and hides list_pays. Any other body is parsed with Gson into a list of string-keyed maps
		// and bound to a fresh adapter.
		_SQL_pay_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				if (_response.equals("[]") || _response.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Пусто");
					list_pays.setVisibility(View.GONE);
				}
				else {
					try {
						// Gson puts JSON numbers into an Object-valued map as Double and leaves
						// strings unchanged. A numeric id of 7 is therefore later shown as "ID:
						// 7.0".
						maplist_pay = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						list_pays.setVisibility(View.VISIBLE);
						list_pays.setAdapter(new List_paysAdapter(maplist_pay));
						((BaseAdapter)list_pays.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) {
						// If the body is not a JSON array of objects, only a message is shown.
						// list_pays keeps its previous adapter and visibility.
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Transport failures only show the message, and the list stays as it was.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Approve result: only the exact body "ok" counts as success, showing a done message and
		// reloading. Any other body is ignored without feedback.
		_SQL_OKpay_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				if (_response.equals("ok")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Выполнено");
					// performClick runs the awaiting tab's handler at once, which both restyles
					// the tabs and sends a fresh list request, whichever tab was showing before.
					b_awaiting.performClick();
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		// Reject result: follows the same rule as approve, showing a rejected message on "ok" and
		// reloading through the awaiting tab.
		_SQL_FalsePay_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				if (_response.equals("ok")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Отклонено");
					b_awaiting.performClick();
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	/**
	 * Sets the opening state. _UI styles the tabs with awaiting selected, then the same list
	 * request as b_awaiting's click is sent without restyling again.
	 */
	private void initializeLogic() {
		_UI();
		map = new HashMap<>();
		map.put("sft", "admin");
		map.put("admin_key", ADMIN_KEY);
		map.put("funsft", "load pays list");
		SQL_pay.setParams(map, 0);
		SQL_pay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_pay_request_listener);
		map.clear();
		// list_pays is not touched here, because the response listener decides whether it is
		// shown; only the other two lists are hidden.
		list_transfer.setVisibility(View.GONE);
		list_conclusion.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back navigation opens AdmPanelActivity explicitly and finishes this activity, so this
		// screen does not stay on the back stack under the panel.
		i_adm_panel.setClass(getApplicationContext(), AdmPanelActivity.class);
		startActivity(i_adm_panel);
		finish();
	}
	/**
	 * Applies the initial static styling. The navigation bar and tabs get rounded backgrounds,
	 * b_pay and b_awaiting are highlighted green in the bold font, and the rest use the dark
	 * background. The fonts are loaded from the assets fonts/bold.ttf and fonts/normal.ttf.
	 */
	public void _UI() {
		linear_table_navigation.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFF1E1E1E));
		b_trans.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFF1E1E1E));
		b_conclusion.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFF1E1E1E));
		b_pay.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFFA7FC00));
		b_awaiting.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFFA7FC00));
		b_confirmed.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFF1E1E1E));
		b_cancelled.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _color) {
				setCornerRadius(_round);
				setColor(_color);
				return this;
			}
		}.getIns(20, 0xFF1E1E1E));
		textview_btn_history.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_trans.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_conclusion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_awaiting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		b_confirmed.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		b_cancelled.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	public void _start_view() {
	}
	
	public class List_conclusionAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public List_conclusionAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.list_conclusion_vd, null);
			}
			
			final LinearLayout list_conclusion = (LinearLayout) _view.findViewById(R.id.list_conclusion);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout l_status_edit = (LinearLayout) _view.findViewById(R.id.l_status_edit);
			final LinearLayout l_util = (LinearLayout) _view.findViewById(R.id.l_util);
			final TextView t_sum = (TextView) _view.findViewById(R.id.t_sum);
			final TextView t_req = (TextView) _view.findViewById(R.id.t_req);
			final TextView t_bank = (TextView) _view.findViewById(R.id.t_bank);
			final TextView t_id = (TextView) _view.findViewById(R.id.t_id);
			final TextView t_user = (TextView) _view.findViewById(R.id.t_user);
			final TextView t_data = (TextView) _view.findViewById(R.id.t_data);
			final TextView t_status = (TextView) _view.findViewById(R.id.t_status);
			final LinearLayout btn_pay = (LinearLayout) _view.findViewById(R.id.btn_pay);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview7 = (TextView) _view.findViewById(R.id.textview7);
			final LinearLayout btn_edit = (LinearLayout) _view.findViewById(R.id.btn_edit);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final TextView textview10 = (TextView) _view.findViewById(R.id.textview10);
			
			return _view;
		}
	}
	
	/**
	 * Adapter for list_pays over the parsed rows. getItemId returns the position, so an id points
	 * to a different payment after a reload reorders the list.
	 */
	public class List_paysAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public List_paysAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			return _index;
		}
		
		/**
		 * Reuses the recycled row view when one is given and inflates list_pays_vd otherwise.
		 * Because rows are recycled, the texts, status and click listeners are set again on every
		 * call for the current position.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.list_pays_vd, null);
			}
			
			final LinearLayout list_pay = (LinearLayout) _view.findViewById(R.id.list_pay);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final TextView t_sum = (TextView) _view.findViewById(R.id.t_sum);
			final TextView t_req = (TextView) _view.findViewById(R.id.t_req);
			final TextView t_bank = (TextView) _view.findViewById(R.id.t_bank);
			final TextView t_id = (TextView) _view.findViewById(R.id.t_id);
			final TextView t_user = (TextView) _view.findViewById(R.id.t_user);
			final TextView t_data = (TextView) _view.findViewById(R.id.t_data);
			final TextView t_status = (TextView) _view.findViewById(R.id.t_status);
			final LinearLayout btn_false = (LinearLayout) _view.findViewById(R.id.btn_false);
			final LinearLayout btn_ok = (LinearLayout) _view.findViewById(R.id.btn_ok);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview7 = (TextView) _view.findViewById(R.id.textview7);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final TextView textview10 = (TextView) _view.findViewById(R.id.textview10);
			
			// Each row map must contain rub, req, bank, id, user, data and status. A missing key
			// makes get return null, and toString then throws NullPointerException while the row
			// is being drawn.
			t_sum.setText("₽ ".concat(_data.get(_position).get("rub").toString()));
			t_req.setText(_data.get(_position).get("req").toString());
			t_bank.setText(_data.get(_position).get("bank").toString());
			t_id.setText("ID: ".concat(_data.get(_position).get("id").toString()));
			t_user.setText("User: ".concat(_data.get(_position).get("user").toString()));
			t_data.setText(_data.get(_position).get("data").toString());
			
			// Status is compared as text. "0" shows the awaiting label and both action buttons,
			// while "1" and "2" show the done or rejected label and hide them. Any other value,
			// such as "0.0" when the server sends status as a JSON number, matches no branch and
			// leaves the label and buttons as the recycled view had them.
			if (_data.get(_position).get("status").toString().equals("0")) {
				t_status.setText("Ожидает");
				t_status.setTextColor(0xFFFFAB40);
				btn_ok.setVisibility(View.VISIBLE);
				btn_false.setVisibility(View.VISIBLE);
			}
			else {
				if (_data.get(_position).get("status").toString().equals("1")) {
					t_status.setText("Выполнено");
					t_status.setTextColor(0xFF4DB6AC);
					btn_ok.setVisibility(View.GONE);
					btn_false.setVisibility(View.GONE);
				}
				else {
					if (_data.get(_position).get("status").toString().equals("2")) {
						t_status.setText("Отклонено");
						t_status.setTextColor(0xFFEF9A9A);
						btn_ok.setVisibility(View.GONE);
						btn_false.setVisibility(View.GONE);
					}
				}
			}
			
			// Approve asks for confirmation first in a bottom sheet built from the warning layout.
			// b1 only dismisses the sheet, and b2 dismisses it and sends the approve request.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					final BottomSheetDialog df1 = new BottomSheetDialog(TransactionsAdmActivity.this);
					View df1_view=getLayoutInflater().inflate(R.layout.warning,null);
					df1.setContentView(df1_view);
					// The sheet's own container is made transparent so that only the rounded bg
					// drawable set below is visible.
					df1.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
					final TextView t1 = (TextView) df1_view.findViewById(R.id.t1);
					final TextView t2 = (TextView) df1_view.findViewById(R.id.t2);
					final TextView b1 = (TextView) df1_view.findViewById(R.id.b1);
					final TextView b2 = (TextView) df1_view.findViewById(R.id.b2);
					final LinearLayout bg = (LinearLayout) df1_view.findViewById(R.id.bg);
					t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
					t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
					b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
					b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
					t1.setText("Подтвердите");
					t2.setText("Уверены что хотите подтвердить платёж?");
					b1.setText("НЕТ");
					b2.setText("ДА");
					bg.setBackground(new GradientDrawable() {
						public GradientDrawable getIns(int _round, int _color) {
							setCornerRadius(_round);
							setColor(_color);
							return this;
						}
					}.getIns(20, 0xFF1E1E1E));
					b1.setBackground(new GradientDrawable() {
						public GradientDrawable getIns(int _round, int _color) {
							setCornerRadius(_round);
							setColor(_color);
							return this;
						}
					}.getIns(20, 0xFFE63C57));
					b2.setBackground(new GradientDrawable() {
						public GradientDrawable getIns(int _round, int _color) {
							setCornerRadius(_round);
							setColor(_color);
							return this;
						}
					}.getIns(20, 0xFFA7FC00));
					b1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							df1.dismiss();
						}
					});
					b2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							df1.dismiss();
							map = new HashMap<>();
							// Values come from the item at the captured _position, so the request
							// targets the row the sheet was opened from. The keys carry a _paylist
							// suffix, status_paylist is "1" and funsft is "OK pay", and the result
							// goes to _SQL_OKpay_request_listener.
							map.put("id_paylist", _data.get(_position).get("id").toString());
							map.put("rub_paylist", _data.get(_position).get("rub").toString());
							map.put("status_paylist", "1");
							map.put("user_paylist", _data.get(_position).get("user").toString());
							map.put("sft", "admin");
							map.put("admin_key", ADMIN_KEY);
							map.put("funsft", "OK pay");
							SQL_OKpay.setParams(map, 0);
							SQL_OKpay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_OKpay_request_listener);
							map.clear();
						}
					});
					// Being cancelable lets a back press or an outside tap close the sheet without
					// sending anything.
					df1.setCancelable(true);
					df1.show();
				}
			});
			
			// Reject is sent immediately, with no confirmation sheet. It carries the keys id, rub,
			// status "2", user and admin_key, and its result goes to
			// _SQL_FalsePay_request_listener.
			btn_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					map = new HashMap<>();
					map.put("id", _data.get(_position).get("id").toString());
					map.put("rub", _data.get(_position).get("rub").toString());
					map.put("status", "2");
					map.put("user", _data.get(_position).get("user").toString());
					map.put("admin_key", ADMIN_KEY);
					SQL_FalsePay.setParams(map, 0);
					SQL_FalsePay.startRequestNetwork("POST", config.getString("host","") + "request.php", "", _SQL_FalsePay_request_listener);
					map.clear();
				}
			});
			
			// The card and its buttons use corner radius 10, smaller than the 20 used for the
			// screen's tabs and for the confirmation sheet.
			list_pay.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _color) {
					setCornerRadius(_round);
					setColor(_color);
					return this;
				}
			}.getIns(10, 0xFFE0E0E0));
			btn_false.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _color) {
					setCornerRadius(_round);
					setColor(_color);
					return this;
				}
			}.getIns(10, 0xFFE63C57));
			btn_ok.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _color) {
					setCornerRadius(_round);
					setColor(_color);
					return this;
				}
			}.getIns(10, 0xFFA7FC00));
			t_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_req.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_bank.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			t_id.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_user.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_status.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			t_data.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
			textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			textview10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
			
			return _view;
		}
	}
}
