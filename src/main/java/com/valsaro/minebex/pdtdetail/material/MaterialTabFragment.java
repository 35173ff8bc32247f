/*
 * Shows a product's material list as a vertically scrolling RecyclerView with an empty/failed
 * state view, for the item id passed in the "iid" argument. onCreate builds the adapter, retry
 * binder and loader, and onCreateView wires the list and starts the first load with action 1.
 * onActivityCreated then puts the empty view into its fetching state. Further pages are requested
 * with action 3 when the adapter's load-more helper fires, and MaterialLoader fills the adapter
 * and empty view through the static accessors at the end of the class. A failed load makes the
 * empty view offer a retry that restarts with action 1.
 */
package com.valsaro.minebex.pdtdetail.material;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.PageNeZhaListShowListener;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.adapter.MaterialAdapter;
import com.valsaro.minebex.pdtdetail.material.loader.MaterialLoader;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack
public class MaterialTabFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private MaterialAdapter adapter;
    /**
     * Package-private so the load-more helper and footer provider below can read its hasMore flag;
     * it is created in onCreate, so it exists before onCreateView starts loading.
     */
    MaterialLoader loader;

    private RetryBinder retryBinder;
    private PageNeZhaListShowListener neZhaListener;
    /**
     * Sent as the "iid" URL parameter on every request; stays empty when the fragment has no
     * arguments, while Bundle.getString yields null if the arguments lack that key.
     */
    private String iid = "";

    public static MaterialTabFragment newInstance() {
        MaterialTabFragment fragment = new MaterialTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MaterialAdapter(getContext());
        retryBinder = new RetryBinder();
        if (getArguments() != null) {
            iid = getArguments().getString("iid");
        }
        loader = new MaterialLoader(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.pdt_material_tab_fragment, container, false);

        recyclerView = (RecyclerView) findViewById(R.id.material_rv);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Paging stops once the last response reported hasMore false; otherwise reaching the end
        // requests the next page with action 3, which appends rows instead of clearing them.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return loader.hasMore;
            }

            @Override
            public void onLoadMore() {
                loadPage(3);
            }
        });
        // The end-of-list footer appears only when rows exist and the server has said there are no
        // more pages, so it stays hidden on an empty list and while paging continues.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return !getAdapter(MaterialTabFragment.this).isEmpty() && !loader.hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.pdt_material_foot_view_layout, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);
        loadPage(1);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the fetching state is set while the first request queued
        // there is still outstanding.
        emptyView.resetAsFetching();
    }

    final void loadPage(final int action) {
        loader.load(action, retryBinder, iid);
    }

    /**
     * Handed to the loader so that a failure can switch the empty view to its failed state;
     * clicking that state reloads from the first page with action 1.
     */
    public final class RetryBinder {
        public final void bindRetry() {
            getEmptyView(MaterialTabFragment.this).resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage(1);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        // A new listener replaces the field on each call; until this runs the field is null and
        // the loader skips its first-page list-show report.
        neZhaListener = new PageNeZhaListShowListener(recyclerView);
        listeners.add(neZhaListener);
        return listeners;
    }

    /**
     * These static accessors give MaterialLoader access to the private adapter, listener and empty
     * view.
     */
    public static MaterialAdapter getAdapter(MaterialTabFragment page) {
        return page.adapter;
    }

    public static PageNeZhaListShowListener getNeZhaListener(MaterialTabFragment page) {
        return page.neZhaListener;
    }

    public static EmptyView getEmptyView(MaterialTabFragment page) {
        return page.emptyView;
    }

}
