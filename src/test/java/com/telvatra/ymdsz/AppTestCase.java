/*
 * Base for the Robolectric UI tests. Before each test it starts the stub server, restores its data
 * and drops the default EventBus. Helpers then drive the app as a user would: startApp follows the
 * launcher entry to the home screen, and login builds on it. next() turns the most recent start
 * request into a running activity, and waitFor pumps the main looper while background replies
 * arrive. A test calls next() once after each click that opens a screen.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.app.AppContext;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：每个测试前启动后台替身服务器（只绑定一次）并恢复初始数据，并在等待网络回调时驱动主线程消息循环。
 */
public abstract class AppTestCase {

	@Before
	public void resetServer() throws Exception {
		// start comes before reset so the data is restored on a server that is already listening.
		StubServer.start();
		StubServer.reset();
		// 前面测试留下、没有销毁的界面仍登记在默认 EventBus 上：换一个新的默认 EventBus
		java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		// Clearing the static makes the next EventBus.getDefault() build a fresh bus. Screens left
		// over from earlier tests stay registered only on the discarded bus.
		bus.set(null, null);
	}

	/** 驱动主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Wall-clock deadline. The condition is checked before any idling, so one that already
		// holds returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// idle() runs only the tasks already queued. The 20 ms sleep lets network threads
			// finish and post their replies for the next pass.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 像桌面启动一样从入口 AppStart 打开应用，等启动动画结束、首页模块载入 */
	protected static MainActivity startApp() {
		// The package manager resolves the manifest's launcher activity, so the test enters
		// through the same screen a user would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Robolectric.buildActivity(activityClass(launch), launch).setup();
		// Moves the paused looper's clock three seconds so delayed posts from the launch screen
		// fire. The activity started from there must be MainActivity, or the assignment from
		// next() fails with a cast error.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity home = next();
		View list = home.findViewById(R.id.lv_swipe_listview);
		// Home counts as loaded only when the module list is visible and holds at least one row.
		waitFor("home modules", () -> list.isShown() && ((android.view.ViewGroup) list).getChildCount() > 0);
		return home;
	}

	/** 像回退栈或 ViewPager 那样销毁并重建界面里各碎片的视图，碎片本身不销毁 */
	protected static void rebuildViews(Activity activity) {
		// Requires a FragmentActivity. Any other activity fails here with a ClassCastException.
		FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
		for (Fragment f : fm.getFragments()) {
			// Detach and attach are committed separately and synchronously. The first destroys
			// each fragment's view and the second builds it again on the same instance.
			fm.beginTransaction().detach(f).commitNow();
			fm.beginTransaction().attach(f).commitNow();
		}
	}

	/** 打开应用最近一次请求启动的界面 */
	protected static <T extends Activity> T next() {
		// Each call takes the intent out of the shadow's queue. A second call with no new start in
		// between gets null and fails the assertion.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		// T is inferred from the assignment at the call site. A different started activity shows
		// up there as a ClassCastException.
		return Robolectric.buildActivity(AppTestCase.<T>activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> Class<T> activityClass(Intent intent) {
		try {
			// Works only for intents that name a component. The cast is unchecked, so only the
			// class name is looked up here.
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class becomes a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	/** 从启动开始，经首页头像进入登录页登录，等到个人信息载入完成；返回首页 */
	protected static MainActivity login(String userName, String passWord) {
		MainActivity home = startApp();
		// The header image opens the login screen because no user is logged in yet.
		home.findViewById(R.id.img_topbar_head).performClick();
		LoginActivity activity = next();
		((EditText) activity.findViewById(R.id.login_phone)).setText(userName);
		((EditText) activity.findViewById(R.id.login_password)).setText(passWord);
		activity.findViewById(R.id.login_but).performClick();
		// Login counts as finished once AppContext holds a user model. The method returns the
		// original home screen, not whichever screen is now on top.
		waitFor("login of " + userName, () -> AppContext.getInstance().getUserModel() != null);
		return home;
	}

	/** 最近一次提示的文字（ToastUtil 的自定义提示或普通 Toast） */
	protected static String latestToast() {
		// null when no toast has been shown since the shadow last reset.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// The library's custom toast layout carries its message in a title view. Plain toasts fall
		// through to the text the shadow recorded.
		if (view != null && view.findViewById(com.telvatra.fiflibrary.R.id.title) != null) {
			return ((TextView) view.findViewById(com.telvatra.fiflibrary.R.id.title)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
