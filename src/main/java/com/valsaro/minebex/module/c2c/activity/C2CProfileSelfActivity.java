/*
 * Shows one user's profile page and lets the viewer follow or unfollow that user, or, when the uid
 * is the signed-in user's own, edit their profile and change their avatar. onCreate reads the uid,
 * wires the views and top bar, then calls fetchProfile. Its listener, profileListener, builds the
 * tab pager and fills the header, follow state and counts from the result. It also remembers the
 * result in lastUserInfo for later binds and the more menu. followType is shared between the bound
 * profile, sendFollowRequest and followListener, which flips it locally after each successful
 * request. A new avatar goes from a picked or taken photo through PhotoProcessingActivity (request
 * code 3), then ImageUploader, then PostAvatarParamRequest, whose listener stores the new path in
 * the app's user info.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.module.c2c.bean.ProfileInfo;
import com.valsaro.minebex.module.c2c.bean.ProfileInfoItem;
import com.valsaro.minebex.module.c2c.filter.ImageFilterStackBlur;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetProfileRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.C2CAuthView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.valsaro.minebex.views.OverScrollableScrollView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.valsaro.minebex.c2c.activity.C2CFollowActivity;
import com.valsaro.minebex.c2c.activity.C2CFollowerActivity;
import com.valsaro.minebex.c2c.activity.C2CReportUserActivity;
import com.valsaro.minebex.c2c.bean.C2CIMParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * Implements TopBarSelectListener so that clicks on the top bar items added in initTopBar arrive
 * in onTopBarSelected, keyed by the numeric ids 1 and 2.
 */
public class C2CProfileSelfActivity extends BaseActivity implements TopBarSelectListener {
    EmptyView emptyView;
    ImageView guideTopImage;
    ImageView guideMainImage;
    CircleImageView avatarView;
    C2CAuthView authView;
    TextView followCountView;
    TextView followingCountView;
    TextView buyCountView;
    TextView saleCountView;
    View saleCountLayout;
    TextView introView;
    LinearLayout followLayout;
    TextView followButton;
    TextView hasFollowedView;
    /**
     * Id of the profiled user as a string, taken from the "uid" intent extra or from saved state.
     * fetchProfile parses it with Integer.valueOf, so a null or non-numeric value throws
     * NumberFormatException there.
     */
    String uid;
    PopupWindow filterPopup;
    PopupWindow morePopup;
    SimpleTopBar topBar;
    FrameLayout tabFrameLayout;
    ViewPager viewPager;
    /**
     * Created lazily on the first processed photo and released and cleared in onDestroy.
     */
    private ImageUploader avatarPicker;
    /**
     * Kept so fetchProfile can tell whether a profile request is still running and skip starting a
     * second one.
     */
    private GetProfileRequest profileRequest;
    private FollowRequest followRequest;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them. The literal 3
     * is used alongside them for the PhotoProcessingActivity result.
     */
    private final int pickPhotoRequestCode = 1001;
    private final int takePhotoRequestCode = 1002;
    private final int refreshRequestCode = 1004;
    private boolean loaded = false;
    // 用户个人主页信息。
    ProfileInfoItem lastUserInfo;
    /**
     * Set from the selected tab index by setType in the page listener: 0, 1 or 3.
     */
    public int type = 0;
    /**
     * 当前显示的Tab。
     */
    public int currentIndex = 0;
    public PagerSlidingTabStrip tabStrip;
    public ProfilePagerAdapter profileAdapter;
    public ImageView filterButton;
    private View followCountLayout;
    private View followingCountLayout;
    private View filterView;
    /**
     * Follow state as delivered in mIsFollowed and then toggled by handleFollow. 0 means not
     * followed, and any other value is treated as followed when building the next request.
     */
    int followType = 0;
    private View moreView;
    private LinearLayout msgLayout;
    /**
     * Null until the first profile is bound. Its length, 2 or 3, decides how tab indexes map in
     * setType and how the "position" extra is applied.
     */
    String[] tabTitles = null;
    private ViewPagerScrollView scrollView;
    private PostAvatarParamRequest avatarRequest;
    // Uploaded avatar path sent by the last avatar request, shown and cached once it succeeds.
    private String uploadedAvatar;
    /**
     * Static, so every instance writes the same simple class name into it in onCreate. It is sent
     * as the "page" value in analytics events.
     */
    static String pageName;
    private View guideView;
    private Button guideButton;

