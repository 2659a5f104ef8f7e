/*
 * Checkable row with a label and a check box whose switch recognises three label values; checking
 * it through setChecked mirrors the state in the box's background and posts the label on the
 * default EventBus. The label set by setName is read back when the row is checked, so it must be
 * set first.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

/**
 * Checkable row whose label decides the "key" sent in a DIALOG_BOTTOM_SEX event when it is checked.
 */
public class SexListItemView extends AutoRelativeLayout implements Checkable {

    private TextView nameTxt;
    private CheckBox selectBtn;
    private Context mContext;

    public SexListItemView(Context context) {
        super(context);
    }

    public SexListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates item_list and binds nameTxt and selectBtn; the
        // one-argument constructor leaves both unset.
        mContext = context;
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_list, this, true);
        nameTxt = (TextView) v.findViewById(R.id.txt_item_context);
        selectBtn = (CheckBox) v.findViewById(R.id.chk_item_choice);
    }

    public void setName(String text) {
        nameTxt.setText(text);
    }

    @Override
    public boolean isChecked() {
        return selectBtn.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        selectBtn.setChecked(checked);
        if (checked) {
            // The label is read back from the TextView, so the value sent is whatever setName last
            // put there, as plain text.
            String info = nameTxt.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("info", info);
            // A label matching none of the three cases leaves "key" out of the bundle, but the
            // event is still posted with "info".
            switch (info) {
                case "男":
                    bundle.putInt("key", 1);
                    break;
                case "女":
                    bundle.putInt("key", 2);
                    break;
                case "秘密":
                    bundle.putInt("key", 3);
                    break;
            }
            selectBtn.setBackgroundResource(R.drawable.icon_baoming);
            // Posted on every call with true, even when the row was already checked.
            EventBus.getDefault().post(new BaseEvents(MEventsConfig.DIALOG_BOTTOM_SEX, bundle));
        } else {
            selectBtn.setBackgroundResource(R.drawable.icon_unchecked);
        }
    }

    @Override
    public void toggle() {
        // Flips only the box: no event is posted and the background is not changed.
        selectBtn.toggle();
    }

}
