/*
 * Checkable list row made of a check box and a label, which reports a selection by posting a
 * BaseEvents object on the default EventBus. A caller sets a sign and an id first, then checking
 * the row through setChecked sends that id in a Bundle under "info", with the event type picked by
 * the sign.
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

public class DialogListItemView extends AutoRelativeLayout implements Checkable {

	private CheckBox chk_item_class;
	private TextView txt_item_context;
	private int sign;
	private String id;
	public void setSign(int sign) {
		this.sign = sign;
	}

	/**
	 * Overloads View.setId(int) rather than overriding it, so this string is kept only for the
	 * event bundle and leaves the view's own id untouched; if it is never set, "info" carries
	 * null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public DialogListItemView(Context context) {
		super(context);
	}

	public DialogListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Child views are bound only in this constructor, and every other method reads them; the
		// one-argument constructor leaves both fields unset.
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_dialoglist_layout, this, true);
		chk_item_class = (CheckBox) v.findViewById(R.id.chk_item_class);
		txt_item_context = (TextView) v.findViewById(R.id.txt_item_context);
	}

	public void setText(String s) {
		txt_item_context.setText(s);
	}

	@Override
	public boolean isChecked() {
		return chk_item_class.isChecked();
	}

	/**
	 * Only checking posts; unchecking just clears the box. Sign 0 posts DIALOG_BOTTOM_CLASS, sign 1
	 * posts DIALOG_BOTTOM_GRADE, and any other sign posts nothing, so call setSign and setId first.
	 */
	@Override
	public void setChecked(boolean checked) {
		// 设置选中状态是返回数据给相应类
		chk_item_class.setChecked(checked);
		// 被选中了，才返回数据
		if (checked) {
			Bundle bundle = new Bundle();
			bundle.putString("info", id);
			switch (sign) {
			case 0:
				// sign starts at 0, so a row whose setSign was never called posts this event.
				EventBus.getDefault().post(
						new BaseEvents(MEventsConfig.DIALOG_BOTTOM_CLASS,
								bundle));
				break;
			case 1:
				EventBus.getDefault().post(
						new BaseEvents(MEventsConfig.DIALOG_BOTTOM_GRADE,
								bundle));
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void toggle() {
		// Flips the box directly instead of going through setChecked, so toggling never posts an
		// event.
		chk_item_class.toggle();
	}

}
