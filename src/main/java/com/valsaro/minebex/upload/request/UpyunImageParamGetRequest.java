/*
 * Builds a POST call to the gateway that asks for image upload parameters. It sends a single
 * encrypted "upsign" value, made from the target uri, the image's width and height as displayed,
 * and a ".jpg" suffix.
 */
package com.valsaro.minebex.upload.request;

import android.graphics.BitmapFactory;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.upload.model.UpyunParam;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 上传文件的请求参数 Request
 */
public class UpyunImageParamGetRequest extends BaseApiRequest<UpyunParam> {

    public UpyunImageParamGetRequest(String uri, String path) {
        super();

        // 获取图片尺寸
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels; if decoding fails, Android sets both to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int rotateDegree = BitmapUtils2.readExifRotation(path);
        // 由于照片可能反转，返回前宽、高校正一下
        if (rotateDegree == 0 || rotateDegree == 180) {
            wh[0] = options.outWidth;
            wh[1] = options.outHeight;
        } else {
            wh[0] = options.outHeight;
            wh[1] = options.outWidth;
        }

        setApiMethod("minebex.outer.upyun.param." +
                "get");

        // If building or encrypting the string throws, the trace is printed and "upsign" is never
        // added, so the request goes out without it.
        try {
            String upsign = String.format("%s;%d;%d;%s", uri, wh[0], wh[1], ".jpg");
            upsign = SecurityUtils.desEncrypt(upsign);

            mEntityParams.put("upsign", upsign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setRequestType(NetRequest.RequestType.POST);
    }


    @Override
    public String getHost() {
        return "http://api.shop.example/gateway/route";
    }
}
