/*
 * Turns an edited trade bean into a POST request to the travel-apply API method. Scalar fields go
 * into the request body as they are, and the two lists are serialized to JSON text.
 */
package com.valsaro.minebex.family.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.order.modle.TradeEditBean;
import com.valsaro.minebex.family.order.modle.TravelApplyResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

public class TradeTravelApplyRequest extends BaseApiRequest<TravelApplyResult> {
    /**
     * The bean must not be null, because every field is read from it without a check.
     */
    public TradeTravelApplyRequest(TradeEditBean bean) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.trade.travel.apply");
        mEntityParams.put("iid", bean.mIId);
        mEntityParams.put("sku_id", bean.mSkuId);
        mEntityParams.put("num", bean.mNum);
        // Traveller info and item data are sent as JSON strings inside single form fields, not as
        // nested parameters.
        mEntityParams.put("traveller_info", JsonUtils.toJsonString(bean.mTravellerInfos));
        mEntityParams.put("travel_item_data", JsonUtils.toJsonString(bean.mTradeItemDataList));
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
