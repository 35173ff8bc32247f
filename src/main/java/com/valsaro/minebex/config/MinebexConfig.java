/*
 * Holds the app-wide remote configuration as a flat Gson model with no methods. Each public field
 * is bound to one JSON key, named by @SerializedName or otherwise by the field name itself, and
 * callers read the fields directly once an instance is filled. Nested objects, lists and maps are
 * built from the matching JSON, and any reference field whose key is absent stays null. Int
 * switches default to 0 unless an initializer gives another value. Under a Gson built with
 * excludeFieldsWithoutExposeAnnotation, only fields marked @Expose are read or written, and the
 * unmarked ones keep their initial values.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbscene.model.PollingNodeModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.DetailDrain;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.MartshowIndexFlingAdsSwitch;
import com.valsaro.minebex.model.NotifyUrl;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.YybUpdateInfo;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.net.AbTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No constructor is declared, so the implicit no-argument one runs the field initializers below
 * each time an instance is constructed, before any JSON value is assigned.
 */
public class MinebexConfig extends MineBexBaseModel {
    @Expose
    @SerializedName("turn_back_long")
    public int mTurnbackDuration;
    @Expose
    @SerializedName("log_url")
    public String mUserTrackUrl;
    /**
     * Read as a 64-bit long, unlike the int start and end times of the home bottom tabs, so values
     * past 2147483647 still parse here.
     */
    @Expose
    @SerializedName("time")
    public long mTime;
    @SerializedName("is_luaview_on")
    public int isLuaviewOn;
    /* 开启https */
    @SerializedName("is_use_https")
    public boolean isUseHttps;
    @Expose
    @SerializedName("https_gate")
    public int httpsGate;
    /**
     * A boolean field: the payload must hold JSON true or false, because Gson's boolean reading
     * rejects a number such as the 0/1 used by the int switches.
     */
    @Expose
    @SerializedName("is_use_webp_new_format")
    public boolean isUseWebP;
    @Expose
    @SerializedName("upyun_upload_http_enable")
    public boolean isUpyunUploadHttpEnable;
    /**
     * Nested object parsed into ImgUploadConfig; it stays null when the payload omits
     * img_upload_config.
     */
    @Expose
    @SerializedName("img_upload_config")
    public ImgUploadConfig mImgUploadConfig;
    @Expose
    public String checkin_url;
    /**
     * Filled straight from the ms_home_cache_isopen key; this class does no inversion, so a JSON
     * true stores true.
     */
    @Expose
    @SerializedName("ms_home_cache_isopen")
    public boolean isCloseMsHomeCache;
    /**
     * Defaults to 1, so a payload that omits use_monitor leaves the value 1 in place; only an
     * explicit value changes it.
     */
    @Expose
    @SerializedName("use_monitor")
    public int isUseMonitor = 1;
    /**
     * Read from its own key, independent of httpsGate above; nothing in this class links or
     * reconciles the two integers.
     */
    @Expose
    @SerializedName("https_gate_v2")
    public int mHttpsGateEnable;
    /**
     * A JSON array of host strings kept in payload order; an absent key gives null, not an empty
     * array, so readers check for null first.
     */
    @Expose
    @SerializedName("https_gate_white_hosts")
    public String[] mHttpsGateWhiteHosts;

    /**
     * Hosts whose pages may call the hybrid bridge; null or empty means the bundled defaults apply.
     */
    @Expose
    @SerializedName("hybrid_host_white_list")
    public Set<String> mHybridHostWhiteList;

    /**
     * 1 switches off the crash fusing (FusingManager); absent means fusing stays on.
     */
    @Expose
    @SerializedName("fusing_disabled")
    public int mFusingDisabled;

    /**
     * The key includes the numeric suffix, so only http_dns_type_340 is matched; a payload using
     * any other spelling leaves the default 1.
     */
    @Expose
    @SerializedName("http_dns_type_340")
    public int mHttpDnsType = 1;
    @Expose
    @SerializedName("enable_im_custom_service")
    public int mIm_custom_service_enable;
    public int ctc_member_search = 1;

    @Expose
    @SerializedName("enable_moment_poll")
    public int mEnableMomentPoll;

    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn = 1;

    @Expose
    @SerializedName("use_gdt_sdk")
    public int isUseGdtSdk = 1;

    @Expose
    @SerializedName("third_party_app_open_ads_switch")
    public int isOpenAdsSwitch = 1;

