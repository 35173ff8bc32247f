package com.valsaro.minebex.life;

import androidx.annotation.LayoutRes;

import com.valsaro.minebex.activity.BaseActivity;

import butterknife.ButterKnife;

/**
 * Base type for life-module pages: once the page's layout is set, its views are bound (ButterKnife), so the pages
 * use their bound fields right after setContentView.
 */
public class LifeBaseActivity extends BaseActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
