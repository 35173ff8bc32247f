/*
 * Activity base that installs the shared pull-to-refresh header on the frame's refresh view once
 * the frame's onCreate has run.
 */
package com.valsaro.minebex.family.util;

import android.os.Bundle;

import com.valsaro.minebex.frame.FrameActivity;

/**
 * 亲子游需要的需要下拉刷新等直接使用的Activity
 */
public class PullRefreshActivity extends FrameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PullRefreshHelper.attachRefreshHeader(this, getRefreshView());
    }

}
