/*
 * Action whose result is always null, handing nothing back to its caller.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;

public class ForumAdsAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return null;
    }
}
