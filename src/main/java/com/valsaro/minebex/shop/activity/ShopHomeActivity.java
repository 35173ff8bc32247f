/*
 * Shows one seller's shop page: a collapsing header whose avatar row and blurred background fade
 * as the app bar collapses, a four-tab pager whose fragments each receive the seller uid, a follow
 * toggle, bottom buttons for chat, shop intro and the seller's circle page, and a toolbar menu
 * with search and a popup. onCreate wires all views, reads the "uid" extra, and queues a profile
 * request whose reply decides whether the chat button shows. The follow state lives in
 * followStatus, which only the follow response updates and which picks the type of the next follow
 * request. Most actions that need an account check the session first and open the login page
 * instead.
 */
package com.valsaro.minebex.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.fragment.ShopAllProductFragment;
import com.valsaro.minebex.shop.fragment.ShopCategoryFragment;
import com.valsaro.minebex.shop.fragment.ShopHomeFragment;
import com.valsaro.minebex.shop.fragment.ShopLatestProductFragment;
import com.valsaro.minebex.shop.model.ProfileInfo;
import com.valsaro.minebex.shop.model.SucessConfirm;
import com.valsaro.minebex.shop.request.FollowRequest;
import com.valsaro.minebex.shop.request.GetProfileRequest;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.widget.NoScrollViewPager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomTabLayout;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.Map;

/**
 * 卖家主页 首页包含4个tab，店铺首页，全部商品，上新，分类
 */

@PageTrack(name = "店铺", enabled = true)
@Router(value = {"bb/c2c/shop_home", "shop_home"}, bundleName = "Shop", login = true)
public class ShopHomeActivity extends BaseSwipeBackActivity {

    // Paging between tabs is turned on in onCreate through setCanScroll(true).
    private NoScrollViewPager viewPager; // 内容显示
    private TabPagerAdapter pagerAdapter;
    private CustomTabLayout tabLayout;
    public EmptyView emptyView;
    private GetProfileRequest profileRequest;
    public ImageView avatar;
    public TextView shopName;
    public TextView salesVolume;
    public TextView goodsCount;
    public LinearLayout followLayout;
    public TextView followButton;
    public TextView followedButton;
    // Starts at 0, so the first tap always sends follow type 0. Only followListener changes it;
    // the profile response never does.
    public int followStatus = 0;
    // At most one follow request is kept; a new tap finishes the old one before queuing the next.
    FollowRequest followRequest;
    // Read from the "uid" extra in onCreate. The click handlers and the pager fragments read it
    // when they run, not when they are set up.
    @AnalyseKey(value = "uid")
    String userId;
    Button callButton;
    private LinearLayout bottomBar;
    private Button introButton, quanButton;
    public ImageView blurBackground, circleAvatar;//模糊的背景图、圆角头像

    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBar;
    LinearLayout headView;
    Toolbar toolbar;
    // Passed unchanged as the "tab" argument to the all-products fragment.
    String tabType = "0";

    PopupWindow morePopup;
    private View morePopupView;

    // Running sum of the offsets passed to updateHeaderOffset. Only a negative sum resets it, to
    // 0.
    private int scrollOffset = 0;

