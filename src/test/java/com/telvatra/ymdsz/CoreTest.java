/*
 * Two checks outside the screen flows. The first sends a raw POST through the app's request
 * manager and confirms that platformId is added to the caller's own parameter map and that the
 * stub server answers with its course types. The second has app info collected again with
 * phone-state permission denied and checks the OS version entry.
 */
package com.telvatra.ymdsz;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telvatra.fiflibrary.utils.AppInfoUtil;
import com.telvatra.fiflibrary.utils.HashParam;
import com.telvatra.ymdsz.app.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTestCase {

	@Test
	public void postAddsPlatformIdAndReachesServer() throws Exception {
		// Starting the app first sets up AppContext and its request manager.
		startApp();
		Map<String, String> params = new HashMap<>();
		// An error reply is stored as text too, so the wait also ends on failure; the JSON parsing
		// below then fails the test.
		AtomicReference<String> reply = new AtomicReference<>();
		AppContext.getInstance().volleyManager.stringPostRequest("test",
				"https://api.example:8088/course/getCourseType", params, reply::set, error -> reply.set(error.toString()));
		waitFor("course types", () -> reply.get() != null);
		// The map passed in started empty. The request added platformId to it in place.
		assertEquals("1", params.get("platformId"));
		JSONObject json = new JSONObject(reply.get());
		assertEquals("200", json.getString("status"));
		assertEquals("1", json.getJSONObject("data").getJSONArray("courseTypeList").getJSONObject(0).getString("platformId"));
	}

	@Test
	public void appInfoIsCompleteWithoutPhoneStatePermission() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Field initOK = AppInfoUtil.class.getDeclaredField("initOK"); // 前面的测试可能已采集过：重新采集
		initOK.setAccessible(true);
		// Clearing the flag makes getAppInfo collect again under the denied permission, instead of
		// returning what an earlier test already gathered.
		initOK.set(null, false);
		HashParam info = AppInfoUtil.getAppInfo(context);
		assertEquals("", info.getString(AppInfoUtil.OS_IMEI));
		// The OS version entry equals Build.VERSION.SDK even without the phone-state permission.
		assertEquals(Build.VERSION.SDK, info.getString(AppInfoUtil.OS_VERSION));
	}
}
