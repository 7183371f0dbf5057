/*
 * Casts the untyped scroller to OverScroller and returns its current velocity.
 */
package cn.alleria.gameplatfrom.core.module.support.v4.widget;

import android.widget.OverScroller;

class ScrollerCompatIcs {
	public static float getCurrVelocity(Object scroller) {
		return ((OverScroller) scroller).getCurrVelocity();
	}
}