    // Shared by every follow request. On success it redraws the follow button from the returned
    // status and stores that status for the next tap.
    RequestListener followListener = new RequestListener() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(Object result) {
            // The cast expects FollowRequest to deliver a SucessConfirm.
            SucessConfirm data = (SucessConfirm) result;
            if (data.mSuccess) {
                // Status 0 shows the follow button. Status 1 or 2 shows the followed button on the
                // message-style background. Any other value hides the whole follow area.
                if (data.mData == 0) {
                    followLayout.setVisibility(View.VISIBLE);
                    followLayout.setBackgroundResource(R.drawable.shop_bg_profile_follow);
                    followButton.setVisibility(View.VISIBLE);
                    followedButton.setVisibility(View.GONE);
                } else if (data.mData == 1 || data.mData == 2) {
                    followLayout.setVisibility(View.VISIBLE);
                    followLayout.setBackgroundResource(R.drawable.shop_bg_profile_follow_msg);
                    followButton.setVisibility(View.GONE);
                    followedButton.setVisibility(View.VISIBLE);
                    followedButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    followLayout.setVisibility(View.GONE);
                }
                // Stored even when the layout is hidden. A later tap then sends type 1, because
                // any non-zero status counts as followed.
                followStatus = data.mData;
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar here is taken from this layout, not from the base helper, and it gets its
        // own back icon and menu listener.
        useToolBarHelper(false);
        setContentView(R.layout.shop_activity_homepage);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in its fetching state as soon as the layout is set.
        emptyView.resetAsFetching();

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" "); // 初始title为空格
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.shop_ic_detail_back_white);
        toolbar.setOnMenuItemClickListener(menuListener);
        headView = (LinearLayout) findViewById(R.id.ll_head_view); // alpha渐变的头像view
        // Posted so the heights are read after layout. Before that the collapsing layout and
        // toolbar heights would still be 0.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                // The distance the app bar can scroll before only the toolbar remains, in pixels.
                final int scrollRange = collapsingToolbar.getHeight() - toolbar.getHeight();
                // The offset i runs from 0 when expanded down to -scrollRange when collapsed. For
                // example, with scrollRange 300 and i = -150 the offset is -0.5, so the head view
                // alpha becomes 0.5 and the background alpha 0.875.
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // 渐变头像
                        float offset = (float) i / (float) scrollRange;
                        headView.setAlpha(1 - Math.abs(offset));
                        // blurBackground is only assigned further down in onCreate. It is set by
                        // the time this listener runs, because the listener is registered inside
                        // the posted Runnable.
                        blurBackground.setAlpha(1 - Math.abs(offset) / 4); // 模糊背景最高保持0.75透明度

                    }
                });
            }
        });

        // 设置tab和viewpager
        tabLayout = (CustomTabLayout) findViewById(R.id.tab_indicator);
        // The tabs and the pager are linked by hand in both directions instead of with
        // setupWithViewPager, so each tab can keep the custom view added below.
        viewPager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        viewPager.setCanScroll(true);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Any existing page listeners are removed before the tab-sync listener is attached.
        viewPager.clearOnPageChangeListeners();
        // A page swipe moves the tab indicator; the next line makes a tab tap move the pager.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // 设置tabview
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TabPagerAdapter adapter = pagerAdapter;
            View custom = LayoutInflater.from(mContext).inflate(R.layout.shop_home_sliding_tab, tabLayout, false);
            ImageView icon = (ImageView) custom.findViewById(R.id.iv_shop_tab);
            TextView textView = (TextView) custom.findViewById(R.id.tv_shop_tab);
            textView.setText(adapter.getPageTitle(i));
            // 12sp is the base size. updateHeaderOffset grows it by up to 3sp.
            textView.setTextSize(12f);
            int[] tabIcons = adapter.tabIcons;
            ImageView icon1 = icon;
            icon1.setImageResource(tabIcons[i]);
            tab.setCustomView(custom);
            tabLayout.addTab(tab);
        }

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        blurBackground = (ImageView) findViewById(R.id.iv_blur_back);

        // Tints the image with a color resource before the fixed header image is set below.
        blurBackground.setColorFilter(getResources().getColor(R.color.shop_home_head_shade_color)); // 加一层透明蒙版

        avatar = (ImageView) findViewById(R.id.iv_shop_avatar);
        shopName = (TextView) findViewById(R.id.tv_shop_name);
        salesVolume = (TextView) findViewById(R.id.tv_sales_volume);
        goodsCount = (TextView) findViewById(R.id.tv_goods_count);
        // Tapping the shop info block opens the same introduction page as the intro button,
        // passing the seller uid.
        findViewById(R.id.ll_shopInfo_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopIntroductionActivity.class);
                intent.putExtra("uid", userId);
                PageNavigator.startActivityWithAnim2(mContext, intent);
                analyse("头像点击");
            }
        });

        blurBackground.setImageResource(R.drawable.shop_profile_head_bg);

