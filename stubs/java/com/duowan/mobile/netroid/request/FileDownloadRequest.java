// 代替 com.duowan.mobile.netroid.request.FileDownloadRequest（Netroid 网络库，无仓库提供）：
// 用 HttpURLConnection 把 url 下载到 <storeFilePath>.tmp（有 .tmp 时用 Range 续传），下完改名为 storeFilePath。
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileDownloadRequest {
	private String mStoreFilePath;
	private String mUrl;
	private File mTemporaryFile;
	private long mDownloadedSize;
	private Map<String, String> mHeaders = new HashMap<>();
	private Listener<Void> mListener;
	private volatile boolean mCanceled;
	private volatile HttpURLConnection mConnection;

	public FileDownloadRequest(String storeFilePath, String url) {
		mStoreFilePath = storeFilePath;
		mUrl = url;
		mTemporaryFile = new File(storeFilePath + ".tmp");
	}

	/**
	 * 发请求前调用：从已下载的 .tmp 末尾续传
	 */
	public void prepare() {
		mDownloadedSize = mTemporaryFile.length();
		if (mDownloadedSize > 0) {
			addHeader("Range", "bytes=" + mDownloadedSize + "-");
		}
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public void setListener(Listener<Void> listener) {
		mListener = listener;
	}

	/**
	 * 取消后不再写文件，也不再回调；正在读的连接被断开
	 */
	public void cancel() {
		mCanceled = true;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/**
	 * 在请求队列的工作线程里执行
	 */
	public void perform() {
		if (mCanceled) return;
		prepare();
		mListener.onPreExecute();
		NetroidError error = null;
		try {
			download();
		} catch (IOException e) {
			error = new NetroidError(e);
		} catch (NetroidError e) {
			error = e;
		}
		if (mCanceled) return;
		if (error == null) {
			mListener.onSuccess(null);
		} else {
			mListener.onError(error);
		}
		mListener.onFinish();
	}

	/**
	 * Unlike Netroid, where FileDownloadRequest extends Request<Void> and the request queue's
	 * network layer makes the HTTP call, this stub opens and reads its own HttpURLConnection here.
	 */
	private void download() throws IOException, NetroidError {
		HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
		mConnection = connection;
		try {
			for (Map.Entry<String, String> header : mHeaders.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new NetroidError("HTTP " + code + " " + mUrl);
			}
			// 206 才是续传；服务器回 200 时从头下载
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long downloadedSize = append ? mDownloadedSize : 0;
			long length = connection.getContentLengthLong();
			long fileSize = length < 0 ? -1 : downloadedSize + length;
			mTemporaryFile.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(mTemporaryFile, append);
			try {
				byte[] buffer = new byte[8192];
				long lastReport = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					if (mCanceled) return;
					out.write(buffer, 0, count);
					downloadedSize += count;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 200) {
						lastReport = now;
						mListener.onProgressChange(fileSize, downloadedSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (mCanceled) return;
			mListener.onProgressChange(fileSize, downloadedSize);
			if (!mTemporaryFile.renameTo(new File(mStoreFilePath))) {
				throw new NetroidError("无法改名为 " + mStoreFilePath);
			}
		} finally {
			connection.disconnect();
		}
	}
}
