/*
 * Casts the untyped popup to ListPopupWindow and returns its drag-to-open touch listener for the
 * source view.
 */
package cn.alleria.gameplatfrom.core.module.support.v4.widget;

import android.view.View;
import android.widget.ListPopupWindow;

class ListPopupWindowCompatKitKat {
	public static View.OnTouchListener createDragToOpenListener(Object popup,
			View src) {
		return ((ListPopupWindow) popup).createDragToOpenListener(src);
	}
}
