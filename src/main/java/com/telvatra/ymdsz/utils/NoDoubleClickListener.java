/*
 * Subclasses put their click handling in onNoDoubleClick. onClick forwards a click only when at
 * least MIN_CLICK_DELAY_TIME milliseconds have passed since the last accepted click.
 */
package com.telvatra.ymdsz.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	// 初值保证第一次点击总是有效
	private long lastClickTime = -MIN_CLICK_DELAY_TIME;

	@Override
	public void onClick(View v) {
		// elapsedRealtime always moves forward, so changing the wall clock cannot block or let
		// through clicks.
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			// Only accepted clicks move the timestamp: taps at 0, 600 and 1100 ms fire at 0 and at
			// 1100.
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
