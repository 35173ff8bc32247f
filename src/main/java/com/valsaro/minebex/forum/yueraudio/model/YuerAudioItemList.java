/*
 * Paged audio list: Gson fills mYuerAudioItems from audio_list, and getList hands that same list
 * to the PageModel base.
 */
package com.valsaro.minebex.forum.yueraudio.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 育儿音频 列表
 */
public class YuerAudioItemList extends PageModel<YuerAudioItem> {
    @SerializedName("audio_list")
    public ArrayList<YuerAudioItem> mYuerAudioItems;

    @Override
    public List<YuerAudioItem> getList() {
        // Null when the response has no audio_list, because the field has no initializer.
        return mYuerAudioItems;
    }
}
