/*
 * Shows one category of overseas products as a paged list inside OverseaDiaperMilkActivity.
 * Category, sub-category, sort and tab come from saved state or from the arguments. The strategy
 * from createViewStrategy supplies the adapter, builds one request per page from the current
 * fields and handles each reply. A successful reply goes whole to the activity; page 1 then
 * replaces the list and later pages append to it, while pageIndex and hasMore are updated for the
 * next load. setSort changes the sort field and loads again.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.BasePageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.activitys.OverseaDiaperMilkActivity;
import com.valsaro.minebex.oversea.adapter.OverseaDiaperMilkAdapter;
import com.valsaro.minebex.oversea.model.OverseaDiaperMilkModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.request.GetOverseaDiaperMilkRequest;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;

@AnalysePage
public class OverseaDiaperMilkFragment extends FrameFragment {

    private String category;
    private String subCategory;
    private String sort;
    private String tab;
    private OverseaDiaperMilkAdapter adapter;
    private AutoLoadMoreListView.LoadMoreListView refreshableListView;
    private AutoLoadMoreListView listView;

    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // adapter is assigned only in createAdapter, so that must have run by the time setTab is
        // reached below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        readArguments(savedInstanceState);
        initListView();
        pageRequest();
        adapter.setTab(tab);
        return view;
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the fragment arguments; both use the keys cat, sub_cat, sort and
        // tab, and a missing key leaves its field null.
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("cat");
            subCategory = savedInstanceState.getString("sub_cat");
            sort = savedInstanceState.getString("sort");
            tab = savedInstanceState.getString("tab");
        } else {
            category = getArguments().getString("cat");
            subCategory = getArguments().getString("sub_cat");
            sort = getArguments().getString("sort");
            tab = getArguments().getString("tab");
        }
    }

    private void initListView() {
        // The refresh view is cast to AutoLoadMoreListView, so the frame must have created that
        // type.
        listView = (AutoLoadMoreListView) getRefreshView();
        refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new BasePageStrategy<OverseaMartShow, OverseaDiaperMilkModel>() {
            @Override
            protected BaseListAdapter<OverseaMartShow> createAdapter() {
                OverseaDiaperMilkFragment.this.adapter = new OverseaDiaperMilkAdapter(getActivity(), new ArrayList<OverseaMartShow>());
                return OverseaDiaperMilkFragment.this.adapter;
            }

            @Override
            protected DataRequest<OverseaDiaperMilkModel> createRequest(int page) {
                // Reads the fields each time a page is requested, so a sort set through setSort
                // applies to the next request.
                return new GetOverseaDiaperMilkRequest(page, category, subCategory, sort);
            }

            @Override
            protected RequestListener<OverseaDiaperMilkModel> createRequestListener() {
                return new RequestListener<OverseaDiaperMilkModel>() {
                    @Override
                    public void onComplete() {
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(OverseaDiaperMilkModel model) {
                        ((OverseaDiaperMilkActivity) getActivity()).onDataLoaded(model);
                        getEmptyView().setVisibility(View.GONE);
                        // The page number comes from the server reply, not from the page that was
                        // asked for.
                        pageIndex = model.mPage;
                        totalCount = model.mCount;
                        if (pageIndex == 1) {
                            if (model.mOverseaItems == null || model.mOverseaItems.isEmpty()) {
                                // 没有返回数据，则显示空页面
                                getEmptyView().setVisibility(View.VISIBLE);
                                // Leaves pageIndex at 1 and hasMore unchanged, so an empty
                                // first page only shows the empty view.
                                return;
                            }
                            // Page 1 replaces rather than appends, so a reload does not keep the
                            // old rows.
                            OverseaDiaperMilkFragment.this.adapter.clear();
                            OverseaDiaperMilkFragment.this.adapter.append(model.mOverseaItems);
                            OverseaDiaperMilkFragment.this.adapter.notifyDataSetChanged();

                            // Stores the server time of the last first-page load under
                            // oversea_refresh.
                            PrefUtils.setLong(getActivity(), "oversea_refresh",
                                    TimeUtils.getServerTimeMillis());
                        } else {
                            listView.onLoadMoreCompleted();
                            OverseaDiaperMilkFragment.this.adapter.append(model.mOverseaItems);
                            OverseaDiaperMilkFragment.this.adapter.notifyDataSetChanged();
                        }
                        // More pages exist only while the last page was non-empty and the adapter
                        // holds fewer rows than the server count. For example, with count 45 and
                        // 20 per page, page 2 leaves 40 < 45, so hasMore stays true; page 3 brings
                        // 5 more to make 45, so hasMore turns false.
                        if (!(model.mOverseaItems == null || model.mOverseaItems.isEmpty())
                                && OverseaDiaperMilkFragment.this.adapter.getData().size() < model.mCount) {
                            hasMore = true;
                        } else {// 无下页
                            hasMore = false;
                        }
                        // The next request asks for the page after the one just received.
                        pageIndex++;

                    }

                    @Override
                    public void onError(Exception e) {
                        // handleException is skipped once the fragment is detached; the cast needs
                        // a BaseActivity host.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).handleException(e);
                        }
                        //如果加载失败
                        getEmptyView().resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry click only switches the empty view back to its
                                // fetching state.
                                getEmptyView().resetAsFetching();
                            }
                        });
                    }
                };
            }

        };

    }

    public void setSort(String sort) {
        // Stored before reload so the new request picks it up through createRequest.
        this.sort = sort;
        reload();
    }

    public void reload() {
        // Delegates to the frame's pageRequest, as onCreateView does on first load.
        pageRequest();
    }

}
