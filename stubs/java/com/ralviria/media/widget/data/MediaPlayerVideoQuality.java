// 代替 com.ralviria.media.widget.data.MediaPlayerVideoQuality（视频播放控件库，无仓库提供）：
// 四种清晰度，顺序与 displayQuality 返回的数组相同，type 是回调 onQualityChanged 的编号。
package com.ralviria.media.widget.data;

public enum MediaPlayerVideoQuality {
	HD(1, "超清"),
	HIGH(2, "高清"),
	MEDIUM(3, "标清"),
	LOW(4, "流畅");

	private final int mType;
	private final String mLabel;

	MediaPlayerVideoQuality(int type, String label) {
		mType = type;
		mLabel = label;
	}

	public int getType() {
		return mType;
	}

	public String getLabel() {
		return mLabel;
	}
}
