/*
 * Opens one homework assignment as a web page, either for answering or for read-only viewing.
 * onCreate stores the course, term, homework and answer ids and the status from the intent, sets
 * the activity result, and only then calls loadData. loadData chooses the page from status,
 * appends every id and the user's token as query parameters, and loads the page in an AgentWeb
 * view with the moocAndroid JavaScript object attached. A BACK event from the page or the top
 * bar's left button closes the screen.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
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
 * 做作业 / 查看作业网页。
 * status 为 "1" 时打开做作业页面，否则打开查看页面；离开时返回 status "1"，作业列表据此刷新。
 */
public class HomeWorkWebViewActivity extends BaseActivity implements BaseTopBarImp {

	private static final String TAG = HomeWorkWebViewActivity.class.getSimpleName();
	private BaseTopBar base_topbar;
	private LinearLayout rl_web;
	private AgentWeb agentWeb;
	private String courseId;
	private String termId;
	private String homeworkid;
	private String userAnswerId;
	/**
	 * Only the exact string "1" selects the answering page; null or any other value opens the
	 * viewing page.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_webview);
		base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
		base_topbar.setBaseTopBarImp(this);
		rl_web = (LinearLayout) findViewById(R.id.rl_web);
		courseId = getIntent().getStringExtra("courseId");
		termId = getIntent().getStringExtra("termId");
		homeworkid = getIntent().getStringExtra("homeworkid");
		userAnswerId = getIntent().getStringExtra("userAnswerId");
		status = getIntent().getStringExtra("status");
		//返回后列表刷新作业状态
		Intent intent = new Intent();
		// The result is set before anything loads. The caller therefore receives RESULT_OK with
		// status "1" however the screen is closed: by the back key, by the top bar, or by the
		// page's BACK event.
		intent.putExtra("status", "1");
		setResult(RESULT_OK, intent);
		loadData();
	}

	@Override
	protected void loadData() {
		String web_url;
		if ("1".equals(status)) {
			//做作业
			web_url = UrlConfig.HOMEWORK_DO;
		} else {
			//查看作业
			web_url = UrlConfig.HOMEWORK_SEE;
		}
		// A missing userAnswerId becomes an empty value, giving ...&userAnswerId=&token=..., while
		// the other ids are appended as they stand.
		web_url = web_url + "?courseId=" + courseId + "&termId=" + termId + "&homeworkid=" + homeworkid
				+ "&userAnswerId=" + (userAnswerId == null ? "" : userAnswerId) + "&token=" + app.getToken();
		agentWeb = AgentWeb.with(this)
				.setAgentWebParent(rl_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
				.useDefaultIndicator()
				.defaultProgressBarColor()
				.setWebViewClient(new WebViewClient())
				.createAgentWeb()
				.ready()
				.go(web_url);

		// The page reaches AndroidJavaScript under the name moocAndroid; this is how it raises the
		// BACK event handled below.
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
