package com.valsaro.minebex.activity;

import android.os.Build;

/**
 * 账户与安全类页面的基类
 */
public class SecureActivity extends BaseActivity {

    /**
     * vivo、OPPO 机型的权限状态无法通过系统接口读准
     */
    protected boolean isVivoOrOppo() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("vivo") || manufacturer.contains("oppo");
    }
}
