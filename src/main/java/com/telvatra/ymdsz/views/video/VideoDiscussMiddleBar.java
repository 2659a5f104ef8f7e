/*
 * A middle bar holding two WyButtons, a left image and a right text, with no listeners of its own.
 * Callers get both buttons through the getters and attach any click handling or content
 * themselves.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.views.widgets.WyButton;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoDiscussMiddleBar extends AutoRelativeLayout{

    private WyButton discuss_left_img;
    private WyButton discuss_right_txt;

    public VideoDiscussMiddleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.video_discuss_middle_bar, this, true);

        discuss_left_img = (WyButton) layout.findViewById(R.id.discuss_left_img);
        discuss_right_txt = (WyButton) layout.findViewById(R.id.discuss_right_txt);
    }

    /**
     * Returns the live child, so listeners and text set on it apply to the shown bar.
     */
    public  WyButton getRightTxt(){
        return discuss_right_txt;
    }

    public WyButton getLeftImg(){
        return discuss_left_img;
    }

}
