/*
 * Builds a POST call to the order-rating add method whose response is parsed into RatingData.
 * Chained setters put each value into mEntityParams under its wire name. Booleans are sent as 1 or
 * 0, and all item ratings go as a single JSON string.
 */
package com.valsaro.minebex.order.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.utils.JsonUtil2;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AddRatingRequest extends BaseApiRequest<RatingData> {

    public AddRatingRequest() {
        setApiMethod("minebex.order.rate.add");
        setRequestType(NetRequest.RequestType.POST);
    }


    public static class ItemRate implements Serializable {


        @Expose
        public String comment;

        @Expose
        public int star;

        @Expose
        public String imgs;

        @Expose
        public int is_worthy;

        @Expose
        public String title;

        @Expose
        @SerializedName("rate_tag_options")
        public String mRateOptions;

    }


    public AddRatingRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public AddRatingRequest setShipmentRate(int shipmentRate) {
        mEntityParams.put("shipment_rate", shipmentRate);
        return this;
    }

    public AddRatingRequest setShippingRate(int shippingRate) {
        mEntityParams.put("shipping_rate", shippingRate);
        return this;
    }

    /**
     * The whole map becomes one JSON string under item_rate; calling again replaces it rather than
     * merging.
     */
    public AddRatingRequest setItemRates(Map<Integer, AddRatingRequest.ItemRate> itemRates) {
        mEntityParams.put("item_rate", JsonUtil2.toJson4(itemRates));
        return this;
    }

    public AddRatingRequest setMakeMoment(boolean isMoment){
        mEntityParams.put("make_moment", isMoment?1:0);
        return this;
    }

    public AddRatingRequest setPackingRate(boolean checked) {
        mEntityParams.put("packing_rate", checked ? 1 : 0);
        return this;
    }

    /**
     * Joins image values with ';', for example ["a","b"] gives "a;b"; a null or empty list gives
     * "".
     */
    public static String joinImages(List<String> images) {
        if (images == null || images.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String image : images) {
            builder.append(image).append(";");
        }
        // The list is non-empty here, so there is always one trailing ';' to remove.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

}
