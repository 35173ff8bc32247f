/*
 * Request for opening a beiji group. It fixes the API method and the API type at construction and
 * adds no parameters.
 */
package com.valsaro.minebex.beiji.orderdetailv2.request;

import com.valsaro.minebex.beiji.orderdetailv2.model.BeijiGroupCreateModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class BeijiGroupCreateRequest extends BaseApiRequest<BeijiGroupCreateModel> {

    public BeijiGroupCreateRequest() {
        setApiMethod("minebex.module.beiji.open.group");
        setApiType(0);
    }
}
