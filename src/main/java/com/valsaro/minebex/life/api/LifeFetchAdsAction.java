/*
 * Action whose action() always returns null, so it yields no value.
 */
package com.valsaro.minebex.life.api;

import com.valsaro.minebex.core.AbstractAction;

public class LifeFetchAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return null;
    }
}
