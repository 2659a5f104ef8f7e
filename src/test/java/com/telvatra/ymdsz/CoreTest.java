package com.telvatra.ymdsz;

import com.greendao.DBManager;
import com.greendao.SearchWordVO;
import com.greendao.UserVO;
import com.telvatra.ymdsz.app.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTestCase {

	@Test
	public void dbManagerKeepsLoginUserPlatformAndNewestTwentySearchWords() {
		startApp();
		AppContext app = AppContext.getInstance();
		DBManager db = app.dbManager;
		UserVO user = new UserVO();
		user.setUsername("student01");
		user.setPassword("123456");
		user.setToken("t1");
		user.setUserId(1L);
		app.saveUserInfo(user);
		UserVO token = new UserVO();
		token.setToken("t2");
		app.updateUserInfo(token);
		assertEquals("student01", db.getLoginUser().getUsername());
		assertEquals("123456", db.getLoginUser().getPassword());
		assertEquals("t2", db.getLoginUser().getToken());
		assertEquals("1", db.queryPlatform().get(0).getId());

		for (int i = 1; i <= 25; i++) {
			SearchWordVO word = new SearchWordVO();
			word.setWord("w" + i);
			db.insertSearchWord(word);
		}
		List<SearchWordVO> words = db.querySearchWord();
		assertEquals(20, words.size());
		assertEquals("w25", words.get(0).getWord());
		assertEquals("w6", words.get(19).getWord());

		app.Logout();
		assertNull(db.getLoginUser());
		assertNull(app.getUser_2());
	}

	@Test
	public void postAddsPlatformIdAndReachesServer() throws Exception {
		startApp();
		Map<String, String> params = new HashMap<>();
		AtomicReference<String> reply = new AtomicReference<>();
		AppContext.getInstance().volleyManager.stringPostRequest("test",
				"http://api.example:8088/course/getCourseType", params, reply::set, error -> reply.set(error.toString()));
		waitFor("course types", () -> reply.get() != null);
		assertEquals("1", params.get("platformId"));
		JSONObject json = new JSONObject(reply.get());
		assertEquals("200", json.getString("status"));
		assertEquals("1", json.getJSONObject("data").getJSONArray("courseTypeList").getJSONObject(0).getString("platformId"));
	}

	@Test
	public void expiredTokenLogsInAgainAndResendsTheRequest() throws Exception {
		login("student01", "123456");
		AppContext app = AppContext.getInstance();
		String oldToken = app.getToken();
		StubServer.store().expireTokens();
		Map<String, String> params = new HashMap<>();
		params.put("token", oldToken);
		AtomicReference<String> reply = new AtomicReference<>();
		app.volleyManager.stringPostRequest("test", "http://api.example:8088/personal/queryPersonalInfo", params,
				reply::set, error -> reply.set(error.toString()));
		waitFor("resent request", () -> reply.get() != null);
		JSONObject json = new JSONObject(reply.get());
		assertEquals("200", json.getString("status"));
		assertEquals("张三", json.getJSONObject("data").getString("chineseName"));
		assertNotEquals(oldToken, app.getToken());
		assertEquals(app.getToken(), params.get("token"));
		assertEquals(app.getToken(), app.dbManager.getLoginUser().getToken());
	}
}
