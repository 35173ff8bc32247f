/*
 * Drives the captain home ad carousel, whose bound value is the list of Ads from CaptainHomeBean.
 * bindData sizes the cell to the first ad's aspect ratio, loads the list into CaptainLoopModule's
 * adapter, sets up the page indicator, schedules auto-scroll and reports the ad currently shown.
 * startLoop and setAutoScroll let the host restart scrolling and pass a flag to the module.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.views.loop.CaptainLoopModule;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class CaptainLoopCell extends BaseCell {

    public CaptainLoopModule loopModule;

    @Keep
    public CaptainLoopCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final void initViews(Context context) {
        loopModule = new CaptainLoopModule(context, rootView);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_loop;
    }

    @Override
    protected final void bindData() {
        // An empty list hides the whole cell.
        if (((List) bean).size() > 0) {
            Ads ad = (Ads) ((List) bean).get(0);
            // 根据轮播图片比例动态调整轮播图高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            // The height follows the first ad's ratio across the available width: with a 1080px
            // screen, 30px side margins and a 750x300 ad, (1080-60)*300/750 = 408px. Multiplying
            // before dividing keeps integer precision, and a non-positive width falls back to
            // 120dp, which also avoids dividing by zero.
            if (ad.width > 0) {
                params.height = (AppUtils3.getScreenWidth(context) - params.leftMargin - params.rightMargin) * ad.height / ad.width;
            } else {
                params.height = AppUtils3.dpToPx(120.0F);
            }
            rootView.setLayoutParams(params);
            List<Ads> adsList = (List<Ads>) bean;
            if (adsList != null && adsList.size() != 0) {
                loopModule.rootView.setVisibility(View.VISIBLE);
                CaptainLoopModule.MyAdapter adapter = loopModule.adapter;
                adapter.ads.clear();
                adapter.ads.addAll(adsList);
                // A single ad needs no indicator. With more, the pager's current item is reduced
                // modulo getRealCount so the indicator gets an index below that count; for
                // example, item 7 with a count of 3 gives 1.
                if (adsList.size() == 1) {
                    loopModule.indicator.setVisibility(View.GONE);
                } else {
                    loopModule.indicator.setVisibility(View.VISIBLE);
                    int currentItem = loopModule.viewPager.getCurrentItem();
                    loopModule.indicator.setData(adsList.size());
                    loopModule.dispatchPosition(currentItem % loopModule.adapter.getRealCount());
                }
                loopModule.adapter.notifyDataSetChanged();
                // The first automatic advance runs 3 seconds after binding.
                loopModule.handler.postDelayed(loopModule.autoScrollTask, 3000L);
                // 上报当前展示的轮播项
                int currentItem = loopModule.viewPager.getCurrentItem();
                // The index is clamped to the last ad, so a current item of 5 with 3 ads reports
                // the ad at index 2.
                CaptainLoopModule.reportAdShow(adsList.get(currentItem >= adsList.size() ? adsList.size() - 1 : currentItem), 0);
                return;
            }
            loopModule.rootView.setVisibility(View.GONE);
            loopModule.adapter.ads.clear();
            loopModule.adapter.notifyDataSetChanged();
            loopModule.stopAutoScroll();
        } else {
            hide();
        }
    }

    @Override
    protected final Object extractBean(Object o) {
        // The caller must pass a non-null CaptainHomeBean, because there is no null check here.
        return ((CaptainHomeBean) o).adsList;
    }

    public final void startLoop() {
        if (bean != null) {
            loopModule.autoPlay = true;
            // Removing pending callbacks before posting keeps this call from adding a second
            // scheduled task, and the first step then runs right away.
            loopModule.handler.removeCallbacks(loopModule.autoScrollTask);
            loopModule.handler.post(loopModule.autoScrollTask);
        } else {
            loopModule.stopAutoScroll();
        }
    }

    public final void setAutoScroll(boolean flag) {
        // Only stores the flag on loopModule.visible; no scrolling is started or stopped here.
        loopModule.visible = flag;
    }

}
