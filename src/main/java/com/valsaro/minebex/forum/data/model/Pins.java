/*
 * A badge attached to a post, such as vote, top or highlighted, with a title, a link and a type
 * code. Type codes are listed as constants, and getDrawableRes turns a code into the icon to draw.
 * A badge can come from Gson or be built locally from a title and type.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.beibeiapp.R;

public class Pins extends BridgeBaseModel {
    /**
     * 投票
     */
    public static final int TYPE_VOTE = 1;
    /**
     * 推荐
     */
    public static final int TYPE_RECOMMEND = 2;
    /**
     * 顶
     */
    public static final int TYPE_DING = 3;
    /**
     * 精
     */
    public static final int TYPE_JING = 4;
    /**
     * 投票的简洁模式
     */
    public static final int TYPE_VOTE_SIMPLE = 5;

    /**
     * 赏
     */
    public static final int TYPE_PRAISE = 6;
    /**
     * 首
     */
    public static final int TYPE_FIRST = 7;

    /**
     * 热门活动
     */
    public static final int TYPE_HOT_ACTIVITY = 8;

    /**
     * 推荐小组
     */
    public static final int TYPE_RECOMMEND_GROUP = 9;

    /**
     * 此贴参与xxx活动
     */
    public static final int TYPE_ACTIVITY = 10;

    /**
     * 求助
     */
    public static final int TYPE_FOR_HELP = 11;

    /**
     * 此贴含视频
     */
    public static final int TYPE_VIDEO = 12;

    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("target_url")
    @Expose
    public String mTargetUrl;
    @SerializedName("type")
    @Expose
    public int mType;

    /**
     * Builds a local badge without a link; mTargetUrl stays null.
     */
    public Pins(String title, int type) {
        mTitle = title;
        mType = type;
    }

    /**
     * Maps the type to an icon, for example type 4 gives the highlighted icon and 10 the activity
     * icon. Types 8, 9, 11, 12 and any unknown code return 0, which is never a valid Android
     * resource id, so treat 0 as no icon.
     */
    public int getDrawableRes() {
        int res = 0;
        // The cases use literal numbers that match the TYPE_ constants above, so a change to a
        // constant must be copied here by hand.
        switch (mType) {
            case 1: {
                res = R.drawable.shequ_ic_list_toupiao;
                break;
            }
            case 2: {
                res = R.drawable.img_shequ_xbtj;
                break;
            }
            case 3: {
                res = R.drawable.shequ_img_ding;
                break;
            }
            case 4: {
                res = R.drawable.shequ_img_jing;
                break;
            }
            case 5: {
                res = R.drawable.ic_shequ_list_toupiao;
                break;
            }
            case 6: {
                res = R.drawable.shequ_img_shang;
                break;
            }
            case 7: {
                res = R.drawable.shequ_img_shou;
                break;
            }
            case 10: {
                res = R.drawable.shequ_img_liebiao_huodong;
                break;
            }
        }
        return res;
    }
}
