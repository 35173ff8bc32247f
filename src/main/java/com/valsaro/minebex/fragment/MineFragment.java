/*
 * Drives the account tab of the home screen, which shows either a logged-in header (name, grade,
 * baby age, avatar, wallet counts, order and message badges) or an anonymous login prompt, plus
 * ad-driven shortcut grids, a text marquee and a floating ad. Queued requests feed it through
 * chained listeners. A user-info response stores the user in UserManager, asks for order badges,
 * redraws the header and loads the avatar. A profile response decides whether nickname editing is
 * offered. EventBus events reload ad sections, reset the view on logout and recount messages.
 * onResume checks login state and consumes one-shot intent targets that open the avatar chooser.
 */
package com.valsaro.minebex.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.AccountEvent;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.PersistWebViewActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model2.EmptyRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.mine.footprint.MyFootPrintActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.module.mine.MineFunctionAdapter;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.update.UpdateInfo;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.member.mine.views.MarqueeFlipperView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.PullToRefreshNestScrollView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The class is its own click listener for the header and menu rows, dispatching by view id, and
 * its own top-bar callback for the settings and message items.
 */
@PageTrack(name = "我的", enabled = true)
public class MineFragment extends BaseFragment implements View.OnClickListener, TopBarCallback {
    /**
     * Shows the display name in its middle text and hosts the settings item (id 1) and the message
     * item (id 2) added in setupTopBar.
     */
    private SimpleTopBar topBar;

    /**
     * "我的售后"视图
     */
    private View afterSaleView;
    /**
     * Badges for awaiting payment, awaiting receipt and awaiting rating. setBadgeCount fills them
     * from the cached OrderBadge, and resetLoggedOutView hides them.
     */
    private TextView payCountView;
    private TextView receiveCountView;
    private TextView rateCountView;

    /** 优惠券数量 */
    private TextView ticketCountView;
    /** 余额 */
    private TextView balanceCountView;
    private CircleImageView avatarView;
    private TextView babyNameView;
    /**
     * Latest user record, set from UserManager.getUser() in onResume and replaced by each non-null
     * user-info response. updateUserInfoView skips work while it is null, but loadAvatar reads it
     * without a check.
     */
    private MinebexUserInfo userInfo;
    private ImageView gradeIcon, gradeButtonIcon;

    /**
     * Created on the first processed avatar, reused for later uploads and released in onDestroy.
     */
    private ImageUploader avatarUploader;

    /**
     * Scratch calendar, used only to turn the birthday seconds into a Date.
     */
    private Calendar calendar;

    private Button loginButton;
    private Button registerButton;

    private View ordersView;
    private View paysView;

    private View fansFollowsView;

    /**
     * loggedInView and anonymousView are toggled as a pair, so after onResume or a logout reset
     * exactly one of them is visible.
     */
    private View loggedInView;

    private View anonymousView;

    /**
     * Filled from a sticky update event in setupTopBar. While it is null, the settings route opens
     * without the new_version query.
     */
    private String newVersion;// 版本更新显示标志

    /**
     * Raised by AccountEvent and consumed by the next onResume that finds the user logged out.
     * That resume shows a toast, opens the login route and clears the flag.
     */
    private boolean needReloginPrompt = false;

    /**
     * Floating image that shows only the first MinePagePopupAds entry.
     */
    private ImageView suspendAdView;

    private MarqueeFlipperView noticeFlipper;
    private LinearLayout noticeContainer;// 顶部文字广告

    // common function ads
    private NoScrollRecyclerView commonFunctionRecycler, commonFunctionRecycler2, commonFunctionRecycler3;
    private MineFunctionAdapter commonFunctionAdapter, commonFunctionAdapter2, commonFunctionAdapter3;
    /**
     * Each list is handed to one adapter in initViews and later refilled by clear and addAll, so
     * the field always refers to the same list object.
     */
    private List<Ads> commonFunctionAds = new ArrayList<>();
    private List<Ads> commonFunctionAds2 = new ArrayList<>();
    private List<Ads> commonFunctionAds3 = new ArrayList<>();

    private PullToRefreshNestScrollView scrollView;
    /**
     * Inner scrolling view of the pull-to-refresh wrapper. The float reminder scrolls it to
     * mainLayout.
     */
    private NestedScrollView scrollContent;
    private LinearLayout floatReminderLayout;// 浮层
    private FrameLayout mainLayout;
    private ImageView floatReminderImage1, floatReminderImage2;// 浮层箭头图片
    private LinearLayout commonFunctionLayout, commonFunctionLayout2, commonFunctionLayout3;
    private TextView commonFunctionTitle, commonFunctionTitle2, commonFunctionTitle3;

