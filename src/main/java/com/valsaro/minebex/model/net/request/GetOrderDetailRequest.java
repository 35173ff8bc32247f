/*
 * Fetches one order's detail by its oid URL parameter, with parsing overridden so that a reply
 * Gson rejects is retried with its is_presell field removed.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.JsonSyntaxException;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderDetailRequest extends BaseApiRequest<OrderDetail> {

    public GetOrderDetailRequest() {
        setApiMethod("minebex.trade.order.get");
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }

    public void setOrderId(String orderId) {
        mUrlParams.put("oid", orderId);
    }

    /**
     * Returns null when both parses fail: the first JsonSyntaxException is caught, and a
     * JSONException from the retry is swallowed, but a JsonSyntaxException thrown by the retry
     * propagates.
     */
    @Override
    protected OrderDetail jsonParse(String data) {
        OrderDetail orderDetail = null;
        try {
            orderDetail = JsonUtils
                    .fromJsonType(data, getType());
        } catch (JsonSyntaxException e) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(data);
                // Only is_presell is removed, so any other field Gson rejects makes the retry fail
                // too.
                json.remove("is_presell");
                String dataStr = !(json instanceof JSONObject)?json.toString():NBSJSONObjectInstrumentation.toString((JSONObject) json);
                orderDetail = JsonUtils.fromJsonType(dataStr,
                        getType());
            }catch (JSONException exception){}
        }
        return orderDetail;
    }
}
