/*
 * Declares the response shape for a product recommendation request; the request itself adds no
 * parameters.
 */
package com.valsaro.minebex.trade.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetRecomProductRequest extends BaseApiRequest<GetRecomProductRequest.RecomItems> {

    public class RecomItems extends MineBexBaseModel {
        /**
         * The recom_items list lands in paySuccess; count has no annotation, so Gson maps it from
         * a key named count.
         */
        @SerializedName("recom_items")
        public List<MartShowItem> paySuccess;

        @SerializedName("tip")
        public String mPayTip;

        @SerializedName("recom_title")
        public String mRecomTitle;

        public int count;

    }
}
