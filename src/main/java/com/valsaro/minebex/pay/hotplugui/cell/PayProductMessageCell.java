/*
 * Pairs the server's item_tag and hint with a message that exists only in this object, written by
 * setMessage and read back by getMessage.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：商品留言，Cell
 * 留言只记在本地，下单时按 item_tag 汇总成 {itemTag: message}
 */
public class PayProductMessageCell extends ItemCell<Object> {

    /**
     * Null until setMessage is called; nothing here writes it back into the cell's JSON.
     */
    private String message;

    public PayProductMessageCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getItemTag() {
        return getStringValueFromFields("item_tag");
    }

    public String getHint() {
        return getStringValueFromFields("hint");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
