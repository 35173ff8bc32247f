/*
 * Logs the user out through AppUtils2 and returns null as its result.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.AppUtils2;

public class LogoutAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        AppUtils2.logout();
        return null;
    }
}
