/*
 * Builds a paged feed through a ToutiaoListFragmentBase strategy. createRequest asks for one page
 * of the category and column type from the arguments. The success listener turns articles into
 * models, filters adjacent ads, appends the rest and advances page. Only the first page decides
 * the empty and failed states; later pages add rows or stop paging when one comes back empty.
 * Scroll-to-top, tip hiding and the pull-to-refresh show-top callback are rebroadcast on the
 * default EventBus, and getPageListener adds two exposure listeners over the same refresh view.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.event.FragmentTagEvent;
import com.valsaro.minebex.toutiao.event.HideTipEvent;
import com.valsaro.minebex.toutiao.event.ScrollTopEvent;
import com.valsaro.minebex.toutiao.util.ArticleAdFilter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.util.ArticleReadHistory;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoCategoryArticleList;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.request.ToutiaoCategoryArticleListRequest;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.toutiao.widget.ToutiaoListFragmentBase;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged article feed for one category and column type. The read history is saved each time the
 * fragment stops.
 */
@PageAnalyse
public class ToutiaoCategoryFragment extends ToutiaoFrameFragment implements PullToRefreshBase.OnShowTopListener {
    /**
     * Read from the arguments in onCreate and sent with every page request.
     */
    int mCategoryId;
    int mColumnType;
    private RecyclerView mRecyclerView;
    protected ArticleAdapter mAdapter;
    private TextView mTvRefreshTip;
    private AnimatorSet showSet;
    private AnimatorSet hideSet;
    /**
     * Distance the list slides down while the tip shows. The tip slides up by the same amount to
     * hide.
     */
    private int mTipHeight;
    private int markTipPosition;
    private int lastArticleId;
    private boolean isFirstReFresh = true;

