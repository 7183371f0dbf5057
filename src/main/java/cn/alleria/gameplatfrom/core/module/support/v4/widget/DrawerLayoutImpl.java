/*
 * Lets an implementer receive untyped insets and whether to draw the status bar.
 */
package cn.alleria.gameplatfrom.core.module.support.v4.widget;

interface DrawerLayoutImpl {
	public void setChildInsets(Object insets, boolean drawStatusBar);
}