    private PostAvatarParamRequest avatarRequest;
    /**
     * This is the last step of the avatar flow. A successful response reloads user info so the
     * header and avatar pick up the new image, and a failed response shows the server message.
     * onError does nothing, so a network failure leaves the screen unchanged.
     */
    private RequestListener<CommonData> avatarUploadListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData obj) {
            if (obj.success) {
                requestUserInfo();
                ToastUtils.showToast("上传头像成功");
            } else {
                ToastUtils.showToast(obj.message);
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private GetUserInfoRequest userInfoRequest;
    private RequestListener<MinebexUserInfo> userInfoListener = new RequestListener<MinebexUserInfo>() {

        // Ends the pull-to-refresh spinner that onRefresh started through requestUserInfo.
        @Override
        public void onComplete() {
            scrollView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MinebexUserInfo userInfo) {
            // A null body changes nothing. Otherwise the field and the UserManager cache are
            // updated before anything redraws, so updateUserInfoView and loadAvatar read the new
            // record, and the badge request is queued from here.
            if (userInfo != null) {
                MineFragment.this.userInfo = userInfo;
                UserManager.updateUser(userInfo);
                requestOrderBadge();
                updateUserInfoView();
                loadAvatar();
            }
        }

        @Override
        public void onError(Exception e) {
            // The cast assumes the hosting activity is a BaseActivity. The null check skips error
            // handling once the fragment has been detached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    private GetOrderBadgeRequest orderBadgeRequest;
    /**
     * Badge counts are stored in BadgeManager first, and refreshOrderBadge reads them back from
     * there. A failed call keeps whatever badges were already cached.
     */
    private RequestListener orderBadgeListener = new RequestListener<OrderBadge>() {

        @Override
        public void onError(Exception exception) {

        }

        @Override
        public void onSuccess(OrderBadge models) {
            BadgeManager.setOrderBadge(models);
            refreshOrderBadge();
        }

        @Override
        public void onComplete() {
        }
    };

    /** 补资料提示 dialog */
    private Dialog nickDialog;
    private UpdUserProfileRequest updateProfileRequest;
    private RequestListener<CommonData> updateProfileListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
            // Clears the pending edit for this request, so the next dialog builds a new Profile.
            pendingProfile = null;
        }

        @Override
        public void onSuccess(CommonData data) {
            // On success only the nickname is copied into userInfo, taken from pendingProfile,
            // which must still be set when this runs. The cache and header are then updated, and
            // the guide dialog is dismissed if it is showing.
            if (data.success) {
                userInfo.mNick = pendingProfile.mNick;
                UserManager.updateUser(userInfo);
                updateUserInfoView();
                if (nickDialog != null && nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
                // showProfileGuide casts the activity to HomeActivity and switches it to tab 0.
                showProfileGuide();
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Nickname edit waiting for the server. It is built from the loaded Profile with only mNick
     * changed, and it is null once the update request completes.
     */
    private Profile pendingProfile;
    private GetUserProfileRequest profileRequest;
    /**
     * Serves the profile request that onResume sends for logged-in users.
     */
    private RequestListener<Profile> profileListener = new RequestListener<Profile>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(Profile model) {
            showNickEditEntry(model);
            // The pencil entry is set up on every profile load, but the guide dialog opens only
            // while the fragment is visible. A load that finishes while the tab is hidden
            // therefore does not pop a dialog.
            if (isVisible())
                showNickGuide(model);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    /**
     * Created in setupTopBar from the c2c_top_menu2 layout. resetLoggedOutView, refreshOrderBadge
     * and the EmptyRequest handler all rely on setupTopBar having already run inside initViews.
     */
    private TextView messageBadgeView;

    /**
     * Application context passed to ConversationDao when counting unread conversations.
     */
    private Application application;

    private static final int MSG_ARROW_BLINK = 1;
    private static final int MSG_ARROW_BLINK_CHANGE = 2;
    /**
     * The two messages set the pair of float arrows to opposite frames: message 2 is the mirror
     * image of message 1.
     */
    private Handler arrowHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ARROW_BLINK:
                    floatReminderImage1.setImageResource(R.drawable.ic_mine_arrow_down1);
                    floatReminderImage2.setImageResource(R.drawable.ic_mine_arrow_down2);

                    break;
                case MSG_ARROW_BLINK_CHANGE:
                    floatReminderImage1.setImageResource(R.drawable.ic_mine_arrow_down2);
                    floatReminderImage2.setImageResource(R.drawable.ic_mine_arrow_down1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Last value of the activity intent's index extra. The value avatar opens the avatar chooser
     * once, after which the extra is blanked.
     */
    private String indexTarget;

    /**
     * Runs when the tab is shown or hidden without a lifecycle change. When shown to a logged-out
     * user, it applies the same reset as the logged-out branch of onResume, except that it does
     * not hide the pencil.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !UserManager.isLoggedIn()) {
            resetLoggedOutView();
            ticketCountView.setText("");
            balanceCountView.setText("");
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Focus is removed from all three recyclers on every hide or show, so none of them takes
        // focus inside the scroll view.
        commonFunctionRecycler.setFocusable(false);
        commonFunctionRecycler2.setFocusable(false);
        commonFunctionRecycler3.setFocusable(false);
    }

    /**
     * 请求订单角标
     */
    public void requestOrderBadge() {
        // Does nothing when logged out or while an earlier badge request is unfinished, so
        // repeated triggers collapse into one request in flight.
        if (UserManager.isLoggedIn() && (orderBadgeRequest == null || orderBadgeRequest.isFinished)) {
            orderBadgeRequest = new GetOrderBadgeRequest();
            orderBadgeRequest.setRequestListener(orderBadgeListener);
            addRequestToQueue(orderBadgeRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is captured once here and used later for ConversationDao
        // lookups.
        application = AppHelper.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载UI
        mFragmentView = inflater.inflate(R.layout.fragment_mine, container, false);

        // initViews must run before initAdViews, because the ad loaders write into the layouts,
        // adapters and flipper that initViews finds. The EventBus registration is paired with the
        // unregister in onDestroyView.
        initViews();
        EventBus.getDefault().register(this);

        this.initAdViews();
        return mFragmentView;
    }

    private void updateUserInfoView() {
        if (userInfo != null) {
            // 用户名
            if (TextUtils.isEmpty(userInfo.mNick)) {
                if (!TextUtils.isEmpty(userInfo.mTelephone)) {
                    topBar.setMiddleText(userInfo.mTelephone);
                } else if (userInfo.mEmail != null && userInfo.mEmail.contains("@reg.placeholder")) {
                    topBar.setMiddleText(userInfo.mEmail.split("@reg.placeholder")[0]);
                } else {
                    topBar.setMiddleText(userInfo.mEmail);
                }
            } else {
                topBar.setMiddleText(userInfo.mNick);
                // A custom nickname hides the pencil here. For a generated one the pencil is left
                // to showNickEditEntry.
                if (isCustomNick(userInfo.mNick)) {
                    topBar.getMiddleImageView().setVisibility(View.GONE);
                }
            }

            // 等级小图标
            if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isGradePageOpen()) {
                // With the grade page switched on, the grade icon and grade button come from
                // server URLs, each with a local drawable as fallback. Either image is hidden when
                // its URL is empty, and the button keeps a 10dp left margin with no right margin.
                if (!TextUtils.isEmpty(userInfo.mGradeIcon)) {
                    gradeIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(userInfo.mGradeIcon).error(R.drawable.member_grade_1).into(gradeIcon);
                } else {
                    gradeIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userInfo.mGradeButtonImg)) {
                    gradeButtonIcon.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gradeButtonIcon.getLayoutParams();
                    lp.setMargins(DisplayUtils.dip2px(getActivity(), 10), 0, 0, 0);
                    gradeButtonIcon.setLayoutParams(lp);
                    ImageLoader.with(getActivity()).load(userInfo.mGradeButtonImg)
                            .error(R.drawable.ic_my_bigarrow).into(gradeButtonIcon);
                } else {
                    gradeButtonIcon.setVisibility(View.GONE);
                }
            } else {
                // Without the grade page, grades 1 to 6 map to the drawable named member_grade_N,
                // looked up by name at runtime; grade 3, for example, uses member_grade_3. Any
                // other grade, or a detached fragment, hides the icon. The button always shows the
                // fixed arrow with 10dp left and 12dp right margins.
                if (userInfo.mGrade > 0 && userInfo.mGrade < 7 && getActivity() != null) {
                    gradeIcon.setVisibility(View.VISIBLE);
                    int resId = getResources().getIdentifier("member_grade_" + userInfo.mGrade, "drawable",
                            getActivity().getPackageName());
                    gradeIcon.setImageResource(resId);
                } else {
                    gradeIcon.setVisibility(View.GONE);
                }
                gradeButtonIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gradeButtonIcon.getLayoutParams();
                lp.setMargins(DisplayUtils.dip2px(getActivity(), 10), 0, DisplayUtils.dip2px(getActivity(), 12), 0);
                gradeButtonIcon.setLayoutParams(lp);
                ImageLoader.with(getActivity()).load(R.drawable.ic_my_bigarrow).into(gradeButtonIcon);
            }
            // 宝宝年龄
            if (userInfo.mBabyGender == 4) {
                // Baby gender code 4 shows the planning text instead of an age.
                babyNameView.setText("宝宝年龄: 备孕中");
            } else {
                // A birthday of zero or less is treated as missing, and the text asks the user to
                // complete the profile.
                if (userInfo.mBabyBirthday <= 0) {
                    babyNameView.setText("完善资料送贝壳");
                } else {
                    calendar = Calendar.getInstance();
                    // mBabyBirthday is in seconds, so it is multiplied by 1000L in long
                    // arithmetic. The date is then formatted as yyyy-MM-dd, and baby gender code 3
                    // makes formatBabyAge return the pregnancy text.
                    calendar.setTimeInMillis(userInfo.mBabyBirthday * 1000L);
                    Date date = calendar.getTime();
                    babyNameView.setText("宝宝年龄: "
                            + formatBabyAge(
                            new SimpleDateFormat("yyyy-MM-dd").format(date),
                            userInfo.mBabyGender == 3));
                }
            }
            // 优惠券与余额
            if (userInfo.mDownLevel >= 1) {
                // A mDownLevel of 1 or more blanks both wallet fields.
                ticketCountView.setText("");
                balanceCountView.setText("");
            } else {
                // Coupons are the sum of both coupon counts, so 3 and 2 display as 5张.
                int couponTotal = userInfo.mCouponCount + userInfo.mCouponBrandCnt;
                ticketCountView.setText(String.valueOf(couponTotal + "张"));

                // The balance wins when it is non-zero, then the point count, and otherwise 0 is
                // shown.
                if (userInfo.mBalance != 0) {
                    balanceCountView.setText("￥" + userInfo.getBalanceString());
                } else if (userInfo.mPoint != 0) {
                    balanceCountView.setText(String.valueOf(userInfo.mPoint) + "个");
                } else {
                    balanceCountView.setText("0");
                }
            }

        }
    }

    /**
     * Reads whatever MineBexAdsManager already holds for each section. Later AdsEvent posts reload
     * single sections.
     */
    private void initAdViews() {
        // init data
        loadCommonFunctionAds();
        loadShortcutAds();
        loadThreeShortcutAds();
        loadPopupAd();

        // load top banners
        loadTopBanners();
    }

    /**
     * Missing or empty ads hide the whole section. Otherwise both the field list and the adapter
     * data are replaced with the new ads before the adapter is notified.
     */
    private void loadCommonFunctionAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.UserCommonFunction);
        if (ads == null || ads.isEmpty()) {
            commonFunctionLayout.setVisibility(View.GONE);
        } else {
            commonFunctionLayout.setVisibility(View.VISIBLE);
            commonFunctionAds.clear();
            commonFunctionAds.addAll(ads);
            commonFunctionAdapter.clear();
            commonFunctionAdapter.appendData(ads);
            commonFunctionAdapter.notifyDataSetChanged();
        }
    }

    private void loadShortcutAds() {
        // Same pattern as loadCommonFunctionAds, applied to the two-shortcut section.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.UserCommonFunctionTwoShortcuts);
        if (ads == null || ads.isEmpty()) {
            commonFunctionLayout2.setVisibility(View.GONE);
        } else {
            commonFunctionLayout2.setVisibility(View.VISIBLE);
            commonFunctionAds2.clear();
            commonFunctionAds2.addAll(ads);
            commonFunctionAdapter2.clear();
            commonFunctionAdapter2.appendData(ads);
            commonFunctionAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as loadCommonFunctionAds, applied to the three-shortcut section.
     */
    private void loadThreeShortcutAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.UserCommonFunctionThreeShortcuts);
        if (ads == null || ads.isEmpty()) {
            commonFunctionLayout3.setVisibility(View.GONE);
        } else {
            commonFunctionLayout3.setVisibility(View.VISIBLE);
            commonFunctionAds3.clear();
            commonFunctionAds3.addAll(ads);
            commonFunctionAdapter3.clear();
            commonFunctionAdapter3.appendData(ads);
            commonFunctionAdapter3.notifyDataSetChanged();
        }
    }

    /**
     * Only the first ad is shown and opened. The click listener captures this call's list, so a
     * later reload replaces both the image and the click target.
     */
    private void loadPopupAd() {
        final List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MinePagePopupAds);
        if (ads == null || ads.isEmpty()) {
            suspendAdView.setVisibility(View.GONE);
        } else {
            suspendAdView.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ads.get(0).img).into(suspendAdView);
            suspendAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads.get(0), getActivity());
                }
            });
        }
    }

    /**
     * Missing or empty ads hide the marquee container.
     */
    private void loadTopBanners() {
        final List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MyTopBanners);
        if (ads == null || ads.isEmpty()) {
            noticeContainer.setVisibility(View.GONE);
        } else {
            noticeContainer.setVisibility(View.VISIBLE);
            noticeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flipper's current position indexes straight into the captured list. This
                    // works because the views below are built one per ad, in the same order.
                    AdRouter.openAd(ads.get(noticeFlipper.getCurrentposition()), getActivity());
                }
            });
            // Each title becomes a single-line TextView ellipsized at the end, with fixed size and
            // colour.
            List<View> views = new ArrayList<View>();
            for (Ads ad : ads) {
                TextView view = new TextView(getActivity());
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTextSize(12);
                view.setTextColor(Color.parseColor("#D08965"));
                view.setText(ad.title);
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.END);
                views.add(view);
            }
            noticeFlipper.setViews(views);
            noticeFlipper.setInAnimation(getActivity(), R.anim.up_in);
            noticeFlipper.setOutAnimation(getActivity(), R.anim.up_out);
            // Titles flip every 10000 ms, which is 10 seconds, sliding up in and up out.
            noticeFlipper.setFlipInterval(10000);

            // start flipper
            noticeFlipper.startFlipping();
        }
    }

    private void loadAvatar() {
        // Placeholder precedence is baby gender 1 or 2 first, then the user's gender 1 or 2, and
        // otherwise the girl image. For example, baby gender 0 with user gender 1 gives the man
        // image.
        int defaultImage = R.drawable.img_girl;
        if (userInfo.mBabyGender == 1) {
            defaultImage = R.drawable.img_boy;
        } else if (userInfo.mBabyGender == 2) {
            defaultImage = R.drawable.img_girl;
        } else if (userInfo.mGender == 1) {
            defaultImage = R.drawable.img_man;
        } else if (userInfo.mGender == 2) {
            defaultImage = R.drawable.img_woman;
        }
        ImageLoader.with(this).load(userInfo.mAvatar).small().placeholder(defaultImage).into(avatarView);
    }

    /**
     * 根据真实的生日算出宝宝年龄
     */
    private String formatBabyAge(String birthday, boolean pregnant) {
        // Returns the age text for a yyyy-MM-dd birthday relative to AppUtils.getCurrentDate(), or
        // the pregnancy text when pregnant is true. Whole months are first counted between month
        // starts. Then the days left in the birth month and the days elapsed in the current month
        // are added, and carried into a month when they reach the birth month's length.
        String strAge = "";
        int day = 0;
        boolean flag = false;

        // nowTime is parsed both as yyyy-MM and as yyyy-MM-dd. Each parse failure only prints a
        // message, and the calendar keeps the time it held before.
        String nowTime = AppUtils.getCurrentDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        try {
            beginTime.setTime(sdf.parse(birthday));
            endTime.setTime(sdf.parse(nowTime));
        } catch (Exception e) {
            System.out.println("wrong occured");
        }
        // numDays is the month length used for carrying days over. It is looked up from the
        // 1-based birth month number.
        int numDays = AppUtils.getDaysInMonth(beginTime.get(Calendar.MONTH) + 1);
        int numMonth = 0;
        // Both calendars sit on the first of their month, so the loop runs once for each month
        // start up to and including the current one, and subtracting one gives the whole month
        // starts in between. For a birth on 2023-01-20 and now 2023-04-10, the loop runs for Jan,
        // Feb, Mar and Apr, giving 3.
        while (!beginTime.after(endTime)) {
            numMonth++;
            beginTime.add(Calendar.MONTH, 1);
        }
        numMonth = numMonth - 1;
        // The day parts are used only when at least one month boundary has been crossed.
        if (numMonth > 0) {
            flag = true;
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                beginTime.setTime(sdf.parse(birthday));
                sdf = new SimpleDateFormat("yyyy-MM");
                endTime.setTime(sdf.parse(birthday));
                endTime.add(Calendar.MONTH, 1);
            } catch (Exception e) {
                System.out.println("wrong occured");
            }
            int nowDay0 = 0;
            // Counts inclusively and then drops one, which gives the days from the birthday to the
            // first of the following month. From Jan 20 to Feb 1 that is 12.
            while (!beginTime.after(endTime)) {
                nowDay0++;
                beginTime.add(Calendar.DATE, 1);
            }
            nowDay0 = nowDay0 - 1;
            sdf = new SimpleDateFormat("yyyy-MM");
            try {
                beginTime.setTime(sdf.parse(nowTime));
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                endTime.setTime(sdf.parse(nowTime));
            } catch (Exception e) {
                System.out.println("wrong occured");
            }
            int nowDay1 = 0;
            // Days from the first of the current month to today. From Apr 1 to Apr 10 that is 9.
            while (!beginTime.after(endTime)) {
                nowDay1++;
                beginTime.add(Calendar.DATE, 1);
            }
            nowDay1 = nowDay1 - 1;
            // When the two partial months together reach numDays, the month count stays and only
            // the remainder is kept. Birth Jan 5 and now Apr 28 give 27 + 27 = 54, and 54 % 31 =
            // 23, so the result is 3个月23天. Otherwise one month is taken back: Jan 20 to Apr 10
            // gives 12 + 9 = 21, which is below 31, so the result is 2个月21天.
            if (nowDay0 + nowDay1 >= numDays) {
                day = (nowDay0 + nowDay1) % numDays;
                numMonth = numMonth - 1 + 1;
            } else {
                day = nowDay0 + nowDay1;
                numMonth = numMonth - 1;
            }
        }
        // No month boundary was crossed here, either in the same month or with a birthday in a
        // later month, so the plain day distance is used. A birthday after today makes the loop
        // run zero times, and day becomes -1.
        if (flag == false) {
            int numDays30 = 0;
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                beginTime.setTime(sdf.parse(birthday));
                endTime.setTime(sdf.parse(nowTime));
            } catch (Exception e) {
                System.out.println("wrong occured");
            }
            while (!beginTime.after(endTime)) {
                numDays30++;
                beginTime.add(Calendar.DATE, 1);
            }
            day = numDays30 - 1;
        }
        // From 12 months on, the text is years plus any leftover months; 30 months, for example,
        // gives 2岁6个月. A negative month count, which comes from a birthday in a later month,
        // matches none of the branches and returns the empty string.
        if (pregnant)
            strAge = "孕育中";
        else {
            if (numMonth >= 12) {
                // 满216个月（18岁）后不再显示具体年龄
                if (numMonth < 216) {
                    strAge += (numMonth / 12) + "岁";
                    if (numMonth % 12 > 0) {
                        strAge += (numMonth % 12) + "个月";
                    }
                } else {
                    strAge = "宝宝已经长大成人啦～";
                }
            } else if (numMonth >= 0) {
                // numMonth can be 0 either directly or after the decrement above. Birth Jan 20 and
                // now Feb 10 give 12 + 9 = 21 days with 0 months, so the result is 21天. A zero-day
                // age gives the about-to-be-born text.
                if (numMonth == 0 && day > 0) {
                    strAge += day + "天";
                } else if (numMonth == 0 && day == 0) {
                    strAge = "宝宝即将出生啦～";
                } else {
                    strAge += (numMonth) + "个月";
                    if (day > 0) {
                        strAge += day + "天";
                    }
                }
            }
        }
        return strAge;
    }

    /**
     * 初始化View层
     */
    private void initViews() {
        // Views come from two trees. The fragment layout is reached through findViewById, while
        // the mine_content tree is attached to the scroll view only by addView further down, so
        // its children are looked up on scrollContentView itself.
        floatReminderLayout = (LinearLayout) findViewById(R.id.ll_float_reminder_down);
        suspendAdView = (ImageView) findViewById(R.id.iv_suspend_ad);
        scrollView = (PullToRefreshNestScrollView) findViewById(R.id.mine_scroll_view);

        // Inflated with the scroll view as parent so its layout params resolve, but not attached
        // until addView.
        View scrollContentView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_content, scrollView, false);

        //拼团，优惠券，余额，客服中心
        scrollContentView.findViewById(R.id.ll_my_page_tuan).setOnClickListener(this);
        // 我的优惠券
        scrollContentView.findViewById(R.id.my_page_ticket).setOnClickListener(this);

        // 我的余额
        scrollContentView.findViewById(R.id.my_page_balance).setOnClickListener(this);
        // 客服中心
        scrollContentView.findViewById(R.id.ll_my_page_serveice_center).setOnClickListener(this);

        //我的收藏、我的育儿、我的足迹
        scrollContentView.findViewById(R.id.ll_my_page_collection).setOnClickListener(this);
        scrollContentView.findViewById(R.id.ll_my_page_release).setOnClickListener(this);
        scrollContentView.findViewById(R.id.ll_my_page_footprint).setOnClickListener(this);
        floatReminderLayout.setOnClickListener(this);

        noticeContainer = (LinearLayout) scrollContentView.findViewById(R.id.ll_mine_notice_container);
        noticeFlipper = (MarqueeFlipperView) scrollContentView.findViewById(R.id.mfv_notice);

        // common function
        commonFunctionTitle = (TextView) scrollContentView.findViewById(R.id.tv_common_function);
        commonFunctionLayout = (LinearLayout) scrollContentView.findViewById(R.id.ll_comment_function);
        commonFunctionRecycler = (NoScrollRecyclerView) scrollContentView.findViewById(R.id.nrv_common_function);

        commonFunctionTitle2 = (TextView) scrollContentView.findViewById(R.id.tv_common_function_02);
        commonFunctionTitle3 = (TextView) scrollContentView.findViewById(R.id.tv_common_function_03);
        commonFunctionLayout2 = (LinearLayout) scrollContentView.findViewById(R.id.ll_comment_function_02);
        commonFunctionLayout3 = (LinearLayout) scrollContentView.findViewById(R.id.ll_comment_function_03);

        commonFunctionRecycler2 = (NoScrollRecyclerView) scrollContentView.findViewById(R.id.nrv_common_function_02);
        commonFunctionRecycler3 = (NoScrollRecyclerView) scrollContentView.findViewById(R.id.nrv_common_function_03);

        // Each adapter is bound to its own field list and recycler, with a distinct layout type
        // constant. The lists start empty and the ad loaders fill them.
        commonFunctionAdapter = new MineFunctionAdapter(getActivity(), commonFunctionAds);
        commonFunctionAdapter.setupRecyclerView2(commonFunctionRecycler, MineFunctionAdapter.TYPE_MAKE_MONEY);
        commonFunctionRecycler.setAdapter(commonFunctionAdapter);

        commonFunctionAdapter2 = new MineFunctionAdapter(getActivity(), commonFunctionAds2);
        commonFunctionAdapter2.setupRecyclerView2(commonFunctionRecycler2, MineFunctionAdapter.TYPE_MOTHER_CHEST);
        commonFunctionRecycler2.setAdapter(commonFunctionAdapter2);

        commonFunctionAdapter3 = new MineFunctionAdapter(getActivity(), commonFunctionAds3);
        commonFunctionAdapter3.setupRecyclerView2(commonFunctionRecycler3, MineFunctionAdapter.TYPE_OTHER);
        commonFunctionRecycler3.setAdapter(commonFunctionAdapter3);

        // 优惠券
        ticketCountView = (TextView) scrollContentView.findViewById(R.id.my_page_ticket_count);
        // 钱包
        balanceCountView = (TextView) scrollContentView.findViewById(R.id.my_page_balance_count);
        scrollView.addView(scrollContentView);

        // The inner view is kept for the float reminder's scrollTo.
        scrollContent = scrollView.getRefreshableView();
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // This must come before any badge or reset call, because it creates messageBadgeView.
        setupTopBar(topBar);

        paysView = scrollContentView.findViewById(R.id.my_page_pays);
        ordersView = scrollContentView.findViewById(R.id.my_page_ordes);
        afterSaleView = scrollContentView.findViewById(R.id.my_page_aftersale);

        gradeIcon = (ImageView) scrollContentView.findViewById(R.id.iv_mine_grade);
        gradeButtonIcon = (ImageView) scrollContentView.findViewById(R.id.iv_mine_grade_btn);

        loginButton = (Button) scrollContentView.findViewById(R.id.tv_login);
        registerButton = (Button) scrollContentView.findViewById(R.id.tv_register);

        // 各种待的数字圈
        payCountView = (TextView) scrollContentView.findViewById(R.id.my_page_pays_count);
        receiveCountView = (TextView) scrollContentView.findViewById(R.id.tv_wait_for_receive);
        rateCountView = (TextView) scrollContentView.findViewById(R.id.tv_wait_for_rate);

        avatarView = (CircleImageView) scrollContentView.findViewById(R.id.my_page_header_user_icon);
        babyNameView = (TextView) scrollContentView.findViewById(R.id.my_page_header_baby_name);

        fansFollowsView = scrollContentView.findViewById(R.id.ll_fans_follows);
        // Opens the C2C profile for the cached user's id. Nothing happens when UserManager holds
        // no user.
        fansFollowsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "个人信息");
                if (UserManager.getUser() != null) {
                    AnalyseManager.getInstance().clickEvent("mine_profile");
                    UserIntentHelper.jumpToC2CProfile(getActivity(), String.valueOf(UserManager.getUser().mUId));
                }
            }
        });

        mainLayout = (FrameLayout) scrollContentView.findViewById(R.id.ll_main);
        mainLayout.setVisibility(View.GONE);
        floatReminderLayout.setVisibility(View.GONE);
        floatReminderImage1 = (ImageView) findViewById(R.id.iv_float_reminder1);
        floatReminderImage2 = (ImageView) findViewById(R.id.iv_float_reminder2);
        // Pull-to-refresh only reloads user info. The badges and avatar follow from its success
        // callback.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                requestUserInfo();
            }
        });

        paysView.setOnClickListener(this);
        ordersView.setOnClickListener(this);
        afterSaleView.setOnClickListener(this);
        // Logged-in users go to the member data route. Others get a toast and the login screen,
        // sliding in from the left.
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "头像");
                analyse("我的_头像_点击");
                if (UserManager.isLoggedIn()) {
                    HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                } else {
                    ToastUtils.showToast(R.string.tips_login_first);
                    Intent intent = IntentHelper.getLoginIntent(getActivity());
                    UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("我的_新人注册_点击");
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                // This is the same login intent used elsewhere, marked with user_event 1.
                intent.putExtra("user_event", 1);
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        });
        loggedInView = scrollContentView.findViewById(R.id.my_page_loginned);
        loggedInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "个人信息");
                if (UserManager.getUser() != null) {
                    AnalyseManager.getInstance().clickEvent("mine_profile");
                    HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                }
            }
        });
        babyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the displayed text. When the age prefix is present, the
                // tap logs analytics and requires a cached user. For the complete-profile prompt
                // or an empty text, it opens the same route directly.
                if (babyNameView.getText().toString().contains("宝宝年龄")) {
                    AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "个人信息");
                    if (UserManager.getUser() != null) {
                        AnalyseManager.getInstance().clickEvent("mine_profile");
                        HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                    }
                } else {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/member_data_info"));
                }
            }
        });
        gradeButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A configured grade page URL takes precedence, and logged-out users are sent to
                // login instead. Without that URL, a logged-out tap does nothing.
                if (ConfigManager.getInstance().isGradePageOpen()
                        && !TextUtils.isEmpty(ConfigManager.getInstance().getGradePageUrl())) {
                    if (UserManager.isLoggedIn()) {
                        // 会员等级
                        Intent intent = IntentHelper.getWebViewIntent(getActivity());
                        intent.putExtra("url", ConfigManager.getInstance().getGradePageUrl());
                        intent.putExtra("title", "我的等级");
                        UserIntentHelper.startWebViewActivity(getActivity(), intent);
                    } else {
                        ToastUtils.showToast(R.string.tips_login_first);
                        Intent intent = IntentHelper.getLoginIntent(getActivity());
                        UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                    }
                } else {
                    if (UserManager.isLoggedIn()) {
                        HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                    }

                }
            }
        });
        anonymousView = scrollContentView.findViewById(R.id.my_page_anonymity);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("我的_立即登录_点击");
                HBRouter.open(getActivity(), String.format("minebex://bb/user/login"));
            }
        });

        // 已发货点击事件
        scrollContentView.findViewById(R.id.order_already_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel("kMyhomeMyorderClicks", "待收货");
                analyseOrderClick(0, "已发货");
                analyse("我的_待收货_点击");
                // Order list tab indexes used in this class are 0 for all orders, 1 for awaiting
                // payment, 2 for awaiting receipt and 3 for awaiting rating.
                UserIntentHelper.jumpToOrderList(getActivity(), 2);
            }
        });
        // 评价返现点击事件
        scrollContentView.findViewById(R.id.order_wait_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel("kMyhomeMyorderClicks", "评价返现");
                analyseOrderClick(0, "待评价");
                analyse("我的_评价返现_点击");
                UserIntentHelper.jumpToOrderList(getActivity(), 3);
            }
        });
    }

    /**
     * 拍照设置头像
     */
    void openCamera() {
        // The camera writes the shot to avatar.jpg in Consts.cameraDir. Request code 1002 makes
        // onActivityResult start processing with bitmapType 1 and no URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.cameraDir, "avatar.jpg")));
        UserIntentHelper.startActivityForResult(this, intent, 1002);
    }

    /**
     * The denied outcome and the refused outcome below show the same camera permission dialog, and
     * only while the fragment is attached to an activity.
     */
    void onCameraPermissionDenied() {
        if (getActivity() != null) {
            PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_camera);
        }
    }

    void onCameraPermissionRefused() {
        if (getActivity() != null) {
            PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to MineCameraPermissions, which is also what the camera choice in
        // showAvatarDialog calls to request access.
        MineCameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Failed ad fetches are ignored, so the current content stays. Each successful type reloads
     * only its own section.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            switch (event.adsType) {
                case MyTopBanners:
                    loadTopBanners();
                    break;
                case UserCommonFunction:
                    loadCommonFunctionAds();
                    break;
                case MinePagePopupAds:
                    loadPopupAd();
                    break;
                case UserCommonFunctionTwoShortcuts:
                    loadShortcutAds();
                    break;
                case UserCommonFunctionThreeShortcuts:
                    loadThreeShortcutAds();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the user header and hides the three order badges and the message badge. It leaves the
     * wallet texts and the pull mode alone, and each caller resets those right after.
     */
    private void resetLoggedOutView() {

        loggedInView.setVisibility(View.GONE);
        anonymousView.setVisibility(View.VISIBLE);

        payCountView.setVisibility(View.GONE);
        receiveCountView.setVisibility(View.GONE);
        rateCountView.setVisibility(View.GONE);

        // 重置用户信息的页面显示
        topBar.setMiddleText("");
        gradeIcon.setVisibility(View.GONE);
        babyNameView.setText("");
        avatarView.setImageBitmap(null);
        messageBadgeView.setVisibility(View.GONE);
    }


    /**
     * Login state is checked again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!UserManager.isLoggedIn()) {
            resetLoggedOutView();
            ticketCountView.setText("");
            balanceCountView.setText("");
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            topBar.getMiddleImageView().setVisibility(View.GONE);
            // The early return skips the intent-target checks, so a pending avatar target waits
            // for a later resume.
            if (needReloginPrompt) {
                ToastUtils.showToast("请重新登录");
                HBRouter.open(getActivity(), String.format("minebex://bb/user/login"));
                needReloginPrompt = false;
                return;
            }

        } else {
            // The user-info request goes out first. The cached user from UserManager then fills
            // userInfo until the response replaces it. Pull-from-start enables refresh for
            // logged-in users only.
            requestUserInfo();
            loggedInView.setVisibility(View.VISIBLE);
            anonymousView.setVisibility(View.GONE);
            userInfo = UserManager.getUser();
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            requestUserProfile();

        }
        // Router targets arrive through the activity intent. Replacing that intent with an empty
        // one makes the chooser open once instead of on every resume.
        String target = HBRouter.getString(getActivity().getIntent().getExtras(), "router_target");
        if (target != null && (target.equals("upload_avatar") || target.equals("bb/user/upload_avatar"))) {
            getActivity().setIntent(new Intent());
            showAvatarDialog();
        }
        indexTarget = getActivity().getIntent().getStringExtra("index");
        // The index extra is blanked for the same reason, so a later resume reads an empty value.
        if ("avatar".equals(indexTarget)) {
            getActivity().getIntent().putExtra("index", "");
            showAvatarDialog();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the register call in onCreateView, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 设置计数
     */
    private void setBadgeCount(TextView view, int count) {
        // Zero hides the badge. For example, 5 shows 5 and 120 shows 99+.
        if (0 == count) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新订单角标及消息数
     */
    public void refreshOrderBadge() {
        // Reads the cached OrderBadge. Without one, all counts stay zero, so the three order
        // badges hide and the message badge is left as it was.
        int nCountWaitPay = 0;
        int nCountWaitShip = 0;
        int nCountWaitRate = 0;
        int followingCount = 0;
        int fansCount = 0;
        OrderBadge ob = BadgeManager.getOrderBadge();
        if (ob != null) {
            nCountWaitPay = ob.mWaitForPay;
            nCountWaitShip = ob.mWaitShipAndReceive;
            nCountWaitRate = ob.mWaitForRate;
            followingCount = ob.mFollowingCount;
            fansCount = ob.mFollowerCount;
            if (UserManager.isLoggedIn()) {
                // Notice and IM counts are added to the unread conversation count. Over 99 shows
                // 99+, 1 to 99 shows the number, and zero or less hides the badge, which is the
                // same rule as the EmptyRequest handler.
                int count = BadgeManager.getNoticeAndUnreadImCount() + ConversationDao.getInstant(application).countAllUnreadCount();
                if (count > 99) {
                    messageBadgeView.setVisibility(View.VISIBLE);
                    messageBadgeView.setText("99+");
                } else if (count > 0 && count < 100) {
                    messageBadgeView.setVisibility(View.VISIBLE);
                    messageBadgeView.setText(count + "");
                } else {
                    messageBadgeView.setVisibility(View.GONE);
                }
            } else {
                messageBadgeView.setVisibility(View.GONE);
            }
        }
        setBadgeCount(payCountView, nCountWaitPay);
        setBadgeCount(receiveCountView, nCountWaitShip);
        setBadgeCount(rateCountView, nCountWaitRate);
    }


    private void requestUserInfo() {
        // A logged-out call ends any refresh spinner at once and sends nothing. Otherwise a new
        // request is queued only when none is in flight.
        if (!UserManager.isLoggedIn()) {
            scrollView.onRefreshComplete();
            return;
        }

        if (userInfoRequest == null || userInfoRequest.isFinished) {
            userInfoRequest = new GetUserInfoRequest();
            userInfoRequest.setRequestListener(userInfoListener);
            addRequestToQueue(userInfoRequest);
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String imageUrl) {
        // imageUrl is the large URL returned by ImageUploader. A call made while an earlier avatar
        // request is unfinished is dropped.
        if (avatarRequest == null || avatarRequest.isFinished) {
            avatarRequest = new PostAvatarParamRequest();
            avatarRequest.setAvatar(imageUrl);
            avatarRequest.setRequestListener(avatarUploadListener);
            addRequestToQueue(avatarRequest);
        }
    }

    /**
     * 埋点统计-订单相关的点击
     *
     * @param type 0.订单类型点击 1.我的菜单点击
     */
    private void analyseOrderClick(int type, String name) {
        // Type 0 also records a mine_order event with the label under the key type. Any type other
        // than 0 or 1 logs nothing.
        if (type == 0) {
            MobclickAgent.onEvent(getActivity(), "kOrderTypesClicks", name);

            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("type", name);
            AnalyseManager.getInstance().trackEvent("mine_order", maps);
        } else if (type == 1) {
            MobclickAgent.onEvent(getActivity(), "kMineMenusClicks", name);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except the group-buy entry logs analytics first. Login is checked here for
        // every destination except the order lists, the 育儿 route and the float reminder.
        int id = v.getId();
        if (id == R.id.my_page_pays) {
            // 待付款
            AnalyticsUtils.onEventWithLabel("kMyhomeMyorderClicks", "待付款");
            analyseOrderClick(0, "待付款");
            analyse("我的_待付款_点击");
            UserIntentHelper.jumpToOrderList(getActivity(), 1);

        } else if (id == R.id.my_page_ordes) {
            // 全部订单
            AnalyticsUtils.onEventWithLabel("kMyhomeMyorderClicks", "我的订单");
            analyseOrderClick(1, "全部订单");
            analyse("我的_我的订单_点击");
            UserIntentHelper.jumpToOrderList(getActivity(), 0);

        } else if (id == R.id.my_page_aftersale) {
            // 我的售后列表
            AnalyticsUtils.onEventWithLabel("kMyhomeMyorderClicks", "我的售后");
            analyseOrderClick(0, "我的售后");
            analyse("我的_我的售后_点击");
            if (UserManager.isLoggedIn()) {
                HBRouter.open(getActivity(), "minebex://bb/trade/refund_list");
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.ll_my_page_tuan) {
            // 拼团历史
            if (UserManager.isLoggedIn()) {
                HBRouter.open(getContext(), "minebex://bb/pintuan/mine");
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.my_page_ticket) {
            // 我的优惠券入口
            AnalyticsUtils.onEventWithLabel("kMyWalletClick", "现金券");
            AnalyticsUtils.onEventWithLabel("kMyhomeMymoneyClicks", "现金券");

            analyse("我的_现金券_点击");

            if (UserManager.isLoggedIn()) {
                UserIntentHelper.openCoupon(getActivity());
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.my_page_balance) {
            // 钱包余额
            AnalyticsUtils.onEventWithLabel("kMyWalletClick", "余额贝壳");
            AnalyticsUtils.onEventWithLabel("kMyhomeMymoneyClicks", "余额贝壳");

            analyse("我的_余额贝壳_点击");

            if (UserManager.isLoggedIn()) {
                HBRouter.open(getActivity(), String.format("minebex://bb/user/balance"));
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.ll_my_page_serveice_center) {
            // 客服中心
            AnalyticsUtils.onEventWithLabel("kMyWalletClick", "客服中心");
            AnalyticsUtils.onEventWithLabel("kMyhomeMymoneyClicks", "客服中心");

            analyse("我的_客服中心点击");

            if (UserManager.isLoggedIn()) {
                // The service URL comes from ConfigManager. The web view is told not to show
                // sharing and is started with FLAG_ACTIVITY_NEW_TASK.
                Intent customServer = new Intent(getActivity(), PersistWebViewActivity.class);
                customServer.putExtra("url",
                        ConfigManager.getInstance().getCustomServer());
                customServer.putExtra("title", "客服与帮助");
                customServer.putExtra("display_share", false);
                customServer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UserIntentHelper.startWebViewActivity(getActivity(), customServer);
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.ll_my_page_collection) {
            // 我的收藏
            AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "我的收藏");
            analyse("我的_收藏_点击");

            if (UserManager.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                intent.putExtra("type", 0);
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.ll_my_page_release) {
            // 我的育儿
            AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "我的育儿");
            analyse("我的_育儿_点击");

            HBRouter.open(getContext(), "yuerbaoapp://bb/forum/child_care_home");
        } else if (id == R.id.ll_my_page_footprint) {
            // 我的足迹
            AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "我的足迹");
            analyse("我的_足迹_点击");

            if (UserManager.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), MyFootPrintActivity.class);
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(getActivity());
                UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        } else if (id == R.id.ll_float_reminder_down) {
            // 浮层
            analyse("我的_想你所爱提示浮层_点击");

            // Scrolls the inner view so that mainLayout's top edge sits at the top.
            scrollContent.scrollTo(0, mainLayout.getTop());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK ends the flow. Gallery (1001) and camera (1002) results both go
        // to PhotoProcessingActivity under request code 3, and the processed result under 3 starts
        // the upload.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        Intent intent;
        switch (requestCode) {
            case 1001:
                intent = new Intent(getActivity(), PhotoProcessingActivity.class);
                // data must be non-null for a gallery result. The picked image URI is passed on as
                // a string with bitmapType 0.
                intent.putExtra("bitmapUrl", data.getData().toString());
                intent.putExtra("bitmapType", 0);
                startActivityForResult(intent, 3);
                break;

            case 1002:
                intent = new Intent(getActivity(), PhotoProcessingActivity.class);
                intent.putExtra("bitmapType", 1);
                startActivityForResult(intent, 3);
                break;

            case 3:
                handleAvatarPicked(requestCode, data);
                break;
        }
    }

    private void showAvatarDialog() {
        // 获取状态栏高度
        Rect frame = new Rect();
        // The status bar height is read as the top of the visible window frame and stored under
        // status_height before the chooser appears.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        PrefUtils.setInt(getActivity(), "status_height", statusBarHeight);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("设置头像");
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(new String[] {
                "拍照", "相册"
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Item 0 goes through the camera permission request. Item 1 opens the
                        // gallery picker for image types with request code 1001.
                        MineCameraPermissions.requestCameraPermission(MineFragment.this);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        UserIntentHelper.startActivityForResult(MineFragment.this, intent1, 1001);
                        break;
                }
            }

        });
        builder.create().show();
    }


    private void handleAvatarPicked(int requestCode, Intent data) {
        String imagePath = data.getStringExtra("avatar_path");
        // The uploader and its callback are made once and reused. A successful upload hands the
        // large URL to uploadAvatar, and a failure shows the uploader's message.
        if (avatarUploader == null) {
            avatarUploader = new ImageUploader(getActivity());
            avatarUploader.setCallback(new ImageUploader.ResultCallback() {

                @Override
                public void onSuccess(String ori, String large) {
                    uploadAvatar(large);
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(message);
                }
            });
        }
        avatarUploader.uploadAvatar(imagePath, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the uploader and drops the reference, so any later pick builds a new one.
        if (avatarUploader != null) {
            avatarUploader.release();
            avatarUploader = null;
        }
    }

    /**
     * Item id 1 is settings and id 2 is messages, matching the switch in onTopBarSelected.
     */
    public void setupTopBar(SimpleTopBar actionBar) {

        actionBar.initView();
        actionBar.setMiddleTuanLayoutVisible(false);
        actionBar.setMiddleTextViewVisible(true);
        actionBar.setTitleColorResource(R.color.text_main_33);
        actionBar.setmMiddleTextViewLength(8);

        // 设置按钮，有新版本时显示 NEW 标记
        int updateType = ConfigManager.getInstance().getUpdateType();
        if (updateType == 0) {
            if (EventBus.getDefault().getStickyEvent(UpdateResponse.class) == null) {
                actionBar.addLeftItem(1, R.drawable.ic_actbar_setting, 0, R.drawable.mypage_btn_pressed);
            } else {
                newVersion = EventBus.getDefault().getStickyEvent(UpdateResponse.class).version;
                actionBar.addLeftView(1, createSettingBadgeView(actionBar.getContext(), actionBar),
                        R.drawable.mypage_btn_pressed);
            }
        } else {
            if (EventBus.getDefault().getStickyEvent(UpdateInfo.class) == null) {
                actionBar.addLeftItem(1, R.drawable.ic_actbar_setting, 0, R.drawable.mypage_btn_pressed);
            } else {
                newVersion = EventBus.getDefault().getStickyEvent(UpdateInfo.class).version;
                actionBar.addLeftView(1, createSettingBadgeView(actionBar.getContext(), actionBar),
                        R.drawable.mypage_btn_pressed);
            }
        }

        // Inflated without a parent and handed to the top bar. The number text inside it is kept
        // as messageBadgeView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_top_menu2, null);
        messageBadgeView = (TextView) view.findViewById(R.id.tv_num);
        actionBar.addRightView(2, view, R.drawable.mypage_btn_pressed);

        // SimpleTopBar 编辑图标
        actionBar.setMiddleImageView(R.drawable.mine_ic_compile);
        // The pencil starts hidden. showNickEditEntry reveals it for generated nicknames, and
        // logout hides it again.
        actionBar.getMiddleImageView().setVisibility(View.GONE);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:// 设置
                AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "设置");

                analyse("我的_设置_点击");

                // With a known version, the settings route carries it as the new_version query
                // value.
                if (null != newVersion) {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/setting?new_version=%s", newVersion));
                } else {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/setting"));
                }
                break;
            case 2: {// 消息
                AnalyticsUtils.onEventWithLabel("kMyhomeTopBarClicks", "消息");

                analyse("我的_消息中心_点击");

                if (UserManager.isLoggedIn()) {
                    Intent intent = IntentHelper.getC2CMessageCenterIntent(getActivity());
                    UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                } else {
                    ToastUtils.showToast(R.string.tips_login_first);
                    Intent intent = IntentHelper.getLoginIntent(getActivity());
                    UserIntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                }
            }
            break;
        }
    }

    /**
     * Inflated with the top bar as parent for layout params but not attached. addLeftView attaches
     * it.
     */
    private View createSettingBadgeView(Context context, SimpleTopBar parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_new_setting, parent, false);
        TextView tvHasNew = (TextView) v.findViewById(R.id.tv_has_new);
        tvHasNew.setText("NEW");
        return v;
    }

    /**
     * Scrolls to the top and applies the full logged-out reset: blank wallet fields, disabled pull
     * and a hidden pencil.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LogoutEvent event) {
        if (scrollView != null) {
            scrollView.getRefreshableView().scrollTo(0, 0);
        }
        resetLoggedOutView();
        ticketCountView.setText("");
        balanceCountView.setText("");
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        topBar.getMiddleImageView().setVisibility(View.GONE);
    }

    /**
     * Only scrolls back to the top. User data is fetched by onResume or by pull-to-refresh.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent event) {
        if (scrollView != null) {
            scrollView.getRefreshableView().scrollTo(0, 0);
        }
    }

    /**
     * Only raises the flag. The prompt itself waits for an onResume that finds the user logged
     * out.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AccountEvent event) {
        needReloginPrompt = true;
    }

    /**
     * Recounts the message badge with the same thresholds as refreshOrderBadge, but without
     * needing a cached OrderBadge.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EmptyRequest request) {
        if (request != null) {
            if (UserManager.isLoggedIn()) {
                int count = BadgeManager.getNoticeAndUnreadImCount() + ConversationDao.getInstant(application).countAllUnreadCount();
                if (count > 99) {
                    messageBadgeView.setVisibility(View.VISIBLE);
                    messageBadgeView.setText("99+");
                } else if (count > 0 && count < 100) {
                    messageBadgeView.setVisibility(View.VISIBLE);
                    messageBadgeView.setText(count + "");
                } else {
                    messageBadgeView.setVisibility(View.GONE);
                }
            } else {
                messageBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null is never custom. A nickname counts as generated only when it starts with mama_ and is
     * exactly 11 characters long, so mama_123456 is generated while mama_12345 or lily are custom.
     */
    private boolean isCustomNick(String nick) {
        return nick != null && (!nick.startsWith("mama_") || nick.length() != 11);
    }

    @Override
    public void notifyAdapterUpdate(Bundle args) {

    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    /**
     * 完善资料引导
     */
    private void showProfileGuide() {
        ((HomeActivity) getActivity()).switchTab(0, 0);
        analyse("完善资料_引导浮层_点击");
    }

    private void requestUserProfile() {
        // Sent through RequestGuard rather than addRequestToQueue. Like the other requests, it
        // skips a call while one is in flight.
        if (profileRequest == null || profileRequest.isFinish()) {
            profileRequest = new GetUserProfileRequest();
            profileRequest.setRequestListener(profileListener);
            RequestGuard.addRequest(profileRequest);
        }
    }

    private void requestUpdateProfile(Profile profile) {
        // A call is dropped while an earlier update is unfinished.
        if (updateProfileRequest == null || updateProfileRequest.isFinish()) {
            updateProfileRequest = new UpdUserProfileRequest();
            updateProfileRequest.setRequestListener(updateProfileListener);
            updateProfileRequest.setProfile(profile);
            RequestGuard.addRequest(updateProfileRequest);
        }
    }

    private void showNickEditEntry(final Profile profile) {
        // For a generated nickname, the pencil is shown and opens an edit dialog filled with the
        // current nick, cursor at its end. For a custom one, the pencil is hidden.
        if (!isCustomNick(profile.mNick)) {
            topBar.getMiddleImageView().setVisibility(View.VISIBLE);
            topBar.getMiddleImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                            R.layout.dialog_profile, null);
                    builder.setView(dialogContent);

                    final EditText text = (EditText) dialogContent.findViewById(R.id.et_dialog_profile_single_line);
                    text.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(profile.mNick)) {
                        text.setText(profile.mNick);
                        text.setSelection(profile.mNick.length());
                    }

                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            analyse("用户昵称_浮层_输入框_点击");
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            analyse("用户昵称_浮层_取消_点击");
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String nick = text.getText().toString();
                            // Only a changed nick sends an update. The new Profile copies every
                            // other field from the loaded profile, so the request carries those
                            // loaded values. Unlike the guide dialog, an empty text counts as a
                            // change here.
                            if (!TextUtils.equals(profile.mNick, nick)) {
                                pendingProfile = new Profile();
                                pendingProfile.mNick = nick;
                                pendingProfile.mGender = profile.mGender;
                                pendingProfile.mBabyGender = profile.mBabyGender;
                                pendingProfile.mBabyName = profile.mBabyName;
                                pendingProfile.mBirthDayOfBaby = profile.mBirthDayOfBaby;
                                pendingProfile.mBirthDay = profile.mBirthDay;
                                pendingProfile.mIntroduce = profile.mIntroduce;
                                requestUpdateProfile(pendingProfile);
                            }
                            analyse("用户昵称_浮层_确认点击_点击");

                            analyse("点击铅笔补充昵称数量");
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            analyse("用户昵称_浮层_ 其余位置_点击");
                        }
                    });
                    builder.show();
                    analyse("我的_昵称修改按钮_点击");
                }
            });
        } else {
            topBar.getMiddleImageView().setVisibility(View.GONE);
        }
    }

    private void showNickGuide(final Profile profile) {
        // A counter stored under mine_set_nick_show goes up by one on every call. The guide opens
        // only when the stored value is exactly 1 and the nick is generated, so once the counter
        // passes 1 the guide never opens again.
        int showCount = PrefUtils.getInt(getActivity(), "mine_set_nick_show");
        if (showCount == 1 && !isCustomNick(profile.mNick)) {
            nickDialog = new Dialog(getActivity(), R.style.dialog_dim);
            View dialogContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mine_rename_nick, null);
            final EditText nickEdit = (EditText) dialogContent.findViewById(R.id.et_modify_nick_content);
            ImageView cancelView = (ImageView) dialogContent.findViewById(R.id.iv_modify_nick_cancel);
            ImageView okView = (ImageView) dialogContent.findViewById(R.id.iv_modify_nick_ok);
            nickEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("宝宝昵称_引导浮层_ 输入框_点击");
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nickDialog.dismiss();
                    analyse("宝宝昵称_引导浮层_ 取消_点击");
                }
            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nick = nickEdit.getText().toString();
                    // Empty input keeps the dialog open with a toast, and an unchanged nick does
                    // nothing. The dialog closes only through cancel or through
                    // updateProfileListener on success.
                    if (TextUtils.isEmpty(nick)) {
                        ToastUtils.showToast("请完善昵称");
                    } else {
                        if (!TextUtils.equals(profile.mNick, nick)) {
                            pendingProfile = new Profile();
                            pendingProfile.mNick = nick;
                            pendingProfile.mGender = profile.mGender;
                            pendingProfile.mBabyGender = profile.mBabyGender;
                            pendingProfile.mBabyName = profile.mBabyName;
                            pendingProfile.mBirthDayOfBaby = profile.mBirthDayOfBaby;
                            pendingProfile.mBirthDay = profile.mBirthDay;
                            pendingProfile.mIntroduce = profile.mIntroduce;
                            requestUpdateProfile(pendingProfile);
                            analyse("宝宝昵称_引导浮层_ 确认点击_点击");
                        }
                    }
                }
            });
            nickDialog.setContentView(dialogContent);
            nickDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    analyse("宝宝昵称_引导浮层_ 其余位置_点击");
                }
            });
            nickDialog.show();

            analyse("第二次进入我的页面补充昵称数量");
            PrefUtils.setInt(getActivity(), "mine_set_nick_show", showCount + 1);
        } else
            PrefUtils.setInt(getActivity(), "mine_set_nick_show", showCount + 1);
    }
}
