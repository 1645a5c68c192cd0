/*
 * Main screen of the app: it shows the account balance, opens the wallet, payment, bonus and
 * transfer screens, and opens four game screens. Each onResume posts the stored email and password
 * to the configured host, then repeats this every 60 seconds until onPause. The server's JSON
 * reply is checked against the stored user id, and the rubles and kopecks are formatted into
 * BALANCE and the balance text view. A side menu is built by code on the first tap of a menu
 * button: the inflated layout is moved into a DrawerLayout that then becomes the content view.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.eltatec.dialogs.SweetQuestionDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves the whole lifetime of the activity. onPause cancels only the task, and
	 * onDestroy cancels the Timer itself, after which nothing can be scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear8;
	private LinearLayout linear1;
	private LinearLayout header;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout lm0;
	private LinearLayout linear9;
	private LinearLayout lb1;
	private LinearLayout linear10;
	private LinearLayout lb2;
	private LinearLayout body;
	private ScrollView vscroll1;
	private LinearLayout linear23;
	private LinearLayout linearFlexGames;
	private LinearLayout linear61;
	private LinearLayout bDice;
	private LinearLayout lDice;
	private LinearLayout linear65;
	private LinearLayout bMines;
	private LinearLayout lMines;
	private LinearLayout linear73;
	private LinearLayout bBubbles;
	private LinearLayout lBubbles;
	private LinearLayout linear75;
	private LinearLayout bHotline;
	private LinearLayout lHotline;
	
	private TextView tb1;
	private TextView tb1b1;
	private TextView tb2;
	private TextView tb3;
	private TextView tb4;
	private TextView tb5;
	private TextView tn1;
	private TextView tn2;
	private TextView bpdice;
	private TextView bpmines;
	private TextView bpbubbles;
	private TextView bphotline;
	private TextView textview44;
	private TextView textview40;
	private TextView textview39;
	private TextView textview45;
	private TextView textview41;
	private TextView textview42;
	private TextView textview46;
	private TextView textview48;
	private TextView textview49;
	private TextView textview50;
	private TextView textview52;
	private TextView textview53;
	
	private SharedPreferences us;
	private SharedPreferences config;
	private SharedPreferences view;
	private RequestNetwork sql;
	private Intent i_welcome = new Intent();
	private Intent i_payment = new Intent();
	private Intent i_wallet = new Intent();
	private Intent i_profile = new Intent();
	private Intent i_regpromo = new Intent();
	private Intent i_partners = new Intent();
	private Intent i_bonus = new Intent();
	private Intent i_vaucher = new Intent();
	private Intent i_adm = new Intent();
	private Intent i_dice = new Intent();
	private Intent i_mines = new Intent();
	private Intent i_bubbles = new Intent();
	private Intent i_hotline = new Intent();
	private Intent i_transfer = new Intent();
	private Intent i_witdraw = new Intent();
	private Intent i_close = new Intent();
	
	/**
	 * A fresh task is assigned on every onResume, because a TimerTask that has been cancelled
	 * cannot be scheduled again. onPause cancels whichever task is current.
	 */
	private TimerTask time_create_con;
	
	/**
	 * When false, the balance view shows a masked value instead of BALANCE. Both the tap handler
	 * on tb2 and _BH_1 read this flag.
	 */
	private boolean show_balance = true;
	/**
	 * Taken from the "rub" and "kop" fields of the server reply. _BH_1 moves whole hundreds of
	 * kopecks into rubles before formatting.
	 */
	private double rubles = 0;
	private double kopecks = 0;
	private double Wager_s = 0;
	private double Wager_m = 0;
	private double Wager = 0;
	private double adm = 0;
	
	/**
	 * Formatted balance without the currency sign, such as "1 236.50". The tb2 toggle reuses it,
	 * so a toggle before the first reply shows an empty amount.
	 */
	private String BALANCE = "";
	/**
	 * Set to 0 when a request is sent and set to 1 once _BH_1 has rendered a balance from a reply.
	 */
	private int BH_ACTIVED = 0;
	/**
	 * Rows parsed from the server reply. Only the first row is read, as the current user.
	 */
	private ArrayList<HashMap<String, Object>> info = new ArrayList<>();
	private HashMap<String, Object> sqlusql = new HashMap<>();
	private RequestNetwork.RequestListener _sqlusql_request_listener;
	/**
	 * Null until the first _openDrawer call builds it. onBackPressed relies on that null to skip
	 * the drawer check.
	 */
	private DrawerLayout mDrawer;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The layout must be set before initialize looks up views, and initialize must run before
		// initializeLogic, because _UI and _Font_TTF use the looked-up views.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.index);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		header = (LinearLayout) findViewById(R.id.header);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		lm0 = (LinearLayout) findViewById(R.id.lm0);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		lb1 = (LinearLayout) findViewById(R.id.lb1);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		lb2 = (LinearLayout) findViewById(R.id.lb2);
		body = (LinearLayout) findViewById(R.id.body);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear23 = (LinearLayout) findViewById(R.id.linear23);
		linearFlexGames = (LinearLayout) findViewById(R.id.linearFlexGames);
		linear61 = (LinearLayout) findViewById(R.id.linear61);
		bDice = (LinearLayout) findViewById(R.id.bDice);
		lDice = (LinearLayout) findViewById(R.id.lDice);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		bMines = (LinearLayout) findViewById(R.id.bMines);
		lMines = (LinearLayout) findViewById(R.id.lMines);
		linear73 = (LinearLayout) findViewById(R.id.linear73);
		bBubbles = (LinearLayout) findViewById(R.id.bBubbles);
		lBubbles = (LinearLayout) findViewById(R.id.lBubbles);
		linear75 = (LinearLayout) findViewById(R.id.linear75);
		bHotline = (LinearLayout) findViewById(R.id.bHotline);
		lHotline = (LinearLayout) findViewById(R.id.lHotline);
		tb1 = (TextView) findViewById(R.id.tb1);
		tb1b1 = (TextView) findViewById(R.id.tb1b1);
		tb2 = (TextView) findViewById(R.id.tb2);
		tb3 = (TextView) findViewById(R.id.tb3);
		tb4 = (TextView) findViewById(R.id.tb4);
		tb5 = (TextView) findViewById(R.id.tb5);
		tn1 = (TextView) findViewById(R.id.tn1);
		tn2 = (TextView) findViewById(R.id.tn2);
		bpdice = (TextView) findViewById(R.id.bpdice);
		bpmines = (TextView) findViewById(R.id.bpmines);
		bpbubbles = (TextView) findViewById(R.id.bpbubbles);
		bphotline = (TextView) findViewById(R.id.bphotline);
		textview44 = (TextView) findViewById(R.id.textview44);
		textview40 = (TextView) findViewById(R.id.textview40);
		textview39 = (TextView) findViewById(R.id.textview39);
		textview45 = (TextView) findViewById(R.id.textview45);
		textview41 = (TextView) findViewById(R.id.textview41);
		textview42 = (TextView) findViewById(R.id.textview42);
		textview46 = (TextView) findViewById(R.id.textview46);
		textview48 = (TextView) findViewById(R.id.textview48);
		textview49 = (TextView) findViewById(R.id.textview49);
		textview50 = (TextView) findViewById(R.id.textview50);
		textview52 = (TextView) findViewById(R.id.textview52);
		textview53 = (TextView) findViewById(R.id.textview53);
		// The "us" store holds the user's id, email, password and upromo. The "config" store
		// supplies the request host.
		us = getSharedPreferences("us", Activity.MODE_PRIVATE);
		config = getSharedPreferences("config", Activity.MODE_PRIVATE);
		view = getSharedPreferences("view", Activity.MODE_PRIVATE);
		sql = new RequestNetwork(this);
		i_welcome.setClass(getApplicationContext(), WelcomeActivity.class);
		i_payment.setClass(getApplicationContext(), PaymentActivity.class);
		i_wallet.setClass(getApplicationContext(), WalletActivity.class);
		i_profile.setClass(getApplicationContext(), ProfileActivity.class);
		i_regpromo.setClass(getApplicationContext(), RegpromoActivity.class);
		i_partners.setClass(getApplicationContext(), PartnerDashbordActivity.class);
		i_bonus.setClass(getApplicationContext(), BonusActivity.class);
		i_vaucher.setClass(getApplicationContext(), VaucherActivity.class);
		i_adm.setClass(getApplicationContext(), AdmPanelActivity.class);
		i_dice.setClass(getApplicationContext(), DiceActivity.class);
		i_mines.setClass(getApplicationContext(), MinesActivity.class);
		i_bubbles.setClass(getApplicationContext(), BubblesActivity.class);
		i_hotline.setClass(getApplicationContext(), HotlineActivity.class);
		i_transfer.setClass(getApplicationContext(), TransferActivity.class);
		i_witdraw.setClass(getApplicationContext(), WitdrawActivity.class);
		i_close.setClass(getApplicationContext(), CloseApkActivity.class);
		
		// Both linear5 and lb1 open the side menu. The first tap also builds it.
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openDrawer();
			}
		});
		
		tb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only the text is redrawn here. The next server reply redraws it again through
				// _BH_1 using the same flag.
				show_balance = !show_balance;
				tb2.setText(show_balance ? BALANCE + " ₽" : "••• ₽");
			}
		});
		
		tb3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_payment);
			}
		});
		
		lb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openDrawer();
			}
		});
		
		tn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_bonus);
			}
		});
		
		lb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_witdraw);
			}
		});
		
		tn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(i_transfer);
			}
		});
		
		// The card and its badge both launch the same game. _openGame also finishes this screen,
		// so coming back from a game creates it anew.
		bDice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_dice);
			}
		});
		
		bpdice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_dice);
			}
		});
		
		bMines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_mines);
			}
		});
		
		bpmines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_mines);
			}
		});
		
		bBubbles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_bubbles);
			}
		});
		
		bpbubbles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_bubbles);
			}
		});
		
		bHotline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_hotline);
			}
		});
		
		bphotline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openGame(i_hotline);
			}
		});
		
		// Handles every balance poll. An empty result, a mismatched id or an empty row list sends
		// the user to the welcome screen and closes this one, while a malformed reply only shows a
		// message.
		_sqlusql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// All whitespace is removed from the whole body, including any inside JSON string
				// values, before the empty checks and before parsing.
				_param2 = _param2.replaceAll("\\s+", "");
				// With whitespace removed, a body of "[ ]" or only newlines also counts as having
				// no user.
				if (_param2.equals("[]") || _param2.equals("")) {
					startActivity(i_welcome);
					finish();
				}
				else {
					try {
						// The reply is parsed as a list of string-keyed maps. Gson yields numbers
						// as Double, which is why every field below goes through toString and
						// parseDouble.
						info = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());if (info.size() == 0) {
							startActivity(i_welcome);
							finish();
						}
						else {
							// The first row must carry the same id as the stored one. A missing
							// "id" key throws, and the catch below handles it.
							final HashMap<String, Object> user = info.get(0);if (user.get("id").toString().equals(us.getString("id", ""))) {
								// The balance is applied and drawn before "upromo" and the wager
								// fields are read. If one of those later keys is missing, the
								// balance on screen is already updated when the catch runs.
								rubles = Double.parseDouble(user.get("rub").toString());
								kopecks = Double.parseDouble(user.get("kop").toString());
								_BH_1();
								// commit writes synchronously, so the Partners drawer item sees
								// the new upromo value at once.
								us.edit().putString("upromo", user.get("upromo").toString()).commit();
								Wager_s = Double.parseDouble(user.get("wager_s").toString());
								Wager_m = Double.parseDouble(user.get("wager_m").toString());
								Wager = Double.parseDouble(user.get("wager").toString());
								adm = Double.parseDouble(user.get("adm").toString());
							}
							else {
								startActivity(i_welcome);
								finish();
							}
						}
					} catch(Exception e) {
						// Any parse or field failure shows a short message and leaves the user on
						// this screen. The next poll tries again.
						SketchwareUtil.showMessage(getApplicationContext(), "Ошибка ответа сервера");
					}
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// The connection error text from the request layer is appended to the message
				// shown to the user.
				SketchwareUtil.showMessage(getApplicationContext(), "Ошибка соединения: ".concat(_message));
			}
		};
	}
	
	private void initializeLogic() {
		// Zero animations suppress the transition into this screen.
		overridePendingTransition(0, 0);
		_UI();
		_Font_TTF();
		_StartView();
	}
	
	/**
	 * Used by every game button. Finishing here removes this screen from the back stack, and its
	 * timers stop through onPause and onDestroy.
	 */
	private void _openGame(final Intent _in) {
		startActivity(_in);
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A request is sent right away on each resume, then the scheduled task repeats it.
		BH_ACTIVED = 0;
		_Internet_connect();
		// TimerTask runs on the Timer's background thread, so the request is posted back to the UI
		// thread, where the listener also updates views.
		time_create_con = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_Internet_connect();
					}
				});
			}
		};
		// The first delay equals the period, 60000 ms, because an immediate request has just been
		// sent above.
		_timer.scheduleAtFixedRate(time_create_con, 60000, 60000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled, and the Timer thread stays alive for the next onResume.
		if (time_create_con != null) time_create_con.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// The first back press closes an open drawer. Otherwise a confirm dialog appears, and its
		// positive choice opens the close screen and finishes this one.
		if (mDrawer != null && mDrawer.isDrawerOpen(Gravity.START)) {
			mDrawer.closeDrawer(Gravity.START);
		} else {
			SweetQuestionDialog.show(this,
					"Точно хотите выйти?",
					"Вы покидаете приложение",
					"Выйти", "Остаться",
					new SweetQuestionDialog.OnDecisionListener() {

				@Override
				public void onPositive() {
					startActivity(i_close);
					finish();
				}

				@Override
				public void onNegative() {
					// Do nothing
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The Timer is cancelled for good here, because no onResume follows onDestroy.
		_timer.cancel();
	}
	
	/**
	 * Builds the drawer only once, since mDrawer is null only before the first call. Every call
	 * then opens it from the start edge.
	 */
	private void _openDrawer() {

	    if (mDrawer == null) {

	        // The root of the inflated layout is detached from its parent and reused as the
	        // drawer's main content. Field references found in initialize keep pointing at the
	        // same views, so their listeners still work.
	        View mainView = findViewById(R.id.linear8);

	        ViewGroup parent = (ViewGroup) mainView.getParent();
	        if (parent != null) parent.removeView(mainView);

	        mDrawer = new DrawerLayout(this);

	        // ===== Боковое меню =====
	        LinearLayout menuRoot = new LinearLayout(this);
	        menuRoot.setOrientation(LinearLayout.VERTICAL);
	        menuRoot.setBackgroundColor(Color.parseColor("#EEEEEE"));

	        ScrollView scroll = new ScrollView(this);

	        LinearLayout menuContent = new LinearLayout(this);
	        menuContent.setOrientation(LinearLayout.VERTICAL);
	        // Density is truncated to an int, so on a 2.625 density screen dp is 2 and 7*dp gives
	        // 14 px.
	        int dp = (int)getResources().getDisplayMetrics().density;
	        menuContent.setPadding(7*dp, 7*dp, 7*dp, 12*dp);

	        scroll.addView(menuContent);

	        menuRoot.addView(scroll, new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT));

	        // ===== Заголовок =====
	        LinearLayout drawerHeader = new LinearLayout(this);
	        drawerHeader.setOrientation(LinearLayout.HORIZONTAL);
	        drawerHeader.setGravity(Gravity.CENTER_VERTICAL);
	        drawerHeader.setPadding(6*dp, 5*dp, 6*dp, 5*dp);

	        TextView title = new TextView(this);
	        title.setText("FLEX BET");
	        title.setTextSize(24);
	        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	        title.setTextColor(Color.parseColor("#000000"));
	        drawerHeader.addView(title);

	        TextView email = new TextView(this);
	        email.setText(us.getString("email", ""));
	        email.setTextSize(12);
	        email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	        email.setTextColor(Color.parseColor("#777777"));

	        drawerHeader.addView(email, new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT));

	        menuContent.addView(drawerHeader);

	        // ===== Кнопки =====
	        _drawerItem(menuContent, R.drawable.ic_payment, "Кошелёк", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_wallet);
	                finish();
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_person, "Профиль", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_profile);
	                finish();
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_discount, "Бонусы и промокоды", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_bonus);
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_trophy, "Партнёрам", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                // A stored upromo of "NONE" opens the promo registration screen, and any other
	                // value, including an empty one, opens the partner dashboard.
	                startActivity(us.getString("upromo", "").equals("NONE") ? i_regpromo : i_partners);
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_description, "Ваучер", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_vaucher);
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_code, "Админ-панель", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_adm);
	                finish();
	            }
	        });

	        _drawerItem(menuContent, R.drawable.ic_delete, "Выйти", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mDrawer.closeDrawer(Gravity.START);
	                startActivity(i_close);
	                finish();
	            }
	        });

	        // ===== Добавление в drawer =====
	        mDrawer.addView(mainView, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT));

	        // The menu takes 82% of the screen width. For example, 1080 px wide gives 885 px,
	        // since 885.6 is truncated.
	        int drawerW = (int)(getResources().getDisplayMetrics().widthPixels * 0.82);
	        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(drawerW, DrawerLayout.LayoutParams.MATCH_PARENT);
	        drawerParams.gravity = Gravity.START;

	        mDrawer.setScrimColor(Color.argb(120, 0,0,0));
	        mDrawer.addView(menuRoot, drawerParams);

	        // Replacing the content view with the DrawerLayout is what makes the reparented main
	        // view visible again.
	        setContentView(mDrawer);
	    }

	    mDrawer.openDrawer(Gravity.START);
	}
	
	// ================== Задизайненный пункт меню ==================
	private void _drawerItem(LinearLayout parent, int iconRes, String text, View.OnClickListener click) {

	    // Same truncated density factor as in _openDrawer, used for padding, margins and icon
	    // sizes.
	    int dp = (int)getResources().getDisplayMetrics().density;

	    LinearLayout item = new LinearLayout(this);
	    item.setOrientation(LinearLayout.HORIZONTAL);
	    item.setGravity(Gravity.CENTER_VERTICAL);
	    item.setClickable(true);
	    item.setFocusable(true);
	    item.setPadding(4*dp, 8*dp, 4*dp, 8*dp);

	    // An anonymous subclass is used so the radius and color can be set inline and the drawable
	    // returned in one expression. The 30 px radius is not scaled by dp.
	    GradientDrawable card = new GradientDrawable() {
	        public GradientDrawable getIns(int radius, int bg){
	            setCornerRadius(radius); setColor(bg); return this;
	        }
	    }.getIns(30, Color.WHITE);

	    item.setBackground(card);

	    LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    pars.bottomMargin = 8*dp;
	    item.setLayoutParams(pars);

	    // ==== Иконка ====
	    LinearLayout box = new LinearLayout(this);
	    box.setGravity(Gravity.CENTER);
	    GradientDrawable iconBg = new GradientDrawable() {
	        public GradientDrawable getIns(int r, int c){
	            setCornerRadius(r); setColor(c); return this;
	        }
	    }.getIns(16, 0xFFE0E0E0);
	    box.setBackground(iconBg);

	    ImageView icon = new ImageView(this);
	    icon.setImageResource(iconRes);
	    icon.setLayoutParams(new LinearLayout.LayoutParams(26*dp, 26*dp));

	    box.addView(icon);

	    LinearLayout.LayoutParams boxPars = new LinearLayout.LayoutParams(50*dp, 50*dp);
	    boxPars.setMargins(0,0,12*dp,0);
	    box.setLayoutParams(boxPars);

	    item.addView(box);

	    // ==== Текст ====
	    TextView txt = new TextView(this);
	    txt.setText(text);
	    txt.setTextSize(16);
	    txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	    txt.setTextColor(Color.parseColor("#1E1E1E"));
	    // The weight of 1 with zero width lets the label fill the space between the icon box and
	    // the arrow.
	    item.addView(txt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

	    // ==== Стрелка ====
	    ImageView arrow = new ImageView(this);
	    arrow.setImageResource(R.drawable.icon_keyboard_arrow_right_round);
	    item.addView(arrow, new LinearLayout.LayoutParams(22*dp, 22*dp));

	    // ==== Нажатие ====
	    item.setOnClickListener(click);

	    parent.addView(item);
	}
	
	public void _UI () {
		// Gives body rounded top corners of 50 px and square bottom corners. Both gradient colors
		// are the same, so the fill is flat, and the stroke width is 0.
		_RadiusGradient4(body, "#EEEEEE", "#EEEEEE", 50, 50, 0, 0, 0, "#FFFFFF");
		// Each badge and card gets a rounded fill with a 30 px corner radius, using the same
		// inline drawable pattern as _drawerItem.
		lm0.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		lb1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		lb2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		tb3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFFFFFFF));
		tn1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		tn2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff0000ff));
		bDice.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFE0E0E0));
		bMines.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFE0E0E0));
		bBubbles.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFE0E0E0));
		bHotline.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFE0E0E0));
		bpdice.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		bpmines.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		bpbubbles.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
		bphotline.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));
	}
	
	
	public void _Font_TTF () {
		// Each call loads the typeface from the assets again. The bold file is paired with the
		// BOLD style and the normal file with the NORMAL style.
		tb1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb1b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tb5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		bpdice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		bpmines.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		bpbubbles.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		bphotline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		tn1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		tn2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview44.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview40.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview39.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview45.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview41.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview42.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview46.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview48.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview49.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview50.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview52.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview53.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
	
	
	public void _StartView () {
		// Resets the balance to visible each time the screen is created.
		show_balance = true;
	}
	
	
	/**
	 * Builds a new parameter map with the "sft" marker and the stored credentials, then posts it.
	 * Missing credentials are sent as empty strings.
	 */
	public void _Internet_connect () {
		BH_ACTIVED = 0;
		sqlusql = new HashMap<>();
		sqlusql.put("sft", "loader");
		sqlusql.put("email", us.getString("email", ""));
		sqlusql.put("password", us.getString("password", ""));
		sql.setParams(sqlusql, 0);
		// The stored host is joined to "request.php" with no separator added, so the stored value
		// must supply any trailing slash.
		sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sqlusql_request_listener);
		
		sqlusql.clear();
	}
	
	
	public void _BH_1() {
		// Moves whole hundreds of kopecks into rubles. For rubles 1234 and kopecks 250, rubles
		// becomes 1236 and kopecks 50. A value of exactly 99 is left as it is.
		if (kopecks > 99) {
			rubles += (long)(kopecks / 100);
			kopecks = kopecks % 100;
		}
		
		long rubWhole = (long)rubles;
		long kopWhole = (long)kopecks;
		// String.format groups digits using the default locale, so replacing "," with a space only
		// changes output in locales whose separator is a comma. For example, 1236 becomes "1,236"
		// and then "1 236".
		String rubStr = String.format("%,d", rubWhole).replace(",", " ");
		// Pads single digits, so 5 kopecks prints as "05" and the result reads "1 236.05".
		// Fractional kopecks are truncated here by the long cast.
		String kopStr = (kopWhole < 10 ? "0" : "") + String.valueOf(kopWhole);
		
		BALANCE = rubStr + "." + kopStr;
		tb2.setText(show_balance ? BALANCE + " ₽" : "••• ₽");
		// Marks that a reply has been rendered since the last request reset the flag.
		BH_ACTIVED = 1;
	}
	
	
	/**
	 * Builds a two-color top-to-bottom gradient with a separate radius for each corner and a
	 * stroke. The colors must be strings that Color.parseColor accepts, or it throws.
	 */
	public void _RadiusGradient4 (final View _view, final String _c1, final String _c2, final double _tl, final double _tr, final double _br, final double _bl, final double _stroke, final String _strokeColor) {
		int[] colors = {Color.parseColor(_c1), Color.parseColor(_c2)};
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// GradientDrawable takes radii as x,y pairs in the order top-left, top-right,
		// bottom-right, bottom-left, so each value is repeated to make round corners.
		gd.setCornerRadii(new float[]{(int)_tl, (int)_tl, (int)_tr, (int)_tr, (int)_br, (int)_br, (int)_bl, (int)_bl});
		gd.setStroke((int)_stroke, Color.parseColor(_strokeColor));
		_view.setBackground(gd);
	}
	
	
	/**
	 * Sets a rounded, stroked fill as the content of a RippleDrawable, with the pressed color as
	 * the ripple color and no mask.
	 */
	public void _rippleRoundStroke (final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		// Any '#' is removed and one is added back, so the stroke color works whether or not it is
		// passed with a leading '#'.
		GG.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		
		// A single empty state set matches every state, so the ripple always uses the pressed
		// color.
		android.content.res.ColorStateList clr = new android.content.res.ColorStateList(new int[][] { new int[0] }, new int[] { Color.parseColor(_pressed) });
		RippleDrawable RE = new RippleDrawable(clr, GG, null);
		_view.setBackground(RE);
	}
	
}
