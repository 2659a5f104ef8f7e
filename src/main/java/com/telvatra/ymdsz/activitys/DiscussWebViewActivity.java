/*
 * Shows one discussion post as a web page inside this screen. onCreate connects the top bar and
 * reads the post id, course id and term id from the launching intent before it calls loadData.
 * loadData builds the page address from those ids and the user's token, loads it in an AgentWeb
 * view, and registers the moocAndroid JavaScript object so the page can call into the app. When
 * the page asks to go back, a BACK event reaches onEventMainThread and closes the screen; the top
 * bar's left button does the same.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.app.UrlConfig;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.utils.AndroidJavaScript;
import com.just.agentweb.AgentWeb;

/**
 * 讨论帖详情网页（讨论列表或消息打开）
 */
public class DiscussWebViewActivity extends BaseActivity implements BaseTopBarImp {

	private static final String TAG = DiscussWebViewActivity.class.getSimpleName();
	private BaseTopBar base_topbar;
	private LinearLayout rl_web;
	private AgentWeb agentWeb;
	private String id;
	private String courseId;
	private String termId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_webview);
		base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
		base_topbar.setBaseTopBarImp(this);
		rl_web = (LinearLayout) findViewById(R.id.rl_web);
		id = getIntent().getStringExtra("id");
		courseId = getIntent().getStringExtra("courseId");
		termId = getIntent().getStringExtra("termId");
		loadData();
	}

	@Override
	protected void loadData() {
		// Each extra is concatenated as it is, so a missing one appears as the text null in the
		// query. getToken returns null when nobody is logged in.
		String web_url = UrlConfig.BaseURl + "mobile/discuss/postDetail.html?id=" + id + "&courseId=" + courseId
				+ "&termId=" + termId + "&token=" + app.getToken();
		agentWeb = AgentWeb.with(this)
				.setAgentWebParent(rl_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
				.useDefaultIndicator()
				.defaultProgressBarColor()
				.setWebViewClient(new WebViewClient())
				.createAgentWeb()
				.ready()
				.go(web_url);

		// The object is registered after go() has started loading, under the name moocAndroid that
		// the page's scripts use.
		agentWeb.getJsInterfaceHolder().addJavaObject("moocAndroid", new AndroidJavaScript(this));
	}

	@Override
	public void onEventMainThread(BaseEvents events) {
		super.onEventMainThread(events);
		switch (events.getType()) {
			//网页调用 toBack
			case MEventsConfig.BACK:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void left() {
		finish();
	}

	@Override
	public void right() {

	}

	@Override
	public void destroy() {
		app.appVolley.cancelAll(TAG);
	}
}
