/*
 * A web screen for the "bb/idle/home" route that colors the status bar from the statusBarColor
 * extra and hides the top bar.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.StatusBarUtils2;

/**
 * 闲置页面定制，设置状态栏颜色并隐藏顶部栏
 */
@Router(bundleName = "Base", value = {"bb/idle/home"})
@PageTrack(name = "WebViewIdleActivity", enabled = true)
public class WebViewIdleActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String color = "";
        if (intent != null) {
            // The color is expected without a leading '#', because one is added below; for
            // example, "FF0000" becomes "#FF0000".
            color = HBRouter.getString(intent.getExtras(), "statusBarColor");
        }
        // The top bar is hidden in both branches; only the color differs, and a fixed color is
        // used when the extra is missing or empty.
        if (!TextUtils.isEmpty(color)) {
            StatusBarUtils2.setStatusBarColor(this, "#" + color);
            if (mTopBar != null) {
                mTopBar.setVisibility(View.GONE);
            }
        } else {
            StatusBarUtils2.setStatusBarColor(this, "#FF6A4C");
            if (mTopBar != null) {
                mTopBar.setVisibility(View.GONE);
            }
        }
    }
}
