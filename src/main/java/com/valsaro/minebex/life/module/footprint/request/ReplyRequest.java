/*
 * Builds the POST request that adds a reply to a post, filling its body from a SubmitModel.
 * fillModel forwards to fillParams and run calls execute, so filling must come first.
 */
package com.valsaro.minebex.life.module.footprint.request;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.footprint.SubmitModel;
import com.valsaro.minebex.life.module.rating.model.FootprintResponse;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

public class ReplyRequest extends BaseLocationRequest<FootprintResponse> implements SubmitRequest {

    public ReplyRequest() {
        setApiMethod("minebex.module.life.reply.add");
        setRequestType(NetRequest.RequestType.POST);
        addLocationParams();
    }

    /**
     * Unlike the comment request, this sends post_id and uses reply_-prefixed keys for the images
     * and the content.
     */
    public ReplyRequest fillParams(SubmitModel model) {
        mEntityParams.put("post_id", model.getPostId());
        mEntityParams.put("shop_id", model.getShopId());
        mEntityParams.put("footprint_id", model.getFootprintId());
        mEntityParams.put("reply_imgs", joinUrls(model.getRemoteImgUrl()));
        mEntityParams.put("reply_content", model.getCommentContent());
        return this;
    }
    /**
     * Joins with commas rather than semicolons. For [a, b] the trailing comma is deleted, giving
     * "a,b". A null or empty list returns an empty string before the builder is touched.
     */
    public static String joinUrls(List<String> remoteImgUrls) {
        if (remoteImgUrls == null || remoteImgUrls.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String url : remoteImgUrls) {
            sb.append(url).append(",");
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }
    @Override
    public SubmitRequest fillModel(SubmitModel model) {
        return fillParams(model);
    }

    @Override
    public Object run() {
        return execute();
    }
}
