/*
 * Builds a POST request that sends images for a shop's user album, parsed into UploadImageModel.
 * Unlike the album GET request, each setter writes to mEntityParams, and no REST path is
 * overridden.
 */
package com.valsaro.minebex.life.module.photo.net;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetUploadImageRequest extends BaseApiRequest<UploadImageModel>{
    public GetUploadImageRequest(){
        setApiMethod("minebex.module.life.shop.useralbum.upload");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * imgType is stored as given, with no default.
     */
    public GetUploadImageRequest setImgType(String imgType){
        mEntityParams.put("img_type",imgType);
        return this;
    }

    public GetUploadImageRequest setShopId(int shopId){
        mEntityParams.put("shop_id",shopId);
        return this;
    }

    public GetUploadImageRequest setUploadImgs(String uploadImgs){
        mEntityParams.put("upload_imgs",uploadImgs);
        return this;
    }
}
