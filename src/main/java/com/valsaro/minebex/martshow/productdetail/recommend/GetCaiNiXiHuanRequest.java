/*
 * Builds the guess-you-like request for the item detail page in the same way as the other
 * recommend requests, with its own scene_id and xid added only for a nonzero user id. Its response
 * is not an item list: CaiNiXiHuanData carries only the success flag and the recom_html string,
 * which is stored in mPrefUrl.
 */
package com.valsaro.minebex.martshow.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base642;

public class GetCaiNiXiHuanRequest extends BaseApiRequest<GetCaiNiXiHuanRequest.CaiNiXiHuanData> {
    public GetCaiNiXiHuanRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_item_detail_guess_you_like");

        // 0 means no user, and in that case the xid parameter is not sent.
        int xid = UserManager.getUser().mUId;

        if(xid != 0){
            mUrlParams.put("xid", Base642.encode(Integer.toString(xid).getBytes()));
        }
    }

    public GetCaiNiXiHuanRequest withIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetCaiNiXiHuanRequest withEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }

    @Override
    protected String getHost() {
        return super.getHost();
    }

    public GetCaiNiXiHuanRequest withReserved(int isShare){
        return this;
    }

    /**
     * recom_html is read into mPrefUrl, so callers get the returned string rather than parsed
     * items.
     */
    public static class CaiNiXiHuanData extends MineBexBaseModel {
        @Expose
        public boolean success;
        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;
    }

}
