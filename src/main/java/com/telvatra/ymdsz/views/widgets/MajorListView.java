/*
 * Checkable list row with a label and a check box that keeps the box's background drawable in step
 * with its checked state; unlike the dialog rows, checking it posts nothing.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class MajorListView extends AutoRelativeLayout implements Checkable {

    private TextView txt_item_context;
    private CheckBox chk_item_choice;

    public MajorListView(Context context) {
        super(context);
    }

    public MajorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binds the label and box that setName and the Checkable methods use; the one-argument
        // constructor leaves them unset.
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_major_list, this, true);
        txt_item_context = (TextView) v.findViewById(R.id.txt_item_context);
        chk_item_choice = (CheckBox) v.findViewById(R.id.chk_item_choice);
    }

    public void setName(String text) {
        txt_item_context.setText(text);
    }

    @Override
    public boolean isChecked() {
        return chk_item_choice.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // The background is set on both branches, so after any setChecked call the drawable and
        // the checked state agree.
        chk_item_choice.setChecked(checked);
        if (checked) {
            chk_item_choice.setBackgroundResource(R.drawable.icon_baoming);
        } else {
            chk_item_choice.setBackgroundResource(R.drawable.icon_unchecked);
        }
    }

    @Override
    public void toggle() {
        // Changes only the box state; the background drawable is updated only in setChecked.
        chk_item_choice.toggle();
    }
}
