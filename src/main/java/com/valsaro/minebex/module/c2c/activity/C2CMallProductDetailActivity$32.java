/*
 * Logs an analytics event naming the selected tab each time the detail pager changes page.
 */
package com.valsaro.minebex.module.c2c.activity;

import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

class C2CMallProductDetailActivity$32 implements ViewPager.OnPageChangeListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$32(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onPageScrolled(int i, float f, int j) {
    }
    
    @Override
    public void onPageSelected(int i) {
        // Page 0 is reported as the picture-and-text details tab and page 1 as the buyer reviews
        // tab. Any other index falls through to default and logs nothing.
        switch (i) {
        default:
            break;
            
        case 0:
            MobclickAgent.onEvent(activity, "kCtcPcProDetialTabClick", "图文详情");
            break;
            
        case 1:
            MobclickAgent.onEvent(activity, "kCtcPcProDetialTabClick", "买家口碑");
            break;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
