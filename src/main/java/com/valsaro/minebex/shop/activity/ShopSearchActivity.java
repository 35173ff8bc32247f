package com.valsaro.minebex.shop.activity;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;

/**
 * 搜索相关
 */
public class ShopSearchActivity extends BaseSwipeBackActivity {
}
