/*
 * Builds the POST request that publishes a post tied to a shop and a footprint. It keeps the same
 * contract as the comment and reply requests: fillModel fills the body and run sends it.
 */
package com.valsaro.minebex.life.module.footprint.request;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.footprint.SubmitModel;
import com.valsaro.minebex.life.module.rating.model.FootprintResponse;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PublishPostRequest extends BaseLocationRequest<FootprintResponse> implements SubmitRequest {
    public PublishPostRequest() {
        setApiMethod("minebex.module.life.post.ask.add");
        setRequestType(NetRequest.RequestType.POST);
        addLocationParams();
    }

    /**
     * The model's comment content is sent as the post title. No image or score parameter is sent.
     */
    public PublishPostRequest fillParams(SubmitModel model) {
        mEntityParams.put("shop_id", model.getShopId());
        mEntityParams.put("footprint_id", model.getFootprintId());
        mEntityParams.put("title", model.getCommentContent());
        return this;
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
