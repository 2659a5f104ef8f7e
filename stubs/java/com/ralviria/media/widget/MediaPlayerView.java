// 代替 com.ralviria.media.widget.MediaPlayerView（视频播放控件库，无仓库提供）：不重做原渲染器，
// 播放交给 android.media.MediaPlayer，画面在 SurfaceView 上，下面是控制条 mMediaPlayerLargeControllerView。
package com.ralviria.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

public class MediaPlayerView extends FrameLayout implements IPowerStateListener {
	public static final int PLAY_MODE_FULLSCREEN = 0;
	public static final int PLAY_MODE_WINDOW = 1;
	private static final int PROGRESS_INTERVAL = 500;

	public MediaPlayerLargeControllerView mMediaPlayerLargeControllerView;

	private SurfaceHolder mSurfaceHolder;
	private TextView mStateText;
	private volatile MediaPlayer mMediaPlayer;
	private volatile boolean mPrepared;
	private boolean mComplete;
	private PlayerViewCallback mPlayerViewCallback;
	private OnCompletionListener mOnCompletionListener;
	private int mPlayMode = PLAY_MODE_WINDOW;
	private int mWindowHeight;
	private int mWindowOrientation;
	private boolean mPausedBySystem;
	private boolean mForeground = true;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			mMediaPlayerLargeControllerView.updateProgress(getCurrentPosition(), mMediaPlayer.getDuration());
			mHandler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	public interface PlayerViewCallback {

		/**
		 * 进入全屏
		 */
		void hideViews();

		/**
		 * 退出全屏
		 */
		void restoreViews();

		/**
		 * 视频已准备好，马上开始播放
		 */
		void onPrepared();

		/**
		 * 用户选了清晰度：1 超清，2 高清，3 标清，4 流畅
		 */
		void onQualityChanged(int type);

		/**
		 * 用户在窗口模式下点了返回，请页面关闭
		 */
		void onFinish(int playMode);

		void onError(int errorCode, String errorMsg);

		/**
		 * 开始（或继续）播放
		 */
		void onPlay();
	}

