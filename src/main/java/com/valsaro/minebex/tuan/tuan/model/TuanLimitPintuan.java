/*
 * Gson-mapped single entry with ids, prices, stock and participant counts, begin and end times and
 * a jump target. Plain fields take their JSON key from the field name, while m-prefixed fields
 * name theirs through @SerializedName.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanLimitPintuan extends MineBexBaseModel {
    @Expose
    public int event_id;

    @Expose
    public String event_type;

    @Expose
    public int iid;

    @Expose
    public String img;

    @Expose
    public int price;

    public int price_group;

    @Expose
    public int price_ori;

    @Expose
    public int product_id;

    @Expose
    public String title;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;

    @Expose
    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    @SerializedName("join_num")
    public int mJoinNum;

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("jump_target")
    public String mJumpTarget;

    @Override
    public String analyseId() {
        return String.valueOf(iid);
    }
}
