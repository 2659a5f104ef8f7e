/*
 * Shows a short, centered toast built from a custom layout; the three public methods only choose
 * the layout and icon, and show does the work.
 */
package com.telvatra.fiflibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatra.fiflibrary.R;

/**
 * 自定义样式的 Toast：错误、成功、提示三种
 */
public class ToastUtil {

	/** 错误提示 */
	public static void showErrorToast(Context context, String msg) {
		show(context, R.layout.toast_error, R.drawable.toast_icon_error, msg);
	}

	/** 成功提示（对勾） */
	public static void showHookToast(Context context, String msg) {
		show(context, R.layout.toast_hook, R.drawable.toast_icon_hook, msg);
	}

	/** 一般提示 */
	public static void showNoticeToast(Context context, String msg) {
		show(context, R.layout.toast_notice, R.drawable.toast_icon_warning, msg);
	}

	private static void show(Context context, int layoutId, int iconId, String msg) {
		// Each layout must contain an ImageView with id icon and a TextView with id title, or the
		// next two lines throw.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(iconId);
		((TextView) view.findViewById(R.id.title)).setText(msg);
		// The Toast is created on the application context, while its view was inflated with the
		// caller's context.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
