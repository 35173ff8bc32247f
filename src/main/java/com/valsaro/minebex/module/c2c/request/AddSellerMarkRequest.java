/*
 * Builds the POST for minebex.ctc.order.seller.remark.save, replying with CommonData. setOid and
 * setSellerRemark each put one body field and return this for chaining.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class AddSellerMarkRequest extends BaseApiRequest<CommonData> {
    public AddSellerMarkRequest(){
        setApiMethod("minebex.ctc.order.seller.remark.save");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }
    public AddSellerMarkRequest setOid(String oid){
        mEntityParams.put("oid", oid);
        return this;
    }
    /**
     * The remark text is stored as given, with no length or emptiness check.
     */
    public AddSellerMarkRequest setSellerRemark(String remark){
        mEntityParams.put("seller_remark",remark);
        return this;
    }

}
