/*
 * Drives the product page's bottom tab pager, which has three tabs: the description HTML, the
 * product properties and a FAQ page. Each tab is a web fragment, and its content depends only on
 * its position. The constructor starts a recommendation request. Each Observer update clears the
 * old fragments and builds a fresh adapter from the current item detail. The adapter keeps weak
 * references to the fragments it creates and fills them through refreshFragments. That method runs
 * 500 ms after each fragment is created, and again when recommendation data arrives, so the
 * description tab can pick up the recommendation preference URL.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.recommend.GetCaiNiXiHuanRequest;
import com.valsaro.minebex.martshow.productdetail.views.PageScrollView;
import com.valsaro.minebex.martshow.productdetail.views.PdtWebFragment;
import com.valsaro.minebex.model.PdtHtml;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.viewpager.TabStripViewPagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ProductDetailTabs implements Observer {

    private final PdtDetailActivity activity;
    private final ViewPager viewPager;
    private final HBScrollSlidingTabStrip tabStrip;
    private final PageScrollView scrollView;
    private DetailPagerAdapter pagerAdapter;
    /**
     * The source of the item detail; it is read both when the recommendation request starts and on
     * every update.
     */
    private final PdtDetailActivity.ObservableData<ItemDetail> detailProvider;
    private GetCaiNiXiHuanRequest recommendRequest;
    /**
     * Stays null until a recommendation request succeeds. The description tab reads its preference
     * URL from here on every bind and passes null while it is absent.
     */
    private GetCaiNiXiHuanRequest.CaiNiXiHuanData recommendData = null;
    private RequestListener<GetCaiNiXiHuanRequest.CaiNiXiHuanData> recommendListener = new RequestListener<GetCaiNiXiHuanRequest.CaiNiXiHuanData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(GetCaiNiXiHuanRequest.CaiNiXiHuanData data) {
            if (data != null) {
                recommendData = data;
                if (pagerAdapter != null)
                    pagerAdapter.refreshFragments();
            }
        }
    };


    public ProductDetailTabs(PdtDetailActivity activity, ViewPager viewPager, HBScrollSlidingTabStrip tabStrip, PageScrollView scrollView, PdtDetailActivity.ObservableData<ItemDetail> detailProvider) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabStrip = tabStrip;
        this.scrollView = scrollView;
        this.detailProvider = detailProvider;

        // The recommendation load starts only here, in the constructor. If the provider has no
        // item yet, nothing is requested.
        loadRecommend(this.detailProvider.getData());
    }

    @Override
    public void update(Observable observable, Object data) {
        ItemDetail detail = detailProvider.getData();
        // Removing the previous adapter's fragments and the pager's views before the new adapter
        // is set lets every data change rebuild all three tabs from the current detail.
        clearFragments();
        viewPager.removeAllViews();
        pagerAdapter = new DetailPagerAdapter(activity.getSupportFragmentManager(), scrollView, detail, activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs the selected tab by its title text, then logs a second event keyed by
                // position. Positions outside 0 to 2 get only the first event.
                activity.recordEvent("tab_点击", "type", pagerAdapter.getTitles()[position].toString());

                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(activity, "kProductTabsClicks", "图文详情");
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity, "kProductTabsClicks", "买家口碑");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity, "kProductTabsClicks", "常见问题");
                        break;
                }
            }
        });
        // Links the tab strip to the pager. Selecting page 0 returns the user to the first tab
        // after every rebuild.
        TabStripViewPagerHelper helper = new TabStripViewPagerHelper(tabStrip, viewPager);
        helper.setAdapter(pagerAdapter);
        helper.selectPage(0, true);
    }

    private void loadRecommend(ItemDetail detail) {
        if (detail != null) {
            // A request still in flight is finished and dropped, not replaced. Only when there is
            // no request, or the last one has finished, is a new one built with the item and event
            // ids, plus the user's gender-age key when a user is present.
            if (recommendRequest != null && !recommendRequest.isFinished) {
                recommendRequest.finish();
                recommendRequest = null;
            } else {
                recommendRequest = new GetCaiNiXiHuanRequest().withIid(detail.mId).withEventId(detail.mEId);
                MinebexUserInfo info = UserManager.getUser();
                if (info != null)
                    recommendRequest.withReserved(info.mGenderAgeKey);
                recommendRequest.setRequestListener(recommendListener);
                activity.addRequest(recommendRequest);
            }
        }
    }

    /**
     * Walks the current adapter's positions from last to first, resolves each fragment through a
     * bundle entry and removes them all in one transaction. commitAllowingStateLoss lets this run
     * even after the activity has saved its state. Any exception goes to the activity's handler
     * instead of breaking the update.
     */
    protected void clearFragments() {
        try {
            if (viewPager.getAdapter() != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (fm != null && ft != null) {
                    Bundle bundle = new Bundle();
                    for (int i = viewPager.getAdapter().getCount() - 1; i >= 0; --i) {
                        bundle.putInt("index", i);
                        ft.remove(fm.getFragment(bundle, "index"));
                    }
                    ft.commitAllowingStateLoss();
                }

            }
        } catch (Exception e) {
            activity.handleException(e);
        }
    }

    /**
     * Every tab is a PdtWebFragment. Only the position decides which bind method fills it, so the
     * titles, the slot count and the indices in refreshFragments must agree.
     */
    public class DetailPagerAdapter extends TabStripViewPagerHelper.TabPagerAdapter {
        private final Context context;
        private final PageScrollView scrollView;
        private final ItemDetail detail;
        private String headerHtml;

        private final String[] titles = new String[]{
                "图文详情", "商品参数", "问题咨询"
        };

        @Override
        public int getTabCount() {
            return titles.length;
        }

        @Override
        public String[] getTitles() {
            return titles;
        }

        /**
         * Weak references leave ownership of the fragments with the fragment manager.
         * refreshFragments skips any slot that was never filled or whose fragment has been
         * collected.
         */
        private ArrayList<WeakReference<Fragment>> fragments;

        public DetailPagerAdapter(FragmentManager fm, PageScrollView scrollView, ItemDetail detail, Context context) {
            super(context, fm);

            this.context = context;
            this.detail = detail;
            this.scrollView = scrollView;


            fragments = new ArrayList<>();
            // One empty slot per title. createFragment writes slots by position, so this count must match
            // titles.length.
            for (int i = 0; i < 3; ++i) {
                fragments.add(new WeakReference<Fragment>(null));
            }

            // The FAQ tab's page is chosen once per adapter. Group-buy items get a rules page, and
            // items whose event type is "oversea" get an overseas page. Every other item gets a
            // FAQ page with its id and event type appended; for example, id 123 with type x ends
            // in iid=123&type=x.
            if (detail.isPinTuan()) {
                ruleUrl = "http://mp.shop.example/mp/pintuan/rule.html";
            } else if ("oversea".equals(detail.mEventType)) {
                ruleUrl = "http://m.shop.example/app/oversea-diff.html";
            } else {
                ruleUrl = "http://m.shop.example/app/faq/product.html?iid=" + detail.mId + "&type=" + detail.mEventType;
            }
            headerHtml = this.detail.mEventType.equals("oversea") ? "<p style='margin-bottom:10px'><img src='file:///android_asset/img_overseas_botton_bar.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>" : "<p style='margin-bottom:10px'><img src='file:///android_asset/img_minebex_advantage.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>";
        }

        private String ruleUrl;

        @Override
        public Fragment createFragment(final int position) {
            Fragment fragment;
            fragment = createWebFragment(scrollView);
            // The fragment is stored by position so refreshFragments can find it. The delayed
            // refresh then rebinds every live tab, not only this new one.
            fragments.set(position, new WeakReference<>(fragment));
            //setup frag content
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFragments();
                }
            }, 500L);
            return fragment;
        }


        private Fragment createWebFragment(ScrollView scrollView) {
            final PdtWebFragment pdtFrag = new PdtWebFragment();
            pdtFrag.attachScrollView(scrollView);
            return pdtFrag;
        }

        /**
         * Leaves the fragment untouched when the item has no description HTML. Otherwise it loads
         * that HTML with the recommendation preference URL, so a later recommendation success
         * rebinds the tab with the URL filled in.
         */
        private void bindDetailFragment(Fragment fragment) {
            final PdtWebFragment pdtFrag = (PdtWebFragment) fragment;
            final PdtHtml pdtHtml = detail.mDetailHtml;
            if (pdtHtml == null || TextUtils.isEmpty(pdtHtml.desc)) {
                return;
            }
            pdtFrag.loadHtml(new String[]{pdtHtml.desc}, recommendData == null ? null : recommendData.mPrefUrl, false);
        }


        /**
         * Loads the chosen rule page and passes the item id and event type to the fragment.
         */
        private void bindFaqFragment(Fragment fragment) {
            final PdtWebFragment pdtFrag = (PdtWebFragment) fragment;
            pdtFrag.loadUrl(ruleUrl);
            pdtFrag.setItemInfo(detail.mId, detail.mEventType);
        }

        private void bindPropsFragment(Fragment fragment) {
            final PdtWebFragment pdtFrag = (PdtWebFragment) fragment;
            // As an ARGB int, -1 is opaque white. When the item has no props HTML, null is passed
            // as the content.
            pdtFrag.setBackgroundColor(-1);
            pdtFrag.loadHtml(
                    (detail.mDetailHtml != null && !TextUtils.isEmpty(detail.mDetailHtml.props)) ?
                            new String[]{detail.mDetailHtml.props} : null,
                    null,
                    true
            );
        }

        /**
         * Maps position 0 to the description, 1 to the properties and 2 to the FAQ page. It is
         * safe to call repeatedly, because each bind reloads its fragment's content.
         */
        public void refreshFragments() {
            for (int i = 0; i < getTabCount(); ++i) {
                Fragment fragment = fragments.get(i).get();
                if (i == 0 && (fragment != null)) {
                    bindDetailFragment(fragment);
                } else if (i == 2 && (fragment != null)) {
                    bindFaqFragment(fragment);
                } else if (i == 1 && (fragment != null)) {
                    bindPropsFragment(fragment);
                }
            }
        }
    }

}
