/*
 * POST request that asks the server for UpYun upload parameters for an image and parses the reply
 * into UpyunParam. The constructor reads the local image's size and sends it, DES-encrypted
 * together with the caller's sign string, as the upsign field.
 */
package com.valsaro.android.upload.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.upload.upyun.UpyunFileHelper;
import com.valsaro.android.upload.model.UpyunParam;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 获取又拍云上传图片请求接口
 */
public class UpyunImageParamGetRequest extends ForumApiRequest<UpyunParam> {

    public UpyunImageParamGetRequest(String upsign, String path) {
        int[] size = UpyunFileHelper.getImageSize(path);
        setApiMethod("minebex.outer.upyun.param.get");
        try {
            // The plain text joins sign;size[0];size[1];.jpg, so size {640, 480} with sign abc
            // gives abc;640;480;.jpg. If encryption throws, the trace is printed and upsign is not
            // put.
            mEntityParams.put("upsign", SecurityUtils.desEncrypt(String.format("%s;%d;%d;%s", upsign, size[0], size[1], ".jpg")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    public String getHost() {
        return "https://api.mall.example/gateway/route";
    }
}
