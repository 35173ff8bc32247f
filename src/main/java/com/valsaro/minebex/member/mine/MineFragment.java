/*
 * Builds and drives the account screen: a header with user and baby info, order shortcuts with
 * badge counts, a four-slot wallet row, server-driven profile rows and icons, and several ad
 * areas. Data arrives on two paths: MinePresenter calls back through the MineView methods with
 * user info, order badges, profile data and avatar or nickname results, while ad slots and
 * account, message and baby changes arrive as EventBus events handled by the onEventMainThread
 * overloads. Every view is looked up once in initViews, which must run before any binding method
 * because each bind writes into those fields. Login state picks the layout: resetToLoggedOut
 * returns everything to the anonymous state, and onResume either does that or requests fresh data
 * for the logged-in user. Several one-time prompts are gated by flags and counters stored through
 * PrefUtils.
 */
package com.valsaro.minebex.member.mine;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.provider.MediaStore;
import androidx.annotation.LayoutRes;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.minebex.android.hbautumn.util.AutumnDataUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountChangedEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.ReloginEvent;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.baby.BabyManager;
import com.valsaro.minebex.baby.event.BabyChangedEvent;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.event.MessageCountEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.mine.adapter.MineAdsAdapter;
import com.valsaro.minebex.member.mine.model.MinePageCell;
import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.member.mine.model.MyWalletModel;
import com.valsaro.minebex.member.mine.model.Profile;
import com.valsaro.minebex.member.mine.model.ProfileIcon;
import com.valsaro.minebex.member.mine.model.YuerbaoEntry;
import com.valsaro.minebex.member.mine.presenter.MinePresenter;
import com.valsaro.minebex.member.mine.presenter.MineView;
import com.valsaro.minebex.member.mine.views.MarqueeFlipperView;
import com.valsaro.minebex.member.mine.views.PullToRefreshNestScrollView;
import com.valsaro.minebex.member.util.MemberConfig;
import com.valsaro.minebex.member.util.MemberIntentStarter;
import com.valsaro.minebex.member.util.MemberIntents;
import com.valsaro.minebex.member.util.MemberUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PermissionTipUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.ScrollableHost;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the order and shortcut views wired with setOnClickListener(this),
 * as the MineView that MinePresenter reports back to, and as a ScrollableHost whose three
 * callbacks are left empty; the annotation names the page for automatic tracking.
 */
