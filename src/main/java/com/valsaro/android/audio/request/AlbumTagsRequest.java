/*
 * Request for the list of category tags, sent with api_v set to 2.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.audio.model.AlbumTags;

public class AlbumTagsRequest extends ForumApiRequest<AlbumTags> {
    public AlbumTagsRequest() {
        super();
        setApiMethod("yuerbao.tool.audio.tag.list");
        putUrlParam("api_v", 2);
    }
}
