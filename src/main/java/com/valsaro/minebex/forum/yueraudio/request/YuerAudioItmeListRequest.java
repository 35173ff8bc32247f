/*
 * Builds a paged request to the yuerbao.mom.audio.list API, whose response is parsed into
 * YuerAudioItemList.
 */
package com.valsaro.minebex.forum.yueraudio.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItemList;

/**
 * 育儿音频tab下 item请求
 */
public class YuerAudioItmeListRequest extends ForumPageRequest<YuerAudioItemList> {
    public YuerAudioItmeListRequest(int age, int audioId) {
        setApiMethod("yuerbao.mom.audio.list");
        // Zero or negative values are left out of the URL parameters, so passing 0 drops that
        // filter.
        if (age > 0) {
            mUrlParams.put("age", age);
        }
        if (audioId > 0) {
            mUrlParams.put("audio_id", audioId);
        }
    }
}
