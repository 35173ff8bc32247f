/*
 * Synchronous action that builds a self-product list fragment for the tab title carried by the
 * input model and returns it to the caller.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.api.model.ActionMilkDiaperTabTitle;
import com.valsaro.minebex.oversea.module.selfproduct.view.fragment.SelfProductListFragment;

public class OverseaMilkDiaperFragmentAction extends AbstractAction<ActionMilkDiaperTabTitle> {

    @Override
    public Object action(ActionMilkDiaperTabTitle tabTitle) {
        return SelfProductListFragment.newInstance(tabTitle.tab_title);
    }
}
