// 代替 com.dtr.zxing.activity.CaptureActivity（二维码扫描库，无仓库提供）：扫码要用摄像头，
// 这里只是一个在代码里建界面的普通页面，标题“扫一扫”，说明没有可用的摄像头，按返回键关闭。
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a no-camera notice in this stub, unlike the scanner library's activity, which scans
 * codes with the camera.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView title = new TextView(this);
		title.setText("扫一扫");
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding, padding, padding);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView note = new TextView(this);
		note.setText("没有可用的摄像头，无法扫描二维码");
		note.setGravity(Gravity.CENTER);
		note.setPadding(padding, padding, padding, padding);
		root.addView(note, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
