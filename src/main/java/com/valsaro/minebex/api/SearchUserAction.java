/*
 * Returns the user-search fragment's class from action(), not an instance, so whoever runs the
 * action builds and shows it.
 */
package com.valsaro.minebex.api;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.module.search.fragment.SearchC2CUserFragment;

public class SearchUserAction extends AbstractAction<Void> {
    public SearchUserAction() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public Object action() {
        return SearchC2CUserFragment.class;
    }
}
