/*
 * A middle bar with one WyButton whose taps are forwarded to a NoteRightBtnClick callback. It has
 * only the XML constructor, and the callback is registered separately after construction.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.views.widgets.WyButton;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoNoteMiddleBar extends AutoRelativeLayout{

    private WyButton note_btn;

    private NoteRightBtnClick noteRightBtnClick;

    /**
     * Replaces any earlier callback; the newest one receives every later tap.
     */
    public void setNoteRightBtnClick(NoteRightBtnClick noteRightBtnClick) {
        this.noteRightBtnClick = noteRightBtnClick;
    }

    public VideoNoteMiddleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.video_note_middle_bar, this, true);

        note_btn = (WyButton) layout.findViewById(R.id.note_btn);

        note_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback is invoked directly at click time, so it must be registered before
                // the button can be tapped.
                noteRightBtnClick.rightBtnClick();
            }
        });
    }

    public interface NoteRightBtnClick {
        public void rightBtnClick();
    }

}
