// 代替 com.duowan.mobile.netroid.toolbox.FileDownloader（Netroid 网络库，无仓库提供）：
// 按加入顺序下载文件，同时最多下载 parallelTaskCount 个；回调都在主线程。各方法也在主线程调用。
package com.duowan.mobile.netroid.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.LinkedList;

/**
 * Status constants are private and DownloadController has no getStatus() in this stub, unlike
 * Netroid, where callers can read a task's status.
 */
public class FileDownloader {
	private static final int STATUS_WAITING = 0;
	private static final int STATUS_DOWNLOADING = 1;
	private static final int STATUS_PAUSED = 2;
	private static final int STATUS_DONE = 3;
	private static final int STATUS_DISCARDED = 4;

	private RequestQueue mRequestQueue;
	private int mParallelTaskCount;
	// 等待中、下载中和暂停中的任务
	private LinkedList<DownloadController> mTasks = new LinkedList<>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public FileDownloader(RequestQueue queue, int parallelTaskCount) {
		mRequestQueue = queue;
		mParallelTaskCount = parallelTaskCount;
	}

	/**
	 * 为一次下载建请求；子类可改写，例如加请求头
	 */
	public FileDownloadRequest buildRequest(String storeFilePath, String url) {
		return new FileDownloadRequest(storeFilePath, url);
	}

	public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
		DownloadController controller = new DownloadController(storeFilePath, url, listener);
		mTasks.add(controller);
		schedule();
		return controller;
	}

	/**
	 * 在并发数以内按顺序开始等待中的任务
	 */
	private void schedule() {
		int running = 0;
		for (DownloadController controller : mTasks) {
			if (controller.mStatus == STATUS_DOWNLOADING) running++;
		}
		for (DownloadController controller : mTasks) {
			if (running >= mParallelTaskCount) break;
			if (controller.mStatus == STATUS_WAITING) {
				controller.start();
				running++;
			}
		}
	}

	public class DownloadController {
		private String mStoreFilePath;
		private String mUrl;
		private Listener<Void> mListener;
		private FileDownloadRequest mRequest;
		private int mStatus = STATUS_WAITING;

		private DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			mStoreFilePath = storeFilePath;
			mUrl = url;
			mListener = listener;
		}

		private void start() {
			mStatus = STATUS_DOWNLOADING;
			mRequest = buildRequest(mStoreFilePath, mUrl);
			mRequest.setListener(new Delivery(mRequest));
			mRequestQueue.add(mRequest);
		}

		/**
		 * 暂停：停止下载，保留 .tmp，resume 时从那里续传
		 */
		public boolean pause() {
			if (mStatus != STATUS_WAITING && mStatus != STATUS_DOWNLOADING) return false;
			if (mRequest != null) mRequest.cancel();
			mRequest = null;
			mStatus = STATUS_PAUSED;
			schedule();
			return true;
		}

		public boolean resume() {
			if (mStatus != STATUS_PAUSED) return false;
			mStatus = STATUS_WAITING;
			schedule();
			return true;
		}

		/**
		 * 丢弃任务：还在下载就停止，并从下载器里去掉
		 */
		public boolean discard() {
			if (mStatus == STATUS_DISCARDED) return false;
			if (mStatus == STATUS_DOWNLOADING) mRequest.cancel();
			mStatus = STATUS_DISCARDED;
			mTasks.remove(this);
			schedule();
			return true;
		}

		/**
		 * 把工作线程上的回调转到主线程；请求被暂停或丢弃后不再转
		 */
		private class Delivery extends Listener<Void> {
			private FileDownloadRequest mDeliveryRequest;

			Delivery(FileDownloadRequest request) {
				mDeliveryRequest = request;
			}

			private void post(final Runnable runnable) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mDeliveryRequest.isCanceled()) runnable.run();
					}
				});
			}

			@Override
			public void onPreExecute() {
				post(new Runnable() {
					@Override
					public void run() {
						mListener.onPreExecute();
					}
				});
			}

			@Override
			public void onProgressChange(final long fileSize, final long downloadedSize) {
				post(new Runnable() {
					@Override
					public void run() {
						mListener.onProgressChange(fileSize, downloadedSize);
					}
				});
			}

			@Override
			public void onSuccess(Void response) {
				post(new Runnable() {
					@Override
					public void run() {
						finishTask();
						mListener.onSuccess(null);
					}
				});
			}

			@Override
			public void onError(final NetroidError error) {
				post(new Runnable() {
					@Override
					public void run() {
						finishTask();
						mListener.onError(error);
					}
				});
			}

			@Override
			public void onFinish() {
				post(new Runnable() {
					@Override
					public void run() {
						mListener.onFinish();
						schedule();
					}
				});
			}
		}

		private void finishTask() {
			mStatus = STATUS_DONE;
			mTasks.remove(this);
		}
	}
}
