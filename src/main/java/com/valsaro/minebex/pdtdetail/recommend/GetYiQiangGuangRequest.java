/*
 * Requests the recommendations shown when a product is sold out. It is built the same way as the
 * buy recommendation request but uses a different API method and scene id. The reply is parsed
 * into YiQiangGuangData, whose items are the data type YiQiangGuangRcAdapter binds.
 */
package com.valsaro.minebex.pdtdetail.recommend;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;

import java.util.List;

public class GetYiQiangGuangRequest extends BaseApiRequest<GetYiQiangGuangRequest.YiQiangGuangData> {

    public GetYiQiangGuangRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_sold_out_recom");
        // A user id of 0 adds no xid; otherwise the id's decimal text, such as "42" for 42, is
        // Base64-encoded.
        int uid = UserSessionManager.getUserInfo().mUId;
        if (uid != 0) {
            mUrlParams.put("xid", Base64Util.encode(Integer.toString(uid).getBytes()));
        }
    }

    public static class YiQiangGuangData extends MineBexBaseModel {
        @SerializedName("recom_items")
        public List<YiQiangGuangItem> mRecomItems;
        @SerializedName("recom_id")
        public String mRecomId;
        public boolean success;
    }

    public static class YiQiangGuangItem extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("price_ori")
        public int mPriceOri;
        @SerializedName("iid")
        public String mIid;
        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;
        @SerializedName("event_id")
        public String mEventId;

        @Override
        public String analyseId() {
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }
}
