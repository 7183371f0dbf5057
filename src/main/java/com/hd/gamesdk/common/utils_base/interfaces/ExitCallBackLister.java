/*
 * Reports the outcome of the exit flow.
 */
package com.hd.gamesdk.common.utils_base.interfaces;

/**
 * 退出回调
 */
public interface ExitCallBackLister {
    void onExitDialogSuccess();

    void onExitDialogCancel();

    void onNotExitDialog();
}
