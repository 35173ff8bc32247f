/*
 * Header data for the audio tab page, parsed by Gson: the age tabs, the preselected age, hint
 * text, title, subtitle, listener avatar strings and listener count text.
 */
package com.valsaro.minebex.forum.yueraudio.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

/**
 * 育儿音频 tab列表
 */
public class YuerAudioTabList extends BaseModel {
     @SerializedName("age_maps")
    public ArrayList<YuerAudioAgeItem> mYuerAudioAgeItems;
     @SerializedName("selected_age")
    public int mSelectAge;
     @SerializedName("shell_desc")
    public String mShellHint;
     @SerializedName("title")
    public String mTitle;
    @SerializedName("sub_title")
    public String mDesc;
    @SerializedName("listening_avatars")
    public ArrayList<String> mAvarats;
    @SerializedName("listening_desc")
    public String mListenerCount;
}
