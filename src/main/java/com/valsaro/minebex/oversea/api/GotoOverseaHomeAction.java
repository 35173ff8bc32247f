/*
 * Supplies the oversea home screen as the result of an action by returning the
 * OverseaHomeHolderFragment class object itself, not an instance; the Void type argument carries
 * no data.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.fragment.OverseaHomeHolderFragment;

public class GotoOverseaHomeAction extends AbstractAction<Void> {

    public GotoOverseaHomeAction() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only leaves a compile-time
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object action() {
        return OverseaHomeHolderFragment.class;
    }
}
