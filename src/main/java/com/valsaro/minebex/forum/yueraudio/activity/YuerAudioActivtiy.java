/*
 * Hosts an age-tabbed audio page: a header that scrolls away above a tab strip and a ViewPager of
 * YuerAudioFragment pages, with playback handed to a bound SingelAudioPlayService. onCreate sizes
 * the header and pager, wires the scroll and page-change handlers, starts the service and calls
 * loadTabs, whose response fills the header texts and the adapter's age items and picks the first
 * page to show. The outer NestedScrollView handler and the page-change handler share the atTop
 * flag and the scrollListeners map to pass vertical scrolling between the outer view and the
 * current page's RecyclerView, while the outer scroll offset fades the toolbar in. The service is
 * bound in onResume and unbound in onPause, and is reached through playService once
 * onServiceConnected has set it; the PlaybackListener given to the adapter routes each page's play
 * requests to that service.
 */
package com.valsaro.minebex.forum.yueraudio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.SingelAudioPlayService;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.forum.widget.PictureTextTabLayout;
import com.valsaro.minebex.forum.yueraudio.adapter.YuerAudioPageAdapter;
import com.valsaro.minebex.forum.yueraudio.fragment.YuerAudioFragment;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioAgeItem;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItem;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioTabList;
import com.valsaro.minebex.forum.yueraudio.request.YuerAudioTabRequest;
import com.valsaro.minebex.forum.yueraudio.widget.KnowledgeAudioHintView;
import com.valsaro.minebex.forum.yueraudio.widget.YuerAudioNestedScrollView;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PageTrack(name = "1分钟听育儿")
@Router(bundleName = "Forum", value = "bb/forum/yuer_audio")
public class YuerAudioActivtiy extends BaseSwipeBackActivity implements ServiceConnection, View.OnClickListener {
    /**
     * Prefix drawn in white in front of the server's shell hint; the span ends exclusive at the
     * prefix length, so the hint appended after it keeps the view's own color.
     */
    private static final String TO_LISTEN_TAG = "\u542c\u5b8c";

    View toolbarView;
    TextView toolbarTitle;
    private TextView titleView;
    private TextView classHint;
    @SuppressWarnings("deprecation")
    ImageView backButton;
    private TextView listenCountView;
    private TextView listenShellHintView;
    private PictureTextTabLayout tabLayout;
    private ViewPagerAnalyzer viewPager;
    EmptyView emptyView;

    YuerAudioNestedScrollView nestedScrollView;
    /**
     * Outer scroll distance in pixels over which the toolbar fades from clear to opaque white; set
     * once in onCreate and used as the divisor of the fade fraction.
     */
    int scrollRange;
    /**
     * Set in onServiceConnected and cleared on disconnect or destroy; binding is asynchronous, so
     * every use checks it for null first.
     */
    SingelAudioPlayService playService;
    private KnowledgeAudioHintView hintView;
    private MemberAvatarsView avatarsView;

    private int audioId;

