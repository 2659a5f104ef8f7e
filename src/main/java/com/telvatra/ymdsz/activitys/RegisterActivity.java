/*
 * Registers an account for an email address passed in by the caller. The email is prefilled and
 * locked, and the user enters a user name, a password and a confirmation. The right-hand icons on
 * the fields either clear the user name or toggle whether a password is shown, and two flags track
 * the current visibility. On submit, registerData runs its checks in a fixed order and toasts only
 * the first one that fails. Only when every check passes does goRegister post the form. Requests
 * are tagged with TAG and cancelled in destroy.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.views.widgets.XEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BaseTopBarImp {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private BaseTopBar registerTopBar;
    private XEditText register_username, register_email, password_edit, repassword_edit, identity_edit, phone_edit;
    private Button register_button;
    private CheckBox register_checkbox;
    /**
     * Each flag holds the current visibility of its field, and each icon click flips it.
     */
    private boolean isShowPassword = false, isReShowPassword = false;
    /**
     * email comes from the intent and never changes. username and password are captured by
     * registerData and read by goRegister when it builds the request.
     */
    private String email, username, password;
    private TextView back_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_register, null);
        setContentView(view);
        email = getIntent().getStringExtra("email");
        // 初始化View
        registerTopBar = (BaseTopBar) findViewById(R.id.action_bar);
        registerTopBar.setBaseTopBarImp(this);
        register_username = (XEditText) getView(view, R.id.username_edit);
        register_email = (XEditText) getView(view, R.id.email_edit);
        // The field is made non-focusable and disabled so that the prefilled email cannot be
        // edited.
        register_email.setFocusable(false);
        register_email.setEnabled(false);
        register_email.setText(email); // 预填充邮箱
        password_edit = (XEditText) getView(view, R.id.password_edit);
        repassword_edit = (XEditText) getView(view, R.id.repassword_edit);
        register_button = (Button) getView(view, R.id.register_button);
        register_checkbox = (CheckBox) getView(view, R.id.register_checkbox);
        back_text = (TextView) getView(view, R.id.back_text);
        initEvent();
    }

    @Override
    protected void loadData() {

    }

    private void initEvent() {
        register_button.setOnClickListener(this);
        back_text.setOnClickListener(this);
        // When the password is shown, a click restores text plus the password variation, which
        // masks it. Otherwise it switches to the visible-password variation.
        password_edit.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (isShowPassword) {
                    password_edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置密码不可见
                } else {
                    password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 密码可见
                }
                isShowPassword = !isShowPassword;
            }
        });
        // Clicking the user name's right-hand icon clears the field.
        register_username.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                register_username.setText("");
            }
        });

        repassword_edit.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (isReShowPassword) {
                    repassword_edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置密码不可见
                } else {
                    repassword_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 密码可见
                }
                isReShowPassword = !isReShowPassword;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                killActivity(this);
                break;
            case R.id.register_button:
                registerData();
                break;
        }
    }

    /**
     * Checks run in this order: email format, user name pattern, user name length 6 to 26,
     * password length 6 to 16, then no Chinese characters, then a matching confirmation. For
     * example, a five-character user name that passes isUsername still stops at the length check.
     * Password "12345" stops at the password length check.
     */
    private void registerData() {

        password = password_edit.getText().toString();
        username = register_username.getText().toString();
if (!StringUtils.isEmail(email)) {
    ToastUtil.showErrorToast(this,getString(R.string.register_email_right));
            } else if (!StringUtils.isUsername(username)) {
    ToastUtil.showErrorToast(this,getString(R.string.register_username_right));
            } else if (username.length() < 6 || username.length() > 26) {
    ToastUtil.showErrorToast(this,getString(R.string.register_username_limit));
            } else if (password.length() < 6 || password.length() > 16) {
    ToastUtil.showErrorToast(this,getString(R.string.login_password_require));
            } else {
            if (StringUtils.isEmpty(password)) {
        ToastUtil.showErrorToast(this,getString(R.string.forget_password_hint));
            } else if (StringUtils.isChineseChar(password)) {
        ToastUtil.showErrorToast(this,getString(R.string.forget_password_chinese));
            } else if (!password.equals(repassword_edit.getText()
                .toString())) {
        ToastUtil.showErrorToast(this,getString(R.string.forget_repassword_hint));
            } else {
        // The label shows progress while the request runs, and both response callbacks set it back
        // to "注册".
        register_button.setText("注册中...");
        goRegister();
            }
            }
    }

    private void goRegister() {
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, getString(R.string.info_nonet));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userName", username);
            map.put("passWord", password);
            map.put("email", email);
            // The platform id comes from the application's current platform object.
            map.put("platformId", app.getPlatformVO().getId());
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/user/register", map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                register_button.setText("注册");
                                JSONObject json = new JSONObject(response);
                                String code = json.getString("status");
                                String message = json.getString("message");
                                // A status of "200" closes the screen and shows the server message
                                // as a success toast. Any other status shows the message as an
                                // error and leaves the form open for correction.
                                if (code.equals("200")) {
                                    killActivity(RegisterActivity.this);
                                    ToastUtil.showHookToast(RegisterActivity.this, message);
                                } else {
                                    ToastUtil.showErrorToast(RegisterActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            register_button.setText("注册");
                            ToastUtil.showErrorToast(RegisterActivity.this,
                                    getString(R.string.info_net_error));
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The screen slides out toward the bottom with no enter animation.
        overridePendingTransition(0, R.anim.slide_bottom_out); // 第一个参数是启动动画
    }

    @Override
    public void left() {

    }

    @Override
    public void right() {
        killActivity(this);
    }


    @Override
    public void destroy() {
        // Cancels pending requests tagged with TAG so that no callback runs after the activity is
        // torn down.
        app.appVolley.cancelAll(TAG);

    }
}
