/*
 * Reads an image address and its width and height as ints from a cell's fields on each call,
 * storing nothing itself.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Description:订单详情中图片广告位，可配置化
 */

public class OrderAdsImgCell extends ItemCell<Object> {
    public OrderAdsImgCell(JsonObject data) {
        super(data);
    }
    
    public String getImg(){
        return getStringValueFromFields("img");
    }
    
    public int getImgWidth(){
        return getIntValueFromFields("width");
    }
    
    public int getImgHeight(){
        return getIntValueFromFields("height");
    }
}