    /**
     * Starts a request only when none exists or the last one has finished, so calls made while a
     * fetch is running do nothing. The result arrives in profileListener, and emptyView shows its
     * fetching state until bindProfile hides it or onError turns it into a retry state.
     */
    public void fetchProfile() {
        if (profileRequest == null || profileRequest.isFinished) {
            profileRequest = new GetProfileRequest().setUserId(Integer.valueOf(uid));
            profileRequest.setRequestListener(profileListener);
            addRequestToQueue(profileRequest);
            emptyView.resetAsFetching();
        }

    }

    /**
     * Receives GetProfileRequest results. On success it binds the profile, on error it shows a
     * retry state, and on completion it hides the top bar progress view.
     */
    private ApiRequestListener profileListener = new ApiRequestListener<ProfileInfo>() {
        @Override
        public void onSuccess(final ProfileInfo item) {
            bindProfile(item);
        }

        // Rebuilds the whole header and tab pager from one profile result. It can run more than
        // once per screen, for example after a refresh on return from the edit page, so it
        // compares against lastUserInfo to avoid reloading an unchanged avatar.
        public void bindProfile(final ProfileInfo item) {
            if (item != null & item.mUserInfo != null) {
                // A product count of zero or less gives two tab titles. Any positive count gives
                // three, with the extra tab at index 1. For example, mProductCount 5 gives three
                // tabs and shows the middle one, while 0 gives two.
                if (item.mUserInfo.mProductCount <= 0) {
                    tabTitles = new String[]{"主页", "喜欢"};
                } else {
                    tabTitles = new String[]{"主页", "小店", "喜欢"};
                }
                profileAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), uid, tabTitles);
                // Passes the product count to the adapter for tab index 1.
                profileAdapter.setTabCount(1, item.mUserInfo.mProductCount);
                viewPager.setAdapter(profileAdapter);
                tabStrip.setViewPager(viewPager);
                tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
                tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
                tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
                // Posted so that it runs after layout, when tabFrameLayout and topBar report real
                // heights instead of 0.
                tabStrip.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        // The pager gets the screen height minus the tab strip frame, the status
                        // bar (rect.top) and the top bar. For example, 1920 - 120 - 72 - 150 =
                        // 1578 px.
                        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - tabFrameLayout.getHeight() - rect.top - topBar.getHeight()));
                    }
                });
                // Optional initial tab index, sent as a string extra.
                String position = getIntent().getStringExtra("position");
                if (!TextUtils.isEmpty(position)) {
                    try {
                        Integer pos = Integer.parseInt(position);
                        // With only two tabs, index 1 (the products tab of the three-tab layout)
                        // maps to tab 0. Any other index goes straight to the pager, which clamps
                        // values past the last tab to the last tab, so "2" on two tabs selects
                        // index 1.
                        if (pos == 1 && tabTitles.length == 2) {
                            viewPager.setCurrentItem(0, false);
                        } else {
                            viewPager.setCurrentItem(pos, false);
                        }
                    } catch (Exception e) {

                    }

                }
            }
            // Loads the avatar and background only on the first bind or when the avatar URL
            // changed since the last one. TextUtils.equals treats two nulls as equal.
            if (lastUserInfo == null || !TextUtils.equals(item.mUserInfo.mAvatar, lastUserInfo.mAvatar)) {
                ImageLoader.with(C2CProfileSelfActivity.this).load(item.mUserInfo.mAvatar).centerCrop().placeholder(R.drawable.ic_c2c_avatar_default).into(avatarView);
                // The header background view that receives a blurred copy of the avatar.
                final ImageView imageView = (ImageView) findViewById(R.id.iv_zoom);
                // 加载用户背景图
                ImageLoader.with(C2CProfileSelfActivity.this).load(item.mUserInfo.mAvatar).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadFailed(View view, String imageUrl, String failedInfo) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object loadedBitmap) {
                        if (loadedBitmap != null && loadedBitmap instanceof Bitmap) {
                            // Shrinks the avatar to 40x40 before blurring with radius 20, which
                            // keeps the blur cheap; the ImageView stretches the small bitmap back
                            // up. The return value of blur is not used; the bitmap passed in is
                            // the one displayed.
                            Bitmap bitmap = Bitmap.createScaledBitmap((Bitmap) loadedBitmap, 40, 40, true);
                            ImageFilterStackBlur blurFilter = new ImageFilterStackBlur();
                            blurFilter.blur(bitmap, 20);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadStarted(View view) {
                    }
                }).fetch();
            }
            // The first-time guide overlay is only considered when the signed-in user is viewing
            // their own profile. This is the same condition under which onCreate created the guide
            // views.
            if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null && TextUtils.equals(uid, MineBexApplication.getApp().getUserInfo().mUId + "")) {
                showProfileGuide(item);
            }
            // 根据是否关注新用户，设置关注小块的显示。
            if (item.mUserInfo.mIsFollowed == 1) {
                followLayout.setBackgroundResource(R.drawable.bg_profile_follow_msg);
                hasFollowedView.setTextColor(getResources().getColor(R.color.white));
                followButton.setVisibility(View.GONE);
                hasFollowedView.setVisibility(View.VISIBLE);
            } else if (item.mUserInfo.mIsFollowed == 2) {
                followLayout.setBackgroundResource(R.drawable.bg_profile_follow_msg);
                hasFollowedView.setTextColor(getResources().getColor(R.color.white));
                hasFollowedView.setText("互相关注");
                followButton.setVisibility(View.GONE);
                hasFollowedView.setVisibility(View.VISIBLE);
            }
            // Copies the server's follow state for sendFollowRequest. Values other than 1 and 2
            // leave the follow views as the layout defined them.
            followType = item.mUserInfo.mIsFollowed;

            if (!TextUtils.isEmpty(item.mUserInfo.mNick)) {
                // Nicknames longer than 9 characters are cut to their first 9 plus "...". For
                // example, an 11-character nick shows 9 characters followed by the dots.
                if (item.mUserInfo.mNick.length() > 9) {
                    topBar.setMiddleText(item.mUserInfo.mNick.substring(0, 9) + "...");
                } else {
                    topBar.setMiddleText(item.mUserInfo.mNick);
                }
            }
            introView.setText(item.mUserInfo.mIntroduce);
            // tv_follow_count shows mFollowingCount and opens C2CFollowActivity.
            // tv_following_count shows mFansCount and opens C2CFollowerActivity.
            followCountView.setText(AppUtils3.formatWan(item.mUserInfo.mFollowingCount, 10000));
            followingCountView.setText(AppUtils3.formatWan(item.mUserInfo.mFansCount, 10000));
            buyCountView.setText(AppUtils3.formatWan(item.mUserInfo.mBuyCount, 10000));
            // The sales row is hidden for other users with fewer than 10 sales and shown
            // otherwise. For example, 3 sales on someone else's profile hides it, while 3 sales on
            // the viewer's own profile shows it.
            if (item.mUserInfo.mSalesCount < 10 && !TextUtils.equals(item.mUserInfo.mUid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                saleCountLayout.setVisibility(View.GONE);
            } else {
                saleCountLayout.setVisibility(View.VISIBLE);
                saleCountView.setText(AppUtils3.formatWan(item.mUserInfo.mSalesCount, 10000));
            }
            // Data is bound, so the fetching placeholder is removed.
            emptyView.setVisibility(View.GONE);

            authView.setAuthInfo(item.mUserInfo.mVerifyText);
            authView.setTextColor(getResources().getColor(R.color.bg_while_alpha_80));
            // 设置认证icon
            authView.setProfileAuthIcon(item.mUserInfo.mVerifyType);
            // 个人主页设置商城认证类型icon
            if (TextUtils.equals(item.mUserInfo.mUserType, "mall")) {
                authView.setMallProfileAuthIcon(item.mUserInfo.mVerifyText);
            }

            // Stored for the next bind's avatar comparison and for the report entry in
            // popMoreMenu, which needs the profile's mUid.
            lastUserInfo = item.mUserInfo;
        }

        @Override
        public void onError(Exception e) {
            // The retry click calls fetchProfile again, which only starts a new request once the
            // failed one reports it has finished.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchProfile();
                }
            });
            handleException(e);
        }

        @Override
        public void onComplete() {
            // Hides the progress view that initTopBar added with id 3.
            if (topBar != null)
                topBar.findViewById(3).setVisibility(View.GONE);
        }
    };

    /**
     * Handles the result of a follow or unfollow request started by sendFollowRequest.
     */
    private ApiRequestListener followListener = new ApiRequestListener() {
        @Override
        public void onComplete() {
            // Looks up id 3 across the whole activity, which finds the top bar progress view added
            // in initTopBar.
            findViewById(3).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(final Object item) {
            handleFollow(item, uid);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        private void handleFollow(Object info, final String uid) {
            // Flips the local state without reading the response. State 0 becomes 1, shows the
            // followed label and posts a follow event for uid. Any other state, including 2 for
            // mutual follow, becomes 0, restores the follow button and posts a cancel event.
            if (followType == 0) {
                followButton.setVisibility(View.GONE);
                hasFollowedView.setVisibility(View.VISIBLE);
                hasFollowedView.setText("已关注成功");
                followType = 1;
                C2CBus.post(new C2CBus.FollowUserEvent(uid));
            } else {
                followButton.setVisibility(View.VISIBLE);
                hasFollowedView.setVisibility(View.GONE);
                followType = 0;
                C2CBus.post(new C2CBus.CancelFollowUserEvent(uid));
            }
        }

    };

    /**
     * When set, the next onResume scrolls the page back to the top and clears the flag, so the
     * reset happens only once per setting.
     */
    boolean needsScrollReset = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (scrollView != null) {
            if (needsScrollReset) {
                needsScrollReset = false;
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initTopBar, because it assigns topBar. The guide views must
        // exist before fetchProfile, because bindProfile calls showProfileGuide under the same
        // own-profile condition.
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        swipeBackEnabled = false;
        setContentView(R.layout.c2c_activity_profile);
        uid = getIntent().getStringExtra("uid");
        // After recreation the saved uid replaces the intent value.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
        }
        pageName = getClass().getSimpleName();
        initViews();
        initTopBar(topBar);
        if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null && TextUtils.equals(uid, MineBexApplication.getApp().getUserInfo().mUId + "")) {
            initGuideViews();
        }
        fetchProfile();
    }

    @Override
    protected void trackPageView() {
        // Page-view analytics carry the profiled uid.
        Map<String, Object>  maps = new HashMap<String, Object>();
        maps.put("uid" , uid);
        AnalyseManager.getInstance().pageStartWithData(this.getClass().getSimpleName() , maps);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves uid so onCreate can restore it after recreation.
        outState.putString("uid", uid);
    }

    /**
     * Binds views and click handlers. It also sends a follow request right away when the "daren"
     * extra is set, and switches the header to own-profile mode when uid matches the signed-in
     * user.
     */
    public void initViews() {
        scrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view);
        scrollView.setOverScrollListener(new OverScrollableScrollView.OverScrollListener() {
            @Override
            public void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                     int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPullReset() {
                // Springs the over-scrolled page back to its resting position when the pull is
                // released.
                scrollView.springBack();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        filterButton = (ImageView) findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFilter(v);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("uid", uid);
                AnalyseManager.getInstance().trackEvent("mine_profile_filter" , maps);
            }
        });
        // The filter button is only shown while the products tab is selected, as set by setType.
        filterButton.setVisibility(View.GONE);
        avatarView = (CircleImageView) findViewById(R.id.profile_avatar);
        authView = (C2CAuthView) findViewById(R.id.auth_info);
        introView = (TextView) findViewById(R.id.tv_profile_intro);

        followCountView = (TextView) findViewById(R.id.tv_follow_count);
        followingCountView = (TextView) findViewById(R.id.tv_following_count);
        followCountLayout = findViewById(R.id.ll_follow_count);
        followingCountLayout = findViewById(R.id.ll_following_count);
        // Opens C2CFollowActivity for this uid and logs the tap with the page name and uid.
        followCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.ll_follow_count) {
                    Map<String,Object> maps = new HashMap<String ,Object>();
                    maps.put("page" , pageName);
                    maps.put("uid" , uid);
                    AnalyseManager.getInstance().trackEvent("mine_profile_followingcount" , maps);
                    Intent intent = new Intent(C2CProfileSelfActivity.this , C2CFollowActivity.class);
                    intent.putExtra("uid", uid);
                    IntentUtils.startActivity(C2CProfileSelfActivity.this , intent);
                }
            }
        });
        // Opens C2CFollowerActivity for this uid and logs the tap with the page name and uid.
        followingCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.ll_following_count) {
                    Map<String ,Object> maps = new HashMap<String, Object>();
                    maps.put("page" , pageName);
                    maps.put("uid" , uid);
                    AnalyseManager.getInstance().trackEvent("mine_profile_fanscount" , maps);
                    Intent intent = new Intent(C2CProfileSelfActivity.this , C2CFollowerActivity.class);
                    intent.putExtra("uid", uid);
                    IntentUtils.startActivity(C2CProfileSelfActivity.this , intent);
                }
            }
        });

        buyCountView = (TextView) findViewById(R.id.tv_buy_count);
        saleCountView = (TextView) findViewById(R.id.tv_sale_count);
        saleCountLayout = findViewById(R.id.ll_sale_count);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.profile_tabs);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex and type in step with the tab shown, then logs the index.
                tabStrip.setTabTextColorSelectedNormal(position);
                currentIndex = position;
                setType(position);
                Map<String ,Object> maps = new HashMap<String ,Object>();
                maps.put("uid" , uid);
                maps.put("index" , position);
                AnalyseManager.getInstance().trackEvent("mine_profile_tab" , maps);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // With three tabs, index 0 gives type 0, index 1 gives type 1 with the filter visible,
            // and index 2 gives type 3. With two tabs, index 0 gives 0 and anything else gives 3.
            // tabTitles is set before the adapter exists, so it is non-null whenever pages can
            // change.
            private void setType(int tabIndex) {
                if (tabTitles.length == 3) {
                    if (tabIndex == 0) {
                        filterButton.setVisibility(View.GONE);
                        type = 0;
                    } else if (tabIndex == 1) {
                        filterButton.setVisibility(View.VISIBLE);
                        type = 1;
                    } else {
                        filterButton.setVisibility(View.GONE);
                        type = 3;
                    }
                } else {
                    if (tabIndex == 0) {
                        filterButton.setVisibility(View.GONE);
                        type = 0;
                    } else {
                        filterButton.setVisibility(View.GONE);
                        type = 3;
                    }
                }
            }
        });
        tabStrip.setIndicatorPadding(DisplayUtils.dip2px(MineBexApplication.getApp(), 50));
        tabFrameLayout = (FrameLayout) findViewById(R.id.tab_framelayout);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // The top bar starts fully transparent over the header.
        topBar.getBackground().setAlpha(0);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        followButton = (TextView) findViewById(R.id.btn_follow);
        hasFollowedView = (TextView) findViewById(R.id.has_followed);
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFollowRequest();
            }
        });
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String ,Object> maps = new HashMap<String ,Object>();
                maps.put("uid" , uid);
                AnalyseManager.getInstance().trackEvent("mine_profile_item_msg" , maps);
                C2CIMParams params = new C2CIMParams();
                params.setmUid(uid);
                PageNavigator.openC2CChat(C2CProfileSelfActivity.this, params);
            }
        });

        // followType is still its initial 0 here, because initViews runs before any profile has
        // loaded. So the follow request goes out whenever the extra equals "daren". tabTitles is
        // also still null, so the event carries no "tab" value.
        if (TextUtils.equals(getIntent().getStringExtra("daren"), "daren")) {
            if (followType == 0) {
                sendFollowRequest();
            }
        }
        MinebexUserInfo info = MineBexApplication.getApp().getUserInfo();
        // On the viewer's own profile, the follow and message section is hidden. Tapping the
        // avatar opens the member data editor, and its OK result triggers fetchProfile via
        // refreshRequestCode.
        if (MineBexApplication.getApp().isLogin() && info != null && TextUtils.equals(uid, String.valueOf(info.mUId))) {
            findViewById(R.id.ll_other_profile).setVisibility(View.GONE);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PageNavigator.createMemberDataIntent(C2CProfileSelfActivity.this);
                    IntentUtils.startActivityForResult(C2CProfileSelfActivity.this, intent, refreshRequestCode);
                }
            });
        }
    }

    /**
     * Wires the guide overlay that showProfileGuide may display. Tapping the overlay or its button
     * hides it.
     */
    private void initGuideViews() {
        guideView = findViewById(R.id.rl_home_guide_view);
        guideButton = (Button) findViewById(R.id.guide_btn);
        guideTopImage = (ImageView) findViewById(R.id.iv_guide_top);
        guideMainImage = (ImageView) findViewById(R.id.iv_guide_main);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rl_home_guide_view) {
                    guideView.setVisibility(View.GONE);
                }
            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.guide_btn) {
                    // Only when the button's tag reads "me" does it also open the member data
                    // editor for a refreshing result. Either way the overlay is hidden.
                    if (TextUtils.equals(guideButton.getTag() + "", "me")) {
                        Intent intent = PageNavigator.createMemberDataIntent(C2CProfileSelfActivity.this);
                        IntentUtils.startActivityForResult(C2CProfileSelfActivity.this, intent, refreshRequestCode);
                    }
                    guideView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarPicker != null) {
            avatarPicker.release();
            avatarPicker = null;
        }

    }

    /**
     * Uses the app version code as a marker stored under "profile_guide_show". The guide shows
     * only when the stored value is below the current version code and both avatar and nickname
     * are defaults. For example, stored 110 with version 120 shows it, and stored 120 does not.
     * The current version code is written whether or not the guide appeared, so each version
     * checks at most once.
     */
    public void showProfileGuide(ProfileInfo item) {
        int showLimit = DeviceInfo2.getVersionCode(this);
        int showCount = PrefUtils.getInt(this, "profile_guide_show");
        if (showCount < showLimit && item.mUserInfo.mIsDefaultAvatar && item.mUserInfo.mIsDefaultNick) {
            guideView.setVisibility(View.VISIBLE);
            guideTopImage.setVisibility(View.VISIBLE);
            guideTopImage.setImageResource(R.drawable.guide_gerenzhuye);
            ((FrameLayout.LayoutParams) guideTopImage.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ((FrameLayout.LayoutParams) guideTopImage.getLayoutParams()).topMargin = DisplayUtils.dip2px(this, 4);
            guideMainImage.setVisibility(View.GONE);
        }
        // Runs even when the guide stays hidden.
        layoutGuideButton();
        PrefUtils.putInt(this, "profile_guide_show", showLimit);
    }

    /**
     * Places the button near the bottom-right of the horizontally centred top image. Top margin is
     * the image height minus 56dp. Left margin is the image's left edge plus its width minus 96dp.
     * At 3x density on a 1080 px screen with a 900x600 image: left = 90 + 900 - 288 = 702, top =
     * 600 - 168 = 432. Before layout the sizes read 0, giving a top margin of -56dp.
     */
    public void layoutGuideButton() {
        int height = guideTopImage.getHeight();
        int width = guideTopImage.getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = height - DisplayUtils.dip2px(this, 56);
        int wh = (DisplayUtils.getScreenWidth(this) - width) / 2;
        layoutParams.leftMargin = wh + width - DisplayUtils.dip2px(this, 96);
        guideButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Intent photoProcessIntent;
        switch (requestCode) {
            // A picked photo passes its content URI as "bitmapUrl" with type 0. A taken photo
            // sends only type 1. Both return through request code 3.
            case pickPhotoRequestCode:
                photoProcessIntent = new Intent(this, PhotoProcessingActivity.class);
                String bitmapUrl = intent.getData().toString();
                photoProcessIntent.putExtra("bitmapUrl", bitmapUrl);
                photoProcessIntent.putExtra("bitmapType", 0);
                startActivityForResult(photoProcessIntent, 3);
                break;
            case takePhotoRequestCode:
                photoProcessIntent = new Intent(this, PhotoProcessingActivity.class);
                photoProcessIntent.putExtra("bitmapType", 1);
                startActivityForResult(photoProcessIntent, 3);
                break;
            case refreshRequestCode:
                // Returning OK from the member data editor reloads the profile so bindProfile
                // shows the edits.
                fetchProfile();
                break;
            case 3:
                handlePhotoResult(requestCode, intent);
                break;
            default:
                break;
        }
    }

    /**
     * The uploader is created once, reused for later photos and released in onDestroy. Its
     * uploaded path is then sent as the new avatar.
     */
    private void handlePhotoResult(int requestCode, Intent intent) {
        // Path of the processed image produced by PhotoProcessingActivity.
        final String imagePath = intent.getStringExtra("avatar_path");
        if (avatarPicker == null) {
            avatarPicker = new ImageUploader(this);
            avatarPicker.setCallback(new ImageUploader.ResultCallback() {
                @Override
                public void onSuccess(String bucketName, String avatarPath) {
                    uploadAvatar(avatarPath);
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
        avatarPicker.uploadAvatar(imagePath, false);
    }

    /**
     * Handles the avatar update request sent by uploadAvatar.
     */
    private ApiRequestListener<CommonData> avatarListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onComplete() {
            topBar.findViewById(3).setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result != null && result.success) {
                // Only a response with success set counts. It prefetches the new avatar image and
                // writes uploadedAvatar into the app's stored user info.
                ImageLoader.with(C2CProfileSelfActivity.this).load(uploadedAvatar).fetch();
                ToastUtils.showToast(C2CProfileSelfActivity.this, "头像上传成功");
                MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
                user.mAvatar = uploadedAvatar;
                MineBexApplication.getApp().setUserInfo(user);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private void uploadAvatar(String avatarPath) {
        // Only one avatar request runs at a time; a path arriving while one is in flight is not
        // sent.
        if (avatarRequest == null || avatarRequest.isFinished) {
            // Stored before sending, so avatarListener reads the path that belongs to this
            // request.
            uploadedAvatar = avatarPath;
            avatarRequest = new PostAvatarParamRequest();
            avatarRequest.setAvatar(avatarPath);
            avatarRequest.setRequestListener(avatarListener);
            MineBexApplication.getApp().getRequestQueue().add(avatarRequest);
        }
    }

    /**
     * The popup and its view are inflated once, and the click listeners are reattached on every
     * show. Each option posts the type to the post lists: -1 (all), 1 (products only) or 0 (images
     * only).
     */
    public void popFilter(View view) {
        if (filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            filterView = inflater.inflate(R.layout.c2c_profile_filter_item, null, false);
            filterPopup = new PopupWindow(filterView, DisplayUtils.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Views are looked up and their listeners replaced on each call, because the popup and its
        // view are reused.
        TextView all = (TextView) filterView.findViewById(R.id.tv_all);
        TextView onlyProduct = (TextView) filterView.findViewById(R.id.tv_only_product);
        TextView onlyImage = (TextView) filterView.findViewById(R.id.tv_only_image);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterButton.setImageResource(R.drawable.ic_c2c_filter_all);
                EventBus.getDefault().post(new ProfileTypeEvent(-1));
                Map<String , Object> maps = new HashMap<String, Object>();
                maps.put("filter" , "全部");
                AnalyseManager.getInstance().trackEvent("mine_profile_filter_choose" , maps);
                filterPopup.dismiss();
            }
        });
        onlyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterButton.setImageResource(R.drawable.ic_c2c_filter_product);
                EventBus.getDefault().post(new ProfileTypeEvent(1));
                Map<String , Object> maps = new HashMap<String, Object>();
                maps.put("filter" , "仅商品");
                AnalyseManager.getInstance().trackEvent("mine_profile_filter_choose" , maps);
                filterPopup.dismiss();
            }
        });
        onlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterButton.setImageResource(R.drawable.ic_c2c_filter_channel);
                EventBus.getDefault().post(new ProfileTypeEvent(0));
                Map<String , Object> maps = new HashMap<String, Object>();
                maps.put("filter" , "仅图片");
                AnalyseManager.getInstance().trackEvent("mine_profile_filter_choose" , maps);
                filterPopup.dismiss();
            }
        });
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it. This is a
        // known requirement of PopupWindow on older Android versions.
        filterPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // With a 100dp-wide popup, the -101dp x offset places it just left of the anchor, and the
        // -154dp y offset lifts it above the anchor's bottom edge.
        filterPopup.showAsDropDown(view, -DisplayUtils.dip2px(this, 101), -DisplayUtils.dip2px(this, 154));
        filterPopup.update();
    }

    /**
     * Adds the numbered top bar items that onTopBarSelected and the request listeners refer to by
     * id. Must run after initViews has assigned topBar.
     */
    public void initTopBar(SimpleTopBar mSimpleTopBar) {
        mSimpleTopBar.initView();
        mSimpleTopBar.setMiddleTuanLayoutVisible(false);
        mSimpleTopBar.setMiddleTextViewVisible(true);
        mSimpleTopBar.setBackground("#00000000");
        ProgressBar pb = new ProgressBar(this);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.ic_mine_progress_rotate);
        pb.setIndeterminateDrawable(progressDrawable);
        int size = DisplayUtils.dip2px(this, 21);
        pb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mSimpleTopBar.setMiddleTextSize(18);
        // 3: progress view, 1: right button, 2: left (back) button
        mSimpleTopBar.addRightView(3, pb, 0);
        // The progress view starts hidden; the request listeners hide it again when their requests
        // complete.
        mSimpleTopBar.findViewById(3).setVisibility(View.GONE);
        mSimpleTopBar.addRightItem(1, R.drawable.ic_detail_share_hide, 0, 0);
        mSimpleTopBar.addLeftItem(2, R.drawable.ic_actbar_back_hide, 0, 0);
        mSimpleTopBar.setTitleColorResource(R.color.white);
    }

    @Override
    public void onTopBarSelected(View v) {
        // Id 2 goes back. Id 1 toggles the more menu, opening it when it does not exist yet or is
        // not showing.
        switch (v.getId()) {
            case 2:
                onBackPressed();
                break;
            case 1:
                if (morePopup == null || !morePopup.isShowing()) {
                    popMoreMenu(v);
                } else {
                    morePopup.dismiss();
                }
                break;
        }
    }

    /**
     * Inflates the more popup once and reattaches its listeners on each call. On the viewer's own
     * profile, the report row opens the member data editor with request code 1. On other profiles
     * it is relabelled and given the report icon, and it opens C2CReportUserActivity only once a
     * profile has loaded. Otherwise it just dismisses.
     */
    public void popMoreMenu(View v) {
        if (morePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreView = inflater.inflate(R.layout.c2c_profile_other_view_more_item, null, false);
            morePopup = new PopupWindow(moreView, DisplayUtils.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final LinearLayout reportLayout = (LinearLayout) moreView.findViewById(R.id.ll_report);
        LinearLayout msgLayout = (LinearLayout) moreView.findViewById(R.id.ll_msg);
        // The message row opens C2CMessageCenterActivity, not a chat with this user.
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String ,Object> maps = new HashMap<String ,Object>();
                maps.put("type" , "消息");
                AnalyseManager.getInstance().trackEvent("mine_profile_pop", maps);
                Intent intent = new Intent(C2CProfileSelfActivity.this , C2CMessageCenterActivity.class);
                IntentUtils.startActivity(C2CProfileSelfActivity.this , intent);
                morePopup.dismiss();
            }
        });

        MinebexUserInfo info = MineBexApplication.getApp().getUserInfo();
        if (MineBexApplication.getApp().isLogin() && info != null && TextUtils.equals(uid, String.valueOf(info.mUId))) {
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String ,Object> maps = new HashMap<String, Object>();
                    maps.put("type" , "编辑个人信息");
                    AnalyseManager.getInstance().trackEvent("mine_profile_pop" , maps);
                    Intent intent = PageNavigator.createMemberDataIntent(C2CProfileSelfActivity.this);
                    startActivityForResult(intent, 1);
                    morePopup.dismiss();
                }
            });
        } else {
            final TextView reportView = (TextView) reportLayout.findViewById(R.id.tv_report);
            reportView.setText("举报");
            final ImageView reportMenu = (ImageView) reportLayout.findViewById(R.id.iv_menu1);
            reportMenu.setImageResource(R.drawable.ic_c2c_personal_jubao);
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastUserInfo != null) {
                        Map<String ,Object> maps = new HashMap<String ,Object>();
                        maps.put("type" , "举报按钮");
                        AnalyseManager.getInstance().trackEvent("mine_profile_pop" , maps);
                        Intent intent = new Intent(C2CProfileSelfActivity.this, C2CReportUserActivity.class);
                        intent.putExtra("uid", lastUserInfo.mUid);
                        IntentUtils.startActivity(C2CProfileSelfActivity.this, intent);
                    }
                    morePopup.dismiss();
                }
            });
        }

        morePopup.setFocusable(true);
        morePopup.setTouchable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Shifts the 120dp-wide popup 90dp to the left of the anchor, so it extends back across
        // the anchor instead of past the right edge.
        morePopup.showAsDropDown(v, -DisplayUtils.dip2px(this, 90), 0);
        morePopup.update();
    }

    /**
     * Cancels any earlier follow request before creating a new one, so only the latest result
     * reaches followListener. Request type 0 is sent when followType is 0, and type 1 for any
     * other state, including mutual follow 2.
     */
    public void sendFollowRequest() {
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(uid);
        if (followType == 0) {
            followRequest.setType(0);
        } else {
            followRequest.setType(1);
        }
        Map<String , Object>  maps = new HashMap<String, Object>();
        // The tab title is logged only once tabTitles exists, that is after the first profile
        // bind.
        if (tabTitles != null)
            maps.put("tab" , tabTitles[viewPager.getCurrentItem()]);
        maps.put("page" , pageName);
        maps.put("uid" , uid);
        maps.put("type", followType == 0 ? 0 : 1);
        AnalyseManager.getInstance().trackEvent("c2c_follow",maps);
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

}
