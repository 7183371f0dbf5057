/*
 * Casts the untyped argument to PopupMenu and returns that menu's drag-to-open touch listener.
 */
package cn.alleria.gameplatfrom.core.module.support.v4.widget;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuCompatKitKat {
	public static View.OnTouchListener getDragToOpenListener(Object popupMenu) {
		return ((PopupMenu) popupMenu).getDragToOpenListener();
	}
}
