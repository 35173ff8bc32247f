/*
 * Registration response carrying an optional popup; risk_score lacks @Expose, so a Gson that
 * requires @Expose leaves it null.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

/**
 * 注册返回的数据
 */
public class RegisterData extends CommonData{

    // 注册风险分数
    public String risk_score;

    //注册弹窗相关
    @Expose
    public RegisterPopup popup;

    public RegisterData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
