/*
 * Action whose result is the MartShowHolderFragment class object itself, not an instance.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.firstpage.MartShowHolderFragment;

public class GoToMartShowHomeAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return MartShowHolderFragment.class;
    }
}
