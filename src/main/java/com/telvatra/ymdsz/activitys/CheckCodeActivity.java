/*
 * Verifies an emailed code for either registration or password reset. The "type" extra chooses the
 * flow: loadData maps it to flag "1" when it equals RegisterActivity's simple name and to "2"
 * otherwise, and that flag is sent with both the send-code and check-code requests. The timer
 * button calls sendCode to request a code for the typed email. The next button reads both fields
 * and calls checkCode, which on success opens RegisterActivity with the email or ForgetActivity
 * with the returned userId, then closes this screen.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.views.widgets.PasswordInputView;
import com.telvatra.ymdsz.views.widgets.TimerButton;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeActivity extends BaseActivity implements View.OnClickListener,BaseTopBarImp, TimerButton.OnClickCallBack {
	private static final String TAG = CheckCodeActivity.class.getSimpleName();
	private String type, email,flag,code;
	private BaseTopBar base_topbar;
	private Button next_button;
	private EditText email_edit;
	private TimerButton time_button;
	private PasswordInputView code_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_checkcode, null);
		setContentView(view);
		base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
		base_topbar.setBaseTopBarImp(this);
		base_topbar.setText("注册");
		email_edit = (EditText) getView(view, R.id.email_edit);
		time_button = (TimerButton) getView(view, R.id.time_button);
		code_edit = (PasswordInputView) getView(view, R.id.code_edit);

		//判断注册与忘记密码
		type = getIntent().getExtras().getString("type");
		next_button = (Button) getView(view, R.id.next_button);
		next_button.setOnClickListener(this);
		time_button.setOnClickCallBackListener(this);

		// loadData must run before any request can be made, because flag stays null until it is
		// set there.
		loadData();
	}

	@Override
	protected void loadData() {
		// Any value other than RegisterActivity's simple name, including another activity's name,
		// is treated as password reset.
		if(type.equals(RegisterActivity.class.getSimpleName())){
			//注册页面
			flag = "1";
		}else{
			//忘记密码
			flag = "2";
		}
	}

	@Override
	public void onClick(View view) {
		//下一步
		code = code_edit.getText().toString();
		email = email_edit.getText().toString();

		// An empty code does nothing and shows no toast; the email is not validated on this path.
		if(!code.equals("")){
			checkCode();
		}
	}

	private void checkCode(){
		if (!Util.isWithNet(this)) {
			ToastUtil.showErrorToast(this, getString(R.string.info_nonet));
		} else {
			app.volleyManager.stringGetRequest(TAG,
				"https://api.school.example:8088/user/validationCode?email=" + Uri.encode(email) + "&type=" + flag
						+ "&code=" + Uri.encode(code),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject json = new JSONObject(s);
							String status = json.getString("status");
							String message = json.getString("message");
							if (status.equals("200")) {
								JSONObject data = json.getJSONObject("data");
								// The same type test as in loadData picks the next screen; only
								// the reset path reads userId from data, and a missing userId
								// throws into the catch below.
								if(type.equals(RegisterActivity.class.getSimpleName())){
									Intent intent = new Intent(CheckCodeActivity.this,RegisterActivity.class);
									intent.putExtra("email",email);
									startActivity(intent);
								}else{
									String userId = data.getString("userId");
									Bundle bundle = new Bundle();
									bundle.putString("userId",userId);
									openActivity(ForgetActivity.class,bundle);
								}

								killActivity(CheckCodeActivity.this);
							} else {
								ToastUtil.showErrorToast(CheckCodeActivity.this,message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showErrorToast(CheckCodeActivity.this,getString(R.string.info_net_error));
					}
				});
		}
	}

	//发送验证码
	private void sendCode(){
		email = email_edit.getText().toString();
		// An address that fails StringUtils.isEmail never reaches the server, and clearTimer() is
		// called on the button that started sendCode; the no-network branch below shows a toast
		// without calling clearTimer().
		if(!StringUtils.isEmail(email)){
			ToastUtil.showErrorToast(this,getString(R.string.email_right));
			time_button.clearTimer();
		}else {
			if (!Util.isWithNet(this)) {
				ToastUtil.showErrorToast(this, getString(R.string.info_nonet));
			} else {
				app.volleyManager.stringGetRequest(TAG,
					"https://api.school.example:8088/user/validationEmail?email=" + Uri.encode(email) + "&type=" + flag,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							try {
								JSONObject json = new JSONObject(s);
								String status = json.getString("status");
								String message = json.getString("message");
								if (status.equals("200")) {
									ToastUtil.showHookToast(CheckCodeActivity.this,"邮件已成功发送");
								} else {
									ToastUtil.showErrorToast(CheckCodeActivity.this,message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showErrorToast(CheckCodeActivity.this,getString(R.string.info_net_error));
						}
					});
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	@Override
	public void left() {
		//左按钮
	}

	@Override
	public void right() {
		//右按钮
		finish();
	}

	@Override
	public void onTimerClick() {
		//点击获取验证码
		sendCode();
	}

	@Override
	public void destroy() {
		app.appVolley.cancelAll(TAG);
	}

}
