/*
 * Recommend tab ("精选") of the news feed. It resets paging state, wires the pull-to-refresh
 * RecyclerView and RecommendViewTemple, and calls pageRequest once the activity is created. Its
 * package-private fields are the state that RefreshListener, LoadMoreListener and
 * RecommendViewTemple read and write between requests. It also runs an animated refresh-tip
 * banner, swaps in an ad header from EventBus ad events, and reloads when its tab is selected
 * again. On stop it saves the read history, and it adds two exposure listeners to the page.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RangeRecord;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.event.FragmentTagEvent;
import com.valsaro.minebex.toutiao.event.ScrollTopEvent;
import com.valsaro.minebex.toutiao.event.TabSelectedEvent;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.util.ClickThrottle;
import com.valsaro.minebex.toutiao.util.ArticleReadHistory;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 头条推荐
 */
@PageAnalyse
public class ToutiaoRecommendFragment extends ToutiaoFrameFragment implements PullToRefreshBase.OnShowTopListener {
    /**
     * Assigned by RecommendViewTemple.createAdapter.
     */
    ArticleAdapter mAdapter;
    TextView mTvRefreshTip;
    /**
     * Height of the tip banner in pixels (32dp). It is the off-screen offset for the tip and how
     * far the list slides down while the tip shows.
     */
    int mTipHeight;
    private RecyclerView mRecyclerView;
    //刷新时：结果的对顶部文章的唯一标识
    long resultFirstId;
    /**
     * Id of the last article in the list; load-more requests send it as the last-article id.
     */
    long resultLastId;
    //已经刷新过的次数
    int pullCount;
    //刷新时：是否是第一次刷新
    boolean isFirstReFresh = true;
    //上拉时：上次请求的页码
    int lastPage;
    //刷新时：上次请求成功返回的置顶文章的数量
    int lastStickPosition;
    //刷新时文章标记
    int markTipPosition;

    /**
     * Both sets are kept so a new tip, or onDestroyView, can cancel running animations.
     */
    private AnimatorSet showSet;
    private AnimatorSet hideSet;
    /**
     * Ids from the "article_ids" argument, sent with page requests until a successful refresh
     * clears them to an empty string.
     */
    String articleId;
    //是否已找到首个视频
    boolean isFindVideo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paging state is reset on each view creation; RefreshListener relies on isFirstReFresh
        // being true for the first load.
        mTabName = "精选";
        isFirstReFresh = true;
        resultFirstId = 0;
        resultLastId = 0;
        pullCount = 0;
        lastPage = 1;
        lastStickPosition = 0;
        markTipPosition = 0;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTvRefreshTip = (TextView) view.findViewById(R.id.tv_toutiao_refresh_tip);
        // 32dp converted to pixels for the current screen density.
        mTipHeight = DisplayUtils.dp2px(mApp, 32f);

        Bundle args = getArguments();
        if (args != null) {
            articleId = HBRouter.getString(args, "article_ids", "");
        }


        PullToRefreshBase refreshView = getRefreshView();
        // The refresh view reports reaching the top to onShowTop here.
        refreshView.setmOnShowTopListener(this);
        mRecyclerView = (RecyclerView) (refreshView.getRefreshableView());

        ListDividerDecoration toutiaoDividerDecoration = new ListDividerDecoration(getActivity(), R.drawable.toutiao_divider_article_item);
        toutiaoDividerDecoration.setLeftOffset(DisplayUtils.dp2px(12f));
        // Publishes this fragment's tag on the bus.
        EventBus.getDefault().post(new FragmentTagEvent(getTag()));

