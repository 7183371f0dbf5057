/*
 * Callback that receives an int direction whenever a view changes.
 */
package cn.alleria.gameplatfrom.core.widgets.pullrefresh;

public interface OnViewChangeListener {
    public void OnViewChange(int direction);
}
