/*
 * Shows a course-homework web page inside this screen when it is started with intent extra "type"
 * 3. The page address is built from the other extras, and the page is embedded with AgentWeb.
 * onCreate reads the type before initData and initView, because both switch on it; initData fills
 * the course, term, resource and time fields that initView then places into the query string. The
 * page gets a JavaScript bridge object, the back key is swallowed for the homework page, and the
 * screen closes when a MEventsConfig.BACK event arrives on the event bus.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.utils.AndroidJavaScript;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;

@SuppressWarnings("CanBeFinal")
public class WebViewActivity extends BaseActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private LinearLayout rl_web;
    private AgentWeb agentWeb;
    private ProgressBar bar;
    private String subsectionId;
    private String courseId;
    private String resourceId;
    private String time;
    private String termId;
    /**
     * Read once in onCreate from the "type" extra, -1 when absent; only 3 has behaviour, and any
     * other value leaves the screen with no page loaded.
     */
    private int type; //消息类型;

    private boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        rl_web = (LinearLayout) findViewById(R.id.rl_web);
        // Must be set before initData and initView run, since both branch on it.
        type = getIntent().getIntExtra("type", -1);
        initData();
        initView();
    }

    /**
     * Copies the four extras only for type 3; any extra absent from the intent leaves its field
     * null.
     */
    private void initData() {
        switch (type) {
            case 3:

                courseId = getIntent().getStringExtra("courseId");
                termId = getIntent().getStringExtra("termId");
                resourceId = getIntent().getStringExtra("resourceId");
                time = getIntent().getStringExtra("time");
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // Stays empty for any type other than 3, which skips creating the web view below.
        String web_url = "";
        switch (type) {
            // Values are appended without URL encoding, and a missing extra becomes the text null
            // in the query; for example courseId "5" and termId "2" give "?courseId=5&termId=2&"
            // followed by resourceId and time.
            case 3:

                //课程作业页面
                web_url = "https://app-server.example:8088/mobile/doHomework/doExercise.html?courseId=" + courseId + "&termId=" + termId + "&resourceId=" + resourceId + "&time="
                        + time;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(web_url)) {

            // Fills rl_web in both directions, uses AgentWeb's default progress indicator and the
            // three callbacks declared at the bottom, then loads the address.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(rl_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setReceivedTitleCallback(receivedTitleCallback)
                    .setWebChromeClient(webChromeClient)
                    .setWebViewClient(webViewClient)
                    .createAgentWeb()
                    .ready()
                    .go(web_url);

            // Page scripts reach an AndroidJavaScript instance, built with this activity, through
            // the global name "moocAndroid".
            agentWeb.getJsInterfaceHolder().addJavaObject("moocAndroid", new AndroidJavaScript(this));

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs the base handling first; a BACK event then closes this screen, which gives the homework
     * page a way out since the back key is blocked there.
     */
    @Override
    public void onEventMainThread(BaseEvents events) {
        super.onEventMainThread(events);
        switch (events.getType()) {
            case MEventsConfig.BACK:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels requests on the shared Volley queue that were tagged with this class's simple name.
     */
    @Override
    public void destroy() {
        app.appVolley.cancelAll(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 3 a back press is consumed by returning true, so it never reaches the base
        // class and the activity stays open; other keys and other types fall through to super.
        switch (type) {
            case 3:

                // 作业页面屏蔽返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    };

    private ChromeClientCallbackManager.ReceivedTitleCallback receivedTitleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {

        }
    };
}
