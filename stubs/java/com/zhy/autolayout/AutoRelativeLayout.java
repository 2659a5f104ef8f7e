// 代替 com.zhy.autolayout.AutoRelativeLayout（屏幕适配库，无仓库提供）：
// 普通的 RelativeLayout，尺寸按布局里写的 dp 原样使用，不按设计稿缩放。
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * AutoLayout's version rescales its children in onMeasure; this class has no such override.
 */
public class AutoRelativeLayout extends RelativeLayout {

	public AutoRelativeLayout(Context context) {
		super(context);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
