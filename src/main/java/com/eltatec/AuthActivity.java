/*
 * Runs the combined login and registration screen: one form switches between a two-field login
 * mode and a four-field registration mode, checks the fields on the device, and sends them as a
 * POST to the configured host. Two flags, AUTH and REG, remember which mode is active, so that the
 * first tap on a mode button only switches the form and a second tap on the same button submits.
 * Both modes share one network listener. It turns known server reply codes into field highlights
 * and messages, or parses a JSON user list, saves the user's fields and opens IndexActivity. Order
 * matters: onCreate binds the views and listeners in initialize, then sets styling and the
 * starting login mode in initializeLogic.
 */
package com.eltatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * All state is held in instance fields and changed only from click handlers, text watchers and the
 * network listener callbacks.
 */
public class AuthActivity extends AppCompatActivity {
    private TextView auth_text;
    private LinearLayout btn_auth;
    private LinearLayout btn_reg;
    private EditText input_email;
    private EditText input_password;
    private EditText input_password2;
    private EditText input_promo;
    private LinearLayout linear1;
    private LinearLayout linear3;
    private LinearLayout linear5;
    private LinearLayout main;
    private TextView reg_text;
    private RequestNetwork sql;
    private TextView t_email;
    private TextView t_password;
    private TextView t_password2;
    private TextView t_promo;
    private TextView title;
    /**
     * Holds the login request parameters; a new map is created on every submit, so values from an
     * earlier attempt are not carried over.
     */
    private HashMap<String, Object> auth_map = new HashMap<>();
    /**
     * True while the form is in login mode. It starts true in initializeLogic, so the very first
     * tap on the login button submits at once instead of only switching modes.
     */
    private boolean AUTH = false;
    /**
     * True while the form is in registration mode; AUTH and REG are always set as opposites at the
     * end of each button click.
     */
    private boolean REG = false;
    private HashMap<String, Object> registration_map = new HashMap<>();
    /**
     * The parsed server reply for a successful request; only the first entry is read.
     */
    private ArrayList<HashMap<String, Object>> users = new ArrayList<>();
    /**
     * Reused intent whose target class is set just before navigation.
     */
    private Intent int_index = new Intent();
    /**
     * Receives the id, email and password of the logged-in user after a successful reply.
     */
    private SharedPreferences us;
    private SharedPreferences server;
    private SharedPreferences host;
    /**
     * Source of the "host" string that prefixes every request URL; server and host are opened but
     * not read here.
     */
    private SharedPreferences config;
    /**
     * Set to the current time just before it is formatted, so the date in a registration request
     * is the moment of submission.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Assigned at the end of initialize; the click handlers read this field only when tapped, by
     * which point it is already set.
     */
    private RequestNetwork.RequestListener _sql_request_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initialize runs, because every findViewById call
        // depends on it.
        setContentView(R.layout.auth);
        initialize(savedInstanceState);
        // Runs after initialize because it styles views and sets mode flags that initialize has
        // only just bound.
        initializeLogic();
    }

    private void initialize(Bundle savedInstanceState) {
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        main = (LinearLayout) findViewById(R.id.main);
        title = (TextView) findViewById(R.id.title);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        t_email = (TextView) findViewById(R.id.t_email);
        input_email = (EditText) findViewById(R.id.input_email);
        t_password = (TextView) findViewById(R.id.t_password);
        input_password = (EditText) findViewById(R.id.input_password);
        t_password2 = (TextView) findViewById(R.id.t_password2);
        input_password2 = (EditText) findViewById(R.id.input_password2);
        t_promo = (TextView) findViewById(R.id.t_promo);
        input_promo = (EditText) findViewById(R.id.input_promo);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        btn_auth = (LinearLayout) findViewById(R.id.btn_auth);
        btn_reg = (LinearLayout) findViewById(R.id.btn_reg);
        auth_text = (TextView) findViewById(R.id.auth_text);
        reg_text = (TextView) findViewById(R.id.reg_text);
        // One client is shared by login and registration; which action the server runs is chosen
        // by the "sft" parameter, not by the URL.
        sql = new RequestNetwork(this);
        // All four preference files are private to the app and are opened once, here.
        us = getSharedPreferences("us", Activity.MODE_PRIVATE);
        server = getSharedPreferences("server", Activity.MODE_PRIVATE);
        host = getSharedPreferences("host", Activity.MODE_PRIVATE);
        config = getSharedPreferences("config", Activity.MODE_PRIVATE);
        // Typing in any field clears an error highlight by restoring the neutral grey fill; this
        // watcher also puts back the example hint that an empty-field error replaced.
        input_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                // The anonymous subclass only adds a chained setter, so that a rounded, filled
                // drawable can be built and set in one expression; the same pattern is used for
                // every background in this class.
                input_email.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
                input_email.setHint("mailbox@box.com");
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        // Like the email watcher but without changing the hint, so a "password required" hint
        // stays until the next failed check replaces it.
        input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                input_password.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        // Clears the confirm-password error fill on edit; the hint is left alone.
        input_password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                input_password2.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        // Clears the promo field's fill on edit; promo is optional, so it never gets an error
        // fill.
        input_promo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                input_promo.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        // Every tap first resets all field backgrounds and the button colors through _UI, then
        // hides the confirm and promo rows, so errors from the previous check never linger.
        btn_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                _UI();
                title.setText("Войти");
                t_password2.setVisibility(View.GONE);
                input_password2.setVisibility(View.GONE);
                t_promo.setVisibility(View.GONE);
                input_promo.setVisibility(View.GONE);
                // The first tap only switches to login mode; the request is sent on the next tap
                if (AUTH) {
                    // Empty means a zero-length string; a value of only spaces passes this check
                    // and is sent as it is.
                    if (!input_email.getText().toString().equals("")) {
                        if (!input_password.getText().toString().equals("")) {
                            // The email, the password and the action code "auth" together form the
                            // whole login request.
                            auth_map = new HashMap<>();
                            auth_map.put("email", input_email.getText().toString());
                            auth_map.put("password", input_password.getText().toString());
                            auth_map.put("sft", "auth");
                            // Parameters must be set before startRequestNetwork, because the
                            // request is built from whatever the client holds when it starts.
                            sql.setParams(auth_map, 0);
                            // The stored host is joined to "request.php" with no separator added,
                            // so the stored value must end with a slash; if no host is stored, the
                            // URL is just "request.php".
                            sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
                            auth_map.clear();
                        } else {
                            input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, 0xFFEF9A9A));
                            input_password.setHint("Укажите пароль");
                        }
                    } else {
                        input_email.setBackground(new GradientDrawable() {
                            public GradientDrawable getIns(int radius, int color) {
                                setCornerRadius(radius);
                                setColor(color);
                                return this;
                            }
                        }.getIns(10, 0xFFEF9A9A));
                        input_email.setHint("Укажите электронную почту");
                        if (input_password.getText().toString().equals("")) {
                            input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, 0xFFEF9A9A));
                            input_password.setHint("Укажите пароль");
                        }
                    }
                }
                // Set after the check, not before it. Example: in registration mode AUTH is false,
                // so a tap here only switches the form and sets AUTH true; the next tap then
                // validates and sends.
                AUTH = true;
                REG = false;
            }
        });
        // Mirrors the login handler but shows all four fields and swaps the button colors, so the
        // registration button carries the highlight that _UI gives to the login button.
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                _UI();
                title.setText("Регистрация");
                t_password2.setVisibility(View.VISIBLE);
                input_password2.setVisibility(View.VISIBLE);
                t_promo.setVisibility(View.VISIBLE);
                input_promo.setVisibility(View.VISIBLE);
                // These resets repeat what _UI has just done; the button swap that follows is what
                // differs from login mode.
                input_email.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
                input_password.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
                input_password2.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
                input_promo.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, 0xFFE0E0E0));
                // The login button gets the dark fill that _UI gives the registration button, and
                // the registration button gets the bright fill below.
                btn_auth.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                        setCornerRadius(radius);
                        setStroke(strokeWidth, strokeColor);
                        setColor(fillColor);
                        return this;
                    }
                }.getIns(10, 3, 0xFF1E1E1E, 0xFF1E1E1E));
                btn_reg.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                        setCornerRadius(radius);
                        setStroke(strokeWidth, strokeColor);
                        setColor(fillColor);
                        return this;
                    }
                }.getIns(10, 3, 0xFFA7FC00, 0xFFA7FC00));
                main.setElevation(10.0f);
                title.setTextColor(0xFF0A0A0A);
                // The first tap only switches to registration mode; the request is sent on the next tap
                if (REG) {
                    if (!input_email.getText().toString().equals("")) {
                        if (!input_password.getText().toString().equals("")) {
                            // The checks are nested, so only the first failing field in the order
                            // email, password, confirm is reported, except that an empty email or
                            // password also checks the fields after it.
                            if (!input_password2.getText().toString().equals("")) {
                                // The comparison is exact and case-sensitive; on a mismatch both
                                // password fields turn red and a message is shown instead of a
                                // hint, since neither field is empty.
                                if (input_password.getText().toString().equals(input_password2.getText().toString())) {
                                    // Refreshes the shared calendar so the formatted date is today
                                    // rather than the time the activity was created.
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    registration_map = new HashMap<>();
                                    registration_map.put("email", input_email.getText().toString());
                                    registration_map.put("password", input_password.getText().toString());
                                    // Formats as two-digit day, two-digit month and four-digit
                                    // year joined by dots, using the device's default locale and
                                    // time zone.
                                    registration_map.put("reg_data", new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime()));
                                    // An empty promo field is sent as the placeholder "NON" rather
                                    // than left out, so the request always carries a promo key.
                                    if (!input_promo.getText().toString().equals("")) {
                                        registration_map.put("promo", input_promo.getText().toString());
                                    } else {
                                        registration_map.put("promo", "NON");
                                    }
                                    // The action code "reg" makes the server treat this POST as
                                    // registration; the other fields follow the login request,
                                    // plus reg_data and promo.
                                    registration_map.put("sft", "reg");
                                    sql.setParams(registration_map, 0);
                                    sql.startRequestNetwork("POST", config.getString("host", "").concat("request.php"), "", _sql_request_listener);
                                } else {
                                    input_password2.setBackground(new GradientDrawable() {
                                        public GradientDrawable getIns(int radius, int color) {
                                            setCornerRadius(radius);
                                            setColor(color);
                                            return this;
                                        }
                                    }.getIns(10, 0xFFEF9A9A));
                                    input_password.setBackground(new GradientDrawable() {
                                        public GradientDrawable getIns(int radius, int color) {
                                            setCornerRadius(radius);
                                            setColor(color);
                                            return this;
                                        }
                                    }.getIns(10, 0xFFEF9A9A));
                                    SketchwareUtil.showMessage(getApplicationContext(), "Пароли не совпадают");
                                }
                            } else {
                                input_password2.setBackground(new GradientDrawable() {
                                    public GradientDrawable getIns(int radius, int color) {
                                        setCornerRadius(radius);
                                        setColor(color);
                                        return this;
                                    }
                                }.getIns(10, 0xFFEF9A9A));
                                input_password2.setHint("Укажите повторный пароль");
                            }
                        } else {
                            input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, 0xFFEF9A9A));
                            input_password.setHint("Укажите пароль");
                            if (input_password2.getText().toString().equals("")) {
                                input_password2.setBackground(new GradientDrawable() {
                                    public GradientDrawable getIns(int radius, int color) {
                                        setCornerRadius(radius);
                                        setColor(color);
                                        return this;
                                    }
                                }.getIns(10, 0xFFEF9A9A));
                                input_password2.setHint("Укажите повторный пароль");
                            }
                        }
                    } else {
                        input_email.setBackground(new GradientDrawable() {
                            public GradientDrawable getIns(int radius, int color) {
                                setCornerRadius(radius);
                                setColor(color);
                                return this;
                            }
                        }.getIns(10, 0xFFEF9A9A));
                        input_email.setHint("Укажите электронную почту");
                        if (input_password.getText().toString().equals("")) {
                            input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, 0xFFEF9A9A));
                            input_password.setHint("Укажите пароль");
                        }
                        if (input_password2.getText().toString().equals("")) {
                            input_password2.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, 0xFFEF9A9A));
                            input_password2.setHint("Укажите повторный пароль");
                        }
                    }
                }
                // Same deferred switch as in login mode: the first tap from login mode only
                // changes the form, and the second tap submits.
                REG = true;
                AUTH = false;
            }
        });
        // One listener serves both login and registration replies and does not check which mode
        // sent the request, so each reply is read by its content alone.
        _sql_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
                // Plain-text codes are matched first and exactly, with no trimming; any reply that
                // matches none of them falls through to JSON parsing at the end.
                if (_response.equals("e5")) {
                    input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, 0xFFEF9A9A));
                    SketchwareUtil.showMessage(getApplicationContext(), "email не подходит для регистрации");
                } else if (_response.equals("pass err")) {
                    input_password.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, 0xFFEF9A9A));
                    SketchwareUtil.showMessage(getApplicationContext(), "Пароль должен содержать минимум 6 символов");
                } else if (_response.equals("lim")) {
                    input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, 0xFFEF9A9A));
                    SketchwareUtil.showMessage(getApplicationContext(), "Такой email уже зарегистрирован ");
                } else if (_response.equals("[]") || _response.equals("")) {
                    input_password.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, 0xFFEF9A9A));
                    input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, 0xFFEF9A9A));
                    SketchwareUtil.showMessage(getApplicationContext(), "Такого пользователя не существует");
                } else {
                    try {
                        // The reply must be a JSON array of objects. Any other shape, or a failure
                        // when reading fields below, throws and is handled by the catch, which
                        // shows a generic server-reply message.
                        users = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>() {
                        }.getType());
                        // A first object with an "error" key is treated as a failed login; any
                        // other first object is taken as the user record.
                        if (!users.get(0).containsKey("error")) {
                            // The next screen is started from the application context via the
                            // reused intent.
                            int_index.setClass(getApplicationContext(), IndexActivity.class);
                            startActivity(int_index);
                            // Each value is written with its own synchronous commit. A missing id,
                            // email or password key makes toString throw, and that throw is
                            // handled by the catch below.
                            us.edit().putString("id", users.get(0).get("id").toString()).commit();
                            us.edit().putString("email", users.get(0).get("email").toString()).commit();
                            us.edit().putString("password", users.get(0).get("password").toString()).commit();
                        } else {
                            SketchwareUtil.showMessage(getApplicationContext(), "Ошибка авторизации");
                        }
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
    }

    /**
     * Puts the screen into login mode: the confirm and promo rows are hidden and AUTH is set, so
     * the first login tap submits directly.
     */
    private void initializeLogic() {
        // Zero for both animations means the transition into this screen shows no enter or exit
        // animation.
        overridePendingTransition(0, 0);
        // _UI runs before _Text_UI, but the two touch different properties (backgrounds versus
        // typefaces), so their order does not matter.
        _UI();
        _Text_UI();
        t_password2.setVisibility(View.GONE);
        input_password2.setVisibility(View.GONE);
        t_promo.setVisibility(View.GONE);
        input_promo.setVisibility(View.GONE);
        AUTH = true;
        REG = false;
    }

    /**
     * Restores the neutral state for login mode: a white rounded card, grey fields, and the login
     * button with the bright fill while the registration button is dark. Both click handlers call
     * it first so earlier error fills are cleared.
     */
    public void _UI() {
        main.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, 0xFFFFFFFF));
        input_email.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, 0xFFE0E0E0));
        input_password.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, 0xFFE0E0E0));
        input_password2.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, 0xFFE0E0E0));
        input_promo.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, 0xFFE0E0E0));
        // Stroke and fill share one color, so the 3-pixel stroke blends into the fill rather than
        // drawing a visible border.
        btn_auth.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                setCornerRadius(radius);
                setStroke(strokeWidth, strokeColor);
                setColor(fillColor);
                return this;
            }
        }.getIns(10, 3, 0xFFA7FC00, 0xFFA7FC00));
        btn_reg.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                setCornerRadius(radius);
                setStroke(strokeWidth, strokeColor);
                setColor(fillColor);
                return this;
            }
        }.getIns(10, 3, 0xFF1E1E1E, 0xFF1E1E1E));
        main.setElevation(10.0f);
        title.setTextColor(0xFF0A0A0A);
        // White label text matches the dark fill given to the registration button just above;
        // auth_text is not recolored here.
        reg_text.setTextColor(0xFFFFFFFF);
    }

    /**
     * Field labels use the regular font asset, while the title, the input text and both button
     * labels use the bold asset; each line loads the asset through its own createFromAsset call.
     */
    public void _Text_UI() {
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        t_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        input_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        t_password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        input_password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        t_password2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        input_password2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        t_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        input_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        auth_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        reg_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
    }
}
