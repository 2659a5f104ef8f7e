// 代替 com.zhy.autolayout.AutoFrameLayout（屏幕适配库，无仓库提供）：
// 普通的 FrameLayout，尺寸按布局里写的 dp 原样使用，不按设计稿缩放。
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * AutoLayout's version rescales its children in onMeasure; this class has no such override.
 */
public class AutoFrameLayout extends FrameLayout {

	public AutoFrameLayout(Context context) {
		super(context);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
