/*
 * Contract between the login logic and the login screen. Server results (auth code, upstream SMS,
 * quick access, a generic result) are pushed in, the typed account and password are read back, and
 * the countdown and loading indicator are driven from outside.
 */
package com.valsaro.minebex.member.login.manager;

import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.model.CommonData;

public interface LoginView {
    void showAuthCode(AuthCodeData authCode);

    void showUpstreamSms(UpstreamSMS upstreamSMS);

    void handleUpstreamSms(UpstreamSMS upstreamSMS);

    void showQuickAccess(QuickAccessModel quickAccess);

    void showResult(CommonData result);

    void setAccount(String account);

    String getAccount();

    String getPassword();

    void setCountdown(long time);

    void showLoading();

    void hideLoading();
}
