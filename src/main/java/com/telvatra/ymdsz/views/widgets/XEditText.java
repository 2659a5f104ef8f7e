/*
 * An EditText that turns an ACTION_UP inside the right compound drawable's horizontal span into a
 * DrawableRightListener callback, and otherwise handles touches as usual.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 右侧图标可点击的输入框（清空、显示密码等）
 */
public class XEditText extends EditText {

	private DrawableRightListener mRightListener;

	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRightListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			// 右侧图标: getCompoundDrawables()[2]
			Drawable drawableRight = getCompoundDrawables()[2];
			if (drawableRight != null) {
				// The hit span runs leftward from the right padding by the drawable's width: a
				// width of 400, padding of 20 and a 40-wide icon accept x from 340 to 380, at any
				// height.
				int right = getWidth() - getPaddingRight();
				int left = right - drawableRight.getBounds().width();
				if (event.getX() >= left && event.getX() <= right) {
					mRightListener.onDrawableRightClick(this);
					// Returning here keeps this ACTION_UP from the EditText's own handling; the
					// earlier events of the same touch already went to super.
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
