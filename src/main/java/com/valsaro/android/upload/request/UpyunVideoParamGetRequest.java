/*
 * POST request that obtains UpYun upload parameters for a local video, parsed into UpyunParam. The
 * constructor derives width, height and length from the file name. It then DES-encrypts them with
 * the remote path and file size into upsign, adding the block count and file MD5 for block
 * uploads.
 */
package com.valsaro.android.upload.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.upload.upyun.UploadConfig;
import com.valsaro.minebex.upload.upyun.UpyunFileHelper;
import com.valsaro.android.upload.model.UpyunParam;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;

/**
 * 上传获取Token参数的Request
 */
public class UpyunVideoParamGetRequest extends ForumApiRequest<UpyunParam> {

    /**
     * @param path        文件在又拍的存放路径
     * @param filePath    本地视频路径
     * @param uploadBlock 是否是大文件分块上传
     */
    public UpyunVideoParamGetRequest(String path, String filePath, int uploadBlock) {
        setApiMethod("minebex.outer.upyun.media.param.get");
        setRequestType(NetRequest.RequestType.POST);
        File file = new File(filePath);
        int width = 0, height = 0;
        long length;
        try {
            // The name must split on underscores with width, height and length at indexes 1 to 3,
            // e.g. v_720_1280_15000_a.mp4 gives 720, 1280 and 15000.
            String[] fileInfos = file.getName().split("_");
            width = Integer.parseInt(fileInfos[1]);
            height = Integer.parseInt(fileInfos[2]);
            length = Long.parseLong(fileInfos[3]);
        } catch (Exception e) {
            // On any parse failure length becomes 0, while width and height keep whatever was
            // parsed before the failure, or 0 if nothing was.
            length = 0;
            e.printStackTrace();
        }
        String token = null;
        if (uploadBlock == 1) {//如果是大文件，分块上传
            mEntityParams.put("upload_block", String.valueOf(uploadBlock));
            // Block mode reads the file here to count blocks of UploadConfig.BLOCK_SIZE and to
            // compute the whole file's MD5, and also sends upload_block=1.
            int blockNum = UpyunFileHelper.getBlockCount(file, UploadConfig.BLOCK_SIZE);
            String contentMD5 = UpyunFileHelper.getFileMd5(file);
            try {
                // Field order is path;blocks;bytes;md5;.mp4;height;width;length, with height
                // before width, unlike the image request.
                token = SecurityUtils.desEncrypt(String.format("%s;%d;%d;%s;%s;%d;%d;%d", path, blockNum, file.length(), contentMD5, ".mp4", height, width, length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//如果是小文件
            try {
                token = SecurityUtils.desEncrypt(String.format("%s;%d;%s;%d;%d;%d", path, file.length(), ".mp4", height, width, length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If encryption threw in either branch, token is still null when it is put.
        mEntityParams.put("upsign", token);
    }

    @Override
    public String getHost() {
        return "https://api.mall.example/gateway/route";
    }
}
