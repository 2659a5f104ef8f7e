// 代替 com.ralviria.media.widget.IPowerStateListener（视频播放控件库，无仓库提供）：
// 屏幕与页面状态：0 灭屏，1 亮屏，2 解锁，3 页面恢复，4 页面暂停。
package com.ralviria.media.widget;

public interface IPowerStateListener {

	void onPowerState(int state);
}
