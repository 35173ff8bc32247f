/*
 * Returns the SearchC2CEmptyFragment class object itself, not an instance, as the action result.
 */
package com.valsaro.minebex.search.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.search.fragment.SearchC2CEmptyFragment;

public class SearchEmptyAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return SearchC2CEmptyFragment.class;
    }
}
