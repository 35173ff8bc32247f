/*
 * Gson model of one post tag with a title, a type code and a target URL, which maps its type code
 * to a local drawable through getDrawableRes. Instances can also come from the two-argument
 * constructor, which leaves mTargetUrl null.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.R;

public class Pins extends BaseModel {

    public static final int TYPE_VOTE = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_DING = 3;
    public static final int TYPE_JING = 4;
    public static final int TYPE_VOTE_SIMPLE = 5;
    public static final int TYPE_PRAISE = 6;
    public static final int TYPE_FIRST = 7;
    public static final int TYPE_ACTIVITY = 8;
    public static final int TYPE_WIKI = 10;
    public static final int TYPE_FOR_HELP = 11;
    public static final int TYPE_VIDEO = 12;
    public static final int TYPE_QUESTION = 13;

    @Expose
    @SerializedName("title")
    public String mTitle;

    public int mResId;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Sets only title and type; mTargetUrl stays null and mResId stays 0.
     */
    public Pins(String title, int type) {
        mTitle = title;
        mType = type;
    }

    /**
     * Starts at 0 and only the listed types replace it. So TYPE_FOR_HELP (11), TYPE_VIDEO (12) and
     * any unknown code return 0, which Android never uses as a valid resource id; callers must
     * check for it.
     */
    public int getDrawableRes() {
        int res = 0;
        switch (mType) {
            case TYPE_VOTE:
                res = R.drawable.forum_img_mother_vote;
                break;
            case TYPE_RECOMMEND:
                res = R.drawable.forum_img_mother_recommend;
                break;
            case TYPE_DING:
                res = R.drawable.forum_img_mother_sticktop;
                break;
            case TYPE_JING:
                res = R.drawable.forum_img_mother_refined;
                break;
            case TYPE_PRAISE:
                res = R.drawable.forum_img_mother_reward;
                break;
            case TYPE_FIRST:
                res = R.drawable.shequ_img_shou;
                break;
            case TYPE_ACTIVITY:
                res = R.drawable.forum_img_mother_activity;
                break;
            case TYPE_WIKI:
                res = R.drawable.forum_img_mother_knowledge;
                break;
            // TYPE_VOTE_SIMPLE shares the vote image with TYPE_VOTE, so codes 1 and 5 resolve to
            // the same drawable.
            case TYPE_VOTE_SIMPLE:
                res = R.drawable.forum_img_mother_vote;
                break;
            case TYPE_QUESTION:
                res = R.drawable.social_img_ask;
                break;
        }
        return res;
    }
}