/** 初始化关注布局 */
        followButton = (TextView) findViewById(R.id.btn_follow);
        followedButton = (TextView) findViewById(R.id.btn_has_followed);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session the tap shows a toast and opens the login page, so no follow
                // request is sent.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("\u8BF7\u5148\u767B\u5F55");
                    Intent intent = PageNavigator.createLoginIntent((Context)mContext);
                    PageNavigator.startActivityWithAnim2(mContext, intent);
                    return;
                }

                // Finishes any earlier follow request so that two replies cannot race to set
                // followStatus.
                if (followRequest != null) {
                    followRequest.finish();
                    followRequest = null;
                }

                followRequest = new FollowRequest().setFollowingUid(userId);
                Map<String, Object> params = new HashMap<>();
                // The analytics "type" is the reverse of the request type. Status 0 sends follow
                // type 0 with analytics type 1; any other status sends follow type 1 with
                // analytics type 0.
                params.put("type", followStatus == 0 ? 1 : 0);
                analyse("关注_点击", params);
                if (followStatus == 0) {
                    followRequest.setFollowType(0);
                } else {
                    followRequest.setFollowType(1);
                }
                followRequest.setRequestListener(followListener);
                addRequestToQueue(followRequest);
            }
        });
        // Assigned after the listeners above are created. They read the field on click, so they
        // see this value.
        userId = getIntent().getStringExtra("uid");
        // When the logged-in uid equals the shop uid, the follow area is hidden.
        if (TextUtils.equals(String.valueOf(UserSessionManager.getUserInfo().mUId), userId)) {
            followLayout.setVisibility(View.GONE);
        }
/** 关注布局初始化完毕 */


/** 初始化底部按钮 */
        callButton = (Button) findViewById(R.id.btnCall);
        introButton = (Button) findViewById(R.id.btnShopIntro);
        quanButton = (Button) findViewById(R.id.btnTaQuan);
        circleAvatar = (CircleImageView) findViewById(R.id.ivCircleAvatar);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same login gate as the follow button.
                if (!UserSessionManager.hasSession()) {

                    ToastUtils.showShortToast("\u8BF7\u5148\u767B\u5F55");
                    Intent intent = PageNavigator.createLoginIntent((Context)mContext);
                    PageNavigator.startActivityWithAnim2(mContext, intent);
                    return;
                }
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                // A missing user record or a uid of 0 stops here with a toast.
                if (userInfo == null || userInfo.mUId == 0) {
                    ToastUtils.showShortToast("\u7528\u6237\u8D44\u6599\u6709\u8BEF");
                    return;
                }
                // Compares the logged-in uid as a string with the shop uid, so a seller cannot
                // open a chat with themselves.
                if (String.valueOf(userInfo.mUId).equals(userId)) {
                    ToastUtils.showShortToast("\u8BF7\u4E0D\u8981\u4E0E\u81EA\u5DF1\u804A\u5929");
                    return;
                }

                // The chat target is the shop uid, with server entry 3 and verification turned on.
                C2CIMParams params = new C2CIMParams();
                params.setmUid(userId);
                params.setmServerEntry(3);
                params.setNeedVerification(true);
                PageNavigator.openC2CChat(mContext, params);
                analyse("联系客服_点击");
            }
        });

        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopIntroductionActivity.class);
                intent.putExtra("uid", userId);
                PageNavigator.startActivityWithAnim2(mContext, intent);
                analyse("店铺简介_点击");
            }
        });

        quanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is already a String, so String.valueOf changes it only when it is null,
                // giving "null".
                ShopRouter.openMyPage(mContext, String.valueOf(userId));
                analyse("Ta的圈儿_点击");
            }
        });
