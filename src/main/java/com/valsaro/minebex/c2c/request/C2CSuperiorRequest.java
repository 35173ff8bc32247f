/*
 * Loads the discovery category list as paged AuthSuperior entries. The tab type is fixed at
 * construction, and this class offers no setter to change it.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.AuthSuperior;
import com.valsaro.minebex.frame.model.PageRequest;

public class C2CSuperiorRequest extends PageRequest<AuthSuperior> {

    public C2CSuperiorRequest(int tabType){
        setApiMethod("minebex.ctc.discovery.category.get");

        mUrlParams.put("tab_type", tabType);
    }
}
