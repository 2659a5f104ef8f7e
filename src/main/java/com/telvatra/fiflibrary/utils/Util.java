/*
 * Static device queries: whether a connected network is active, and the full display size in
 * pixels.
 */
package com.telvatra.fiflibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 常用工具
 */
public class Util {

	/**
	 * 是否有可用网络
	 */
	public static boolean isWithNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 屏幕真实尺寸（含虚拟按键栏），[0] 宽，[1] 高
	 */
	public static int[] getRealScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		// The size follows the current orientation, so width and height swap when the screen
		// rotates.
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}
}