/** 底部按钮初始化完毕 */

        profileRequest = new GetProfileRequest();
        // The profile is fetched for the shop uid read from the intent, sent as the "user_id" URL
        // parameter.
        profileRequest.mUrlParams.put("user_id", userId);
        profileRequest.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onSuccess(Object result) {
                ProfileInfo info = (ProfileInfo) result;
                // Mall types 1, 2 and 3 hide the chat button; every other type shows it. Nothing
                // else in the profile is used here.
                if (info.mUserInfo.mMallType == 1 || info.mUserInfo.mMallType == 2
                        || info.mUserInfo.mMallType == 3) {
                    callButton.setVisibility(View.GONE);
                } else {
                    callButton.setVisibility(View.VISIBLE);
                }

            }
        });
        addRequestToQueue(profileRequest);
    }

    /**
     * 手动设置header
     */
    public final void updateHeaderOffset(int offset) {
        // The header can shift by at most 20dp, converted to pixels.
        final int maxOffset = AppUtils3.dpToPx(20.f);
        // Offsets add up across calls. Once the sum passes maxOffset only the display is clamped,
        // so scrolling back first has to use up the overshoot. For example, with maxOffset 40px
        // and a sum of 60, a -20 step still shows 40.
        scrollOffset += offset;
        // 累计偏移只在小于0时归零，超过最大值时仅按最大值显示
        int currentOffset = scrollOffset;
        if (currentOffset > maxOffset) {
            currentOffset = maxOffset;
        } else if (currentOffset < 0) {
            // A negative sum is reset to 0, so later positive offsets count from a clean start.
            scrollOffset = 0;
            currentOffset = 0;
        }

        //调整可见性
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View custom = tabLayout.getTabAt(i).getCustomView();
            ImageView icon = (ImageView) custom.findViewById(R.id.iv_shop_tab);
            TextView textView = (TextView) custom.findViewById(R.id.tv_shop_tab);
            // With maxOffset 40 and currentOffset 30, the ratio is 0.75. That gives icon alpha
            // (int) 63.75 = 63 and a text size of 12 + 2.25 = 14.25sp.
            float ratio = (float) currentOffset / (float) maxOffset;
            int alpha = (int) (255.f * (1 - Math.abs(ratio)));
            // Changes the alpha of the drawable itself rather than the ImageView, so the text can
            // stay fully opaque while the icon fades.
            icon.getDrawable().setAlpha(alpha);
            textView.setTextSize(12f + Math.abs(ratio) * 3.f);
        }

        //调整位置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // A negative top margin pulls the tab strip up by the clamped offset.
        layoutParams.topMargin = -Math.abs(currentOffset);
        tabLayout.setLayoutParams(layoutParams);
    }

    // Four fixed pages. titles drives getCount and the tab labels, and tabIcons gives each tab's
    // icon at the same index.
    final class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        private final String[] titles = { "店铺首页", "全部商品", "上新", "分类" };
        final int[] tabIcons = {
                R.drawable.shop_selector_strip_tab_home,
                R.drawable.shop_selector_strip_tab_all,
                R.drawable.shop_selector_strip_tab_new,
                R.drawable.shop_selector_strip_tab_category
        };

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public final Fragment getItem(int position) {

            switch (position) {
                case 0:
                    ShopHomeFragment fragment = new ShopHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("uid", userId);
                    fragment.setArguments(args);
                    return fragment;
                case 1:
                    ShopAllProductFragment shopAllProductFragment = new ShopAllProductFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", userId);
                    bundle.putString("tab", tabType);
                    shopAllProductFragment.setArguments(bundle);
                    return shopAllProductFragment;
                case 2:
                    ShopLatestProductFragment latestFragment = new ShopLatestProductFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("uid", userId);
                    latestFragment.setArguments(arguments);
                    return latestFragment;
                case 3:
                    ShopCategoryFragment categoryFragment = new ShopCategoryFragment();
                    Bundle args3 = new Bundle();
                    args3.putString("uid", userId);
                    categoryFragment.setArguments(args3);
                    return categoryFragment;
                default:
            }
            // Not reached for positions 0 to 3, the only ones getCount allows.
            return null;
        }

        @Override
        public final int getCount() {
            return titles.length;
        }
    }

    // A field initializer, so it already exists when onCreate passes it to the toolbar.
    private Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_search) {
                analyse("搜索_点击");
                // Opens the seller product search scoped to this shop uid, with null as the second
                // argument.
                ShopRouter.openSellerProductSearch(mContext, null, userId);
            } else if (itemId == R.id.action_more) {
                // The more item toggles the popup: a tap while it is showing only closes it.
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    // The popup and its view are created once and reused. The click listeners
                    // below are reattached each time it opens.
                    if (morePopup == null) {
                        morePopupView = LayoutInflater.from(ShopHomeActivity.this)
                                .inflate(R.layout.shop_view_homepage_more_pop, null, false);
                        morePopup = new PopupWindow(ShopHomeActivity.this.morePopupView,
                                AppUtils3.dpToPx(ShopHomeActivity.this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    final LinearLayout home_page = (LinearLayout) morePopupView.findViewById(R.id.ll_home_page);
                    final LinearLayout msg = (LinearLayout) morePopupView.findViewById(R.id.ll_msg);
                    final LinearLayout report = (LinearLayout) morePopupView.findViewById(R.id.ll_report);
                    // The report row is hidden on the user's own shop. This is re-checked on each
                    // open because the popup is reused.
                    if (TextUtils.equals(String.valueOf(UserSessionManager.getUserInfo().mUId), userId)) {
                        report.setVisibility(View.GONE);
                    } else {
                        report.setVisibility(View.VISIBLE);
                    }
                    home_page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShopRouter.openC2CHome(mContext);
                            morePopup.dismiss();
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", "首页");
                            analyse("右上角更多_点击", params);
                        }
                    });
                    msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a session the popup stays open, since the return skips the
                            // dismiss.
                            if (!UserSessionManager.hasSession()) {
                                ToastUtils.showShortToast("\u8BF7\u5148\u767B\u5F55");
                                Intent intent = PageNavigator.createLoginIntent((Context)mContext);
                                PageNavigator.startActivityWithAnim2(mContext, intent);
                                return;
                            }
                            HBRouter.open(mContext, "minebex://bb/c2c/message");
                            morePopup.dismiss();
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", "消息");
                            analyse("右上角更多_点击", params);
                        }
                    });
                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!UserSessionManager.hasSession()) {
                                ToastUtils.showShortToast("\u8BF7\u5148\u767B\u5F55");
                                Intent intent = PageNavigator.createLoginIntent((Context)mContext);
                                PageNavigator.startActivityWithAnim2(mContext, intent);
                            } else {
                                // The complaint page gets the shop uid and correlation type 1.
                                Bundle args = new Bundle();
                                args.putString("uid", userId);
                                args.putInt("key_correlation_type", 1);
                                HBRouter.open(mContext, "minebex://bb/c2c/complain", args);
                                Map<String, Object> params = new HashMap<>();
                                params.put("type", "举报");
                                analyse("右上角更多_点击", params);
                            }
                            // The popup closes in both branches, logged in or not.
                            morePopup.dismiss();
                        }
                    });
                    // Focusable and outside-touchable with a transparent background, so a tap
                    // outside the popup closes it.
                    morePopup.setFocusable(true);
                    morePopup.setTouchable(true);
                    morePopup.setOutsideTouchable(true);
                    morePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                    // Shown at the top right of mToolBar, 12dp in from the edge and moved down by
                    // the status bar plus the toolbar height so it sits under the bar.
                    PopupWindowUtils.showAtLocation(ShopHomeActivity.this, morePopup, mToolBar, Gravity.RIGHT | Gravity.TOP,
                            AppUtils3.dpToPx(ShopHomeActivity.this, 12),
                            AppUtils3.getStatusBarHeight(ShopHomeActivity.this) + mToolBar.getHeight());
                    morePopup.update();
                }
            }
            // Every menu click is reported as handled, including ids that match neither branch.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates shop_menu, whose search and more item ids are the ones menuListener checks.
        getMenuInflater().inflate(R.menu.shop_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Only calls the base class. The profile and follow requests are not finished here.
        super.onDestroy();
    }
}
