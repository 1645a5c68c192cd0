/*
 * Launch screen that posts a version check to the configured host and, if the server echoes the
 * local version, posts a login with the stored credentials, then opens the welcome, index, ban,
 * version or technical screen and finishes itself. onCreate binds views and preference stores in
 * initialize, writes the host and version keys into config in initializeLogic, and only then calls
 * _Internet_connect, which reads those keys, sends the check and starts a logo fade on the shared
 * Timer. The version listener hands off to _AutoAuth, whose listener writes or clears the us
 * credential keys. The nested UberProgressView draws a looping spinner of a central circle, a
 * growing fading circle and four trailing orbiting dots.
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
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltatec.dialogs.LoadingSpinnerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Single Timer thread shared by the logo fade and the dialog poller; cancelling it in
	 * onDestroy stops every task scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear11;
	private LinearLayout linear13;
	private LinearLayout linear12;
	private ImageView imageview8;
	private TextView textview1;
	
	/**
	 * Holds the stored id, email and password; an empty email makes _AutoAuth skip the network and
	 * open the welcome screen.
	 */
	private SharedPreferences us;
	private RequestNetwork sql;
	private RequestNetwork chek_version_sql;
	private SharedPreferences s_v;
	private SharedPreferences server;
	private SharedPreferences host;
	private SharedPreferences config;
	
	private HashMap<String, Object> auth_map = new HashMap<>();
	private double CHEK_VERSION = 0;
	private double AUTHO = 0;
	private double BH_ACTIVED = 0;
	private HashMap<String, Object> usql_map = new HashMap<>();
	private double ACTIVE_GAME = 0;
	private boolean ifVisible = false;
	private double ANIM = 0;
	private HashMap<String, Object> SQLM = new HashMap<>();
	private TimerTask time_1;
	private TimerTask timer_1;
	private TimerTask timer_2;
	private TimerTask t_anim;
	
	/**
	 * Parsed login response; only element 0 is read, for its email, id, password and the presence
	 * of an error key.
	 */
	private ArrayList<HashMap<String, Object>> users = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> version = new ArrayList<>();
	
	private Intent int_register = new Intent();
	private Intent int_ban = new Intent();
	private Intent int_index = new Intent();
	private Intent i_versionUpdate = new Intent();
	private Intent i_technical = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private RequestNetwork.RequestListener _sql_request_listener;
	private RequestNetwork.RequestListener _chek_version_sql_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		textview1 = (TextView) findViewById(R.id.textview1);
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		sql = new RequestNetwork(MainActivity.this);
		chek_version_sql = new RequestNetwork(MainActivity.this);
		s_v = getSharedPreferences("s_v", Activity.MODE_PRIVATE);
		server = getSharedPreferences("server", Activity.MODE_PRIVATE);
		host = getSharedPreferences("host", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		
		// Handles the login result from _AutoAuth. An empty body or "[]", or a returned email that
		// differs from the stored one, clears all three credential keys and goes to the welcome
		// screen. An unparsable body goes to the technical screen. Otherwise an error key on the
		// first record opens the ban screen, and its absence stores the returned id, email and
		// password and opens the index screen.
		_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
				if (_response.equals("[]") || _response.equals("")) {
					AUTHO = 0;
					us.edit().putString("id", "").commit();
					us.edit().putString("email", "").commit();
					us.edit().putString("password", "").commit();
					int_register.setClass(getApplicationContext(), WelcomeActivity.class);
					startActivity(int_register);
					// The fade task is cancelled before finishing so the Timer stops posting alpha
					// updates to this activity's logo.
					t_anim.cancel();
					finish();
				} else {
					try {
						Gson gson = new Gson();
						// The body is expected to be a JSON array of objects, so Gson yields a
						// list of maps.
						users = gson.fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					} catch (Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
						i_technical.setClass(getApplicationContext(), TechnicalActivity.class);
						startActivity(i_technical);
						finish();
						// Returning here keeps the email comparison below from running on a list
						// that failed to parse.
						return;
					}
					
					if (!users.get(0).get("email").toString().equals(us.getString("email", ""))) {
						AUTHO = 0;
						us.edit().putString("id", "").commit();
						us.edit().putString("email", "").commit();
						us.edit().putString("password", "").commit();
						int_register.setClass(getApplicationContext(), WelcomeActivity.class);
						startActivity(int_register);
						t_anim.cancel();
						finish();
					} else {
						if (!users.get(0).containsKey("error")) {
							int_index.setClass(getApplicationContext(), IndexActivity.class);
							startActivity(int_index);
							// The credentials are rewritten from the server record, so the next
							// launch logs in with exactly what the server returned.
							us.edit().putString("id", users.get(0).get("id").toString()).commit();
							us.edit().putString("email", users.get(0).get("email").toString()).commit();
							us.edit().putString("password", users.get(0).get("password").toString()).commit();
							finish();
						} else {
							int_ban.setClass(getApplicationContext(), BanActivity.class);
							startActivity(int_ban);
							finish();
						}
					}
				}
			}
			
			// Any transport failure during login goes to the technical screen after a toast
			// carrying the error text.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
				i_technical.setClass(getApplicationContext(), TechnicalActivity.class);
				startActivity(i_technical);
				finish();
			}
		};
		
		// Handles the version check. The server body is compared as a whole string with the local
		// version written in initializeLogic; an exact match continues to _AutoAuth, any other
		// non-empty body opens the version screen. An empty body or "[]" only shows a toast, so
		// the activity stays on this screen.
		_chek_version_sql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
				if (_response.equals("[]") || _response.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "ошибка 1");
				} else {
					if (_response.equals(config.getString("version", ""))) {
						CHEK_VERSION = 1;
						_AutoAuth();
					} else {
						i_versionUpdate.setClass(getApplicationContext(), VersionActivity.class);
						startActivity(i_versionUpdate);
						CHEK_VERSION = 1;
						AUTHO = 0;
						finish();
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
				// Only the exact unresolved-host message for the host_name value in config leads
				// to the version screen; any other failure text goes to the technical screen.
				if (_message.equals("Unable to resolve host \"".concat(config.getString("host_name", "").concat("\": No address associated with hostname")))) {
					i_versionUpdate.setClass(getApplicationContext(), VersionActivity.class);
					startActivity(i_versionUpdate);
					CHEK_VERSION = 1;
					AUTHO = 0;
					finish();
				} else {
					i_technical.setClass(getApplicationContext(), TechnicalActivity.class);
					startActivity(i_technical);
					finish();
				}
			}
		};
	}
	
	private void initializeLogic() {
		// These config values are rewritten on every launch, before _Internet_connect reads host
		// and version, so the requests always use the values set here.
		config.edit().putString("host", "https://sample-host.example/api/").commit();
		config.edit().putString("hosting", "https://sample-host.example/api/request.php").commit();
		config.edit().putString("version", "1.5.1").commit();
		config.edit().putString("p", "9").commit();
		// Zero animation resources turn off the window transition animation.
		overridePendingTransition(0, 0);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), Typeface.BOLD);
		// ANIM starts at 1, so the first fade tick raises it to 2 and sets alpha to 0.002.
		ANIM = 1;
		AUTHO = 1;
		CHEK_VERSION = 0;
		_CornerRadius();
		_TextUI();
		_Internet_connect();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the fade and poller tasks would keep running on the Timer thread and
		// posting work to a finished activity.
		_timer.cancel();
	}
	
	/**
	 * Sends the stored email and password with sft set to aauth to the host's request.php; the
	 * response is handled by the login listener. With no stored email it goes straight to the
	 * welcome screen.
	 */
	public void _AutoAuth() {
		if (!us.getString("email", "").equals("")) {
			auth_map = new HashMap<>();
			auth_map.put("sft", "aauth");
			auth_map.put("email", us.getString("email", ""));
			auth_map.put("password", us.getString("password", ""));
			 sql.setParams(auth_map, 0);
			sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
			auth_map.clear();
		} else {
			AUTHO = 0;
			int_register.setClass(getApplicationContext(), WelcomeActivity.class);
			startActivity(int_register);
			t_anim.cancel();
			finish();
		}
	}
	
	public void _Internet_connect() {
		calendar.setTimeInMillis(calendar.getTimeInMillis());
		SQLM = new HashMap<>();
		SQLM.put("sft", "function");
		SQLM.put("funsft", "chek version");
		SQLM.put("ver", config.getString("version", ""));
		// The date is sent as day.month.year with two-digit day and month, using the device's
		// default locale and time zone.
		SQLM.put("data_in", new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime()));
		chek_version_sql.setParams(SQLM, 0);
		chek_version_sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _chek_version_sql_request_listener);
		 SQLM.clear();
		// The fade is scheduled right after the request starts, so it runs while the version check
		// and login are still pending.
		t_anim = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ANIM++;
						// Fade in: alpha is ANIM / 1000, zero-padded after the decimal point
						if (ANIM < 10) {
							// ANIM is padded to three digits after the point, so the alpha equals
							// ANIM / 1000: ANIM 7 gives 0.007, 42 gives 0.042 and 512 gives 0.512.
							imageview8.setAlpha((float) Double.parseDouble("0".concat(".".concat("00".concat(String.valueOf((long) (ANIM)))))));
						} else if (ANIM < 100) {
							imageview8.setAlpha((float) Double.parseDouble("0".concat(".".concat("0".concat(String.valueOf((long) (ANIM)))))));
						} else if (ANIM < 1000) {
							imageview8.setAlpha((float) Double.parseDouble("0".concat(".".concat(String.valueOf((long) (ANIM))))));
						}
						// The task cancels itself once ANIM reaches 951, so the logo stops at
						// alpha 0.951 and the 1000-and-above branch is never needed.
						if (ANIM > 950) {
							t_anim.cancel();
						}
					}
				});
			}
		};
		// A 1 ms period posts one UI-thread step per tick, so the full fade lasts at least about
		// 950 ms.
		_timer.scheduleAtFixedRate(t_anim, 0, 1);
	}
	
	public void _CornerRadius() {
	}
	
	public void _TextUI() {
	}
	
	/**
	 * Shows a non-cancellable loading dialog and polls ifVisible on the shared Timer every 30 ms;
	 * the first tick that sees it true cancels the poller and dismisses the dialog. ifVisible is
	 * reset to false first so an earlier true value cannot close the new dialog at once.
	 */
	public void _progressBar() {
		final AlertDialog dialog = LoadingSpinnerDialog.show(this, "Загрузка", "Подождите...");
		dialog.setCancelable(false);
		ifVisible = false;
		
		timer_2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ifVisible) {
							timer_2.cancel();
							// Dismiss dialog action
							dialog.dismiss();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(timer_2, 0, 30);
	}
	
	public void _Extra() {
	}
	/**
	 * Custom view that runs its own frame loop: RefreshViewRunnable advances time by 5 units every
	 * 16 ms, derives delta from 0 to 1 over 450 units (90 frames, about 1.44 s), updates the
	 * angle, radius, alpha and lag offsets, and invalidates so onDraw paints them. The loop starts
	 * and stops with window visibility.
	 */
	public static class UberProgressView extends View {
	    
	    private static final String TAG = UberProgressView.class.getSimpleName();
	    
	    private static final String CIRCLE_COLOR = "#FFFFFF";
	    /**
	     * Below this delta the trailing dots use getLagFactor; from 0.9 on they use
	     * getTrailFactor.
	     */
	    private static final float TRAILING_FUNCTION_CHANGE_THRESHOLD = 0.9f;
	    private static final int TOTAL_ANIMATION_TIME = 450;
	    /**
	     * Fade alpha runs from this value down to 0 as delta goes from 0 to 1.
	     */
	    private static final int MAX_FADING_CIRCLE_ALPHA = 100;
	    private final Paint mPaintStationaryCircle = new Paint();
	    private final Paint mPaintGrowingFadingCircle = new Paint();
	    private final Paint mPaintOrbitingCircle1 = new Paint();
	    private final Paint mPaintOrbitingCircle2 = new Paint();
	    private final Paint mPaintOrbitingCircle3 = new Paint();
	    private final Paint mPaintOrbitingCircle4 = new Paint();
	    private RefreshViewRunnable refreshViewRunnable;
	    private float cXStationary;
	    private float cYStationary;
	    private float rStationary;
	    private float rStationaryGF;
	    private float rOrbiting;
	    private float currentAnimationTime;
	    private float delta;
	    private float theta;
	    private float movementFactor1;
	    private float movementFactor2;
	    private float movementFactor3;
	    private int stationaryCircleColor;
	    private int fadingCircleColor;
	    private int oribitingCircleColor;
	    private int fadingCircleAlpha = 255;
	    private float orbitPathDistanceFromCenter;
	    private int roationDirection;
	    
	    public UberProgressView(Context context) {
	        super(context);
	        init();
	    }
	    
	    public UberProgressView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context, attrs);
	    }
	    
	    public UberProgressView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(context, attrs);
	    }
	    
	    /**
	     * Every color is fixed to CIRCLE_COLOR and the radii are fixed at 12 and 6; the attributes
	     * are not read.
	     */
	    private void init(Context context, AttributeSet attrs) {
	        stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
	        fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
	        oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
	        roationDirection = 0;
	        
	        rStationary = 12;
	        rOrbiting = 6;
	        setupColorPallets();
	        setupInitialValuesForAnimation();
	    }
	    
	    /**
	     * roationDirection is not set here and stays at its default of 0, the same as the
	     * attribute constructors.
	     */
	    private void init() {
	        stationaryCircleColor = Color.parseColor(CIRCLE_COLOR);
	        fadingCircleColor = Color.parseColor(CIRCLE_COLOR);
	        oribitingCircleColor = Color.parseColor(CIRCLE_COLOR);
	        rStationary = 12;
	        rOrbiting = 6;
	        setupColorPallets();
	        setupInitialValuesForAnimation();
	    }
	    
	    private void setupInitialValuesForAnimation() {
	        // With rStationary 12 the dots orbit 48 px from the center, the same radius the
	        // growing circle reaches when delta is 1.
	        orbitPathDistanceFromCenter = 4 * rStationary;
	    }
	    
	    private void setupColorPallets() {
	        mPaintGrowingFadingCircle.setColor(fadingCircleColor);
	        mPaintGrowingFadingCircle.setAntiAlias(true);
	        mPaintStationaryCircle.setColor(stationaryCircleColor);
	        mPaintStationaryCircle.setAntiAlias(true);
	        mPaintOrbitingCircle1.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle1.setAntiAlias(true);
	        mPaintOrbitingCircle2.setColor(oribitingCircleColor);
	        // The three trailing dots get fading alphas of 191, 127 and 64, roughly three
	        // quarters, half and one quarter opacity.
	        mPaintOrbitingCircle2.setAlpha(191);
	        mPaintOrbitingCircle2.setAntiAlias(true);
	        mPaintOrbitingCircle3.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle3.setAlpha(127);
	        mPaintOrbitingCircle3.setAntiAlias(true);
	        mPaintOrbitingCircle4.setColor(oribitingCircleColor);
	        mPaintOrbitingCircle4.setAlpha(64);
	        mPaintOrbitingCircle4.setAntiAlias(true);
	    }
	    
	    /**
	     * Lag shrinks linearly from offset to two thirds of it as delta grows: offset 15 at delta
	     * 0.5 gives 15 − 2.5 = 12.5 degrees behind the lead dot.
	     */
	    private float getLagFactor(float offset) {
	        return offset - (delta * ((offset) / 3));
	    }
	    
	    /**
	     * Trail offset is small near the end of the cycle: offset 15 gives (54 − 45) / 16 ≈ 0.56
	     * at delta 0.9 and (60 − 45) / 16 ≈ 0.94 at delta 1.
	     */
	    private float getTrailFactor(float offset) {
	        return ((4 * offset * delta) - 3 * offset) / 16;
	    }
	    
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	        
	        // Integer division truncates the center, so a width of 101 puts the center x at 50.
	        cXStationary = w / 2;
	        cYStationary = h / 2;
	    }
	    
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        canvas.drawCircle(cXStationary, cYStationary, rStationary, mPaintStationaryCircle);
	        canvas.drawCircle(cXStationary, cYStationary, rStationaryGF, mPaintGrowingFadingCircle);
	        // The alpha is set after this frame's fading circle is drawn, so each frame paints
	        // with the previous frame's alpha.
	        mPaintGrowingFadingCircle.setAlpha(fadingCircleAlpha);
	        drawCircle(canvas, theta, mPaintOrbitingCircle1);
	        // Each trailing dot is drawn only inside its angle window, so the dots appear one by
	        // one after the lead dot starts and disappear one by one before the cycle ends.
	        if (theta > 15 && theta < 270)
	            drawCircle(canvas, theta - movementFactor1, mPaintOrbitingCircle2);
	        if (theta > 30 && theta < 315)
	            drawCircle(canvas, theta - movementFactor2, mPaintOrbitingCircle3);
	        if (theta > 45 && theta < 350)
	            drawCircle(canvas, theta - movementFactor3, mPaintOrbitingCircle4);
	    }
	    
	    /**
	     * GONE stops the frame loop; any other visibility change restarts it.
	     */
	    @Override
	    protected void onWindowVisibilityChanged(int visibility) {
	        super.onWindowVisibilityChanged(visibility);
	        if (View.GONE == visibility) {
	            removeCallbacks(refreshViewRunnable);
	            return;
	        }
	        // Removing the pending runnable before posting a new one keeps a single loop running,
	        // so repeated visibility changes do not speed up the animation.
	        removeCallbacks(refreshViewRunnable);
	        post(refreshViewRunnable = new RefreshViewRunnable());
	    }
	    
	    /**
	     * Places a dot on the orbit at angle theta in degrees; with screen y pointing down,
	     * direction 0 puts −90 at the top and moves clockwise as theta grows. Any other direction
	     * swaps sin and cos, mirroring the path across the diagonal so it runs the other way.
	     */
	    private void drawCircle(Canvas canvas, float theta, Paint paint) {
	        float x;
	        float y;
	        double t = Math.toRadians(theta);
	        if (roationDirection == 0) {
	            x = cXStationary + orbitPathDistanceFromCenter * (float) Math.cos(t);
	            y = cYStationary + orbitPathDistanceFromCenter * (float) Math.sin(t);
	        } else {
	            x = cXStationary + orbitPathDistanceFromCenter * (float) Math.sin(t);
	            y = cYStationary + orbitPathDistanceFromCenter * (float) Math.cos(t);
	        }
	        canvas.drawCircle(x, y, rOrbiting, paint);
	    }
	    
	    private class RefreshViewRunnable implements Runnable {
	        
	        @Override
	        public void run() {
	            // Locks on the view so the animation fields change as one step.
	            synchronized (UberProgressView.this) {
	                if (currentAnimationTime >= 0) {
	                    // At 5 units per frame out of 450, delta moves by about 0.011 per frame.
	                    currentAnimationTime = currentAnimationTime + 5;
	                    delta = (currentAnimationTime / TOTAL_ANIMATION_TIME);
	                    rStationaryGF = rStationary * 4 * delta;
	                    // When delta reaches 1 the clock and growing radius reset, but this frame
	                    // still uses delta 1: theta 270, alpha 0.
	                    if (delta >= 1) {
	                        currentAnimationTime = 0;
	                        rStationaryGF = 0;
	                    }
	                    fadingCircleAlpha = MAX_FADING_CIRCLE_ALPHA - (int) (delta * 100);
	                    // Maps delta 0 to −90 degrees and delta 1 to 270, so one cycle is one full
	                    // turn starting at the top.
	                    theta = delta * 360 - 90;
	                    if (delta < TRAILING_FUNCTION_CHANGE_THRESHOLD) {
	                        movementFactor1 = getLagFactor(15);
	                        movementFactor2 = getLagFactor(30);
	                        movementFactor3 = getLagFactor(45);
	                    } else {
	                        movementFactor1 = getTrailFactor(15);
	                        movementFactor2 = getTrailFactor(30);
	                        movementFactor3 = getTrailFactor(45);
	                    }
	                    invalidate();
	                    // Reposting itself every 16 ms keeps the loop running about 60 times a
	                    // second until onWindowVisibilityChanged removes it.
	                    postDelayed(this, 16);
	                }
	            }
	        }
	    }
	}
}