    /**
     * 600 applies whenever ads_memory_cache_expire_time is missing; no unit is attached to the
     * number in this class.
     */
    @SerializedName("ads_memory_cache_expire_time")
    public int adsMemoryCacheExpireTime = 600;

    @Expose
    @SerializedName("detail_ask_switch")
    public int detailAskSwitch = 1;


    /**
     * H5 离线包
     */
    @Expose
    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion;


    @Expose
    @SerializedName("auto_data_switch")
    public int autoDataSwitch = 1;

    @Expose
    @SerializedName("push_hw_gate")
    public int mPushHWGate;

    /**
     * The explicit 0 equals Java's default for int, so an absent key and a sent 0 give the same
     * value.
     */
    @Expose
    @SerializedName("load_cache_switch")
    public int loadCacheSwitch = 0;

    @Expose
    @SerializedName("events_delete_on_ui_thread")
    public int eventsDeleteOnUIThread = 1;

    @SerializedName("pre_add_cart_push")
    public int mPreAddCartPush;
    @SerializedName("pre_add_cart_time")
    public int mPreAddCartTime = 180;

    @SerializedName("hybrid_cache_repeat_interval")
    public int mHybridCacheRepeatInterval = 60;

    @Expose
    @SerializedName("not_modify_switchon")
    public int mNotModifySwitchon = 1;

    @Expose
    @SerializedName("mart_count_up_profile")
    public int mMartDialogCount;

    /**
     * JSON object whose keys become map keys, each value parsed as DetailDrain; Gson refuses a
     * payload that repeats a key inside this object.
     */
    @SerializedName("detail_drain_entries")
    public Map<String, DetailDrain> detailDrainEntries;

    /*
    * 红包雨
    * */
    @SerializedName("bb_red_rain")
    public PollingNodeModel redRainModel;

    @Expose
    @SerializedName("notify_url")
    public NotifyUrl mNotifyUrl;
    @Expose
    @SerializedName("email_register_open")
    public int mEmailRegister;

    @Expose
    @SerializedName("discovery_home_switch")
    public int mDiscoveryHomeSwitch;

    /**
     * Null when discover_tabs is absent and an empty list only when the payload sends an empty
     * array, so readers must handle both cases.
     */
    @Expose
    @SerializedName("discover_tabs")
    public List<String> mDiscoverTabs;
    @Expose
    @SerializedName("ant_realname_auth_switch")
    public int mAntRealNameAuthSwitch;

    @Expose
    @SerializedName("dsapi_append_id_close")
    public boolean mIsDsapiAppendIdClose;

    @Expose
    @SerializedName("dynamic_notlogin_dsapis")
    public List<DynamicDsapi> mDynamicDsapi;

    /**
     * v9.10.00的主题配置
     */
    @Expose
    @SerializedName("ms_home_skin_9.10.00")
    public ThemeModel m910Theme;

    /**
     * The dots belong to the key text, which Gson matches literally rather than as a nested path.
     * The field is deprecated but still parsed, alongside the separate m910Theme instance.
     */
    @Expose
    @SerializedName("ms_home_skin_7.21.00")
    @Deprecated
    public ThemeModel mTheme;

    /**
     * 首页底部导航的配置
     */
    @Expose
    @SerializedName("home_bottom_tabs")
    public List<HomeBottomTabs> mHomeBottomTabs;

    /**
     * Held as int, as is the end time below, so a value above 2147483647, such as a millisecond
     * timestamp, fails to parse.
     */
    @Expose
    @SerializedName("home_bottom_tabs_start_time")
    public int mHomeBottomTabsStart;

    @Expose
    @SerializedName("home_bottom_tabs_end_time")
    public int mHomeBottomTabsEnd;

    @Expose
    @SerializedName("search_option")
    public SearchFilterTopBarList searchFilterTopBarList;

    @Expose
    @SerializedName("receipt_open")
    public int mReceiptOpened;

