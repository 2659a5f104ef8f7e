/*
 * Compound view that shows either an image or a text label, chosen from attributes of the Wy_Btn
 * styleable when it is inflated.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class WyButton extends AutoRelativeLayout{
	private ImageView imageView;
	private Drawable image;
	private TextView textView;
	private String text;
	private boolean isShowImage;
	/**
	 * The only constructor takes an AttributeSet, so the view can be built only with attributes,
	 * as from layout XML.
	 */
	public WyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wy_button, this,true);
		imageView=(ImageView) findViewById(R.id.img_wybutton);
		textView=(TextView) findViewById(R.id.txt_wybutton);
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.Wy_Btn);
		image = a.getDrawable(R.styleable.Wy_Btn_image);
		text=a.getString(R.styleable.Wy_Btn_text);
		// isShowImage defaults to false, so without that attribute the text is shown and the image
		// hidden.
		isShowImage=a.getBoolean(R.styleable.Wy_Btn_isShowImage, false);
		
		if(isShowImage){
			imageView.setImageDrawable(image);
			textView.setVisibility(View.GONE);
		}else if(!isShowImage){
			textView.setText(text);
			imageView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
		}
		
	// Recycled after all three reads, since the TypedArray must not be used once recycled.
	a.recycle();
	}

}
