package com.valsaro.minebex.forum.sendpost;

import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;

import java.util.List;

/**
 * 发布页图片上传的回调接口
 */
public interface SendPicCallback {

    /**
     * @return 获得选择的本地图片
     */
    public List<String> getLocalImages();

    /**
     * 照片上传后回调
     */
    public void onPicsUploaded(SendPicResult result);

}
