package com.valsaro.minebex.forum.video.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.video.model.ForumVideoListResult;

public class ForumVideoListRequest extends BridgeBaseFrameRequest<ForumVideoListResult> {

    public ForumVideoListRequest(){
        setApiMethod("yuerbao.forum.video.post.list");
    }

    public ForumVideoListRequest(String videoId){
        // Chains to the no-arg constructor, so the API method is set before video_id is added.
        this();
        setVideoId(videoId);
    }

    /**
     * Returns this so further setters can be chained.
     */
    public ForumVideoListRequest setVideoId(String videoId) {
        mUrlParams.put("video_id", videoId);
        return this;
    }
}
