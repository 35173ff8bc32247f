/*
 * Paged request for the channels in one category.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.audio.model.Albums;

/**
 * Get the albums list request
 */
public class AlbumListRequest extends ForumPageRequest<Albums> {

    public AlbumListRequest(int categoryId) {
        super();
        setApiMethod("yuerbao.tool.audio.channel.list");
        // The category id is sent as the category_id URL parameter, as a string.
        mUrlParams.put("category_id", String.valueOf(categoryId));
    }
}
