/*
 * Keeps one process-wide stack of open Activities, created lazily under a lock by getInstance.
 * Activities add and remove themselves, and killActivity or killAllActivity finish them.
 */
package com.telvatra.fiflibrary.managers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManagers {

	private static AppManagers instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManagers() {
	}

	public static synchronized AppManagers getInstance() {
		if (instance == null) {
			instance = new AppManagers();
		}
		return instance;
	}

	/** 加入栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 移出栈（不结束） */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束指定的 Activity */
	public void killActivity(Activity activity) {
		activityStack.remove(activity);
		// finish() is skipped for an Activity already finishing; the Activity is removed from the
		// stack whether or not it was there.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** 结束所有 Activity */
	public void killAllActivity() {
		// Loops over a copy so the stack is not changed while it is being iterated, then empties
		// it.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
