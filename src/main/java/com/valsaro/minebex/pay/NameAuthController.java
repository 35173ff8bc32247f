/*
 * Holds the pay activity and an optional success listener for the name authentication step, and
 * defines its response model and the POST request that carries the form values.
 */
package com.valsaro.minebex.pay;

import android.view.View;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public final class NameAuthController {
    PayNewActivity activity;
    /**
     * Run with a null view by the request callback before the trade is submitted; may stay null.
     */
    View.OnClickListener successClickListener;

    public NameAuthController(PayNewActivity activity) {
        this.activity = activity;
    }

    public static class RespModel extends MineBexBaseModel {
        public String message;
        public boolean success;
    }

    /**
     * POST request to minebex.user.card.auth; callers add the form values through addParam.
     */
    public static class Request extends BaseApiRequest<RespModel> {
        public Request() {
            setApiMethod("minebex.user.card.auth");
            setRequestType(NetRequest.RequestType.POST);
        }

        public void addParam(String key, String value) {
            mEntityParams.put(key, value);
        }
    }
}