    /**
     * Kept so loadTabs can tell whether a tab request is still in flight.
     */
    private YuerAudioTabRequest tabRequest;
    private YuerAudioPageAdapter pageAdapter;
    /**
     * Records which page lists already carry the inner scroll listener, so the repeated
     * outer-scroll and page-change callbacks attach it once per RecyclerView; emptied in
     * onDestroy.
     */
    HashMap<RecyclerView, RecyclerView.OnScrollListener> scrollListeners = new HashMap<>();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        ForumViewHelper.setTransparentStatusBar(this);
        setContentView(R.layout.activity_yuer_audio);
        toolbarView = findViewById(R.id.rl_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        classHint = (TextView) findViewById(R.id.tv_class_hint);
        avatarsView = (MemberAvatarsView) findViewById(R.id.avatars);
        listenCountView = (TextView) findViewById(R.id.tv_listen_count);
        listenShellHintView = (TextView) findViewById(R.id.tv_listen_shell_hint);

        nestedScrollView = (YuerAudioNestedScrollView) findViewById(R.id.nested_scrollview);
        tabLayout = (PictureTextTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.view_pager);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        hintView = (KnowledgeAudioHintView) findViewById(R.id.yuer_auio_hint_view);
        hintView.setFromSource(1);
        backButton = (ImageView) findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(this);

        // 选中文本颜色设置（#ff4965）；
        tabLayout.setTabTextColorSelected(getResources().getColor(R.color.color_ff4965));
        // 未选择文本颜色设置（#3d3d3d）；
        tabLayout.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        // 设置指示器是平滑滚动还是立即跳转;
        tabLayout.setIndicatorSmoothOpen(true);

        // Header geometry: scrollRange is 175dp less the 44dp toolbar, and also less the status
        // bar when translucent status bars are supported, e.g. at density 3 with a 72px status bar
        // 525 - 72 - 132 = 321px; the pager height is screen height less the status bar and 104dp
        // in both branches.
        ViewGroup.LayoutParams viewPagerLayoutParams = viewPager.getLayoutParams();
        FrameLayout.LayoutParams toobarLayoutParams = (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        int height = DisplayUtils.getScreenHeight();
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        if (StatusBarUtils.isTranslucentSupported()) {
            scrollRange = DisplayUtils.dp2px(175) - statusBarHeight - DisplayUtils.dp2px(44);
            viewPagerLayoutParams.height = height - statusBarHeight - DisplayUtils.dp2px(104);
            // When the layout draws under the status bar the toolbar is pushed down by its height;
            // in both cases the title sits 60dp below the toolbar's top margin.
            toobarLayoutParams.topMargin = statusBarHeight;
            titleLayoutParams.topMargin = toobarLayoutParams.topMargin + DisplayUtils.dp2px(60);
        } else {
            scrollRange = DisplayUtils.dp2px(175) - DisplayUtils.dp2px(44);
            viewPagerLayoutParams.height = height - statusBarHeight - DisplayUtils.dp2px(104);
            toobarLayoutParams.topMargin = 0;
            titleLayoutParams.topMargin = toobarLayoutParams.topMargin + DisplayUtils.dp2px(60);
        }
        // Runs on every outer scroll: first decides whether the current page's list or the outer
        // view takes vertical drags, then fades the toolbar and status bar by how far the outer
        // view has scrolled.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Nesting for the list is enabled only once the outer view can no longer scroll
                // down.
                boolean canScrollVertically = ViewCompat.canScrollVertically(nestedScrollView, 1);
                boolean nestingEnabled = !canScrollVertically;

                ForumListHost content = getCurrentContent();
                View scrollable = content != null ? content.getRecyclerView() : null;
                if (scrollable instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) scrollable;
                    // atTop still holds the result of the previous check here, so a list that was
                    // at its top is scrolled back there before the state is recomputed.
                    if (atTop) {
                        // 如果当前tab在顶部，使列表在首次切换到顶部吋保持在顶部
                        ForumListHost forumListHost = getCurrentContent();
                        if (forumListHost != null) {
                            forumListHost.scrollToTop();
                        }
                    }

                    recyclerView.setNestedScrollingEnabled(nestingEnabled);

                    // atTop is true only when the list is at its first row and the outer view can
                    // still scroll down; only then may the outer view itself scroll.
                    atTop = !recyclerView.canScrollVertically(-1) && !nestingEnabled;
                    nestedScrollView.scrollEnabled = atTop;

                    YuerAudioFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        // Pull-to-refresh in the page loader is enabled only while the outer view
                        // sits at scroll offset 0.
                        fragment.pageLoader.refreshEnabled = nestedScrollView.getScrollY() == 0;
                    }

                    // Attach the inner listener once per RecyclerView; from then on the list's own
                    // scrolling keeps atTop and the outer view's scroll permission in step.
                    if (scrollListeners.get(recyclerView) == null) {
                        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView rv, int dx, int dy) {
                                // Here atTop ignores the outer view; the nesting expression below
                                // works out as not atTop or outer view unable to scroll down, so
                                // nesting is switched off only when the list is at its top and the
                                // header can still collapse further.
                                atTop = !rv.canScrollVertically(-1);
                                nestedScrollView.scrollEnabled = atTop;
                                // 使列表在NestedScrollView顶部时支持上下滚动
                                rv.setNestedScrollingEnabled(atTop && !ViewCompat.canScrollVertically(nestedScrollView, 1) || !atTop);
                            }
                        };
                        recyclerView.addOnScrollListener(listener);
                        scrollListeners.put(recyclerView, listener);
                    }
                }

                // Fade fraction is scrollY over scrollRange, taken absolute and capped at 1; e.g.
                // scrollY 160 with scrollRange 321 gives 0.498 and alpha 127.
                float percent = Math.abs(scrollY / (float) scrollRange);
                if (percent > 1.0f) {
                    percent = 1f;
                }
                int alpha = (int) (255 * percent);
                // set toolbar background alpha
                int statusBarColor = Color.argb(alpha, 255, 255, 255);
                toolbarView.setBackgroundColor(statusBarColor);

                // The status bar gets its own tint at the same alpha: light grey from API 23 (M)
                // up, a darker grey below it.
                statusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Color.argb(alpha, 242, 242, 242) : Color.argb(alpha, 117, 117, 117);
                toolbarTitle.setAlpha(percent);
                // Past 0.7 the back icon switches from the white variant to the normal one, and
                // past 0.3 the status bar call is passed true as its last argument.
                backButton.setImageResource(percent > 0.7 ? R.drawable.ic_actbar_back : R.drawable.social_ic_nav_back_white);
                ForumViewHelper.setStatusBarColor(YuerAudioActivtiy.this, statusBarColor, percent > 0.3 ? true : false);
            }
        });

        // Repeats the outer-scroll handoff for the newly selected page, since that page's list has
        // its own scroll position and may not yet have the inner listener.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean canScrollVertically = nestedScrollView.canScrollVertically(1);
                boolean nestingEnabled = !canScrollVertically;

                ForumListHost content = getCurrentContent();
                View scrollable = content != null ? content.getRecyclerView() : null;
                if (scrollable instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) scrollable;
                    if (atTop) {
                        // 如果当前tab在顶部，使列表在首次切换到顶部吋保持在顶部
                        ForumListHost forumListHost = getCurrentContent();
                        if (forumListHost != null) {
                            forumListHost.scrollToTop();
                        }
                    }

                    recyclerView.setNestedScrollingEnabled(nestingEnabled);

                    atTop = !recyclerView.canScrollVertically(-1) && !nestingEnabled;
                    nestedScrollView.scrollEnabled = atTop;

                    YuerAudioFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.pageLoader.refreshEnabled = nestedScrollView.getScrollY() == 0;
                    }

                    if (scrollListeners.get(recyclerView) == null) {
                        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView rv, int dx, int dy) {
                                atTop = !rv.canScrollVertically(-1);
                                nestedScrollView.scrollEnabled = atTop;
                                // 使列表在NestedScrollView顶部时支持上下滚动
                                rv.setNestedScrollingEnabled(atTop && !ViewCompat.canScrollVertically(nestedScrollView, 1) || !atTop);
                            }
                        };
                        recyclerView.addOnScrollListener(listener);
                        scrollListeners.put(recyclerView, listener);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Bridge handed to the pages through the adapter: it reads and drives the bound service
        // and reports page load results to the shared empty view.
        YuerAudioFragment.PlaybackListener listener = new YuerAudioFragment.PlaybackListener() {
            @Override
            public void playAudio(List<YuerAudioItem> playList, int index) {
                // Play requests made before the service connects are dropped.
                if (playService == null) return;
                SingelAudioPlayService service = YuerAudioActivtiy.this.playService;
                if (!CollectionUtils.isEmpty(playList)) {
                    // An index past the end falls back to the first entry, e.g. index 5 in a
                    // 3-item list plays item 0.
                    if (index >= playList.size()) {
                        index = 0;
                    }
                    YuerAudioItem selectAudio = playList.get(index);

                    // The old albumId is read before the service fields are overwritten, so
                    // choosing the audio already loaded toggles play and pause, while any other
                    // audio gets a fresh playlist built from its URLs.
                    int lastAudioId = service.albumId;
                    // start new play session
                    service.trackId = selectAudio.wikiId;
                    service.albumId = selectAudio.audioId;
                    service.albums.clear();
                    service.albums.addAll(playList);
                    service.currentAlbum = selectAudio;
                    service.albumIndex = index;
                    service.playMode = 2;
                    if (selectAudio.audioId == lastAudioId) {
                        service.togglePlay();
                    } else {
                        service.setPlaylist(selectAudio.audioUrls);
                    }
                }
            }

            @Override
            public int getPlayingAudioId() {
                // Returns 0 while no service is bound.
                return playService != null ? playService.albumId : 0;
            }

            @Override
            public boolean isPlaying() {
                return playService != null && playService.isPlaying();
            }

            @Override
            public void onPlayListLoaded() {
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed() {
                // A failed page load turns the shared empty view into a retry prompt that reloads
                // the tabs.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTabs();
                    }
                });
            }
        };

        pageAdapter = new YuerAudioPageAdapter(getSupportFragmentManager());
        pageAdapter.playbackListener = listener;
        viewPager.setAdapter(pageAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so their lists and the scroll
        // listeners attached to them outlast tab switches.
        viewPager.setOffscreenPageLimit(3);
        HashMap additionMap = new HashMap<>(1);
        additionMap.put("e_name", "育儿圈_1分钟听育儿列表_内容tab点击");
        viewPager.setAdditionMap(additionMap);
        // Starting the service, not only binding it, keeps it running when onPause unbinds.
        ServiceLauncher.startService(this, new Intent(this, SingelAudioPlayService.class));
        // audio_id arrives as a string extra; the parsed value is handed to the adapter once the
        // tabs load.
        audioId = AppUtils3.parseIntSafe(getIntent().getStringExtra("audio_id"));
        loadTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds on each resume; onServiceConnected later sets playService and registers the hint
        // view.
        bindService(new Intent(this, SingelAudioPlayService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds only if a connection has delivered the service.
        if (playService == null)
            return;
        unbindService(this);
    }

    @SuppressWarnings("deprecation")
    void loadTabs() {
        // While an earlier tab request is pending the call does nothing, so repeated retry taps do
        // not stack requests.
        if (ForumViewHelper.isRequestPending(tabRequest))
            return;

        // Shows the loading state; the response swaps it for a retry prompt on failure, while
        // hiding it on success is left to a page's onPlayListLoaded.
        emptyView.resetAsFetching();
        tabRequest = new YuerAudioTabRequest();
        tabRequest.setRequestListener(new RequestListener<YuerAudioTabList>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(YuerAudioTabList yuerAudioTabData) {
                // A response counts as failed when its success flag is false or it carries no age
                // items; both cases show the same retry prompt.
                if (!yuerAudioTabData.isSuccess() || CollectionUtils.isEmpty(yuerAudioTabData.mYuerAudioAgeItems)) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTabs();
                        }
                    });
                } else {
                    toolbarTitle.setText(yuerAudioTabData.mTitle);
                    titleView.setText(yuerAudioTabData.mTitle);
                    classHint.setText(yuerAudioTabData.mDesc);
                    if (!CollectionUtils.isEmpty(yuerAudioTabData.mAvarats)) {
                        avatarsView.setAvatarsWithSize(yuerAudioTabData.mAvarats, AppUtils3.dpToPx(18f));
                    }
                    listenCountView.setText(yuerAudioTabData.mListenerCount);

                    // With no shell hint the line is hidden; otherwise it shows the white prefix
                    // followed by the hint.
                    if (TextUtils.isEmpty(yuerAudioTabData.mShellHint)) {
                        listenShellHintView.setVisibility(View.GONE);
                    } else {
                        listenShellHintView.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(TO_LISTEN_TAG);
                        spanBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanBuilder.append(yuerAudioTabData.mShellHint);
                        listenShellHintView.setText(spanBuilder);
                    }

                    tabLayout.setTabNumInScreen(yuerAudioTabData.mYuerAudioAgeItems.size());
                    // The page to open is the age item whose key equals the server's selected age,
                    // or page 0 when none does, e.g. selected age 3 with keys [1, 3, 6] opens page
                    // 1.
                    int pageIndex = findAgeIndex(yuerAudioTabData.mSelectAge, yuerAudioTabData.mYuerAudioAgeItems);
                    // The adapter's items, audioId and selectedPosition are set and it is notified
                    // before the tab layout binds to the pager and the pager jumps, unanimated, to
                    // the chosen page.
                    pageAdapter.pageItems.clear();
                    pageAdapter.pageItems.addAll(yuerAudioTabData.mYuerAudioAgeItems);
                    pageAdapter.audioId = audioId;
                    pageAdapter.selectedPosition = pageIndex;
                    pageAdapter.notifyDataSetChanged();
                    tabLayout.setViewPager(viewPager);
                    viewPager.setCurrentItem(pageIndex, false);
                }
            }

            // Linear search that returns the first match, so duplicate keys resolve to the
            // earliest tab.
            private int findAgeIndex(int age, ArrayList<YuerAudioAgeItem> ages) {
                for (int index = 0; index < ages.size(); index++) {
                    if (age == ages.get(index).key) {
                        return index;
                    }
                }
                return 0;
            }

            @Override
            public void onError(Exception e) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTabs();
                    }
                });
            }
        });
        // The request runs through the activity's queue; tabRequest stays referenced so the
        // pending check at the top of loadTabs can see it.
        addRequestToQueue(tabRequest);

    }

    /**
     * Returns the current page fragment only when it implements ForumListHost, and null when it
     * does not or has not been created.
     */
    ForumListHost getCurrentContent() {
        YuerAudioFragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ForumListHost) {
            return (ForumListHost) fragment;
        }
        return null;
    }

    /**
     * Looks up the current page by the tag makeSwitcherTag builds from the pager id and position;
     * yields null if no fragment carries that tag.
     */
    YuerAudioFragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        String fragmentTag = AppUtils3.makeSwitcherTag(R.id.view_pager, currentItem);
        return (YuerAudioFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        // Detaches the hint view from the service and from its handler, then empties the listener
        // map.
        super.onDestroy();
        if (playService != null) {
            playService.removeHintView(hintView);
            playService = null;
        }
        hintView.setHintHandler(null);
        scrollListeners.clear();
    }

    /**
     * Shared by the outer-scroll, page-change and per-list scroll callbacks; starts true and each
     * of them rewrites it on the UI thread.
     */
    boolean atTop = true;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            onBackPressed();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to SingelAudioPlayService.PlayBinder; the hint view is added on every
        // connection and removed on disconnect or destroy.
        playService = ((SingelAudioPlayService.PlayBinder) iBinder).getService();
        playService.addHintView(hintView);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // A disconnect with no service held, before any connection or after onDestroy cleared the
        // field, does nothing.
        if (playService == null) return;
        playService.removeHintView(hintView);
        playService = null;
    }
}
