/*
 * Paged request for the programs of a channel.
 */
package com.valsaro.android.audio.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.android.audio.model.Playlist;

/**
 * Get the playlist request
 */
public class PlaylistListRequest extends ForumPageRequest<Playlist> {

    public PlaylistListRequest() {
        super();
        setApiMethod("yuerbao.tool.audio.program.list");
    }

    /**
     * The constructor sets neither channel_id nor scene_id, so each one is sent only if its setter
     * is called before the request goes out.
     */
    public final void setChannelId(int channelId) {
        mUrlParams.put("channel_id", String.valueOf(channelId));
    }

    public final void setSceneId(int sceneId) {
        mUrlParams.put("scene_id", String.valueOf(sceneId));
    }
}
