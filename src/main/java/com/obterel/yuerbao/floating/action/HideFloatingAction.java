/*
 * Turns the floating window off by clearing its shown flag; the action returns null.
 */
package com.obterel.yuerbao.floating.action;

import com.obterel.yuerbao.floating.FloatingManager;
import com.valsaro.minebex.core.AbstractAction;

public class HideFloatingAction extends AbstractAction {
    @Override
    public Object action() {
        FloatingManager.getInstance().mWindow.setShown(false);
        return null;
    }
}
