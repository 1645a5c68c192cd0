/*
 * Shows the user's rouble balance and sends a transfer of a typed sum to a typed address, both
 * through POST requests to the host's request.php, whose host comes from the "config" preferences.
 * On start, _Internet_connect opens a loading spinner and posts the stored email and password; the
 * reply fills r and k, which _BH_1 formats into text_balance. Two TimerTasks on the shared _timer
 * hand the result on: _BH_1 sets BH_ACTIVED, time1 turns that into ifVisible, and time2 then
 * closes the spinner. The transfer button checks the input, asks for confirmation in a bottom
 * sheet, and shows a dialog for each server reply code. UberProgressView is a separate
 * canvas-drawn spinner view with orbiting circles.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.eltatec.dialogs.SweetErrorDialog;
import com.eltatec.dialogs.SweetQuestionDialog;
import com.eltatec.dialogs.SweetSuccessDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TransferActivity extends AppCompatActivity {
	
	/**
	 * One timer runs both polling tasks, time1 and time2, so cancelling it in onDestroy stops
	 * both.
	 */
	private Timer _timer = new Timer();
	/**
	 * Used as a flag: 0 while the balance is loading, and set to 1 by _BH_1 once text_balance
	 * holds the formatted balance.
	 */
	private double BH_ACTIVED = 0;
	/**
	 * Set to true by time1 or by a failed balance request; time2 waits for it before closing the
	 * loading spinner.
	 */
	private boolean ifVisible = false;
	
	private CoordinatorLayout mCoordinatorLayout;
	private LinearLayout main;
	private LinearLayout linear_table_navigation;
	private TextView textview_balance;
	private LinearLayout linear_balance;
	private LinearLayout linear84;
	private ImageView imageview1;
	private TextView textview_btn_deposit;
	private TextView text_balance;
	private TextView textview_pays;
	private ScrollView vscroll;
	private LinearLayout footer;
	private LinearLayout linear85;
	private TextView textview_sum_pay;
	private LinearLayout linear_sum_deposit;
	private LinearLayout Button_transfer;
	private LinearLayout linear17;
	private TextView textview1;
	private EditText e_adress;
	private TextView textview_icon_rub;
	private EditText e_sum;
	private TextView textview_btn_pay;
	private LinearLayout linear19;
	private LinearLayout linear18;
	private TextView textview_comission;
	private TextView textview_comission_percent;
	private TextView textview_limit_dep;
	private TextView textview_limit_deposit_rub;
	
	/**
	 * Request parameters; a new map is built before every request.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Kopeck part of the balance; _BH_1 moves whole hundreds of it into r.
	 */
	private double k = 0;
	private double divided_index_k = 0;
	private String divided_index = "";
	/**
	 * Whole-rouble part of the balance, as parsed from the server's "rub" field.
	 */
	private double r = 0;
	private String t_BALANCE = "";
	/**
	 * Rows parsed from a JSON array reply; only the first row is read.
	 */
	private ArrayList<HashMap<String, Object>> info = new ArrayList<>();
	private Calendar calendar = Calendar.getInstance();
	private Intent i_wallet = new Intent();
	private Intent i_pay = new Intent();
	
	private SharedPreferences config;
	private RequestNetwork sql;
	private RequestNetwork.RequestListener _sql_request_listener;
	private SharedPreferences us;
	private TimerTask time1;
	private TimerTask time2;
	private RequestNetwork transfer_sql;
	private RequestNetwork.RequestListener _transfer_sql_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.transfer);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		main = findViewById(R.id.main);
		linear_table_navigation = findViewById(R.id.linear_table_navigation);
		textview_balance = findViewById(R.id.textview_balance);
		linear_balance = findViewById(R.id.linear_balance);
		linear84 = findViewById(R.id.linear84);
		imageview1 = findViewById(R.id.imageview1);
		textview_btn_deposit = findViewById(R.id.textview_btn_deposit);
		text_balance = findViewById(R.id.text_balance);
		textview_pays = findViewById(R.id.textview_pays);
		vscroll = findViewById(R.id.vscroll);
		footer = findViewById(R.id.footer);
		linear85 = findViewById(R.id.linear85);
		textview_sum_pay = findViewById(R.id.textview_sum_pay);
		linear_sum_deposit = findViewById(R.id.linear_sum_deposit);
		Button_transfer = findViewById(R.id.Button_transfer);
		linear17 = findViewById(R.id.linear17);
		textview1 = findViewById(R.id.textview1);
		e_adress = findViewById(R.id.e_adress);
		textview_icon_rub = findViewById(R.id.textview_icon_rub);
		e_sum = findViewById(R.id.e_sum);
		textview_btn_pay = findViewById(R.id.textview_btn_pay);
		linear19 = findViewById(R.id.linear19);
		linear18 = findViewById(R.id.linear18);
		textview_comission = findViewById(R.id.textview_comission);
		textview_comission_percent = findViewById(R.id.textview_comission_percent);
		textview_limit_dep = findViewById(R.id.textview_limit_dep);
		textview_limit_deposit_rub = findViewById(R.id.textview_limit_deposit_rub);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		sql = new RequestNetwork(this);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		transfer_sql = new RequestNetwork(this);
		
		Button_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The sum must contain at least one digit and lie strictly between 0 and 10000001,
				// so 0 and 10000001 are both rejected with the amount error.
				if (e_sum.getText().toString().matches(".*\\d.*") && (Double.parseDouble(e_sum.getText().toString()) > 0 && (10000001 > Double.parseDouble(e_sum.getText().toString())))) {
					if (!e_adress.getText().toString().equals("")) {
						
						// Combines roubles and kopecks into one decimal amount: r=150 and k=25
						// give (15000+25)/100 = 150.25, so a sum of 150.25 passes and 150.26 shows
						// "insufficient funds".
						if ((r * 100 + k) / 100 >= Double.parseDouble(e_sum.getText().toString())) {
							
							final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(TransferActivity.this);
							View bottomSheetLayout = getLayoutInflater().inflate(R.layout.transfer_warning, null);
							bottomSheetDialog.setContentView(bottomSheetLayout);
							// Clears the sheet container's default background so the rounded
							// corners that _rippleRoundStroke draws on bg are visible.
							bottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
							
							final TextView t1 = bottomSheetLayout.findViewById(R.id.t1);
							final TextView t2 = bottomSheetLayout.findViewById(R.id.t2);
							final TextView t3 = bottomSheetLayout.findViewById(R.id.t3);
							final TextView b1 = bottomSheetLayout.findViewById(R.id.b1);
							final TextView b2 = bottomSheetLayout.findViewById(R.id.b2);
							
							final LinearLayout bg = bottomSheetLayout.findViewById(R.id.bg);
							
							t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
							t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
							t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
							b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
							b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
							
							// The sum and address are shown exactly as typed, so the user confirms
							// the same strings that are sent.
							t2.setText("Вы отправляете ".concat(e_sum.getText().toString().concat(" ₽")));
							t3.setText("На адрес  ".concat(e_adress.getText().toString()));
							b1.setText("Отменить");
							b2.setText("Подтвердить");
							
							_rippleRoundStroke(bg, "#FF1E1E1E", "#000000", 15, 0, "#000000");
							_rippleRoundStroke(b1, "#FFFFFF", "#EEEEEE", 15, 2.5f, "#EEEEEE");
							_rippleRoundStroke(b2, "#A7FC00", "#40FFFFFF", 15, 0, "#000000");
							
							b1.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View _view){
									bottomSheetDialog.dismiss();
									SketchwareUtil.showMessage(getApplicationContext(), "Перевод отклонён");
								}
							});
							
							b2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View _view){
									bottomSheetDialog.dismiss();
									
									// The transfer date is today's local date formatted as
									// day.month.year, for example 05.03.2024.
									calendar.setTimeInMillis(System.currentTimeMillis());
									map = new HashMap<>();
									map.put("user_id", us.getString("id", ""));
									map.put("trans_data", new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime()));
									map.put("trans_adress", e_adress.getText().toString());
									map.put("trans_sum", e_sum.getText().toString());
									map.put("sft", "function");
									map.put("funsft", "transfer");
									transfer_sql.setParams(map, 0);
									// The reply is handled by _transfer_sql_request_listener; the
									// request goes to the same endpoint as the balance loader, and
									// the "sft" and "funsft" values select the operation.
									transfer_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _transfer_sql_request_listener);
									map.clear();
								}
							});
							
							bottomSheetDialog.setCancelable(true);
							bottomSheetDialog.show();
						} else {
							SketchwareUtil.showMessage(getApplicationContext(), "Недостаточно средств");
						}
						
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Не указан адресс");
					}
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Ошибка в сумме перевода");
				}
			}
		});
		
		_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				// An empty reply or an empty JSON array is ignored, so the balance stays as it was
				// and the spinner is left to the timers.
				if (!_response.equals("[]") && !_response.equals("")) {
					info = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>() {
					}.getType());
					// The row is accepted only when its id matches the id stored in "us", so a
					// reply for another account never changes r or k.
					if (info.get(0).get("id").toString().equals(us.getString("id", ""))) {
						r = Double.parseDouble(info.get(0).get("rub").toString());
						k = Double.parseDouble(info.get(0).get("kop").toString());
						_BH_1();
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// On a network failure time1 is stopped and ifVisible is set directly, so time2
				// still closes the spinner even though _BH_1 never ran.
				time1.cancel();
				ifVisible = true;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
		
		_transfer_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				// The reply is either one of the plain codes "no", "wager" or "nopay", or a JSON
				// array holding the sender's updated row.
				if (!_response.equals("[]") && !_response.equals("")) {
					
					// "no" means the target user does not exist; the dialog's button then opens
					// WalletActivity.
					if (_response.equals("no")) {
						SweetErrorDialog.show(TransferActivity.this, "Ошибка",
						                      "Такого пользователя не существует",
						                      "Закрыть", new SweetErrorDialog.OnRetryListener() {
							@Override
							public void onRetry() {
								i_wallet.setClass(getApplicationContext(), WalletActivity.class);
								startActivity(i_wallet);
							}
						});
					} else
					if (_response.equals("wager")) {
						SweetErrorDialog.show(TransferActivity.this, 
						                      "Запрещено",
						                      "Недавно вы пополнили баланс и не отыграли Wager\n" +
											  "Вам запрещено переводить средства другому пользователю",
						                      "Закрыть",null);
					} else
					if (_response.equals("nopay")) {
						SweetQuestionDialog.show(TransferActivity.this, "Запрещено",
						                         "Вы не пополняли баланс за всё время\n" +
												 "вам запрещено переводить средства другому пользователю",
						                         "Пополнить", "Закрыть",
						                         new SweetQuestionDialog.OnDecisionListener() {
													 @Override
													 public void onPositive() {
														 i_pay.setClass(getApplicationContext(), PaymentActivity.class);
														 startActivity(i_pay);
													 }
				
													 @Override
													 public void onNegative() {
				
													 }
												 });
					} else {
						// Any other non-empty reply is parsed as the updated account row, and its
						// balance replaces r and k.
						info = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>() {
						}.getType());
						if (info.get(0).get("id").toString().equals(us.getString("id", ""))) {
							r = Double.parseDouble(info.get(0).get("rub").toString());
							k = Double.parseDouble(info.get(0).get("kop").toString());
							_BH_1();
							
							// Success is reported only after the returned row's id matches the
							// stored id; if it does not match, nothing is shown.
							SweetSuccessDialog.show(TransferActivity.this, "Успешно", 
							                        "Перевод успешно доставлен пользователю", 
							                        "Закрыть", null);
						}
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	private void initializeLogic() {
		// _Internet_connect opens the spinner and starts the balance request, and _UI then styles
		// the views in the meantime.
		_Internet_connect();
		_UI();
	}
	
	
	/**
	 * Closes the screen through superFinish, which calls the base finish directly.
	 */
	public void onBackPressed() {
		superFinish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared timer stops time1 and time2, so neither touches the views after
		// the activity is gone.
		_timer.cancel();
	}
	@Override
	public void finish() {
		super.finish();
	}
	private void superFinish() {
		super.finish();
	}
	
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout set through this method gets a black window background.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
	}
	private void makeActivityTransparent(){
		getWindow().setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
	}
	
	public void _UI() {
		textview_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		text_balance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_pays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_sum_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_icon_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_comission.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview_comission_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview_limit_dep.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview_limit_deposit_rub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		e_adress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		
		// Each anonymous GradientDrawable subclass sets its corner radius and ARGB fill colour in
		// getIns and returns itself, so one expression builds the whole background.
		main.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xffeeeeee));
		linear_table_navigation.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff000000));
		linear85.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff1e1e1e));
		linear_balance.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff1e1e1e));
		e_sum.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff1e1e1e));
		e_adress.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff1e1e1e));
		linear_sum_deposit.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xff1e1e1e));
		Button_transfer.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b);  return this; } }.getIns(15, 0xffa7fc00));
	}
	
	
	public void _Internet_connect() {
		// Resets the loaded flag before the new request, so time1 waits for this reply and not for
		// an earlier one.
		BH_ACTIVED = 0;
		// Opens the spinner and resets ifVisible before the request starts, so a fast reply cannot
		// set the flag before it is cleared.
		_progressBar();
		map = new HashMap<>();
		map.put("sft", "loader");
		map.put("email", us.getString("email", ""));
		map.put("password", us.getString("password", ""));
		sql.setParams(map, 0);
		// The reply goes to _sql_request_listener, which on a match calls _BH_1.
		sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
		map.clear();
		
		
		
		// Polls BH_ACTIVED on the UI thread every 300 ms; once it is 1, the task cancels itself
		// and sets ifVisible, which time2 picks up within 350 ms.
		time1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (BH_ACTIVED == 1) {
							time1.cancel();
							ifVisible = true;
						}
					}
				});
			}
		};
		// Starts at once with no delay, and runs alongside time2 on the same timer.
		_timer.scheduleAtFixedRate(time1, 0, 300);
	}
	
	
	/**
	 * Normalises k below 100, builds text like "12.05 ₽" and marks the balance as loaded. For
	 * example, r=10 and k=250 become r=12 and k=50, which shows "RUB ( 12.50 ₽ )".
	 */
	public void _BH_1() {
		// carry whole roubles out of the kopeck amount
		if (k > 99) {
			// Casting to long truncates the quotient, for example 250/100 = 2.5 becomes "2", so
			// only whole roubles move across and 50 kopecks stay in k.
			divided_index_k = k / 100;
			divided_index = String.valueOf((long)(divided_index_k));
			r = r + Double.parseDouble(divided_index);
			k = k - (Double.parseDouble(divided_index) * 100);
		}
		
		// Kopecks 0 to 9 get a leading zero, so k=5 shows ".05" and not ".5"; when k is exactly
		// 100 the carry leaves 0, which shows ".00".
		if (k > 9) {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat(String.valueOf((long)(k)).concat(" ₽")));
		} else {
			t_BALANCE = String.valueOf((long)(r)).concat(".".concat("0".concat(String.valueOf((long)(k)).concat(" ₽"))));
		}
		
		text_balance.setText("RUB".concat(" ( ".concat(t_BALANCE.concat(" )"))));
		// Setting this flag is what lets time1 close the spinner, so it has to come after the text
		// is set.
		BH_ACTIVED = 1;
	}
	
	
	public void _Extra() {
		
	}
	
	
	public void _convertToBottomSheet() {
	
	}
	
	
	/**
	 * The spinner can't be cancelled by the user; only time2 closes it, once ifVisible becomes
	 * true.
	 */
	public void _progressBar() {
		final AlertDialog dialog = LoadingSpinnerDialog.show(TransferActivity.this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		
		// dismiss the dialog once the balance has been loaded
		ifVisible = false;
		// Polls ifVisible on the UI thread every 350 ms and cancels itself after closing the
		// dialog, so the dialog is closed only once.
		time2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							time2.cancel();
							dialog.dismiss();
						}
					}
				});
			}
		};
		// Every call schedules a new task on the same timer; each task holds on to its own dialog.
		_timer.scheduleAtFixedRate(time2, 0, 350);
		
		
	}
	
	
	/**
	 * Builds a ripple background: a rounded fill of _focus with a stroke of width _stroke, and
	 * _pressed as the ripple colour. A stroke width of 0 gives no visible border.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		// The '#' is removed and then added again, so the stroke colour is accepted with or
		// without it.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		
		// The colour state list has one empty state, which matches every state, so _pressed is the
		// ripple colour at all times; the rounded shape is the content layer.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	/**
	 * Draws a centre circle, a ring that grows and fades, and up to four orbiting circles whose
	 * alpha falls from 255 to 64, all redrawn about every 16 ms by RefreshViewRunnable while the
	 * window is not GONE.
	 */
	public static class UberProgressView extends View {
		private static final String CIRCLE_COLOR = "#FFFFFF";
		private static final int MAX_FADING_CIRCLE_ALPHA = 100;
		private static final String TAG = "UberProgressView";
		/**
		 * Length of one cycle in the same units as the 5-per-frame step, giving 450/5 = 90 frames
		 * of 16 ms, about 1.44 s per turn.
		 */
		private static final int TOTAL_ANIMATION_TIME = 450;
		/**
		 * Once delta reaches this fraction of the cycle, the trailing circles switch from the lag
		 * formula to the trail formula and close up behind the leader.
		 */
		private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
		
		private float cXStationary;
		private float cYStationary;
		private float currentAnimationTime;
		private float delta;
		private int fadingCircleColor;
		private float movementFactor1;
		private float movementFactor2;
		private float movementFactor3;
		private float orbitPathDistanceFromCenter;
		private int oribitingCircleColor;
		private float rOrbiting;
		private float rStationary;
		/**
		 * Radius of the growing ring: rStationary*4*delta, so it grows from 0 to 48 px, the orbit
		 * radius, over one cycle.
		 */
		private float rStationaryGF;
		private RefreshViewRunnable refreshViewRunnable;
		private int roationDirection;
		private int stationaryCircleColor;
		private float theta;
		private final Paint mPaintStationaryCircle = new Paint();
		private final Paint mPaintGrowingFadingCircle = new Paint();
		private final Paint mPaintOrbitingCircle1 = new Paint();
		private final Paint mPaintOrbitingCircle2 = new Paint();
		private final Paint mPaintOrbitingCircle3 = new Paint();
		private final Paint mPaintOrbitingCircle4 = new Paint();
		private int fadingCircleAlpha = 255;
		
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
		 * With rStationary 12 and rOrbiting 6, the check finds 6 > 4 and sets rOrbiting to 12/2 =
		 * 6, the same value the no-argument init sets.
		 */
		private void init(Context context, AttributeSet attrs) {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			roationDirection = 0;
			rStationary = 12f;
			rOrbiting = 6f;
			if (rOrbiting > rStationary / 3f) {
				rOrbiting = rStationary / 2f;
			}
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void init() {
			stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
			fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
			oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
			rStationary = 12f;
			rOrbiting = rStationary / 2f;
			setupColorPallets();
			setupInitialValuesForAnimation();
		}
		
		private void setupInitialValuesForAnimation() {
			// The orbit radius is four times the centre radius: 12 × 4 = 48 px.
			orbitPathDistanceFromCenter = rStationary * 4f;
		}
		
		private void setupColorPallets() {
			mPaintGrowingFadingCircle.setColor(fadingCircleColor);
			mPaintGrowingFadingCircle.setAntiAlias(true);
			mPaintStationaryCircle.setColor(stationaryCircleColor);
			mPaintStationaryCircle.setAntiAlias(true);
			mPaintOrbitingCircle1.setColor(oribitingCircleColor);
			mPaintOrbitingCircle1.setAntiAlias(true);
			mPaintOrbitingCircle2.setColor(oribitingCircleColor);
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
			// Integer division comes first, so a width of 101 puts the centre at 50.
			cXStationary = w / 2;
			cYStationary = h / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
			// The ring uses the alpha set at the end of the previous frame.
			canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
			mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
			drawCircle(canvas, theta, mPaintOrbitingCircle1);
			// The trailing circles appear only within their angle windows, so they come in one
			// after another behind the leader and drop out before it finishes the turn.
			if (theta > 15f && theta < 270f) {
				drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
			}
			if (theta > 30f && theta < 315f) {
				drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
			}
			if (theta > 45f && theta < 350f) {
				drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
			}
		}
		
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			// When the window is GONE the animation stops; any other visibility restarts it.
			if (visibility == View.GONE) {
				removeCallbacks(refreshViewRunnable);
				return;
			}
			// The old runnable is removed before a new one is posted, so two loops never advance
			// the time together and double the speed.
			removeCallbacks(refreshViewRunnable);
			refreshViewRunnable = new RefreshViewRunnable();
			post(refreshViewRunnable);
		}
		
		private void drawCircle(Canvas canvas, float angle, Paint paint) {
			double radians = Math.toRadians(angle);
			float x;
			float y;
			if (roationDirection == 0) {
				x = cXStationary + orbitPathDistanceFromCenter * (float) Math.cos(radians);
				y = cYStationary + orbitPathDistanceFromCenter * (float) Math.sin(radians);
			} else {
				x = cXStationary + orbitPathDistanceFromCenter * (float) Math.sin(radians);
				y = cYStationary + orbitPathDistanceFromCenter * (float) Math.cos(radians);
			}
			canvas.drawCircle(x, y, rOrbiting, paint);
		}
		
		private float getLagFactor(float offset) {
			// Gap behind the leader during most of the cycle: offset 15 gives 15 at delta 0 and 15
			// - 0.9×5 = 10.5 at delta 0.9.
			return offset - delta * (offset / 3f);
		}
		
		private float getTrailFactor(float offset) {
			// Gap near the end of the cycle: offset 15 gives (54-45)/16 ≈ 0.56 at delta 0.9 and
			// (60-45)/16 ≈ 0.94 at delta 1, so the trailing circles gather close to the leader.
			return (4f * offset * delta - offset * 3f) / 16f;
		}
		
		/**
		 * Each run advances one frame, updates the drawing fields, invalidates the view and posts
		 * itself again 16 ms later.
		 */
		private class RefreshViewRunnable implements Runnable {
			@Override
			public void run() {
				synchronized (UberProgressView.this) {
					// currentAnimationTime starts at 0 and is only ever reset to 0, so this test
					// always passes and the loop ends only through removeCallbacks.
					if (currentAnimationTime >= 0f) {
						currentAnimationTime += 5f;
						delta = currentAnimationTime / TOTAL_ANIMATION_TIME;
						rStationaryGF = rStationary * 4f * delta;
						// At the end of the cycle the time and the ring are reset, but this frame
						// still uses delta ≥ 1, so theta is 270 and alpha is 0 before the next
						// frame starts again from 5/450.
						if (delta >= 1.0) {
							currentAnimationTime = 0f;
							rStationaryGF = 0f;
						}
						// The ring fades from alpha 100 to 0 as it grows.
						fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * MAX_FADING_CIRCLE_ALPHA);
						// Subtracting 90 starts the leader at the top of the orbit, since
						// sin(-90°) = -1 and screen y grows downward; it then makes one full turn
						// per cycle.
						theta = delta * 360f - 90f;
						if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
							movementFactor1 = getLagFactor(15f);
							movementFactor2 = getLagFactor(30f);
							movementFactor3 = getLagFactor(45f);
						} else {
							movementFactor1 = getTrailFactor(15f);
							movementFactor2 = getTrailFactor(30f);
							movementFactor3 = getTrailFactor(45f);
						}
						invalidate();
						// Rescheduling about every 16 ms gives roughly 60 frames a second.
						postDelayed(this, 16L);
					}
				}
			}
		}
	}
}
