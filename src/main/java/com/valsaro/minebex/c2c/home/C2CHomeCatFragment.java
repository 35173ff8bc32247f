/*
 * Shows one product category as a paged two-column grid and records which products scroll into
 * view. The host pager passes this category's request template under "api_url", and onCreate reads
 * it. onActivityCreated starts paging, and the view strategy builds a C2CHomeCatRequest for each
 * page using that template. Results come back through onRequestSuccess, which feeds item ids to
 * the exposure tracker. That same tracker is built in createView, used by the adapter's
 * transformer and returned as this page's listener.
 */
package com.valsaro.minebex.c2c.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.fragment.C2CBaseFrameFragment;
import com.valsaro.minebex.c2c.home.adapter.C2CHomeProductListAdapter;
import com.valsaro.minebex.c2c.home.bean.C2CHomeProductReqResult;
import com.valsaro.minebex.c2c.home.request.C2CHomeCatRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class C2CHomeCatFragment extends C2CBaseFrameFragment {
    /**
     * Request template taken from the "api_url" argument. It is empty when the key is absent, and
     * stays null if the fragment was given no arguments at all.
     */
    String apiUrl;
    /**
     * Assigned only in createView, yet read by the adapter's transformer, onRequestSuccess and
     * getPageListener, so all three depend on the view having been built first.
     */
    RecyclerViewExposureTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            apiUrl = getArguments().getString("api_url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the activity exists; the request built for it reads apiUrl, which
        // onCreate has already filled.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, C2CHomeProductReqResult>() {
            @Override
            public final DataRequest<C2CHomeProductReqResult> createRequest(int page) {
                C2CHomeCatRequest request = new C2CHomeCatRequest();
                // The page number being asked for goes into cateId, while restUrlFormat carries
                // this tab's template.
                request.cateId = page;
                request.restUrlFormat = apiUrl;
                // This name must match the @OnSuccess value on onRequestSuccess, or results
                // are never delivered to it.
                request.setCallBackAnnotation("onRequestResult");
                return request;
            }

            @Override
            public final PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                C2CHomeProductListAdapter adapter = new C2CHomeProductListAdapter(getActivity(), new ArrayList<Object>());
                // Every item passes through the tracker before exposure reporting, so the adapter
                // and the tracker agree on each item's exposed type.
                adapter.dataTransformer = new AnalyseDataTransformer() {
                    @Override
                    public final Object transform(Object o) {
                        return tracker.getExposedType(o);
                    }
                };
                adapter.pageType = 2;
                // getTab() returns the label the host set with setTab before handing this page to
                // the pager.
                adapter.tabName = getTab();
                return adapter;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                // Two columns per row.
                return new GridLayoutManager(getActivity(), 2);
            }

            @Override
            public final View createView(LayoutInflater inflater, ViewGroup container) {
                View v = super.createView(inflater, container);
                v.setBackgroundColor(getResources().getColor(R.color.uicolor_global_bg));
                recyclerView.addItemDecoration(new GridSpacingDecoration(6, 6, 6, 6));
                // Created here, after super.createView, because it watches refreshLayout.
                tracker = new RecyclerViewExposureTracker(refreshLayout);
                final BackToTopButton backToTopButton = (BackToTopButton) v.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 5);
                return v;
            }
        };
    }

    @OnSuccess("onRequestResult")
    public void onRequestSuccess(C2CHomeProductReqResult result) {
        // The first argument is true only on the first page. TextUtils.equals gives true for mPage
        // "1" and false for any other value, including null, so only page 1 is flagged to the
        // tracker as the start of the list.
        tracker.addIds(TextUtils.equals(result.mPage, "1"), result.page_track_data, result.getList());
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call rebuilds the parameter map on the shared tracker and returns that tracker as
        // the single listener for this page.
        ArrayList<PageListener> list = new ArrayList<>();
        Map extraParams = new HashMap<>();
        extraParams.put("e_name", "商品曝光");
        tracker.setExtraParams(extraParams);
        list.add(tracker);
        return list;
    }
}
