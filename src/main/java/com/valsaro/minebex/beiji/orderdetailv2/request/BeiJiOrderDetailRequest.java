/*
 * Builds the paged withdraw-detail query for one beiji code. Each setter writes one key into
 * mUrlParams, so calling a setter again replaces the value it wrote before.
 */
package com.valsaro.minebex.beiji.orderdetailv2.request;

import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class BeiJiOrderDetailRequest extends BaseApiRequest<BeiJiOrderDetailModel> {

    public BeiJiOrderDetailRequest() {
        // The API method name is fixed at construction, so each instance can only send this one
        // call.
        setApiMethod("minebex.module.beiji.withdraw.detail.v2");
    }

    /**
     * 分页
     */
    public final void setPage(int page) {
        // Overwrites any page set earlier, because the key "page" is always the same.
        mUrlParams.put("page", page);
    }

    /**
     * 未分享的
     */
    public final void setUnshared() {
        // Takes no argument. It always sends the fixed status value "unshared" and cannot clear it
        // once set.
        mUrlParams.put("status", "unshared");
    }

    /**
     * 贝集code
     */
    public final void setBeijiCode(String beiJiCode) {
        mUrlParams.put("beiji_code", beiJiCode);
    }

    @Override
    public String getRouter() {
        return "bb/beiji/order_detail";
    }

}
