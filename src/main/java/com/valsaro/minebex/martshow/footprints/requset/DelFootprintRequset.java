/*
 * Request for the browse-history delete API method. Its response is parsed into DelFootprint,
 * which carries a success flag and a message.
 */
package com.valsaro.minebex.martshow.footprints.requset;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 *描述： 删除足迹
 */
public class DelFootprintRequset extends BaseApiRequest<DelFootprintRequset.DelFootprint> {

    public DelFootprintRequset() {
        setApiMethod("minebex.user.browse.history.del");
    }

    /**
     * Response body, filled from the JSON keys success and message.
     */
    public static class DelFootprint extends MineBexBaseModel{
        @SerializedName("success")
        public boolean success;

        @SerializedName("message")
        public String message;
    }

}
