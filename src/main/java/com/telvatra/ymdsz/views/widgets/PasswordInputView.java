/*
 * A six-cell code entry box built on EditText. Input is limited to six characters, and onDraw does
 * not call super: it paints only a rounded border, the cell dividers and one dot per entered
 * character. The text itself and the cursor therefore never appear, while getText still returns
 * the typed characters.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分格显示的验证码输入框：每一格一个字符，输入的内容画成圆点，getText() 取得原文
 */
public class PasswordInputView extends EditText {

	// 格数
	private static final int PASSWORD_LENGTH = 6;

	private Paint borderPaint;
	private Paint dotPaint;
	private RectF rect = new RectF();

	public PasswordInputView(Context context) {
		super(context);
		init();
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(Color.parseColor("#CCCCCC"));
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(Color.parseColor("#333333"));
		// The length filter keeps the number of dots within the six cells drawn in onDraw.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 不画原文，只画格子和圆点
		int width = getWidth();
		int height = getHeight();
		float half = borderPaint.getStrokeWidth() / 2;
		// The border is inset by half the stroke so the line is not clipped at the view edges.
		rect.set(half, half, width - half, height - half);
		canvas.drawRoundRect(rect, 6, 6, borderPaint);
		// A 600-pixel-wide view gives 100-pixel cells, dividers at 100 through 500 and dots
		// centred at 50, 150 and so on; with a height of 80 the dot radius is min(100, 80) / 8 =
		// 10.
		float cell = (float) width / PASSWORD_LENGTH;
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
		}
		float radius = Math.min(cell, height) / 8;
		int length = getText().length();
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(cell * i + cell / 2, height / 2f, radius, dotPaint);
		}
	}
}
