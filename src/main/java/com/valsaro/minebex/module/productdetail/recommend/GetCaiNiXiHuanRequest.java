/*
 * Requests the 'guess you like' recommendation scene for an item detail page through the same
 * recommendation-list method, with optional item id and event id URL parameters. The reply carries
 * a success flag and a single string read from the recom_html key.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCaiNiXiHuanRequest extends BaseApiRequest<GetCaiNiXiHuanRequest.CaiNiXiHuanData> {

    public GetCaiNiXiHuanRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_guess_you_like");
    }

    @Override
    protected String getHost() {
        return super.getHost();
    }

    public GetCaiNiXiHuanRequest setIid(int iid) {
        // Chainable setter; a repeated call replaces the stored iid.
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetCaiNiXiHuanRequest setEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    public GetCaiNiXiHuanRequest setPlaceholder(int placeholder) {
        return this;
    }

    public static class CaiNiXiHuanData extends MineBexBaseModel {

        @Expose
        public boolean success;

        /**
         * The JSON key recom_html fills this field despite its different Java name.
         */
        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;
    }
}
