/*
 * Quick-login reply model: it extends CommonData with the operation type, a risk score kept as a
 * string, and a registration popup.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.CommonData;

/**
 * 快速登录返回的数据：data 为 session，op_type 为 2 时是新注册
 */
public class QuickAccessModel extends CommonData {

    @Expose
    public int op_type;

    // 注册风险分数
    @Expose
    public String risk_score;

    //注册弹窗相关
    @Expose
    public RegisterPopup popup;
}
