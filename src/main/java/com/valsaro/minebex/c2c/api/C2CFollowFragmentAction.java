/*
 * Action that returns the C2COldConcernedFragment class object rather than an instance; it creates
 * nothing itself.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.home.C2COldConcernedFragment;
import com.valsaro.minebex.core.AbstractAction;

public class C2CFollowFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return C2COldConcernedFragment.class;
    }
}
