/*
 * Creates and starts the request queue used by the download center, with a caller-chosen download
 * thread count.
 */
package com.telvatra.ymdsz.downloadcenter;

import android.content.Context;

import com.duowan.mobile.netroid.RequestQueue;

/**
 * 创建下载用的 Netroid 请求队列
 */
public class Netroid {
	private static final int DEFAULT_THREAD_POOL_SIZE = 4;

	/**
	 * 返回已启动的请求队列
	 *
	 * @param threadPoolSize 下载线程数，为 null 时用 4 个
	 */
	public static RequestQueue newRequestQueue(Context context, Integer threadPoolSize) {
		RequestQueue queue = new RequestQueue(threadPoolSize == null ? DEFAULT_THREAD_POOL_SIZE : threadPoolSize);
		// The queue is started here, so callers can add requests at once without starting it
		// themselves.
		queue.start();
		return queue;
	}
}
