package com.valsaro.minebex.life;

import com.valsaro.minebex.activity.BaseActivity;

/**
 * Base type for life-module activities; it adds no members to BaseActivity.
 */
public class LifeBaseActivity extends BaseActivity {
}
