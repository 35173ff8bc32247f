/*
 * Lists group-buy records page by page through GetMyFightListRequest, optionally filtered by a
 * status argument. onActivityCreated first calls TuanNavigator.ensureLogin, and when it returns
 * true it finishes the activity instead of loading. Rows go into a MyFightGroupAdapter with a
 * back-to-top button attached. An empty result shows an image, two texts and a button whose
 * listener opens the pintuan home route through HBRouter.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.adapter.MyFightGroupAdapter;
import com.valsaro.minebex.tuan.pintuan.model.MyFightGroupList;
import com.valsaro.minebex.tuan.pintuan.request.GetMyFightListRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class MyFightFragment extends FrameFragment {

    private RecyclerView recyclerView;
    /**
     * 0 means no status filter, because createRequest sets a status only when it is nonzero.
     */
    private int status = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns before reading arguments or loading, so no request is sent while the activity is
        // being finished.
        if (TuanNavigator.ensureLogin(getActivity())) {
            getActivity().finish();
            return;
        }
        readStatusArgument();
        refresh();
    }

    private void readStatusArgument() {
        // Reset first so that a missing Bundle, or one without status, leaves the filter off.
        status = 0;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("status")) {
            status = bundle.getInt("status", 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refresh() {
        // Dereferences recyclerView, which createView must have assigned before this runs.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, MyFightGroupList>() {
            @Override
            protected DataRequest<MyFightGroupList> createRequest(int pageIndex) {
                // Each page request reads status afresh, so the value from readStatusArgument
                // applies to every page.
                GetMyFightListRequest request = new GetMyFightListRequest();
                request.setPage(pageIndex);
                if (status != 0) {
                    request.setStatus(status);
                }
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                recyclerAdapter = new MyFightGroupAdapter(MyFightFragment.this);
                ((MyFightGroupAdapter) recyclerAdapter).setToken("我的拼团");
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper layoutManager = new LinearLayoutManagerWraper(MyFightFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                return super.createHeaderView(inflater, container);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                MyFightFragment.this.recyclerView = recyclerView;
                // The layout from super.createView must contain back_top. Otherwise top is null
                // and attachToList throws.
                BackToTopButton top = (BackToTopButton) view.findViewById(TuanResources.Id.back_top);
                top.attachToList(refreshView, 5);
                return view;
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> params = new HashMap<>();
        // The empty view gets an image, a text, a sub-text and a button, and its button opens the
        // home route instead of retrying.
        params.put("imageResource", TuanResources.Drawable.tuan_ic_bear_nothing);
        params.put("text", "还没有拼过团呢");
        params.put("textSub", TuanResources.Strings.tuan_hasnot_grouped_alert);
        params.put("buttonText", TuanResources.Strings.tuan_gofor_home);
        params.put("onClickListener", homeClickListener);
        return params;
    }


    @Override
    public View.OnClickListener errorClickListener() {
        return super.errorClickListener();
    }

    /**
     * Field initialisers run when the fragment is constructed, so this is set by the time
     * emptyResources reads it even though it is declared below. The click is recorded with
     * NBSEventTrace before routing.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            HBRouter.open(getTheContext(), "minebex://bb/pintuan/home");
        }
    };
}
