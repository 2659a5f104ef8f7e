// 代替 com.duowan.mobile.netroid.RequestQueue（Netroid 网络库，无仓库提供）：
// 用固定大小的线程池在后台线程执行加入的下载请求。
package com.duowan.mobile.netroid;

import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private int mThreadPoolSize;
	private ExecutorService mExecutor;

	public RequestQueue(int threadPoolSize) {
		mThreadPoolSize = threadPoolSize;
	}

	public void start() {
		mExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
	}

	/**
	 * Needs start() first here; Netroid's queue keeps requests added before start.
	 */
	public void add(final FileDownloadRequest request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				request.perform();
			}
		});
	}
}
