/*
 * Shows a paged, pull-to-refresh list fetched by GetGoodThingsWantRequest, in which each item can
 * be removed through TuanCollectionHelper. onActivityCreated starts the first load; the strategy
 * builds a request for each page, and its listener fills the adapter and shows an empty view with
 * a back button when no items remain. A successful removal updates CollectionCache, reloads this
 * list behind a loading dialog and posts GoodThingsRefreshEvent so a registered
 * GoodThingsListFragment reloads too. getPageListener supplies an ExposureTracker with fixed event
 * params.
 */
package com.valsaro.minebex.tuan.goodthings.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.goodthings.adapter.GoodThingsListAdapter;
import com.valsaro.minebex.tuan.goodthings.event.GoodThingsRefreshEvent;
import com.valsaro.minebex.tuan.goodthings.model.CollectResult;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsModel;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsPdtList;
import com.valsaro.minebex.tuan.goodthings.request.GetGoodThingsWantRequest;
import com.valsaro.minebex.tuan.goodthings.request.TuanCollectionHelper;
import com.valsaro.minebex.tuan.support.CollectionCache;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 我想要
 */
@PageTrack
public class GoodThingsWantFragment extends FrameFragment implements TuanCollectionHelper.CollectionListener {
    private GoodThingsListAdapter adapter;
    private PullToRefreshRecyclerView refreshView;

    private TuanCollectionHelper collectionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter gets no collect listener, so only removals reach the helper and onAdded
        // stays empty.
        collectionHelper = new TuanCollectionHelper(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the view exists, so refreshView is set before the first
        // result arrives.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, GoodThingsPdtList>() {
            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // TYPE_WANT mode, with a delete listener only.
                GoodThingsWantFragment.this.adapter = new GoodThingsListAdapter(getActivity(), GoodThingsListAdapter.Type.TYPE_WANT);
                GoodThingsWantFragment.this.adapter.setDeleteListener(new GoodThingsListAdapter.WantDeleteListener() {
                    @Override
                    public void onDelete(GoodThingsModel model) {
                        // The helper answers in onRemoved or onFailed with this model's iid.
                        collectionHelper.uncollect(model.mProductId, model.mIId);
                    }
                });
                return GoodThingsWantFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View v = super.createView(inflater, container);

                BackToTopButton backToTopButton = (BackToTopButton)v.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 10);

                // Used by onComplete and by getPageListener.
                GoodThingsWantFragment.this.refreshView = refreshLayout;
                return v;
            }

            @Override
            protected DataRequest<GoodThingsPdtList> createRequest(int page) {
                GetGoodThingsWantRequest request = new GetGoodThingsWantRequest();
                // Each page requests 30 items.
                request.setPage(page).setPageSize(30);
                return request;
            }

            @Override
            protected RequestListener<GoodThingsPdtList> createRequestListener() {
                return new RequestListener<GoodThingsPdtList>() {
                    @Override
                    public void onComplete() {
                        // Closes the dialog on every completion, including the one shown by the
                        // reload in onRemoved.
                        dismissLoadingDialog();
                        // Page 1 stops the pull-to-refresh spinner; later pages stop the adapter's
                        // load-more state.
                        if (page == 1) {
                            refreshView.onRefreshComplete();
                        } else {
                            adapter.onLoadFinished();
                        }
                        // The empty view's button leaves the screen through onBackPressed.
                        if (adapter.getData().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.reset(R.drawable.ic_goodthings_want_empty, R.string.goodthings_empty_info, -1, R.string.goodthings_empty_btn_desc, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.log("View onClick eventinject:" + v);
                                    // The click can come after the fragment has left its activity.
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(GoodThingsPdtList goodThingsPdtList) {
                        if (goodThingsPdtList != null && goodThingsPdtList instanceof ListContainer) {
                            // A first page replaces the old items, so the reload after a removal
                            // no longer shows the removed item.
                            if (page == 1) {
                                adapter.clear();
                            }
                            // An empty page stops load-more without advancing page.
                            if (goodThingsPdtList.getList() == null || goodThingsPdtList.getList().isEmpty()) {
                                hasMore = false;
                            } else {
                                hasMore = goodThingsPdtList.mHasMore;
                                page++;
                                // No list groups are passed on any page.
                                GoodThingsWantFragment.this.adapter.appendData(goodThingsPdtList.getList(), null);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                };
            }
        };
    }

    @Override
    public void onAdded(CollectResult result) {

    }

    @Override
    public void onRemoved(CollectResult result) {
        if (getActivity() != null) {
            // The adapter learns the outcome first, in both cases, keyed by iid.
            adapter.onDeleteFinished(result.success, result.mIId);
            if (result.success) {
                CollectionCache.removeProduct(getActivity(), result.mProductId);
                // On success the dialog covers the reload, and onComplete closes it again.
                showLoadingDialog();
                pageRequest();
                ToastUtils.showToast(R.string.goodthings_want_info_delete_success);
                // GoodThingsListFragment reloads both its list and its ads when it receives this
                // event.
                EventBus.getDefault().post(new GoodThingsRefreshEvent());
            } else {
                ToastUtils.showToast(R.string.goodthings_want_info_delete_failure);
            }
        }
    }

    @Override
    public void onFailed(TuanCollectionHelper.OperationType operationType, int iid) {
        // Every failure is treated as a failed delete, since this screen only calls uncollect.
        adapter.onDeleteFinished(false, iid);
    }

    @Override
    public void onFinished() {
        // Closes the loading dialog after each helper operation.
        dismissLoadingDialog();
    }


    @Override
    public void onDestroyView() {
        // This fragment posts GoodThingsRefreshEvent but never registers with EventBus, so it has
        // nothing to unregister.
        super.onDestroyView();
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<PageListener>();
        // Built fresh on each call around refreshView, which createView must already have
        // set.
        ExposureTracker exposureTracker = new ExposureTracker(refreshView);
        // Unlike the list fragment, the params map is built anew on every call.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_name", "好物_我想要_商品曝光");
        exposureTracker.setTrackParams(params);
        pageListeners.add(exposureTracker);
        return pageListeners;
    }
}
