package com.telvatra.ymdsz;

import com.telvatra.ymdsz.app.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTestCase {

	@Test
	public void postAddsPlatformIdAndReachesServer() throws Exception {
		startApp();
		Map<String, String> params = new HashMap<>();
		AtomicReference<String> reply = new AtomicReference<>();
		AppContext.getInstance().volleyManager.stringPostRequest("test",
				"https://api.example:8088/course/getCourseType", params, reply::set, error -> reply.set(error.toString()));
		waitFor("course types", () -> reply.get() != null);
		assertEquals("1", params.get("platformId"));
		JSONObject json = new JSONObject(reply.get());
		assertEquals("200", json.getString("status"));
		assertEquals("1", json.getJSONObject("data").getJSONArray("courseTypeList").getJSONObject(0).getString("platformId"));
	}
}
