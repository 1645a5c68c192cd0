/*
 * Shows the payment details for one pending payment. On start it posts the stored payment id, user
 * id and method to the configured host. When the first returned record has the same id, it fills
 * the amount, requisites, recipient, bank and method views from that record. A loading dialog
 * stays up in the meantime. Two tasks on the shared _timer coordinate through BH_ACTIVED and
 * ifVisible: one turns a successful load into ifVisible = true, the other dismisses the dialog
 * once ifVisible is true, and the failure paths set ifVisible directly. The nested
 * UberProgressView draws a spinner that animates itself by reposting a runnable every 16 ms.
 */
package com.eltatec;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentRequisitesActivity extends AppCompatActivity {
	
	/**
	 * Single timer shared by time_connect and time_stop; cancelling it in onDestroy ends both
	 * tasks.
	 */
	private Timer _timer = new Timer();
	
	private CoordinatorLayout mCoordinatorLayout;
	
	private LinearLayout div_main;
	private LinearLayout header;
	private TextView t_id;
	private LinearLayout div_store;
	private TextView textview3;
	private LinearLayout div_request;
	private TextView textview4;
	private LinearLayout div_cost;
	private LinearLayout l_methods;
	private LinearLayout div_bank;
	private LinearLayout div_disklamer;
	private LinearLayout linear12;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear18;
	private LinearLayout linear20;
	private LinearLayout linear19;
	private TextView text_card_deposite;
	private TextView textview18;
	private ImageView imageview7;
	private TextView textview14;
	private TextView textview17;
	private ImageView imageview5;
	private TextView t_req;
	private LinearLayout linear21;
	private ImageView imageview8;
	private ImageView imageview3;
	private TextView text_deposite;
	private LinearLayout linear22;
	private ImageView imageview9;
	private TextView t_method;
	private ImageView imageview25;
	private TextView t_method1;
	private ImageView imageview34;
	private TextView t_method2;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private TextView textview12;
	private LinearLayout linear15;
	private ImageView icon_bank;
	private TextView text_name_bank;
	private TextView textview11;
	private LinearLayout linear16;
	private TextView t_recipient;
	private ImageView imageview2;
	private TextView textview5;
	private LinearLayout btn_support;
	private LinearLayout btn_pay;
	private TextView textview6;
	private TextView textview7;
	
	private SharedPreferences payment_sp;
	private SharedPreferences Save_Balance;
	private SharedPreferences stat;
	private SharedPreferences pay_s;
	/**
	 * Sends the one load request made in _Internet_connect; replies arrive at
	 * _loader_sql_request_listener.
	 */
	private RequestNetwork loader_sql;
	private SharedPreferences us;
	private SharedPreferences server;
	private SharedPreferences config;
	
	/**
	 * Created by _progressBar; it never cancels itself, so it keeps checking ifVisible until
	 * _timer is cancelled.
	 */
	private TimerTask time_stop;
	private RequestNetwork.RequestListener _loader_sql_request_listener;
	/**
	 * Created by _Internet_connect; cancelled by itself on success and by the listener on every
	 * error path.
	 */
	private TimerTask time_connect;
	
	/**
	 * Used as a flag: 0 while waiting, and set to 1 only after a response whose first record
	 * matches the stored payment id has been applied.
	 */
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	private double ACTIVE_GAME = 0;
	/**
	 * When true, time_stop dismisses the loading dialog. _progressBar resets it to false before
	 * scheduling, so a true left from an earlier load cannot close the new dialog at once.
	 */
	private boolean ifVisible = false;
	private HashMap<String, Object> loader_map = new HashMap<>();
	
	/**
	 * Display strings built from the first record of the response and pushed to the views by
	 * _Start_su_sp; they stay empty until a matching response arrives.
	 */
	private String Method_payment_text = "";
	private String rub_payment_test = "";
	private String id_payment_text = "";
	private String req_pay_text = "";
	private String recipient_pay_text = "";
	private String bank_pay_text = "";
	/**
	 * Replaced as a whole by each parsed response; element 0 is the only record this screen reads.
	 */
	private ArrayList<HashMap<String, Object>> pay_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> config_pay_list = new ArrayList<>();
	
	private Intent int_index = new Intent();
	private Intent i_load = new Intent();
	private Intent i_telegram = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the overridden setContentView below, which also paints the window
		// background black.
		setContentView(R.layout.payment_requisites);
		initialize(savedInstanceState);
		// initializeLogic must follow initialize because it uses the views, preferences and
		// request listener set up there.
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		
		div_main = findViewById(R.id.div_main);
		header = findViewById(R.id.header);
		t_id = findViewById(R.id.t_id);
		div_store = findViewById(R.id.div_store);
		textview3 = findViewById(R.id.textview3);
		div_request = findViewById(R.id.div_request);
		textview4 = findViewById(R.id.textview4);
		div_cost = findViewById(R.id.div_cost);
		l_methods = findViewById(R.id.l_methods);
		div_bank = findViewById(R.id.div_bank);
		div_disklamer = findViewById(R.id.div_disklamer);
		linear12 = findViewById(R.id.linear12);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear18 = findViewById(R.id.linear18);
		linear20 = findViewById(R.id.linear20);
		linear19 = findViewById(R.id.linear19);
		text_card_deposite = findViewById(R.id.text_card_deposite);
		textview18 = findViewById(R.id.textview18);
		imageview7 = findViewById(R.id.imageview7);
		textview14 = findViewById(R.id.textview14);
		textview17 = findViewById(R.id.textview17);
		imageview5 = findViewById(R.id.imageview5);
		t_req = findViewById(R.id.t_req);
		linear21 = findViewById(R.id.linear21);
		imageview8 = findViewById(R.id.imageview8);
		imageview3 = findViewById(R.id.imageview3);
		text_deposite = findViewById(R.id.text_deposite);
		linear22 = findViewById(R.id.linear22);
		imageview9 = findViewById(R.id.imageview9);
		t_method = findViewById(R.id.t_method);
		imageview25 = findViewById(R.id.imageview25);
		t_method1 = findViewById(R.id.t_method1);
		imageview34 = findViewById(R.id.imageview34);
		t_method2 = findViewById(R.id.t_method2);
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		textview12 = findViewById(R.id.textview12);
		linear15 = findViewById(R.id.linear15);
		icon_bank = findViewById(R.id.icon_bank);
		text_name_bank = findViewById(R.id.text_name_bank);
		textview11 = findViewById(R.id.textview11);
		linear16 = findViewById(R.id.linear16);
		t_recipient = findViewById(R.id.t_recipient);
		imageview2 = findViewById(R.id.imageview2);
		textview5 = findViewById(R.id.textview5);
		btn_support = findViewById(R.id.btn_support);
		btn_pay = findViewById(R.id.btn_pay);
		textview6 = findViewById(R.id.textview6);
		textview7 = findViewById(R.id.textview7);
		// In this class only pay_s (keys id and method), us (id) and config (host) are read.
		payment_sp = getSharedPreferences("payment_sp", Activity.MODE_PRIVATE);
		Save_Balance = getSharedPreferences("Save_Balance", Activity.MODE_PRIVATE);
		stat = getSharedPreferences("stat", Activity.MODE_PRIVATE);
		pay_s = getSharedPreferences("pay_s", Activity.MODE_PRIVATE);
		loader_sql = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		// Copies the raw req field of the first record, without the +7 prefix that t_req may show;
		// it reads index 0, so pay_list must already hold a record.
		imageview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", pay_list.get(0).get("req").toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Реквизиты скопированны");
			}
		});
		
		// Copies the bare rub value, without the " ₽" suffix added for display.
		imageview9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", pay_list.get(0).get("rub").toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Сумма скопированна");
			}
		});
		
		// Plays the press animation, then opens the support link with ACTION_VIEW in whichever app
		// handles it.
		btn_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_CLICK(btn_support);
				i_telegram.setAction(Intent.ACTION_VIEW);
				i_telegram.setData(Uri.parse("https://t.me/example_support"));
				startActivity(i_telegram);
			}
		});
		
		// Hands off to PayloadActivity and finishes this screen, so this activity is no longer on
		// the back stack.
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_load.setClass(getApplicationContext(), PayloadActivity.class);
				startActivity(i_load);
				finish();
			}
		});
		
		// Every outcome that ends the wait either sets ifVisible directly (errors) or sets
		// BH_ACTIVED so that time_connect sets it.
		_loader_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// _param2 is the response body; _param1 and the header map are not used.
				final String _response = _param2;
				// An empty body or "[]" shows the error toast, closes the loading dialog and leaves
				// pay_list as it was, initially empty.
				if (_response.equals("[]") || _response.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка Pay loader");
					time_connect.cancel();
					ifVisible = true;
				}
				else {
					// A body that is not a JSON array of objects makes Gson throw; the catch
					// closes the dialog and returns before pay_list is read, leaving the old list
					// in place.
					try {
						pay_list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					} catch (Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
						time_connect.cancel();
						ifVisible = true;
						return;
					}
					// Only a first record whose id equals the stored payment id is applied. Any
					// other id leaves the strings empty and BH_ACTIVED at 0, so neither timer task
					// closes the dialog.
					if (pay_list.get(0).get("id").toString().equals(pay_s.getString("id", ""))) {
						id_payment_text = "ID ".concat(pay_list.get(0).get("id").toString());
						Method_payment_text = pay_list.get(0).get("method").toString();
						rub_payment_test = pay_list.get(0).get("rub").toString().concat(" ₽");
						// PAYEER requisites are shown as given; every other method gets a +7
						// prefix, so req 123 with method sbp1 shows +7123.
						if (pay_list.get(0).get("method").toString().equals("payeer")) {
							req_pay_text = pay_list.get(0).get("req").toString();
						}
						else {
							req_pay_text = "+7".concat(pay_list.get(0).get("req").toString());
						}
						recipient_pay_text = pay_list.get(0).get("recipient").toString();
						bank_pay_text = pay_list.get(0).get("bank").toString();
						// On its next 450 ms tick, time_connect sees this flag, cancels itself and
						// sets ifVisible; time_stop then closes the dialog within 300 ms.
						BH_ACTIVED = 1;
						_Start_su_sp();
					}
				}
			}
			
			// _param2 carries the error message shown in the toast. As on the empty-body path,
			// polling stops and time_stop is left to close the dialog.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				time_connect.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	private void initializeLogic() {
		// Disables the enter transition animation for this screen.
		overridePendingTransition(0, 0);
		_Internet_connect();
		_UI();
		_Text_UI();
	}
	
	@Override
	public void onBackPressed() {
		int_index.setClass(getApplicationContext(), IndexActivity.class);
		startActivity(int_index);
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Cancelling _timer stops both periodic tasks, which would otherwise keep posting to the
		// UI thread after the activity is gone.
		super.onDestroy();
		_timer.cancel();
	}
	
	/**
	 * Pushes the prepared strings into the views; the amount goes to two of them. Method codes
	 * other than sbp1, sbp2, payeer and tpay leave t_method1 and t_method2 with their layout text.
	 * The bank icon is chosen last, from bank_pay_text.
	 */
	public void _Start_su_sp() {
		t_id.setText(id_payment_text);
		text_card_deposite.setText(rub_payment_test);
		text_deposite.setText(rub_payment_test);
		t_req.setText(req_pay_text);
		t_recipient.setText(recipient_pay_text);
		text_name_bank.setText(bank_pay_text);
		if (Method_payment_text.equals("sbp1")) {
			t_method1.setText("Фиатные деньги");
			t_method2.setText("СБП #1");
		}
		if (Method_payment_text.equals("sbp2")) {
			t_method1.setText("Фиатные деньги");
			t_method2.setText("СБП #2");
		}
		if (Method_payment_text.equals("payeer")) {
			t_method1.setText("Фиатные деньги");
			t_method2.setText("PAYEER");
		}
		if (Method_payment_text.equals("tpay")) {
			t_method1.setText("Фиатные деньги");
			t_method2.setText("T-Pay");
		}
		_pay_icon();
	}
	
	/**
	 * Gives each panel a rounded background with a corner radius of 10 px. Each block subclasses
	 * GradientDrawable anonymously so that getIns can set the radius and colour and return the
	 * instance in one expression. btn_pay and div_store get the second colour; every other panel
	 * gets the first.
	 */
	public void _UI() {
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			header.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			div_cost.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			div_bank.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			div_disklamer.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			btn_support.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			div_request.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFFA7FC00);
			btn_pay.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFFA7FC00);
			div_store.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			div_main.setBackground(SketchUi);
		}
		{
			GradientDrawable SketchUi = new GradientDrawable() { 
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				} 
			}.getIns(10, 0xFF1E1E1E);
			l_methods.setBackground(SketchUi);
		}
	}
	
	
	/**
	 * Applies fonts/bold.ttf in bold style to every label; createFromAsset throws if the asset is
	 * missing, which would stop onCreate.
	 */
	public void _Text_UI() {
		t_id.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_card_deposite.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview18.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_req.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_deposite.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_name_bank.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_recipient.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_method.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_method1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_method2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
	
	
	/**
	 * Starts one load. It resets BH_ACTIVED, plays a short scale-in on div_store, opens the
	 * loading dialog, posts the request and then schedules time_connect. The body carries pay_id
	 * and method from pay_s, user_id from us, and the fixed sft/funsft pair. The host string is
	 * joined directly to request.php, so it needs its own trailing slash.
	 */
	public void _Internet_connect() {
		BH_ACTIVED = 0;
		// Grows the view from 90% to full size around a pivot at 50% width and 70% height over 100
		// ms; fillAfter keeps the final full-size frame.
		ScaleAnimation btnscale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		btnscale.setDuration(100);
		btnscale.setFillAfter(true);
		div_store.startAnimation(btnscale);
		_progressBar();
		loader_map = new HashMap<>();
		loader_map.put("pay_id", pay_s.getString("id", ""));
		loader_map.put("user_id", us.getString("id", ""));
		loader_map.put("method_pay", pay_s.getString("method", ""));
		loader_map.put("sft", "function");
		loader_map.put("funsft", "pay load");
		loader_sql.setParams(loader_map, 0);
		loader_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _loader_sql_request_listener);
		loader_map.clear();
		// Polls until the payment data has arrived, then lets the loading dialog close
		time_connect = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							time_connect.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		// Starts at once and repeats every 450 ms, so a response handled before the first tick is
		// seen on that tick.
		_timer.scheduleAtFixedRate(time_connect, 0, 450);
	}
	
	
	/**
	 * Shows the loading dialog and schedules time_stop to close it. The dialog reference exists
	 * only in this method and its task, so only time_stop can dismiss it.
	 */
	public void _progressBar() {
		final AlertDialog dialog = LoadingSpinnerDialog.show(this, "Загрузка", "Подождите...");
		// The back key and outside taps cannot close it, so the dialog stays until ifVisible is
		// set by a load result or an error.
		dialog.setCancelable(false);
		ifVisible = false;
		time_stop = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							dialog.dismiss();
						}
					}
				});
			}
		};
		// Checked every 300 ms from the start, alongside time_connect on the same timer thread.
		_timer.scheduleAtFixedRate(time_stop, 0, 300);
	}
	
	
	public void _Extra() {
	}
	
	public void _convertToBottomSheet() {
	}
	
	/**
	 * Maps the bank name from the response to an icon by exact string match; any unlisted name,
	 * including an empty one, falls back to sbp_img.
	 */
	public void _pay_icon() {
		if (bank_pay_text.equals("Т-Банк")) {
			icon_bank.setImageResource(R.drawable.tinkoff);
		}
		else {
			if (bank_pay_text.equals("Сбер")) {
				icon_bank.setImageResource(R.drawable.sberbank);
			}
			else {
				if (bank_pay_text.equals("ВТБ")) {
					icon_bank.setImageResource(R.drawable.vtb_bank);
				}
				else {
					if (bank_pay_text.equals("Альфа-Банк")) {
						icon_bank.setImageResource(R.drawable.alfa_bank);
					}
					else {
						if (bank_pay_text.equals("Ozon Банк")) {
							icon_bank.setImageResource(R.drawable.ozon_bank_img);
						}
						else {
							if (bank_pay_text.equals("PAYEER")) {
								icon_bank.setImageResource(R.drawable.payeer_icon);
							}
							else {
								icon_bank.setImageResource(R.drawable.sbp_img);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Press feedback: scales the view from 90% to full size over 300 ms, with the pivot at 50%
	 * width and 70% height, and keeps the end frame.
	 */
	public void _CLICK(final View _view) {
		ScaleAnimation btnscale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		btnscale.setDuration(300);
		btnscale.setFillAfter(true);
		_view.startAnimation(btnscale);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	private void superFinish() {
		super.finish();
	}
	
	/**
	 * Sets a black window background after inflating, so every layout set through this method sits
	 * on black.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
	
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
	}
	
	/**
	 * Spinner made of a fixed centre circle, a circle that grows while it fades, and four orbiting
	 * dots of decreasing alpha. All sizes derive from rStationary: with 12 px, the dots have
	 * radius 6 and orbit 48 px from the centre, and the fading circle grows to 48 px.
	 * RefreshViewRunnable advances the animation state and invalidates; onDraw only reads that
	 * state.
	 */
	public static class UberProgressView extends View
	{
		private final Paint mPaintStationaryCircle = new Paint();
		private final Paint mPaintGrowingFadingCircle = new Paint();
		private final Paint mPaintOrbitingCircle1 = new Paint();
		private final Paint mPaintOrbitingCircle2 = new Paint();
		private final Paint mPaintOrbitingCircle3 = new Paint();
		private final Paint mPaintOrbitingCircle4 = new Paint();
		
		// Circles
		// Stationary
		private float rStationary;
		private float cXStationary, cYStationary;
		// Grow out/Fade out
		private float rStationaryGF;
		/**
		 * Alpha for the fading circle, recomputed each frame from 100 down to 0.
		 */
		private int fadingCircleAlpha = 255;
		// Orbiting
		private float rOrbiting;
		private float orbitPathDistanceFromCenter;
		
		// Animation configuration
		private static final int TOTAL_ANIMATION_TIME = 450; // in ms
		/**
		 * Advanced by 5 per frame rather than by measured time, so a 450 cycle takes 90 frames: at
		 * least 1.44 s at the 16 ms post delay.
		 */
		private float currentAnimationTime;
		/**
		 * Fraction of the cycle, from 0 to 1, from which every other per-frame value is computed.
		 */
		private float delta;
		/**
		 * Angle of the lead dot in degrees, from -90 at delta 0 to 270 at delta 1; -90 puts it
		 * straight above the centre because canvas y grows downward.
		 */
		private float theta;
		/**
		 * Degrees by which the second, third and fourth dots sit behind the lead dot.
		 */
		private float movementFactor1, movementFactor2, movementFactor3;
		/**
		 * From delta 0.9 the factors switch from getLagFactor to getTrailFactor, which pulls the
		 * trailing dots close to the lead dot at the end of a cycle.
		 */
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
		
		// Color setup - default is white
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private int stationaryCircleColor;
		private int fadingCircleColor;
		private int oribitingCircleColor;
		
		// Animation repeat configuration
		private RefreshViewRunnable refreshViewRunnable;
		private static final int MAX_FADING_CIRCLE_ALPHA = 100; // Max is 255 - set to 100 for stronger fade
		
		private static final String TAG = "UberProgressView";
		
		/**
		 * Any value other than 0 swaps sin and cos in drawCircle, which mirrors the path across
		 * the diagonal so the dots turn the other way.
		 */
		private int roationDirection; //0=clockwise
		
		/**
		 * The code-only constructor leaves roationDirection at its default of 0.
		 */
		public UberProgressView(Context context)
		{
			super(context);
			init();
		}
		
		/**
		 * attrs is passed to init but not read there; the colours and sizes are fixed.
		 */
		public UberProgressView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			
			init(context, attrs);
		}
		
		public UberProgressView(Context context, AttributeSet attrs, int defStyleAttr)
		{
			super(context, attrs, defStyleAttr);
			
			init(context, attrs);
		}
		
		private void init(Context ctx, AttributeSet attrs)
		{
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor=Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12f;
			// Half the stationary radius, or 6 when rStationary is 3 or less; 12 gives 6.
			rOrbiting = (rStationary>3?rStationary/2:6);
			{
				setupColorPallets();
				setupInitialValuesForAnimation();
			}
		}
		
		private void init()
		{
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor=Color.parseColor(CIRCLE_COLOR);
			rStationary = 12f;
			rOrbiting = (rStationary>3?rStationary/2:6);
			{
				setupColorPallets();
				setupInitialValuesForAnimation();
			}
		}
		
		private void setupInitialValuesForAnimation()
		{
			// The orbit radius is four times the stationary radius: 48 for 12.
			orbitPathDistanceFromCenter = rStationary * 4;
		}
		
		/**
		 * Gives the orbiting dots alpha values of 255, 191, 127 and 64 so they fade along the
		 * trail; the fading circle's alpha is overwritten every frame in onDraw.
		 */
		private void setupColorPallets()
		{
			mPaintGrowingFadingCircle.setColor(fadingCircleColor);
			mPaintGrowingFadingCircle.setAntiAlias(true);
			mPaintStationaryCircle.setColor(stationaryCircleColor);
			mPaintStationaryCircle.setAntiAlias(true);
			mPaintOrbitingCircle1.setColor(oribitingCircleColor);
			mPaintOrbitingCircle1.setAntiAlias(true);
			mPaintOrbitingCircle2.setColor(oribitingCircleColor);
			mPaintOrbitingCircle2.setAlpha(191);//75%
			mPaintOrbitingCircle2.setAntiAlias(true);
			mPaintOrbitingCircle3.setColor(oribitingCircleColor);
			mPaintOrbitingCircle3.setAlpha(127);//50%
			mPaintOrbitingCircle3.setAntiAlias(true);
			mPaintOrbitingCircle4.setColor(oribitingCircleColor);
			mPaintOrbitingCircle4.setAlpha(64); //25%
			mPaintOrbitingCircle4.setAntiAlias(true);
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			
			// Integer division happens before widening to float, so odd sizes round down: a width
			// of 101 puts the centre at 50.
			cXStationary = w/2;
			cYStationary = h/2;
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Draw the stationary circle
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			// Draw the grow/fade circle
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			// The alpha is set after the circle is drawn, so each frame draws with the alpha
			// computed on the previous frame.
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			// Draw the orbital dots theta being the starting point of the start dot
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			// Trailing dots appear only inside fixed angle windows, so at the start of a cycle the
			// lead dot is alone and the others join as theta passes 15, 30 and 45.
			if(theta>15 && theta < 270)
				drawCircle(canvas, theta-movementFactor1, mPaintOrbitingCircle2);
			if(theta>30 && theta < 315)
				drawCircle(canvas, theta-movementFactor2, mPaintOrbitingCircle3);
			if(theta>45 && theta < 350)
				drawCircle(canvas, theta-movementFactor3, mPaintOrbitingCircle4);
		}
		
		@Override
		protected void onWindowVisibilityChanged(int visibility)
		{
			super.onWindowVisibilityChanged(visibility);
			
			// Only GONE stops the loop; VISIBLE and INVISIBLE both restart it.
			if(View.GONE == visibility)
			{
				// view hidden -> stop animation
				this.removeCallbacks(refreshViewRunnable);
				return;
			}
			// Removing any pending runnable first keeps a single loop alive; two loops would each
			// add 5 per frame and double the speed.
			this.removeCallbacks(refreshViewRunnable);
			refreshViewRunnable = new RefreshViewRunnable();
			this.post(refreshViewRunnable);
			return;
		}
		
		/**
		 * Places a dot of radius rOrbiting at angle theta on the orbit; with direction 0 and the
		 * default sizes, theta 0 puts it 48 px to the right of the centre.
		 */
		private void drawCircle(Canvas canvas, float theta, Paint paint)
		{
			canvas.drawCircle(
			roationDirection==0
			? cXStationary + (orbitPathDistanceFromCenter * (float) Math.cos(Math.toRadians(theta)))
			: cXStationary + (orbitPathDistanceFromCenter * (float) Math.sin(Math.toRadians(theta))),
			roationDirection==0
			? cYStationary + (orbitPathDistanceFromCenter * (float) Math.sin(Math.toRadians(theta)))
			: cYStationary + (orbitPathDistanceFromCenter * (float) Math.cos(Math.toRadians(theta))),
			rOrbiting,
			paint);
		}
		
		/**
		 * A lag that shrinks as the cycle runs: startAngle 15 gives 15 at delta 0 and 15 - 4.5 =
		 * 10.5 at delta 0.9.
		 */
		private float getLagFactor(float startAngle)
		{
			return startAngle - (delta * (startAngle/3)); 
		}
		
		/**
		 * Small lag used from delta 0.9 onward: startAngle 15 gives (54 - 45) / 16 = 0.5625 at
		 * delta 0.9 and 0.9375 at delta 1, so the trailing dots almost merge with the lead dot.
		 */
		private float getTrailFactor(float startAngle)
		{
			return ((4 * startAngle * delta) - (3 * startAngle))/16; 
		}
		
		/**
		 * One animation frame: advances the time, derives delta and the values onDraw reads,
		 * requests a redraw and reposts itself 16 ms later. post and postDelayed run it on the UI
		 * thread; the lock is held on the view.
		 */
		private class RefreshViewRunnable implements Runnable
		{
			@Override
			public void run()
			{
				synchronized(UberProgressView.this)
				{
					if(currentAnimationTime >= 0) //equivalent of isRunning
					{
						//Update animation variables
						currentAnimationTime += 5;
						delta = currentAnimationTime/TOTAL_ANIMATION_TIME;
						// Radius of the growing circle is 4 × rStationary × delta: 24 at delta 0.5
						// with rStationary 12.
						rStationaryGF = 4 * rStationary * ( delta  );
						// On the frame where delta reaches 1, the time and the grow radius reset,
						// but delta stays 1 for the rest of that frame. Alpha therefore becomes 0
						// and theta 270, and the next cycle starts at delta 5/450.
						if(delta >= 1.0f)
						{
							// Animations done. Reset state.
							currentAnimationTime = 0;
							rStationaryGF = 0;
						}
						// Alpha falls linearly from 100 toward 0: delta 0.5 gives 100 - 50 = 50.
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - ((int)((MAX_FADING_CIRCLE_ALPHA * delta )));
						theta = 360 * delta  - 90;
						if(delta < TRAILING_FUNCTION_CHANGE_THRESHOLD)
						{
							movementFactor1 = getLagFactor(15);
							movementFactor2 = getLagFactor(30);
							movementFactor3 = getLagFactor(45);
						}
						else
						{
							movementFactor1 = getTrailFactor(15);
							movementFactor2 = getTrailFactor(30);
							movementFactor3 = getTrailFactor(45);
						}
						invalidate();
						//run next animation loop
						postDelayed(this, 16);
					}
				}
			}
		}
	}
}
