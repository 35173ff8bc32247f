/*
 * Paged request for recommended channels, with no extra parameters.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.audio.model.Albums;

public class RecentAlbumListRecRequest extends ForumPageRequest<Albums> {

    public RecentAlbumListRecRequest() {
        super();
        setApiMethod("yuerbao.tool.audio.channel.recommend");
    }
}
