/*
 * Builds the recommendation request for the sold-out state of the item detail page and defines the
 * models for its item list. The constructor sets the method, API type 0, the scene_id and, for a
 * nonzero user id, the encoded xid, and callers chain withIid and withEventId afterwards.
 * YiQiangGuangAdapter renders the parsed YiQiangGuangItem list and takes its recom_id from
 * YiQiangGuangData.
 */
package com.valsaro.minebex.martshow.productdetail.recommend;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base642;

import java.util.List;

public class GetYiQiangGuangRequest extends BaseApiRequest<GetYiQiangGuangRequest.YiQiangGuangData> {
    public GetYiQiangGuangRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_sold_out_recom");
        int xid = UserManager.getUser().mUId;
        if(xid!=0){
            mUrlParams.put("xid", Base642.encode(Integer.toString(xid).getBytes()));
        }
    }

    public GetYiQiangGuangRequest withIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetYiQiangGuangRequest withEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    /**
     * One sold-out recommendation; YiQiangGuangAdapter passes the integer prices to
     * CommonUtils.deRound with 100 and parses mIid as an int when the card is tapped.
     */
    public static class YiQiangGuangItem extends MineBexBaseModel {
        @SerializedName("price_ori")
        public int mPriceOri;//划线价格
        @SerializedName("price")
        public int mPrice;//实际价格
        @SerializedName("title")
        public String mTitle;//商品名称
        @SerializedName("img")
        public String mImg;//商品图片
        @SerializedName("event_id")
        public String mEventId;
        @SerializedName("iid")
        public String mIid;
        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;//商品的标签

        /**
         * The iid is reported under the id name "item_id" for analytics.
         */
        @Override
        public String analyseId() {
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }

    /**
     * recom_id is returned beside the list so that it can be handed to the adapter for the click
     * and exposure events.
     */
    public static class YiQiangGuangData extends MineBexBaseModel {
        public boolean success;
        @SerializedName("recom_id")
        public String mRecomId;
        @SerializedName("recom_items")
        public List<YiQiangGuangItem> mRecomItems;
    }

}
