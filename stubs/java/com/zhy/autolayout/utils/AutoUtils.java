// 代替 com.zhy.autolayout.utils.AutoUtils（屏幕适配库，无仓库提供）：
// 适配布局在此都是普通布局，尺寸已按 dp 写好，autoSize 不再缩放。
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

	/**
	 * 列表项布局的尺寸适配：尺寸已是 dp，保持原样。
	 */
	public static void autoSize(View view) {
	}
}
