/*
 * Builds the POST request that submits a shop comment, filling its body from a SubmitModel.
 * fillModel forwards to fillParams and run sends the request through execute, so the model must be
 * filled in before run is called.
 */
package com.valsaro.minebex.life.module.footprint.request;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.footprint.SubmitModel;
import com.valsaro.minebex.life.module.rating.model.FootprintResponse;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

public class BBLifeShopCommentAddRequest extends BaseLocationRequest<FootprintResponse> implements SubmitRequest {

    @Override
    public SubmitRequest fillModel(SubmitModel model) {
        return fillParams(model);
    }

    /**
     * shop_id	店铺id
     * comment_score	评分
     * footprint_id	足迹id
     * imgs	图片Url，可以传多张，用;号分隔
     * comment_content	评论内容
     */
    public BBLifeShopCommentAddRequest() {
        setApiMethod("minebex.life.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        addLocationParams();
    }

    /**
     * Copies the shop, score, footprint, content and joined image list into mEntityParams, then
     * returns this so the call can be chained.
     */
    public BBLifeShopCommentAddRequest fillParams(SubmitModel model) {
        mEntityParams.put("shop_id", model.getShopId());
        mEntityParams.put("comment_score", model.getCommentScore());
        mEntityParams.put("footprint_id", model.getFootprintId());
        mEntityParams.put("imgs",joinUrls(model.getRemoteImgUrl()));
        mEntityParams.put("comment_content", model.getCommentContent());
        return this;
    }

    /**
     * Joins URLs with semicolons. For [a, b] the builder holds "a;b;" and the last separator is
     * deleted, leaving "a;b". A null or empty list returns an empty string, so deleteCharAt never
     * runs on an empty builder.
     */
    public static String joinUrls(List<String> remoteImgUrls) {
        if (remoteImgUrls == null || remoteImgUrls.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String url : remoteImgUrls) {
             sb.append(url).append(";");
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }

    @Override
    public Object run() {
        return execute();
    }
}
