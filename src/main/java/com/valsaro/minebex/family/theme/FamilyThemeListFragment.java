/*
 * Paged vertical list of theme items loaded with GetThemeListRequest. onCreateView reads type,
 * city id and title from the arguments; onActivityCreated falls back to the stored city preference
 * when the id is 0, then loads the first page. The RecyclerViewTemplate supplies the page request,
 * adapter and layout, and its listener merges each page into mData while keeping mCurrentPage and
 * mCanLoadMore up to date.
 */
package com.valsaro.minebex.family.theme;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.theme.adapter.ThemeListAdapter;
import com.valsaro.minebex.family.theme.model.ThemeListItem;
import com.valsaro.minebex.family.theme.model.ThemeListResult;
import com.valsaro.minebex.family.theme.request.GetThemeListRequest;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.List;

@AnalysePage
public class FamilyThemeListFragment extends FrameFragment {
    private int cityId;
    private String title;
    private String type;
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView pullRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Defaults are an empty type and title and city id 0, which onActivityCreated treats as
        // unset.
        type = HBRouter.getString(args, "type", "");
        cityId = HBRouter.getInt(args, "city_id", 0);
        title = HBRouter.getString(args, "title", "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An explicit non-zero city_id argument wins; only 0 triggers the stored-preference
        // lookup.
        if (cityId == 0) {
            cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
        }
        reloadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * recyclerView is assigned in createLayout, so this must run after the view exists, as it does
     * from onActivityCreated.
     */
    public void reloadFirstPage() {
        pageRequest();
        recyclerView.scrollToPosition(0);
    }

    /**
     * 生成页面布局策略实体
     */
    @Override
    protected ViewStrategy createViewStrategy() {

        return new RecyclerViewTemplate<Object, ThemeListResult>() {

            /**
             * 根据 page 请求数据，这里是 list 类型数据的请求，因此是第几页
             */
            @Override
            protected DataRequest<ThemeListResult> createPageRequest(int page) {
                GetThemeListRequest request = new GetThemeListRequest();
                // Every page carries the fragment's type and city id, so a city fallback taken in
                // onActivityCreated applies to all later pages too.
                request.setPage(page).setType(type).setCityId(cityId);
                return request;
            }

            /**
             * 设置列表的 Adapter
             */
            @Override
            protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
                // Kept in mListAdapter so the listener can notify it and end its load-more state.
                mListAdapter = new ThemeListAdapter(getActivity(), title);
                return mListAdapter;
            }

            /**
             * 设置 recycler view 的布局管理器
             */
            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                return llm;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {
                return null;
            }

            /**
             * 创建布局，记录列表控件并绑定回到顶部按钮
             */
            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View view = super.createLayout(inflater, container);
                // Copies the template's recycler views into fragment fields so reloadFirstPage and
                // the listener can reach them.
                recyclerView = mRecycler;
                pullRecycler = mPullRecycler;
                BackToTopButton bt = (BackToTopButton) view.findViewById(R.id.back_top);
                bt.attachToList(mPullRecycler, 10);

                return view;
            }

            @Override
            protected RequestListener<ThemeListResult> generateRequestListener() {
                return new RequestListener<ThemeListResult>() {

                    @Override
                    public void onComplete() {
                        // Page one comes from a first load or pull refresh, so the refresh
                        // indicator is stopped; later pages end the adapter's load-more state
                        // instead.
                        if (mCurrentPage == 1) {
                            pullRecycler.onRefreshComplete();
                        } else {
                            mListAdapter.onLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess(ThemeListResult result) {
                        // A null result leaves mData, paging state and the adapter untouched.
                        if (result != null && result instanceof ListModel) {
                            List<ThemeListItem> list = result.getList();
                            // mHasMore of 1 allows loading more and any other value stops it; an
                            // empty page below stops it regardless.
                            mCanLoadMore = result.mHasMore == 1 ? true : false;
                            // On page one old rows are cleared before new ones are added, so a
                            // refresh replaces the list instead of extending it.
                            if (mCurrentPage == 1) {
                                mData.clear();
                                pullRecycler.onRefreshComplete();
                            }
                            // An empty first page shows the empty view; an empty later page only
                            // stops loading more and keeps the rows already shown.
                            if (list == null || list.isEmpty()) {
                                mCanLoadMore = false;
                                if (mCurrentPage == 1) {
                                    getEmptyView().resetAsEmpty("暂无数据", -1, null);
                                    getEmptyView().setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Advances only when rows arrive: after page 1 returns items,
                                // mCurrentPage becomes 2 and the page-one checks above stop
                                // applying; an empty page leaves it unchanged.
                                ++mCurrentPage;
                                mData.addAll(list);
                                judgeCanLoadMore(result);
                            }
                            // Runs in both branches, so a cleared first page with no rows is also
                            // redrawn.
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                };
            }

        };

    }
}
