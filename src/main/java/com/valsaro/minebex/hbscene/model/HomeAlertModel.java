/*
 * Gson model for one entry of the home alert_orders array. It holds the entry's key and the rules
 * for whether, how often and under which login state that alert shows.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * mPostponeNext starts as true, so it stays true whenever the instance is built through its
 * constructor and the JSON has no postpone_next.
 */
public class HomeAlertModel extends MineBexBaseModel {

    /**
     * Fixed key strings for the alert kinds this model can describe; they are matched exactly as
     * written, including the leading underscore on the user guide key.
     */
    public static final String KEY_CUSTOM_RED_RAIN_DIALOG = "red_rain_dialog";
    public static final String KEY_CUSTOM_SPLASH = "splash";
    public static final String KEY_CUSTOM_HOME_USER_GUIDE = "_user_guide";
    public static final String KEY_CUSTOM_UPGRADE_TIP = "upgrade_tip";
    public static final String KEY_CUSTOM_HOME_ADS = "home_ads";
    public static final String KEY_CUSTOM_COMMAND = "command";
    //对应 alert_orders 数组中每一个对象的 key 值
    @SerializedName("key")
    public String mKey;

    //是否由自定义逻辑控制展示
    @SerializedName("custom_control")
    public boolean mCustomControl;

    //展示控制类型
    @SerializedName("show_control_type")
    public String mShowControlType;

    //展示控制次数值
    @SerializedName("show_control_count")
    public int mShowControlCount;

    //最大展示次数
    @SerializedName("max_show_count")
    public int mMaxShowCount;

    //关闭弹窗时是否使用秋影关闭按钮
    @SerializedName("use_autumn_close_btn")
    public boolean mUseAutumnCloseBtn;

    //延迟下一个展示，默认 true
    @SerializedName("postpone_next")
    public boolean mPostponeNext = true;

    //是否忽略登录状态限制,默认false
    @SerializedName("ignore_login_state")
    public boolean mIgnoreLoginState;
    // 每个 model 对应后台接口中 alert_info 对象的某个 key 的 value
    public JsonObject mAlertInfo;

}
