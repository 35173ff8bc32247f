/*
 * Returns the WebViewFragment class, not an instance, leaving creation to the caller.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.fragment.WebViewFragment;

public class WebFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return WebViewFragment.class;
    }
}
