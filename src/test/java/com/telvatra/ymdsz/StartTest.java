/*
 * Robolectric tests for app start and the home screen: launching through the splash screen to the
 * main screen, the platform record kept in the local database, the module list with refresh and
 * retry after a server failure, navigation from tiles, top bar and bottom button depending on
 * login, the update screen, and exiting with back. They use the shared helpers startApp, login,
 * next and waitFor, and change what the stub server answers by editing its tables. nextClass
 * consumes the next started intent, so each click is checked against exactly one started screen.
 */
package com.telvatra.ymdsz;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.PlatformVO;
import com.telvatra.ymdsz.activitys.CategoryActivity;
import com.telvatra.ymdsz.activitys.EnterClassActivity;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.activitys.MainActivity;
import com.telvatra.ymdsz.activitys.PersonalCenterActivity;
import com.telvatra.ymdsz.activitys.SearchActivity;
import com.telvatra.ymdsz.activitys.SoftwareUpdateActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.dtr.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void startsThroughSplashToHomeWithDefaultPlatform() {
		MainActivity home = startApp();
		// A first start stores platform "1" as the only platform row.
		assertEquals("1", AppContext.getInstance().getPlatformVO().getId());
		assertEquals(1, AppContext.getInstance().dbManager.queryPlatform().size());
		assertFalse(home.isFinishing());
	}

	@Test
	public void laterStartKeepsStoredPlatform() {
		PlatformVO stored = new PlatformVO();
		stored.setId("5");
		stored.setName("平台五");
		AppContext.getInstance().dbManager.insertPlatform(stored);
		// Reloads the platform into AppContext before launch, so start finds the stored "5".
		AppContext.getInstance().initPlatform();
		startApp();
		assertEquals("5", AppContext.getInstance().getPlatformVO().getId());
		// Still one row, so start added no default platform next to the stored one.
		assertEquals(1, AppContext.getInstance().dbManager.queryPlatform().size());
	}

	@Test
	public void homeShowsModulesAndRefreshes() {
		MainActivity home = startApp();
		ListView list = home.findViewById(R.id.lv_swipe_listview);
		String firstModule = moduleName(list, 0);
		// The first home row's name comes from the first homeModules row.
		assertEquals(StubServer.store().table("homeModules").get(0).get("name"), firstModule);
		ViewGroup tiles = list.getChildAt(0).findViewById(R.id.grid_module);
		assertTrue(tiles.getChildCount() > 0);

		// Renames the module in the store; only the refresh shows the new name, and waitFor covers
		// the answer arriving from another thread.
		StubServer.store().table("homeModules").get(0).put("name", "新模块");
		pullToRefresh(home);
		waitFor("refreshed modules", () -> list.getChildCount() > 0 && "新模块".equals(moduleName(list, 0)));
	}

	@Test
	public void homeShowsErrorWhenServerDownAndRetriesOnTap() {
		// Stopped before launch so the module load fails.
		StubServer.stop();
		MainActivity home = startAppWithoutModules();
		View error = findText(home.getWindow().getDecorView(), "加载失败，点击重试");
		// The error view is found before it is shown, so the test waits for it to become shown.
		waitFor("error view", error::isShown);
		StubServer.start();
		error.performClick();
		ListView list = home.findViewById(R.id.lv_swipe_listview);
		waitFor("modules after retry", () -> list.isShown() && list.getChildCount() > 0);
	}

	@Test
	public void tileOpensLoginWhenLoggedOutAndCourseWhenLoggedIn() {
		MainActivity home = startApp();
		tile(home).performClick();
		// Logged out, a tile opens login; after login it opens the course screen.
		assertEquals(LoginActivity.class.getName(), nextClass());

		home = login("student01", "123456");
		tile(home).performClick();
		assertEquals(EnterClassActivity.class.getName(), nextClass());
	}

	@Test
	public void updateScreenOpensOnlyForNewerVersionAndLaterKeepsHome() {
		startApp();
		long answered = System.currentTimeMillis() + 1000;
		// Gives the update check one real second to answer; with no newer version nothing is
		// started.
		waitFor("update check answer", () -> System.currentTimeMillis() > answered);
		assertNull("no newer version opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Map<String, Object> version = StubServer.store().table("androidVersion").get(0);
		// Version code 2 with no forced upgrade makes the update screen open with a later button.
		version.put("version_code", 2);
		version.put("is_must_upgrade", false);
		MainActivity home = startApp();
		waitFor("update screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		SoftwareUpdateActivity update = next();
		View later = update.findViewById(R.id.btn_later);
		assertTrue(later.isShown());
		later.performClick();
		assertTrue(update.isFinishing());
		// Delivers the update screen's result and intent back to home as returning from it would.
		shadowOf(home).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertFalse("later keeps home", home.isFinishing());
	}

	@Test
	public void topBarAndBottomButtonOpenTheirScreensAndBackExits() {
		MainActivity home = startApp();
		home.findViewById(R.id.img_topbar_head).performClick();
		assertEquals(LoginActivity.class.getName(), nextClass());
		home.findViewById(R.id.img_topbar_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextClass());
		home.findViewById(R.id.img_topbar_scan).performClick();
		assertEquals(CaptureActivity.class.getName(), nextClass());
		home.findViewById(R.id.but_home_bottom).performClick();
		assertEquals(CategoryActivity.class.getName(), nextClass());

		home = login("student01", "123456");
		home.findViewById(R.id.img_topbar_head).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), nextClass());

		// Back is sent straight to onKeyDown and must finish home.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	private static MainActivity startAppWithoutModules() {
		// Launches the app's start screen from the package's launch intent.
		android.content.Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		org.robolectric.Robolectric.buildActivity(com.telvatra.ymdsz.activitys.AppStart.class, launch).setup();
		// Advances three seconds of looper time to get past the splash screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		return next();
	}

	/** 下拉手势交给 SwipeRefreshLayout 的刷新监听（触摸手势是宿主的部分） */
	private static void pullToRefresh(Activity home) {
		// Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly;
		// a reflection failure becomes an AssertionError so callers need not declare checked
		// exceptions.
		try {
			java.lang.reflect.Field field = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
			field.setAccessible(true);
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
					field.get(home.findViewById(R.id.sryt_swipe_listview))).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Two seconds of looper time for the refresh to be handled.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private static View tile(Activity home) {
		ListView list = home.findViewById(R.id.lv_swipe_listview);
		// The first tile in the first home row's grid.
		ViewGroup tiles = list.getChildAt(0).findViewById(R.id.grid_module);
		return tiles.getChildAt(0).findViewById(R.id.rlayout_root);
	}

	private static String moduleName(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.txt_module_name)).getText().toString();
	}

	private static String nextClass() {
		// getNextStartedActivity removes the intent it returns; with none started it returns null
		// and this call throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static View findText(View view, String text) {
		// Exact text match via contentEquals, unlike the contains match of findViewsWithText; the
		// search is depth-first and returns the first hit or null.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
