/*
 * Maps the asset detail payload with Gson: paging fields, a balance summary carrying its own
 * record list, a list of settled entries and a list of pending entries. Each settled entry holds
 * three optional parts, a tip, a done group and a doing group, under the same strings as its type
 * constants. Fields absent from the JSON keep Java defaults, so lists and nested beans can be null
 * and counts zero. Amounts are ints in the balance summary but strings in the group and pending
 * beans.
 */
package com.valsaro.minebex.beiji.assetdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * mPage and mHasMore pair with the "page" URL parameter that both asset requests set through
 * setPage.
 */
public class AssetDetailModel extends MineBexBaseModel {

    //	是否隐藏tab
    @SerializedName("is_hide_tab")
    public boolean mHideTab;

    //	当前页面
    @SerializedName("page")
    public int mPage;

    //	是否有更多数据
    @SerializedName("has_more")
    public boolean mHasMore;

    //	余额信息
    @SerializedName("balance_info")
    public BalanceInfoBean mBalanceInfo;

    //	已到账的数据
    @SerializedName("done_cms_info")
    public List<DoneCmsInfoBean> mDoneCmsInfo;

    //	待到账的数据
    @SerializedName("waiting_cms_info")
    public List<WaitingCmsInfoBean> mWaitingCmsInfo;


    /**
     * The int counts total_cms, beiji_cms and extractable_cms must arrive as JSON integers; Gson
     * fails to parse a decimal such as 1.5 into an int field.
     */
    public static class BalanceInfoBean extends MineBexBaseModel {
        /**
         * The desc and cms fields here come in pairs, a display text beside its number.
         */
        @SerializedName("total_desc")
        public String mTotalDesc;
        //	总余额
        @SerializedName("total_cms")
        public int mTotalCms;
        //	爱赚的钱
        @SerializedName("beiji_desc")
        public String mBeijiDesc;
        //	爱赚的数量
        @SerializedName("beiji_cms")
        public int mBeijiCms;

        @SerializedName("shell_cms")
        public String mShellCms;

        @SerializedName("shell_target")
        public String mShellTarget;
        /**
         * 可提取的描述
         */
        @SerializedName("extractable_desc")
        public String mExtractableDesc;
        //	可提取的总金额
        @SerializedName("extractable_cms")
        public int mExtractableCms;
        //	去提现
        @SerializedName("withdraw_desc")
        public String mWithdrawDesc;
        //	提现的地址
        @SerializedName("withdraw_target")
        public String mWithdrawTarget;

        /**
         * Balance records arrive nested inside balance_info rather than at the payload's top
         * level, and the list is null when the key is missing.
         */
        @SerializedName("balance_records")
        public List<BalanceRecordsBean> mBalanceRecords;

        /**
         * Extends BizModel, unlike the sibling beans here, which extend MineBexBaseModel.
         */
        public static class BalanceRecordsBean extends BizModel{
            //			是否是收入金额
            @SerializedName("is_add")
            public boolean mIsAdd;

            //			金额描述
            @SerializedName("balance_info")
            public String mBalanceInfo;

            //			金额
            @SerializedName("balance_money")
            public String mBalanceMoney;

            //			金额的字符串
            @SerializedName("balance_money_str")
            public String mBalanceMoneyStr;

            //			创建日期
            @SerializedName("balance_date")
            public String mBalanceDate;
        }
    }


    public static class DoneCmsInfoBean extends BizModel {
        /**
         * The three constants equal the JSON keys of mTip, mDoneGroup and mDoingGroup, so one
         * string names both a part and its key.
         */
        public static final String TIP_TYPE = "tip";

        public static final String DONE_GROUP_TYPE = "done_group";

        public static final String DOING_GROUP_TYPE = "doing_group";

        @SerializedName("tip")
        public TipBean mTip;

        @SerializedName("done_group")
        public DoneGroupBean mDoneGroup;

        @SerializedName("doing_group")
        public DoingGroupBean mDoingGroup;


        /**
         * A tip carries only an int type code and its text.
         */
        public static class TipBean extends MineBexBaseModel {
            @SerializedName("type")
            public int mType;

            @SerializedName("text")
            public String mText;
        }

        /**
         * All counts here are strings, so any arithmetic on mTotalCms, mDoneCms or mLeftCms needs
         * parsing first.
         */
        public static class DoneGroupBean extends MineBexBaseModel {
            //	收入来源描述
            @SerializedName("total_desc")
            public String mTotalDesc;
            //	收入的数量
            @SerializedName("total_cms")
            public String mTotalCms;
            //	订单
            @SerializedName("done_desc")
            public String mDoneDesc;
            //	已到账的数量
            @SerializedName("done_cms")
            public String mDoneCms;
            //	待到账
            @SerializedName("left_cms")
            public String mLeftCms;

            //			创建日期
            @SerializedName("gmt_create")
            public String mGmtCreate;

            /**
             * Both group beans carry a beiji_code field under the same key, so either kind of
             * entry can be read for it the same way.
             */
            @SerializedName("beiji_code")
            public String mBeijiCode;
        }


        /**
         * Compared with DoneGroupBean, this adds mLeftDesc, the helper list with its mHelpText,
         * and an mTarget string.
         */
        public static class DoingGroupBean extends MineBexBaseModel {
            //总金额描述
            @SerializedName("total_desc")
            public String mTotalDesc;

            //总金额的数量
            @SerializedName("total_cms")
            public String mTotalCms;

            @SerializedName("left_desc")
            public String mLeftDesc;

            @SerializedName("left_cms")
            public String mLeftCms;

            //已助力爱赚数量
            @SerializedName("done_cms")
            public String mDoneCms;

            //			已助力爱赚 头像
            @SerializedName("help_list")
            public List<String> mHelpList;

            @SerializedName("help_text")
            public String mHelpText;

            @SerializedName("target")
            public String mTarget;

            //			创建日期
            @SerializedName("gmt_create")
            public String mGmtCreate;

            @SerializedName("beiji_code")
            public String mBeijiCode;
        }
    }


    //待到账的数据
    public static class WaitingCmsInfoBean extends BizModel {
        //		失效日期
        @SerializedName("overdue")
        public String mOverdue;

        //		预计收入的文案
        @SerializedName("cms_desc")
        public String mCmsDesc;

        //		预计收入的金额
        @SerializedName("cms_str")
        public String mCmsStr;

        //		预计收入的数值
        @SerializedName("cms")
        public String mCms;

        //			创建日期
        @SerializedName("gmt_create")
        public String mGmtCreate;
    }


}
