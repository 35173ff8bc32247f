/*
 * Parameterless request to the yuerbao.mom.audio.tab.list API, with the response parsed as
 * YuerAudioTabList.
 */
package com.valsaro.minebex.forum.yueraudio.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioTabList;

/**
 * 育儿音频 默认tab列表接口
 */
public class YuerAudioTabRequest extends ForumApiRequest<YuerAudioTabList> {
    public YuerAudioTabRequest() {
        setApiMethod("yuerbao.mom.audio.tab.list");
    }
}
