/*
 * Registers a new ShareCodeDialog with the home alert manager under the key "command", built on
 * the context the manager currently holds; when the manager has no reference or the reference
 * yields null, nothing is registered, and the action returns null either way.
 */
package com.valsaro.minebex.pintuan.api;

import android.content.Context;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.pintuan.bbsharecode.ShareCodeDialog;

public class BBRegisterCommandDialogAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        HomeAlertManager manager = HomeAlertManager.getInstance();
        Context c;
        if (manager.contextRef != null) {
            c = manager.contextRef.get();
        } else {
            c = null;
        }
        if(c!=null){
            ShareCodeDialog dialog = new ShareCodeDialog(c);
            HomeAlertManager.getInstance().registerHandler("command", dialog);
        }
        return null;
    }
}
