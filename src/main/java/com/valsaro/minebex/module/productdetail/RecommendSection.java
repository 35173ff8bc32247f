/*
 * Runs the recommendation panel on the product detail screen: it observes the screen state and
 * runs loadTask on each notification. The first run that finds an item detail sends one
 * recommendation request. Its success handler stores the data and runs the task again, which then
 * shows or hides the panel and fills in the title, a pager of BeiMaFragment pages holding three
 * items each, and a page indicator. exposureTask, fetched by the owner, reports the ids collected
 * in BeiMaRecommendAdapter.exposedIds along with recomId.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.module.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class RecommendSection implements Observer {
    private Runnable loadTask, exposureTask;
    /**
     * Recommendation id from the last successful response; it is stamped on every item and sent
     * with exposure events.
     */
    private String recomId;

    /**
     * The caller decides when to run this; it does nothing unless the panel is visible on screen.
     */
    public Runnable getExposureTask() {
        return exposureTask;
    }

    public RecommendSection(final View recommendPanel,
                            final PdtDetailActivity activity) {
        final TextView title = (TextView) recommendPanel
                .findViewById(AppResources.IdRes.tv_title_recommend);
        final ViewPagerAnalyzer pager = (ViewPagerAnalyzer) recommendPanel
                .findViewById(AppResources.IdRes.vp_recommend_products);
        final CirclePageIndicator indicator = (CirclePageIndicator) recommendPanel
                .findViewById(AppResources.IdRes.indicator_recommend);
        // Starts with an empty list, so the pager has no pages until updateItems receives data.
        final RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(
                activity.getSupportFragmentManager(),
                new ArrayList<GetBeiMaTuiJianRequest.BeiMaRecommendItem>());

        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.setRadius(DisplayUtils.dpToPx(3));
        // This fill colour is provisional; each render replaces it according to the oversea flag.
        indicator.setFillColor(activity.getResources().getColor(AppResources.ColorRes.base_oversea_color));
        indicator.setPageColor(activity.getResources().getColor(AppResources.ColorRes.text_flash_bg));
        indicator.setStrokeColor(activity.getResources().getColor(AppResources.ColorRes.text_flash_bg));
        indicator.setStrokeWidth(0);

        loadTask = new Runnable() {
            // Switches run() from requesting to rendering; it stays false while no item detail is
            // available, so the request waits for one.
            private boolean started = false;
            private GetBeiMaTuiJianRequest request;
            private GetBeiMaTuiJianRequest.BeiMaTuiJianData recommendData;
            private ApiCallback<GetBeiMaTuiJianRequest.BeiMaTuiJianData> listener = new ApiCallback<GetBeiMaTuiJianRequest.BeiMaTuiJianData>() {
                @Override
                public void onComplete() {

                }

                // Errors are ignored, leaving the panel in whatever state it already had.
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(GetBeiMaTuiJianRequest.BeiMaTuiJianData result) {
                    if (result != null) {
                        recommendData = result;
                        // Each item gets the response's recomId so the adapter's click event can
                        // report it.
                        recomId = result.mRecomId;
                        if (result.mRecomItems != null) {
                            for (GetBeiMaTuiJianRequest.BeiMaRecommendItem item : result.mRecomItems) {
                                item.mRecomId = result.mRecomId;
                            }
                        }
                        // started is already true here, so this call renders instead of requesting
                        // again.
                        run();
                    }
                }
            };

            @Override
            public void run() {
                // Reads the current detail from the activity's shared state; without one, nothing
                // happens.
                ItemDetail detail = activity.state.itemDetail.get();
                if (detail == null)
                    return;

                if (!started) {
                    started = true;
                    loadRecommend(detail);
                    return;
                } else {
                    // Items where isPinTuan() holds and responses without items hide the panel; a
                    // run before the response arrives also lands here, since recommendData is
                    // still null.
                    if(detail.isPinTuan()
                            || recommendData == null
                            || recommendData.mRecomItems == null
                            || recommendData.mRecomItems.size() <= 0) {
                        recommendPanel.setVisibility(View.GONE);
                        return;
                    }

                    recommendPanel.setVisibility(View.VISIBLE);

                    if(detail.isOversea()) {
                        indicator.setFillColor(0xFF6633DD);
                    } else {
                        indicator.setFillColor(0xFFFF4965);
                    }

                    title.setText(recommendData.mRecomTitle);
                    if (TextUtils.isEmpty(recommendData.mRecomTitle))
                        title.setVisibility(View.GONE);

                    pagerAdapter.updateItems(recommendData.mRecomItems, detail.isOversea());
                    // Same cell width as in BeiMaRecommendAdapter: (screen width - 36dp) / 3.
                    int imageLength = (int) ((DisplayUtils.getScreenWidth(MineBexApplication.getInstance()) - DisplayUtils.dpToPx(
                            MineBexApplication.getInstance(), 36)) / 3.0f);
                    int descriptionLayoutHeight = DisplayUtils.dpToPx(64);

                    LinearLayout.LayoutParams params;
                    // The pager height is one cell plus the 64dp text area, plus 9dp more when all
                    // items fit on one page; at 1080px wide and density 3 that is 324 + 192 + 27 =
                    // 543px, or 516px with more than three items.
                    if (recommendData.mRecomItems.size() <= 3) {
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, imageLength
                                + descriptionLayoutHeight + DisplayUtils.dpToPx(9));
                    } else {
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, imageLength
                                + descriptionLayoutHeight);
                    }
                    pager.setLayoutParams(params);


                    // Page count is the item count over 3, rounded up: 7 items give 3 circles,
                    // while 3 or fewer give one page and hide the indicator.
                    int pagerSize = (int) Math.ceil(recommendData.mRecomItems.size() * 1.0F / pagerAdapter.itemsPerPage);
                    if (pagerSize > 1) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setCircleCount(pagerSize);
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                }
            }

            private void loadRecommend(ItemDetail detail) {
                if (request != null && !request.isFinished) {
                    request.finish();
                    request = null;
                } else {
                    // Builds the request from the detail's item and event ids and attaches
                    // listener, whose onSuccess triggers the rendering run.
                    request = new GetBeiMaTuiJianRequest().setIid(detail.mId)
                            .setEventId(detail.mEId);
                    request.setRequestListener(listener);
                    activity.sendRequest(request);
                }
            }
        };
        exposureTask = new Runnable() {
            @Override
            public void run() {
                // Any exception during reporting is caught and dropped, so it does not reach the
                // caller.
                try {
                    // Exposure is reported only while the panel is on screen; the current page's
                    // tracking params go in first, then the event name, the collected ids and
                    // recomId.
                    if (activity.isViewVisible(recommendPanel)) {
                        String ids = BeiMaRecommendAdapter.exposedIds.toString();
                        Map<String, Object> params = new HashMap<>();
                        params.putAll(PageTracker.getInstance().getCurrentPage().collectParams());
                        params.put("e_name", "全球购商详页_贝妈推荐_曝光");
                        params.put("ids", ids);
                        params.put("recom_id", recomId);
                        AnalyseManager.getInstance().trackEvent("list_show", params);
                    }
                } catch (Exception e) {}
            }
        };
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification runs loadTask; the observable and the argument are not inspected.
        loadTask.run();
    }

    /**
     * Splits the item list into pages of three, each shown by a BeiMaFragment that receives its
     * slice as JSON arguments.
     */
    private class RecommendPagerAdapter extends
            AnalyseFragmentPagerAdapter {

        private List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> items;

        /**
         * Becomes true with the first non-empty list and stays true; it turns on slice pushing and
         * forced page rebuilds.
         */
        private boolean hasItems;

        final int itemsPerPage = 3;

        private boolean oversea;

        public RecommendPagerAdapter(FragmentManager fm,
                                     List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Once data has arrived, the current slice and oversea flag are also pushed into the
            // fragment returned by the base class, on top of its creation-time arguments.
            BeiMaFragment fragment = (BeiMaFragment) super.instantiateItem(container, position);
            if (hasItems) {
                List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> pageItems = getPageItems(position);
                fragment.updateProducts(pageItems, oversea);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        public BeiMaFragment createPageFragment(int position) {
            BeiMaFragment fragment = new BeiMaFragment();

            Bundle args = new Bundle();
            List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> pageItems = getPageItems(position);
            // The slice is serialised under "products_list", the key that BeiMaFragment.onCreate
            // parses back.
            String json = JsonUtils.toJsonString(pageItems);
            args.putString("products_list", json);
            fragment.setArguments(args);

            return fragment;
        }

        private List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> getPageItems(int position) {
            List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> result = new ArrayList<>(itemsPerPage);
            if (items != null) {
                int startIndex, endIndex;
                // For 7 items, position 2 gives end = min(9, 7) = 7 and start = 6, so one item; a
                // start past the end yields an empty list.
                endIndex = (position + 1) * itemsPerPage;
                if (endIndex > items.size()) {
                    endIndex = items.size();
                }
                if (position == 0)
                    startIndex = 0;
                else
                    startIndex = position * itemsPerPage;
                for (int i = startIndex; i < endIndex; i++) {
                    result.add(items.get(i));
                }
            }
            return result;
        }

        public void updateItems(List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> items, boolean oversea) {
            this.oversea = oversea;
            // The oversea flag is always stored, but a null or empty list is ignored and triggers
            // no refresh.
            if (items != null && !items.isEmpty()) {
                hasItems = true;
                this.items = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // With data present, every page reports POSITION_NONE, so each notifyDataSetChanged
            // rebuilds all pages.
            return hasItems ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Pages are the item count over 3, rounded up; a null or empty list gives 0.
            return items != null ? (int) Math.ceil(items.size() * 1f / itemsPerPage)
                    : 0;
        }
    }
}
