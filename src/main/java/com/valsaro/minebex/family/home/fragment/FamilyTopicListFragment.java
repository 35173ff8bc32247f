/*
 * Shows a paged, pull-to-refresh vertical list of topics for one city. The city id is read from
 * SearchHistoryStore at construction, may be overridden by the "city_id" argument in onCreate, and
 * is sent with every page request together with the template's mCurrentPage. onActivityCreated
 * fires the first request, and pulling down fires another through the same pageRequest path. Each
 * response is merged into the template's mData in onSuccess, which also advances mCurrentPage and
 * sets mCanLoadMore. onComplete then closes whichever indicator the request used: the pull-refresh
 * header on page 1, or the adapter's load-more footer otherwise.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.TopicAdapter;
import com.valsaro.minebex.family.home.modle.TopicItem;
import com.valsaro.minebex.family.home.modle.TopicRecomListResult;
import com.valsaro.minebex.family.home.request.GetHomeTopicListRequest;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.List;

@AnalysePage
public class FamilyTopicListFragment extends FrameFragment {

    /**
     * Both view fields are copied from the template in createLayout, so they are null until the
     * layout has been built; the refresh listener and onComplete rely on them.
     */
    private PullToRefreshRecyclerView pullRecycler;
    private RecyclerView recyclerView;
    /**
     * City sent with every page request; its final value is settled by the end of onCreate, before
     * the first request in onActivityCreated.
     */
    private int cityId;

    /**
     * cityId starts as the int stored in SearchHistoryStore under "key_city_id"; onCreate may replace it
     * from the fragment arguments.
     */
    public FamilyTopicListFragment() {
        cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
    }

    /**
     * Handed to TopicAdapter when the template asks for its adapter.
     */
    private List<TopicItem> topics = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no "city_id" key, getInt falls back to the stored preference value
        // set in the constructor, so that value is kept.
        Bundle bundle = getArguments();
        if (null != bundle) {
            cityId = bundle.getInt("city_id", cityId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page once the fragment's activity has been created; nothing is loaded
        // before this point.
        pageRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewTemplate<TopicItem, TopicRecomListResult>() {

            @Override
            protected DataRequest<TopicRecomListResult> createPageRequest(int page) {
                GetHomeTopicListRequest request = new GetHomeTopicListRequest();
                // The page number comes from mCurrentPage, not from the page parameter; onSuccess
                // increments mCurrentPage after each non-empty page, so after a non-empty page 2
                // the next request asks for page 3.
                request.setPage(mCurrentPage)
                        .setCityId(cityId);
                return request;
            }

            @Override
            protected RecyclerListAdapter<TopicItem> createRecyclerListAdapter() {
                mListAdapter = new TopicAdapter(FamilyTopicListFragment.this.getActivity(), topics);
                return mListAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(FamilyTopicListFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View view = super.createLayout(inflater, container);
                // The template's recycler views are read only after super.createLayout has
                // returned, and are kept in fragment fields for the listeners below and for
                // onComplete.
                recyclerView = mRecycler;
                pullRecycler = mPullRecycler;
                recyclerView.addItemDecoration(new ListDividerDecoration(FamilyTopicListFragment.this.getActivity(), R.drawable.family_divider_topic_list));
                // Pull-to-refresh reuses pageRequest, the same entry point as the first load.
                pullRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        pageRequest();
                    }
                });
                // The back-to-top button is looked up in the view returned by super; a tap
                // smooth-scrolls the recycler back to position 0.
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(mPullRecycler, 5);
                backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    @Override
                    public void onBackTop() {

                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                return view;
            }

            @Override
            protected RequestListener<TopicRecomListResult> generateRequestListener() {
                return new RequestListener<TopicRecomListResult>() {
                    @Override
                    public void onComplete() {
                        // Which indicator is closed depends on the value of mCurrentPage when this
                        // runs: page 1 ends the pull-to-refresh animation, and any other page ends
                        // the adapter's load-more state.
                        if (mCurrentPage == 1) {
                            pullRecycler.onRefreshComplete();
                        } else {
                            mListAdapter.onLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onSuccess(TopicRecomListResult topicRecomListResult) {
                        // A null result is ignored and the list is left as it was; the instanceof
                        // test passes for every non-null result, because TopicRecomListResult
                        // implements ListModel.
                        if (topicRecomListResult != null && topicRecomListResult instanceof ListModel) {
                            List<TopicItem> pagedList = topicRecomListResult.getList();
                            // A first page replaces the current items, and later pages append to
                            // them.
                            if (mCurrentPage == 1) {
                                mData.clear();
                            }
                            // Loading more is allowed only when has_more equals 1, and an empty or
                            // missing list turns it off regardless. Example: on page 1 with
                            // has_more 1 and 10 items, mData is cleared, mCanLoadMore becomes
                            // true, mCurrentPage becomes 2, and the 10 items are added before
                            // judgeCanLoadMore inspects the result.
                            mCanLoadMore = topicRecomListResult.mHasMore == 1;
                            if (pagedList == null || pagedList.isEmpty()) {
                                mCanLoadMore = false;
                            } else {
                                ++mCurrentPage;
                                mData.addAll(pagedList);
                                judgeCanLoadMore(topicRecomListResult);
                            }
                            // The adapter is refreshed for every non-null result, including an
                            // empty first page that only cleared mData.
                            mListAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed request changes neither the data, the page counter nor
                    // mCanLoadMore.
                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
    }
}
