/*
 * Builds the POST request that follows or unfollows a brand, sending follow status, seller uid and
 * brand id as body parameters.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryBrandFollowRequest extends BaseApiRequest<CommonData> {

    /**
     * 发现品牌关注接口
     *
     * @param sellerUid    品牌的sellerUid
     * @param brandId      品牌的bid
     * @param followStatus 1 关注 0 取消
     */
    public DiscoveryBrandFollowRequest(int sellerUid, int brandId, int followStatus) {
        super();
        setApiMethod("minebex.discovery.brand.follow");
        setRequestType(NetRequest.RequestType.POST);
        // No range check is made here, so any int value reaches the server unchanged.
        mEntityParams.put("follow_status", followStatus);
        mEntityParams.put("seller_uid", sellerUid);
        mEntityParams.put("bid", brandId);
    }
}
