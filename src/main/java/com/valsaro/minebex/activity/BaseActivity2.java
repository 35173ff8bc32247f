package com.valsaro.minebex.activity;

/**
 * 可右滑返回的页面基类，同 {@link BaseSwipeBackActivity}
 */
public class BaseActivity2 extends BaseSwipeBackActivity {
}