@PageTrack(name = "我的", autoTrack = true)
public class MineFragment extends BaseFragment implements View.OnClickListener, MineView
        , ScrollableHost {

    /**
     * Preference key for a visit counter read by showBabyNickGuide; every call that is not skipped
     * for a hidden fragment writes the counter back incremented by one, so the dialog can match it
     * only once.
     */
    private static final String KEY_SET_NICK = "mine_set_nick_show";

    /**
     * Backing list passed to the commonFunctionAdapter constructor in initViews; the 605 ad case
     * refills both this list and the adapter, so they carry the same ads after each event with
     * data.
     */
    private List<Ads> commonFunctionAds = new ArrayList<>();
    /**
     * Same role for bigPromotionAdapter, refilled only by the 422 ad case when the new ad style is
     * on.
     */
    private List<Ads> bigPromotionAds = new ArrayList<>();

    /**
     * Both adapters are bound to their recyclers in initViews with the TYPE_COMMON_FUNCTION and
     * TYPE_BIG_PROMOTION layouts; they only receive data when useNewAdStyle is true.
     */
    private MineAdsAdapter commonFunctionAdapter;
    private MineAdsAdapter bigPromotionAdapter;

    /**
     * 是否需要重新登陆
     */
    private boolean reloginPending = false;

    private LinearLayout bigPromotionLayout;
    /**
     * promotionAdLayout and commonFunctionAdLayout are the containers autumnAdHelper renders into
     * when useNewAdStyle is false; the recyclers are their new-style counterparts, and after an ad
     * event with data only one of each pair is left visible.
     */
    private FrameLayout promotionAdLayout;
    private FrameLayout commonFunctionAdLayout;
    private NoScrollRecyclerView commonFunctionRecycler;
    private NoScrollRecyclerView bigPromotionRecycler;

    /**
     * Section wrapping commonFunctionRecycler; the 605 ad case shows it only in the new style and
     * hides it when the slot returns no ads.
     */
    private LinearLayout commentFunctionLayout;
    private ImageView releaseIcon;
    private TextView releaseLabel;
    private TextView commonFunctionText;

    /**
     * Shown only when the member config supplies both a check-in label and a check-in target.
     */
    private TextView checkinText;

    /**
     * The NestedScrollView inside pullToRefreshView, taken from getRefreshableView after the
     * content view has been added to it.
     */
    private NestedScrollView mScrollView;
    private PullToRefreshNestScrollView pullToRefreshView;
    private SimpleTopBar topBar;
    /**
     * 已登录与未登录时显示的view
     */
    private View loginedView;
    /**
     * Toggled as a pair with loginedView: onResume shows loginedView for a logged-in user, while
     * resetToLoggedOut shows this anonymous view and hides the other.
     */
    private View anonymityView;

    /**
     * Shows the club card picture and is the view cardAnimator moves; it stays hidden unless the
     * club card is shown and has a picture URL.
     */
    private ImageView goBuyCardIcon;
    private LinearLayout profileIconsLayout;

    /**
     * Created in onCreateView right after initViews and released in onDestroy; the pull-to-refresh
     * listener set up in initViews only reads it when a refresh happens, by which time it exists.
     */
    private MinePresenter presenter;

    /**
     * The five order badges are set by refreshOrderBadges; leftMenuBadge is not in the content
     * layout but is inflated in setupTopBar into the left top bar menu, where it shows the unread
     * message total.
     */
    private BadgeTextView payBadge;
    private BadgeTextView receiveBadge;
    private BadgeTextView fightBadge;
    private BadgeTextView rateBadge;
    private BadgeTextView afterSaleBadge;
    private BadgeTextView leftMenuBadge;

    /**
     * Kept so onNickUpdated can dismiss the baby nickname dialog once the update succeeds, since
     * the dialog's confirm button does not close it.
     */
    private Dialog nickDialog;

    /**
     * Holds the server-driven rows built in onProfileDataLoaded; existing children are reused by
     * position across loads instead of being recreated.
     */
    private LinearLayout profileContainer;

    /**
     * Set in setupTopBar from a sticky update event and, when non-null, passed as the new_version
     * query parameter of the settings route in onTopBarSelected.
     */
    private String newVersion;
    /**
     * 我的钱包
     */
    private RelativeLayout walletLayout1;
    /**
     * The four wallet slots are also collected into the index-aligned lists below so bindWallet
     * can fill slot j from wallet entry j.
     */
    private RelativeLayout walletLayout2;
    private RelativeLayout walletLayout3;
    private RelativeLayout walletLayout4;
    private TextView walletNum1;
    private TextView walletUnit1;
    private TextView walletTitle1;

    private TextView walletNum2;
    private TextView walletUnit2;
    private TextView walletTitle2;

    private TextView walletNum3;
    private TextView walletUnit3;
    private TextView walletTitle3;

    private TextView walletNum4;
    private TextView walletUnit4;
    private TextView walletTitle4;

    /**
     * Filled in initViews in slot order 1 to 4; the four lists must keep the same order and size
     * because bindWallet indexes all of them with one shared index.
     */
    ArrayList<RelativeLayout> walletLayouts = new ArrayList<>();
    ArrayList<TextView> walletNumViews = new ArrayList<>();
    ArrayList<TextView> walletUnitViews = new ArrayList<>();
    ArrayList<TextView> walletTitleViews = new ArrayList<>();

    /**
     * Replaced on every bindWallet call; parseWalletModels swaps a null or empty parse for the
     * built-in four-entry list.
     */
    private List<MyWalletModel> walletModels;

    /**
     * 各种状态view
     */
    private View payView;
    /**
     * Together with payView these route through onClick(View) and are told apart by view id.
     */
    private View ordersView;
    private View afterSaleView;

    private Button loginButton;
    private Button registerButton;
    private CircleImageView headerIcon;
    private TextView babyNameText;

    /**
     * Container made visible by the 234 ad case; it holds the flipper and carries the notice list
     * as its tag for click handling.
     */
    private LinearLayout noticeContainer;
    private MarqueeFlipperView noticeFlipper;

    /**
     * Filled in bindUserInfo from clubCard and shown only when its mShowStatus is 1.
     */
    private RelativeLayout clubCardLayout;
    private ImageView clubCardIcon;
    private TextView clubCardTitle;
    private TextView clubCardDesc;
    private ImageView suspendAdView;

    /**
     * Guide banner views, filled from guideInfo in bindUserInfo and shown only when its
     * mShowStatus is 1.
     */
    private RelativeLayout guideInfoLayout;
    private ImageView guideInfoBackground;
    private ImageView guideInfoLeftIcon;
    private TextView guideInfoTitle;

    /**
     * Entry views for the yuerbao block; the click listener set in initViews is replaced once
     * onYuerbaoLoaded runs.
     */
    private View yuerbaoLayout;
    private TextView yuerbaoText;
    private ImageView yuerbaoIcon;
    private ImageView yuerbaoTakePhotoIcon;

    /**
     * Replaced by onUserInfoLoaded and by onResume from AccountManager; clubCard and guideInfo
     * below come only from onUserInfoLoaded.
     */
    private MinebexUserInfo userInfo;
    private MineUserInfo.ClubCard clubCard;
    private MineUserInfo.GuideInfo guideInfo;
    /**
     * Holds the nickname change most recently sent to presenter.updateProfile; onNickUpdated
     * copies its mNick into userInfo on success.
     */
    private Profile profile;
    /**
     * Renders ad lists into plain containers for the old ad style; built in onCreate from the
     * activity and its engine is closed in onDestroy.
     */
    private ViewHolderFactory autumnAdHelper;

    private Application application;

    /**
     * Built in initViews and started only after the club card picture has loaded.
     */
    private ObjectAnimator cardAnimator;

    /**
     * Read once in onCreate; true selects the adapter-based ad sections, false selects
     * autumnAdHelper rendering.
     */
    private boolean useNewAdStyle;

    /**
     * Becoming visible again gives a logged-out user the anonymous layout and reports the guide
     * banner impression once more; going hidden does neither.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!AccountManager.isLoggedIn()) {
                resetToLoggedOut();
            }
        }
        if (!hidden) {
            reportGuideShow();
        }
        commonFunctionRecycler.setFocusable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = AppGlobals.getApplication();
        autumnAdHelper = new ViewHolderFactory.Builder(getActivity()).build();
        // When MemberConfig is missing from ConfigManager the flag stays false, so the old
        // rendering path is used.
        useNewAdStyle = ConfigManager.getInstance().getConfig(MemberConfig.class) != null && ConfigManager.getInstance().getConfig(MemberConfig.class).newStyleEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_mine, container, false);
        // Must come first: every binding call below, including the cached parse and the default
        // wallet, writes into views that initViews looks up.
        initViews();
        // Registered here and unregistered in onDestroyView, so registration follows the view
        // lifecycle; it precedes loadAllAds so this subscriber is in place when the AdEvent
        // results are posted.
        EventBus.getDefault().register(this);
        presenter = new MinePresenter(this);
        // Fresh data is requested from the server while the cached response is parsed right away,
        // so the page can show the last known data before the request completes.
        presenter.requestMineInfo();//请求我的页面接口
        presenter.parseMineData(MemberUtils.getCachedMineData());
        loadAllAds();
        // Built-in wallet JSON with four entries, each with amount "0"; bindWallet shows it until
        // onProfileDataLoaded supplies a wallet_menu.
        String walletModelJson =
                "[{\n"
                        + "\t\t\"status\": 1,\n"
                        + "\t\t\"unit\": \"张\",\n"
                        + "\t\t\"title\": \"现金券\",\n"
                        + "\t\t\"event_click\": \"我的_现金券_点击\",\n"
                        + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fcoupon%22%7d\",\n"
                        + "\t\t\"amount\": \"0\"\n"
                        + "\t}, {\n"
                        + "\t\t\"status\": 1,\n"
                        + "\t\t\"unit\": \"个\",\n"
                        + "\t\t\"title\": \"贝壳\",\n"
                        + "\t\t\"event_click\": \"我的_贝壳_点击\",\n"
                        + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fshell%22%7d\",\n"
                        + "\t\t\"amount\": \"0\"\n"
                        + "\t}, {\n"
                        + "\t\t\"status\": 1,\n"
                        + "\t\t\"unit\": \"元\",\n"
                        + "\t\t\"title\": \"微信红包\",\n"
                        + "\t\t\"event_click\": \"我的_微信红包_点击\",\n"
                        + "\t\t\"target_url\": \"http:\\/\\/m.shop.example\\/app\\/member\\/wx-award-list.html\",\n"
                        + "\t\t\"amount\": \"0\"\n"
                        + "\t}, {\n"
                        + "\t\t\"status\": 1,\n"
                        + "\t\t\"unit\": \"元\",\n"
                        + "\t\t\"title\": \"余额\",\n"
                        + "\t\t\"event_click\": \"我的_余额_点击\",\n"
                        + "\t\t\"target_url\": \"http://m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fbalance%22%7d\",\n"
                        + "\t\t\"amount\": \"0\"\n"
                        + "}]";
        bindWallet(walletModelJson);
        return mFragmentView;
    }

    /**
     * 展示用户信息
     */
    private void bindUserInfo() {
        if (userInfo != null) {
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
                // Only a non-empty nick reaches showNicknameGuide, while showBabyNickGuide runs
                // for any loaded user info, including an empty nick.
                showNicknameGuide(userInfo.mNick);
            }
            showBabyNickGuide(userInfo.mNick);
            updateBabyAge();
        }

        // The banner appears only for mShowStatus 1; its click tracks mEventClick with the link
        // under bb_target and opens the link through AdRouter by wrapping it in an Ads object.
        if ((guideInfo != null) && (guideInfo.mShowStatus == 1)) {
            guideInfoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guideInfo.mText)) {
                guideInfoTitle.setVisibility(View.VISIBLE);
                guideInfoTitle.setText(guideInfo.mText);
            } else {
                guideInfoTitle.setVisibility(View.GONE);
            }
            /* 背景图片 */
            ImageLoader.with(getActivity()).load(guideInfo.mBackground).into(guideInfoBackground);
            /* 左侧的标识 */
            if (!TextUtils.isEmpty(guideInfo.mLeftIcon)) {
                guideInfoLeftIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(getActivity()).load(guideInfo.mLeftIcon).into(guideInfoLeftIcon);
            } else {
                guideInfoLeftIcon.setVisibility(View.GONE);
            }

            // The listener reads the guideInfo field when clicked, not when set, so it always
            // opens whatever guideInfo holds at that moment.
            guideInfoBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data statistics
                    if (!TextUtils.isEmpty(guideInfo.mEventClick)) {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("bb_target", guideInfo.mLink);
                        EventTracker.getInstance().onClick(null, guideInfo.mEventClick, eventMap);
                    }
                    Ads ads = new Ads();
                    ads.target = guideInfo.mLink;
                    AdRouter.openAd(ads, getActivity());
                }
            });
            // The impression is reported here only while visible; if the fragment is hidden now,
            // onHiddenChanged reports it when the fragment is shown later.
            if (!isHidden()) {
                reportGuideShow();
            }
        } else {
            guideInfoLayout.setVisibility(View.GONE);
        }

        // The club card shows for mShowStatus 1; its picture is optional and, when present,
        // bounces through cardAnimator once it has loaded.
        if ((clubCard != null) && (clubCard.mShowStatus == 1)) {
            clubCardLayout.setVisibility(View.VISIBLE);
            clubCardTitle.setText(clubCard.mCardTitle);
            clubCardDesc.setText(clubCard.mCardDesc);
            if (!TextUtils.isEmpty(clubCard.mCardIcon)) {
                ImageLoader.with(getActivity()).load(clubCard.mCardIcon).into(clubCardIcon);
            }
            if (!TextUtils.isEmpty(clubCard.mCardPicture)) {
                goBuyCardIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(getActivity()).load(clubCard.mCardPicture).asOriginal()
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String url, String failReason) {
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object result) {
                                // The bounce starts on each successful load but not while a
                                // previous run is still going; any exception from start is printed
                                // and ignored.
                                if (cardAnimator != null && !cardAnimator.isRunning()) {
                                    try {
                                        cardAnimator.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).into(goBuyCardIcon);
                goBuyCardIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("我的页面_顶部会员卡_点击");
                        Ads ads = new Ads();
                        ads.target = clubCard.mTargetUrl;
                        AdRouter.openAd(ads, getActivity());
                    }
                });
            } else {
                goBuyCardIcon.setVisibility(View.GONE);
            }
        } else {
            // Both views are hidden together because goBuyCardIcon lives outside clubCardLayout
            // and would otherwise stay visible from an earlier bind.
            clubCardLayout.setVisibility(View.GONE);
            goBuyCardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Requests all four ad slots; each result comes back as an AdEvent whose type equals the id
     * passed to AdsLoader.create and is handled in onEventMainThread(AdEvent).
     */
    private void loadAllAds() {
        loadPromotionAd();
        loadCommonFunctionAd();
        loadSuspendAd();
        loadNoticeAd();
    }

    // 加载促销图
    private void loadPromotionAd() {
        AdsLoader.create(422).load();
    }

    // 加载常用功能模块
    private void loadCommonFunctionAd() {
        AdsLoader.create(605).load();
    }

    /* 刷新常用功能列表 */
    private void refreshCommonFunctions() {
        // Redraws the common function list from the adapter's current data; onResume calls it
        // without supplying new data.
        commonFunctionAdapter.notifyDataSetChanged();
    }

    private void bindAdsToGroup(List<Ads> adsList, ViewGroup viewGroup) {
        // Wraps the ads under the "ads" key and renders them into the group with the
        // "mine_home_ad" template.
        autumnAdHelper.render(viewGroup, AutumnDataUtils.wrap(adsList, "ads"), "mine_home_ad");
    }

    /**
     * EventBus delivers this on the main thread by the onEventMainThread naming convention; it
     * dispatches on the slot id, and ids not listed fall through to default and are ignored.
     */
    public void onEventMainThread(AdEvent event) {
        List<Ads> ads = event.ads;
        switch (event.type) {
            // 悬浮广告
            case 180:
                // Only the first ad is used; a null or empty list, or a first ad without an image,
                // hides the floating view.
                if (ads != null && !ads.isEmpty() && !TextUtils.isEmpty(ads.get(0).img)) {
                    String url = ads.get(0).img;
                    suspendAdView.setVisibility(View.VISIBLE);
                    // Glide loads the image at IMMEDIATE priority and scales it with fitCenter.
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.IMMEDIATE).fitCenter();
                    Glide.with(this).load(url)
                            .apply(requestOptions)
                            .into(suspendAdView);
                    // The ad is stored as the view's tag and read back on click, so the single
                    // listener always opens the ad bound most recently.
                    suspendAdView.setTag(ads.get(0));
                    suspendAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Ads ad = (Ads) v.getTag();
                            AdRouter.openAd(ad, getActivity());
                        }
                    });
                } else {
                    suspendAdView.setVisibility(View.GONE);
                }
                break;
            // 加载滚动公告
            case 234:
                if (ads != null && !ads.isEmpty()) {
                    noticeContainer.setVisibility(View.VISIBLE);
                    // 设置tag 点击的时候取
                    noticeContainer.setTag(ads);
                    noticeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取出ads
                            final List<Ads> lists = (List<Ads>) v.getTag();
                            int cur = noticeFlipper.getCurrentposition();
                            AdRouter.openAd(lists.get(cur), getActivity());
                        }
                    });
                    // One single-line TextView per notice title, ellipsized at the end; the
                    // flipper rotates them every 10 * 1000 = 10000 ms using the up-in and up-out
                    // animations.
                    List<View> views = new ArrayList<>();
                    for (Ads iterator:ads) {
                        TextView view = new TextView(getActivity());
                        view.setLayoutParams(new FrameLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        view.setTextSize(12);
                        view.setTextColor(Color.parseColor("#D08965"));
                        view.setText(iterator.title);
                        view.setSingleLine();
                        view.setEllipsize(TextUtils.TruncateAt.END);
                        views.add(view);
                    }
                    noticeFlipper.setViews(views);
                    noticeFlipper.setInOutAnimation(R.anim.up_in, R.anim.up_out);
                    noticeFlipper.setFlipInterval(10 * 1000);
                    noticeFlipper.startMarquee();
                } else {
                    noticeContainer.setVisibility(View.GONE);
                }
                break;
            // 加载常用功能模块
            case 605:
                // In the old style commentFunctionLayout is set VISIBLE and then immediately GONE
                // while ads render into commonFunctionAdLayout; in the new style the recycler
                // section shows and the adapter is reloaded; a null or empty list hides
                // commentFunctionLayout.
                if (ads != null && !ads.isEmpty()) {
                    commentFunctionLayout.setVisibility(View.VISIBLE);
                    commonFunctionAds.clear();
                    commonFunctionAds.addAll(ads);
                    if (!useNewAdStyle) {
                        commentFunctionLayout.setVisibility(View.GONE);
                        commonFunctionAdLayout.setVisibility(View.VISIBLE);
                        this.bindAdsToGroup(commonFunctionAds, commonFunctionAdLayout);
                    } else {
                        commentFunctionLayout.setVisibility(View.VISIBLE);
                        commonFunctionAdLayout.setVisibility(View.GONE);
                        commonFunctionAdapter.clear();
                        commonFunctionAdapter.append(ads);
                        commonFunctionAdapter.notifyDataSetChanged();
                    }
                } else {
                    commentFunctionLayout.setVisibility(View.GONE);
                }
                break;
            // 加载促销图
            case 422:
                // The old style renders into promotionAdLayout with the "mine_home_top_ad"
                // template; the new style refills bigPromotionAds and its adapter; a null or empty
                // list hides bigPromotionLayout.
                if (ads != null && !ads.isEmpty()) {
                    if (!useNewAdStyle) {
                        bigPromotionLayout.setVisibility(View.GONE);
                        autumnAdHelper.render(promotionAdLayout, AutumnDataUtils.wrap(ads, "ads"), "mine_home_top_ad");
                        promotionAdLayout.setVisibility(View.VISIBLE);
                    } else {
                        bigPromotionLayout.setVisibility(View.VISIBLE);
                        promotionAdLayout.setVisibility(View.GONE);
                        bigPromotionAds.clear();
                        bigPromotionAds.addAll(ads);
                        bigPromotionAdapter.clear();
                        bigPromotionAdapter.append(ads);
                        bigPromotionAdapter.notifyDataSetChanged();
                    }
                } else {
                    bigPromotionLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // 悬浮广告
    private void loadSuspendAd() {
        AdsLoader.create(180).load();
    }

    // 加载滚动公告
    private void loadNoticeAd() {
        AdsLoader.create(234).load();
    }

    /**
     * Picks the placeholder from the baby gender, mBabyGender 2 giving the girl drawable and any
     * other value the boy drawable, then loads the avatar as a circle over it; userInfo must be
     * non-null, which onUserInfoLoaded ensures before calling it.
     */
    private void loadAvatar() {
        int defaultRes = R.drawable.member_mine_avatar_boy;
        if (userInfo.mBabyGender == 2) {
            defaultRes = R.drawable.member_mine_avatar_girl;
        }
        ImageLoader.with(this).load(userInfo.mAvatar).asCircle().placeholder(defaultRes).into(headerIcon);
    }

    /**
     * For a logged-in user shows the age text of the first selected baby in BabyManager's list; a
     * null list, an empty list or no selected baby shows the profile completion prompt instead;
     * when logged out the text is left untouched.
     */
    private void updateBabyAge() {
        if (AccountManager.isLoggedIn()) {
            List<BabyProfile> list = BabyManager.getBabyList();
            if (list!= null && !list.isEmpty()) {
                for (BabyProfile profile:list) {
                    if (profile.isSelected()) {
                        babyNameText.setText("宝宝年龄: " + profile.age_text);
                        return;
                    }
                }
            }
            babyNameText.setText("完善资料送贝壳");
        }
    }

    /**
     * Views come from two roots: the fragment layout holds the floating ad, the pull-to-refresh
     * view and the top bar, while a separately inflated content layout holds everything else, so
     * most lookups go through contentView.
     */
    private void initViews() {
        suspendAdView = (ImageView) findViewById(R.id.iv_suspend_ad);
        pullToRefreshView = (PullToRefreshNestScrollView) findViewById(R.id.mine_scroll_view);
        // Inflated without attaching so layout params come from pullToRefreshView; it is added
        // later with addView before mScrollView is read.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.member_mine_content, pullToRefreshView, false);
        contentView.findViewById(R.id.ll_my_page_tuan).setOnClickListener(this);


        walletLayout1 = (RelativeLayout) contentView.findViewById(R.id.rl_my_wallet_container_1);
        walletLayout2 = (RelativeLayout) contentView.findViewById(R.id.rl_my_wallet_container_2);
        walletLayout3 = (RelativeLayout) contentView.findViewById(R.id.rl_my_wallet_container_3);
        walletLayout4 = (RelativeLayout) contentView.findViewById(R.id.rl_my_wallet_container_4);
        walletLayouts.add(walletLayout1);
        walletLayouts.add(walletLayout2);
        walletLayouts.add(walletLayout3);
        walletLayouts.add(walletLayout4);

        walletNum1 = (TextView) contentView.findViewById(R.id.tv_my_wallet_num_1);
        walletNum2 = (TextView) contentView.findViewById(R.id.tv_my_wallet_num_2);
        walletNum3 = (TextView) contentView.findViewById(R.id.tv_my_wallet_num_3);
        walletNum4 = (TextView) contentView.findViewById(R.id.tv_my_wallet_num_4);
        walletNumViews.add(walletNum1);
        walletNumViews.add(walletNum2);
        walletNumViews.add(walletNum3);
        walletNumViews.add(walletNum4);

        walletUnit1 = (TextView) contentView.findViewById(R.id.tv_my_wallet_unit_1);
        walletUnit2 = (TextView) contentView.findViewById(R.id.tv_my_wallet_unit_2);
        walletUnit3 = (TextView) contentView.findViewById(R.id.tv_my_wallet_unit_3);
        walletUnit4 = (TextView) contentView.findViewById(R.id.tv_my_wallet_unit_4);
        walletUnitViews.add(walletUnit1);
        walletUnitViews.add(walletUnit2);
        walletUnitViews.add(walletUnit3);
        walletUnitViews.add(walletUnit4);

        walletTitle1 = (TextView) contentView.findViewById(R.id.tv_my_wallet_title_1);
        walletTitle2 = (TextView) contentView.findViewById(R.id.tv_my_wallet_title_2);
        walletTitle3 = (TextView) contentView.findViewById(R.id.tv_my_wallet_title_3);
        walletTitle4 = (TextView) contentView.findViewById(R.id.tv_my_wallet_title_4);
        walletTitleViews.add(walletTitle1);
        walletTitleViews.add(walletTitle2);
        walletTitleViews.add(walletTitle3);
        walletTitleViews.add(walletTitle4);

        contentView.findViewById(R.id.ll_my_page_serveice_center).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_page_collection).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_page_cart).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_page_footprint).setOnClickListener(this);
        noticeContainer = (LinearLayout) contentView.findViewById(R.id.ll_mine_notice_container);
        noticeFlipper = (MarqueeFlipperView) contentView.findViewById(R.id.mfv_notice);
        commonFunctionAdLayout = (FrameLayout) contentView.findViewById(R.id.fl_atmn_common_function);
        commonFunctionText = (TextView) contentView.findViewById(R.id.tv_common_function);
        commentFunctionLayout = (LinearLayout) contentView.findViewById(R.id.ll_comment_function);
        commonFunctionRecycler = (NoScrollRecyclerView) contentView.findViewById(R.id.nrv_common_function);
        commonFunctionAdapter = new MineAdsAdapter(getActivity(), commonFunctionAds, true);
        commonFunctionAdapter.setupRecyclerView(commonFunctionRecycler, MineAdsAdapter.TYPE_COMMON_FUNCTION);
        commonFunctionRecycler.setAdapter(commonFunctionAdapter);


        bigPromotionLayout = (LinearLayout) contentView.findViewById(R.id.ll_big_promotion_ad);
        promotionAdLayout = (FrameLayout) contentView.findViewById(R.id.fl_atmn_promotion_ad);
        bigPromotionRecycler = (NoScrollRecyclerView) contentView.findViewById(R.id.nrv_big_promotion_ad);
        bigPromotionAdapter = new MineAdsAdapter(getActivity(), bigPromotionAds, true);
        bigPromotionAdapter.setupRecyclerView(bigPromotionRecycler, MineAdsAdapter.TYPE_BIG_PROMOTION);
        bigPromotionRecycler.setAdapter(bigPromotionAdapter);


        releaseIcon = (ImageView) contentView.findViewById(R.id.iv_my_page_release);
        releaseLabel = (TextView) contentView.findViewById(R.id.tv_my_page_left_label);
        // Release label and icon come from MemberConfig getters; the icon is loaded only when
        // non-empty, otherwise the layout's own image stays.
        releaseLabel.setText(MemberConfig.getReleaseLabel());
        if (!TextUtils.isEmpty(MemberConfig.getReleaseIcon())) {
            ImageLoader.with(this).load(MemberConfig.getReleaseIcon()).into(releaseIcon);
        }
        checkinText = (TextView) contentView.findViewById(R.id.tv_checkin);
        String ckText = ConfigManager.getInstance().getConfig(MemberConfig.class).getCheckinText();
        String ckLink = ConfigManager.getInstance().getConfig(MemberConfig.class).getCheckinTarget();
        // The check-in entry appears only when both text and link are non-empty; its link rides on
        // the tag as an Ads object, and a logged-out tap gets a toast and the login screen instead
        // of the link.
        if (!TextUtils.isEmpty(ckText) && !TextUtils.isEmpty(ckLink)) {
            checkinText.setVisibility(View.VISIBLE);
            checkinText.setText(ckText);
            Ads ads = new Ads();
            ads.target = ckLink;
            checkinText.setTag(ads);
            checkinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("我的_签到领钱_点击");
                    if (AccountManager.isLoggedIn()) {
                        Ads ads = (Ads) v.getTag();
                        if (null != ads && getActivity() != null) {
                            AdRouter.openAd(ads, getActivity());
                        }
                    } else {
                        ToastUtils.show(R.string.member_mine_tips_login_first);
                        Intent loginIntent = MemberIntents.getLoginIntent(getActivity());
                        MemberIntentStarter.startActivityWithAnim(getActivity(), loginIntent);
                    }
                }
            });
        }

        yuerbaoLayout = contentView.findViewById(R.id.rl_my_page_yuerbao);
        yuerbaoText = (TextView) contentView.findViewById(R.id.tv_yuerbao);
        yuerbaoIcon = (ImageView) contentView.findViewById(R.id.iv_yuerbao);
        yuerbaoTakePhotoIcon = (ImageView) contentView.findViewById(R.id.iv_yuerbao_takephoto);
        // Default yuerbao click, used until onYuerbaoLoaded installs one based on the server
        // entry; it tracks the fixed route and the current text, then opens that route.
        yuerbaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // analytics data
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("yeb_target", "yuerbaoapp://bb/forum/child_care_home");
                eventMap.put("title", yuerbaoText.getText().toString());
                EventTracker.getInstance().onClick(null, "我的_育儿宝_点击",eventMap);
                HBRouter.open(getContext(), "yuerbaoapp://bb/forum/child_care_home");
            }
        });
        guideInfoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_guideinfo_container);
        guideInfoBackground = (ImageView) contentView.findViewById(R.id.iv_guideinfo_back);
        guideInfoLeftIcon = (ImageView) contentView.findViewById(R.id.iv_guideinfo_left_icon);
        guideInfoTitle = (TextView) contentView.findViewById(R.id.tv_guideinfo_title);

        clubCardLayout = (RelativeLayout) contentView.findViewById(R.id.my_page_clubcard);
        clubCardTitle = (TextView) contentView.findViewById(R.id.my_page_cardtitle);
        clubCardDesc = (TextView) contentView.findViewById(R.id.my_page_carddesc);
        clubCardIcon = (ImageView) contentView.findViewById(R.id.iv_my_page_cardicon);
        // For a logged-in user the club card opens mCardLink in the web view screen, reading
        // clubCard at click time; otherwise a toast and the login screen are shown.
        clubCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedIn()) {
                    Intent intent = MemberIntents.getWebViewIntent((Context) getActivity());
                    intent.putExtra("url", clubCard.mCardLink);
                    MemberIntentStarter.startActivity(getActivity(), intent);
                    EventTracker.getInstance().onClick(MineFragment.this, "我的-会员卡", null);
                } else {
                    ToastUtils.show(R.string.member_mine_tips_login_first);
                    Intent loginIntent = MemberIntents.getLoginIntent(getActivity());
                    MemberIntentStarter.startActivityWithAnim(getActivity(), loginIntent);
                }
            }
        });
        // 动态布局加载处
        profileContainer = (LinearLayout) contentView.findViewById(R.id.ll_my_page_container);
        // Attaches the content to the pull-to-refresh view; getRefreshableView is read only after
        // this so it holds the scroll view that now contains the content.
        pullToRefreshView.addView(contentView);
        mScrollView = pullToRefreshView.getRefreshableView();
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // setupTopBar also creates leftMenuBadge, which resetToLoggedOut and refreshOrderBadges
        // use, so the top bar must be set up before either runs.
        setupTopBar(topBar);

        payView = contentView.findViewById(R.id.my_page_pays);
        ordersView = contentView.findViewById(R.id.my_page_ordes);
        afterSaleView = contentView.findViewById(R.id.my_page_aftersale);
        loginButton = (Button) contentView.findViewById(R.id.tv_login);
        registerButton = (Button) contentView.findViewById(R.id.tv_register);

        payBadge = (BadgeTextView) contentView.findViewById(R.id.my_page_pays_count);
        receiveBadge = (BadgeTextView) contentView.findViewById(R.id.tv_wait_for_receive);
        fightBadge = (BadgeTextView) contentView.findViewById(R.id.tv_wait_for_fight);
        rateBadge = (BadgeTextView) contentView.findViewById(R.id.tv_wait_for_rate);
        afterSaleBadge = (BadgeTextView) contentView.findViewById(R.id.after_sale_count);

        profileIconsLayout = (LinearLayout) contentView.findViewById(R.id.ll_profile_icons);
        goBuyCardIcon = (ImageView) contentView.findViewById(R.id.iv_go_buy_card);

        headerIcon = (CircleImageView) contentView.findViewById(R.id.my_page_header_user_icon);
        babyNameText = (TextView) contentView.findViewById(R.id.my_page_header_baby_name);

        // Moves goBuyCardIcon down by 6 dp and back: a repeat count of 5 with REVERSE gives 6
        // passes of 900 ms, 5400 ms in all, and it ends at the start position because the last
        // pass runs in reverse.
        cardAnimator = ObjectAnimator.ofFloat(goBuyCardIcon, "translationY", DisplayUtils.dip2px(getActivity(), 6));
        cardAnimator.setDuration(900);
        cardAnimator.setRepeatCount(5);
        cardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cardAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // 当刷新时，重新获取我的界面数据
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                presenter.requestMineInfo();
                loadAllAds();
                presenter.parseMineData(MemberUtils.getCachedMineData());
            }
        });

        payView.setOnClickListener(this);
        ordersView.setOnClickListener(this);
        afterSaleView.setOnClickListener(this);
        // The avatar opens the member data route for a logged-in user; otherwise it shows a toast
        // and the login screen.
        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("我的_头像_点击");
                if (AccountManager.isLoggedIn()) {
                    HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                } else {
                    ToastUtils.show(R.string.member_mine_tips_login_first);
                    Intent loginIntent = MemberIntents.getLoginIntent(getActivity());
                    MemberIntentStarter.startActivityWithAnim(getActivity(), loginIntent);
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("我的_新人注册_点击");
                HBRouter.open(getActivity(), "minebex://bb/user/register");
            }
        });
        loginedView = contentView.findViewById(R.id.my_page_loginned);
        loginedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getUserInfo() != null) {
                    AnalyseManager.getInstance().clickEvent("mine_profile");
                    HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                }
            }
        });
        // The branch is chosen by whether the text contains the age prefix that updateBabyAge
        // writes; both branches open the same member data route, but only the age branch requires
        // user info and records the mine_profile click.
        babyNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (babyNameText.getText().toString().contains("宝宝年龄")) {
                    if (AccountManager.getUserInfo() != null) {
                        AnalyseManager.getInstance().clickEvent("mine_profile");
                        HBRouter.open(getActivity(), "minebex://bb/user/member_data_info");
                    }
                } else {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/member_data_info"));
                }
            }
        });

        anonymityView = contentView.findViewById(R.id.my_page_anonymity);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("我的_立即登录_点击");
                HBRouter.open(getActivity(), String.format("minebex://bb/user/login"));
            }
        });

        // Each order status shortcut reports a mine_order click with handle type 0, sends its
        // named event and opens the order list filtered by the status query.
        contentView.findViewById(R.id.order_wait_fight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOrderClick(0, "待成团");
                analyse("我的_待成团_点击");
                HBRouter.open(getActivity(), "minebex://bb/trade/order_list?status=WaitingForGroup");
            }
        });
        contentView.findViewById(R.id.order_already_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOrderClick(0, "已发货");
                analyse("我的_待收货_点击");
                HBRouter.open(getActivity(), "minebex://bb/trade/order_list?status=WaitingForGoods");
            }
        });
        contentView.findViewById(R.id.order_wait_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOrderClick(0, "待评价");
                analyse("我的_评价返现_点击");
                HBRouter.open(getActivity(), "minebex://bb/trade/order_list?status=WaitingForComment");
            }
        });
    }

    void launchCamera() {
        // The capture is written to avatar.jpg under Consts.IMAGE_PATH; its result returns to
        // onActivityResult with request code 1002, which hands over to photo processing with
        // bitmapType 1 and no URL.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.IMAGE_PATH, "avatar.jpg")));
        MemberIntentStarter.startActivityForResult(this, intent, 1002);
    }

    void showCameraPermissionDenied() {
        // Denied and rationale both show the same camera permission tip, and only while the
        // fragment is attached to an activity.
        if (getActivity() != null) {
            PermissionTipUtils.show(getActivity(), R.string.string_permission_camera);
        }
    }

    void showCameraPermissionRationale() {
        if (getActivity() != null) {
            PermissionTipUtils.show(getActivity(), R.string.string_permission_camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to MineFragmentPermissionsDispatcher with the request code and grant results;
        // the permissions array is not passed on.
        MineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns the page to its anonymous state: badges hidden, title, baby text and avatar cleared,
     * pull-to-refresh and the edit pencil off, club card and guide hidden, server rows and icons
     * removed, and the default wallet restored; onResume, onHiddenChanged and AccountChangedEvent
     * call it.
     */
    private void resetToLoggedOut() {
        loginedView.setVisibility(View.GONE);
        anonymityView.setVisibility(View.VISIBLE);

        payBadge.setVisibility(View.GONE);
        receiveBadge.setVisibility(View.GONE);
        fightBadge.setVisibility(View.GONE);
        rateBadge.setVisibility(View.GONE);
        afterSaleBadge.setVisibility(View.GONE);

        topBar.setMiddleText("");
        babyNameText.setText("");
        headerIcon.setImageBitmap(null);

        leftMenuBadge.setVisibility(View.GONE);

        // With refreshing disabled a logged-out user cannot trigger requestMineInfo by pulling;
        // onResume turns it back on with PULL_FROM_START once logged in.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        topBar.getMiddleImageView().setVisibility(View.GONE);

        clubCardLayout.setVisibility(View.GONE);
        goBuyCardIcon.setVisibility(View.GONE);
        guideInfoLayout.setVisibility(View.GONE);
        profileContainer.removeAllViews();
        profileIconsLayout.removeAllViews();
        // Same built-in wallet as in onCreateView, so amounts from the previous account are
        // replaced by zeros.
        String walletModelJson =
            "[{\n"
                + "\t\t\"status\": 1,\n"
                + "\t\t\"unit\": \"张\",\n"
                + "\t\t\"title\": \"现金券\",\n"
                + "\t\t\"event_click\": \"我的_现金券_点击\",\n"
                + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fcoupon%22%7d\",\n"
                + "\t\t\"amount\": \"0\"\n"
                + "\t}, {\n"
                + "\t\t\"status\": 1,\n"
                + "\t\t\"unit\": \"个\",\n"
                + "\t\t\"title\": \"贝壳\",\n"
                + "\t\t\"event_click\": \"我的_贝壳_点击\",\n"
                + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fshell%22%7d\",\n"
                + "\t\t\"amount\": \"0\"\n"
                + "\t}, {\n"
                + "\t\t\"status\": 1,\n"
                + "\t\t\"unit\": \"元\",\n"
                + "\t\t\"title\": \"微信红包\",\n"
                + "\t\t\"event_click\": \"我的_微信红包_点击\",\n"
                + "\t\t\"target_url\": \"http:\\/\\/m.shop.example\\/app\\/member\\/wx-award-list.html\",\n"
                + "\t\t\"amount\": \"0\"\n"
                + "\t}, {\n"
                + "\t\t\"status\": 1,\n"
                + "\t\t\"unit\": \"元\",\n"
                + "\t\t\"title\": \"余额\",\n"
                + "\t\t\"event_click\": \"我的_余额_点击\",\n"
                + "\t\t\"target_url\": \"http://m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fbalance%22%7d\",\n"
                + "\t\t\"amount\": \"0\"\n"
                + "}]";
        bindWallet(walletModelJson);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out resume with a pending relogin shows a toast, opens the login route, clears
        // the flag and returns early, skipping the list refresh and the avatar checks below.
        if (!AccountManager.isLoggedIn()) {
            resetToLoggedOut();
            if (reloginPending) {
                ToastUtils.show("请重新登录");
                HBRouter.open(getActivity(), String.format("minebex://bb/user/login"));
                reloginPending = false;
                return;
            }
        } else {
            // A logged-in resume requests fresh info, shows the logged-in header, reloads userInfo
            // from AccountManager and re-enables pull from the start.
            presenter.requestMineInfo();
            loginedView.setVisibility(View.VISIBLE);
            anonymityView.setVisibility(View.GONE);
            userInfo = AccountManager.getUserInfo();
            pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        refreshCommonFunctions();
        String target = HBRouter.getString(getActivity().getIntent().getExtras(), "router_target");
        // The activity intent is replaced with an empty Intent so a later resume does not open the
        // picker again; that also makes the index check below read null and not fire twice.
        if (target != null && (target.equals("upload_avatar") || target.equals("bb/user/upload_avatar"))) {
            getActivity().setIntent(new Intent());
            showAvatarPicker();
        }
        if ("avatar".equals(getActivity().getIntent().getStringExtra("index"))) {
            // Clearing the index extra keeps the next resume from reopening the picker.
            getActivity().getIntent().putExtra("index", "");
            showAvatarPicker();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the OrderBadge stored in BadgeManager; with none, all five counts are set to 0 and the
     * message badge is left as is; with one, the message badge shows the legacy count plus unread
     * conversations, e.g. 2 + 3 = 5, or hides for a logged-out user.
     */
    public void refreshOrderBadges() {
        int payBadgeNum = 0;
        int receiveBadgeNum = 0;
        int fightBadgeNum = 0;
        int rateBadgeNum = 0;
        int afterSaleBadgeNum = 0;
        OrderBadge orderBadge = BadgeManager.getOrderBadge();
        if (orderBadge != null) {
            payBadgeNum = orderBadge.mWaitForPay;
            receiveBadgeNum = orderBadge.mWaitShipAndReceive;
            fightBadgeNum = orderBadge.mWaitForFight;
            rateBadgeNum = orderBadge.mWaitForRate;
            afterSaleBadgeNum = orderBadge.mNotFinishedRefund;
            //addCart 购物车通知数
            int addCart = orderBadge.mCart;
            //following 关注数
            int following = orderBadge.mFollowingCount;
            //follower 粉丝数
            int follower = orderBadge.mFollowerCount;
            if (AccountManager.isLoggedIn()) {
                int totalNum = BadgeManager.getLegacyMessageCount()
                        + ConversationDao.getInstant(application).countAllUnreadCount();
                leftMenuBadge.setBadge(totalNum);
            } else {
                leftMenuBadge.setVisibility(View.GONE);
            }
        }
        payBadge.setBadge(payBadgeNum);
        receiveBadge.setBadge(receiveBadgeNum);
        fightBadge.setBadge(fightBadgeNum);
        rateBadge.setBadge(rateBadgeNum);
        afterSaleBadge.setBadge(afterSaleBadgeNum);
    }

    private void reportOrderClick(int handleType, String type) {
        // Only handle type 0 reaches analytics; the all-orders click passes 1 and therefore sends
        // no mine_order event.
        if (handleType == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            AnalyseManager.getInstance().clickEventWithData("mine_order", map);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for every view registered with this; ids not matched below do nothing.
        int vId = v.getId();
        if (vId == R.id.my_page_pays) {
            reportOrderClick(0, "待付款");
            analyse("我的_待付款_点击");
            HBRouter.open(getActivity(), "minebex://bb/trade/order_list?status=WaitingToPay");
        } else if (vId == R.id.my_page_ordes) {
            reportOrderClick(1, "全部订单");
            analyse("我的_我的订单_点击");
            HBRouter.open(getActivity(), "minebex://bb/trade/order_list?status=All");
        } else if (vId == R.id.my_page_aftersale) {
            reportOrderClick(0, "我的售后");
            analyse("我的_我的售后_点击");
            HBRouter.open(getActivity(), "minebex://bb/trade/refund_list");
        } else if (vId == R.id.ll_my_page_tuan) {
            HBRouter.open(getContext(), "minebex://bb/pintuan/mine");
        } else if (vId == R.id.ll_my_page_serveice_center) {
            analyse("我的_客服中心点击");
            if (AccountManager.isLoggedIn()) {
                // Service help requires login; the URL from ConfigManager gets sourceid=my
                // appended with & when it already contains ?, otherwise with ?, so an empty value
                // becomes "?sourceid=my"; it opens in the activity HBRouter maps the help route
                // to, in a new task, with sharing off.
                final String ROUTER = "minebex://bb/base/custom_help";
                Class activityName = HBRouter.getActivityName(ROUTER);

                Intent intent = new Intent(getActivity(), activityName);
                String buffer = ConfigManager.getInstance().getCustomServer();
                if (!TextUtils.isEmpty(buffer) && buffer.contains("?")) {
                    buffer = buffer + "&sourceid=my";
                } else {
                    buffer = buffer + "?sourceid=my";
                }
                intent.putExtra("url", buffer);
                intent.putExtra("title", "客服与帮助");
                intent.putExtra("display_share", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MemberIntentStarter.startActivity(getActivity(),
                        intent);
            } else {
                ToastUtils.show(R.string.member_mine_tips_login_first);
                Intent loginIntent = MemberIntents.getLoginIntent(getActivity());
                MemberIntentStarter.startActivityWithAnim(getActivity(), loginIntent);
            }
        } else if (vId == R.id.ll_my_page_collection) {
            analyse("我的_收藏_点击");
            HBRouter.open(getActivity(), "minebex://bb/user/my_favor?type=0");
        } else if (vId == R.id.ll_my_page_cart) {
            analyse("我的_早教宝_点击");
            // Opens the target from MemberConfig.getEarlyEduTarget through AdRouter by wrapping it
            // in an Ads object.
            Ads ads = new Ads();
            ads.target = MemberConfig.getEarlyEduTarget();
            AdRouter.openAd(ads, getActivity());
        } else if (vId == R.id.ll_my_page_footprint) {
            analyse("我的_足迹_点击");
            HBRouter.open(getActivity(), "minebex://bb/user/mine_footer");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; album (1001) and camera (1002) results both go to
        // the photo processing screen with request code 3, and its result uploads the avatar.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    presenter.uploadAvatar(getActivity(), requestCode, data);
                    break;
                case 1001:
                    // The album result passes the picked URI string as bitmapUrl with bitmapType
                    // 0; the camera case passes bitmapType 1 only.
                    String bitmapUrl = data.getData().toString();
                    Class activityName;
                    final String ROUTER = "minebex://bb/user/photo_processing";
                    activityName = HBRouter.getActivityName(ROUTER);
                    Intent photoProcessing = new Intent(getActivity(),
                            activityName);
                    photoProcessing.putExtra("bitmapUrl", bitmapUrl);
                    photoProcessing.putExtra("bitmapType", 0);
                    startActivityForResult(photoProcessing, 3);
                    break;
                case 1002:
                    Class activity;
                    final String ROUTER1 = "minebex://bb/user/photo_processing";
                    activity = HBRouter.getActivityName(ROUTER1);
                    Intent photoProcessing1 = new Intent(getActivity(),
                            activity);
                    photoProcessing1.putExtra("bitmapType", 1);
                    startActivityForResult(photoProcessing1, 3);
                    break;
                default:
                    break;
            }
        }
    }

    private void showAvatarPicker() {
        Rect frame = new Rect();
        // The top of the window's visible frame, the status bar height, is saved under
        // status_height before the dialog opens.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        PrefUtils.putInt(getActivity(), "status_height", statusBarHeight);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("设置头像");
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 goes through the dispatcher's permission check before the camera; item 1
                // opens the image picker on external storage with request code 1001.
                switch (which) {
                    case 0: {
                        MineFragmentPermissionsDispatcher.launchCameraWithCheck(MineFragment.this);
                        break;
                    }
                    case 1:
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MemberIntentStarter.startActivityForResult(MineFragment.this, albumIntent,
                                1001);
                        break;
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and ad engine are released here; EventBus was already unregistered in
        // onDestroyView.
        presenter.destroy();
        autumnAdHelper.engine.close();
    }

    /**
     * 设置TopBar
     */
    public void setupTopBar(SimpleTopBar topBar) {

        topBar.clearMenus();

        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setmMiddleTextViewLength(8);
        // Update type 0 reads a sticky UpdateResponse; any other type resolves the event class
        // through ActionRouter and reads its public version field by reflection; in both cases a
        // present sticky event sets newVersion and swaps in the settings icon with the NEW label.
        if (ConfigManager.getInstance().getUpdateType() == 0) {
            if (EventBus.getDefault().getStickyEvent(UpdateResponse.class) == null) {
                topBar.addRightMenu(1, R.drawable.member_ic_actbar_setting, 0, R.drawable.member_mine_btn_pressed);
            } else {
                newVersion = EventBus.getDefault().getStickyEvent(UpdateResponse.class).version;
                topBar.addRightMenu(1,
                        createSettingIcon(topBar.getContext(), topBar), R.drawable.member_mine_btn_pressed);
            }
        } else {
            Class<?> updateClass = (Class<?>) ActionRouter.perform("beibeiaction://minebex/mine_updateinfo");
            if (EventBus.getDefault().getStickyEvent(updateClass) == null) {
                topBar.addRightMenu(1, R.drawable.member_ic_actbar_setting, 0, R.drawable.member_mine_btn_pressed);
            } else {
                // A failed reflective read is printed and leaves newVersion unchanged, yet the NEW
                // icon is still added below.
                try {
                    Field field = updateClass.getField("version");
                    newVersion = field.get(EventBus.getDefault().getStickyEvent(updateClass)).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                topBar.addRightMenu(1,
                        createSettingIcon(topBar.getContext(), topBar), R.drawable.member_mine_btn_pressed);
            }
        }

        // Message center menu; its badge starts hidden and is filled by refreshOrderBadges or
        // MessageCountEvent.
        View chatMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.
                member_mine_topbar_leftmenu, null);
        leftMenuBadge = (BadgeTextView) chatMessageView.findViewById(R.id.tv_num);
        leftMenuBadge.setVisibility(View.GONE);
        topBar.addLeftMenu(2, chatMessageView, R.drawable.member_mine_btn_pressed);
        // The middle image is the nickname edit pencil; it starts hidden and showNicknameGuide
        // decides when to show it.
        topBar.setMiddleImageView(R.drawable.member_mine_ic_compile);
        topBar.getMiddleImageView().setVisibility(View.GONE);
    }

    @Override
    public void onTopBarSelected(View view) {
        // Ids 1 and 2 match the first arguments given to addRightMenu and addLeftMenu in
        // setupTopBar: settings, with new_version when known, and the message center, which
        // requires login.
        switch (view.getId()) {
            case 1:
                analyse("我的_设置_点击");
                if (newVersion != null) {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/setting?new_version=%s", newVersion));
                } else {
                    HBRouter.open(getActivity(), String.format("minebex://bb/user/setting"));
                }
                break;
            case 2:
                analyse("我的_消息中心_点击");
                if (AccountManager.isLoggedIn()) {
                    Intent intent = MemberIntents.getMessageCenterIntent(getActivity());
                    MemberIntentStarter.startActivityWithAnim(getActivity(), intent);
                } else {
                    ToastUtils.show(R.string.member_mine_tips_login_first);
                    Intent loginIntent = MemberIntents.getLoginIntent(getActivity());
                    MemberIntentStarter.startActivityWithAnim(getActivity(), loginIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the settings item with its NEW label; used only when an update event is present.
     */
    private View createSettingIcon(Context context, SimpleTopBar topBar) {
        View settingItem = LayoutInflater.from(context).inflate(R.layout.member_mine_layout_new_setting, topBar, false);
        TextView newIcon = (TextView) settingItem.findViewById(R.id.tv_has_new);
        newIcon.setText("NEW");
        return settingItem;
    }

    /**
     * Scrolls back to the top and clears the page; if someone is logged in, the next onResume
     * restores the logged-in header and requests data.
     */
    public void onEventMainThread(AccountChangedEvent event) {
        if (pullToRefreshView != null) {
            pullToRefreshView.getRefreshableView().scrollTo(0, 0);
        }
        resetToLoggedOut();
    }

    public void onEventMainThread(LoginEvent event) {
        if (pullToRefreshView != null) {
            pullToRefreshView.getRefreshableView().scrollTo(0, 0);
        }
    }

    /**
     * Only sets the flag; the next logged-out onResume acts on it.
     */
    public void onEventMainThread(ReloginEvent event) {
        reloginPending = true;
    }

    /**
     * Recomputes the same total as refreshOrderBadges; a null event is ignored.
     */
    public void onEventMainThread(MessageCountEvent event) {
        if (event != null) {
            if (AccountManager.isLoggedIn()) {
                int totalNum = BadgeManager.getLegacyMessageCount()
                        + ConversationDao.getInstant(application).countAllUnreadCount();
                leftMenuBadge.setBadge(totalNum);
            } else {
                leftMenuBadge.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(BabyChangedEvent event) {
        updateBabyAge();
    }

    public void onEventMainThread(RegisterPopup event) {
        if (event != null) {
            LoginManager.showRegisterPopup(getActivity(), event);
        }
    }

    /**
     * 判断昵称是否不是 mama_ 开头且长度为 11 的默认昵称
     */
    private boolean isNormalNick(String nick) {
        // A nick counts as default only when it starts with "mama_" and is exactly 11 characters;
        // e.g. "mama_123456" (5 + 6 characters) gives false, "mama_12" gives true, and null gives
        // false.
        return nick != null && (!nick.startsWith("mama_") || nick.length() != 11);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 引导层
     */
    private void showGuideLayer(@LayoutRes final int layoutId, final String sharePrefKey) {
        // Skips when hidden or when the key's flag is already set; otherwise adds an overlay to
        // the activity's content frame tagged with the key, and a tap removes the view found by
        // that tag.
        if (isHidden()) {
            return;
        }
        if (PrefUtils.getBoolean(getActivity(), sharePrefKey, false)) {
            return;
        }
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            final FrameLayout container = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            if (container != null) {
                View guideLayer = LayoutInflater.from(getActivity()).inflate(layoutId, null);
                guideLayer.setTag(sharePrefKey);
                guideLayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View guideLayer = container.findViewWithTag(sharePrefKey);
                        if (guideLayer != null) {
                            container.removeView(guideLayer);
                        }
                    }
                });
                container.addView(guideLayer);
            }
        }
        // The flag is written even when the content frame was not found, so each key's overlay is
        // attempted at most once.
        PrefUtils.putBoolean(getActivity(), sharePrefKey, true);
    }

    /**
     * 设置个人昵称的引导
     */
    private void showNicknameGuide(final String nickname) {
        // The pencil appears for a default nick while the guide flag is unset; onNickUpdated sets
        // that same key through showGuideLayer, so the pencil goes away after the first successful
        // change.
        boolean hasSetNick = PrefUtils.getBoolean(getActivity(), "mine_has_set_nickname_key", false);
        if (!isNormalNick(nickname) && !hasSetNick) {
            topBar.getMiddleImageView().setVisibility(View.VISIBLE);
            topBar.getMiddleImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.member_mine_dialog_profile, null);
                    builder.setView(contentLayout);
                    final EditText titleEditText = (EditText) contentLayout.findViewById(R.id.et_dialog_profile_single_line);
                    titleEditText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nickname)) {
                        titleEditText.setText(nickname);
                        titleEditText.setSelection(nickname.length());
                    }
                    titleEditText.setOnClickListener(new View.OnClickListener() {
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
                            String newNick = titleEditText.getText().toString();
                            // An unchanged nick sends no request, while both analytics events are
                            // sent either way.
                            if (!TextUtils.equals(nickname, newNick)) {
                                profile = new Profile();
                                profile.mNick = newNick;
                                presenter.updateProfile(profile);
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

    /**
     * 宝宝昵称引导
     */
    private void showBabyNickGuide(final String nickname) {
        // Shows the dialog only when the stored counter is exactly 1 and the nick is default;
        // every non-hidden call stores counter + 1, so a read of 1 shows it and stores 2, and
        // later reads never match again.
        if (isHidden()) {
            return;
        }
        int showTime = PrefUtils.getInt(getActivity(), KEY_SET_NICK);
        if (showTime == 1 && !isNormalNick(nickname)) {
            nickDialog = new Dialog(getActivity(), R.style.dialog_dim);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.member_mine_dialog_mine_rename_nick, null);
            final EditText nickEdit = (EditText) view.findViewById(R.id.et_modify_nick_content);
            ImageView cancel = (ImageView) view.findViewById(R.id.iv_modify_nick_cancel);
            ImageView ok = (ImageView) view.findViewById(R.id.iv_modify_nick_ok);
            nickEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("宝宝昵称_引导浮层_ 输入框_点击");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nickDialog.dismiss();
                    analyse("宝宝昵称_引导浮层_ 取消_点击");
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newNick = nickEdit.getText().toString();
                    // An empty nick is rejected with a toast and an unchanged one does nothing;
                    // the dialog stays open until onNickUpdated dismisses it after success.
                    if (TextUtils.isEmpty(newNick)) {
                        ToastUtils.show("请完善昵称");
                    } else if (!TextUtils.equals(nickname, newNick)) {
                        profile = new Profile();
                        profile.mNick = newNick;
                        presenter.updateProfile(profile);
                        analyse("宝宝昵称_引导浮层_ 确认点击_点击");
                    }
                }
            });
            nickDialog.setContentView(view);
            nickDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    analyse("宝宝昵称_引导浮层_ 其余位置_点击");
                }
            });
            nickDialog.show();
            analyse("第二次进入我的页面补充昵称数量");
            PrefUtils.putInt(getActivity(), KEY_SET_NICK, showTime + 1);
        } else {
            // 补完或者显示一次后加一
            PrefUtils.putInt(getActivity(), KEY_SET_NICK, showTime + 1);
        }
    }

    /**
     * 我的接口
     */
    @Override
    public void onUserInfoLoaded(MineUserInfo data) {
        // Null data is ignored; otherwise the fields and AccountManager are updated, the header
        // and avatar rebound, and three follow-up loads chained: order badges, the yuerbao entry,
        // and the baby list if BabyManager has not loaded it yet.
        if (data != null) {
            userInfo = data;
            clubCard = data.mClubCard;
            guideInfo = data.mGuideInfo;
            AccountManager.setUser(data);
            bindUserInfo();
            loadAvatar();
            presenter.requestOrderBadge();
            presenter.requestYuerbaoEntry();
            if (!BabyManager.hasLoaded()) {
                BabyManager.requestBabyList();
            }
        }
    }

    @Override
    public void onRefreshFinished() {
        // Ends the pull-to-refresh spinner.
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onMineDataLoaded(String response) {
        // Forwards the raw response to the same parser that handles the cached data in
        // onCreateView.
        presenter.parseMineData(response);
    }

    /**
     * 上传头像
     */
    @Override
    public void onAvatarUploaded(CommonData data) {
        // Success requests mine info again so the new avatar URL reaches loadAvatar through
        // onUserInfoLoaded; failure shows the server's message.
        if (data.success) {
            // 上传成功，重新获取
            presenter.requestMineInfo();
            ToastUtils.show("上传头像成功");
        } else {
            ToastUtils.show(data.message);
        }
    }

    @Override
    public void onOrderBadgeLoaded(OrderBadge response) {
        // The badge is stored before refreshing, because refreshOrderBadges reads it back from
        // BadgeManager.
        BadgeManager.setOrderBadge(response);
        refreshOrderBadges();
    }


    /**
     * 修改昵称接口
     */
    @Override
    public void onNickUpdated(CommonData data) {
        // On success the nick from the pending profile is saved to userInfo and AccountManager,
        // the header rebound, the baby nickname dialog closed and the one-time nickname guide
        // shown.
        if (data.success) {
            userInfo.mNick = profile.mNick;
            AccountManager.setUser(userInfo);
            bindUserInfo();
            if (nickDialog != null && nickDialog.isShowing()) {
                nickDialog.dismiss();
            }
            showGuideLayer(R.layout.member_mine_guide_user_set, "mine_has_set_nickname_key");
        } else {
            ToastUtils.show(data.message);
        }
    }

    /**
     * 加载育儿宝
     */
    @Override
    public void onYuerbaoLoaded(YuerbaoEntry yuerbaoEntry) {
        // Each image and the text fall back to built-in resources when the entry omits them; only
        // a null content falls back, an empty string is shown as is.
        if (!TextUtils.isEmpty(yuerbaoEntry.baby_icon)) {
            ImageLoader.with(getActivity()).load(yuerbaoEntry.baby_icon)
                    .placeholder(R.drawable.member_mine_ic_yuerbao)
                    .into(yuerbaoIcon);
        } else {
            yuerbaoIcon.setImageResource(R.drawable.member_mine_ic_yuerbao);
        }
        if (!TextUtils.isEmpty(yuerbaoEntry.target_icon)) {
            ImageLoader.with(getActivity()).load(yuerbaoEntry.target_icon).asOriginal()
                    .into(yuerbaoTakePhotoIcon);
        } else {
            yuerbaoTakePhotoIcon.setImageResource(R.drawable.member_mine_ic_yuerbao_takephotos);
        }

        if (yuerbaoEntry.content != null) {
            yuerbaoText.setText(yuerbaoEntry.content);
        } else {
            String yuerbaoContent = getString(R.string.member_mine_yuerbao_text);
            yuerbaoText.setText(yuerbaoContent);
        }

        // With a target the click reads it from the tag; targets starting with "yuerbaoapp" open
        // through HBRouter, others through AdRouter; without one the fixed default route from
        // initViews is used again.
        if (!TextUtils.isEmpty(yuerbaoEntry.target)) {
            final Ads ads = new Ads();
            ads.target = yuerbaoEntry.target;
            yuerbaoLayout.setTag(ads);
            yuerbaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Ads ad = (Ads) v.getTag();
                    if (ad != null && getActivity() != null) {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("yeb_target", ad.target);
                        eventMap.put("title", yuerbaoText.getText().toString());
                        EventTracker.getInstance().onClick(null, "我的_育儿宝_点击", eventMap);
                        if (!TextUtils.isEmpty(ad.target) && ad.target.startsWith("yuerbaoapp")) {
                            HBRouter.open(getActivity(), ad.target);
                        } else {
                            AdRouter.openAd(ad, getActivity());
                        }
                    }
                }
            });
        } else {
            yuerbaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // analytics data
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("yeb_target", "yuerbaoapp://bb/forum/child_care_home");
                    eventMap.put("title", yuerbaoText.getText().toString());
                    EventTracker.getInstance().onClick(null, "我的_育儿宝_点击",eventMap);
                    HBRouter.open(getContext(), "yuerbaoapp://bb/forum/child_care_home");
                }
            });
        }
    }

    /**
     * 加载profileContainer
     */
    @Override
    public void onProfileDataLoaded(Map map) {
        // Acts only when success is a Boolean true; any other response leaves wallet, icons and
        // rows as they were.
        if (map.get("success") instanceof Boolean && (Boolean) map.get("success")) {
            if (map.get("wallet_menu") != null) {
                // The wallet_menu value is turned back into JSON so bindWallet can parse it into
                // MyWalletModel entries.
                String walletString = JsonUtils.toJsonString(map.get("wallet_menu"));
                if (!TextUtils.isEmpty(walletString)) {
                    bindWallet(walletString);
                }
            }
            if (map.get("profile_icons") instanceof List) {
                String profileIconData = JsonUtils.toJsonString(map.get("profile_icons"));
                List<ProfileIcon> profileIcons = (List<ProfileIcon>) JsonUtils.fromJsonType(profileIconData,
                        new TypeToken<List<ProfileIcon>>() {}.getType());
                bindProfileIcons(profileIcons);
            }
            // cells is a list of keys, each naming another map entry parsed as a MinePageCell;
            // only cells with show_status 1 are kept, e.g. keys a, b and c where b has show_status
            // 0 give two rows.
            String cells = JsonUtils.toJsonString(map.get("cells"));
            if (!TextUtils.isEmpty(cells)) {
                List<String> cellResult = (List<String>) JsonUtils.fromJsonType(cells, new TypeToken<List<String>>() {
                }.getType());
                if (cellResult != null && !cellResult.isEmpty()) {
                    List<MinePageCell> cells1 = new ArrayList();
                    for (int i = 0; i < cellResult.size(); i++) {
                        MinePageCell cell = JsonUtils.fromJsonClass(JsonUtils.toJsonString(map.get(cellResult.get(i))), MinePageCell.class);
                        if (cell != null && cell.show_status == 1) {
                            cells1.add(cell);
                        }
                    }
                    if (cells1.size() == 0) {
                        profileContainer.removeAllViews();
                    } else {
                        for (int i = 0; i < cells1.size(); i++) {
                            View view;
                            boolean newView = false;
                            final MinePageCell cellItem = cells1.get(i);
                            // Rows are reused by position and inflated only when the container has
                            // fewer children, so a reload rebinds existing views instead of
                            // rebuilding them.
                            if (i < profileContainer.getChildCount() && profileContainer.getChildAt(i) != null) {
                                view = profileContainer.getChildAt(i);
                            } else {
                                view = LayoutInflater.from(getActivity()).inflate(R.layout.member_mine_page_item_layout,
                                        profileContainer, false);
                                newView = true;
                            }
                            ImageView icon = (ImageView) view.findViewById(R.id.iv_my_page_icon);
                            TextView title = (TextView) view.findViewById(R.id.tv_my_page_title);
                            TextView desc = (TextView) view.findViewById(R.id.tv_my_page_desc);
                            ImageView rightIcon = (ImageView) view.findViewById(R.id.iv_my_page_righticon);
                            ImageLoader.with(this).load(cellItem.img).into(icon);
                            if (cellItem.title != null) {
                                title.setText(cellItem.title);
                            }
                            if (!TextUtils.isEmpty(cellItem.prompt)) {
                                desc.setText(cellItem.prompt);
                            } else {
                                desc.setText("");
                            }
                            if (!TextUtils.isEmpty(cellItem.right_img)) {
                                ImageLoader.with(this).load(cellItem.right_img).into(rightIcon);
                            } else {
                                rightIcon.setImageResource(R.drawable.member_ic_mine_arrow_small);
                            }
                            final Ads ads = new Ads();
                            ads.target = cellItem.target_url;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(cellItem.event_click)) {
                                        analyse(cellItem.event_click);
                                    }
                                    AdRouter.openAd(ads, getActivity());
                                }
                            });
                            if (newView) {
                                profileContainer.addView(view);
                            }
                        }
                        // Extra rows from an earlier load are trimmed, e.g. 5 children and 3 cells
                        // call removeViews(3, 2).
                        if (profileContainer.getChildCount() > cells1.size()) {
                            profileContainer.removeViews(cells1.size(),
                                    profileContainer.getChildCount() - cells1.size());
                        }
                    }
                } else {
                    profileContainer.removeAllViews();
                }
            } else {
                profileContainer.removeAllViews();
            }
        }
    }

    private void bindWallet(String str) {
        parseWalletModels(str);
        // All four slots are hidden first, then the first min(entries, 4) are shown; e.g. 2
        // entries show slots 1 and 2 and leave 3 and 4 hidden, and 6 entries fill only the four
        // slots.
        for (int i = 0; i < walletLayouts.size(); i++) {
            walletLayouts.get(i).setVisibility(View.GONE);
        }
        for (int j = 0; j < walletModels.size() && j < walletLayouts.size(); j++) {
            walletLayouts.get(j).setVisibility(View.VISIBLE);
            walletTitleViews.get(j).setText(walletModels.get(j).title);
            walletUnitViews.get(j).setText(walletModels.get(j).unit);
            walletNumViews.get(j).setText(MemberUtils.formatAmount(walletModels.get(j).amount));
            final String targetUrl = walletModels.get(j).targetUrl;
            final String eventClick = walletModels.get(j).eventClick;
            walletLayouts.get(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target opens only when non-empty, but the click is tracked with
                    // eventClick either way.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        Ads ads = new Ads();
                        ads.target = targetUrl;
                        AdRouter.openAd(ads, getContext());
                    }
                    Map<String, String> eventMap = new HashMap<String, String>();
                    EventTracker.getInstance().onClick(null, eventClick, eventMap);
                }
            });
        }


    }

    /**
     * 解析钱包数据，为空时使用默认数据
     */
    private void parseWalletModels(String buyJson) {
        // A null or empty parse falls back to the same built-in four entries used elsewhere, so
        // walletModels is not left empty.
        walletModels = (List<MyWalletModel>) JsonUtils.fromJsonType(buyJson, new TypeToken<List<MyWalletModel>>() {
        }.getType());
        if (walletModels == null || walletModels.size() == 0) {
            walletModels = (List<MyWalletModel>) JsonUtils.fromJsonType("[{\n"
                            + "\t\t\"status\": 1,\n"
                            + "\t\t\"unit\": \"张\",\n"
                            + "\t\t\"title\": \"现金券\",\n"
                            + "\t\t\"event_click\": \"我的_现金券_点击\",\n"
                            + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fcoupon%22%7d\",\n"
                            + "\t\t\"amount\": \"0\"\n"
                            + "\t}, {\n"
                            + "\t\t\"status\": 1,\n"
                            + "\t\t\"unit\": \"个\",\n"
                            + "\t\t\"title\": \"贝壳\",\n"
                            + "\t\t\"event_click\": \"我的_贝壳_点击\",\n"
                            + "\t\t\"target_url\": \"http:\\/\\/m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fshell%22%7d\",\n"
                            + "\t\t\"amount\": \"0\"\n"
                            + "\t}, {\n"
                            + "\t\t\"status\": 1,\n"
                            + "\t\t\"unit\": \"元\",\n"
                            + "\t\t\"title\": \"微信红包\",\n"
                            + "\t\t\"event_click\": \"我的_微信红包_点击\",\n"
                            + "\t\t\"target_url\": \"http:\\/\\/m.shop.example\\/app\\/member\\/wx-award-list.html\",\n"
                            + "\t\t\"amount\": \"0\"\n"
                            + "\t}, {\n"
                            + "\t\t\"status\": 1,\n"
                            + "\t\t\"unit\": \"元\",\n"
                            + "\t\t\"title\": \"余额\",\n"
                            + "\t\t\"event_click\": \"我的_余额_点击\",\n"
                            + "\t\t\"target_url\": \"http://m.shop.example?beibeiapp_info=%7b%22target%22%3a%22bb%2fuser%2fbalance%22%7d\",\n"
                            + "\t\t\"amount\": \"0\"\n"
                            + "}]",
                    new TypeToken<List<MyWalletModel>>() {
                    }.getType());
        }
    }

    /**
     * 绑定头像旁的图标
     */
    private void bindProfileIcons(List<ProfileIcon> profileIcons) {
        // Icons are rebuilt from scratch each time; each gets a third of its reported width and
        // height converted to pixels plus a 9 dp right margin, e.g. 90 by 60 becomes 30 by 20 dp.
        if (profileIcons != null && !profileIcons.isEmpty()) {
            profileIconsLayout.removeAllViews();
            for (ProfileIcon icon : profileIcons) {
                ImageView profileIcon = new ImageView(getActivity());
                int height = DisplayUtils.dip2px(icon.mHeight / 3);
                int width = DisplayUtils.dip2px(icon.mWidth / 3);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.rightMargin = DisplayUtils.dip2px(getActivity(), 9);
                profileIcon.setLayoutParams(layoutParams);
                ImageLoader.with(getActivity()).load(icon.mIcon).asOriginal().into(profileIcon);
                final String target = icon.mTarget;
                final String ename = icon.mEname;
                profileIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse(ename);
                        Ads ads = new Ads();
                        ads.target = target;
                        AdRouter.openAd(ads, getActivity());
                    }
                });
                profileIconsLayout.addView(profileIcon);
            }
            profileIconsLayout.setVisibility(View.VISIBLE);
        } else {
            profileIconsLayout.removeAllViews();
            // INVISIBLE keeps the row's space in the layout while showing nothing.
            profileIconsLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void reportGuideShow() {
        // Sent only when guideInfo has an mAdShow name, as an ad_show event carrying the page
        // router and the banner link.
        if (guideInfo != null && !TextUtils.isEmpty(guideInfo.mAdShow)) {
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", guideInfo.mAdShow);
            map.put("router", "bb/user/mine");
            map.put("url", guideInfo.mLink);
            AnalyseManager.getInstance().trackEvent("ad_show", map);
        }
    }
}
