/*
 * Drives the tabbed lower part of the product page, a ViewPager with its tab strip, from the
 * observed item detail. The constructor sends a recommendation request whose result is kept in a
 * field. Each update removes the fragments of the previous adapter, attaches a fresh
 * TabPagerAdapter, re-links the tab strip and sets its colours. The adapter builds web fragments
 * and one recommendation list fragment, and keeps weak references to the web ones.
 * refreshFragments then pushes detail HTML, the recommendation URL and the rules page into them,
 * both after creation and when the recommendation response arrives.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.widget.ScrollView;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.module.productdetail.recommend.GetCaiNiXiHuanRequest;
import com.valsaro.minebex.module.productdetail.recommend.SessionCommandFragment;
import com.valsaro.minebex.martshow.productdetail.views.PageScrollView;
import com.valsaro.minebex.module.productdetail.views.PdtWebFragment;
import com.valsaro.minebex.net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * tab 会观察itemdetail的变更，并且响应变化
 */

public class PdtTabObserver implements Observer {
    private final PdtDetailActivity activity;
    private final ViewPager viewPager;
    private final PagerSlidingTabStrip tabStrip;
    private final PageScrollView scrollView;
    /**
     * Source of the current item detail, re-read on every update.
     */
    private final PdtDetailActivity.ObservableValue<ItemDetail> detailProvider;
    /**
     * Replaced on each update; the recommendation callback refreshes whichever adapter is current.
     */
    private TabPagerAdapter pagerAdapter;
    private GetCaiNiXiHuanRequest caiNiXiHuanRequest;
    /**
     * Outlives adapters, so a new adapter built after the response still finds the preference URL.
     */
    private GetCaiNiXiHuanRequest.CaiNiXiHuanData caiNiXiHuanData = null;
    /**
     * Successful non-null data is stored and the current adapter's fragments are reloaded so the
     * detail page receives the new URL. Errors and completion are ignored, leaving the data null.
     */
    private ApiCallback<GetCaiNiXiHuanRequest.CaiNiXiHuanData> caiNiXiHuanListener = new ApiCallback<GetCaiNiXiHuanRequest.CaiNiXiHuanData>() {
        @Override
        public void onSuccess(GetCaiNiXiHuanRequest.CaiNiXiHuanData caiNiXiHuanData) {
            if (caiNiXiHuanData != null) {
                PdtTabObserver.this.caiNiXiHuanData = caiNiXiHuanData;
                if (pagerAdapter != null) {
                    pagerAdapter.refreshFragments();
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * The request is sent immediately using detailProvider.getValue(), so the provider must
     * already hold a non-null detail when this is constructed.
     */
    public PdtTabObserver(PdtDetailActivity activity, ViewPager viewPager, PagerSlidingTabStrip tabStrip, PageScrollView scrollView, PdtDetailActivity.ObservableValue<ItemDetail> detailProvider) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabStrip = tabStrip;
        this.scrollView = scrollView;
        this.detailProvider = detailProvider;
        requestCaiNiXiHuan(detailProvider.getValue());
    }

    @Override
    public void update(Observable observable, Object data) {
        final ItemDetail detail = detailProvider.getValue();
        // resetTabs reads the old adapter's count, so it must run before setAdapter replaces it.
        resetTabs();
        viewPager.removeAllViews();
        pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(), scrollView, detail, activity);
        viewPager.setAdapter(pagerAdapter);

        // Method b records a tab event titled with the page title from the pagerAdapter field as
        // it is when the callback fires.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void b(int position) {
                activity.trackEvent("tab_点击", "type", pagerAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int state) {
            }
        });
        tabStrip.setViewPager(viewPager);

        // Overseas items that are not group-buy use a fixed colour literal for the indicator and
        // selected text. All others use the bg_red resource; unselected text uses text_main_33 in
        // both cases.
        if ("oversea".equals(detail.mEventType) && !detail.isPinTuan()) {
            tabStrip.setIndicatorColor(0xff6633dd);
            tabStrip.setTabTextColorSelected(0xff6633dd);
            tabStrip.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_main_33));
        } else {
            tabStrip.setTabTextColorSelected(activity.getResources().getColor(AppResources.ColorRes.bg_red));
            tabStrip.setIndicatorColor(activity.getResources().getColor(AppResources.ColorRes.bg_red));
            tabStrip.setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_main_33));
        }
    }

    /**
     * When an earlier request is still unfinished, it is finished and the field cleared, and no
     * new request is sent on that call. Otherwise a request for the item id and event id is built,
     * tagged with the user's gender/age key when someone is logged in, and sent through the
     * activity.
     */
    private void requestCaiNiXiHuan(ItemDetail detail) {
        if (caiNiXiHuanRequest != null && !caiNiXiHuanRequest.isFinished) {
            caiNiXiHuanRequest.finish();
            caiNiXiHuanRequest = null;
        } else {
            caiNiXiHuanRequest = new GetCaiNiXiHuanRequest().setIid(detail.mId).setEventId(detail.mEId);
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null) {
                caiNiXiHuanRequest.setPlaceholder(userInfo.mGenderAgeKey);
            }
            caiNiXiHuanRequest.setRequestListener(caiNiXiHuanListener);
            activity.sendRequest(caiNiXiHuanRequest);
        }
    }

    /**
     * For each page index, from the last down to 0, the index is put in a Bundle under "index" and
     * the fragment the manager resolves for that key is removed. commitAllowingStateLoss lets the
     * commit go through even after the activity's state was saved. Any exception is passed to the
     * activity instead of propagating.
     */
    protected void resetTabs() {
        try {
            if (viewPager.getAdapter() != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (fm == null || ft == null) {
                    return;
                }

                Bundle args = new Bundle();
                for (int i = viewPager.getAdapter().getCount() - 1; i >= 0; --i) {
                    args.putInt("index", i);
                    ft.remove(fm.getFragment(args, "index"));
                }
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            activity.handleException(e);
        }
    }

    /**
     * Built anew for each detail update. Group-buy items get two web tabs; other items get a web
     * detail tab, a recommendation list tab and a web rules tab.
     */
    public class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        private final Context context;
        private final PageScrollView scrollView;
        private final ItemDetail detail;
        /**
         * Three slots, one per possible position, starting as empty references; only web fragments
         * are recorded, and a collected fragment simply reads as null.
         */
        private ArrayList<WeakReference<Fragment>> fragmentRefs;
        private String introHtml;
        private String ruleUrl;

        public TabPagerAdapter(FragmentManager fm, PageScrollView scrollView, ItemDetail detail, Context context) {
            super(fm);
            this.context = context;
            this.detail = detail;
            this.scrollView = scrollView;
            this.fragmentRefs = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                fragmentRefs.add(new WeakReference<Fragment>(null));
            }
            // Group-buy has its own rules page, then overseas items, and every other item gets an
            // FAQ URL with its id and event type as query values, for example id 123 of type
            // "tuan" gives iid=123&type=tuan.
            if (detail.isPinTuan()) {
                ruleUrl = "http://mp.shop.example/mp/pintuan/rule.html";
            } else if ("oversea".equals(detail.mEventType)) {
                ruleUrl = "http://m.shop.example/app/oversea-diff.html";
            } else {
                ruleUrl = "http://m.shop.example/app/faq/product.html?iid=" + detail.mId + "&type=" + detail.mEventType;
            }
            // Calls equals on mEventType itself, so the event type must be non-null here or
            // construction throws.
            introHtml = this.detail.mEventType.equals("oversea") ? "<p style='margin-bottom:10px'><img src='file:///android_asset/img_overseas_botton_bar.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>" : "<p style='margin-bottom:10px'><img src='file:///android_asset/img_minebex_advantage.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>";
        }

        @Override
        public int getCount() {
            // Group-buy items have two tabs, all others three.
            return detail.isPinTuan() ? pinTuanTabIds.length : fullTabIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (detail.isPinTuan()) {
                return context.getString(pinTuanTabIds[position]);
            }
            String title = context.getString(fullTabIds[position]);
            // The title of the middle tab is replaced by a fixed string, whatever its string
            // resource holds.
            if (position == 1) {
                title = "热卖推荐";
            }
            return title;
        }

        private Fragment createWebFragment(ScrollView scrollView) {
            PdtWebFragment frag = new PdtWebFragment();
            frag.setScrollView(scrollView);
            return frag;
        }

        /**
         * The fragment is created here, but its content is loaded later by refreshFragments
         * through the weak-reference slot recorded for this position.
         */
        @Override
        public Fragment getItem(final int position) {

            Fragment frag;
            if (detail.isPinTuan()) {
                frag = createWebFragment(scrollView);
                fragmentRefs.set(position, new WeakReference<>(frag));
                // Content loading is posted 500 ms later on the scroll view, and it reloads every
                // recorded web fragment, not only this one.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFragments();
                    }
                }, 500);
            } else if (position == 1) {
                // Shows recommendations for this item id with pull-to-refresh disabled; it is
                // never stored in fragmentRefs, so refreshFragments leaves it alone.
                frag = new SessionCommandFragment();
                ((SessionCommandFragment) frag).setScrollView(scrollView);
                ((SessionCommandFragment) frag).setSessionId(detail.mId);
                ((SessionCommandFragment) frag).setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                frag = createWebFragment(scrollView);
                fragmentRefs.set(position, new WeakReference<>(frag));
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFragments();
                    }
                }, 500);
            }

            return frag;
        }

        /**
         * Field initialisers run before the constructor body, so both arrays are ready whenever
         * getCount or getPageTitle is called.
         */
        private int[] fullTabIds = new int[]{AppResources.StringRes.tab_picture_detail, AppResources.StringRes.tab_rating, AppResources.StringRes.tab_question};
        private int[] pinTuanTabIds = new int[]{AppResources.StringRes.tab_picture_detail, AppResources.StringRes.tab_question};

        /**
         * Passes the detail HTML and the recommendation preference URL, or null until the
         * recommendation response has arrived.
         */
        private void loadWebContent(Fragment fragment) {
            ((PdtWebFragment) fragment).invokeWebMethod(detail.mDetailV2, caiNiXiHuanData == null ? null : caiNiXiHuanData.mPrefUrl);
        }

        /**
         * Loads the rules URL chosen in the constructor, then sends the item id and event type to
         * the page.
         */
        private void loadRuleWebContent(Fragment fragment) {
            ((PdtWebFragment) fragment).loadUrl(ruleUrl);
            ((PdtWebFragment) fragment).sendToWebView(detail.mId, detail.mEventType);
        }

        /**
         * The detail page is always slot 0. The rules page is slot 1 for group-buy and slot 2
         * otherwise, since slot 1 then holds the recommendation list. Slots whose fragment is
         * missing or collected are skipped.
         */
        public void refreshFragments() {
            if (detail.isPinTuan()) {
                for (int i = 0; i < getCount(); i++) {
                    Fragment f = fragmentRefs.get(i).get();
                    if (i == 0 && f != null) {
                        loadWebContent(f);
                    } else if (i == 1 && f != null) {
                        loadRuleWebContent(f);
                    }
                }
            } else {
                for (int i = 0; i < getCount(); i++) {
                    Fragment f = fragmentRefs.get(i).get();
                    if (i == 0 && f != null) {
                        loadWebContent(f);
                    } else if (i == 2 && f != null) {
                        loadRuleWebContent(f);
                    }
                }
            }
        }
    }

}
