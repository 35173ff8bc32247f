/*
 * Describes a POST call to the follow API and the Gson-mapped response it is parsed into, exposing
 * the result code, success flag, message and followed user ids.
 */
package com.valsaro.minebex.martshow.newbrand.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FavoriteRequest extends BaseApiRequest<FavoriteRequest.FavoriteModel> {

    public FavoriteRequest() {
        setApiMethod("minebex.wpshop.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public static class FavoriteModel extends MineBexBaseModel {
        public static final int TYPE_UNFOLLOWED = 0;
        public static final int TYPE_FOLLOWED = 1;
        public static final int TYPE_COFOLLOWED = 2;

        @SerializedName("data")
        @Expose
        public int mData;

        @SerializedName("success")
        @Expose
        public boolean mSuccess;

        @SerializedName("message")
        @Expose
        public String mMessage;

        @SerializedName("following_uid")
        @Expose
        public String mFollowingUid;

        @SerializedName("following_uids")
        @Expose
        public String mFollowingUids;
    }

}
