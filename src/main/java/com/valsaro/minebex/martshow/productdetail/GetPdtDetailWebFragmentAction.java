/*
 * Defines an action whose result is the PdtWebFragment class object itself, not an instance.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.productdetail.views.PdtWebFragment;

public class GetPdtDetailWebFragmentAction extends AbstractAction {
    @Override
    public Object action() {
        return PdtWebFragment.class;
    }
}
