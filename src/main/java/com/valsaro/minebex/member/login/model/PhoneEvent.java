/*
 * Event object holding one phone number, set in the constructor and kept in a public field.
 */
package com.valsaro.minebex.member.login.model;

/**
 * 登录页把已输入的手机号以 sticky 事件传给找回密码页
 */
public class PhoneEvent {
    public String phone;

    public PhoneEvent(String phone) {
        this.phone = phone;
    }
}
