/*
 * Base for the app's Activities: on creation each one takes the shared AppContext, joins the
 * AppManagers stack and subscribes to EventBus. On destruction it unsubscribes, leaves the stack
 * and runs the subclass's destroy hook. Subclasses supply loadData, which the retry listeners call
 * after switching mLayout to its loading state.
 */
package com.telvatra.ymdsz.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.events.EventsConfig;
import com.telvatra.fiflibrary.managers.AppManagers;
import com.telvatra.ymdsz.app.AppContext;

import de.greenrobot.event.EventBus;
import z.sye.space.library.PageStateLayout;

/**
 * 所有 Activity 的基类
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * getClass() runs on the real object, so the tag is the subclass's name.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected AppContext app;
	protected Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	/**
	 * Subclasses must assign mLayout before either retry listener can fire.
	 */
	protected PageStateLayout mLayout;
	private Handler mHandler = new Handler();

	/** 空页面、错误页面点击重试：回到加载中并重新加载 */
	protected View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mLayout.onLoading();
			loadData();
		}
	};
	protected View.OnClickListener mOnErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mLayout.onLoading();
			loadData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 子类在 super.onCreate 之后就会用到 app
		app = AppContext.getInstance();
		super.onCreate(savedInstanceState);
		AppManagers.getInstance().addActivity(this);
		// This EventBus rejects subscribers that have no onEvent method; the empty
		// onEventMainThread below ensures registration always finds one.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops events from arriving while the subclass tears down in destroy.
		EventBus.getDefault().unregister(this);
		AppManagers.getInstance().removeActivity(this);
		destroy();
		super.onDestroy();
	}

	/** 加载数据 */
	protected abstract void loadData();

	/**
	 * 销毁时释放资源（取消网络请求等），由 onDestroy 调用。
	 * 必须是 public：android-all 的 Context 有一个 public 的 destroy()
	 */
	public abstract void destroy();

	/** EventBus 事件，子类按需处理 */
	public void onEventMainThread(BaseEvents event) {
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 结束指定的 Activity */
	protected void killActivity(Activity activity) {
		AppManagers.getInstance().killActivity(activity);
	}

	public Handler getHandler() {
		return mHandler;
	}

	protected View getView(View parent, int id) {
		return parent.findViewById(id);
	}

	/**
	 * 退出应用：结束所有 Activity，并通知下载服务关闭（KILL_ALL_ACTIVITY）
	 */
	protected void exit() {
		AppManagers.getInstance().killAllActivity();
		// Activities just finished stay registered until their onDestroy runs, so they may also
		// receive this event.
		EventBus.getDefault().post(new BaseEvents(EventsConfig.KILL_ALL_ACTIVITY));
	}
}
