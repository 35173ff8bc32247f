/*
 * API request whose response is parsed into BrandItemList. The constructor sets the fixed method
 * name "minebex.user.favor.brand.get" and api type 0.
 */
package com.valsaro.minebex.mine.collect.brand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.mine.collect.brand.model.BrandItemList;
import com.valsaro.minebex.net.BaseApiRequest;

public class BrandRequest extends BaseApiRequest<BrandItemList> {

    public BrandRequest() {
        setApiMethod("minebex.user.favor.brand.get");
        setApiType(0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
