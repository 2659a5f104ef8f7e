/*
 * Collects a new password twice for the user whose id arrives in the launching Intent, then posts
 * it to the reset endpoint. A click on the button runs forgetData, which compares the two fields
 * and calls resetPassword only when they match. resetPassword checks connectivity before sending
 * userId and password. Its Volley callback closes the screen when the status is "200" and
 * otherwise shows the server's message. Requests carry TAG so destroy can cancel them.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.views.widgets.XEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity implements View.OnClickListener,BaseTopBarImp {

    private static final String TAG = ForgetActivity.class.getSimpleName();
    private BaseTopBar base_topbar;
    private Button forget_button;
    private XEditText password_edit;
    private XEditText re_password_edit;
    private String userId;
    private String password;
    private String re_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_forget, null);
        setContentView(view);
        base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setBaseTopBarImp(this);
        // The caller must supply a "userId" extra. getExtras() returns null when the Intent has no
        // extras at all, which would throw here before the button is wired.
        userId = getIntent().getExtras().getString("userId");
        password_edit = (XEditText) getView(view,R.id.password_edit);
        re_password_edit = (XEditText) getView(view,R.id.re_password_edit);
        forget_button = (Button) getView(view,R.id.forget_button);
        forget_button.setOnClickListener(this);
        initEvent();
    }

    /**
     * Each field's right-hand drawable works as a clear button for that field only.
     */
    private void initEvent(){
        password_edit.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                password_edit.setText("");
            }
        });
        re_password_edit.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                re_password_edit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_button:
                forgetData();
                break;
            case R.id.register_text:
                openActivity(RegisterActivity.class);
                killActivity(this);
                break;
        }
    }

    private void forgetData() {
        // Both values are stored in fields because resetPassword reads password from the field
        // rather than from a parameter. Two empty fields count as matching and pass the check.
        password = password_edit.getText().toString();
        re_password = re_password_edit.getText().toString();
        if (!password.equals(re_password)){
            ToastUtil.showErrorToast(this,"密码不一致！");
            return;
        }
        resetPassword();
    }

    @Override
    protected void loadData() {

    }

    private void resetPassword() {
        // Without a network, only a toast is shown and nothing is sent.
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this,getString(R.string.info_nonet));
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("password", password);
            app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/user/resetPassword", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString throws JSONException when "status" or "message" is absent.
                        // That path only prints the stack trace, so the user gets no feedback.
                        String code = json.getString("status");
                        String message = json.getString("message");
                        // Status is compared as a string. A reply carrying "200" closes the
                        // screen; any other value shows the server's message and keeps the form
                        // open for another try.
                        if (code.equals("200")) {
                            killActivity(ForgetActivity.this);
                            ToastUtil.showHookToast(ForgetActivity.this,"密码修改成功");
                        } else {
                            ToastUtil.showErrorToast(ForgetActivity.this,message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showErrorToast(ForgetActivity.this,getString(R.string.info_net_error));
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including the one from right(), so the screen always leaves
        // with the slide-bottom animation and no animation for the screen being entered.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void left() {

    }

    @Override
    public void right() {
        finish();
    }


    public void destroy() {
        // Cancels pending requests under TAG, the tag passed to stringPostRequest, so a late reply
        // does not act on a closed screen.
        app.appVolley.cancelAll(TAG);
    }
}
