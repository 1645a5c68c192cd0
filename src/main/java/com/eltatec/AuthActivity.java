package com.eltatec;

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
    private HashMap<String, Object> auth_map = new HashMap<>();
    private boolean AUTH = false;
    private boolean REG = false;
    private HashMap<String, Object> registration_map = new HashMap<>();
    private ArrayList<HashMap<String, Object>> users = new ArrayList<>();
    private Intent int_index = new Intent();
    private SharedPreferences us;
    private SharedPreferences server;
    private SharedPreferences host;
    private SharedPreferences config;
    private Calendar calendar = Calendar.getInstance();
    private RequestNetwork.RequestListener _sql_request_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth);
        initialize(savedInstanceState);
        initializeLogic();
    }

    private void initialize(Bundle savedInstanceState) {
        this.linear1 = (LinearLayout) findViewById(R.id.linear1);
        this.main = (LinearLayout) findViewById(R.id.main);
        this.title = (TextView) findViewById(R.id.title);
        this.linear3 = (LinearLayout) findViewById(R.id.linear3);
        this.t_email = (TextView) findViewById(R.id.t_email);
        this.input_email = (EditText) findViewById(R.id.input_email);
        this.t_password = (TextView) findViewById(R.id.t_password);
        this.input_password = (EditText) findViewById(R.id.input_password);
        this.t_password2 = (TextView) findViewById(R.id.t_password2);
        this.input_password2 = (EditText) findViewById(R.id.input_password2);
        this.t_promo = (TextView) findViewById(R.id.t_promo);
        this.input_promo = (EditText) findViewById(R.id.input_promo);
        this.linear5 = (LinearLayout) findViewById(R.id.linear5);
        this.btn_auth = (LinearLayout) findViewById(R.id.btn_auth);
        this.btn_reg = (LinearLayout) findViewById(R.id.btn_reg);
        this.auth_text = (TextView) findViewById(R.id.auth_text);
        this.reg_text = (TextView) findViewById(R.id.reg_text);
        this.sql = new RequestNetwork(this);
        this.us = getSharedPreferences("us", 0);
        this.server = getSharedPreferences("server", 0);
        this.host = getSharedPreferences("host", 0);
        this.config = getSharedPreferences("config", 0);
        this.input_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
                AuthActivity.this.input_email.setHint("mailbox@box.com");
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        this.input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        this.input_password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        this.input_promo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
            }

            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                String _charSeq = _param1.toString();
                AuthActivity.this.input_promo.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
            }

            @Override
            public void afterTextChanged(Editable _param1) {
            }
        });
        this.btn_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                AuthActivity.this._UI();
                AuthActivity.this.title.setText("Войти");
                AuthActivity.this.t_password2.setVisibility(8);
                AuthActivity.this.input_password2.setVisibility(8);
                AuthActivity.this.t_promo.setVisibility(8);
                AuthActivity.this.input_promo.setVisibility(8);
                // The first tap only switches to login mode; the request is sent on the next tap
                if (AuthActivity.this.AUTH) {
                    if (!AuthActivity.this.input_email.getText().toString().equals("")) {
                        if (!AuthActivity.this.input_password.getText().toString().equals("")) {
                            AuthActivity.this.auth_map = new HashMap();
                            AuthActivity.this.auth_map.put("email", AuthActivity.this.input_email.getText().toString());
                            AuthActivity.this.auth_map.put("password", AuthActivity.this.input_password.getText().toString());
                            AuthActivity.this.auth_map.put("sft", "auth");
                            AuthActivity.this.sql.setParams(AuthActivity.this.auth_map, 0);
                            RequestNetwork requestNetwork = AuthActivity.this.sql;
                            String hostUrl = AuthActivity.this.config.getString("host", "");
                            AuthActivity authActivity = AuthActivity.this;
                            requestNetwork.startRequestNetwork("POST", hostUrl.concat("request.php"), "", authActivity._sql_request_listener);
                            AuthActivity.this.auth_map.clear();
                        } else {
                            AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, -1074534));
                            AuthActivity.this.input_password.setHint("Укажите пароль");
                        }
                    } else {
                        AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                            public GradientDrawable getIns(int radius, int color) {
                                setCornerRadius(radius);
                                setColor(color);
                                return this;
                            }
                        }.getIns(10, -1074534));
                        AuthActivity.this.input_email.setHint("Укажите электронную почту");
                        if (AuthActivity.this.input_password.getText().toString().equals("")) {
                            AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, -1074534));
                            AuthActivity.this.input_password.setHint("Укажите пароль");
                        }
                    }
                }
                AuthActivity.this.AUTH = true;
                AuthActivity.this.REG = false;
            }
        });
        this.btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                AuthActivity.this._UI();
                AuthActivity.this.title.setText("Регистрация");
                AuthActivity.this.t_password2.setVisibility(0);
                AuthActivity.this.input_password2.setVisibility(0);
                AuthActivity.this.t_promo.setVisibility(0);
                AuthActivity.this.input_promo.setVisibility(0);
                AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
                AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
                AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
                AuthActivity.this.input_promo.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int color) {
                        setCornerRadius(radius);
                        setColor(color);
                        return this;
                    }
                }.getIns(10, -2039584));
                AuthActivity.this.btn_auth.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                        setCornerRadius(radius);
                        setStroke(strokeWidth, strokeColor);
                        setColor(fillColor);
                        return this;
                    }
                }.getIns(10, 3, -14803426, -14803426));
                AuthActivity.this.btn_reg.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                        setCornerRadius(radius);
                        setStroke(strokeWidth, strokeColor);
                        setColor(fillColor);
                        return this;
                    }
                }.getIns(10, 3, -5768192, -5768192));
                AuthActivity.this.main.setElevation(10.0f);
                AuthActivity.this.title.setTextColor(-16119286);
                // The first tap only switches to registration mode; the request is sent on the next tap
                if (AuthActivity.this.REG) {
                    if (!AuthActivity.this.input_email.getText().toString().equals("")) {
                        if (!AuthActivity.this.input_password.getText().toString().equals("")) {
                            if (!AuthActivity.this.input_password2.getText().toString().equals("")) {
                                if (AuthActivity.this.input_password.getText().toString().equals(AuthActivity.this.input_password2.getText().toString())) {
                                    AuthActivity.this.calendar.setTimeInMillis(System.currentTimeMillis());
                                    AuthActivity.this.registration_map = new HashMap();
                                    AuthActivity.this.registration_map.put("email", AuthActivity.this.input_email.getText().toString());
                                    AuthActivity.this.registration_map.put("password", AuthActivity.this.input_password.getText().toString());
                                    AuthActivity.this.registration_map.put("reg_data", new SimpleDateFormat("dd.MM.yyyy").format(AuthActivity.this.calendar.getTime()));
                                    if (!AuthActivity.this.input_promo.getText().toString().equals("")) {
                                        AuthActivity.this.registration_map.put("promo", AuthActivity.this.input_promo.getText().toString());
                                    } else {
                                        AuthActivity.this.registration_map.put("promo", "NON");
                                    }
                                    AuthActivity.this.registration_map.put("sft", "reg");
                                    AuthActivity.this.sql.setParams(AuthActivity.this.registration_map, 0);
                                    RequestNetwork requestNetwork = AuthActivity.this.sql;
                                    String hostUrl = AuthActivity.this.config.getString("host", "");
                                    AuthActivity authActivity = AuthActivity.this;
                                    requestNetwork.startRequestNetwork("POST", hostUrl.concat("request.php"), "", authActivity._sql_request_listener);
                                } else {
                                    AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                                        public GradientDrawable getIns(int radius, int color) {
                                            setCornerRadius(radius);
                                            setColor(color);
                                            return this;
                                        }
                                    }.getIns(10, -1074534));
                                    AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                                        public GradientDrawable getIns(int radius, int color) {
                                            setCornerRadius(radius);
                                            setColor(color);
                                            return this;
                                        }
                                    }.getIns(10, -1074534));
                                    SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Пароли не совпадают");
                                }
                            } else {
                                AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                                    public GradientDrawable getIns(int radius, int color) {
                                        setCornerRadius(radius);
                                        setColor(color);
                                        return this;
                                    }
                                }.getIns(10, -1074534));
                                AuthActivity.this.input_password2.setHint("Укажите повторный пароль");
                            }
                        } else {
                            AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, -1074534));
                            AuthActivity.this.input_password.setHint("Укажите пароль");
                            if (AuthActivity.this.input_password2.getText().toString().equals("")) {
                                AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                                    public GradientDrawable getIns(int radius, int color) {
                                        setCornerRadius(radius);
                                        setColor(color);
                                        return this;
                                    }
                                }.getIns(10, -1074534));
                                AuthActivity.this.input_password2.setHint("Укажите повторный пароль");
                            }
                        }
                    } else {
                        AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                            public GradientDrawable getIns(int radius, int color) {
                                setCornerRadius(radius);
                                setColor(color);
                                return this;
                            }
                        }.getIns(10, -1074534));
                        AuthActivity.this.input_email.setHint("Укажите электронную почту");
                        if (AuthActivity.this.input_password.getText().toString().equals("")) {
                            AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, -1074534));
                            AuthActivity.this.input_password.setHint("Укажите пароль");
                        }
                        if (AuthActivity.this.input_password2.getText().toString().equals("")) {
                            AuthActivity.this.input_password2.setBackground(new GradientDrawable() {
                                public GradientDrawable getIns(int radius, int color) {
                                    setCornerRadius(radius);
                                    setColor(color);
                                    return this;
                                }
                            }.getIns(10, -1074534));
                            AuthActivity.this.input_password2.setHint("Укажите повторный пароль");
                        }
                    }
                }
                AuthActivity.this.REG = true;
                AuthActivity.this.AUTH = false;
            }
        });
        this._sql_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
                if (_response.equals("e5")) {
                    AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, -1074534));
                    SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "email не подходит для регистрации");
                } else if (_response.equals("pass err")) {
                    AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, -1074534));
                    SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Пароль должен содержать минимум 6 символов");
                } else if (_response.equals("lim")) {
                    AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, -1074534));
                    SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Такой email уже зарегистрирован ");
                } else if (_response.equals("[]") || _response.equals("")) {
                    AuthActivity.this.input_password.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, -1074534));
                    AuthActivity.this.input_email.setBackground(new GradientDrawable() {
                        public GradientDrawable getIns(int radius, int color) {
                            setCornerRadius(radius);
                            setColor(color);
                            return this;
                        }
                    }.getIns(10, -1074534));
                    SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Такого пользователя не существует");
                } else {
                    try {
                        AuthActivity.this.users = (ArrayList) new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>() {
                        }.getType());
                        if (!((HashMap) AuthActivity.this.users.get(0)).containsKey("error")) {
                            AuthActivity.this.int_index.setClass(AuthActivity.this.getApplicationContext(), IndexActivity.class);
                            AuthActivity authActivity = AuthActivity.this;
                            authActivity.startActivity(authActivity.int_index);
                            AuthActivity.this.us.edit().putString("id", ((HashMap) AuthActivity.this.users.get(0)).get("id").toString()).commit();
                            AuthActivity.this.us.edit().putString("email", ((HashMap) AuthActivity.this.users.get(0)).get("email").toString()).commit();
                            AuthActivity.this.us.edit().putString("password", ((HashMap) AuthActivity.this.users.get(0)).get("password").toString()).commit();
                        } else {
                            SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Ошибка авторизации");
                        }
                    } catch (Exception e) {
                        SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Ошибка ответа сервера");
                    }
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                SketchwareUtil.showMessage(AuthActivity.this.getApplicationContext(), "Ошибка соединения: ".concat(_message));
            }
        };
    }

    private void initializeLogic() {
        overridePendingTransition(0, 0);
        _UI();
        _Text_UI();
        this.t_password2.setVisibility(8);
        this.input_password2.setVisibility(8);
        this.t_promo.setVisibility(8);
        this.input_promo.setVisibility(8);
        this.AUTH = true;
        this.REG = false;
    }

    public void _UI() {
        this.main.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, -1));
        this.input_email.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, -2039584));
        this.input_password.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, -2039584));
        this.input_password2.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, -2039584));
        this.input_promo.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(10, -2039584));
        this.btn_auth.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                setCornerRadius(radius);
                setStroke(strokeWidth, strokeColor);
                setColor(fillColor);
                return this;
            }
        }.getIns(10, 3, -5768192, -5768192));
        this.btn_reg.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                setCornerRadius(radius);
                setStroke(strokeWidth, strokeColor);
                setColor(fillColor);
                return this;
            }
        }.getIns(10, 3, -14803426, -14803426));
        this.main.setElevation(10.0f);
        this.title.setTextColor(-16119286);
        this.reg_text.setTextColor(-1);
    }

    public void _Text_UI() {
        this.title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.t_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        this.input_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.t_password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        this.input_password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.t_password2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        this.input_password2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.t_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        this.input_promo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.auth_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        this.reg_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
    }
}
