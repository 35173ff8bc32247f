/*
 * Action whose run does nothing and always returns null.
 */
package com.valsaro.minebex.forum;

import com.valsaro.minebex.core.AbstractAction;

public class AppCreateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return null;
    }
}