    public static ToutiaoCategoryFragment newInstance(int categoryId, String tabName,
                                                      int columnType
    ) {
        ToutiaoCategoryFragment fragment = new ToutiaoCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putString("tab_name", tabName);
        args.putInt("column_type", columnType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryId = getArguments().getInt("category_id");
        // mTabName is inherited. createAdapter passes it to the adapter bundle under "tab".
        mTabName = getArguments().getString("tab_name");
        mColumnType = getArguments().getInt("column_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are reset on every new view. A fragment instance can get onCreateView again
        // after its view was destroyed, and stale values would otherwise carry over.
        isFirstReFresh = true;
        lastArticleId = 0;
        markTipPosition = 0;
        View v = super.onCreateView(inflater, container, savedInstanceState);
        PullToRefreshBase mPullToRefreshBase = getRefreshView();
        // Registers this fragment as the show-top listener; its onShowTop posts a ScrollTopEvent.
        mPullToRefreshBase.setmOnShowTopListener(this);
        mRecyclerView = (RecyclerView) mPullToRefreshBase.getRefreshableView();
        ListDividerDecoration itemDecoration = new ListDividerDecoration(getActivity(),
                R.drawable.toutiao_divider_article_item);
        itemDecoration.setLeftOffset(DisplayUtils.dpToPx(12));
        // Posts this fragment's tag each time a view is created.
        EventBus.getDefault().post(new FragmentTagEvent(getTag()));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page once the activity exists; the strategy's listener handles the
        // result.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ToutiaoListFragmentBase<ToutiaoModel, ToutiaoCategoryArticleList>() {
            @Override
            protected RecyclerListAdapter<ToutiaoModel> createAdapter() {
                Bundle bundle = new Bundle();
                bundle.putString("tab", mTabName);
                mAdapter = new ArticleAdapter(ToutiaoCategoryFragment.this.getActivity(), new ArrayList<ToutiaoModel>(), bundle);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(ToutiaoCategoryFragment.this.getActivity());
            }

            @Override
            protected DataRequest<ToutiaoCategoryArticleList> createRequest(int page) {
                // Unlike a fixed one-shot request, the current page number is sent, so each load
                // asks for the page that page holds.
                return new ToutiaoCategoryArticleListRequest().withPage(page).withCategoryId(mCategoryId).withColumnType(mColumnType);
            }

            @Override
            protected ListActionListener createListActionListener() {
                return new ListActionListener() {
                    @Override
                    public void onScrollTop() {
                        EventBus.getDefault().post(new ScrollTopEvent());
                    }

                    @Override
                    public void onHideTip() {
                        EventBus.getDefault().post(new HideTipEvent());

                    }
                };
            }

            @Override
            protected RequestListener<ToutiaoCategoryArticleList> createRequestListener() {
                return new RequestListener<ToutiaoCategoryArticleList>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ToutiaoCategoryArticleList article) {
                        boolean isEmpty = CollectionUtils.isEmpty(article.getList());
                        // An empty page ends paging; a non-empty page allows another load.
                        hasMore = !isEmpty;
                        // page still holds the value from before this response's increment below.
                        // Example: a first response of 10 articles hides the empty view and moves
                        // page to 2. An empty second response then only sets hasMore to false and
                        // never touches the empty view.
                        if (page == 1) {
                            listAdapter.onLoadMoreCompleted();
                            if (isEmpty) {
                                getEmptyView().resetAsEmpty("内容为空", -1, null);
                            } else {
                                getEmptyView().setVisibility(View.GONE);
                            }
                        }
                        if (!isEmpty) {
                            page++;
                            List<ToutiaoModel> models = new ArrayList<>();
                            for (ToutiaoArticle a : article.getList()) {
                                ToutiaoModel model = ToutiaoModelFactory.fromArticle(a);
                                // Articles the factory turns into null are dropped.
                                CollectionUtils.addIfNotNull(models, model);
                            }
                            // Adjacent-ad filtering runs on this page's models only, and the
                            // result is appended after the rows already shown.
                            listAdapter.addAll(ArticleAdFilter.filterAdjacentAds(models));
                            onDataLoaded(article);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors on later pages are ignored here, so rows already shown stay
                        // visible. page is unchanged, so the next request built from it asks for
                        // the same page again.
                        if (page == 1) {
                            getEmptyView().resetAsFailed(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh();
                                }
                            });
                        }
                    }
                };
            }

        };
    }

    /**
     * Restarts the tip animation. It cancels any running show or hide set, resets the tip's
     * translation, then scales the tip from 0 to 1 while the list slides down by mTipHeight. When
     * the show set ends, its listener starts hideTipPanel.
     */
    private void handleTipPanel(String tip) {
        mTvRefreshTip.setText(tip);
        mTvRefreshTip.setTranslationY(0f);
        if (showSet != null) {
            showSet.cancel();
        }
        if (hideSet != null) {
            hideSet.cancel();
        }
        showSet = new AnimatorSet();
        PropertyValuesHolder mScaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder mScaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mTvRefreshTip, mScaleX, mScaleY);

        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0, mTipHeight);

        showSet.playTogether(animator, mAnimator);
        showSet.start();
        showSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTipPanel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * After a one-second delay, moves the list from mTipHeight back to 0 while the tip moves from
     * 0 to -mTipHeight. Keeping the set in hideSet lets the next handleTipPanel cancel it.
     */
    private void hideTipPanel() {
        hideSet = new AnimatorSet();
        ObjectAnimator set = ObjectAnimator.ofFloat(mRecyclerView, "translationY",
                mTipHeight, 0);
        ObjectAnimator mSet = ObjectAnimator.ofFloat(this.mTvRefreshTip,
                "translationY", 0, -mTipHeight);
        hideSet.playTogether(mSet, set);
        hideSet.setStartDelay(1000);
        hideSet.start();
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ScrollTopEvent());
    }

    /**
     * mRecyclerView is set in onCreateView, so this works only while the fragment has a view.
     */
    public void backToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public List<PageListener> getPageListener() {
        // Adds two listeners over the same refresh view. The first is an exposure tracker tagged
        // with this feed's e_name; the second is the exposure listener nested in
        // ToutiaoRecommendFragment.
        List<PageListener> pageListeners = super.getPageListener();
        ExposureTracker exposureTracker = new ExposureTracker((PullToRefreshRecyclerView) getRefreshView());
        Map extraParams = new HashMap<>();
        extraParams.put("e_name", "头条_栏目_feed_曝光");
        exposureTracker.setExtraParams(extraParams);
        pageListeners.add(exposureTracker);
        pageListeners.add(new ToutiaoRecommendFragment.ExposureListener((PullToRefreshRecyclerView) getRefreshView()));
        return pageListeners;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The read history is saved on every stop, not only when the fragment is destroyed.
        ArticleReadHistory.saveReadList();
    }

}
