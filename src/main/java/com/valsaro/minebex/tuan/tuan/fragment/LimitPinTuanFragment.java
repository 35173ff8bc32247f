/*
 * Shows a paged list of group-buy items in a pull-to-refresh list that loads more on its own, and
 * drives a floating "my group buy" button whose shape and position follow the scrolling.
 * onCreateView wires the views and listeners, and onViewCreated starts the first page load.
 * loadNewData and loadMoreData share one request slot through generateRequest, and their listeners
 * update mCurrentPage, mCanLoadMore and the adapter. Once the tenth item reaches the top, the full
 * button turns into its shrunk form. After the fifteenth item, top-bar show and hide callbacks
 * slide the shrunk button up or down, guarded by the boolean flags declared near the end. onStop
 * reports which items were on screen.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.tuan.adapter.LimitPintuanAdapter;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitPintuan;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitPintuanList;
import com.valsaro.minebex.tuan.tuan.request.LimitPintuanRequest;
import com.valsaro.minebex.tuan.views.GotoTopButton;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团限时购
 */
@PageTrack(value = "精选拼团")
public class LimitPinTuanFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener {

    /**
     * Duration in milliseconds shared by both animators of the shrink transformation; the up and
     * down slides use their own 300 ms.
     */
    private static final int FAB_PINTUAN_ANIM_TIME = 500;// 球变换动画时间
    /**
     * Scaled by animation progress and subtracted from 255 to get the text's grey level, so
     * progress 0 gives 255 and progress 1 gives 51.
     */
    private static final int FAB_PINTUAN_COLOR_DIFF = 204;// 字体进入后变换的颜色差值
    /**
     * These offsets are converted from dp once, when the class loads, so each is a fixed pixel
     * amount from then on.
     */
    private static final float FAB_PINTUAN_MOVE_TEXT = DisplayUtils.dip2px(13);// 字体移动偏移量
    private static final float FAB_PINTUAN_MOVE_BG_LEFT = DisplayUtils.dip2px(17F);// 球向左移动偏移量
    private static final float FAB_PINTUAN_MOVE_BG_MID = DisplayUtils.dip2px(52);// 合并时中间方块改变长度
    /**
     * Distance the shrunk button travels in doMyPintuanFabAnimUp and back in
     * doMyPintuanFabAnimDown.
     */
    private static final float FAB_PINTUAN_UP = DisplayUtils.dip2px(55);// 我的拼团球向上移动的偏移量

