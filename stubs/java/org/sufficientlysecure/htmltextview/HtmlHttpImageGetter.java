// 代替 org.sufficientlysecure.htmltextview.HtmlHttpImageGetter（HTML 文本控件库，无仓库提供）：
// 为 HTML 里的每个 <img> 在后台线程用 HTTP 取图，取到后画进 TextView。
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
	private TextView mTextView;
	private String mBaseUrl;
	private boolean mMatchParentWidth;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param baseUrl          相对地址的图片按它补全；为 null 时按原样使用图片地址
	 * @param matchParentWidth 为 true 时图片按控件宽度等比缩放
	 */
	public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
		mTextView = textView;
		mBaseUrl = baseUrl;
		mMatchParentWidth = matchParentWidth;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final UrlDrawable urlDrawable = new UrlDrawable();
		// Each image gets a plain Thread that holds this getter and its TextView strongly; the
		// library's getter uses an AsyncTask that reaches them through weak references, so a
		// closed screen is not kept alive while images load.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(source);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showImage(urlDrawable, bitmap);
					}
				});
			}
		}).start();
		return urlDrawable;
	}

	private Bitmap fetch(String source) {
		try {
			URL url = mBaseUrl == null ? new URL(source) : new URL(new URL(mBaseUrl), source);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private void showImage(UrlDrawable urlDrawable, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int viewWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
		if (mMatchParentWidth && viewWidth > 0 && width > 0) {
			height = height * viewWidth / width;
			width = viewWidth;
		}
		drawable.setBounds(0, 0, width, height);
		urlDrawable.drawable = drawable;
		urlDrawable.setBounds(0, 0, width, height);
		// 重新设置文字，让 TextView 按图片的新尺寸重新排版
		mTextView.setText(mTextView.getText());
	}

	/**
	 * 图片取到前是空白，取到后画取到的图
	 */
	private static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
