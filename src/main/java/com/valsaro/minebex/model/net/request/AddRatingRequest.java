/*
 * Builds the POST request that rates an order. Callers chain the setters, each returning this, to
 * add the order id, the shipment and seller scores, the per-item ratings and the moment flag to
 * the entity parameters. The per-item ratings travel as one JSON string, and buildImages joins
 * image paths into the semicolon-separated form that an ItemRate's imgs field holds.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AddRatingRequest extends BaseApiRequest<RatingData> {
    /**
     * 不上发现
     */
    public static final int NOT_MAKE_MOMENT = 0;
    /**
     * 上发现
     */
    public static final int MAKE_MOMENT = 1;

    /**
     * comment{
     * "star": 5,                //评价星级
     * "comment": "integrity",   //文字评价
     * "imgs": "1.png;2.png"     //图片评价
     * }
     */
    public static class ItemRate implements Serializable {
        @Expose
        public int star;
        @Expose
        public String comment;
        @Expose
        public String imgs;
        @Expose
        @SerializedName("rate_tag_options")
        public String mRateOptions;
    }

    public AddRatingRequest() {
        setApiMethod("minebex.order.rate.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddRatingRequest setOId(String oId) {
        mEntityParams.put("oid", oId);
        return this;
    }

    /**
     * 物流评分
     */
    public AddRatingRequest setShipmentRate(int shipmentRate) {
        mEntityParams.put("shipment_rate", shipmentRate);
        return this;
    }

    /**
     * 商家评分
     */
    public AddRatingRequest setSellerRate(int sellerRate) {
        mEntityParams.put("shipping_rate", sellerRate);
        return this;
    }

    /**
     * 该订单下所有商品
     * <p/>
     * 输入类型为json  key：iid  value：对象
     */
    public AddRatingRequest setItemRate(Map<Integer, ItemRate> itemRateMap) {
        // The whole map is sent as a single string parameter, not as nested parameters.
        mEntityParams.put("item_rate", JsonUtils.toJsonString(itemRateMap));
        return this;
    }

    public AddRatingRequest setMakeMoment(boolean makeMoment) {
		// The boolean becomes 1 or 0 through the constants above, so the parameter is sent as a
		// number.
		mEntityParams.put("make_moment", makeMoment ? MAKE_MOMENT : NOT_MAKE_MOMENT);
		return this;
	}

    /**
     * 将List<String> 转换成String,分图加分号
     */
    public static String buildImages(List<String> data) {
        // Null or empty input returns the empty string. Otherwise each path gets a trailing
        // semicolon and the last one is deleted, so ["1.png", "2.png"] gives "1.png;2.png".
        String results = "";
        if (data != null && !data.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String uri : data) {
                sb.append(uri).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            results = sb.toString();
        }
        return results;
    }
}
