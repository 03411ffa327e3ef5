/*
 * Empty layout view that forwards each of its four constructors, including the one taking a Bundle
 * of params, to BaseLayoutView and adds no layout, state or behaviour of its own.
 */
package com.neusoft.qdriveauto.carcircle;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

/**
 * 动态
 */

public class CarCircleView  extends BaseLayoutView {


	public CarCircleView(Context context) {
		super(context);
	}

	public CarCircleView(Context context, Bundle params) {
		super(context, params);
	}

	public CarCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
