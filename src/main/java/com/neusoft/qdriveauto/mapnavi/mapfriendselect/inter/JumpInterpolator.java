/*
 * Time curve made of three parabolas that bounce: it reaches 1 at 0.4, dips to 0.5 at 0.6, returns
 * to 1 at 0.8, dips to 0.75 at 0.9, and ends at 1.
 */
package com.neusoft.qdriveauto.mapnavi.mapfriendselect.inter;

import android.animation.TimeInterpolator;

public class JumpInterpolator implements TimeInterpolator {

	@Override
	public float getInterpolation(float x) {
		if (x <= (0.4f)) {
			return 6.25f * x * x;
		} else if (x <= 0.8f) {
			return 12.5f * (x - 0.6f) * (x - 0.6f) + 0.5f;
		} else {
			return 25 * (x - 0.9f) * (x - 0.9f) + 0.75f;
		}
	}
}
