/*
 * A middle bar showing course details whose text and image views are public so callers fill them
 * directly. Only the file button is private; its taps go to an optional MiddleBarImp callback, set
 * through setMiddleBarImp. It has only the XML constructor.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoLinearLayout;

public class VideoClassMiddleBar extends AutoLinearLayout{

    public TextView class_smallcourse_text;
    private Button but_resources_file;
    /**
     * Bound to the view with id course_teacher_name, not a view named after end time.
     */
    public TextView endTime;
    public TextView course_middle_school_name;
    public ImageView iv_resources_credit;
    public ImageView iv_resources_credential;
    public AutoLinearLayout ll_resourses_cc;
    public VideoClassMiddleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.video_class_middle_bar, this, true);

        // Every lookup is on the layout inflated into this view, so each id must exist there or
        // the field stays null and the cast still succeeds.
        class_smallcourse_text = (TextView) layout.findViewById(R.id. class_smallcourse_text);
        but_resources_file = (Button) layout.findViewById(R.id. but_resources_file);
        endTime = (TextView) layout.findViewById(R.id.course_teacher_name);
        course_middle_school_name = (TextView) layout.findViewById(R.id. course_middle_school_name);
        iv_resources_credit = (ImageView) layout.findViewById(R.id.iv_resources_credit);
        iv_resources_credential = (ImageView) layout.findViewById(R.id.iv_resources_credential);
        ll_resourses_cc = (AutoLinearLayout) layout.findViewById(R.id.ll_resourses_cc);

        but_resources_file.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback is read at tap time, so setting it after construction still works;
                // with none set the tap does nothing.
                if (middleBarImp !=null ){
                    middleBarImp.middleBarClick();
                }
            }
        });
    }

    /**
     * Equivalent to setting class_smallcourse_text directly, since that field is also public.
     */
    public void setMiddleBarText(String text){
        class_smallcourse_text.setText(text);
    }

    private MiddleBarImp middleBarImp;

    public void setMiddleBarImp(MiddleBarImp middleBarImp){
        this.middleBarImp = middleBarImp;
    }
    public interface MiddleBarImp{
        void middleBarClick();
    }
}
