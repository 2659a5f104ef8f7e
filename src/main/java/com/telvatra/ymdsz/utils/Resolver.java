/*
 * A single-method contract for code working on a TextView's Spannable with keyed data and a click
 * listener.
 */
package com.telvatra.ymdsz.utils;

import android.text.Spannable;
import android.util.SparseArray;
import android.widget.TextView;

public interface Resolver {

    public void resolve(TextView txtView, Spannable ss, SparseArray<Object> datas, RichTexts.RichTextClickListener listener);
}
