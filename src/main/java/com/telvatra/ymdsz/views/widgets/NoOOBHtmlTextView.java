/*
 * Wraps HtmlTextView's setText with a single fallback attempt, using isNotSpace to decide where
 * padding goes. Text that is not Spanned is dropped when the first attempt fails, since the catch
 * block then sets nothing.
 */
package com.telvatra.ymdsz.views.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 设置文本时若抛出越界异常，则在样式区间两侧补空格后重新设置。
 */
public class NoOOBHtmlTextView extends HtmlTextView {
    public NoOOBHtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoOOBHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoOOBHtmlTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            if (text instanceof Spanned) {
                Spanned spannedText = (Spanned) text;
                SpannableStringBuilder ssb = new SpannableStringBuilder(spannedText);
                // Only MetricAffectingSpan instances, such as size or typeface spans, are padded;
                // spans that only change colour are left alone.
                Object[] spans = spannedText.getSpans(0, spannedText.length(), MetricAffectingSpan.class);
                if (spans != null && spans.length > 0) {
                    for (Object span : spans) {
                        // Positions are read from the builder, not the original, so earlier
                        // inserts are accounted for; for "ab" plus a span over "cd" plus "ef", 'b'
                        // precedes the span, so a space goes in at 2.
                        int start = ssb.getSpanStart(span);
                        if (isNotSpace(ssb, start - 1)) {
                            ssb.insert(start, " ");
                        }
                        // The end is read only after the start insert, which can move the span;
                        // continuing the example, 'e' follows it, so the text becomes "ab cd ef".
                        int end = ssb.getSpanEnd(span);
                        if (isNotSpace(ssb, end)) {
                            ssb.insert(end, " ");
                        }
                    }
                }
                // This retry sits outside the try, so a second IndexOutOfBoundsException reaches
                // the caller.
                super.setText(ssb, type);
            }
        }
    }


    private boolean isNotSpace(CharSequence sb, int location) {
        // An index outside the text counts as not a space, so a span touching either end of the
        // text still gets padding there; only ' ' counts, not tabs or newlines.
        if (location < 0 || location >= sb.length()) return true;
        return sb.charAt(location) != ' ';
    }
}
