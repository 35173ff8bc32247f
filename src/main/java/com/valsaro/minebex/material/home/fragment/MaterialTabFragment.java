/*
 * Shows one material tab as a list. The arguments give the channel id and tab description, a
 * MaterialListPresenter loads pages into the MaterialAdapter, and the adapter's load-more helper
 * and end footer follow the presenter's hasMore flag. Loads start from onCreateView, from reaching
 * the end of the list, from a retry tap on the empty view, and from any MaterialFlagEvent. Scroll
 * deltas are posted as LoadParams events tagged with the channel id.
 */
package com.valsaro.minebex.material.home.fragment;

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
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.action.LoadParams;
import com.valsaro.minebex.material.action.MaterialFlagEvent;
import com.valsaro.minebex.material.home.adapter.MaterialAdapter;
import com.valsaro.minebex.material.home.loader.MaterialListPresenter;
import com.valsaro.minebex.material.home.request.MaterialRequest;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack
public class MaterialTabFragment extends BaseFragment {

    /**
     * These defaults apply when the fragment has no arguments; otherwise onCreate replaces both
     * from channel_id and channel_tab.
     */
    String channelId = "0";

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private MaterialAdapter adapter;

    private PageNeZhaListShowListener pageListener;

    MaterialListPresenter loader;

    private MaterialEmptyRetry loadCallback;

    private String channelTab = MaterialRequest.firstTabDesc;

    public static MaterialTabFragment newInstance() {
        return new MaterialTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MaterialAdapter(getContext());

        loadCallback = new MaterialEmptyRetry();

        // The arguments are read before the presenter is built, because its constructor takes
        // channelTab.
        if (getArguments() != null) {
            channelId = getArguments().getString("channel_id");
            channelTab = getArguments().getString("channel_tab");
        }
        loader = new MaterialListPresenter(this, channelTab);

        // Delivery ends in onDestroyView, which unregisters this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so emptyView is already bound; the view starts in its
        // fetching state.
        emptyView.resetAsFetching();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.material_tab_fragment, container, false);

        recyclerView = (RecyclerView) findViewById(R.id.material_rv);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step posts its vertical delta with this tab's channel id, so
                // listeners can tell which tab scrolled.
                EventBus.getDefault().post(new LoadParams(dy, channelId));
            }
        });

        // Paging continues only while the presenter's hasMore is set. Once it clears, load-more
        // stops and the end footer becomes available, as long as the list is not empty.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return loader.hasMore;
            }

            @Override
            public void onLoadMore() {
                loadChannel(MaterialListPresenter.MODE_LOAD_MORE);
            }
        });

        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            @Override
            public boolean isAvailable() {
                return !getAdapter(MaterialTabFragment.this).isEmpty() && !loader.hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.material_foot_view_layout, viewGroup, false);
            }
        });

        recyclerView.setAdapter(adapter);
        // First load for this tab, in init mode, right after the adapter is attached.
        loadChannel(MaterialListPresenter.MODE_INIT);
        return mFragmentView;
    }

    /**
     * Every load passes the same MaterialEmptyRetry and this tab's channel id to the presenter.
     */
    final void loadChannel(int mode) {
        loader.loadMaterials(mode, loadCallback, channelId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Passed to the presenter with each load; bindRetry switches the empty view to its failed
     * state, and a tap then reloads the tab in init mode.
     */
    public final class MaterialEmptyRetry {
        // The fragment this object belongs to.
        public final MaterialTabFragment outer = MaterialTabFragment.this;

        public final void bindRetry() {
            getEmptyView(MaterialTabFragment.this).resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadChannel(MaterialListPresenter.MODE_INIT);
                }
            });
        }
    }

    /**
     * These static accessors let code outside this class reach the adapter, the empty view and the
     * show listener.
     */
    public static MaterialAdapter getAdapter(MaterialTabFragment fragment) {
        return fragment.adapter;
    }

    public static EmptyView getEmptyView(MaterialTabFragment fragment) {
        return fragment.emptyView;
    }

    public static PageNeZhaListShowListener getShowListener(MaterialTabFragment fragment) {
        return fragment.pageListener;
    }

    /**
     * Each call builds a new show listener on the recycler view and keeps it, so getShowListener
     * returns the latest one, or null before the first call.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList();

        pageListener = new PageNeZhaListShowListener(recyclerView);
        pageListeners.add(pageListener);

        return pageListeners;
    }

    /**
     * The event's contents are ignored: each MaterialFlagEvent reloads this tab in pull-refresh
     * mode.
     */
    public void onEventMainThread(MaterialFlagEvent event) {
        loadChannel(MaterialListPresenter.MODE_PULL_REFRESH);
    }
}
