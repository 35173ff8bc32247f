package com.valsaro.minebex;

import android.app.Activity;

/**
 * App-wide state shared with other modules. MineBexApp implements it.
 */
public interface AppStateProvider {

    /**
     * 记录外部唤起的来源
     */
    void setOuterLinkOrigin(String origin);

    String getOuterLinkOrigin();

    /**
     * push
     */
    void setOpenFromPush(boolean isOpenFromPush);

    void setPushSource(String source);

    String getPushSource();

    /**
     * True while the last push open is recent; MineBexApp uses a six-hour window.
     */
    boolean isPushEvent();

    /**
     * 判断当前App是否在前台运行
     *
     * @return 是否前台运行
     */
    boolean isAppOnForeground();

    /**
     * 当前的Activity
     * @return 当前Activity
     */
    Activity getCurrentActivity();
}
