/*
 * Describes an order button by text and style, keeping its interaction data as a raw Gson
 * JsonObject rather than a typed model.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderButton extends MineBexBaseModel {

    public String text;
    public String style;
    public JsonObject action; //按钮交互数据

    public OrderButton() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
