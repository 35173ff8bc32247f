package com.valsaro.minebex.forum.video.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumVideoListResult extends BridgePageModel<ForumVideoData> {

    /**
     * The paging base reads items through getList. This returns the "video_posts" array, which
     * stays null when the key is absent.
     */
    @Override
    public List<ForumVideoData> getList(){
        return mVideos;
    }

    @Expose
    @SerializedName("video_posts")
    public List<ForumVideoData> mVideos;
}
