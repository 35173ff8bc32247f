/*
 * Audio course card in the home top response. Gson deserializes it, and it also serves as an
 * analytics-tracked model and as a display item with UI type 5. The analytics hooks report the
 * wiki id under the name "ids" and never report a recommendation id.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;

import java.util.ArrayList;

public class FeedAudio extends BaseAnalyseModel implements DisplayItem {
    @SerializedName("top_title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    @SerializedName("avatars")
    public ArrayList<String> mAvatars;

    @SerializedName("course_desc")
    public String mCourseDesc;

    @SerializedName("listener_cnt_desc")
    public String mListenerCountDesc;

    @SerializedName("listener_cnt")
    public String mListenerCount;

    @SerializedName("target_url")
    public String mTarget;

    @SerializedName("more_target")
    public String mMoreTarget;

    @SerializedName("audio_period")
    public String mAudioPeriods;

    @SerializedName("next_audio_title")
    public String mNextPeriod;

    @SerializedName("audio_title")
    public String mAudioContent;

    @SerializedName("next_target_url")
    public String mNextTarget;

    @SerializedName("audio_urls")
    public ArrayList<String> mAudioUrls;

    @SerializedName("wiki_id")
    public int mWikiId;

    @SerializedName("audio_id")
    public int mAudioId;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named mDate if one exists; otherwise
     * it stays 0 until code sets it.
     */
    public long mDate;


    @Override
    public String analyseId() {
        // Only a positive wiki id is reported. For example, 42 gives "42", while 0 (the default
        // when wiki_id is absent) or a negative id gives null.
        return mWikiId > 0 ? Integer.toString(mWikiId) : null;
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }

    @Override
    public int getUIType() {
        // Fixed view-type code read through DisplayItem; FeedWiki returns 6 instead.
        return 5;
    }
}
