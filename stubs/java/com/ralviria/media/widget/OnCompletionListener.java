// 代替 com.ralviria.media.widget.OnCompletionListener（视频播放控件库，无仓库提供）：视频播完时回调。
package com.ralviria.media.widget;

public interface OnCompletionListener {

	void onCompletion();
}
