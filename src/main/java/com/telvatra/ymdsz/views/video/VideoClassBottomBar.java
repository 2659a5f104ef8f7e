/*
 * A bottom bar that inflates its layout into itself and forwards taps on its right button to an
 * optional VideoClassClick callback. It has only the XML constructor, so it is built from layouts.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoClassBottomBar extends AutoLinearLayout{

    // 点击回调接口
    VideoClassClick videoClassClick;

    AutoRelativeLayout rightBtn;

    public VideoClassBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.video_class_bottom_bar, this, true);

        rightBtn = (AutoRelativeLayout) layout.findViewById(R.id.btn_right);

        rightBtn.setOnClickListener(new AutoRelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before a callback is set are ignored rather than failing.
                if(videoClassClick != null) {
                    videoClassClick.click();
                }
            }
        });
    }

    /**
     * 设置点击接口
     */
    public void setVideoClassClick(VideoClassClick videoClassClick) {
        // Replaces any earlier callback; passing null turns the button's forwarding off.
        this.videoClassClick = videoClassClick;
    }


    // 返回点击
    public interface VideoClassClick {
        public void click();
    }
}
