/*
 * A TextView that always reports itself focused, so marquee scrolling, which TextView starts only
 * for focused or selected views, can run without real focus.
 */
package com.neusoft.qdriveauto.music.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;//强制返回true
	}
}
