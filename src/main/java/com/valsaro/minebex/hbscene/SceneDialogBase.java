/*
 * Base PopupTask whose show and hide set and clear HomeAlertManager.redRainShowing; subclasses
 * call super first, then open or close their own dialog.
 */
package com.valsaro.minebex.hbscene;

import com.minebex.android.popup.PopupTask;

public abstract class SceneDialogBase implements PopupTask {
    @Override
    public void show() {
        HomeAlertManager.redRainShowing = true;
    }

    @Override
    public void hide() {
        HomeAlertManager.redRainShowing = false;
    }
}
