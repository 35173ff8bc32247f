/*
 * Action whose result is the HomeFragment class object itself, not an instance of it.
 */
package com.valsaro.minebex.life.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.life.module.home.HomeFragment;

public class GoToLifeAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return HomeFragment.class;
    }
}
