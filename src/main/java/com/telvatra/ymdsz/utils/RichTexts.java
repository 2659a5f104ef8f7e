/*
 * Holds only the callback interface for clickable rich text; a click passes the TextView and that
 * span's data object.
 */
package com.telvatra.ymdsz.utils;

import android.view.View;

/**
 * 富文本：可点击内容的回调（由 Resolver 解析时挂到文本上）
 */
public class RichTexts {

	public interface RichTextClickListener {
		/**
		 * @param widget 被点击的 TextView
		 * @param data   点击内容对应的数据（Resolver 的 datas 中的一项）
		 */
		void onRichTextClick(View widget, Object data);
	}
}
