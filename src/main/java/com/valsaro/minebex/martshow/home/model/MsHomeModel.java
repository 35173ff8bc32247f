/*
 * Gson model for the home page header. It holds an edit flag, the martshow and hotspot titles, and
 * the baby profile with its list of life cycle entries. BabyInfo.isValidity prunes that list in
 * place, so code that reads mLifeCycles afterwards sees only complete entries. canShowDetail then
 * decides whether any entry has content worth showing.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * 首页大类实体
 */
public class MsHomeModel extends MineBexBaseModel {

    @SerializedName("baby_info")
    public BabyInfo mBabyInfo;

    @SerializedName("edit")
    public int mEidt;
    @SerializedName("title_info")
    public TitleInfo mTitleInfo;


    /**
     * Groups the two combo titles delivered under "title_info".
     */
    public static class TitleInfo extends MineBexBaseModel {
        @SerializedName("martshows_title")
        public ComboTitleModel mMartshowsTitle;

        @SerializedName("hotspots_title")
        public ComboTitleModel mHotspotsTitle;
    }

    //宝宝信息
    public static class BabyInfo extends MineBexBaseModel {
        /**
         * 默认值，未完善宝宝信息
         */
        public static final int STATUS_DEFAULT = 1;
        /**
         * 已经生孩子
         */
        public static final int STATUS_HAD_BABY = 2;
        /**
         * 准备怀孕
         */
        public static final int STATUS_PREPARE_PREGNANCY = 3;
        /**
         * Holds one of the three STATUS_ constants above; isValidity checks mLifeCycles only when
         * this is STATUS_HAD_BABY.
         */
        @SerializedName("ms_babyinfo_status")
        public int mStatus;//1 默认值，未完善宝宝信息, 2：已经生孩子, 3:准备怀孕

        @SerializedName("ms_babyinfo_avatar")
        public String mAvatar;//头像;
        @SerializedName("ms_babyinfo_nick")
        public String mNick;//宝宝昵称
        @SerializedName("ms_babyinfo_gender")
        public int mGender;

        @SerializedName("life_cycles")
        public List<LifeCycles> mLifeCycles;//生命周期内容

        /**
         * 返回有生命周期以及有生命周期内容的布尔值
         */
        public boolean canShowDetail() {
            // A null or empty list means there is nothing to show; otherwise the result is true as
            // soon as one entry has non-empty mContent.
            if (mLifeCycles == null || mLifeCycles.size() == 0)
                return false;
            for (LifeCycles lifeCycles : mLifeCycles) {
                if (!TextUtils.isEmpty(lifeCycles.mContent)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Overwrites only the four profile fields with values from local input and leaves
         * mLifeCycles as parsed.
         */
        public void setLocValue(int status, String avatar, String nick, int
                gender) {
            mStatus = status;
            mAvatar = avatar;
            mNick = nick;
            mGender = gender;
        }

        /**
         * Any status other than STATUS_HAD_BABY is valid as is. For STATUS_HAD_BABY a null list
         * makes the info invalid, while a list that becomes empty after pruning still returns
         * true.
         */
        public boolean isValidity() {
            if (mStatus == STATUS_HAD_BABY) {
                if (mLifeCycles == null)
                    return false;
                // Removes entries through the iterator so the list can shrink while it is walked;
                // for example [complete, null, entry without select_day_text] ends as [complete].
                Iterator iterator = mLifeCycles.iterator();
                while (iterator.hasNext()) {
                    LifeCycles lifeCycles = (LifeCycles) iterator.next();
                    if (lifeCycles == null) {
                        iterator.remove();
                    } else if (!lifeCycles.isValidity()) {
                        iterator.remove();
                    }
                }

            }
            return true;
        }

        public static class Buttons extends MineBexBaseModel {
            @SerializedName("target")
            public String mTarget;
            @SerializedName("text")
            public String mText;
            @SerializedName("is_select")
            public boolean mIsSelect;
            @SerializedName("selected_desc")
            public String mSelectedDesc;
        }

        //生命周期
        public static class LifeCycles extends MineBexBaseModel {
            @SerializedName("life_cycle")
            public String mLifeCycle;//生命周期
            @SerializedName("select_day")
            public int mSelectDay; //Integer 数字类型的时间
            @SerializedName("select_day_text")
            public String mSelectDayText; //String	时间
            @SerializedName("content")
            public String mContent;//生命周期内容
            @SerializedName("icon")
            public String mIcon;//图标
            @SerializedName("target_url")
            public String mTargetUrl;
            @SerializedName("buttons")
            public List<Buttons> mButtonsList;

            /**
             * An entry is complete when it has both a life cycle label and a select day text;
             * mContent and the buttons are not required.
             */
            public boolean isValidity() {
                return !TextUtils.isEmpty(mLifeCycle) && !TextUtils.isEmpty(mSelectDayText);
            }

            /**
             * The question block needs at least two buttons, so zero or one button hides it.
             */
            public boolean isShowQuestionBlock() {
                return mButtonsList != null && mButtonsList.size() >= 2;
            }
        }
    }


}