	public MediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);

		SurfaceView surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
			}
		});

		mStateText = new TextView(context);
		mStateText.setTextColor(Color.WHITE);
		mStateText.setVisibility(GONE);
		addView(mStateText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mMediaPlayerLargeControllerView = new MediaPlayerLargeControllerView(context, this);
		addView(mMediaPlayerLargeControllerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setPlayerViewCallback(PlayerViewCallback callback) {
		mPlayerViewCallback = callback;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/**
	 * 播放网址或本地文件路径
	 *
	 * @param fullScreen 为 true 时先进入全屏
	 */
	public void play(String path, boolean fullScreen) {
		release();
		if (fullScreen) onRequestPlayMode(PLAY_MODE_FULLSCREEN);
		final MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				mStateText.setVisibility(GONE);
				mMediaPlayerLargeControllerView.updateProgress(0, mp.getDuration());
				if (mPlayerViewCallback != null) mPlayerViewCallback.onPrepared();
				startPlay();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mHandler.removeCallbacks(mProgressTask);
				mMediaPlayerLargeControllerView.updatePlayState(false);
				mMediaPlayerLargeControllerView.updateProgress(mp.getDuration(), mp.getDuration());
				if (!mComplete) {
					mComplete = true;
					if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showError(what, "播放出错 (" + what + ", " + extra + ")");
				return true;
			}
		});
		mStateText.setText("加载中…");
		mStateText.setVisibility(VISIBLE);
		try {
			player.setDataSource(path);
		} catch (IOException | IllegalArgumentException e) {
			showError(MediaPlayer.MEDIA_ERROR_IO, e.getMessage());
			return;
		}
		if (mSurfaceHolder != null) player.setDisplay(mSurfaceHolder);
		player.prepareAsync();
	}

	private void showError(int errorCode, String errorMsg) {
		mPrepared = false;
		mHandler.removeCallbacks(mProgressTask);
		mMediaPlayerLargeControllerView.updatePlayState(false);
		mStateText.setText("视频加载失败");
		mStateText.setVisibility(VISIBLE);
		if (mPlayerViewCallback != null) mPlayerViewCallback.onError(errorCode, errorMsg);
	}

	private void startPlay() {
		mMediaPlayer.start();
		mMediaPlayerLargeControllerView.updatePlayState(true);
		mHandler.removeCallbacks(mProgressTask);
		mHandler.post(mProgressTask);
		if (mPlayerViewCallback != null) mPlayerViewCallback.onPlay();
	}

	private void pausePlay() {
		mMediaPlayer.pause();
		mHandler.removeCallbacks(mProgressTask);
		mMediaPlayerLargeControllerView.updatePlayState(false);
	}

	/**
	 * 停止播放并释放播放器
	 */
	public void stop() {
		release();
	}

	private void release() {
		mHandler.removeCallbacks(mProgressTask);
		mPrepared = false;
		mPausedBySystem = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayerLargeControllerView.updatePlayState(false);
	}

	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public void seekTo(long ms) {
		if (mPrepared) {
			mMediaPlayer.seekTo((int) ms);
			mMediaPlayerLargeControllerView.updateProgress((int) ms, mMediaPlayer.getDuration());
		}
	}

	/**
	 * 当前位置（毫秒）；也会在计时线程里调用
	 */
	public int getCurrentPosition() {
		MediaPlayer player = mMediaPlayer;
		return mPrepared && player != null ? player.getCurrentPosition() : 0;
	}

	/**
	 * 是否允许用户拖动进度条
	 */
	public void setSeek(boolean seek) {
		mMediaPlayerLargeControllerView.setSeekEnabled(seek);
	}

	/**
	 * 换新视频前清除“已播完”，播完时才会再回调 OnCompletionListener
	 */
	public void changeIsComplete() {
		mComplete = false;
	}

	public void onResume() {
		if (mPausedBySystem) {
			mPausedBySystem = false;
			startPlay();
		}
	}

	public void onPause() {
		if (isPlaying()) {
			pausePlay();
			mPausedBySystem = true;
		}
	}

	public void onDestroy() {
		release();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPowerState(int state) {
		switch (state) {
			case 0:// 灭屏
				onPause();
				break;
			case 2:// 解锁
				if (mForeground) onResume();
				break;
			case 3:// 页面恢复
				mForeground = true;
				break;
			case 4:// 页面暂停
				mForeground = false;
				break;
			default:// 1 亮屏但未解锁：等解锁
				break;
		}
	}

	/**
	 * 0 全屏，1 窗口
	 */
	public int getPlayMode() {
		return mPlayMode;
	}

	public void onRequestPlayMode(int playMode) {
		if (playMode == mPlayMode) return;
		mPlayMode = playMode;
		Activity activity = (Activity) getContext();
		ViewGroup.LayoutParams params = getLayoutParams();
		if (playMode == PLAY_MODE_FULLSCREEN) {
			mWindowHeight = params.height;
			mWindowOrientation = activity.getRequestedOrientation();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			params.height = mWindowHeight;
			activity.setRequestedOrientation(mWindowOrientation);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setLayoutParams(params);
		mMediaPlayerLargeControllerView.updatePlayMode(playMode);
		if (mPlayerViewCallback != null) {
			if (playMode == PLAY_MODE_FULLSCREEN) {
				mPlayerViewCallback.hideViews();
			} else {
				mPlayerViewCallback.restoreViews();
			}
		}
	}

	void togglePlay() {
		if (!mPrepared) return;
		if (mMediaPlayer.isPlaying()) {
			pausePlay();
		} else {
			startPlay();
		}
	}

	void onBackClicked() {
		if (mPlayMode == PLAY_MODE_FULLSCREEN) {
			onRequestPlayMode(PLAY_MODE_WINDOW);
		} else if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onFinish(mPlayMode);
		}
	}

	void onQualityPicked(int type) {
		if (mPlayerViewCallback != null) mPlayerViewCallback.onQualityChanged(type);
	}
}
