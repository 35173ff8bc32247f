/*
 * Builds a POST call that asks for video upload parameters. It sends an "upsign" encrypted from
 * the uri, the file size, a ".mp4" suffix and three ids parsed from the file name. For block
 * uploads, the block count and file MD5 are added as well.
 */
package com.valsaro.minebex.upload.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.upload.model.UpyunParam;
import com.valsaro.minebex.upload.upyun.UploadConfig;
import com.valsaro.minebex.upload.upyun.UpyunFileHelper;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;

/**
 * 上传文件的请求参数 Request
 */
public class UpyunVideoParamGetRequest extends BaseApiRequest<UpyunParam> {

    public UpyunVideoParamGetRequest(String uri, String path, int uploadBlock) {
        super();

        setApiMethod("minebex.outer.upyun.media.param." +
                "get");
        setRequestType(NetRequest.RequestType.POST);

        String upsign = null;
        File file = new File(path);
        int cityId = 0;
        int provinceId = 0;
        long cTime = 0;
        try {
            // The name must have numeric parts at underscore positions 1 to 3:
            // "a_11_1101_123_b.mp4" gives province 11, city 1101 and time 123. If parsing fails
            // midway, the values parsed so far are kept and the rest stay 0.
            String[] namePar = file.getName().split("_");
            provinceId = Integer.parseInt(namePar[1]);
            cityId = Integer.parseInt(namePar[2]);
            cTime = Long.parseLong(namePar[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a value of 1 sends "upload_block" and uses the longer format with the block count
        // and MD5; any other value uses the short format.
        if (uploadBlock == 1) {
            mEntityParams.put("upload_block", String.valueOf(uploadBlock));
            int blockCount = UpyunFileHelper.getBlockCount(file, UploadConfig.BLOCK_SIZE);
            String md5 = UpyunFileHelper.getFileMd5(file);
            try {
                // In the signed string, city comes before province, the reverse of the order they
                // are parsed from the name.
                upsign = String.format("%s;%d;%d;%s;%s;%d;%d;%d", uri, blockCount, file.length(), md5, ".mp4", cityId, provinceId, cTime);
                upsign = SecurityUtils.desEncrypt(upsign);
            } catch (Exception e) {
                e.printStackTrace();
                upsign = null;
            }
        } else {
            try {
                upsign = String.format("%s;%d;%s;%d;%d;%d", uri, file.length(), ".mp4", cityId, provinceId, cTime);
                upsign = SecurityUtils.desEncrypt(upsign);
            } catch (Exception e) {
                e.printStackTrace();
                upsign = null;
            }
        }

        // The key is added even when upsign is null after a failed encryption.
        mEntityParams.put("upsign", upsign);
    }


    @Override
    public String getHost() {
        return "http://api.shop.example/gateway/route";
    }
}
