/*
 * Hands out the TravelDetailFragment class object itself, not an instance, so no fragment is
 * created or attached when action() runs.
 */
package com.valsaro.minebex.family.api;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.family.productdetail.fragment.TravelDetailFragment;

public class GetTravelDetailFragmentAction extends AbstractAction<Void> {
    public GetTravelDetailFragmentAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object action() {
        return TravelDetailFragment.class;
    }
    
}
