/*
 * Styles a range of a TextView's text as a coloured, optionally underlined link, with optional
 * size and bold, and makes its taps work.
 */
package com.velraria.mid_common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * The span ranges are character indices into text, start inclusive and end exclusive.
 */
public class TextViewUtils {

    /**
     * Colours text[start, end), clickable when a listener is given; textSize (sp) is applied when
     * above 0, and text[boldStart, boldEnd) is bold when isBold.
     */
    public static void setSpan(Context context, TextView textView, String text, boolean isUnderline, String color,
                               int start, int end, int textSize, boolean isBold, int boldStart, int boldEnd,
                               final View.OnClickListener listener) {
        SpannableString span = new SpannableString(text);
        // Always attached, even with a null listener, so the range is always coloured and a tap on
        // it does nothing.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Parsed on every draw, so a malformed colour string throws
                // IllegalArgumentException when the text is drawn.
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(isUnderline);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            // The size span covers the same range as the link.
            span.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isBold) {
            // The bold range is independent of the link range. For example, in "Agree to Terms"
            // the range 9 to 14 is "Terms", and indices outside the text throw
            // IndexOutOfBoundsException.
            span.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
        // ClickableSpan receives taps only with LinkMovementMethod set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background shown while the link is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public static void setSpanNew(Context context, TextView textView, String text, boolean isUnderline, String color,
                                  int start, int end, int textSize, boolean isBold, int boldStart, int boldEnd,
                                  View.OnClickListener listener) {
        // Forwards every argument unchanged.
        setSpan(context, textView, text, isUnderline, color, start, end, textSize, isBold, boldStart, boldEnd, listener);
    }
}
