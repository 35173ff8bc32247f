/*
 * Lists a talent user's coupon activities a page at a time over GET into CouponListInfo. Paging
 * and talent_uid are set by hand, and the brand filter is optional.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.c2c.bean.CouponListInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CTalentCouponListRequest extends BaseApiRequest<CouponListInfo> {
    public C2CTalentCouponListRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CTalentCouponListRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public C2CTalentCouponListRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public C2CTalentCouponListRequest setTalentUid(String talentUid){
        mUrlParams.put("talent_uid", talentUid);
        return this;
    }

    public C2CTalentCouponListRequest setBrandId(String  brandId){
        // A null or empty brand id adds nothing, so the query then carries no brand_id key at all
        // rather than an empty one.
        if(!TextUtils.isEmpty(brandId)){
            mUrlParams.put("brand_id", brandId);
        }
        return this;
    }
}
