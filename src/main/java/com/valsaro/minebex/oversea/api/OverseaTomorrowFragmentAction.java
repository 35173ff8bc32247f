/*
 * Synchronous action that returns a new OverSeaTomorrowFragment instance on every call.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.fragment.OverSeaTomorrowFragment;

public class OverseaTomorrowFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return new OverSeaTomorrowFragment();
    }
}
