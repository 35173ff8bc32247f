/*
 * Builds the body for posting a shop comment: shop, order, score, text, images, cost, unit count
 * and tags, each under its own server key in mEntityParams. Only called setters add keys, so unset
 * fields are absent from the body.
 */
package com.valsaro.minebex.life.module.rating.net;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.rating.model.LifeShopCommentModel;
import com.valsaro.minebex.life.module.rating.model.RatingInfoDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * POST to minebex.life.comment.add. Each setter writes one entity param and returns this for
 * chaining.
 */
public class BBLifeShopCommentAddRequest extends BaseLocationRequest<LifeShopCommentModel> {

    public BBLifeShopCommentAddRequest() {
        setApiMethod("minebex.life.comment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BBLifeShopCommentAddRequest setShopId(int shopID) {
        mEntityParams.put("shop_id", shopID);
        return this;
    }

    public BBLifeShopCommentAddRequest setOrderId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public BBLifeShopCommentAddRequest setCommentScore(int comment_score) {
        mEntityParams.put("comment_score", comment_score);
        return this;
    }

    public BBLifeShopCommentAddRequest setCommentContent(String comment_content) {
        mEntityParams.put("comment_content", comment_content);
        return this;
    }

    public BBLifeShopCommentAddRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public BBLifeShopCommentAddRequest setCost(float cost) {
        mEntityParams.put("cost", cost);
        return this;
    }

    public BBLifeShopCommentAddRequest setUnitNum(float unitNum) {
        mEntityParams.put("unit_num", unitNum);
        return this;
    }


    /**
     * Joins the tags' tagId values with underscores and no trailing separator; ids 3, 7 and 9 give
     * "3_7_9". A null or empty list leaves tag_ids unset rather than sending an empty string.
     */
    public BBLifeShopCommentAddRequest setTagIds(ArrayList<RatingInfoDTO.Tag> tags) {
        if (!CollectionUtils.isEmpty(tags)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                sb.append(tags.get(i).tagId);
                if (i != tags.size() - 1) {
                    sb.append("_");
                }
            }
            mEntityParams.put("tag_ids", sb.toString());
        }
        return this;
    }

    /**
     * 用分号拼接字符串
     *
     * @param list 需要拼接的字符串
     */
    public static String joinWithSemicolon(List<String> list) {
        // Null and empty lists both give an empty string, which also keeps deleteCharAt below from
        // running on an empty builder.
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            // Each item is followed by a semicolon and the last semicolon is then deleted, so
            // ["a", "b"] becomes "a;b". A null item appends the text null.
            sb.append(item).append(";");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
