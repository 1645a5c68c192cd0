/*
 * Polls the server every two seconds for the status of one payment and shows the result. onCreate
 * binds views, opens the preference files and builds the response listener, then initializeLogic
 * styles the screen and schedules the polling task. Each tick posts the stored user id and UUID to
 * the host's request.php. The listener parses the reply into Status_pay and calls _update_pay.
 * Status 1 or 2 cancels the task and replaces the progress bar with a result image and text;
 * onDestroy stops the Timer thread.
 */
package com.eltatec;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayloadActivity extends AppCompatActivity {
	
	/**
	 * Owns the background thread that runs the polling task; it keeps that thread until onDestroy
	 * cancels it, even after the task itself is cancelled.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * The polling task; _update_pay cancels it once a final status arrives, so no further requests
	 * are sent.
	 */
	private TimerTask timer;
	private CoordinatorLayout mCoordinatorLayout;
	
	private LinearLayout main;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private TextView btn_close;
	private ProgressBar progressbar1;
	private ImageView imageview1;
	private TextView t_coment;
	
	private RequestNetwork connect;
	private SharedPreferences us;
	private SharedPreferences s_uid;
	private SharedPreferences server;
	private SharedPreferences config;
	
	
	private HashMap<String, Object> sql_map = new HashMap<>();
	/**
	 * Last status parsed from the server. Only 1 (credited) and 2 (not credited) change the
	 * screen; 0 or any other value leaves the spinner up while polling continues.
	 */
	private double Status_pay = 0;
	private HashMap<String, Object> con_map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list_paylist = new ArrayList<>();
	private Intent i_telegram = new Intent();
	private Intent i_index = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.payload);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		main = (LinearLayout) findViewById(R.id.main);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		btn_close = (TextView) findViewById(R.id.btn_close);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		t_coment = (TextView) findViewById(R.id.t_coment);
		connect = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		s_uid = getSharedPreferences("s_uid", Activity.MODE_PRIVATE);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_index.setClass(getApplicationContext(), IndexActivity.class);
				startActivity(i_index);
				finish();
			}
		});
		
		// Assigned here, before initializeLogic schedules the task with zero delay, so the very
		// first tick already has a listener to pass to startRequestNetwork.
		_connect_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// An empty JSON array means the server found no matching payment; a message is
				// shown and the next tick asks again.
				if (_response.equals("[]")) {
					SketchwareUtil.showMessage(getApplicationContext(), "ошибка 1");
				}
				else {
					// Gson turns an untyped JSON number into a Double, so a status of 1 arrives as
					// 1.0, prints as "1.0" and parses back to 1.0, which matches the == 1 check in
					// _update_pay.
					list_paylist = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Only the first row is read, and it counts only if its UUID equals the one
					// saved in s_uid; a row for another UUID leaves Status_pay unchanged.
					if (list_paylist.get(0).get("UUID").toString().equals(s_uid.getString("UUID", ""))) {
						Status_pay = Double.parseDouble(list_paylist.get(0).get("status").toString());
						_update_pay();
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "ошибка 2");
					}
				}
			}
			
			// Failed requests show nothing; the next scheduled tick simply sends the request
			// again.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		_UI();
		// Poll the payment status every 2 seconds until it is resolved
		timer = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's thread, so the request is set up on the
				// main thread, where the views and the listener are also used.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A fresh map is built on every tick: the user id from "us", the UUID from
						// "s_uid", and the fixed sft/funsft values that select the server's
						// payment check.
						con_map = new HashMap<>();
						con_map.put("user_id", us.getString("id", ""));
						con_map.put("UUID", s_uid.getString("UUID", ""));
						con_map.put("sft", "function");
						con_map.put("funsft", "chek pay");
						connect.setParams(con_map, 0);
						// The path is appended directly to the stored host, so the host must
						// already end with a slash; an empty host leaves only "request.php".
						connect.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _connect_request_listener);
						con_map.clear();
					}
				});
			}
		};
		// Delay 0 sends the first check at once; after that a tick fires every 2000 ms by the
		// clock, whether or not the previous reply has arrived.
		_timer.scheduleAtFixedRate(timer, 0, 2000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer discards pending ticks and ends its thread, so no request is
		// started after the screen is gone.
		_timer.cancel();
	}
	
	public void _UI() {
		// The result image stays hidden until _update_pay receives a final status.
		imageview1.setVisibility(View.GONE);
		// The anonymous GradientDrawable subclass adds getIns so the radius (10 px) and fill
		// colour can be set in a single expression.
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
		btn_close.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFA7FC00));
		btn_close.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_coment.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
	
	
	public void _update_pay() {
		// Both final branches cancel the polling task first, so the result they show is not
		// followed by further requests.
		if (Status_pay == 1) {
			timer.cancel();
			progressbar1.setVisibility(View.GONE);
			imageview1.setVisibility(View.VISIBLE);
			t_coment.setText("Депозит успешно зачислен! ");
			imageview1.setImageResource(R.drawable.yes_pay);
		}
		if (Status_pay == 2) {
			timer.cancel();
			progressbar1.setVisibility(View.GONE);
			imageview1.setVisibility(View.VISIBLE);
			t_coment.setText("Депозит не зачислен! ");
			imageview1.setImageResource(R.drawable.no_pay);
		}
	}
	
	@Override public void finish() {
		super.finish();
	}
	
	private void superFinish() {
		super.finish();
	}
	
	/**
	 * Every layout set on this screen gets a black window background; onCreate reaches this
	 * through setContentView(R.layout.payload).
	 */
	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
	}
	
	
	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		try{
			Method method = Activity.class.getDeclaredMethod("getActivityOptions");
			method.setAccessible(true);
			Object options = method.invoke(this);
			
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method2 = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
			method2.setAccessible(true);
			method2.invoke(this, null, options);
		} catch(Throwable t){
		}
	}
	
	
	public void _convertToBottomSheet() {
	}
	private RequestNetwork.RequestListener _connect_request_listener;
	
}
