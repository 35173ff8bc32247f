/*
 * Shows a paged vertical list of hot group-buy items. onCreate reads the "api_url", "cat" and
 * "type" arguments. createViewStrategy supplies the request per page, the adapter, a linear layout
 * manager, an 8dp spacer header, a back-to-top button and a listener that appends each page.
 * onActivityCreated scrolls to the top and refreshes once the view exists. On the first page, the
 * listener clears old rows and hands the share info to the activity if that activity is a
 * ShareCallback.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.FightHotSaleAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightHotList;
import com.valsaro.minebex.pintuan.request.GetFightHotRequest;
import com.valsaro.minebex.pintuan.utils.ShareCallback;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class FightHotSaleFragment extends FrameFragment {
    private String apiUrl = "";
    private String category = "";
    /**
     * Sent as the "type" parameter of every request; it stays "" only when there are no arguments,
     * and a missing key gives null.
     */
    String type = "";
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is assigned in the strategy's createView, which must have run before this
        // point.
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields keep their "" defaults.
        if (getArguments() == null) {
            return;
        }
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        type = (String) getArguments().get("type");
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<FightGroupItem, FightHotList>() {
            @Override
            public DataRequest<FightHotList> createRequest(int page) {
                // Each page request carries only the page and type params; apiUrl and category are
                // not passed to it.
                GetFightHotRequest request = new GetFightHotRequest();
                request.mUrlParams.put("page", page);
                request.mUrlParams.put("type", type);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<FightGroupItem> createRecyclerAdapter() {
                // Assigns the strategy's adapter field so that the request listener can notify it
                // after appending data.
                adapter = new FightHotSaleAdapter(FightHotSaleFragment.this);
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper layoutManager = new LinearLayoutManagerWraper(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Copies the strategy's RecyclerView into the fragment's field so that
                // onActivityCreated can scroll it.
                FightHotSaleFragment.this.recyclerView = this.recyclerView;
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 5);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Builds a plain 8dp strip in the base background colour that spaces the first row
                // from the top.
                View v = new View(getActivity());
                v.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_base));
                v.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(8.0F)));
                return v;
            }

            @Override
            public RequestListener<FightHotList> createRequestListener() {
                return new RequestListener() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        FightHotList cur = (FightHotList) obj;
                        List<FightGroupItem> items = cur.getList();
                        // Page 1 means a fresh load, so old rows are cleared before the new ones
                        // are appended and share info is sent once per refresh.
                        if (page == 1) {
                            // 首页清空之前列表数据
                            data.clear();
                            if (getActivity() instanceof ShareCallback) {
                                ((ShareCallback) getActivity()).onShare(cur.mShareInfo);
                            }
                        }
                        // An empty or null page ends paging without advancing the page counter.
                        if (items == null || items.isEmpty()) {
                            hasMore = false;
                            return;
                        }
                        // The page advances only after a non-empty result; for example, a page 1
                        // with 20 items makes the next request ask for page 2.
                        page++;
                        data.addAll(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }

        };
    }

    @Override
    public final Map<String, Object> emptyResources() {
        // The empty view reads its click listener under the key "onClickListener".
        Map<String, Object> params = new HashMap<>();
        params.put("onClickListener", errorClickListener());
        return params;
    }

}
