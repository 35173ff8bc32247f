/*
 * Shows a paged feed of subscribed accounts and their articles inside a pull-to-refresh list
 * driven by a view strategy. Each successful page is flattened into author rows, each followed by
 * its articles, with an optional header row before the recommended section, and appended to the
 * adapter. Page 1 also clears the adapter and either shows an empty message or hides the empty
 * view. The response's subscription link is kept in subUrl, which two copies of the same header
 * read when tapped: one pinned above the list and one inside the empty view. The list is requested
 * when the activity is created, on each resume and after a login event.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.event.HideTipEvent;
import com.valsaro.minebex.toutiao.event.ScrollTopEvent;
import com.valsaro.minebex.toutiao.event.FragmentTagEvent;
import com.valsaro.minebex.toutiao.util.ArticleAdFilter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.util.ArticleReadHistory;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoFeedsSubscribeList;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.model.ToutiaoSubscribe;
import com.valsaro.minebex.toutiao.request.ToutiaoFeedsSubscribeListRequest;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.toutiao.widget.ToutiaoListFragmentBase;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class ToutiaoSubscribeFragment extends ToutiaoFrameFragment implements PullToRefreshBase.OnShowTopListener {

    /**
     * Assigned by the strategy's createAdapter, so it holds whichever adapter instance was built
     * most recently.
     */
    protected ArticleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab name is set first; createAdapter later copies it into the adapter's bundle under
        // the "tab" key.
        mTabName = "订阅";
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        PullToRefreshBase pullRefreshView = getRefreshView();

        // Registers this fragment so that onShowTop runs, which posts a ScrollTopEvent.
        pullRefreshView.setmOnShowTopListener(this);
        // Kept so that backToTop can scroll the same RecyclerView.
        mRecyclerView = (RecyclerView) pullRefreshView.getRefreshableView();
        new ListDividerDecoration(getActivity(), R.drawable.toutiao_divider_article_item).setLeftOffset(DisplayUtils.dp2px(12.0F));

        EmptyView emptyView = getEmptyView();
        // The empty view gets the same header layout, so the link for finding more accounts can
        // still be reached when the list has no items.
        addHeaderToEmptyView(emptyView);

        // Hides the pinned header while the pull header reports a negative offset and shows it
        // again otherwise. For example, y = -20 hides it and y = 0 shows it.
        pullRefreshView.setHeaderScollListener(new PullToRefreshBase.HeaderScrollListener() {
            @Override
            public void headerScroll(PullToRefreshBase.Orientation orientation, int y) {
                // mTopHeaderView is assigned only in createContentView, so the scroll callback can
                // fire before it exists.
                if (mTopHeaderView == null)
                    return;
                if (y < 0)
                    mTopHeaderView.setVisibility(View.GONE);
                else
                    mTopHeaderView.setVisibility(View.VISIBLE);
            }
        });

        EventBus.getDefault().post(new FragmentTagEvent(getTag()));

        return root;
    }

    /**
     * The header goes in at index 0 of a vertical layout, so it sits above the empty view's own
     * content. Unlike the pinned header, a tap here opens subUrl without sending an analytics
     * event.
     */
    private void addHeaderToEmptyView(EmptyView emptyView) {
        View mainHeader = LayoutInflater.from(getActivity()).inflate(R.layout.toutiao_header_account_articel_list, emptyView, false);
        mainHeader.findViewById(R.id.tv_find_more_official_accounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subUrl stays null until the first successful response, so a tap before then does
                // nothing.
                if (!TextUtils.isEmpty(subUrl)) {
                    Ads ads = new Ads();
                    ads.target = subUrl;
                    AdRouter.openAd(ads, getActivity());
                }
            }
        });

        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(mainHeader, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the list once the activity exists. onResume also calls pageRequest, so a fresh
        // start requests twice.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ToutiaoListFragmentBase<ToutiaoModel, ToutiaoFeedsSubscribeList>() {

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                // The FrameLayout stacks the list and the header. The header is added second, so
                // it draws on top of the list.
                FrameLayout contentView = new FrameLayout(getContext());
                contentView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                contentView.addView(super.createContentView(inflater, contentView));

                // 置顶顶部view
                mTopHeaderView = createHeaderView(inflater, contentView);
                contentView.addView(mTopHeaderView);

                return contentView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                View mainHeader = inflater.inflate(R.layout.toutiao_header_account_articel_list, parent, false);

                mainHeader.findViewById(R.id.tv_find_more_official_accounts).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(subUrl)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("target", subUrl);
                            // Sends a click analytics event carrying the target URL before the
                            // link is opened.
                            analyse(getActivity(), "头条_订阅_订阅更多_点击", params);

                            Ads ads = new Ads();
                            ads.target = subUrl;
                            AdRouter.openAd(ads, getActivity());
                        }
                    }
                });

                return mainHeader;
            }

            @Override
            protected DataRequest<ToutiaoFeedsSubscribeList> createRequest(int pageIndex) {
                return new ToutiaoFeedsSubscribeListRequest().withPage(pageIndex);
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
            protected RecyclerListAdapter<ToutiaoModel> createAdapter() {
                Bundle mBundle = new Bundle();
                mBundle.putString("tab", mTabName);
                // The adapter starts empty; the request listener fills it.
                mAdapter = new ArticleAdapter(getActivity(), new ArrayList<ToutiaoModel>(), mBundle);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity());
            }

            @Override
            protected RequestListener<ToutiaoFeedsSubscribeList> createRequestListener() {
                // Inside the anonymous RequestListener, this refers to the listener itself, so the
                // strategy is captured here to call onDataLoaded.
                final ToutiaoListFragmentBase<ToutiaoModel, ToutiaoFeedsSubscribeList> self = this;
                return new RequestListener<ToutiaoFeedsSubscribeList>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(ToutiaoFeedsSubscribeList object) {
                        // An empty list marks the end of paging: hasMore turns false and no rows
                        // are added.
                        boolean isEmpty = CollectionUtils.isEmpty(object.getList());
                        hasMore = !isEmpty;
                        // Page 1 replaces the list instead of adding to it. It clears the adapter,
                        // then shows the empty message or hides the empty view.
                        if (page == 1) {
                            listAdapter.clear();
                            if (isEmpty) {
                                getEmptyView().resetAsEmpty(
                                        "内容为空",
                                        -1, null);
                            } else {
                                getEmptyView().setVisibility(View.GONE);
                            }
                        }

                        if (!isEmpty) {
                            List<ToutiaoModel> list = new ArrayList<>();
                            // The user's own subscriptions come first, and the first author row
                            // gets a divider.
                            transformSubscribes(list, object.getMySubscribeList(), true);

                            // The header row for the recommended section is added only on page 1,
                            // and only when that section has entries.
                            if (!CollectionUtils.isEmpty(object.getSubscribeList()) && page == 1) {
                                ToutiaoModel h = ToutiaoModelFactory.fromTemplate(ToutiaoModel.Template.ARTICLE_SIMPLE_SUBSCRIBER_HEADER);
                                list.add(h);
                            }
                            // The first recommended author gets a divider only on later pages. On
                            // page 1 the header row sits directly above it instead.
                            transformSubscribes(list, object.getSubscribeList(), page != 1);

                            // Adjacent ads are filtered out of the combined rows before they are
                            // appended.
                            listAdapter.addAll(ArticleAdFilter.filterAdjacentAds(list));
                            self.onDataLoaded(object);
                            // The page number advances only after a non-empty page, so an empty
                            // response leaves it unchanged.
                            page++;
                        }

                        // A fallback subscription URL is used when the response carries none.
                        // subUrl is updated even when the page was empty.
                        if (TextUtils.isEmpty(object.subsUrl)) {
                            subUrl = "http://feeds.example/subs-list.html";
                        } else {
                            subUrl = object.subsUrl;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only a failure on page 1 shows the failed state, whose retry calls
                        // refresh(). Failures on later pages change nothing on screen.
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
     * Adds one author model per subscription, followed by that subscription's article models in
     * order. Null models are skipped by addIfNotNull. Only the first author's showDivider is set
     * from isFirst; the others keep the factory value. For example, [A with 2 articles, B with
     * none] gives [A, a1, a2, B]. subscribes must be non-null, because size() is called on it.
     */
    final void transformSubscribes(List<ToutiaoModel> list, List<ToutiaoSubscribe> subscribes, boolean isFirst) {
        for (int i = 0; i < subscribes.size(); i++) {
            ToutiaoSubscribe subscribe = subscribes.get(i);
            ToutiaoModel subscribeModel = ToutiaoModelFactory.fromAuthor(subscribe.mAuthor);
            if (i == 0) {
                subscribeModel.showDivider = isFirst;
            }
            CollectionUtils.addIfNotNull(list, subscribeModel);
            if (!CollectionUtils.isEmpty(subscribe.mArticles)) {
                for (ToutiaoArticle article : subscribe.mArticles) {
                    ToutiaoModel item = ToutiaoModelFactory.fromArticle(article);
                    CollectionUtils.addIfNotNull(list, item);
                }
            }
        }
    }


    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ScrollTopEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the list again on every resume.
        pageRequest();
    }

    private RecyclerView mRecyclerView;
    View mTopHeaderView;

    public void backToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    String subUrl;
    public ToutiaoSubscribeFragment() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the article read history whenever the fragment stops.
        ArticleReadHistory.saveReadList();
    }

    /**
     * Reloads the list when the EventBus delivers a login event on the main thread.
     */
    public void onEventMainThread(LoginEvent event) {
        pageRequest();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Adds two exposure listeners to the base listeners, both bound to the refresh view. The
        // first carries an extra event name parameter.
        List<PageListener> listeners = super.getPageListener();
        // 曝光
        ExposureTracker tracker = new ExposureTracker((PullToRefreshRecyclerView) getRefreshView());
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "头条_栏目_feed_曝光");
        tracker.setExtraParams(params);
        listeners.add(tracker);
        listeners.add(new ToutiaoRecommendFragment.ExposureListener((PullToRefreshRecyclerView)getRefreshView()));
        return listeners;
    }

}
