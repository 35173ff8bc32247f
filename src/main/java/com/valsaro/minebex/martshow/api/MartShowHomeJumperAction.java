/*
 * Returns the HomeFragment class itself rather than an instance, leaving creation and display to
 * the caller.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.home.HomeFragment;

public class MartShowHomeJumperAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return HomeFragment.class;
    }
}
