/*
 * Builds an API request for method minebex.module.pintuan.recom.list.get with scene_id fixed to
 * app_item_detail_guess_you_like; the response parses into CaiNiXiHuanData. The constructor adds
 * the logged-in user's id, Base64-encoded from its decimal string, and the setters return this so
 * calls can be chained.
 */
package com.valsaro.minebex.pdtdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;

public class GetCaiNiXiHuanRequest extends BaseApiRequest<GetCaiNiXiHuanRequest.CaiNiXiHuanData> {

    public GetCaiNiXiHuanRequest(){
        setApiMethod("minebex.module.pintuan.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_guess_you_like");
        // A uid of 0 counts as no user, so no id parameter is added; any other uid, e.g. 123, is
        // encoded from the bytes of "123".
        int iid = AccountManager.getUserInfo().mUId;
        if (iid != 0) {
            mUrlParams.put("", Base64Util.encode(Integer.toString(iid).getBytes()));
        }
    }

    @Override
    protected String getHost() {
        return super.getHost();
    }

    public GetCaiNiXiHuanRequest setPosition(int position) {
        mUrlParams.put("", position);
        return this;
    }

    public GetCaiNiXiHuanRequest setIgnored(int ids){
        return this;
    }

    public GetCaiNiXiHuanRequest setEventId(int event_id){
        mUrlParams.put("event_id", event_id);
        return this;
    }

    /**
     * Response body: a success flag and the recom_html string, stored in mPrefUrl.
     */
    public static class CaiNiXiHuanData extends MineBexBaseModel {
        @Expose
        public boolean success;
        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;
    }
}
