/*
 * Builds a POST call to the "minebex.cart.add" API method with an AddCartResult result. Each
 * setter writes one key into the inherited mEntityParams map and returns this, so calls chain in
 * any order, and repeating a setter replaces its earlier value. Most setters store the argument
 * unchanged; a few translate or filter it first.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddProductRequest extends BaseApiRequest<AddCartResult> {

    public static final int PINTUAN_TYPE = 8;

    public AddProductRequest() {
        setApiMethod("minebex.cart.add");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AddProductRequest setSkuId(int sku_id) {
        mEntityParams.put("sku_id", sku_id);
        return this;
    }

    public AddProductRequest setId(int id) {
        mEntityParams.put("iid", id);
        return this;
    }

    public AddProductRequest setCheckShipping(boolean check) {
        // The flag is stored as 1 or 0, not as a boolean: setCheckShipping(true) stores
        // check_shipping=1.
        mEntityParams.put("check_shipping", check ? 1 : 0);
        return this;
    }

    public AddProductRequest setPayDirect() {
        // Unlike check_shipping, this stores the boolean true itself, and this class offers no way
        // to remove it once set.
        mEntityParams.put("pay_direct", true);
        return this;
    }

    public AddProductRequest setPayDirectType(int payDirectType) {
        // Negative values leave pay_direct_type absent (e.g. -1 adds nothing), while 0 is still
        // stored.
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    //拼单传group_code，值为'1'
    public AddProductRequest setGroupCode(String groupCode) {
        // Null or empty input falls back to the string "1", so group_code is present after any
        // call.
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }

    public AddProductRequest setExceptionType(String exceptionType) {
        mEntityParams.put("exception_type", exceptionType);
        return this;
    }

    public AddProductRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public AddProductRequest setNum(int num){
        mEntityParams.put("num", num);
        return this;
    }

    public AddProductRequest setRetryTime(int time){
        mEntityParams.put("retry_time", time);
        return this;
    }

    public AddProductRequest setTag(String tag){
        mEntityParams.put("cart_add_tag", tag);
        return this;
    }

}
