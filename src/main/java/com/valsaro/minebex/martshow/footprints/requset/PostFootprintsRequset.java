/*
 * POST request for the browse-history add API method, with the response parsed into CommonData.
 */
package com.valsaro.minebex.martshow.footprints.requset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 *描述：添加足迹
 */
public class PostFootprintsRequset extends BaseApiRequest<PostFootprintsRequset.CommonData> {

    public PostFootprintsRequset(){
        setApiMethod("minebex.user.browse.history.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The JSON key ts fills the int timestamp. Fields without SerializedName take Gson's default
     * key, which is the field name itself, such as invitation_code.
     */
    public static class CommonData extends MineBexBaseModel {

        @Expose
        @SerializedName("ts")
        public int timestamp;

        @Expose
        @SerializedName("sign")
        public String sign;

        @Expose
        public String data;

        @Expose
        public boolean success;

        @Expose
        public String message;

        @Expose
        public String invitation_code;

    }

}
