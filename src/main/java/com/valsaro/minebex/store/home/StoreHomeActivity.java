/*
 * Shows one seller's store page, with the seller id read from the "seller_uid" intent extra and
 * passed to a tabbed pager of StoreBaseFragment pages, to StoreInfoModule for the shop header and
 * to TopBarModule for the search bar. The fragments report scrolling back through the
 * ScrollCallback methods. onScrollDelta shrinks and lifts the tab strip, onTopVisibilityChanged
 * shows or hides the chat button, and onThresholdReached shows the back-to-top button and stacks
 * the chat button above it. StoreEvent posts on EventBus reach the info module on the main thread,
 * and enqueueRequest lets the coupon adapter send requests through this activity.
 */
package com.valsaro.minebex.store.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.store.event.StoreEvent;
import com.valsaro.minebex.store.home.adapter.StoreHomePagerAdapter;
import com.valsaro.minebex.store.home.fragment.StoreBaseFragment;
import com.valsaro.minebex.store.home.model.ShopInfo;
import com.valsaro.minebex.store.home.module.StoreInfoModule;
import com.valsaro.minebex.store.home.module.TopBarModule;
import com.valsaro.minebex.store.home.view.NoScrollViewPager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomTabLayout;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.IntentHelper;

@PageTrack(pageName = "新店铺", autoEnter = true, autoLeave = true)
@Router(bundleName = "Store", value = {"bb/store/home"})
public class StoreHomeActivity extends BaseActivity implements StoreBaseFragment.ScrollCallback {

    // Reported as the seller_uid tracking parameter. getStringExtra returns null when the extra is
    // missing, and that null then reaches the adapter and both modules.
    @TrackParam(key = "seller_uid")
    protected String sellerUid; // 卖家ID

    private StoreHomePagerAdapter pagerAdapter;
    private StoreInfoModule infoModule;
    private TopBarModule topBarModule;

    //Butterknife
    @BindView
    HBTopbar mHbTopbar;
    @BindView
    CoordinatorLayout mStoreInfoContainer;
    @BindView
    NoScrollViewPager mViewPager;
    @BindView
    CustomTabLayout mTabIndicator;
    @BindView
    LinearLayout mLlImContainer;
    @BindView
    LinearLayout mLlBack2TopContainer;
    @BindView
    View mSuspendContainer;
    @BindView
    CollapsingToolbarLayout mCollapsingToobar;
    @BindView
    AppBarLayout mAppbar;
    @BindView
    RelativeLayout mRlHead;
    // Running sum of the scroll deltas. onScrollDelta clamps it at 0 from below only, so it can
    // grow past the 20dp cap while the animation offset stays at the cap.
    private int scrollOffset = 0;

