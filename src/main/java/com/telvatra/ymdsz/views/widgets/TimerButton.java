/*
 * Countdown button: a click disables it and starts a Timer that ticks once a second, each tick
 * handing off to a Handler that shows the remaining seconds and finally restores the button.
 * restTime, timer and timerTask are shared by onClick, the handler and clearTimer, and the
 * disabled state doubles as the counting flag the handler checks. clearTimer ends a run, either
 * when the count passes zero or when the view leaves its window.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends Button implements View.OnClickListener {
    private final String TEXT_AFTER = "秒后重新获取";
    private final String TEXT_BEFORE = "获取验证码";

    // 60秒
    private final long WAIT_TIME = 60000;
    private OnClickCallBack mCallback;
    private Context mContext;
    // 用来显示剩余时间
    private long restTime = 0;

    public TimerButton(Context context) {
        super(context);
        init(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setText(TEXT_BEFORE);
        // The button is its own click listener, so a later setOnClickListener call replaces
        // onClick and the countdown; callers are notified through setOnClickCallBackListener
        // instead.
        setOnClickListener(this);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onClick(View v) {
        this.setEnabled(false);// 不可以点击
        timer = new Timer();
        restTime = WAIT_TIME;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // A delay of 0 makes the first tick immediate; the TimerTask runs on the Timer's
        // background thread, so it only sends a message and leaves view changes to mHandler.
        timer.schedule(timerTask, 0, 1000);
        if (mCallback != null) {
            mCallback.onTimerClick();
            // The grey text colour is applied only when a callback is registered; without one the
            // text keeps its colour while counting.
            this.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    public void setOnClickCallBackListener(OnClickCallBack c) {
        this.mCallback = c;
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * button, which lets handleMessage update the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // restTime starts at 60000, so ticks show 60, 59 and so on down to 0; after showing 0
            // it drops to -1000 and clearTimer runs, about 60 s after the click, 61 ticks in all.
            if (!isEnabled()) {
                // 显示剩余时间
                TimerButton.this.setText(restTime / 1000 + TEXT_AFTER);
                // 自减剩余时间
                restTime -= 1000;
                // 当剩余时间小于0时
                if (restTime < 0) {
                    // 清空定时器
                    clearTimer();
                }
            } else {
                // Reached when a tick queued before clearTimer arrives after the button is
                // re-enabled; it only resets the colour.
                TimerButton.this.setTextColor(ContextCompat.getColor(mContext,
                        android.R.color.holo_orange_dark));
            }
        }
    };

    // 离开界面时停止倒计时，不再持有按钮
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearTimer();
    }

    // 清空定时器
    public void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // Re-enabling also stops the count in mHandler, which keys on isEnabled().
        this.setEnabled(true);
        this.setText(TEXT_BEFORE);
        this.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
    }

    // 回调接口
    public interface OnClickCallBack {
        void onTimerClick();
    }
}
