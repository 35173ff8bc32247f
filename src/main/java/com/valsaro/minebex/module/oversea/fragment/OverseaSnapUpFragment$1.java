/*
 * Page-change listener for the snap-up pager. On each selection it logs the new tab's title as an
 * analytics event, reports the items seen on the tab being left, then records the new position in
 * the fragment's currentTab.
 */
package com.valsaro.minebex.module.oversea.fragment;

import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

class OverseaSnapUpFragment$1 implements ViewPager.OnPageChangeListener {
    final OverseaSnapUpFragment fragment;

    OverseaSnapUpFragment$1(OverseaSnapUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.pagerAdapter != null){
            // Appending "" turns the title into a String, so a null title is sent as "null".
            MobclickAgent.onEvent(fragment.getActivity(), "kGlobalsaleSecondskillTimeClicks", fragment.pagerAdapter.getPageTitle(position) + "");
        }

        // 切换了Tab，点击上一个Tab中的商品，要触发列表其他商品的显示埋点。
        fragment.reportListShow();
        // currentTab is updated only after reportListShow, so the report still targets the tab
        // being left; swapping these lines would report the new tab instead.
        fragment.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
