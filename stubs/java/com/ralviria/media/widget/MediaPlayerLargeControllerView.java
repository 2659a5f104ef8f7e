// 代替 com.ralviria.media.widget.MediaPlayerLargeControllerView（视频播放控件库，无仓库提供）：
// 播放器底部的控制条（返回、播放/暂停、进度、清晰度、全屏），界面在代码里建。
package com.ralviria.media.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralviria.media.widget.data.MediaPlayerVideoQuality;

import java.util.Locale;

public class MediaPlayerLargeControllerView extends LinearLayout {
	private MediaPlayerView mPlayerView;
	private displayQuality mDisplayQuality;
	private LinearLayout mQualityList;
	private TextView mPlayButton;
	private TextView mCurrentTime;
	private SeekBar mSeekBar;
	private TextView mTotalTime;
	private TextView mQualityButton;
	private TextView mScreenButton;
	private boolean mTracking;

	/**
	 * 提供当前视频有哪些清晰度：依次为 超清、高清、标清、流畅
	 */
	public interface displayQuality {

		Boolean[] getdisplayQuality();
	}

	MediaPlayerLargeControllerView(Context context, MediaPlayerView playerView) {
		super(context);
		mPlayerView = playerView;
		setOrientation(VERTICAL);

		// 清晰度列表，点清晰度按钮时在控制条上方列出
		mQualityList = new LinearLayout(context);
		mQualityList.setOrientation(VERTICAL);
		mQualityList.setBackgroundColor(0xcc000000);
		mQualityList.setVisibility(GONE);
		LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listParams.gravity = Gravity.END;
		addView(mQualityList, listParams);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x99000000);
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView backButton = addButton(bar, "返回");
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayerView.onBackClicked();
			}
		});
		mPlayButton = addButton(bar, "播放");
		mPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayerView.togglePlay();
			}
		});
		mCurrentTime = addButton(bar, formatTime(0));
		mSeekBar = new SeekBar(context);
		bar.addView(mSeekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					mCurrentTime.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mTracking = false;
				mPlayerView.seekTo(seekBar.getProgress());
			}
		});
		mTotalTime = addButton(bar, formatTime(0));
		mQualityButton = addButton(bar, MediaPlayerVideoQuality.MEDIUM.getLabel());
		mQualityButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleQualityList();
			}
		});
		mScreenButton = addButton(bar, "全屏");
		mScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayerView.onRequestPlayMode(mPlayerView.getPlayMode() == MediaPlayerView.PLAY_MODE_FULLSCREEN
						? MediaPlayerView.PLAY_MODE_WINDOW : MediaPlayerView.PLAY_MODE_FULLSCREEN);
			}
		});
	}

	private TextView addButton(ViewGroup parent, String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		parent.addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	public void setdisplayQuality(displayQuality displayQuality) {
		mDisplayQuality = displayQuality;
	}

	/**
	 * 清晰度按钮显示的清晰度
	 */
	public void updateVideoQualityState(MediaPlayerVideoQuality quality) {
		mQualityButton.setText(quality.getLabel());
	}

	/**
	 * 列出当前视频有的清晰度，点选后更新按钮并回调 onQualityChanged
	 */
	private void toggleQualityList() {
		if (mQualityList.getVisibility() == VISIBLE) {
			mQualityList.setVisibility(GONE);
			return;
		}
		if (mDisplayQuality == null) return;
		mQualityList.removeAllViews();
		Boolean[] available = mDisplayQuality.getdisplayQuality();
		MediaPlayerVideoQuality[] qualities = MediaPlayerVideoQuality.values();
		for (int i = 0; i < qualities.length; i++) {
			if (!available[i]) continue;
			final MediaPlayerVideoQuality quality = qualities[i];
			TextView item = addButton(mQualityList, quality.getLabel());
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mQualityList.setVisibility(GONE);
					updateVideoQualityState(quality);
					mPlayerView.onQualityPicked(quality.getType());
				}
			});
		}
		mQualityList.setVisibility(VISIBLE);
	}

	void updatePlayState(boolean playing) {
		mPlayButton.setText(playing ? "暂停" : "播放");
	}

	void updateProgress(int position, int duration) {
		if (mTracking) return;
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(position);
		mCurrentTime.setText(formatTime(position));
		mTotalTime.setText(formatTime(duration));
	}

	void setSeekEnabled(boolean enabled) {
		mSeekBar.setEnabled(enabled);
	}

	void updatePlayMode(int playMode) {
		mScreenButton.setText(playMode == MediaPlayerView.PLAY_MODE_FULLSCREEN ? "退出全屏" : "全屏");
	}

	private static String formatTime(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
