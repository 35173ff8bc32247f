/*
 * A Gson model for each WebSocket message, holding a colon-separated route and a JSON object of
 * params, as read by MessageRouter.dispatch.
 */
package com.valsaro.minebex.remotetest.message;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class RemoteMessage {

    @SerializedName("route")
    public String route;

    @SerializedName("params")
    public JsonObject params;

}
