/*
 * Shows a paged, four-column grid of stickers of one mode, loaded with GetStickerRequest, with
 * pull-to-refresh and automatic load-more. loadFirstPage and loadNextPage share the single request
 * field and each has its own listener. Those listeners advance page and recompute hasMore, which
 * the load-more helper reads. Clicking an item posts a StickerEntry directly for mode 0, and for
 * other modes opens StickerDetailFragment. mode is read in onCreateView, so it must be set before
 * the view is created.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.adapter.StickerAdapter;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerList;
import com.valsaro.minebex.c2c.filtershow.request.GetStickerRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class StickerListFragment extends BaseFragment {

    private PullToRefreshRecyclerView refreshList;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * 0：装饰贴纸，1：活动贴纸
     */
    public int mode;
    private StickerAdapter adapter;
    private GetStickerRequest request;

    /**
     * The click handler reads stickers from this list by their adapter position.
     */
    private List<StickerInfo> stickerInfos = new ArrayList<>();

    /**
     * hasMore stays false until a successful response reports a total count, so load-more cannot
     * start before the first page.
     */
    private boolean hasMore = false;
    /**
     * Holds the next page to request: it starts at 1, is reset by a refresh, and goes up only
     * after a successful response.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filtershow_fragment_sticker_list, null);
        refreshList = (PullToRefreshRecyclerView) root.findViewById(R.id.pull_list);
        recyclerView = refreshList.getRefreshableView();
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(9, 9));
        // Turning off clip-to-padding lets items scroll through the 9dp padding instead of being
        // cut off at it.
        int padding = DisplayUtils.dip2px(getContext(), 9);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);

        // The adapter receives mode at construction, which is one more reason mode must already be
        // set.
        adapter = new StickerAdapter(this, stickerInfos, mode);
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The layout position counts the header row when there is one. With a header, the
                // first sticker sits at position 1 and maps to index 0.
                int position = recyclerView.getChildLayoutPosition(view);
                if (adapter.hasHeader()) {
                    position--;
                }
                if (mode == 0) { //普通装饰
                    EventBus.getDefault().post(new StickerEntry(1, stickerInfos.get(position)));
                } else {
                    StickerDetailFragment stickerDetailFragment = new StickerDetailFragment();
                    Bundle data = new Bundle();
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof StickerFragment) {
                        data.putParcelable("blur_bitmap", ((StickerFragment) fragment).blurBitmap);
                    }
                    data.putParcelable("sticker", stickerInfos.get(position));
                    stickerDetailFragment.setArguments(data);
                    stickerDetailFragment.setStyle(1, R.style.dialog_dim);
                    // Uses the activity's fragment manager, so the detail dialog opens as a
                    // separate dialog rather than as a child of StickerFragment.
                    stickerDetailFragment.show(getActivity().getSupportFragmentManager(), "StickerDetailFragment");
                }
            }
        });
        adapter.attachLoadMoreScrollListener(recyclerView);
        // load-more fires only while hasMore is true, and each firing requests the current page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        recyclerView.setAdapter(adapter);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFirstPage();
            }
        });
        loadFirstPage();
        progressBar.setVisibility(View.VISIBLE);
        return root;
    }

    private void loadFirstPage() {
        // Finishes any unfinished request before replacing it, so the field always tracks only the
        // newest request.
        if (request != null && !request.isFinished) {
            request.finish();
        }

        // page is reset before the request is built, so every refresh asks for page 1 whatever was
        // loaded before.
        page = 1;

        request = new GetStickerRequest();
        request.setPage(page)
                .setPageSize(20)
                .setType(mode);
        request.setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    private void loadNextPage() {
        if (request != null && !request.isFinished) {
            request.finish();
        }

        request = new GetStickerRequest();
        // Uses page as already advanced by the last success: after the first page loads, this asks
        // for page 2.
        request.setPage(page)
                .setPageSize(20)
                .setType(mode);
        request.setRequestListener(nextPageListener);
        addRequestToQueue(request);
    }

    private RequestListener<StickerList> firstPageListener = new RequestListener<StickerList>() {
        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator and hides the spinner that onCreateView made
            // visible.
            refreshList.onRefreshComplete();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(StickerList result) {
            if (result != null) {
                if (result.mSuccess) {
                    // Replaces the whole list, then compares the items held with the server total.
                    // With 20 of 45 loaded, hasMore is true; once all 45 are held it becomes
                    // false.
                    adapter.clear();
                    adapter.addAll(result.mStickerInfos);
                    page++;
                    hasMore = adapter.getDataCount() < result.mCount;
                } else {
                    // On a failed response only the message is shown, and page and hasMore keep
                    // their values.
                    ToastUtils.showToast(result.mMessage);
                }
            }
        }

        @Override
        public void onError(Exception exception) {

        }
    };

    private RequestListener<StickerList> nextPageListener = new RequestListener<StickerList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(StickerList result) {
            if (result != null) {
                if (result.mSuccess) {
                    page++;
                    adapter.addAll(result.mStickerInfos);
                    hasMore = adapter.getDataCount() < result.mCount;
                } else {
                    ToastUtils.showToast(result.mMessage);
                }
            }
            // Runs for both a null and a failed result, so the adapter always leaves its loading
            // state after a response.
            adapter.onLoadFinished();
        }

        @Override
        public void onError(Exception exception) {
            // page was not advanced, so the next load-more asks for the same page again.
            adapter.onLoadFailed2();
        }
    };
}