    /**
     * Compared with the fragment name carried by TuanTabEvent to decide whether a repeated tab tap
     * is meant for this fragment.
     */
    public static final String FRAGMENT_NAME = LimitPinTuanFragment.class.getName();
    /**
     * Read from the "api_url" argument and set on every request built by generateRequest.
     */
    private String mApiUrl;
    private LimitPintuanAdapter mAdapter;
    private AutoLoadMoreListView mAutoLoadListView;
    private EmptyView mEmptyView;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    private GotoTopButton mBackTop;
    private View mMyPintuanFabNormal;// 我的拼团球正常的主View
    private View mMyPintuanNormalBg;// 我的拼团球左侧灰色背景
    private ImageView mMyPinTuanNormalImg;// 我的拼团球左侧灰色背景上的图标
    private TextView mMyPinTuanNormalText;// 我的拼团球左侧文字
    private View mMyPintuanNormalBgMid;// 我的拼团球正常球中间的那个灰色长方块
    private ImageView mMyPintuanFabShrink;// 我的拼团球消失后留下来的样式部分
    /**
     * Last page loaded successfully; a refresh resets it to 1 and each successful load-more adds
     * 1, so the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from the result's mHasMore, or false on an empty result; the load-more helper returns
     * it from canLoadMore.
     */
    private boolean mCanLoadMore;
    /**
     * One-shot latch; only the scroll listener sets it, and nothing here clears it, so the
     * transformation runs at most once per fragment instance.
     */
    private boolean mHasMyPintuanAnimation = false;// 我的拼团球是否已经执行了变换动画
    /**
     * Single request slot; a new request is built only when this is null or marked finished.
     */
    private LimitPintuanRequest mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_limit_pintuan, container, false);
        mApiUrl = getArguments().getString("api_url");
        mAutoLoadListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.auto_load_list);
        // Pull-down refresh always reloads from page 1 and replaces the list.
        mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewData();
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadListView.getRefreshableView();
        mListView.setOnExtraTouchListener(this);
        // The list calls canLoadMore first and onLoadMore only when it is allowed to load more.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // Starts in the fetching state until the first response switches it to empty or failed.
        mAutoLoadListView.setEmptyView(mEmptyView);
        mEmptyView.resetAsFetching();
        mAdapter = new LimitPintuanAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // 返回顶部按钮
        mBackTop = (GotoTopButton) findViewById(R.id.back_top);
        // Keeps mIsGotoTopButtonVisible in step with the button, since the scroll and top-bar
        // logic only raises the shrunk button when back-to-top is visible.
        mBackTop.setOnShowListener(new GotoTopButton.ButtonVisibilityListener() {
            @Override
            public void onShow() {
                mIsGotoTopButtonVisible = true;
            }

            @Override
            public void onHide() {
                mIsGotoTopButtonVisible = false;
            }
        });
        // Tapping back-to-top also lowers the shrunk button if it was raised, clearing the flag
        // first so the slide is not started twice.
        mBackTop.setOnBackTopListener(new GotoTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                // 点击返回顶部按钮后，我的拼团球回到正常位置
                if (mIsPintuanFabAtUpPosition) {
                    mIsPintuanFabAtUpPosition = false;
                    doMyPintuanFabAnimDown();
                }
            }
        });
        mMyPintuanFabNormal = findViewById(R.id.my_pintuan_fab_normal);
        mMyPintuanNormalBg = findViewById(R.id.my_pintuan_fab_normal_bg);
        mMyPinTuanNormalImg = (ImageView) findViewById(R.id.my_pintuan_fab_normal_img);
        mMyPinTuanNormalText = (TextView) findViewById(R.id.my_pintuan_fab_normal_text);
        mMyPintuanNormalBgMid = findViewById(R.id.my_pintuan_fab_normal_bg_middle);
        mMyPintuanFabShrink = (ImageView) findViewById(R.id.my_pintuan_fab_shrink);
        // The full and shrunk forms open the same page, so either can be clickable while the other
        // is hidden.
        mMyPintuanFabNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                launchMyPintuan();
            }
        });
        mMyPintuanFabShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                launchMyPintuan();
            }
        });

        mAutoLoadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止且返回顶部按钮不可见时，我的拼团球回到正常位置
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only lowers the button when back-to-top is hidden; while it is visible the
                    // raised button stays up until the top bar hides or back-to-top is tapped.
                    if (mIsPintuanFabAtUpPosition && !mIsGotoTopButtonVisible) {
                        mIsPintuanFabAtUpPosition = false;
                        doMyPintuanFabAnimDown();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 变换我的拼团球，滑到10条数据后变成小条
                if (firstVisibleItem >= 10 && !mHasMyPintuanAnimation) {
                    mHasMyPintuanAnimation = true;
                    doTransformMyPintuanAnim();
                }

                // 15条之后，出现返回顶部按钮的才有滑动我的拼团的逻辑
                if (firstVisibleItem >= 15 && !mHasBackUpButtonShowed) {
                    mHasBackUpButtonShowed = true;
                }
            }
        });
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs after the views exist, because the listeners write to the adapter,
        // list and empty view.
        loadNewData();
    }

    private void launchMyPintuan() {
        // Opens the "my group buy" page through the router URI and then records a click event.
        HBRouter.open(getActivity(), "minebex://bb/pintuan/mine");
        analyse("限量购_精选拼团_我的拼团_点击");
    }

    private void doTransformMyPintuanAnim() {
        // The full button fades only to 0.1 alpha; it is removed from layout with GONE when the
        // set ends.
        final ObjectAnimator normalAnim = ObjectAnimator.ofFloat(mMyPintuanFabNormal, View.ALPHA, 1, 0.1f);
        normalAnim.setDuration(FAB_PINTUAN_ANIM_TIME);
        final ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(mMyPintuanFabShrink, View.ALPHA, 0,
                1);
        shrinkAnim.setDuration(FAB_PINTUAN_ANIM_TIME);
        // The shrink animator's 0 to 1 value also serves as progress for the other changes, so
        // layout and colour move in step with the fade-in.
        shrinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // 背景、图标向左偏移
                float bgOffsetLeft = FAB_PINTUAN_MOVE_BG_LEFT * value;
                float textOffsetLeft = FAB_PINTUAN_MOVE_TEXT * value;
                ViewCompat.setTranslationX(mMyPintuanNormalBg, bgOffsetLeft);
                ViewCompat.setTranslationX(mMyPinTuanNormalImg, bgOffsetLeft);
                ViewCompat.setTranslationX(mMyPinTuanNormalText, -textOffsetLeft);
                // 中间方块缩短
                float width = FAB_PINTUAN_MOVE_BG_MID * (1 - value);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMyPintuanNormalBgMid
                        .getLayoutParams();
                lp.width = (int) width;
                mMyPintuanNormalBgMid.setLayoutParams(lp);
                mMyPintuanNormalBgMid.requestLayout();
                // For example, value 0.5 gives 255 - 102 = 153, a mid grey applied to R, G and B
                // alike.
                int color = (int) (255 - FAB_PINTUAN_COLOR_DIFF * value);
                mMyPinTuanNormalText.setTextColor(Color.rgb(color, color, color));
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The shrunk form must be visible before its alpha rises from 0, and back-to-top
                // is hidden for the duration of the morph.
                mMyPintuanFabShrink.setVisibility(View.VISIBLE);
                mBackTop.setVisibility(View.GONE);
                mIsGotoTopButtonVisible = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Back-to-top returns only after the morph ends, and setting the flag true here
                // allows the shrunk button to be raised by the top-bar logic.
                mMyPintuanFabNormal.setVisibility(View.GONE);
                mBackTop.setVisibility(View.VISIBLE);
                mIsGotoTopButtonVisible = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(normalAnim, shrinkAnim);
        // The set applies the decelerate curve to both child animators, so the update listener
        // also receives decelerated values.
        set.setInterpolator(new DecelerateInterpolator());
        set.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the fragment stops, it reports one exposure event for the rows that are
        // currently visible.
        analyseListShow();
    }

    private void analyseListShow() {
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // The adapter builds the id string for the inclusive range of visible positions.
        String itemIds = mAdapter.getAnalyseIds(firstVisiblePosition, lastVisiblePosition);
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("router", "bb/tuan/selection_pintuan");
        eventMap.put("ids", itemIds);
        eventMap.put("e_name", "限量购_精选拼团_商品list_曝光");
        AnalyseManager.getInstance().trackEvent("list_show", eventMap);
    }

    /**
     * Returns null while the previous request exists and is not finished; otherwise it replaces
     * mRequest with a fresh request of page size 30, and the caller sets the page and listener.
     */
    private LimitPintuanRequest generateRequest() {
        if (mRequest == null || mRequest.isFinished) {
            mRequest = new LimitPintuanRequest();
            mRequest.setPageSize(30).setApiUrl(mApiUrl);
        } else {
            return null;
        }
        return mRequest;
    }

    private void loadNewData() {
        LimitPintuanRequest request;
        if ((request = generateRequest()) != null) {
            // A new-data load always asks for page 1.
            request.setPage(1).setRequestListener(mGetNewRequestListener);
            addRequestToQueue(request);
        }
    }

    private void loadMoreData() {
        LimitPintuanRequest request;
        if ((request = generateRequest()) != null) {
            request.setPage(mCurrentPage + 1).setRequestListener(mGetMoreRequestListener);
            addRequestToQueue(request);
        } else {
            mListView.onLoadMoreCompleted();
        }
    }

    /**
     * Handles page 1 responses from both the first load and pull refresh.
     */
    private RequestListener<TuanLimitPintuanList> mGetNewRequestListener = new SimpleListener<TuanLimitPintuanList>() {

        @Override
        public void onComplete() {
            // Ends the pull-refresh indicator.
            mAutoLoadListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanLimitPintuanList result) {
            // The page counter is reset and old rows are dropped before the new page is added, so
            // a refresh never mixes with earlier pages.
            mCurrentPage = 1;
            mAdapter.clear();
            // A null or empty item list shows the "no items" message and stops load-more.
            if (result.tuan_items == null || result.tuan_items.isEmpty()) {
                mEmptyView.resetAsEmpty("暂无商品", -1, null);
                mCanLoadMore = false;
            } else {
                mAdapter.appendAll(result.tuan_items);
                mCanLoadMore = result.mHasMore;
            }
            // 滑动15条之后再出现返回顶部
            mBackTop.attachTo(mAutoLoadListView, 15);
            mAdapter.notifyDataSetChanged();
            // The rules URL is passed on only when the host is LimitActivity.
            if (getActivity() instanceof LimitActivity) {
                ((LimitActivity) getActivity()).setRulesUrl(result.rule_url);
            }
        }

        @Override
        public void onError(Exception e) {
            // Returns early when the fragment is no longer attached, since the handler needs the
            // activity.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // The failed view's retry reloads page 1 and puts the empty view back into the
            // fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadNewData();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Handles pages after the first and appends them to the adapter.
     */
    private RequestListener<TuanLimitPintuanList> mGetMoreRequestListener = new SimpleListener<TuanLimitPintuanList>() {
        @Override
        public void onSuccess(TuanLimitPintuanList result) {
            // The counter advances before the result is checked, so an empty page still counts as
            // loaded.
            mCurrentPage += 1;
            mListView.onLoadMoreCompleted();
            if (result.tuan_items == null || result.tuan_items.isEmpty()) {
                mCanLoadMore = false;
            } else {
                List<TuanLimitPintuan> tuanItemsTemp = mAdapter.getData();
                // If the last shown item and the first new item share an iid, the new one is
                // dropped so the row is not duplicated; this requires the adapter to already hold
                // at least one item.
                if (tuanItemsTemp.get(tuanItemsTemp.size() - 1).iid == result.tuan_items.get(0).iid) {
                    result.tuan_items.remove(0);

                }
                mAdapter.appendAll(result.tuan_items);
                mCanLoadMore = result.mHasMore;
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // Marks the load-more attempt as failed on the list; mCurrentPage is left unchanged so
            // the same page is requested again.
            mListView.onLoadMoreFailed();
        }

    };

    /**
     * 用于监听二次单击tab
     */
    public void onEventMainThread(TuanTabEvent event) {
        // Acts only on events naming this fragment, and jumps the list to its first row; mListView
        // is null before onCreateView.
        if (FRAGMENT_NAME.equals(event.getFragmentName())) {
            if (mListView != null)
                mListView.setSelection(0);
        }
    }

    /**
     * 下面几个字段：
     * 1.第15条后才判断是否有返回顶部
     * 2.返回顶部按钮存在情况下，我的拼团球只有在触发点击或者滑动操作才会有动画
     */
    private boolean mIsGotoTopButtonVisible;
    /**
     * True while the shrunk button sits FAB_PINTUAN_UP above its rest position.
     */
    private boolean mIsPintuanFabAtUpPosition;
    /**
     * Becomes true once row 15 reaches the top; until then the top-bar callbacks do nothing.
     */
    private boolean mHasBackUpButtonShowed;
    /**
     * True while an up or down slide is running, so the top-bar callbacks do not start another
     * one.
     */
    private boolean mHasDoing = false;
    /**
     * Remembers that the last handled direction was down, so up and down are handled alternately
     * and repeated calls in one direction act once.
     */
    private boolean mIsSameScroll = false;

    @Override
    public void onShowTopBar() {
        doAfterScrollUp();
    }

    @Override
    public void onHideTopBar() {
        // Hiding the top bar is handled as scrolling down, which may lower the shrunk button.
        doAfterScrollDown();
    }

    /**
     * Raises the button only when all of these hold: past row 15, no slide running, the last
     * handled direction was down, the button is down, and back-to-top is visible.
     */
    private void doAfterScrollUp() {
        if (mHasBackUpButtonShowed) {
            if (!mHasDoing) {
                if (mIsSameScroll) {
                    mIsSameScroll = false;
                    if (!mIsPintuanFabAtUpPosition && mIsGotoTopButtonVisible) {
                        mIsPintuanFabAtUpPosition = true;
                        doMyPintuanFabAnimUp();
                    }
                }
            }
        }
    }

    /**
     * Records the down direction, then lowers the button if it is raised; the direction flag flips
     * even when the button is already down.
     */
    private void doAfterScrollDown() {
        if (mHasBackUpButtonShowed) {
            if (!mHasDoing) {
                if (!mIsSameScroll) {
                    mIsSameScroll = true;
                    if (mIsPintuanFabAtUpPosition) {
                        mIsPintuanFabAtUpPosition = false;
                        doMyPintuanFabAnimDown();
                    }
                }
            }
        }
    }

    private void doMyPintuanFabAnimUp() {
        // Moves translationY from 0 to -55 dp, upward on screen, over 300 ms.
        ObjectAnimator fabUpAnimator = ObjectAnimator.ofFloat(mMyPintuanFabShrink, "translationY", 0, -FAB_PINTUAN_UP);
        fabUpAnimator.setDuration(300).start();
        // mHasDoing is cleared on both end and cancel, so a cancelled slide still unblocks the
        // top-bar logic.
        fabUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHasDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHasDoing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mHasDoing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void doMyPintuanFabAnimDown() {
        // Moves translationY from -55 dp back to 0, the mirror of the up slide.
        ObjectAnimator fabDownAnimator = ObjectAnimator.ofFloat(mMyPintuanFabShrink, "translationY", -FAB_PINTUAN_UP, 0);
        fabDownAnimator.setDuration(300).start();
        fabDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHasDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHasDoing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mHasDoing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