    @Expose
    @SerializedName("dynamic_v2_ab_tests")
    public List<AbTest> ab_tests;
    @SerializedName("bb_account_security_delete_account")
    public String accountLogoutUrl;
    /**
     * Declared as HashMap, so Gson creates a HashMap whose values must be JSON integers; key order
     * from the payload is not kept.
     */
    @Expose
    @SerializedName("minebex_push_switch")
    public HashMap<String, Integer> minebexPushSwitch;
    @SerializedName("minebex_service_tel")
    public String minebexServiceTel;
    /**
     * Parsed into its own list, separate from ab_tests; entries under the two keys are never
     * merged by this class.
     */
    @Expose
    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;
    @Expose
    @SerializedName("enable_msgpack")
    public boolean enableMsgPack;
    @Expose
    public List<FightTab> fight_group_tag;
    @Expose
    public List<FightTab> fight_group_today;
    @Expose
    public String im_jump_regex;
    @SerializedName("bb_integrity_report")
    public String integrityReport;
    @Expose
    @SerializedName("about_minebex")
    public String mAboutMinebex;
    @SerializedName("ad_bds")
    public List<String> mAdBds;
    @Expose
    @SerializedName("app_dl")
    public String mAppDL;
    /**
     * String-to-string map: numeric values in the payload are accepted and stored as their text,
     * while nested objects make parsing fail.
     */
    @Expose
    @SerializedName("app_error")
    public HashMap<String, String> mAppError;
    @Expose
    @SerializedName("auth_code_reg")
    public String mAuthCodeReg;
    @Expose
    @SerializedName("beiji_channel_tab")
    public List<MartShowTab> mBeiJiChannelTabs;
    @Expose
    @SerializedName("big_sale_begin_time")
    public long mBigSaleBeginTime;
    @Expose
    @SerializedName("big_sale_end_time")
    public long mBigSaleEndTime;
    @Expose
    @SerializedName("travel_block_tab")
    public List<MartShowTab> mBlockTabs;
    @Expose
    @SerializedName("c2c_home_tab_config")
    public String mC2CHomeTabConfig;
    @Expose
    @SerializedName("cart_num")
    public int mCartNumber;
    @Expose
    @SerializedName("check_server_url")
    public String mCheckServerUrl;
    /**
     * The element type is Object, so Gson yields generic values: objects become maps, arrays
     * become lists and numbers become Double, so an id sent as 7 reads back as 7.0.
     */
    @Expose
    @SerializedName("travel_city_ads")
    public List<Object> mCityAds;
    @SerializedName("config_pull_types")
    public List<ConfigPullInfo> mConfigPullTypes;
    @SerializedName("bb_consumer_right_protect")
    public String mConsumerRightProtect;
    @Expose
    @SerializedName("coupon_page_float_desc")
    public String mCouponPageFloatDesc;
    @Expose
    @SerializedName("coupon_page_float_icon")
    public String mCouponPageFloatIcon;
    @Expose
    @SerializedName("coupon_page_float_switch")
    public int mCouponPageFloatSwitch;
    @Expose
    @SerializedName("coupon_page_float_url")
    public String mCouponPageFloatUrl;
    @Expose
    @SerializedName("customer_service")
    public String mCustomerServer;
    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;
    @SerializedName("down_yuerbao_desc")
    public String mDownDesc;
    @SerializedName("down_yuerbao_url")
    public String mDownUrl;
    @SerializedName("error_report_url")
    public String mErrorReportUrl;
    @Expose
    @SerializedName("events_threshold")
    public int mEventsThreshold;
    @SerializedName("feedback_link")
    public String mFeedbackLink;
    @Expose
    @SerializedName("grade_page_switch")
    public int mGradePageSwitch;
    @Expose
    @SerializedName("grade_page_url")
    public String mGradePageUrl;
    @Expose
    @SerializedName("help_center")
    public String mHelpCenter;
    /**
     * Typed as String, so the payload must give a JSON string or number here; a nested object in
     * this slot makes parsing fail.
     */
    @Expose
    @SerializedName("hotfix")
    public String mHotfixConfig;
    @Expose
    @SerializedName("hybrid_api_url_v2")
    public String mHybirdUrl;
    @SerializedName("hybrid_cache_enable")
    public int mHybridCacheEnable;
    @SerializedName("bb_member_intellectual_property_url")
    public String mIntellectualPropertyUrl;
    @Expose
    @SerializedName("invite_friends_url")
    public String mInviteFriendsUrl;
    @SerializedName("is_add_cart_sound_on")
    public int mIsAddCartSoundOn;
    @Expose
    @SerializedName("is_degrade_cart")
    public int mIsDegradeCart;
    @Expose
    @SerializedName("is_degrade_order_detail")
    public int mIsDegradeOrderDetail;
    @Expose
    @SerializedName("is_degrade_pay")
    public int mIsDegradePay;
    @Expose
    @SerializedName("pre_parse_dns")
    public int mIsPreParseDns;
    @Expose
    @SerializedName("show_pdt_detail_mask_layer")
    public boolean mIsShowPdtDetailMaskLayer;
    @Expose
    @SerializedName("item_num")
    public int mItemNumber;
    @SerializedName("list_view_img_footer")
    public String mListViewImgFooter;
    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;
    @Expose
    @SerializedName("live800_cached_reg_v2")
    public String mLive800CachedReg;
    /**
     * Raw Map elements, so each style is a generic map holding Gson's usual Object values, with
     * numbers arriving as Double.
     */
    @Expose
    @SerializedName("martgoods_group_v1_style")
    public List<Map> mMartGroupStyles;
    @Expose
    @SerializedName("martgroup_v3_top_tabs")
    public List<MartShowTab> mMartGroupTopTabs;
    /**
     * Deprecated yet still bound, so home_v4_tabs through home_v8_tabs are each parsed into their
     * own list whenever present.
     */
    @Expose
    @SerializedName("home_v4_tabs")
    @Deprecated
    public List<MartShowTab> mMartShowTabs;
    @Expose
    @SerializedName("home_v5_tabs")
    @Deprecated
    public List<MartShowTab> mMartShowTabsForV5;
    @Expose
    @SerializedName("home_v6_tabs")
    public List<MartShowTab> mMartShowTabsForV6;
    @Expose
    @SerializedName("home_v7_tabs")
    public List<MartShowTab> mMartShowTabsForV7;
    @Expose
    @SerializedName("home_v8_tabs")
    public List<MartShowTab> mMartShowTabsForV8;
    @Expose
    @SerializedName("material_tabs")
    public List<MartShowTab> mMaterialTabs;
    @Expose
    @SerializedName("oversea_tabs")
    public List<MartShowTab> mOverseTabs;
    @Expose
    @SerializedName("oversea_flash_sale_tab")
    public List<OverseaHotTab> mOverseaFlashSaleTab;
    @SerializedName("oversea_foot_banners")
    public OverseaGuidance mOverseaGuidances;
    @Expose
    @SerializedName("oversea_new_navigations")
    public List<MartShowTab> mOverseaNavigations;
    @Expose
    @SerializedName("hmspage_url_rdirect_map")
    public String mPageUrlRdirect;
    @Expose
    @SerializedName("pay_duration")
    public int mPayDuration;
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion;
    @Expose
    @SerializedName("pocket_money_rule")
    public String mPocketMoneyRule;
    @Expose
    @SerializedName("poster_bd")
    public List<String> mPosterBd;
    @Expose
    @SerializedName("poster_percentage")
    public int mPosterPercentage;
    @SerializedName("bb_member_privacy_url")
    public String mPrivacyUrl;
    /**
     * A float, so a decimal such as 4.5 is held exactly while longer fractions are rounded to
     * single precision.
     */
    @Expose
    @SerializedName("rating_edge")
    public float mRatingEdge;
    @SerializedName("realname_auth_url")
    public String mRealNameAuthUrl;
    @SerializedName("hms_redirect_enable_domains")
    public List<String> mRedirectEnableDomains;
    @Expose
    @SerializedName("welfare_remove_bd")
    public String mRemoveBd;
    @Expose
    @SerializedName("rtlog_blacklist")
    public String mRtlogBlacklist;
    @Expose
    @SerializedName("rtlog_max_count")
    public int mRtlogMaxCount;
    @Expose
    @SerializedName("rtlog_min_interval")
    public long mRtlogMinInterval;
    /**
     * Kept as a String, unlike the long mRtlogMinInterval above, so any numeric use needs parsing
     * by the reader.
     */
    @Expose
    @SerializedName("rtlog_retry_interval")
    public String mRtlogRetryInterval;
    @SerializedName("bb_sdk_manual")
    public String mSdkManualUrl;
    @Expose
    @SerializedName("travel_search_tab")
    public List<MartShowTab> mSearchTabs;
    @Expose
    @SerializedName("seller_check_duration")
    public int mSellerCheckDuration;
    @Expose
    @SerializedName("shake_alarm_time")
    public int mShakeAlarmTime;
    @Expose
    @SerializedName("shake_bg_img")
    public String mShakeBgImg;
    @Expose
    @SerializedName("shake_circle_img")
    public String mShakeCircleImg;
    @Expose
    @SerializedName("shake_day_count")
    public int mShakeDayCount;
    @Expose
    @SerializedName("shake_help_url")
    public String mShakeHelpUrl;
    @Expose
    @SerializedName("shake_share_url")
    public String mShakeShareUrl;
    @Expose
    @SerializedName("shake_url")
    public String mShakeUrl;
    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;
    @Expose
    @SerializedName("shortcut")
    public List<Ads> mShortCut;
    @Expose
    @SerializedName("start_time")
    public String mStartTime;
    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;
    @Expose
    @SerializedName("tuan_categorys")
    public List<MartShowTab> mTuanCategorys;
    @Expose
    @SerializedName("martgoods_tuan_v3_style")
    public List<Map> mTuanLimitStyles;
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
    @SerializedName("upstream_sms_time")
    public int mUpstreamSmsTime;
    @SerializedName("user_grade_link")
    public String mUserGradeLink;
    @Expose
    @SerializedName("user_shipment_duration")
    public int mUserShipmentDuration;
    @Expose
    @SerializedName("welfare")
    public WelfareConfig mWelfareConfig;
    @SerializedName("yuerbao_md5")
    public String mYuerbaoMd5;
    @SerializedName("yuerbao_silent_download")
    public int mYuerbaoSilentDownload;
    @SerializedName("yuerbao_version_code")
    public int mYuerbaoVersionCode;
    @SerializedName("yyb_setting")
    public YybUpdateInfo mYybUpdateInfo;
    @Expose
    public List<FightTab> martgoods_bargain_bottom_tabs;
    @Expose
    public List<MartShowTab> martgoods_bargain_top_tabs;
    @SerializedName("martshow_indexpage_flingads_switch")
    public MartshowIndexFlingAdsSwitch martshowIndexFlingAdsSwitch;
    @SerializedName("bb_member_baby_info_entry")
    public int memberBabyInfoEntry;
    @Expose
    @SerializedName("nezha_events_migration")
    public HashMap<String, Integer> nezheEventMigration;
    @SerializedName("oversea_fight_group_tab")
    public List<OverseaHotTab> overseaFightGroupTab;
    @SerializedName("bb_account_privacy_security")
    public PrivacySecurity privacySecurity;
    @Expose
    @SerializedName("bb_rate_max_input_count")
    public int rateMaxInputCount;
    @Expose
    @SerializedName("bb_rate_min_input_count")
    public int rateMinInputCount;
    @Expose
    public int show_item_group_tip;
    /**
     * Nested values are generic, so a value sent as 75 arrives as Double 75.0 and nested objects
     * arrive as maps.
     */
    @Expose
    @SerializedName("webp")
    public Map<String, Object> webpConfig;
    @Expose
    @SerializedName("yuerbao_gibbed")
    public int mYuerGibbed = 1;
    /**
     * Defaults to 0, while the three xlog report switches that follow default to 1.
     */
    @Expose
    @SerializedName("open_mars_xlog")
    public int openMarsXlog = 0;
    @Expose
    @SerializedName("open_xlog_server_report")
    public int openXlogServerReport = 1;
    /**
     * Both product-detail flags default to true, so only an explicit false in the payload makes
     * either one false.
     */
    @Expose
    @SerializedName("pdt_detail_show_new_cart_icon")
    public boolean showPdtDetailNewCartIcon = true;
    @Expose
    @SerializedName("pdt_detail_show_pintuan_price_tip")
    public boolean showPdtDetailPinTuanPriceTip = true;
    @Expose
    @SerializedName("open_xlog_track_report")
    public int openXlogTrackReport = 1;
    @Expose
    @SerializedName("open_xlog_info_report")
    public int openXlogInfoReport = 1;
    @Expose
    @SerializedName("minebex_h5_encrypt_key")
    public String h5EncryptKey = "";
    @Expose
    @SerializedName("open_host_switch")
    public int openHostSwitch = 1;
    @Expose
    @SerializedName("open_aliyun_dnspod")
    public int openAliYunDnsPod = 0;
    @SerializedName("android_dns_cache_polling_mechanism_opt_enable")
    public int newHttpDnsCachePollingMechanismOptEnable = 0;
    @SerializedName("android_app_sleep_mechanism_enable")
    public int appSleepMechanismOptEnable = 1;
    @SerializedName("webp_anim_enable")
    public int webpAnimEnable = 1;
    @SerializedName("bb_transaction_snapshot_enable")
    public int transactionSnapshotEnable = 0;
    @SerializedName("bb_use_dtoast")
    public int bbUseDtoast = 1;
    @SerializedName("minebex_other_login_show_qq")
    public boolean otherLoginShowQQ = false;
    @SerializedName("share_disable_qq_qzone")
    public boolean hideShareQQQzone = true;
    @SerializedName("share_disable_sina_weibo")
    public boolean hideSinaWeibo = true;
}
