/*
 * Builds the request for the item-detail BeiMaTuiJian recommendation list and defines the Gson
 * models its response is parsed into. The constructor fixes the API method, API type 0 and the
 * scene_id, and adds xid only when a user id is present. Callers then chain withIid and
 * withEventId to add the current item's context before sending. The response model holds the list
 * title, recom_id, page tracking data and the items, and each item reports its iid and
 * item_track_data through the MineBexBaseModel analyse hooks.
 */
package com.valsaro.minebex.martshow.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base642;

import java.util.List;

/**
 * Recommendation list for the item detail page. It uses the same minebex.recom.list.get method as
 * the other recommend requests and differs only by scene_id and response model.
 */
public class GetBeiMaTuiJianRequest extends BaseApiRequest<GetBeiMaTuiJianRequest.BeiMaTuiJianData> {
    public GetBeiMaTuiJianRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_bei_ma_recom");
        // A user id of 0 counts as no user, so xid is left out of the request; any other id, for
        // example 123, is turned into the decimal string "123" and its bytes go through
        // Base642.encode.
        int xid = UserManager.getUser().mUId;
        if(xid!=0){
            mUrlParams.put("xid", Base642.encode(Integer.toString(xid).getBytes()));
        }
    }

    /**
     * Returns this so that withIid and withEventId can be chained right after the constructor.
     */
    public GetBeiMaTuiJianRequest withIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetBeiMaTuiJianRequest withEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    @Override
    protected String getHost() {
        return super.getHost();
    }


    /**
     * One recommended product; prices are integers as sent by the server, and iid and event_id
     * arrive as strings.
     */
    public static class BeiMaRecommendItem extends MineBexBaseModel {
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;//划线价格
        @Expose
        @SerializedName("price")
        public int mPrice;//实际价格
        @Expose
        @SerializedName("title")
        public String mTitle;//商品名称
        @Expose
        @SerializedName("img")
        public String mImg;//商品图片
        @Expose
        @SerializedName("event_id")
        public String mEventId;
        @SerializedName("iid")
        public String mIid;
        @SerializedName("recom_id")
        public String mRecomId;
        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;//商品的标签
        @SerializedName("item_track_data")
        public String item_track_data;

        /**
         * Hands the item's raw item_track_data to the analyse hooks; it is null when the response
         * leaves that field out.
         */
        @Override
        public String analyseIdTrackData() {
            return item_track_data;
        }

        @Override
        public String analyseId() {
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }

        @Expose
        @SerializedName("event_type")
        public String mEventType;

    }

    /**
     * success has no SerializedName, so Gson binds it to a JSON key of the same name.
     */
    public static class BeiMaTuiJianData extends MineBexBaseModel {
        @Expose
        public boolean success;
        @SerializedName("recom_title")
        public String mRecomTitle;// 推荐的标题
        @SerializedName("recom_items")
        public List<BeiMaRecommendItem> mRecomItems;
        @SerializedName("recom_id")
        public String mRecomId;
        @SerializedName("page_track_data")
        public String page_track_data;//页面埋点
    }

}