        // onEventMainThread(AdEvent) builds a header only for ad events of type 231, matching this
        // load.
        AdsLoader.create(231).load();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page request runs here, once the activity exists, rather than in onCreateView.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecommendViewTemple(this);
    }

    /**
     * 显示刷新提示
     */
    final void handleTipPanel(String tips) {
        // Any running show or hide animation is cancelled before a new one starts, so quick
        // repeated refreshes do not stack animations. The tip scales from 0 to 1 while the list
        // slides down by mTipHeight.
        mTvRefreshTip.setText(tips);
        mTvRefreshTip.setTranslationY(0);
        if (showSet != null) {
            showSet.cancel();
        }
        if (hideSet != null) {
            hideSet.cancel();
        }
        showSet = new AnimatorSet();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator showTipAnim = ObjectAnimator.ofPropertyValuesHolder(mTvRefreshTip, pvhX, pvhY);
        ObjectAnimator translateTransformation = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0f, mTipHeight);
        showSet.playTogether(showTipAnim, translateTransformation);
        showSet.start();
        // The listener is added after start(), and the end callback still reaches hideTipPanel
        // because animation frames run after this method returns.
        showSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTipPanel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 隐藏刷新提示
     */
    private void hideTipPanel() {
        // One second after the show set ends, the tip slides up out of view by mTipHeight while
        // the list slides back to 0.
        hideSet = new AnimatorSet();
        ObjectAnimator translateTransformation = ObjectAnimator.ofFloat(mRecyclerView, "translationY", mTipHeight, 0f);
        ObjectAnimator hideTipAnim = ObjectAnimator.ofFloat(mTvRefreshTip, "translationY", 0f, -mTipHeight);
        hideSet.playTogether(hideTipAnim, translateTransformation);
        hideSet.setStartDelay(1000);
        hideSet.start();
    }

    @Override
    public void onShowTop() {
        // Reaching the top is forwarded to the bus like the list's scroll-top action.
        EventBus.getDefault().post(new ScrollTopEvent());
    }

    /**
     * EventBus delivers ad events here on the main thread. An empty ad list or another ad type
     * clears the header; otherwise the first ad becomes a clickable header.
     */
    public void onEventMainThread(final AdEvent event) {
        // Page component 0 is expected to be the ArticleAdapter.
        ArticleAdapter adapter = (ArticleAdapter) getPageComponents().get(0);
        if (CollectionUtils.isEmpty(event.ads) || event.type != 231) {
            adapter.setHeaderView(null);
        } else {
            final Ads ad = event.ads.get(0);
            View headView = createhead();
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated clicks are ignored.
                    if (!ClickThrottle.isRapidClick()) {
                        AdRouter.openAd(ad,getActivity());
                    }
                }
            });
            adapter.setHeaderView(headView);
            // initHead fills in the image and texts of the header just attached.
            initHead(headView, ad);
        }
        // A full data change is signalled so the added or removed header is shown.
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(TabSelectedEvent event) {
        // Selecting the "精选" tab again reloads the first page and jumps to the top without
        // animation.
        if (TextUtils.equals(event.tabName, "精选")) {
            pageRequest();
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void initHead(View headView, Ads ad) {
        ImageView ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        // The banner keeps a 750:300 ratio to the screen width; e.g. 1080 px gives 300 * 1080 /
        // 750 = 432 px. Multiplying before dividing keeps integer precision.
        int height = 300 * DisplayUtils.getScreenWidth(mApp) / 750;
        ivHead.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ImageLoader.with(this).load(ad.img).into(ivHead);

        TextView tvTitle = (TextView) headView.findViewById(R.id.tv_head_title);
        TextView tvSubTitle = (TextView) headView.findViewById(R.id.tv_head_subtitle);
        tvTitle.setText(ad.title);
        tvSubTitle.setText(ad.subTitle);
    }

    private View createhead() {
        // Inflating with a null parent means the root's layout_ attributes are not applied; the
        // header gets layout params when the adapter adds it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.toutiao_recommend_header, null, false);
        return headView;
    }

    public void backToTop() {
        // Unlike the tab-selected path, this scrolls with animation.
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Running tip animations are stopped so they no longer drive views after the view is gone.
        if (showSet != null && showSet.isRunning()) {
            showSet.cancel();
        }
        if (hideSet != null && hideSet.isRunning()) {
            hideSet.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The read history is saved whenever the page stops.
        ArticleReadHistory.saveReadList();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Two listeners are added to the base list: a general ExposureTracker tagged with the feed
        // event name, and ExposureListener, which reports the article targets that have come into
        // view.
        List<PageListener> listeners = super.getPageListener();
        ExposureTracker exposureTracker = new ExposureTracker((PullToRefreshRecyclerView) getRefreshView());

        exposureTracker.setParams(new HashMap<String, Object>() {{
            put("e_name", "头条_栏目_feed_曝光");
        }});
        listeners.add(exposureTracker);
        listeners.add(new ExposureListener((PullToRefreshRecyclerView) getRefreshView()));
        return listeners;
    }

    /**
     * Page listener that, on each page start, reports the list items seen since the last report as
     * a "list_show" event. The list view is held weakly, and tracking stops once that view is
     * gone.
     */
    public static class ExposureListener implements PageListener {

        private WeakReference<PullToRefreshRecyclerView> refView;
        /**
         * Static and keyed by list view, so every new listener for the same list shares one
         * RangeRecord. Entries go away once the view is collected.
         */
        private static WeakHashMap<PullToRefreshRecyclerView, RangeRecord> sStates = new WeakHashMap();
        private RangeRecord visibleRange;

        public ExposureListener(PullToRefreshRecyclerView listView) {
            refView = new WeakReference<PullToRefreshRecyclerView>(listView);
            if (sStates.get(listView) == null) {
                sStates.put(listView, new RangeRecord());
            }
            visibleRange = sStates.get(listView);
        }

        @Override
        public void onPageEnd(PageInfo pageInfo) {

        }

        @Override
        public void onPageStart(PageInfo pageInfo) {
            exposeList(pageInfo);
        }

        public void exposeList(PageInfo pageInfo) {
            if (refView.get() != null) {
                Map<String, Object> params = pageInfo.collectParams();
                // The event is sent only when an ArticleAdapter is attached and a non-empty target
                // string was built.
                if (fillExposureParams(params)) {
                    com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("list_show", params);
                }
            }
        }

        private boolean fillExposureParams(Map<String, Object> params) {
            boolean filled = true;
            RecyclerView refreshableView = refView.get().getRefreshableView();
            if (refreshableView != null && refreshableView.getAdapter() != null) {
                if (refreshableView.getAdapter() instanceof ArticleAdapter) {
                    ArticleAdapter adapter = (ArticleAdapter) refreshableView.getAdapter();

                    LinearLayoutManager layoutManager = (LinearLayoutManager) refreshableView.getLayoutManager();
                    // Layout positions count the ad header at 0 when one is present. Subtracting 1
                    // maps them to article indexes; e.g. visible 0..4 with a header gives first -1
                    // and last 3.
                    int lastVisibilePosition = layoutManager.findLastVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);
                    int firstVisibilePosition = layoutManager.findFirstVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);

                    // A negative first is raised to 0 only when some article is visible.
                    if (lastVisibilePosition >= 0) {
                        firstVisibilePosition = Math.max(0, firstVisibilePosition);
                    }
                    String buildTargets;
                    // The same range reports the whole range. A scroll up, with neither end past
                    // the old one, reports from the new first to the old last. Anything else
                    // reports from the old first to the new last. E.g. old 2..6 and new 5..9
                    // report 2..9.
                    if (visibleRange.last == lastVisibilePosition && visibleRange.first == firstVisibilePosition) {
                        buildTargets = adapter.joinTargets(firstVisibilePosition, lastVisibilePosition);
                    } else if (firstVisibilePosition <= visibleRange.first && lastVisibilePosition <= visibleRange.last) {
                        buildTargets = adapter.joinTargets(firstVisibilePosition, visibleRange.last);
                    } else {
                        buildTargets = adapter.joinTargets(visibleRange.first, lastVisibilePosition);
                    }
                    // The range is saved even when no targets are built, so the next report starts
                    // from the current view.
                    visibleRange.last = lastVisibilePosition;
                    visibleRange.first = firstVisibilePosition;
                    if (!TextUtils.isEmpty(buildTargets)) {
                        params.put("targets", buildTargets);
                    } else {
                        filled = false;
                    }
                    // A missing router, or an empty string, falls back to the router of the
                    // current page.
                    if (params.get("router") == null || params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router"))) {
                        params.put("router", com.valsaro.minebex.analyse.PageTracker.getInstance().getCurrentPage().router);
                    }
                    // Replaces any event name from the page params with this listener's own.
                    params.put("e_name", "头条_栏目_小广告_曝光");
                    params.put("tab", adapter.getController().arguments.getString("tab"));
                } else {
                    filled = false;
                }
            } else {
                filled = false;
            }
            return filled;
        }
    }
}
