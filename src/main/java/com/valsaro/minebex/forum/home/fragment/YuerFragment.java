/*
 * Hosts a forum home screen: a header child fragment, a tab strip and a ViewPager of per-tab feed
 * fragments inside one nested scroll view, plus floating publish and back-to-top buttons. Scroll
 * callbacks from the outer view, from each tab's RecyclerView and from page changes all go through
 * updateScrollListener, which decides whether touches go to the outer view or to the inner list.
 * Login, logout, baby profile and ad events arrive through EventBus between onCreateView and
 * onDestroyView and mostly end in refreshHeader. The audio play service is started in onCreate and
 * bound while the fragment is resumed, so it can show playback state in a hint view.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obterel.yuerbao.floating.FloatingLifecycleCallbacks;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.search.SearchActivity;
import com.obterel.yuerbao.utils.SearchPlaceholderConfig;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.utils.TimeUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.baby.event.BabyProfileEvent;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.circle.MyCircleOfHotMomActivity;
import com.valsaro.minebex.forum.home.SingelAudioPlayService;
import com.valsaro.minebex.forum.home.YuerNestedScrollView;
import com.valsaro.minebex.forum.home.request.ForumHomeTabConfigRequest;
import com.valsaro.minebex.forum.home.state.SelectionState;
import com.valsaro.minebex.forum.post.dialog.PublishDialogHelper;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.task.dialog.ForumHomeAdsDialog;
import com.valsaro.minebex.forum.topic.model.ForumTab;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.widget.PictureTextTabLayout;
import com.valsaro.minebex.forum.yuer.history.ReadHistoryCache;
import com.valsaro.minebex.forum.yueraudio.widget.KnowledgeAudioHintView;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.views.EmptyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

@PageTrack(value = "育儿圈")
public class YuerFragment extends ForumFragment
        implements ServiceConnection, View.OnClickListener, ForumListHost {

    /**
     * Scroll distance over which the toolbar background goes from transparent to opaque; if
     * dp2px(70) returns 140, a scrollY of 70 gives alpha 0.5.
     */
    static final int toolbarFadeDistance = DisplayUtils.dp2px(70);

    /**
     * 用来记录RecyclerView的滑动事件
     */
    private HashMap<RecyclerView, RecyclerView.OnScrollListener> scrollListeners;

    // 刷新发帖按钮渐现动画
    ObjectAnimator publishFadeAnimator;

    // 保存上次图片模糊 异步任务
    private AsyncTask<Bitmap, Void, Bitmap> blurTask;

    //<editor-fold desc = "view">
    EmptyView emptyView;
    TextView tipsView;
    ViewPagerAnalyzer viewPager;
    PictureTextTabLayout tabLayout;
    TabAdapter tabAdapter;
    // 可点开的浮层推广广告
    ImageView promotionIcon;
    ForumHomeTabConfigRequest tabConfigRequest;
    ImageView toolbarBackground;
    View publishButton;
    YuerNestedScrollView nestedScrollView;
    //</editor-fold>

    private View backTopButton;
    private KnowledgeAudioHintView audioHintView;
    private SingelAudioPlayService audioService;

    /**
     * Shared with TabAdapter and the tab response listener; each pager position is an index into
     * this list.
     */
    List<ForumTab> tabs = new ArrayList<>();
    // 当天时间戳，用于判断今天是否已查询会员任务
    long todayStamp = TimeUtils.getTodayTimestamp();

    // 头部fragment
    private YuerHeaderFragment headerFragment;

    // ViewPager 高度，保存状态时使用
    int scrollHeight;

    // 需要选中的tab id，默认值为0，如果有值，根据值查询 对应的tab index，选中对应的tab
    int pendingTabId;

    // tab 配置是否已加载成功
    boolean tabsLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application so it sees every activity's lifecycle; onDestroy
        // unregisters this same instance.
        floatingCallbacks = new FloatingLifecycleCallbacks();

        scrollListeners = new HashMap<>(1);

        AppGlobals.getApplication().registerActivityLifecycleCallbacks(floatingCallbacks);

        // The service is started here as well as bound in onResume, so it keeps running across the
        // unbind in onPause.
        ServiceLauncher.startService(getActivity(), new Intent(getActivity(), SingelAudioPlayService.class));
    }

    private ObjectAnimator backTopFadeOutAnimator;
    private ObjectAnimator backTopFadeInAnimator;
    private ObjectAnimator publishSlideUpAnimator;
    private ObjectAnimator publishSlideDownAnimator;
    private FloatingLifecycleCallbacks floatingCallbacks;
    private GetUserInfoRequest userInfoRequest;

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppGlobals.getApplication().unregisterActivityLifecycleCallbacks(floatingCallbacks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_fragment_yuer, container, false);
        view.findViewById(R.id.iv_forum_home_fav).setOnClickListener(this);

        // An empty placeholder leaves the hint text from the layout unchanged.
        final String hint = ConfigManager.getInstance().getConfig(SearchPlaceholderConfig.class).placeholder;
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) view.findViewById(R.id.tv_search_hint)).setText(hint);
        }

        toolbarBackground = (ImageView) view.findViewById(R.id.iv_tool_bar_bg);

        publishButton = view.findViewById(R.id.iv_forum_home_publish);
        publishButton.setOnClickListener(this);

        backTopButton = view.findViewById(R.id.iv_back_top);
        backTopButton.setOnClickListener(this);

        view.findViewById(R.id.ll_home_search_container).setOnClickListener(this);
        view.findViewById(R.id.iv_yuer_home_back).setOnClickListener(this);

        audioHintView = (KnowledgeAudioHintView) view.findViewById(R.id.fl_audio_status);

        // header fragment
        String headerFragmentName = YuerHeaderFragment.class.getName();
        int id = R.id.fl_yuer_header_container;
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child fragment manager already holds the restored header, so a new
        // one is only added when none is found, which avoids stacking two headers.
        Fragment yuerHeader = fm.findFragmentById(id);
        if (yuerHeader == null) {
            yuerHeader = Fragment.instantiate(getActivity(), headerFragmentName, savedInstanceState);
            fm.beginTransaction().add(id, yuerHeader, headerFragmentName)
                    .commitAllowingStateLoss();
        }
        headerFragment = (YuerHeaderFragment) yuerHeader;

        tipsView = (TextView) view.findViewById(R.id.tv_header_top_tips);

        this.nestedScrollView = (YuerNestedScrollView) view.findViewById(R.id.yuer_nested_scrollview);

        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True when the outer view cannot scroll further down, that is, the tab area has
                // reached the top of the screen.
                boolean atBottom = !ViewCompat.canScrollVertically(nestedScrollView, 1);

                updateScrollListener(atBottom);

                // 滚到底部时渐显发帖按钮，否则隐藏
                if (!atBottom) {
                    // A running fade is cancelled first so it cannot bring the alpha back while
                    // the button is gone.
                    if (publishFadeAnimator != null && publishFadeAnimator.isRunning())
                        publishFadeAnimator.cancel();
                    publishButton.setVisibility(View.GONE);
                } else {
                    if (publishFadeAnimator == null) {
                        publishFadeAnimator = ObjectAnimator.ofFloat(
                                publishButton, "alpha", 0, 1);
                        publishFadeAnimator.setDuration(500);
                        publishFadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    // The fade only restarts when not already running, so repeated scroll events
                    // at the bottom do not reset it midway.
                    if (!publishFadeAnimator.isRunning()) {
                        publishButton.setVisibility(View.VISIBLE);
                        publishButton.setAlpha(0);
                        publishFadeAnimator.start();
                    }
                }

                // The ratio is not clamped here; a scrollY past toolbarFadeDistance gives a value
                // above 1.
                toolbarBackground.setAlpha((scrollY * 1f) / toolbarFadeDistance);
            }
        });

        // 刷新
        this.nestedScrollView.setOnPullToRefreshListener(new YuerNestedScrollView.RefreshListener() {
            @Override
            public final void onPullToRefresh() {
                refreshHeader();
            }
        });

        YuerNestedScrollView scrollView = nestedScrollView;

        viewPager = (ViewPagerAnalyzer) view.findViewById(R.id.yuer_home_view_pager);
        tabLayout = (PictureTextTabLayout) view.findViewById(R.id.yuer_home_tab_layout);

        tabAdapter = new TabAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setTabTextColorSelected(getResources().getColor(R.color.forum_main_color));
        tabLayout.setTextColor(getResources().getColor(R.color.text_main_33));
        // tab索引线滑动
        tabLayout.setIndicatorSmoothOpen(true);
        tabLayout.setTabNumInScreen(4);
        tabLayout.setIndicatorPadding(AppUtils3.dpToPx(50f));

        //<editor-fold desc="tab fragment 数据change事件">
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // On a page switch the new tab's RecyclerView gets its scroll listener and touch
                // handoff set up, and a general feed tab reloads if it has no data yet.
                boolean atBottom = !ViewCompat.canScrollVertically(scrollView, 1);

                updateScrollListener(atBottom);
                Fragment fragment = getChildFragmentManager().findFragmentByTag(
                        AppUtils3.makeSwitcherTag(R.id.yuer_home_view_pager, position));
                if ((fragment != null) && (fragment instanceof ForumHomeChildFragment))
                    ((ForumHomeChildFragment) fragment).reloadFeedIfEmpty();
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        //</editor-fold>

        int height = 0;
        // A height saved in the state bundle is reused directly; otherwise it is worked out after
        // layout, when the screen sizes can be read.
        if (savedInstanceState != null)
            height = savedInstanceState.getInt("forum_container_viewpage_height");

        if (height > 0) {
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height));
        } else {
            viewPager.post(new Runnable() {
                @Override
                public final void run() {
                    // The runnable may run after the fragment has been detached, so it stops when
                    // there is no activity.
                    if (getActivity() == null) return;

                    // Fills the screen below the status bar and a 133dp top area; for example, a
                    // 1920 screen, a 60 status bar and dpToPx(133) of 266 give 1594.
                    scrollHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight()
                            - AppUtils3.dpToPx(133f);
                    viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));
                }
            });
        }

        emptyView = (EmptyView) view.findViewById(R.id.ev_yuer);
        // Starts in the fetching state; a fetch request from the empty view reloads the header.
        emptyView.resetAsFetching();
        emptyView.resetAsFetchingListener(new EmptyView.FetchingListener() {
            @Override
            public final void onFetching() {
                refreshHeader();
            }

            @Override
            public void onHidden() {
            }
        });

        promotionIcon = (ImageView) view.findViewById(R.id.iv_forum_promotion_floating_icon);

        // Scales with screen width; with width 1080 and dp2px(40) of 80, 1080 * 57 / 125 = 492 by
        // integer division, so the margin is 412.
        int topMargin = DisplayUtils.getScreenWidth() * 57 / 125 - DisplayUtils.dp2px(40);
        ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).topMargin = topMargin;

        // On API 21 and up, the search bar is moved below the status bar and the toolbar
        // background is sized to cover both the status bar and a 44dp bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View searchContainer = view.findViewById(R.id.fl_search_bar);
            int statusHeight = DisplayUtils.getStatusBarHeight();
            ((FrameLayout.LayoutParams) searchContainer.getLayoutParams()).topMargin =
                    statusHeight;
            ((FrameLayout.LayoutParams) toolbarBackground.getLayoutParams()).height =
                    statusHeight + DisplayUtils.dp2px(44);
        }

        // Paired with the unregister in onDestroyView, so events are only delivered while this
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding calls onServiceConnected, which stores the service and attaches the audio hint
        // view.
        getActivity().bindService(new Intent(getActivity(), SingelAudioPlayService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding only happens once a connection has set audioService.
        if (audioService == null) return;
        getActivity().unbindService(this);
    }

    // 今天尚未查询过会员任务时，重新加载任务详情
    final void checkMemberTaskDetail(int memberId) {
        // The key is per member, and the stored stamp is compared with the day stamp taken when
        // this fragment was created; any other value, including the default 0, triggers a reload.
        long stamp = PreferenceUtils.getLongOrDefault(getContext(),
                "is_request_member_task_detail_today_key_" + memberId, 0L);
        if (stamp != todayStamp)
            TaskPopupManager.getInstance().loadTaskDetail();
    }

    // 广告加载完成
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads))
            return;

        // Only ads for id 583 are handled, and only when the task popup manager allows a popup;
        // the dialog shows the first ad of the list.
        if (event.id == 583 &&
                TaskPopupManager.getInstance().canShowPopup())
            ForumHomeAdsDialog.newInstance(ads.get(0)).show(
                    this.getChildFragmentManager(), "ForumHomeAdsDialog");
    }

    //<editor-fold desc="LoginEvent">
    public void onEventMainThread(LoginEvent msg) {
        // A login event that arrives while an earlier user info request is still running is
        // ignored, so only one request is in flight.
        if (userInfoRequest != null && !userInfoRequest.isFinished)
            return;

        userInfoRequest = new GetUserInfoRequest();

        final YuerFragment yuer = this;
        userInfoRequest.setRequestListener(new RequestListener() {
            @Override
            public final void onSuccess(Object obj) {
                MinebexUserInfo info = (MinebexUserInfo) obj;
                // An empty profile or a gone activity skips saving and refreshing.
                if (info == null || info.isEmpty() || yuer.isActivityGone()) return;

                UserSessionManager.saveUserInfo(info);
                refreshHeader();

                checkMemberTaskDetail(info.mUId);
            }

            @Override
            public final void onError(Exception e) {
            }

            @Override
            public final void onComplete() {
            }
        });
        addRequestToQueue(userInfoRequest);
    }
    //</editor-fold>

    /**
     * 宝宝信息变更时，刷新头部数据
     */
    public void onEventMainThread(BabyProfileEvent evt) {
        // Only types 1 and 3 clear expired read history and reload the header; any other type does
        // nothing.
        if (evt.type == 1 || evt.type == 3) {
            ReadHistoryCache.clearExpired(getActivity());
            refreshHeader();
        }
    }

    /**
     * 用户登出，刷新头部数据
     */
    public void onEventMainThread(LogoutEvent event) {
        refreshHeader();
    }

    public void onEventMainThread(SelectionState state) {
        // Ignores events for an empty page or from a tab other than the current one. The
        // current item indexes tabs, so this assumes the tabs are loaded.
        if (state.selected || state.level != this.tabs.get(viewPager.getCurrentItem()).mTabId)
            return;

        // Re-checks the touch handoff for the current tab once its list reports this change.
        boolean atBottom = !ViewCompat.canScrollVertically(nestedScrollView, 1);

        updateScrollListener(atBottom);
    }

    /**
     * Safe to call from any callback: it does nothing once the activity is gone or before the
     * header fragment is set.
     */
    final void refreshHeader() {
        if (isActivityGone())
            return;
        if (headerFragment != null)
            headerFragment.loadHomeTop();
    }

    /**
     * Splits touches between the outer scroll view and the current tab's RecyclerView, and
     * attaches a scroll listener to that list once.
     */
    private void updateScrollListener(boolean atBottom) {
        // When the current list is at its top, or no tab fragment is found, the outer view takes
        // touches and nothing else is changed.
        if (this.isAtTop()) {
            // 此处为按下即事件是否分发给nestedView处理
            nestedScrollView.touchEnabled = true;

            return;
        }

        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) return;

        // forum tab page changed, then see how the lastVisibleItem stand,
        // immediately
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        updateBackTopVisibility(firstVisibleItem);

        // Inner nested scrolling is on only when the outer view is at its bottom; the outer view
        // takes touches in the opposite case.
        recyclerView.setNestedScrollingEnabled(atBottom);
        nestedScrollView.touchEnabled = !atBottom;

        // The map keeps one listener per RecyclerView, so repeated calls for the same list do not
        // stack listeners.
        if (scrollListeners.get(recyclerView) != null) return;

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Horizontal-only scroll events are ignored.
                if (dy == 0) return;

                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                boolean atTop = !canScrollUp;

                // Once the list cannot scroll up any more, touches go back to the outer view and
                // inner nested scrolling is turned off.
                nestedScrollView.touchEnabled = atTop;
                recyclerView.setNestedScrollingEnabled(!atTop);

                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition();
                updateBackTopVisibility(firstVisibleItemPosition);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        scrollListeners.put(recyclerView, scrollListener);
    }

    private void updateBackTopVisibility(int firstVisibleItemPosition) {
        // The button shows once the first visible item is 8 or later and hides below that; each
        // branch runs only when the visibility would change.
        if (firstVisibleItemPosition >= 8 && backTopButton.getVisibility() != View.VISIBLE) {
            showBackTop();
        } else if (firstVisibleItemPosition < 8 && backTopButton.getVisibility() == View.VISIBLE) {
            hideBackTop();
        }
    }

    private void hideBackTop() {
        // The fade-out animator is built once and reused by later calls.
        if (backTopFadeOutAnimator == null) {
            backTopFadeOutAnimator = ObjectAnimator.ofFloat(backTopButton, "alpha", 1f, 0f);
            backTopFadeOutAnimator.setDuration(500);

            backTopFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // Setting GONE at the end of the fade stops the invisible button from taking
                    // clicks.
                    backTopButton.setVisibility(View.GONE);
                }
            });
        }
        // A fade already running is not restarted.
        if (backTopFadeOutAnimator.isRunning()) return;
        backTopFadeOutAnimator.start();
        // The publish button slides back down as the back-to-top button goes away.
        if (publishButton.getVisibility() == View.VISIBLE) showPublishButton();
    }

    private void showBackTop() {
        backTopButton.setVisibility(View.VISIBLE);
        // Visible at alpha 0 first, so the fade-in starts from transparent.
        backTopButton.setAlpha(0f);

        if (backTopFadeInAnimator == null) {
            backTopFadeInAnimator = ObjectAnimator.ofFloat(backTopButton, "alpha", 0f, 1f);
            backTopFadeInAnimator.setDuration(500);
        }
        backTopFadeInAnimator.start();

        // The publish button slides up while the back-to-top button is shown.
        if (publishButton.getVisibility() == View.VISIBLE)
            hidePublishButton();
    }

    private void hidePublishButton() {
        if (publishSlideUpAnimator == null) {
            publishSlideUpAnimator = ObjectAnimator.ofFloat(
                    publishButton, "translationY", 0, -AppUtils3.dpToPx(56f));
            publishSlideUpAnimator.setDuration(500);
        }
        if (publishSlideUpAnimator.isRunning()) return;

        publishSlideUpAnimator.start();
    }

    private void showPublishButton() {
        if (publishSlideDownAnimator == null) {
            publishSlideDownAnimator = ObjectAnimator.ofFloat(
                    publishButton, "translationY", publishButton.getTranslationY(), 0);
            publishSlideDownAnimator.setDuration(500);
        }
        if (publishSlideDownAnimator.isRunning()) return;

        publishSlideDownAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A tab request still running is finished so its response is not handled after the views
        // are gone.
        if (tabConfigRequest != null && !tabConfigRequest.isFinished) {
            tabConfigRequest.finish();
        }

        EventBus.getDefault().unregister(this);

        // The listeners belong to RecyclerViews of the destroyed view, so the map is emptied and
        // the next view builds its own.
        scrollListeners.clear();

        if (publishFadeAnimator != null)
            publishFadeAnimator.cancel();

        if (blurTask != null) {
            // Cancelling the blur keeps a late result away from the old toolbar view.
            blurTask.cancel(true);
            blurTask = null;
        }

        if (audioService != null) {
            // Detaches the hint view from the service before the reference is dropped.
            audioService.removeHintView(audioHintView);
            audioService = null;
        }

        if (userInfoRequest != null)
            userInfoRequest.finish();

        audioHintView.setHintHandler(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Activity activity = getActivity();
        // Dispatches on the clicked view id; the publish and personal center buttons stop early
        // when the login check fails.
        if (id == R.id.iv_forum_home_publish) {
            analyse("育儿圈_发帖");
            if (!ForumNavigator.checkLogin(activity)) return;
            PublishDialogHelper publishDialog = new PublishDialogHelper(this);
            publishDialog.dialog.show();
        } else if(id == R.id.ll_home_search_container) {
            analyse("育儿圈_频道首页_搜索");
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("from_source", "all");
            ForumNavigator.startActivityWithAnim(activity, intent, -1);
        } else if(id == R.id.iv_back_top) {
            // Both the current tab's list and the outer view go back to the top before the button
            // fades out.
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);
            nestedScrollView.scrollTo(0, 0);

            hideBackTop();
        } else if(id == R.id.iv_yuer_home_back) {
            activity.onBackPressed();
        } else if(id == R.id.iv_forum_home_fav) {
            analyse("育儿圈_个人中心");
            if (!ForumNavigator.checkLogin(activity)) return;
            Intent myCollectIntent = new Intent(activity, MyCircleOfHotMomActivity.class);
            ForumNavigator.startActivityWithAnim(activity, myCollectIntent, -1);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder type is ignored and audioService stays null.
        if (!(service instanceof SingelAudioPlayService.PlayBinder))
            return;
        audioService = ((SingelAudioPlayService.PlayBinder) service).getService();
        audioService.addHintView(audioHintView);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A disconnect before any connection has nothing to detach.
        if (audioService == null) return;

        audioService.removeHintView(audioHintView);
        audioService = null;
    }

    /**
     * pass to tab fragment,
     * scroll / go to Top
     */
    @Override
    public final void scrollToTop() {
        // Does nothing when no tab fragment is found for the current page.
        ForumListHost fl = getCurrentTabFragment();
        if (fl != null)
            fl.scrollToTop();
    }

    @Override
    public final boolean isAtTop() {
        // With no current tab fragment the answer is false, so updateScrollListener goes on to
        // look for a list.
        ForumListHost fl = getCurrentTabFragment();
        if (fl != null)
            return fl.isAtTop();

        return false;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        ForumListHost fl = getCurrentTabFragment();
        if (fl != null)
            return fl.getRecyclerView();

        return null;
    }

    /**
     * Finds the child fragment shown at the current pager position, or null when the view is not
     * inflated yet or that fragment is not a ForumListHost.
     */
    private ForumListHost getCurrentTabFragment() {
        View view = getView();
        if (view == null)
            // fragment exists but not yet inflate contentView
            return null;

        int currItem = viewPager.getCurrentItem();
        // Uses the same tag lookup as onPageSelected, built from the pager id and the position.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                AppUtils3.makeSwitcherTag(R.id.yuer_home_view_pager, currItem));
        if (fragment instanceof ForumListHost)
            return (ForumListHost) fragment;

        return null;
    }

    public final void setToolbarBlur(Object param) {
        // A blur still running for an earlier image is cancelled, so it cannot overwrite the newer
        // result.
        if (blurTask != null)
            blurTask.cancel(true);

        // Anything that is not a Bitmap, including null, gives a plain background color instead of
        // a blur.
        if (param == null || !(param instanceof Bitmap)) {
            toolbarBackground.setBackgroundColor(getResources().getColor(R.color.bg_base));
        } else {
            blurTask = new PreviewBlurTask(this);
            // The thread pool executor runs this blur alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Bitmap) param);
        }
    }

    // 工具栏背景图片模糊
    static final class PreviewBlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * A weak reference lets the fragment be collected while the blur is still running.
         */
        private WeakReference<YuerFragment> fragmentRef;

        PreviewBlurTask(YuerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected final Bitmap doInBackground(Bitmap... params) {
            final Bitmap img = params[0];

            int blurHeight = DisplayUtils.dp2px(44);
            // Takes a 44dp strip from the vertical middle of the image; for a 400 high image and
            // an 88 strip, it starts at row 156. A negative offset, from an image shorter than the
            // strip, is raised to 0.
            int continueClear = (img.getHeight() - blurHeight) / 2;
            Bitmap cut = Bitmap.createBitmap(img, 0, continueClear < 0 ? 0 : continueClear,
                    img.getWidth(), blurHeight);

            // Blurs the strip with radius 15 using the application context.
            return BlurUtils.blur(AppGlobals.getApplication(), cut, 15);
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            final YuerFragment fragment = fragmentRef.get();
            // The result is dropped if the fragment was collected or its activity is gone.
            if (fragment == null || fragment.isActivityGone())
                return;

            if (bitmap != null) {
                fragment.toolbarBackground.setImageBitmap(bitmap);
            } else {
                fragment.toolbarBackground.setBackgroundColor(Color.parseColor("#f2f4f6"));
            }
        }
    }

    /**
     * Pager adapter and tab view source that both read the outer fragment's tab list, so every
     * position maps to one ForumTab.
     */
    final class TabAdapter extends AnalyseFragmentPagerAdapter
            implements PictureTextTabLayout.ViewProvider {
        // outer class reference,
        // to access property
        private YuerFragment outerFragment;
        private LayoutInflater inflater;

        public TabAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            this.outerFragment = YuerFragment.this;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public final Fragment getItem(int position) {
            ForumTab tab = outerFragment.tabs.get(position);
            // Tab id 2 gets the answer list fragment and any other id the general feed fragment;
            // the last argument is true only for the first page.
            if (tab.mTabId == 2) {
                return ForumHomeChildAnswerFragment.newInstance(
                        tab.mTabId, tab.mTabName, position == 0);
            }
            return ForumHomeChildFragment.newInstance(
                    tab.mTabId, tab.mTabName, position == 0);
        }

        @Override
        public final int getCount() {
            return outerFragment.tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // An empty tab list gives an empty title instead of an index error.
            if (outerFragment.tabs.isEmpty())
                return "";
            return outerFragment.tabs.get(position).mTabName;
        }

        @Override
        public final View getTabView(int position) {
            final ForumTab tab = outerFragment.tabs.get(position);

            View view = inflater.inflate(R.layout.yuer_home_tab_view, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab_text);
            // Tab id 1 gets one left icon and every other id shares the second.
            int resId = tab.mTabId == 1 ? R.drawable.yuer_home_hot_tab_text_left_drawable
                    : R.drawable.yuer_home_question_tab_text_left_drawable;
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    resId, 0, 0, 0
            );
            textView.setText(tab.mTabName);
            // Only the first tab starts out selected.
            view.setSelected(position == 0);

            return view;
        }
    }
}