    // Only stored and returned here, through getSavedTab and setSavedTab.
    private int savedTab = 0;
    // Index of the selected pager page, kept by onPageSelected. The back-to-top button uses it to
    // find the fragment to scroll.
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_actvity_home);
        ButterKnife.bind(this);
        // Must be read before bindListeners, because initViewPager and initModules pass sellerUid
        // into the adapter and TopBarModule; reading it later would hand them null.
        sellerUid = getIntent().getStringExtra("seller_uid");
        bindListeners();
        // Without this registration, onEventMainThread would never receive StoreEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        initTopBar();
        initViewPager();
        // Modules are created last; topBarModule and infoModule are used only from click handlers
        // and callbacks that run after onCreate.
        initModules();

        mLlImContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactService();
            }
        });
        mLlBack2TopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and moves the chat button back to the parent bottom. Passing 0
                // for ABOVE drops the anchor that onThresholdReached(true) set.
                mLlBack2TopContainer.setVisibility(View.GONE);
                if (mLlImContainer.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlImContainer.getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mLlImContainer.setLayoutParams(params);
                }
                // The fragment for the current page may not exist yet, so it is scrolled only when
                // non-null and visible.
                StoreBaseFragment currentFragment = pagerAdapter.getFragment(currentPage);
                if (currentFragment != null && currentFragment.isVisible()) {
                    currentFragment.scrollToTop();
                }
            }
        });
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        mSuspendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pair of steps as a back press while the overlay is showing: leave search
                // mode, then hide the overlay.
                topBarModule.exitSearchMode();
                setSuspendVisibility(View.GONE);
            }
        });

        // Looks these views up again by id, replacing whatever the bound fields held.
        mCollapsingToobar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A single space makes the collapsing title render empty.
        mCollapsingToobar.setTitle(" ");
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mRlHead = (RelativeLayout) findViewById(R.id.rl_info);
        // Posted so getHeight runs after layout; read directly in onCreate it would return 0.
        mCollapsingToobar.post(new Runnable() {
            @Override
            public void run() {
                final int toobarHeight = mCollapsingToobar.getHeight();
                mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // The offset is 0 when expanded and negative while collapsing. With a
                        // height of 300, i = -150 gives proportion -0.5 and alpha 0.5.
                        float proportion = (float) i / toobarHeight;
                        float alpha = 1 - Math.abs(proportion);
                        mRlHead.setAlpha(alpha);
                    }
                });
            }
        });
    }

    private void initViewPager() {
        mViewPager.setCanScroll(true);
        pagerAdapter = new StoreHomePagerAdapter(getSupportFragmentManager(), this, sellerUid);
        mViewPager.setAdapter(pagerAdapter);
        mTabIndicator.setTabMode(TabLayout.MODE_FIXED);
        // Links pager and tabs both ways: page swipes move the tab indicator, and tab taps select
        // the page.
        mViewPager.clearOnPageChangeListeners();
        // Keeps up to two pages on each side alive, so getFragment can still return them after a
        // swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabIndicator));
        mTabIndicator.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // One custom tab view per page. onScrollDelta expects each view to contain iv_store_tab
        // and tv_store_tab.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabIndicator.newTab();
            tab.setCustomView(pagerAdapter.getTabView(i));
            mTabIndicator.addTab(tab);
        }

        // Added to the listener list, so it runs alongside the tab-sync listener set above.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                StoreBaseFragment storeSubFragment = pagerAdapter.getFragment(position);
                if (storeSubFragment != null) {
                    // The newly selected page refreshes on every selection, not only the first.
                    storeSubFragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setSuspendVisibility(int visibility) {
        mSuspendContainer.setVisibility(visibility);
    }

    private void initModules() {
        infoModule = new StoreInfoModule(mStoreInfoContainer, this);
        topBarModule = new TopBarModule(mHbTopbar, this, sellerUid);
    }


    /**
     * 绑定店铺信息
     *
     * @param shopInfo
     */
    public void updateShopInfo(ShopInfo shopInfo) {
        // Needs initModules to have run first, since infoModule is null before that.
        infoModule.bindShopInfo(shopInfo, sellerUid);
    }

    /**
     * 根据滚动调整动画
     *
     * @param dy
     */
    @Override
    public void onScrollDelta(int dy) {
        System.out.println("dy------- " + dy);
        // Cap on the animation offset, 20dp in pixels.
        int maxOffset = DisplayUtils.dp2px(20);
        scrollOffset += dy;
        //动画偏移不超过maxOffset，累计滚动量只在下限截断
        int offset;
        // With maxOffset 60px, deltas 25, 25, 25 give scrollOffset 25, 50, 75 and offset 25, 50,
        // 60. A following -100 makes it -25, which is reset to 0 with offset 0.
        if (scrollOffset > maxOffset) {
            System.out.println("dy------- aaa" + dy);
            offset = maxOffset;
        } else if (scrollOffset < 0) {
            System.out.println("dy------- bbb" + dy);
            scrollOffset = 0;
            offset = 0;
        } else {
            System.out.println("dy------- ccc" + dy);
            offset = scrollOffset;
        }

        //顶部Tab字体和透明度动画
        for (int i = 0; i < mTabIndicator.getTabCount(); i++) {
            View tabView = mTabIndicator.getTabAt(i).getCustomView();
            ImageView ivTabIcon = (ImageView) tabView.findViewById(R.id.iv_store_tab);
            TextView tvTabName = (TextView) tabView.findViewById(R.id.tv_store_tab);
            //背景渐变透明动画
            int alpha = (int) (255 * (1 - Math.abs((float) offset / maxOffset)));
            ivTabIcon.getDrawable().setAlpha(alpha);
            //文字放大动画
            tvTabName.setTextSize(12 + 3 * Math.abs((float) offset / maxOffset));
        }

        //tab向上滑动时动画
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabIndicator.getLayoutParams();
        // A negative top margin pulls the tab strip up by offset pixels. The cast requires a
        // LinearLayout parent.
        params.topMargin = -Math.abs(offset);
        mTabIndicator.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the search overlay; the activity finishes only when the
        // overlay is hidden.
        if (mSuspendContainer.getVisibility() == View.VISIBLE) {
            setSuspendVisibility(View.GONE);
            topBarModule.exitSearchMode();
        } else {
            scrollToFinishActivity();
            super.onBackPressed();
        }
    }

    public CustomTabLayout getTabIndicator() {
        return mTabIndicator;
    }


    // Lets StoreCouponAdapter queue its coupon requests through this activity's request queue.
    public void enqueueRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * 跳转到聊天界面
     */
    public void contactService() {
        // Guests get a toast and the login screen, then return without opening chat.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            Intent intent = IntentUtils.getLoginIntent((Context) this);
            IntentUtils.startActivity(this, intent);
            return;
        }

        MinebexUserInfo minebexUserInfo = UserManager.getUser();
        // A null user or a uid of 0 counts as a broken profile.
        if (minebexUserInfo == null || minebexUserInfo.mUId == 0) {
            ToastUtils.showToast("用户资料有误");
        } else if (String.valueOf(minebexUserInfo.mUId).equals(sellerUid)) {
            ToastUtils.showToast("请不要与自己聊天");
        } else {
            C2CIMParams params = new C2CIMParams();
            params.setmUid(sellerUid);
            params.setmServerEntry(3);
            params.setNeedVerification(true);
            IntentHelper.jumpToIM(this, params);
            // The click is tracked only after the jump to chat.
            analyse("联系客服_点击");

        }
    }

    // EventBus delivers here on the main thread because of the method name; only the event type
    // reaches the info module.
    public void onEventMainThread(StoreEvent event) {
        infoModule.onStoreEvent(event.mType);
    }

    public String getSellerUid() {
        return sellerUid;
    }

    public int getSavedTab() {
        return savedTab;
    }

    public void setSavedTab(int saveTab) {
        this.savedTab = saveTab;
    }

    @Override
    public void onTopVisibilityChanged(boolean isVisible) {
        // Fragments decide when the chat button shows.
        mLlImContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onThresholdReached(boolean should) {
        // When the back-to-top button shows, the chat button loses ALIGN_PARENT_BOTTOM (passing 0
        // removes it) and sits above store_back_top_container so the two do not overlap. When
        // false, bottom alignment is added back. Layout changes only while the chat button is
        // visible.
        mLlBack2TopContainer.setVisibility(should ? View.VISIBLE : View.GONE);
        if (mLlImContainer.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlImContainer.getLayoutParams();
            if (should) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ABOVE, R.id.store_back_top_container);

            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mLlImContainer.setLayoutParams(params);
        }
    }
}
