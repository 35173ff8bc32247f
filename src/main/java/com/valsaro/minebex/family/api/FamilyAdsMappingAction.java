package com.valsaro.minebex.family.api;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.family.util.FamilyViewUtils;

public class FamilyAdsMappingAction extends AbstractAction<Void> {
    public FamilyAdsMappingAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the static FamilyViewUtils.tagNames field as it stands at call time.
     */
    @Override
    public Object action() {
        return FamilyViewUtils.tagNames;
    }
}
