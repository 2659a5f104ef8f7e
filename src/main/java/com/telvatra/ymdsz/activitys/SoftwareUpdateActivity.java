/*
 * Presents an available app update and reports the user's choice to the caller through the
 * activity result. onCreate reads the UpdateModel and the forced-upgrade flag from the intent
 * before initView and loadData run. loadData fills in the version text and change log, then shows
 * either the later button or the forced-upgrade notice. Touches outside the window are ignored, so
 * the buttons decide the result code.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.UpdateModel;

/**
 * 版本更新提示：显示新版本信息。
 * 返回给 MainActivity：立即更新 RESULT_OK，以后再说 2（只有不是强制升级时才有这个按钮）
 */
public class SoftwareUpdateActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = SoftwareUpdateActivity.class.getSimpleName();
	// 以后再说
	static final int RESULT_LATER = 2;

	private UpdateModel updateModel;
	private boolean isMustUpgrade;
	private TextView txt_update_version, txt_update_log, txt_update_must;
	private Button btn_update, btn_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_update);
		// loadData and onClick read updateModel without a null check, so the caller must pass the
		// update_model extra.
		updateModel = (UpdateModel) getIntent().getSerializableExtra("update_model");
		// The flag defaults to false when the extra is absent, which shows the later button.
		isMustUpgrade = getIntent().getBooleanExtra("is_must_upgrade", false);
		initView();
		loadData();
	}

	private void initView() {
		txt_update_version = (TextView) findViewById(R.id.txt_update_version);
		txt_update_log = (TextView) findViewById(R.id.txt_update_log);
		txt_update_must = (TextView) findViewById(R.id.txt_update_must);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_later = (Button) findViewById(R.id.btn_later);
		btn_update.setOnClickListener(this);
		btn_later.setOnClickListener(this);
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void loadData() {
		txt_update_version.setText(getString(R.string.update_version, updateModel.getVersion_name()));
		txt_update_log.setText(updateModel.getUpdate_log());
		//强制升级没有“以后再说”
		if (isMustUpgrade) {
			btn_later.setVisibility(View.GONE);
			txt_update_must.setVisibility(View.VISIBLE);
		} else {
			btn_later.setVisibility(View.VISIBLE);
			txt_update_must.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//立即更新：用浏览器下载安装包
			case R.id.btn_update:
				// With no apk address no browser is opened, but the screen still returns RESULT_OK
				// and finishes.
				if (!TextUtils.isEmpty(updateModel.getApk_url())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(updateModel.getApk_url()));
					startActivity(intent);
				}
				setResult(RESULT_OK);
				finish();
				break;
			//以后再说
			case R.id.btn_later:
				// Result code 2 tells the caller that the user postponed the update. The button is
				// hidden when the upgrade is forced, so that case cannot produce this code.
				setResult(RESULT_LATER);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void destroy() {
		app.appVolley.cancelAll(TAG);
	}
}
