/*
 * Returns the PdtWebFragment class object itself, not an instance, to whoever runs this action.
 */
package com.valsaro.minebex.pdtdetail;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pdtdetail.views.PdtWebFragment;

public class GetPdtDetailWebFragmentAction extends AbstractAction {

    @Override
    public Object action() {
        return PdtWebFragment.class;
    }

}
