/*
 * Gson model of the app configuration payload: one flat object of scalars, URLs, tab lists, maps
 * and nested models. Each field is bound to a JSON key through @SerializedName or, where that is
 * absent, through the field name itself. Fields whose key is missing keep Java defaults of 0,
 * false or null, so callers must handle null lists and maps. Nested types such as MartShowTab,
 * AbTest, Ads and WelfareConfig are parsed in the same pass.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.oversea.model.OverseaHotTab;

import java.util.HashMap;
import java.util.List;

public class MinebexConfig extends MineBexBaseModel {


    public int ctc_member_search = 1;
    @Expose
    @SerializedName("cart_num")
    public int mCartNumber;

    @Expose
    @SerializedName("item_num")
    public int mItemNumber;

    @Expose
    public int show_item_group_tip;

    @Expose
    @SerializedName("update_times")
    public int mUpdateTimes;
    @Expose
    @SerializedName("update_type")
    public int mUpdateType;
    @Expose
    @SerializedName("youpin_update_type")
    public int mUpdateTypeYoupin;
    @Expose
    @SerializedName("android_update_url")
    public String mUpdateUrl;

    @Expose
    @SerializedName("discover_tabs")
    public List<String> mDiscoverTabs;


    /**
     * The field name does not match its key: tuan_categorys fills mExposeTabs, and each of the
     * four MartShowTab lists here is bound to a different key.
     */
    @Expose
    @SerializedName("tuan_categorys")
    public List<MartShowTab> mExposeTabs;
    @Expose
    @SerializedName("oversea_tabs")
    public List<MartShowTab> mOverseTabs;
    @Expose
    @SerializedName("martgroup_tabs")
    public List<MartShowTab> mMartGroupCats;
    @Expose
    @SerializedName("home_tabs")
    public List<MartShowTab> mMartShowTabs;

    @Expose
    @SerializedName("turn_back_long")
    public int mTurnbackDuration;
    @Expose
    @SerializedName("upstream_sms_time")
    public int mUpstreamSmsTime;
    @Expose
    @SerializedName("about_minebex")
    public String mAboutMinebex;
    @Expose
    @SerializedName("help_center")
    public String mHelpCenter;

    @Expose
    @SerializedName("auth_code_reg")
    public String mAuthCodeReg;
    @Expose
    @SerializedName("live800_cached_reg_v2")
    public String mLive800CachedReg;

    @Expose
    @SerializedName("mart_count_up_profile")
    public int mMartDialogCount;

    /**
     * Read as a JSON boolean, while switches such as receipt_open and email_register_open are
     * ints; Gson throws if a value arrives as the other kind.
     */
    @Expose
    @SerializedName("is_use_web_p")
    public boolean isUseWebP;

    @Expose
    @SerializedName("c2c_home_tab_config")
    public String mC2CHomeTabConfig;


    @Expose
    @SerializedName("hybird_url")
    public String mHybirdUrl;



    /**
     * Kept as a long, while start_time is read as a String, so the two time values cannot be
     * compared without parsing.
     */
    @Expose
    @SerializedName("time")
    public long mTime;

    @Expose
    @SerializedName("log_url")
    public String mUserTrackUrl;

    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    @Expose
    @SerializedName("rating_edge")
    public float mRatingEdge;

    /**
     * Both maps here, pay_promotion and app_error, are String-to-String and stay null when their
     * key is absent, so lookups need a null check first.
     */
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion;

    @Expose
    @SerializedName("shake_bg_img")
    public String mShakeBgImg;

    @Expose
    @SerializedName("shake_circle_img")
    public String mShakeCircleImg;

    @Expose
    @SerializedName("shake_url")
    public String mShakeUrl;

    @Expose
    @SerializedName("shake_share_url")
    public String mShakeShareUrl;

    @Expose
    @SerializedName("shake_alarm_time")
    public int mShakeAlarmTime;

    @Expose
    @SerializedName("shake_day_count")
    public int mShakeDayCount;

    @Expose
    @SerializedName("shake_help_url")
    public String mShakeHelpUrl;

    @Expose
    @SerializedName("notify_url")
    public NotifyUrl mNotifyUrl;

    @SerializedName("pay_duration")
    @Expose
    public int mPayDuration; //支付有效期

    @SerializedName("user_shipment_duration")
    @Expose
    public int mUserShipmentDuration; //用户能够申请补发货的天数

    @Expose
    @SerializedName("app_error")
    public HashMap<String, String> mAppError;

    @Expose
    public String checkin_url;

    @Expose
    @SerializedName("app_dl")
    public String mAppDL;

    @Expose
    @SerializedName("start_time")
    public String mStartTime;

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;//支付渠道,显示顺序,个数可多可少

    @Expose
    public List<TuanTab> tuan_bottom_pro_tabs;

    @Expose
    @SerializedName("receipt_open")
    public int mReceiptOpened;

    @Expose
    @SerializedName("check_server_url")
    public String mCheckServerUrl;

    @Expose
    @SerializedName("email_register_open")
    public int mEmailRegister;

    @Expose
    @SerializedName("customer_service")
    public String mCustomerServer;

    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;//运费规则链接

    @Expose
    @SerializedName("invite_friends_url")
    public String mInviteFriendsUrl;//推荐好友有礼

    @Expose
    public String im_jump_regex;//用来判断IM回话的一些动作

    @Expose
    @SerializedName("poster_bd")
    public List<String> mPosterBd;
    @Expose
    @SerializedName("welfare_remove_bd")
    public String mRemoveBd;
    @Expose
    @SerializedName("living_expenses_url")
    public String mLivingExpensesUrl;
    @Expose
    @SerializedName("poster_percentage")
    public int mPosterPercentage;
    /**
     * Shortcut entries reuse Ads, and oversea_flash_sale_tab uses OverseaHotTab; both come from
     * other packages and are parsed in the same pass.
     */
    @Expose
    @SerializedName("shortcut")
    public List<Ads> mShortCut;
    @Expose
    @SerializedName("oversea_flash_sale_tab")
    public List<OverseaHotTab> mOverseaFlashSaleTab;
    @Expose
    @SerializedName("welfare")
    public WelfareConfig mWelfareConfig;

    /**
     * Each entry becomes one AbTest; the list is null, not empty, when dynamic_ab_tests is
     * missing.
     */
    @SerializedName("dynamic_ab_tests")
    @Expose
    public List<AbTest> ab_tests;

    @SerializedName("http_dns_type_340")
    @Expose
    public int mHttpDnsType;

    @SerializedName("seller_check_duration")
    @Expose
    public int mSellerCheckDuration;
}
