// 代替 com.duowan.mobile.netroid.Listener（Netroid 网络库，无仓库提供）：
// 请求的回调，FileDownloader 在主线程依次调用：onPreExecute、onProgressChange…、onSuccess 或 onError、onFinish。
package com.duowan.mobile.netroid;

/**
 * Unlike Netroid's Listener, this stub has no onCancel callback.
 */
public abstract class Listener<T> {

	/**
	 * 请求开始执行
	 */
	public void onPreExecute() {
	}

	/**
	 * 下载进度；fileSize 未知时为 -1
	 */
	public void onProgressChange(long fileSize, long downloadedSize) {
	}

	public void onSuccess(T response) {
	}

	public void onError(NetroidError error) {
	}

	/**
	 * 成功或失败之后最后调用
	 */
	public void onFinish() {
	}
}
