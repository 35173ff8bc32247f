/*
 * Fetches a paged list of AuthSuperior entries for discovery categories. All three filters are
 * fixed in the constructor, and the third is sent under the key oritaion_type.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.AuthSuperior;
import com.valsaro.minebex.frame.model.PageRequest;

public class C2CSuperiorDetailRequest extends PageRequest<AuthSuperior> {


    public C2CSuperiorDetailRequest(int tabType, String cids, int oritationType){
        setApiMethod("minebex.ctc.discovery.category.detail.get");

        mUrlParams.put("tab_type", tabType);
        mUrlParams.put("cids", cids);
        mUrlParams.put("oritaion_type", oritationType);
    }
}
