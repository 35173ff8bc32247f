/*
 * Request for one order's details through the API method minebex.trade.order.get, with the order
 * id sent as the oid URL parameter. The response is parsed into an OrderDetail with the type from
 * getType.
 */
package com.valsaro.minebex.order.request;

import com.google.gson.JsonSyntaxException;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "minebex.trade.order.get"
 * 获取订单详情
 *
 */
public class GetOrderDetailRequest extends BaseApiRequest {

    @Override
    protected Object jsonParse(String json) {
        return parseOrderDetail(json);
    }

    public GetOrderDetailRequest() {
        setApiMethod("minebex.trade.order.get");
    }

    public void setOrderId(String oid) {
        mUrlParams.put("oid", oid);
    }

    /**
     * First parses the whole response with Gson. On a JsonSyntaxException it rebuilds the text
     * with org.json, removes is_presell and parses again. If the text is not a JSON object, the
     * result is null.
     */
    protected OrderDetail parseOrderDetail(String json){
        OrderDetail data = null;
        try {
            data = (OrderDetail) JsonUtils.fromJsonType(json, getType());
        }catch (JsonSyntaxException jse) {
            // 去掉无法解析的 is_presell 字段后重试
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.remove("is_presell");
                data = (OrderDetail) JsonUtils.fromJsonType(jsonObject.toString(), getType());
            }catch (JSONException e){
                data = null;
            }
        }

        return data;
    }
}
