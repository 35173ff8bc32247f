/*
 * Turns the "comments" array of the inherited fields object into a list of seller comment strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家备注
 */
public class RefundSellerCommentCell extends ItemCell<RefundItemModel> {

    public RefundSellerCommentCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Same contract as the image list in RefundProofCell: null for a missing key, empty for an
     * empty array, and one string per element in order.
     */
    public List<String> getSellerComments() {
        List<String> comments = null;
        JsonArray commentsArray = fields.getAsJsonArray("comments");
        if (commentsArray == null) {
            return null;
        }
        comments = new ArrayList<>();
        for (JsonElement element : commentsArray) {
            comments.add(element.getAsString());
        }
        return comments;
    }
}
