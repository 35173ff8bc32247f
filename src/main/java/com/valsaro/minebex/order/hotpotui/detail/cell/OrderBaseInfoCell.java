/*
 * Wraps the top block of an order detail: an oid string and a list of rows parsed from the
 * item_list JSON array. Each row maps left_text, right_btn, right_img and target through Gson
 * annotations and can check itself through isLegal.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.cell.IVerfiy;
import com.valsaro.minebex.model.cell.ImageModel;
import com.valsaro.minebex.model.cell.TextModel;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情顶部
 */
public class OrderBaseInfoCell extends ItemCell<Object> {

    public OrderBaseInfoCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    public List<OrderBaseInfoRowItem> getRowItemList() {
        JsonArray rowItemList = getJsonArrayFromFields("item_list");
        List<OrderBaseInfoRowItem> list = new ArrayList<>();
        try {
            // When item_list is absent, null is passed to GsonUtils.fromJson; whatever that call
            // returns replaces the empty list, while a thrown exception leaves the empty list in
            // place.
            list = GsonUtils.fromJson(rowItemList != null ? rowItemList.toString() : null, new TypeToken<List<OrderBaseInfoRowItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getOidText() {
        return getStringValueFromFields("oid");
    }

    public static class OrderBaseInfoRowItem extends MineBexBaseModel implements IVerfiy {
        @SerializedName("left_text")
        public String leftText;
        @SerializedName("right_btn")
        public TextModel rightBtn;
        @SerializedName("right_img")
        public ImageModel rightImg;
        @SerializedName("target")
        public String target;

        @Override
        public boolean isLegal() {
            boolean checkOne = TextUtils.isEmpty(this.leftText);
            boolean checkDiffOne = (this.rightBtn != null ? this.rightBtn.isLegal() : false) != (this.rightImg != null ? this.rightImg.isLegal() : false);
            // A row with non-empty left text is legal. With empty left text it is legal only when
            // exactly one of the button and the image is present and legal: a legal button with a
            // null image passes, but a legal button and a legal image fail.
            return checkOne ? checkDiffOne : true;
        }
    }

}
