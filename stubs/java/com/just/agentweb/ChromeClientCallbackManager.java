// 代替 com.just.agentweb.ChromeClientCallbackManager（WebView 封装库 AgentWeb，无仓库提供）：
// 这里只有应用用到的网页标题回调接口。
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

	public interface ReceivedTitleCallback {

		void onReceivedTitle(WebView view, String title);
	}
}
