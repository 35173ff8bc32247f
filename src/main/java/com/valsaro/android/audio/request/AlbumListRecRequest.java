/*
 * Paged request for the recommendation home page, filtered by age.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.audio.model.AlbumRecs;

/**
 * Get the albums recommend list
 */
public class AlbumListRecRequest extends ForumPageRequest<AlbumRecs> {

    public AlbumListRecRequest(int age) {
        super();
        setApiMethod("yuerbao.tool.audio.homepage.recommend");
        // The age is sent as a URL parameter to choose what is recommended.
        putUrlParam("age", age);
    }
}
