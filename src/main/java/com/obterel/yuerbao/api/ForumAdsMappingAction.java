/*
 * Action whose result is the shared ad type name table instance itself.
 */
package com.obterel.yuerbao.api;

import com.obterel.yuerbao.ads.AdTypeNames;
import com.valsaro.minebex.core.AbstractAction;

public class ForumAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return AdTypeNames.typeNames;
    }

}
