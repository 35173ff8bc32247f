/*
 * Shows a paged ranking list of group-buy items from GetFightListRequest with a fixed region of 0,
 * using the api_url, type and cat arguments. Rows go into a HotSaleAdapter inside a vertical
 * LinearLayoutManagerWraper, and a BackToTopButton is attached to the pull-to-refresh view. On the
 * first page the old items are cleared, and the response's tag count and tag image are handed to
 * the adapter before the new rows are added. Later pages append until one comes back empty.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.adapter.HotSaleAdapter;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;
import com.valsaro.minebex.tuan.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack("热销排行")
public class FightHotSaleFragment extends FrameFragment {

    /**
     * These default to empty strings when there are no arguments. A Bundle that lacks one of the
     * keys sets that field to null.
     */
    String apiUrl = "";
    String category = "";
    String type = "";
    private String desc = "";
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dereferences recyclerView, which createView must have assigned by this point.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refresh() {
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            apiUrl = (String) getArguments().get("api_url");
            category = (String) getArguments().get("cat");
            type = (String) getArguments().get("type");
            desc = (String) getArguments().get("desc");
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, FightGroupList>() {
            @Override
            protected DataRequest<FightGroupList> createRequest(int pageIndex) {
                // The region is always 0 here, unlike the home list, which passes its regionId.
                GetFightListRequest request = new GetFightListRequest(apiUrl, type, category, 0);
                request.setPage(pageIndex);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                recyclerAdapter = new HotSaleAdapter(FightHotSaleFragment.this);
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper layoutManager = new LinearLayoutManagerWraper(FightHotSaleFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                FightHotSaleFragment.this.recyclerView = recyclerView;
                BackToTopButton top = (BackToTopButton) view.findViewById(TuanResources.Id.back_top);
                // The layout from super.createView must contain back_top. Otherwise top is null
                // and this call throws.
                top.attachToList(refreshView, 5);
                return view;
            }

            @Override
            protected RequestListener<FightGroupList> createRequestListener() {
                return new RequestListener<FightGroupList>() {
                    @Override
                    public void onSuccess(FightGroupList result) {
                        if (result == null) {
                            return;
                        }

                        List<Object> dataList;
                        if (result instanceof List) {
                            dataList = (List<Object>) result;
                        } else if (result instanceof ListContainer) {
                            dataList = (List) result.getList();
                        } else {
                            return;
                        }

                        // Clears items and updates the tags only on the first page, before new
                        // rows are added, so the adapter has its column setting when
                        // notifyDataSetChanged runs.
                        if (pageIndex == 1) {
                            items.clear();
                            updateTagInfo(result.mShowTagNum, result.mShowTagImg);
                        }

                        // pageIndex advances only when rows arrived; an empty or null page clears
                        // hasMore.
                        if (dataList != null && !dataList.isEmpty()) {
                            pageIndex++;
                            items.addAll(dataList);
                            onDataLoaded(result);
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                };
            }

            // Does nothing until the adapter exists. The casts require recyclerAdapter to be a
            // HotSaleAdapter.
            private void updateTagInfo(int numRes, String pageName) {
                if (recyclerAdapter != null) {
                    ((HotSaleAdapter) recyclerAdapter).setColumns(numRes);
                    ((HotSaleAdapter) recyclerAdapter).setPageName(pageName);
                }
            }

        };
    }


    @Override
    public Map<String, Object> emptyResources() {
        // The empty view gets only the error click listener.
        Map<String, Object> params = new HashMap<>();
        params.put("onClickListener", errorClickListener());
        return params;
    }
}
