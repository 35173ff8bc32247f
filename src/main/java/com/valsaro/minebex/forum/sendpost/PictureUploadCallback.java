/*
 * Contract between a caller that picks local images and the code that uploads them.
 */
package com.valsaro.minebex.forum.sendpost;

import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;

import java.util.List;

public interface PictureUploadCallback {

    public List<String> getLocalImages();

    public void onPicsUploaded(SendPicResult result);
}
