/*
 * Each run returns a new PimpDialogFragment, not yet shown, for the caller to display.
 */
package com.valsaro.minebex.forum;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.utils.PimpDialogFragment;

public class PimpDialogAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return new PimpDialogFragment();
    }
}
