/*
 * A middle bar that inflates its layout into itself and exposes only one operation, setting the
 * text of its time view.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoWriteNoteMiddleBar extends AutoRelativeLayout{

    private TextView note_time;

    public VideoWriteNoteMiddleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.video_write_note_middle_bar, this, true);

        note_time = (TextView) layout.findViewById(R.id.note_time);

    }

    public void setNoteTime(String s){
        // The string is shown as given, with no formatting applied here.
        note_time.setText(s);
    }
}
