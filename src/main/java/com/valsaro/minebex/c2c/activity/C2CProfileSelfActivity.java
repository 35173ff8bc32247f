/*
 * Shows a user's profile page for the id in the "uid" extra, or in saved state, and adds avatar
 * changing and a one-time guide when that id is the signed-in user. onCreate binds the views and
 * their listeners, then calls loadProfile. profileCallback fills the header, the labels, the
 * baby-age selector and the follow state, and builds a new pager adapter from each result. Follow
 * taps go through requestFollow to followCallback, which keeps followState and the visible counter
 * in step. The avatar flow runs from a camera or gallery choice, through a photo-processing
 * screen, to ImageUploader and PostAvatarParamRequest, and ends by reloading the profile. The
 * activity is registered on EventBus from onCreate until onDestroy: it posts ActivityGuard events
 * as the tab bar reaches or leaves the toolbar, and it queues requests that others post as
 * RequestHolder.
 */
package com.valsaro.minebex.c2c.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.FollowingAdapter;
import com.valsaro.minebex.c2c.adapter.ProfileAdapter;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.c2c.bean.ProfileInfoNew;
import com.valsaro.minebex.c2c.bean.ProfileUserInfo;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.NumberHolder;
import com.valsaro.minebex.c2c.event.RequestHolder;
import com.valsaro.minebex.c2c.fragment.C2CShopCardFragment;
import com.valsaro.minebex.c2c.request.C2CGetProfileInfoReqeust;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.GetFollowRecommendRequest;
import com.valsaro.minebex.c2c.util.C2CConfig;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 */
@Router(bundleName = "C2C", value = {"bb/c2c/wego_mine", "wego_mine"}, transfer = {"data=>uid","desc=>toTab","mOption=>tab","flag=>daren"})
@PageTrack(enabled = true, pageName = "个人主页", autoTrack = true)
public class C2CProfileSelfActivity extends BaseActivity {

    //userinfo的容器
    TextView tvFollowCount;
    // Holds the formatted mFansCount, while tvFollowCount above holds mFollowingCount.
    // followCallback adds or removes one from this text when the viewer follows or unfollows.
    TextView tvFollowingCount;
    //关注按钮和已关注提示
    TextView btnFollow;
    // Shown in place of btnFollow when followState is 1 or 2. State 2 also sets its text to the
    // mutual-follow wording.
    TextView hasFollowed;
    //折叠toolbar
    CoordinatorLayout coordinatorLayout;
    // After each load, its expanded title is placed over the nickname so the name appears to move
    // into the toolbar as the header collapses.
    CollapsingToolbarLayout collapsingToolbar;
    // Its vertical offset drives the fade of llContainer and, in some states, the pinned-tab
    // events.
    AppBarLayout appBar;
    //监听滚动,判断tab栏是否被移动到顶端
    NestedScrollView nestedScrollView;
    //简介
    LinearLayout llContainer;
    // Its height is subtracted when sizing the pager, and it sets the line at which the tab bar
    // counts as pinned.
    Toolbar toolbar;
    //筛选的popup
    PopupWindow filterPopup;
    // Inflated together with filterPopup on the first popFilter call and reused after that.
    private View filterView;
    //显示更多的popup
    PopupWindow morePopup;
    // Inflated together with morePopup on the first tap of the more menu item and reused after
    // that.
    View moreView;
    // Set in onCreate to the simple class name.
    String activityName;
    // Its LinearLayout topMargin works as state: 0 means the recommendation bar is expanded, and a
    // negative margin means it was animated closed. Both scroll listeners read it to decide which
    // of them posts pinned-tab events.
    RelativeLayout rlRecommendFollows;
    private ListView lvRecommendFollows;
    // Created with null data; recommendCallback fills it only when the server returns at least
    // three users.
    private FollowingAdapter recommendAdapter;
    private ImageView ivRecommendArrow;
    private ImageView ivZoom;
    // Hidden in onCreate and again on every page change, so no code path in this class makes it
    // visible.
    public ImageView ivFilter;
    // Rebuilt on every successful profile load, using the current tab titles and the "tab" extra.
    public ProfileAdapter profileAdapter;
    // Created only when the profile result carries store info; it attaches the shop card fragment.
    FragmentSwitcher fragmentHelper;
    // Non-null once a store card is attached. From then on the NestedScrollView listener always
    // runs the pinned check and the AppBar listener stops posting.
    C2CShopCardFragment shopCardFragment;
    // Bound only when the page shows the signed-in user's own profile; it stays null otherwise.
    View guideView;
    ImageView ivGuideTop;
    ImageView ivGuideMain;
    Button guideButton;
    // Created lazily on the first processed-photo result and reused for later uploads. onDestroy
    // clears its context.
    private ImageUploader avatarUploader;
    // A new request is built only when none exists or the last one has finished, so an upload that
    // finishes while a request is pending is dropped.
    PostAvatarParamRequest avatarRequest;

    // Request codes for onActivityResult. The photo-processing screen uses the literal 3, so none
    // of these may be 3.
    private final int REQUEST_GALLERY = 1001;
    private final int REQUEST_CAMERA = 1002;
    private final int REQUEST_SETTINGS = 1004;
    private final boolean isHeaderVisible = true;
    private final boolean isScrollLocked = false;
    // Updated on every page selection of the tab strip.
    public int currentTab = 0;
    private boolean pendingRefresh = false;
    // While this request is unfinished, loadProfile returns without sending another.
    private C2CGetProfileInfoReqeust profileRequest;
    // Finished and replaced on each requestFollow call, so only the latest follow request reports
    // to followCallback.
    private FollowRequest followRequest;
    // Finished and replaced whenever a follow tap asks for recommendations.
    GetFollowRecommendRequest recommendRequest;
    // Profile owner's id, from the "uid" extra or saved state. It is compared with the signed-in
    // user's mUId to enable own-profile features, and the annotation reports it under "user_id".
    @AnalyseKey(key = "user_id")
    String userId;
    // 相关数据
    TextView tvProfileName;
    // Reloaded only when the avatar URL in a new result differs from the previous one.
    CircleImageView profileAvatar;
    CircleImageView ivLevelIcon;
    // Set to fetching by loadProfile, hidden on success, and switched to a failed state with a
    // retry on error.
    EmptyView emptyView;
    //tab栏
    public PagerSlidingTabStrip tabStrip;
    // Its height is set after layout so it fills the screen below the tab strip and the toolbar.
    ViewPager viewPager;
    // Its on-screen top is compared with the toolbar bottom to decide whether the tab bar is
    // pinned.
    FrameLayout tabFrameLayout;
    //关注和私聊
    private LinearLayout llFollow;
    private LinearLayout llMsg;
    // 0 shows btnFollow; 1 and 2 show hasFollowed, and 2 uses the mutual-follow text. It is passed
    // as the flag to requestFollow and updated from both the profile and the follow responses.
    int followState = 0;//当前界面关注状态
    // Tapping it opens C2CFollowActivity for this uid.
    private View llFollowCount;
    // Tapping it opens C2CFollowerActivity for this uid.
    private View llFollowingCount;

