/*
 * Empty marker object that UserManager.login posts on the EventBus.
 */
package com.valsaro.minebex.account;

public class LoginEvent {
    // 什么也不用做
}
