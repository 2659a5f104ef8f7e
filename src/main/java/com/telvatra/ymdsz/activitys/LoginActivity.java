/*
 * Runs the login screen: it checks the typed account and password, posts them to the login
 * endpoint, and on success fetches the profile with the returned token before closing. The chain
 * is onClick, then goCheckLogin, then goLogin; on a "200" reply, goLogin's callback starts
 * initUser and sendDeviceToken, which run as two independent async requests. setHasClickView
 * disables every input while a request is pending, and each failure path re-enables them. The
 * "remember" and "account" app properties are written here and read back in onStart to refill the
 * phone field. Two text watchers strip spaces from the account field, cap its length, and restyle
 * the login button.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.UserModel;
import com.telvatra.ymdsz.views.widgets.XEditText;
import com.greendao.UserVO;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseTopBarImp {
    /**
     * Used both as the log tag and as the Volley tag for every POST below, so destroy can cancel
     * them as a group.
     */
    private static final String    TAG                = LoginActivity.class.getSimpleName();
    private              AutoRelativeLayout login_layout;
    /**
     * 密码是否可见
     */
    private              boolean   isShowPassword     = false;
    private              ImageView login_logo;//logo
    private              AutoFrameLayout       loginrootview;
    private              CheckBox   checkBox;//记住密码
    private              Button     login_but;//登录按钮
    private              XEditText  login_phone;//手机号
    private              XEditText  login_password;//密码
    private              TextView   register_text;//注册
    private              TextView   forget_text;//忘记密码
    private              BaseTopBar base_topbar;
    private Bundle bundle;
    private static final int    MSG_LOGIN    = 0;
    private static final int    LAUNCH_IMG_DELAYED   = 1000;
    private ImageView welcome_image;
    /**
     * Captured in goCheckLogin and read later by goLogin and by its response callback.
     */
    private String account, password;
    private int keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_login, null);
        setContentView(view);
        //初始化控件
        base_topbar = (BaseTopBar) getView(view, R.id.base_topbar);
        base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        checkBox = (CheckBox) getView(view, R.id.checkBox);
        login_phone = (XEditText) getView(view, R.id.login_phone);
        login_password = (XEditText) getView(view, R.id.login_password);
        login_but = (Button) getView(view, R.id.login_but);
        register_text = (TextView) getView(view, R.id.register_text);
        forget_text = (TextView) getView(view, R.id.forget_text);
        loginrootview = (AutoFrameLayout) getView(view, R.id.loginrootview);

        // Both watchers are attached before any text is set, so the onStart refill also passes
        // through EditChangedListener.
        login_phone.addTextChangedListener(new EditChangedListener());
        login_password.addTextChangedListener( new PwdEditTextChage());
        initView();
        initEvent();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // The platform id is compared as a string; id "20" hides both the forgot-password and
        // register links.
        if ("20".equals(app.getPlatformVO().getId())){ //隐藏忘记密码
            forget_text.setVisibility(View.GONE);
            register_text.setVisibility(View.GONE);
        }else {
            forget_text.setVisibility(View.VISIBLE);
            register_text.setVisibility(View.VISIBLE);
        }
        // Runs after the first branch, so for id "23" register stays hidden even though the else
        // branch above showed it.
        if ("23".equals(app.getPlatformVO().getId())){ //隐藏注册
            register_text.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        login_password.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // isShowPassword holds the current state: when false the field is masked, so a tap
                // switches it to the visible variation, and the flag is flipped afterwards.
                if (isShowPassword)
                    login_password.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    login_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPassword = !isShowPassword;
            }
        });

        login_phone.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // The phone field's right drawable acts as a clear button.
                login_phone.setText("");
            }
        });

        login_but.setOnClickListener(this);
        register_text.setOnClickListener(this);
        forget_text.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stored as the strings "1" and "0"; onStart only checks for "1".
                    app.setProperty("remember", "1");
                } else {
                    app.setProperty("remember", "0");
                }
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The null check comes first so equals is never called on a missing property. This runs on
        // every start, so when remember is "1" it replaces whatever is in the field with the last
        // account saved after a successful login.
        if(app.getProperty("remember") != null && app.getProperty("remember").equals("1")) {
            login_phone.setText(app.getProperty("account"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_but:
                // The label changes before validation, so every branch that stops short of a
                // request must restore it.
                login_but.setText("登录中...");
                goCheckLogin();
                break;
            case R.id.register_text:
                // Register and forgot-password both open CheckCodeActivity; the "type" extra
                // carries the simple name of the activity that flow is for.
                bundle = new Bundle();
                bundle.putString("type", RegisterActivity.class.getSimpleName());
                openActivity(CheckCodeActivity.class,bundle);
                break;
            case R.id.forget_text:
                bundle = new Bundle();
                bundle.putString("type", ForgetActivity.class.getSimpleName());
                openActivity(CheckCodeActivity.class,bundle);
                break;
        }
    }

    /**
     * 检查登陆
     */
    private void goCheckLogin() {
        account = login_phone.getText().toString();
        password =  login_password.getText().toString();
        // Length is counted in UTF-16 chars: "12345" is rejected and "123456" passes.
        if (account.length() < 6){
            ToastUtil.showErrorToast(this, getString(R.string.register_username_limit));
            login_but.setText(getString(R.string.login));
        }else {
            // The range 6–16 is inclusive: a 5- or 17-char password is rejected, while 6 or 16
            // goes on to goLogin.
            if (password.length() < 6 || password.length() > 16) {
                login_but.setText(getString(R.string.login));
                showTips(getString(R.string.login_password_require), true);
            }else {
                goLogin();
            }
        }
    }

    /**
     * Toast显示
     *
     * @param tips   显示字符串
     * @param resret 是否恢复控件可点击
     */
    private void showTips(String tips, Boolean resret) {
        // When resret is true, all inputs are re-enabled, even if no request had disabled them.
        ToastUtil.showErrorToast(this, tips);
        if (resret){
            setHasClickView(true);
        }
    }


    @Override
    protected void loadData() {
    }

    /**
     * 登录请求
     */
    private void goLogin() {
        // With no network, the label is restored, inputs are re-enabled and no request is sent.
        if (!Util.isWithNet(this)) {
            login_but.setText(getString(R.string.login));
            setHasClickView(true);
            ToastUtil.showErrorToast(this, getString(R.string.info_nonet));
        } else {
            // Inputs are disabled so a second tap cannot send a second login while this one is
            // pending.
            setHasClickView(false);
            Map<String, String> map = new HashMap<>();
            map.put("userName", account);
            map.put("passWord", password);
            map.put("platformId", app.getPlatformVO().getId());
            // The analytics event carries only the user name and platform id, with 10 as the event
            // value.
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("userName", account);
            eventMap.put("platformId", app.getPlatformVO().getId());
            MobclickAgent.onEventValue(this, "登陆", eventMap, 10);
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/user/login", map, new Response.Listener<String>() {
                @Override
                @SuppressLint("WrongConstant")
                public void onResponse(String response) {
                    try {
                        login_but.setText(getString(R.string.login));
                        JSONObject json = new JSONObject(response);
                        // org.json's getString also coerces a number, so a status of 200 or "200"
                        // both match.
                        String code = json.getString("status");
                        // A reply with no message key throws here even when status is 200, and
                        // ends in the catch, which re-enables the inputs.
                        String message = json.getString("message");
                        if (code.equals("200")) {
                            JSONObject data = json.getJSONObject("data");
                            //将用户信息保存到本地
                            long userId = data.getLong("userId");
                            String userRole = data.getString("userRole");
                            String token = data.getString("token");
                            UserVO user = new UserVO();
                            user.setUserRole(userRole);
                            user.setUsername(account);
                            user.setPassword(password);
                            user.setUserId(userId);
                            user.setToken(token);
                            // initUser is asynchronous and is what closes the screen; on this path
                            // the inputs stay disabled until it fails or finishes.
                            initUser(user);
                            // The account is saved whatever the checkbox says; onStart decides
                            // whether to use it.
                            app.setProperty("account", account);
                            //在登录之后先删除数据库中的之前的搜索记录
                            app.dbManager.deleteSearchAll();
                            Toast.makeText(getBaseContext(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            //登录成功过后,发送设备的token
                            sendDeviceToken(user.getUserId());
                        } else {
                            // A non-200 status shows the server's message and re-enables the form;
                            // the user is not saved.
                            ToastUtil.showErrorToast(LoginActivity.this, message);
                            setHasClickView(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setHasClickView(true);
                    }
                    login_but.setText(getString(R.string.login));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors restore the label and the inputs and show a generic network
                    // toast.
                    login_but.setText(getString(R.string.login));
                    setHasClickView(true);
                    ToastUtil.showErrorToast(LoginActivity.this, "网络异常");
                }
            });
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUser(final UserVO user) {
        // Repeats the network check, because this runs from a callback some time after goLogin's
        // check.
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, getString(R.string.info_nonet));
            setHasClickView(true);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", user.getToken());
            // The token from the login reply is the only parameter.
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/personal/queryPersonalInfo", map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                String code = json.getString("status");
                                if (code.equals("200")) {
                                    // If data is an empty string, the profile fields are skipped
                                    // but the user is still saved below.
                                    if (!json.getString("data").equals("")) {
                                        JSONObject object = json.getJSONObject("data");
                                        // isNull is true for a missing key and for JSON null, so
                                        // either case leaves the UserVO field unset.
                                        if (!object.isNull("chineseName")) {
                                            String chineseName = object.getString("chineseName");
                                            user.setChinesename(chineseName);
                                        }
                                        if (!object.isNull("picturePath")) {
                                            String imgUrl = object.getString("picturePath");
                                            user.setImgurl(imgUrl);
                                        }
                                    }
                                    // The stored record is written first, then mirrored into the
                                    // in-memory UserModel that app.setUser holds.
                                    app.saveUserInfo(user);
                                    //数据库修改之后更新内存
                                    UserModel userModel = new UserModel();
                                    userModel.setToken(user.getToken());
                                    userModel.setImgUrl(user.getImgurl());
                                    userModel.setChineseName(user.getChinesename());
                                    userModel.setUserName(user.getUsername());
                                    userModel.setId(user.getUserId());
                                    app.setUser(userModel);
                                    // The event carries the image URL, which is null when
                                    // picturePath was absent.
                                    EventBus.getDefault().post(new BaseEvents(MEventsConfig.LOGIN_SUCCEED_HEAD, user.getImgurl()));
                                    // Closes the screen through the overridden finish, so the
                                    // slide-out animation plays.
                                    finish();
                                } else {
                                    // On a non-200 status the user is not saved, the screen stays
                                    // open and the inputs come back.
                                    ToastUtil.showErrorToast(LoginActivity.this, json.getString("message"));
                                    setHasClickView(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.error(TAG, "initUser", e.toString());
                                setHasClickView(true);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.error(TAG, "initUser", error.toString());
                            setHasClickView(true);
                            ToastUtil.showErrorToast(LoginActivity.this, "网络异常");
                        }
                    });
        }
    }

    /**
     * 发送设备token
     */
    private void sendDeviceToken(long userId) {
        // No request is made when no device token is present.
        String device_token = AppContext.getInstance().getDeviceToken();
        if (device_token != null && !TextUtils.isEmpty(device_token)) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("type", "Android");
            map.put("device_token", AppContext.getInstance().getDeviceToken());
            map.put("userId", String.valueOf(userId));
            // Both callbacks are empty, so the result of this request never affects the login
            // flow.
            app.volleyManager.stringPostRequest(TAG, "https://api.example:8088/user/addDevice", map, new Response.Listener<String>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(String s) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
        }
    }

    @Override
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        event.getType();
    }

    /**
     * Strips spaces from the account field and caps it at charMaxNum weighted units, where each
     * char counted by getChineseNum counts twice.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        /**
         * Set in afterTextChanged, so onTextChanged always sees the length from the previous edit.
         */
        int length;
        private final int charMaxNum;

        private EditChangedListener() {
            charMaxNum = 30;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Once the previous length reaches 30, a toast is shown and spaces are no longer
            // stripped.
            if (length < charMaxNum){
                if (s.toString().contains(" ")) {
                    // For example, "138 0013" splits into "138" and "0013" and is rebuilt as
                    // "1380013".
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    // setText fires this watcher again; the new text has no spaces, so that second
                    // pass changes nothing.
                    login_phone.setText(withoutSpaces);
                    login_phone.setSelection(start);
                }
            }else {
                ToastUtil.showErrorToast(LoginActivity.this, getString(R.string.register_username_limit));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = login_phone.getSelectionStart();
            editEnd = login_phone.getSelectionEnd();
            // Plain length plus the doubled chars: 10 Chinese chars plus 10 digits gives 20 + 10 =
            // 30, which is still allowed.
            length = login_phone.getText().toString().length() + getChineseNum(login_phone.getText().toString().trim());
            if (length > charMaxNum) {
                // Removes the char before the cursor; the delete fires this watcher again, so an
                // over-long paste loses one char per pass until the total is at most 30.
                s.delete(editStart-1, editEnd);
            }
        }
    }

    /**
     * Toggles every interactive control together, so the form is either fully usable or fully
     * locked.
     */
    private void setHasClickView(Boolean enabled) {
        login_phone.setEnabled(enabled);
        login_password.setEnabled(enabled);
        login_but.setEnabled(enabled);
        register_text.setEnabled(enabled);
        forget_text.setEnabled(enabled);
    }

    @Override
    public void finish() {
        // Exit animation only: the incoming screen has no animation (0) and this one slides out at
        // the bottom.
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void left() {
    }

    @Override
    public void right() {
        // The top bar's right action closes this activity through killActivity.
        killActivity(this);
    }

    /**
     * Counts chars that do not survive a cast to byte and back. The cast keeps the low 8 bits and
     * sign-extends them, so every char at or above 0x80 is counted.
     */
    public static int getChineseNum(String string) {
        int length = 0;
        /**
         * 判断字符串是否为中文
         */
        char[] myChar = string.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // 'a' (0x61) round-trips unchanged and is not counted; 'é' (0xE9) comes back as 0xFFE9
            // and is counted, as is any CJK char, so "张a" returns 1.
            if ((char) (byte) myChar[i] != myChar[i]) {
                length++;
            }
        }
        return length;
    }

    /**
     * 根据是否登录来进行相应的操作
     */
    public interface OnCallBack {
        /**
         * Called by needMe when AppContext reports a logged-in state.
         */
        void isLogin();

        void isLogout();
    }

    /**
     * 是否登录Me
     */
    public static void needMe(Context context, OnCallBack onCallBack) {
        // With a null callback nothing happens; otherwise exactly one of the two methods is
        // called, based on AppContext.isLogin at that moment.
        boolean isLogin = AppContext.getInstance().isLogin();
        if (null != onCallBack) {
            if (isLogin) {
                onCallBack.isLogin();
            } else {
                onCallBack.isLogout();
            }
        }
    }

    @Override
    public void destroy() {
        // Cancels the requests in app.appVolley tagged with TAG, the tag every POST in this class
        // is sent with.
        app.appVolley.cancelAll(TAG);
    }


    /**
     * 判断密码输入框
     */

    private class PwdEditTextChage implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs only when the password text changes, and reads the phone field at that moment.
            // It sets one background and text color when either field is empty and the other pair
            // otherwise; it never changes whether the button is enabled.
            if(login_phone.getText().toString().length()==0  ||  s.length()==0){
                login_but.setBackgroundResource(R.drawable.button_bg_02);
                login_but.setTextColor(Color.parseColor("#f36444"));
            }else{
                login_but.setBackgroundResource(R.drawable.bg_orange_btn_corner);
                login_but.setTextColor(Color.parseColor("#ffffff"));
            }

        }
    }


}
