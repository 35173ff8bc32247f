/*
 * Sets up a GET request for the block-list API and returns an AllBlockListResult. The city id is
 * the only input; setCityId stores it, and getRestUrl places it in the path.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.AllBlockListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取全部板块列表
 */
public class GetAllBlockRequest extends BaseApiRequest<AllBlockListResult> {

    public GetAllBlockRequest() {
        setApiMethod("minebex.family.travel.all.block.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // The city_id value has to be an integer type, because %d rejects other types with
        // IllegalFormatConversionException; for example, city 12 gives
        // .../all_block_list/v1/12.html.
        return String.format("http://api.shop.example//family/travel/all_block_list/v1/%d.html",
                mUrlParams.get("city_id"));
    }

    public GetAllBlockRequest setCityId(int cityId){
        this.mUrlParams.put("city_id", cityId);
        return this;
    }
}
