/*
 * Finishes as soon as it is created. After super.onDestroy it hands its intent extras to
 * BBShareTargetHelper, so sharing opens only once this screen is going away.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.share.BBShareTargetHelper;

/**
 * 创建后立即关闭，销毁时用 intent 中的参数打开分享
 */
@Router(bundleName = "Base", value = {"bb/base/share"})
public class MineBexShareBridgeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BBShareTargetHelper.openShareFromCurrent(getIntent().getExtras());
    }
}
