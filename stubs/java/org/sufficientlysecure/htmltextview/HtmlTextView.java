// 代替 org.sufficientlysecure.htmltextview.HtmlTextView（HTML 文本控件库，无仓库提供）：
// 一个 TextView，setHtml 用 android.text.Html 显示 HTML，图片由传入的 ImageGetter 提供。
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtmlTextView(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public void setHtml(String html, Html.ImageGetter imageGetter) {
		// No tag handler here, so lists lose the library's list formatting.
		setText(Html.fromHtml(html, imageGetter, null));
	}
}
