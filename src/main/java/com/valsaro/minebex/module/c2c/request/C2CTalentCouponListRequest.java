/*
 * Builds a paged GET listing a talent's coupon activities, typed as CouponListResult. page,
 * page_size and talent_uid are query values in mUrlParams; the paging values are ints while
 * talent_uid is passed as a string.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.CouponListResult;

/**
 *红包列表
 */
public class C2CTalentCouponListRequest extends BaseApiRequest<CouponListResult> {
    public C2CTalentCouponListRequest(){
        setApiMethod("minebex.ctc.talent.coupon.activity.list");
        setRequestType(RequestType.GET);
    }

    public C2CTalentCouponListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
    public C2CTalentCouponListRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public C2CTalentCouponListRequest setTalentUid(String talent_uid) {
        mUrlParams.put("talent_uid", talent_uid);
        return this;
    }
}
