/*
 * Builds a recommendation-list request for an item detail page and parses the reply into a titled
 * list of recommended items. The chainable setters add item id and event id URL parameters on top
 * of the fixed method, API type and scene. Each parsed item carries image, current and original
 * price, title, event fields, item id and a country icon. Each item also reports its item id as
 * its analytics identifier.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

/**
 * Item detail recommendation request. It uses minebex.recom.list.get with a fixed scene_id.
 */
public class GetBeiMaTuiJianRequest extends BaseApiRequest<GetBeiMaTuiJianRequest.BeiMaTuiJianData> {

    public GetBeiMaTuiJianRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_bei_ma_recom");
    }

    @Override
    protected String getHost() {
        // Delegates to the base host unchanged.
        return super.getHost();
    }

    public GetBeiMaTuiJianRequest setIid(int iid) {
        // Returns this for chaining; calling it again overwrites the earlier iid in mUrlParams.
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetBeiMaTuiJianRequest setEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    public static class BeiMaTuiJianData extends MineBexBaseModel {
        @SerializedName("recom_id")
        public String mRecomId;
        @SerializedName("recom_title")
        public String mRecomTitle;
        @SerializedName("recom_items")
        public List<BeiMaRecommendItem> mRecomItems;

        @Expose
        public boolean success;
    }


    public static class BeiMaRecommendItem extends MineBexBaseModel {
        @Expose
        @SerializedName("img")
        public String mImg;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("event_id")
        public String mEventId;

        @Expose
        @SerializedName("event_type")
        public String mEventType;

        @SerializedName("iid")
        public String mIid;

        @SerializedName("recom_id")
        public String mRecomId;

        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @Override
        public String analyseIdName() {
            return "item_id";
        }

        @Override
        public String analyseId() {
            return mIid;
        }
    }

}
