/*
 * Returns the CaptainHomeFragment class itself, not an instance, as this action's result.
 */
package com.valsaro.minebex.captain.home;

import com.valsaro.minebex.captain.home.fragment.CaptainHomeFragment;
import com.valsaro.minebex.core.AbstractAction;

public class CaptainHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return CaptainHomeFragment.class;
    }
}
