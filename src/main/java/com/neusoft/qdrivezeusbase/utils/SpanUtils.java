/*
 * Keeps all text in one SpannableStringBuilder. append and appendLine record where the new piece
 * starts, and each setter spans from that offset to the current end. Setters therefore have to
 * follow the append they style, and several setters can stack on the same piece.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils appendLine(CharSequence text) {
        start = builder.length();
        // The newline falls inside the styled range. For example, appendLine("ab") on empty text
        // spans offsets 0 to 3.
        builder.append(text).append('\n');
        return this;
    }

    private SpanUtils span(Object what) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting this piece's style.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public CharSequence create() {
        // Returns the builder itself, not a copy, so later appends still change the returned text.
        return builder;
    }
}
