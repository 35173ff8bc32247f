/*
 * Shows a paged, three-column grid of albums for one category, whose id travels in the fragment
 * arguments. newInstance stores the id, and onActivityCreated starts the first page request. The
 * anonymous view strategy supplies the adapter and the grid layout. It also builds each page's
 * request, reading the id back from the arguments and tagging the request with the
 * "AlbumListRequestSuccess" callback name. That name delivers responses to
 * onAlbumListRequestSuccess, and getPageListener attaches an album exposure tracker to the refresh
 * view.
 */
package com.valsaro.android.audio.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.utils.OperateCodeRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.audio.adapter.AlbumListAdapter;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.Albums;
import com.valsaro.android.audio.request.AlbumListRequest;
import com.valsaro.android.widget.GridSpacingItemDecoration;
import com.valsaro.minebex.analyse.LegacyRecyclerIdsTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class AlbumListFragment extends ForumFrameFragment {

    /**
     * createRequest reads "category_id" back from these arguments, so the fragment has to be
     * created through this factory for requests to carry a category.
     */
    public static AlbumListFragment newInstance(int categoryId) {
        AlbumListFragment fragment = new AlbumListFragment();

        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pageRequest();
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Album, Albums>() {
            @Override
            public PageRecyclerViewAdapter<Album> createRecyclerAdapter() {
                return new AlbumListAdapter(AlbumListFragment.this, null);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Three columns laid out vertically; the spacing, padding and clipping below are
                // applied to the strategy's recyclerView before the manager is returned.
                GridLayoutManager lm = new GridLayoutManager(AlbumListFragment.this.getActivity(), 3);
                lm.setOrientation(RecyclerView.VERTICAL);
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(AppUtils3.dpToPx(9f), AppUtils3.dpToPx(20f), false));
                // With 12dp top and side padding and clipToPadding off, the first row starts 12dp
                // down, yet items scroll through the padded area instead of being cut at its edge.
                this.recyclerView.setPadding(AppUtils3.dpToPx(12f), AppUtils3.dpToPx(12f), AppUtils3.dpToPx(12f), 0);
                this.recyclerView.setClipToPadding(false);
                return lm;
            }

            @Override
            public DataRequest createRequest(int page) {
                // The category id is read fresh for every page, so all pages of one fragment
                // request the same category.
                AlbumListRequest request = new AlbumListRequest(AlbumListFragment.this.getArguments().getInt("category_id"));
                request.setPage(page);
                // This name must match the @OnSuccess value on onAlbumListRequestSuccess, or
                // the success callback is never routed.
                request.setCallBackAnnotation("AlbumListRequestSuccess");
                // 39 is a multiple of the 3 grid columns, so every full page fills exactly 13
                // complete rows.
                request.setPageSize(39);
                return request;
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListenerList = new ArrayList<>();
        // The refresh view must be a PullToRefreshRecyclerView, or this cast throws
        // ClassCastException.
        LegacyRecyclerIdsTracker listener = new LegacyRecyclerIdsTracker((PullToRefreshRecyclerView) getRefreshView());
        Map<String, Object> extraParam = new HashMap<>();
        // The e_name value labels the album exposure events this tracker reports.
        extraParam.put("e_name", "宝宝播放厅首页_专辑曝光");
        listener.extraParams = extraParam;
        pageListenerList.add(listener);
        return pageListenerList;
    }

    @OnSuccess("AlbumListRequestSuccess")
    public void onAlbumListRequestSuccess(Albums result) {
        OperateCodeRouter.routeToOperateCode(result);
    }
}
