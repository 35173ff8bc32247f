/*
 * Application subclass that runs the base setup and then calls initApp on itself. Its other
 * overrides return fixed values, false or null, or do nothing. Callers asking for the channel,
 * user name or top activity therefore get null, and login and debug checks report false.
 */
package com.valsaro.minebex;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;

public class DemoApp extends BaseApplication {

    public DemoApp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate() {
        // The base onCreate runs first, so whatever BaseApplication prepares there is in place
        // before initApp is called.
        super.onCreate();
        initApp(this);
    }

    @Override
    public void setInitMobAnalyze(boolean initMobAnalyze) {

    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setUserName(String userName) {

    }

    @Override
    public Activity getTopActivity() {
        return null;
    }

    @Override
    public void onStatisticalClick(String statisticalClickKey) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
