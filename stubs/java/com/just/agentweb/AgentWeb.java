// 代替 com.just.agentweb.AgentWeb（WebView 封装库，无仓库提供）：按 WebViewActivity 的构建链
// 把一个 WebView（可带顶部进度条）放进给定的父布局，装上传入的两个 client 和标题回调，go(url) 加载网页。
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only the builder chain and JS interface registration exist in this stub; AgentWeb itself also
 * offers back navigation and lifecycle handling, such as back() and getWebLifeCycle().
 */
public class AgentWeb {
	private WebView mWebView;
	private JsInterfaceHolder mJsInterfaceHolder;

	private AgentWeb(WebView webView) {
		mWebView = webView;
		mJsInterfaceHolder = new JsInterfaceHolder(webView);
	}

	public static AgentBuilder with(Activity activity) {
		return new AgentBuilder(activity);
	}

	public JsInterfaceHolder getJsInterfaceHolder() {
		return mJsInterfaceHolder;
	}

	public static class AgentBuilder {
		private Activity mActivity;
		private ViewGroup mParent;
		private ViewGroup.LayoutParams mLayoutParams;
		private boolean mUseIndicator;
		private ChromeClientCallbackManager.ReceivedTitleCallback mReceivedTitleCallback;
		private WebChromeClient mWebChromeClient;
		private WebViewClient mWebViewClient;

		private AgentBuilder(Activity activity) {
			mActivity = activity;
		}

		public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
			mParent = parent;
			mLayoutParams = layoutParams;
			return this;
		}

		/**
		 * 网页上方显示一条加载进度条
		 */
		public AgentBuilder useDefaultIndicator() {
			mUseIndicator = true;
			return this;
		}

		/**
		 * 进度条用系统默认颜色
		 */
		public AgentBuilder defaultProgressBarColor() {
			// Does nothing in this stub, so the indicator keeps the system progress bar look,
			// while AgentWeb applies its own default indicator color.
			return this;
		}

		public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
			mReceivedTitleCallback = callback;
			return this;
		}

		public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
			mWebChromeClient = webChromeClient;
			return this;
		}

		public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
			mWebViewClient = webViewClient;
			return this;
		}

		public PreAgentWeb createAgentWeb() {
			FrameLayout container = new FrameLayout(mActivity);
			final WebView webView = new WebView(mActivity);
			webView.getSettings().setJavaScriptEnabled(true);
			container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			ProgressBar indicator = null;
			if (mUseIndicator) {
				indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
				indicator.setMax(100);
				int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
				container.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
			}
			final ProgressBar progressBar = indicator;
			final WebChromeClient chromeClient = mWebChromeClient;
			final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = mReceivedTitleCallback;

			// 进度条和标题回调由这里处理，再交给应用传入的 WebChromeClient
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (progressBar != null) {
						progressBar.setProgress(newProgress);
						progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
					}
					if (chromeClient != null) {
						chromeClient.onProgressChanged(view, newProgress);
					}
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					if (titleCallback != null) {
						titleCallback.onReceivedTitle(view, title);
					}
					if (chromeClient != null) {
						chromeClient.onReceivedTitle(view, title);
					}
				}
			});
			if (mWebViewClient != null) {
				webView.setWebViewClient(mWebViewClient);
			}
			mParent.addView(container, mLayoutParams);
			return new PreAgentWeb(new AgentWeb(webView));
		}
	}

	public static class PreAgentWeb {
		private AgentWeb mAgentWeb;

		private PreAgentWeb(AgentWeb agentWeb) {
			mAgentWeb = agentWeb;
		}

		public PreAgentWeb ready() {
			return this;
		}

		/**
		 * 网页在主线程的下一轮加载，这样紧接着 addJavaObject 加上的 JS 接口在网页里可用
		 */
		public AgentWeb go(final String url) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mAgentWeb.mWebView.loadUrl(url);
				}
			});
			return mAgentWeb;
		}
	}

	public static class JsInterfaceHolder {
		private WebView mWebView;

		private JsInterfaceHolder(WebView webView) {
			mWebView = webView;
		}

		public JsInterfaceHolder addJavaObject(String name, Object object) {
			mWebView.addJavascriptInterface(object, name);
			return this;
		}
	}
}