    //标签
    ProfileUserInfo userInfo;
    // Loaded from mVipIcon only when that URL is non-empty.
    ImageView ivVipLabel;
    TextView tvRexinLabel;
    TextView tvFunlineLabel;
    TextView tvShareLabel;
    // The left and right arrows page through userInfo.mBabyList and swap between the _zhihui and
    // _xuanze images at the ends of the list.
    ImageView ivLeftArrow;
    ImageView ivRightArrow;
    TextView tvBabyAge;
    // Index into userInfo.mBabyList of the entry shown in tvBabyAge. The arrow handlers keep it
    // within 0 to size-1.
    int babyIndex = 0;
    //tab栏相关
    String[] tabTitles = null;

    // Turns a ProfileInfoNew into UI state. The steps run in order: tabs and pager, avatar,
    // own-profile guide, follow state, name and counters, store card, title alignment, labels,
    // baby ages, description texts. userInfo is replaced partway through, so the avatar check sees
    // the previous result.
    private RequestListener profileCallback = new RequestListener<ProfileInfoNew>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(ProfileInfoNew result) {
            if (result != null) {
                if (result.mUserInfo != null) {
                    String strMomentTitle = "动态";
                    // Caps the post count in the second tab title. For example, 0 gives "帖子", 42
                    // gives "帖子 42" and 150 gives "帖子 99+".
                    String strPostTitle = result.mPostCount == 0 ? "帖子" : "帖子 " + (result.mPostCount > 99 ? "99+" : String.valueOf(result.mPostCount));
                    tabTitles = new String[]{strMomentTitle, strPostTitle};
                    // The "tab" extra, which the router fills from its "mOption" parameter, is
                    // passed to the adapter with the uid and the titles.
                    String controller = getIntent().getStringExtra("tab");
                    profileAdapter = new ProfileAdapter(getSupportFragmentManager(), userId, tabTitles, controller);
                    viewPager.setAdapter(profileAdapter);
                    tabStrip.setViewPager(viewPager);
                    //设置tab栏字体
                    tabStrip.setTypeface(Typeface.DEFAULT, 0);
                    // Posted so the heights are measured after layout. The pager height is the
                    // screen height minus the tab frame, the top of the visible frame and the
                    // toolbar: for example, 1920 - 120 - 72 - 168 = 1560 px.
                    tabStrip.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect outRect1 = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
                            viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, (getResources().getDisplayMetrics().heightPixels)- tabFrameLayout.getHeight()- outRect1.top - toolbar.getHeight()));

                        }
                    });
                    // The "toTab" extra, filled from "desc", picks the starting page only when it
                    // is below the title count. Any exception while parsing is caught and logged,
                    // and the page stays at 0.
                    String s = getIntent().getStringExtra("toTab");
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            Integer position = AppUtils3.parseIntSafe(s);
                            if (position < tabTitles.length)
                                viewPager.setCurrentItem(position, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Compares the new URL with the previous result's, because userInfo is assigned
                // only further down. The first load always draws the avatar.
                if (userInfo == null || !(TextUtils.equals(result.mUserInfo.mAvatar, userInfo.mAvatar))) {
                    ImageRequest avatarImage = ImageLoader.with(mContext).load(result.mUserInfo.mAvatar);
                    avatarImage.displayMode = 2;
                    avatarImage.placeholderResId = R.drawable.ic_c2c_avatar_default;
                    avatarImage.into(profileAvatar);
                }
                // Same own-profile test that onCreate uses to bind the guide views, so those views
                // are non-null inside this block.
                if (UserSessionManager.hasSession() && UserSessionManager.getUserInfo() != null && TextUtils.equals(userId, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
                    int versionCode = DeviceInfo2.getVersionCode(C2CProfileSelfActivity.this);
                    // The guide shows at most once per app version, and only while both the avatar
                    // and the nickname are defaults. For example, a stored value of 0 and version
                    // 120 shows it, and 120 is then saved.
                    int key_profile_guide = PreferenceUtils.getInt2(C2CProfileSelfActivity.this, "profile_guide_show");
                    if (key_profile_guide < versionCode && result.mUserInfo.mIsDefaultAvatar && result.mUserInfo.mIsDefaultNick) {
                        guideView.setVisibility(View.VISIBLE);
                        ivGuideTop.setVisibility(View.VISIBLE);
                        ivGuideTop.setImageResource(R.drawable.c2c_guide_gerenzhuye);
                        ((FrameLayout.LayoutParams) ivGuideTop.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                        ((FrameLayout.LayoutParams) ivGuideTop.getLayoutParams()).topMargin = AppUtils3.dpToPx(C2CProfileSelfActivity.this, 4);
                        ivGuideMain.setVisibility(View.GONE);
                    }
                    // Places guideButton from ivGuideTop's current size. With width 600, screen
                    // width 1080 and 96 dp = 288 px, leftMargin = (1080-600)/2 + 600 - 288 = 552.
                    // topMargin is the height minus 56 dp.
                    int top = ivGuideTop.getHeight();
                    int left = ivGuideTop.getWidth();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = top - AppUtils3.dpToPx(C2CProfileSelfActivity.this, 56);
                    layoutParams.leftMargin = (AppUtils3.getScreenWidth(C2CProfileSelfActivity.this) - left) / 2 + left - AppUtils3.dpToPx(C2CProfileSelfActivity.this, 96);
                    guideButton.setLayoutParams(layoutParams);
                    // Written on every own-profile load, even when the guide was not shown, so the
                    // guide cannot appear later in the same version.
                    PreferenceUtils.putInt(C2CProfileSelfActivity.this, "profile_guide_show", versionCode);
                }
                // Only states 1 and 2 change the buttons here. A 0 leaves whatever visibility the
                // layout or earlier calls set.
                if (result.mUserInfo.mIsFollowed == 1) {
                    hasFollowed.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    btnFollow.setVisibility(View.GONE);
                    hasFollowed.setVisibility(View.VISIBLE);
                } else if (result.mUserInfo.mIsFollowed == 2) {
                    hasFollowed.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    hasFollowed.setText("互相关注");
                    btnFollow.setVisibility(View.GONE);
                    hasFollowed.setVisibility(View.VISIBLE);
                }
                followState = result.mUserInfo.mIsFollowed;

                if (!TextUtils.isEmpty(result.mUserInfo.mNick)) {
                    // Nicknames longer than nine characters are cut to nine plus "...". For
                    // example, "abcdefghijkl" becomes "abcdefghi...".
                    if (result.mUserInfo.mNick.length() > 9) {
                        tvProfileName.setText(result.mUserInfo.mNick.substring(0, 9) + "...");
                    } else {
                        tvProfileName.setText(result.mUserInfo.mNick);
                    }
                }
                // Both counters go through formatWan with 10000. followCallback later changes the
                // fans text only when it is still plain digits.
                tvFollowCount.setText(AppUtils3.formatWan(result.mUserInfo.mFollowingCount, 10000));
                tvFollowingCount.setText(AppUtils3.formatWan(result.mUserInfo.mFansCount, 10000));
                emptyView.setVisibility(View.GONE);
                userInfo = result.mUserInfo;
                // The store card is added through FragmentSwitcher under the tag "shop_fragment",
                // with the uid and the whole result as JSON. It is then looked up so
                // shopCardFragment changes how scroll events are handled.
                if (result.mStoreInfo != null) {
                    fragmentHelper = new FragmentSwitcher(C2CProfileSelfActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", userId);
                    bundle.putString("result", GsonUtils.toJson3(result));
                    fragmentHelper.switchTabTracked("shop_fragment", C2CShopCardFragment.class.getName(), bundle);
                    shopCardFragment = (C2CShopCardFragment) fragmentHelper.findFragment("shop_fragment");
                }
                //折叠标题与昵称位置对齐
                collapsingToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        tvProfileName.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        //将字体高度和statusbar校验一下偏移量
                        int who = collapsingToolbar.getHeight() - y;
                        int offset = AppUtils3.getStatusBarHeight(mContext);
                        int fontAssent = (int) Math.abs((tvProfileName.getPaint().getFontMetrics().ascent));
                        int bottomMargin = who + offset - fontAssent;
                        collapsingToolbar.setExpandedTitleMargin(x, 0, 0, bottomMargin);
                        collapsingToolbar.setExpandedTitleColor(tvProfileName.getCurrentTextColor());
                        collapsingToolbar.setTitle(tvProfileName.getText().toString());
                        tvProfileName.setVisibility(View.INVISIBLE);

                        //AppBarLayout滚动监听
                        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Fades the info block over the collapsible range. With heights
                                // 600 and 168, the range is 432, so a verticalOffset of -216 gives
                                // alpha 0.5 and a full collapse gives 0.
                                int offset = collapsingToolbar.getHeight() - toolbar.getHeight();
                                llContainer.setAlpha(1 - Math.abs((float) verticalOffset / offset));
                                // Posts only when there is no store card and the recommendation
                                // bar is collapsed (topMargin not 0). The NestedScrollView
                                // listener covers the other two cases.
                                if (!(shopCardFragment != null || ((LinearLayout.LayoutParams) rlRecommendFollows.getLayoutParams()).topMargin == 0)) {
                                    if (Math.abs(verticalOffset) >= offset) {
                                        EventBus.getDefault().post(new ActivityGuard(true, mContext));
                                    } else {
                                        EventBus.getDefault().post(new ActivityGuard(false, mContext));
                                    }
                                }
                            }
                        });
                        // Starts each load with an unpinned state until a scroll or offset event
                        // says otherwise.
                        EventBus.getDefault().post(new ActivityGuard(false, mContext));

                    }
                });
                // The VIP icon loads only when a URL is present; otherwise the view keeps whatever
                // it had.
                if (!TextUtils.isEmpty(userInfo.mVipIcon)) {
                    ImageRequest vipImage = ImageLoader.with(mContext);
                    vipImage.placeholderResId = Integer.MIN_VALUE;
                    vipImage.load(userInfo.mVipIcon).into(ivVipLabel);
                }
                // Each of the three badges gets its left icon only when its flag is set, and its
                // text only when its description is non-empty. Otherwise the layout text stays.
                if (userInfo.mZealMother) {
                    Drawable drawable = getResources().getDrawable(R.drawable.c2c_lebal_rexin_s);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvRexinLabel.setCompoundDrawables(drawable, null, null, null);
                }
                if (!TextUtils.isEmpty(userInfo.mZealMotherDesc)) {
                    tvRexinLabel.setText(userInfo.mZealMotherDesc);
                }
                if (userInfo.mVerification) {
                    Drawable drawable = getResources().getDrawable(R.drawable.c2c_lebal_funline_s);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvFunlineLabel.setCompoundDrawables(drawable, null, null, null);
                }
                if (!TextUtils.isEmpty(userInfo.mVerificationDesc)) {
                    tvFunlineLabel.setText(userInfo.mVerificationDesc);
                }
                if (userInfo.mShareExpert) {
                    Drawable drawable = getResources().getDrawable(R.drawable.c2c_lebal_share_s);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvShareLabel.setCompoundDrawables(drawable, null, null, null);

                }
                if (!TextUtils.isEmpty(userInfo.mShareExpertDesc)) {
                    tvShareLabel.setText(userInfo.mShareExpertDesc);
                }
                //设置等级图标
                if (!TextUtils.isEmpty(userInfo.mGradeIcon)) {
                    // The level icon shows only when mGradeIcon is non-empty and is hidden
                    // otherwise.
                    ivLevelIcon.setVisibility(View.VISIBLE);
                    ImageRequest gradeImage = ImageLoader.with(mContext).load(result.mUserInfo.mGradeIcon);
                    gradeImage.placeholderResId = Integer.MIN_VALUE;
                    gradeImage.into(ivLevelIcon);
                } else {
                    ivLevelIcon.setVisibility(View.GONE);
                }
                // With no baby entries, the arrows are hidden and the introduction takes the age
                // line, or the line is hidden when there is no introduction.
                if (userInfo.mBabyList == null || userInfo.mBabyList.isEmpty()) {
                    ivLeftArrow.setVisibility(View.GONE);
                    ivRightArrow.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(userInfo.mIntroduce)) {
                        tvBabyAge.setVisibility(View.VISIBLE);
                        tvBabyAge.setText(userInfo.mIntroduce);
                    } else {
                        tvBabyAge.setVisibility(View.GONE);
                    }
                } else {
                    ivLeftArrow.setVisibility(View.VISIBLE);
                    ivRightArrow.setVisibility(View.VISIBLE);
                    tvBabyAge.setVisibility(View.VISIBLE);
                    final ProfileUserInfo info = userInfo;
                    // With one entry, both arrows use the _zhihui images and get no click
                    // listeners, so the single entry stays fixed.
                    if (info.mBabyList.size() == 1) {
                        ivLeftArrow.setImageResource(R.drawable.c2c_bb_age_arrow_left_zhihui);
                        ivRightArrow.setImageResource(R.drawable.c2c_bb_age_arrow_right_zhihui);
                        tvBabyAge.setText(info.mBabyList.get(babyIndex).mBirthdayText);
                    } else {
                        ivLeftArrow.setImageResource(R.drawable.c2c_bb_age_arrow_left_zhihui);
                        ivRightArrow.setImageResource(R.drawable.c2c_bb_age_arrow_right_xuanze);
                        tvBabyAge.setText(info.mBabyList.get(babyIndex).mBirthdayText);
                        // Moves one entry back, stopping at 0. Reaching 0 switches the left arrow
                        // to _zhihui, and any step back switches the right arrow to _xuanze.
                        ivLeftArrow.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                if (babyIndex <= 0) {
                                    babyIndex = 0;
                                } else {
                                    babyIndex--;
                                    tvBabyAge.setText(info.mBabyList.get(babyIndex).mBirthdayText);
                                    ivRightArrow.setImageResource(R.drawable.c2c_bb_age_arrow_right_xuanze);
                                    if (babyIndex == 0) {
                                        ivLeftArrow.setImageResource(R.drawable.c2c_bb_age_arrow_left_zhihui);
                                    }
                                }
                            }
                        });
                        ivRightArrow.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Moves one entry forward, stopping at the last index. With three
                                // entries, taps go 0→1→2, the right arrow switches to _zhihui at
                                // 2, and further taps do nothing.
                                if (babyIndex == userInfo.mBabyList.size() - 1) {
                                    //已经到达最后一个
                                } else {
                                    babyIndex++;
                                    tvBabyAge.setText(info.mBabyList.get(babyIndex).mBirthdayText);
                                    ivLeftArrow.setImageResource(R.drawable.c2c_bb_age_arrow_left_xuanze);
                                    if (babyIndex == userInfo.mBabyList.size() - 1) {
                                        ivRightArrow.setImageResource(R.drawable.c2c_bb_age_arrow_right_zhihui);
                                    }
                                }
                            }
                        });
                    }
                }
                // The focus and fans description views are not kept as fields, so they are looked
                // up each time a description is present.
                if (!TextUtils.isEmpty(userInfo.mFocusDesc)) {
                    TextView focusDeaTextView = (TextView) findViewById(R.id.focus_desc);
                    focusDeaTextView.setText(userInfo.mFocusDesc);
                }
                if (!TextUtils.isEmpty(userInfo.mFansDesc)) {
                    TextView fansDescTextView = (TextView) findViewById(R.id.fans_desc);
                    fansDescTextView.setText(userInfo.mFansDesc);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Failure puts the empty view into a retry state whose tap calls loadProfile again.
            // handleException then deals with the error.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProfile();
                }
            });
            handleException(e);
        }
    };


    // mData carries the new state. 0 shows btnFollow and takes one from the fans text, while 1 and
    // 2 show hasFollowed and add one. The count changes only while the text is plain digits, for
    // example "57" becomes "58", and formatted values are left as they are.
    private RequestListener followCallback = new RequestListener<SucessConfirm>() {

        @Override
        public void onSuccess(SucessConfirm confirm) {
            if (confirm.mSuccess) {
                if (confirm.mData == 0) {
                    btnFollow.setVisibility(View.VISIBLE);
                    hasFollowed.setVisibility(View.GONE);
                    if (TextUtils.isDigitsOnly(tvFollowingCount.getText().toString().trim())) {
                        int followingCount = Integer.parseInt(tvFollowingCount.getText().toString().trim());
                        tvFollowingCount.setText(String.format("%d", followingCount - 1));
                    }
                    followState = 0;
                } else if (confirm.mData == 1) {
                    btnFollow.setVisibility(View.GONE);
                    hasFollowed.setVisibility(View.VISIBLE);
                    hasFollowed.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    if (TextUtils.isDigitsOnly(tvFollowingCount.getText().toString().trim())) {
                        int followingCount = Integer.parseInt(tvFollowingCount.getText().toString().trim());
                        tvFollowingCount.setText(String.format("%d", followingCount + 1));
                    }
                    followState = 1;
                } else if (confirm.mData == 2) {
                    btnFollow.setVisibility(View.GONE);
                    hasFollowed.setVisibility(View.VISIBLE);
                    hasFollowed.setText("互相关注");
                    hasFollowed.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    if (TextUtils.isDigitsOnly(tvFollowingCount.getText().toString().trim())) {
                        int followingCount = Integer.parseInt(tvFollowingCount.getText().toString().trim());
                        tvFollowingCount.setText(String.format("%d", followingCount + 1));
                    }
                    followState = 2;
                }
            } else {
                // When the server reports failure, the buttons and followState stay unchanged and
                // only the message is shown.
                ToastUtils.showShortToast(confirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
        }

    };
    // A successful upload reloads the whole profile, which redraws the avatar because its URL has
    // changed.
    private RequestListener<CommonData> avatarCallback = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                loadProfile();
                ToastUtils.showShortToast("上传头像成功");
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    // Wraps one key-value pair in a map for analyse.
    final <T> void trackEvent(String event, String key, T value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        analyse(event, map);
    }

    // Finishes any request still in flight, then sends a new one. followState 0 sends type 0 and
    // records type 1, while states 1 and 2 send type 1 and record 0. The UI changes only when
    // followCallback gets the reply.
    public final void requestFollow(String uid, int flag) {
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(uid);
        if (flag == 0) {
            followRequest.setType(0);
        } else {
            followRequest.setType(1);
        }
        trackEvent("关注_点击", "type", followState == 0 ? 1 : 0);
        followRequest.setRequestListener(followCallback);
        addRequestToQueue(followRequest);
    }

    // Set before leaving for login, the follow list or messages. onResume consumes it once and
    // scrolls the page back to the top.
    boolean resumeScrollToTop = false;

    // Sends at most one profile request at a time and does nothing without a uid. The live, moment
    // and post ids are always 0 here.
    public final void loadProfile() {
        if (profileRequest != null && !profileRequest.isFinished) {
            return;
        }

        if (userId == null) {
            return;
        }
        profileRequest = new C2CGetProfileInfoReqeust().setHomeUid(userId).setLiveId(0).setMomentId(0).setPostId(0);
        profileRequest.setRequestListener(profileCallback);
        addRequestToQueue(profileRequest);
        emptyView.resetAsFetching();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent window format is set before super.onCreate.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("uid");
        // A restored uid takes precedence over the launch extra, and onSaveInstanceState writes it
        // back.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("uid");
        }

        // An empty id ends the activity before any view is bound, so later lifecycle code must
        // cope with null fields, as onResume does.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShortToast("系统错误,请稍后重试");
            finish();
            return;
        }
        useMyOwnGesture = false;
        useToolBarHelper(false);


        setContentView(R.layout.c2c_activity_profile);
        activityName = this.getClass().getSimpleName();

        //main_app_bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        toolbar.setNavigationIcon(R.drawable.c2c_ic_nav_arrow_left_white);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordingnator_layout_head);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT);
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT);
        appBar = (AppBarLayout) findViewById(R.id.appbar);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        // With a store card, every scroll checks whether the tab bar is pinned; without one, it
        // checks only while the recommendation bar is expanded. Pinned means the tab frame's top
        // is at or above toolbar + status bar + 1 dp, for example 168 + 72 + 3 = 243 px.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                if (shopCardFragment != null) {
                    int[] location = new int[2];
                    tabFrameLayout.getLocationOnScreen(location);

                    int offset = AppUtils3.getStatusBarHeight(mContext);
                    if (location[1] <= toolbar.getHeight() + offset + AppUtils3.dpToPx(1)) {
                        EventBus.getDefault().post(new ActivityGuard(true, mContext));
                    } else {
                        EventBus.getDefault().post(new ActivityGuard(false, mContext));
                    }
                } else {
                    //推荐用户栏展开时才按滚动位置判断
                    if (((LinearLayout.LayoutParams) rlRecommendFollows.getLayoutParams()).topMargin == 0) {
                        int[] location = new int[2];
                        tabFrameLayout.getLocationOnScreen(location);

                        int offset = AppUtils3.getStatusBarHeight(mContext);
                        if (location[1] <= toolbar.getHeight() + offset + AppUtils3.dpToPx(1)) {
                            EventBus.getDefault().post(new ActivityGuard(true, mContext));
                        } else {
                            EventBus.getDefault().post(new ActivityGuard(false, mContext));
                        }
                    }
                }

            }
        });
        //推荐用户栏
        rlRecommendFollows = (RelativeLayout) findViewById(R.id.rl_recommend_follows);
        lvRecommendFollows = (ListView) findViewById(R.id.lv_recommend_follows);
        recommendAdapter = new FollowingAdapter(mContext, null);
        lvRecommendFollows.setAdapter(recommendAdapter);
        ivRecommendArrow = (ImageView) findViewById(R.id.iv_recommend_follows_arrow);
        // Collapses the recommendation bar and records the tap.
        ivRecommendArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final boolean fold = false;
                final int offset = AppUtils3.dpToPx(210);
                if (fold) {
                    ValueAnimator mShowGrowAnimator = ValueAnimator.ofInt(-offset, 0);
                    mShowGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private int previous = -offset;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int dy = (Integer) animation.getAnimatedValue();
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlRecommendFollows.getLayoutParams();
                            lp.topMargin = dy;
                            rlRecommendFollows.setLayoutParams(lp);
                            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                            if (behavior != null) {
                                behavior.onNestedPreScroll(coordinatorLayout, appBar, nestedScrollView, 0, dy - previous, new int[2]);
                            }
                            previous = dy;
                        }
                    });
                    mShowGrowAnimator.setDuration(200).start();
                } else {
                    // Runs only while the bar is expanded. topMargin is animated from 0 to -210 dp
                    // over 200 ms, and each frame's change is fed to the AppBarLayout behaviour as
                    // a nested pre-scroll so the header moves with it. For example, frames at 0,
                    // -100 and -300 give deltas -100 and -200.
                    if (((LinearLayout.LayoutParams) rlRecommendFollows.getLayoutParams()).topMargin == 0) {
                        ValueAnimator mShowGrowAnimator = ValueAnimator.ofInt(0, -offset);
                        mShowGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            private int previous = 0;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int dy = (Integer) animation.getAnimatedValue();
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlRecommendFollows.getLayoutParams();
                                lp.topMargin = dy;
                                rlRecommendFollows.setLayoutParams(lp);
                                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                                if (behavior != null) {
                                    behavior.onNestedPreScroll(coordinatorLayout, appBar, nestedScrollView, 0, dy - previous, new int[2]);
                                }
                                previous = dy;
                            }
                        });
                        mShowGrowAnimator.setDuration(200).start();
                    }
                }
                // Recorded on every tap, even when the bar is already collapsed.
                analyse("推荐用户_关闭推荐_点击");
            }
        });
        ivZoom = (ImageView) findViewById(R.id.iv_zoom);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        ivFilter = (ImageView) findViewById(R.id.filter);
        //设置筛选popupWindow
        ivFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap closes the popup instead of opening another.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    popFilter(v);
                }
            }
        });
        ivFilter.setVisibility(View.GONE);
        profileAvatar = (CircleImageView) findViewById(R.id.profile_avatar);
        ivLevelIcon = (CircleImageView) findViewById(R.id.iv_profile_level_icon);
        tvFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        tvFollowingCount = (TextView) findViewById(R.id.tv_following_count);
        llFollowCount = findViewById(R.id.ll_follow_count);
        llFollowingCount = findViewById(R.id.ll_following_count);
        llFollowCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the page to scroll back to the top after returning from the follow list.
                resumeScrollToTop = true;
                Intent intent = new Intent(mContext, C2CFollowActivity.class);
                intent.putExtra("uid", userId);
                PageNavigator.startActivityWithAnim2(mContext, intent);
                analyse("关注数_点击");

            }
        });
        llFollowingCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, C2CFollowerActivity.class);
                intent.putExtra("uid", userId);
                PageNavigator.startActivityWithAnim2(mContext, intent);
                analyse("粉丝数_点击");

            }
        });
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.profile_tabs);
        tabFrameLayout = (FrameLayout) findViewById(R.id.tab_framelayout);
        //pagetab的监听
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the filter icon on every page. Position 0 records "主页". tabTitles is built
                // with two entries, so position 1 falls through to the last branch and records
                // "喜欢".
                currentTab = position;
                if (position == 0) {
                    ivFilter.setVisibility(View.GONE);
                    trackEvent("tab_点击", "type", "主页");
                } else if (position == 1 && tabTitles.length != 2) {
                    ivFilter.setVisibility(View.GONE);
                } else {
                    ivFilter.setVisibility(View.GONE);
                    trackEvent("tab_点击", "type", "喜欢");

                }

            }
        });
        tabStrip.setIndicatorPadding(AppUtils3.dpToPx(AppGlobals.getApplication(), 50));
        tabStrip.setIndicatorSmoothOpen(true);
        tvProfileName = (TextView) findViewById(R.id.tv_profile_name);

        //关注按钮
        llFollow = (LinearLayout) findViewById(R.id.ll_follow);
        llMsg = (LinearLayout) findViewById(R.id.ll_msg);
        btnFollow = (TextView) findViewById(R.id.btn_follow);
        hasFollowed = (TextView) findViewById(R.id.has_followed);
        llFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A signed-out tap only opens login and sets the scroll-to-top flag, without
                // sending any request.
                boolean isLogin = UserSessionManager.hasSession();
                if (!isLogin) {
                    resumeScrollToTop = true;
                    ToastUtils.showShortToast("请先登录");
                    Intent login = PageNavigator.createLoginIntent(mContext);
                    PageNavigator.startActivityWithAnim2(mContext, login);
                    return;
                }
                // Taken before requestFollow, because followState changes only when the reply
                // arrives.
                boolean unfollow = followState == 0 ? true : false;
                //请求关注
                requestFollow(userId, followState);
                //关注时获取推荐关注的用户
                if (unfollow && userInfo.mFollowingCount < 1000) {
                    if (recommendRequest != null) {
                        recommendRequest.finish();
                        recommendRequest = null;
                    }
                    recommendRequest = new GetFollowRecommendRequest();
                    recommendRequest.setRequestListener(recommendCallback);
                    addRequestToQueue(recommendRequest);
                }
            }
        });
        //私信
        llMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set even when the tap then stops for login or missing profile data.
                resumeScrollToTop = true;
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    Intent intent = PageNavigator.createLoginIntent(mContext);
                    PageNavigator.startActivityWithAnim2(mContext, intent);
                    return;
                }
                // Does nothing until the profile has loaded, because the chat needs the uid,
                // avatar and nickname.
                if (userInfo == null) {
                    return;
                }
                analyse("私聊_点击");
                // One switch chooses between a web chat page opened through the router with the
                // uid in its query and the native chat opened with uid, avatar, nickname, server
                // entry 3 and verification on.
                if (C2CConfig.isAbEnabled()) {
                    String url = "http://m.mall.example/im/index.html?uid=" + userInfo.mUid;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    HBRouter.open(C2CProfileSelfActivity.this, "minebex://bb/base/webview", bundle);
                } else {
                    C2CIMParams params = new C2CIMParams();
                    params.setmUid(userInfo.mUid);
                    params.setmAvater(userInfo.mAvatar);
                    params.setmNick(userInfo.mNick);
                    params.setmServerEntry(3);
                    //需要验证
                    params.setNeedVerification(true);

                    PageNavigator.openC2CChat(mContext, params);
                }
            }
        });

        //从达人入口进入时自动关注
        if (TextUtils.equals(getIntent().getStringExtra("daren"), "daren")) {
            // Runs in onCreate before any profile reply, so followState still holds its initial 0
            // and a follow request is sent on each open with "daren".
            if (followState == 0) {
                requestFollow(userId, followState);
            }
        }

        //上传头像功能
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // Own profile only: hides the other-user block and makes the avatar open the photo source
        // dialog.
        if (UserSessionManager.hasSession() && userInfo != null && TextUtils.equals(userId, String.valueOf(userInfo.mUId))) {
            findViewById(R.id.ll_other_profile).setVisibility(View.GONE);
            profileAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect outRect1 = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
                    // Saves the visible frame's top offset under "status_height" before the dialog
                    // leads to another screen.
                    PreferenceUtils.putInt(v.getContext(), "status_height", outRect1.top);
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle("设置头像");
                    builder.setNegativeButton(getString(R.string.c2c_cancel), null);
                    builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 goes through ProfileSelfPermissions for the camera. Item 1
                            // opens the image picker with REQUEST_GALLERY. Any other index does
                            // nothing.
                            if (which == 0) {
                                ProfileSelfPermissions.requestCamera(C2CProfileSelfActivity.this);
                                return;
                            } else if (which == 1) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                PageNavigator.startActivityForResultSafely(mContext, intent, REQUEST_GALLERY);
                                return;
                            } else {
                                return;
                            }
                        }
                    });
                    builder.create().show();
                    // Logged each time the dialog is opened, whichever choice follows.
                    trackEvent("发布_点击", "uid", userId);
                }
            });
        }
        ivVipLabel = (ImageView) findViewById(R.id.c2c_label_vip);
        tvRexinLabel = (TextView) findViewById(R.id.tv_label_rexin);
        tvFunlineLabel = (TextView) findViewById(R.id.tv_label_funline);
        tvShareLabel = (TextView) findViewById(R.id.tv_label_share);
        ivLeftArrow = (ImageView) findViewById(R.id.iv_left_arrow);
        ivRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        tvBabyAge = (TextView) findViewById(R.id.tv_bb_age);

        // Registration is needed for onEventMainThread to receive RequestHolder events, and it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        //首页引导
        if (UserSessionManager.hasSession() && UserSessionManager.getUserInfo() != null && TextUtils.equals(userId, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
            // Guide views are bound under the same own-profile condition that guards their use in
            // profileCallback.
            guideView = findViewById(R.id.rl_home_guide_view);
            guideButton = (Button) findViewById(R.id.guide_btn);
            ivGuideTop = (ImageView) findViewById(R.id.iv_guide_top);
            ivGuideMain = (ImageView) findViewById(R.id.iv_guide_main);
            // Tapping the overlay hides it and drops both bitmaps.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    ivGuideTop.setImageBitmap(null);
                    ivGuideMain.setImageBitmap(null);
                }
            });
            // The button opens member data with REQUEST_SETTINGS, so returning with RESULT_OK
            // reloads the profile. It also hides itself and drops the guide bitmaps.
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PageNavigator.createMemberDataIntent(mContext);
                    PageNavigator.startActivitySafely(mContext, intent, REQUEST_SETTINGS);
                    v.setVisibility(View.GONE);
                    ivGuideTop.setImageBitmap(null);
                    ivGuideMain.setImageBitmap(null);


                }
            });
        }
        // Runs after all views are bound, because the callback writes to most of them.
        loadProfile();
    }

    // Scrolls back to the top once after returning from a screen that set resumeScrollToTop. The
    // null check covers an activity that finished early in onCreate.
    @Override
    public void onResume() {
        super.onResume();
        //从其他页面返回时滚回顶部
        if (nestedScrollView != null) {
            if (resumeScrollToTop) {
                resumeScrollToTop = false;
                nestedScrollView.smoothScrollTo(0, 0);
            }
        }

    }

    // Returns true so the page is tracked automatically.
    public boolean autoTrack() {
        return true;
    }

    // Keeps the uid so a recreated activity reloads the same profile.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", userId);
    }

    // Writes the capture to avatar.jpg under Consts.cameraDir through a content URI in the
    // "output" extra, so each capture replaces the last. The result returns with REQUEST_CAMERA.
    final void openCamera() {
        Intent openCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(Consts.cameraDir, "avatar.jpg");
        file.getParentFile().mkdirs();
        openCamera.putExtra("output", CommonFileProvider.getUriForFile(mContext, file));
        PageNavigator.startActivityForResultSafely(mContext, openCamera, REQUEST_CAMERA);
    }

    // Permission results are passed as they arrive to ProfileSelfPermissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ProfileSelfPermissions.onPermissionResult(this, requestCode, grantResults);
    }


    // Clears the uploader's context so a late upload result does not hold this activity, then
    // leaves EventBus.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (avatarUploader != null) {
            avatarUploader.context = null;
            avatarUploader = null;
        }
        EventBus.getDefault().unregister(this);

    }

    // Only RESULT_OK results are handled. Gallery and camera results both lead to the
    // photo-processing screen (code 3). Its result gives the path to upload, and a settings result
    // reloads the profile.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY: {
                    Intent intent = PageNavigator.createPhotoProcessIntent();
                    // The picked image's URI goes to processing as a string with bitmapType 0. The
                    // camera path sends bitmapType 1 and no URI.
                    String bitmapUrl = data.getData().toString();
                    intent.putExtra("bitmapUrl", bitmapUrl);
                    intent.putExtra("bitmapType",0);
                    startActivityForResult(intent, 3);
                    break;
                }
                case REQUEST_CAMERA: {
                    Intent intent = PageNavigator.createPhotoProcessIntent();
                    intent.putExtra("bitmapType",1);
                    startActivityForResult(intent, 3);
                    break;
                }
                case 3: {
                    // Path of the processed image chosen by the processing screen. The uploader
                    // and its callback are built once and then reused.
                    String path = data.getStringExtra("avatar_path");
                    if (avatarUploader == null) {
                        avatarUploader = new ImageUploader<>(this);
                        avatarUploader.setCallback(new ImageUploader.ResultCallback() {
                            @Override
                            public void onSuccess(String localPath, String url) {
                                // A finished upload turns into one avatar request; its reply goes
                                // to avatarCallback.
                                if (avatarRequest == null || avatarRequest.isFinished) {
                                    avatarRequest = new PostAvatarParamRequest();
                                    avatarRequest.setAvatar(url);
                                    avatarRequest.setRequestListener(avatarCallback);
                                    RequestSender.send(avatarRequest);
                                }

                            }

                            @Override
                            public void onError(String err) {
                                ToastUtils.showShortToast(err);
                            }
                        });
                    }
                    avatarUploader.uploadAvatar(path, false);
                    break;
                }
                // Returning from member data with RESULT_OK refreshes the profile, since the user
                // may have changed their name or avatar.
                case REQUEST_SETTINGS:
                    loadProfile();
                    break;
            }
        }
    }

    // Builds the popup once, then rebinds the three choices on every show. All posts
    // NumberHolder(-1), products posts 1 and images posts 0, each after dismissing the popup. The
    // popup is dropped down 101 dp left of and 154 dp above the anchor.
    public void popFilter(View mView) {
        if (filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            filterView = inflater.inflate(R.layout.c2c_profile_filter_item, null, false);
            filterPopup = new PopupWindow(filterView, AppUtils3.dpToPx(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvAll = (TextView) filterView.findViewById(R.id.tv_all);
        TextView tvOnlyProduct = (TextView) filterView.findViewById(R.id.tv_only_product);
        TextView tvOnlyImage = (TextView) filterView.findViewById(R.id.tv_only_image);
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
                EventBus.getDefault().post(new NumberHolder(-1));
            }
        });
        tvOnlyProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
                EventBus.getDefault().post(new NumberHolder(1));
            }
        });
        tvOnlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
                EventBus.getDefault().post(new NumberHolder(0));
            }
        });
        // Focus, outside touch and a transparent background let a tap outside dismiss the popup.
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        PopupWindowUtils.showAsDropDownWithOffset(this, filterPopup, mView, -AppUtils3.dpToPx(this, 101), -AppUtils3.dpToPx(this, 154));
        filterPopup.update();
    }

    // Handles the share and more items from the toolbar menu. The more popup is built once and
    // toggles on repeated taps. Its listeners are rebound on each show.
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_share) {
                // The share dialog is given the channel list as one underscore-joined string.
                showShareDialog(mContext, "timeline_weixin_qzone_qq_weibo_copy_erweima");
                analyse("右上角分享_点击");
            } else if (itemId == R.id.action_more) {
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    if (morePopup == null) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        moreView = inflater.inflate(R.layout.c2c_profile_other_view_more_item, null, false);
                        morePopup = new PopupWindow(moreView, AppUtils3.dpToPx(C2CProfileSelfActivity.this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    final LinearLayout llSetting = (LinearLayout) moreView.findViewById(R.id.ll_setting);
                    LinearLayout linearMsg = (LinearLayout) moreView.findViewById(R.id.ll_msg);
                    LinearLayout linearHomePage = (LinearLayout) moreView.findViewById(R.id.ll_home_page);
                    LinearLayout linearSearch = (LinearLayout) moreView.findViewById(R.id.ll_search);
                    linearMsg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            trackEvent("右上角更多_点击", "type", "消息");
                            C2CNavigator.openMessage(mContext);
                            morePopup.dismiss();
                        }
                    });
                    linearHomePage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("右上角更多_点击", "type", "首页");
                            C2CNavigator.openFirstTab2(mContext);
                            morePopup.dismiss();
                        }
                    });
                    linearSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("右上角更多_点击", "type", "搜索");
                            PageNavigator.openSearch(mContext, "c2c");
                            morePopup.dismiss();
                        }
                    });

                    MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                    // On the user's own profile the first row opens member data with
                    // REQUEST_SETTINGS. For others, the same row is relabelled and re-iconed as a
                    // report entry.
                    if (UserSessionManager.hasSession() && userInfo != null && TextUtils.equals(userId, String.valueOf(userInfo.mUId))) {
                        llSetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morePopup.dismiss();
                                trackEvent("右上角更多_点击", "type", "设置");
                                Intent intent = PageNavigator.createMemberDataIntent(mContext);
                                PageNavigator.startActivitySafely(mContext, intent, REQUEST_SETTINGS);
                            }
                        });
                    } else {
                        TextView tvSetting = (TextView) llSetting.findViewById(R.id.tv_report);
                        tvSetting.setText("举报");
                        ImageView ivMenu1 = (ImageView) llSetting.findViewById(R.id.iv_menu1);
                        ivMenu1.setImageResource(R.drawable.c2c_ic_personal_jubao1);
                        llSetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morePopup.dismiss();
                                trackEvent("右上角更多_点击", "type", "举报");
                                // Reporting needs a session; a signed-out tap goes to login and
                                // sets the scroll-to-top flag.
                                if (UserSessionManager.hasSession()) {
                                    Intent intent = new Intent(mContext, C2CReportActivity.class);
                                    intent.putExtra("uid", userId);
                                    intent.putExtra("key_correlation_type", 1);
                                    PageNavigator.startActivityWithAnim2(mContext, intent);
                                } else {
                                    resumeScrollToTop = true;
                                    Intent intent = PageNavigator.createLoginIntent(mContext);
                                    PageNavigator.startActivityWithAnim2(mContext, intent);
                                }
                            }
                        });
                    }
                    morePopup.setFocusable(true);
                    morePopup.setTouchable(true);
                    morePopup.setOutsideTouchable(true);
                    morePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                    // Anchors the popup at the top-right, 12 dp from the edge, just below the
                    // status bar and toolbar.
                    PopupWindowUtils.showAtLocation(C2CProfileSelfActivity.this, morePopup, toolbar, Gravity.TOP | Gravity.RIGHT, AppUtils3.dpToPx(C2CProfileSelfActivity.this, 12), AppUtils3.getStatusBarHeight(C2CProfileSelfActivity.this) + toolbar.getHeight());
                    morePopup.update();
                }
            }
            // Returns true for every item, including ones this listener does not handle.
            return true;
        }

    };

    // Adds nothing beyond the base handling.
    @Override
    public void onShareDialogClick(int shareType) {
        super.onShareDialogClick(shareType);

    }

    // Inflates the menu that supplies the share and more items handled by menuItemClickListener.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c2c_menu_profile_self, menu);
        return true;
    }

    // EventBus calls this on the main thread when a RequestHolder is posted, and the activity
    // queues its request so it shares this page's request lifecycle.
    public void onEventMainThread(RequestHolder iRequest) {
        addRequestToQueue(iRequest.request);
    }

    //获取推荐好友的响应
    RequestListener recommendCallback = new RequestListener() {
        @Override
        public void onComplete() {

        }

        // Recommendations are shown only when at least three users come back. Smaller lists leave
        // the adapter as it was.
        @Override
        public void onSuccess(Object o) {
            FollowingList list = (FollowingList) o;
            if (list != null && list.mUsers.size() >= 3) {
                recommendAdapter.setData(list.mUsers);
                recommendAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the shared handler; the recommendation list stays unchanged.
            handleException(e);
        }
    };

}
