/*
 * Returns the HomeActivity class object, not an instance, as this action's result.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.core.AbstractAction;

public class HomeActivityAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return HomeActivity.class;
    }
}
