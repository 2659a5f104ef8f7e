/*
 * A compound view made of an icon and a label, inflated from a layout and filled from the custom
 * XML attributes image and text. Callers change the icon or label afterwards through the two
 * getters.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoBottomItemView extends AutoRelativeLayout {

	private ImageView img_video_bottom_item;
	private TextView txt_video_bottom_item;

	public VideoBottomItemView(Context context) {
		// With null attrs the styled attributes are all absent, so the image is cleared and the
		// label gets null text.
		this(context, null);
	}

	public VideoBottomItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the inflated icon and label its children, which is why
		// findViewById on this finds them below.
		LayoutInflater.from(context).inflate(R.layout.video_bottom_item, this,
				true);

		img_video_bottom_item = (ImageView) findViewById(R.id.img_video_bottom_item);
		txt_video_bottom_item = (TextView) findViewById(R.id.txt_video_bottom_item);

		// 获得这个控件对应的属性。
		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.VideoBottomItemView, 0, 0);

		// A missing attribute gives null.
		Drawable image = t
				.getDrawable(R.styleable.VideoBottomItemView_image);
		String text = t
				.getString(R.styleable.VideoBottomItemView_text);

		// 注意，每次使用完TypedArray之后，应该调用recycle()方法；
		// TypedArray内部会维护一个数组，为了提高性能，重复利用它。
		t.recycle();

		// Both values are read before recycle and only applied afterwards; the TypedArray must not
		// be used once recycled.
		img_video_bottom_item.setImageDrawable(image);
		txt_video_bottom_item.setText(text);
	}

	/**
	 * Returned views are the live children, so changes through them show immediately.
	 */
	public ImageView getItemImg() {
		return img_video_bottom_item;
	}

	public TextView getItemTxt() {
		return txt_video_bottom_item;
	}
}
