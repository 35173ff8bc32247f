/*
 * Shows mart group items in a pull-to-refresh list that loads more as it scrolls, and handles the
 * results of collect and uncollect actions. requestFirstPage and requestNextPage build
 * GetMartGroupRequest objects and keep at most one in the request field. firstPageListener
 * replaces the shared items list and loadMoreListener appends to it, and both update page and
 * hasMore against the server's mCount. The load-more helper reads hasMore to decide whether to
 * fetch. EventBus registration runs from onCreateView to onDestroyView: CollectionProduct events
 * redraw the rows, and AdsEvent events refresh the banner header in LimitActivity. onActionSuccess
 * parses a collection result, updates CollectionCache and tells the user the outcome.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.MartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupListAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack2
public class MartGroupFragment extends BaseFragment implements ActionCallback {

    protected MartGroupListAdapter adapter;
    protected EmptyView emptyView;
    protected AutoLoadMoreListView listContainer;
    protected AutoLoadMoreListView.LoadMoreListView listView;
    /**
     * page is the last page that was loaded, and hasMore gates automatic load-more; totalCount
     * keeps the server count from the first page.
     */
    protected int page;
    protected boolean hasMore;
    /**
     * This is the only request being tracked; each new request finishes an unfinished predecessor
     * before replacing it.
     */
    protected GetMartGroupRequest request;
    protected int totalCount;
    private int productId;
    private String category;
    private String format;
    private String title;
    private String tuanType;
    private int iid;

    /**
     * The same list instance is handed to the adapter, so the listeners change it in place and
     * then call notifyDataSetChanged.
     */
    private List<MartGroupItemModel> items = new ArrayList<>();

    private LinearLayout headerView;

    private ApiCallback<MartGroupListModel> firstPageListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator when the first-page call completes.
            listContainer.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartGroupListModel model) {

            // A first-page response always resets paging to page 1.
            page = 1;
            if (model != null && model.mTuanItems != null && model.mTuanItems.size() > 0) {
                totalCount = model.mCount;
                items.clear();
                items.addAll(model.mTuanItems);

                // Example: mCount 45 with 20 items sets hasMore to true; load-more then grows the
                // list to 40 and then to 45, where hasMore becomes false.
                hasMore = items.size() < model.mCount;
            } else {
                // With no items, the empty view offers a button that opens the home tab and
                // finishes this activity.
                emptyView.resetAsEmpty(TuanResources.Strings.no_recom, TuanResources.Strings.go_to_home,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TuanNavigator.openHomeTab(getActivity());
                                getActivity().finish();
                            }
                        });

                hasMore = false;
            }

            // Hot groups and the fee label are handed to the host only when it is a
            // MartGroupActivity.
            if (getActivity() instanceof MartGroupActivity) {
                ((MartGroupActivity) getActivity()).showHotGroups(model.mGroupHotItem);
                ((MartGroupActivity) getActivity()).showFeeLabel(model.mPocketLabel);
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // The error is forwarded to the host activity, which is cast to BaseActivity, only
            // while the fragment is attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // The failed state's retry re-requests page 1 and switches the empty view back to
            // fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    private ApiCallback<MartGroupListModel> loadMoreListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onComplete() {
            listContainer.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(MartGroupListModel model) {

            // page is incremented even for an empty reply, so it counts the page that was
            // requested.
            page++;
            if (model == null || model.mTuanItems == null || model.mTuanItems.size() <= 0) {
                hasMore = false;
            } else {
                items.addAll(model.mTuanItems);
                // Paging stops once the accumulated items reach mCount, or when a page comes back
                // empty.
                if (items.size() >= model.mCount) {
                    hasMore = false;
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // On failure page stays unchanged, so the next load-more asks for the same page again.
            listContainer.onLoadMoreFailed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getString("cat");
        format = getArguments().getString("format");
        title = getArguments().getString("title");
        tuanType = getArguments().getString("tuan_type");//是否是大团，大团的话需要请求gender_age参数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(TuanResources.Layouts.tuan_fragment_mart_group, container, false);
        listContainer = (AutoLoadMoreListView) mFragmentView.findViewById(TuanResources.Ids.listview);
        // Pulling to refresh always restarts from page 1.
        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();

            }
        });

        listView = (AutoLoadMoreListView.LoadMoreListView) listContainer.getRefreshableView();

        // canLoadMore is evaluated on demand, so the latest hasMore from either listener decides
        // whether requestNextPage runs.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });

        // The banner header is added only inside LimitActivity with tuanType "large"; otherwise
        // headerView remains null.
        if (getActivity() instanceof LimitActivity && TextUtils.equals("large", tuanType)) {
            headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(TuanResources.Layouts
                    .tuan_layout_header_listview, listView, false);
            listView.addHeaderView(headerView);

            ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanLargeBanners);
        }

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);

        emptyView = (EmptyView) mFragmentView.findViewById(TuanResources.Ids.ev_empty);
        // The list shows the fetching state until the first response arrives.
        emptyView.resetAsFetching();
        listContainer.setEmptyView(emptyView);

        adapter = new MartGroupListAdapter(getActivity(), items, title);
        adapter.setTab(getTab());
        // The item action listener overrides nothing.
        adapter.setListener(new MartGroupListAdapter.OnItemActionListener() {
        });

        listContainer.setAdapter(adapter);
        // Only a MartGroupActivity host receives the first visible position on each scroll, which
        // it uses to update its back-to-top control.
        if (getActivity() instanceof MartGroupActivity) {
            listContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    ((MartGroupActivity) getActivity()).updateBackToTop(firstVisibleItem);
                }
            });
        }
        // The first page is loaded as soon as the view is built.
        requestFirstPage();
        return mFragmentView;
    }

    private void requestFirstPage() {
        // An unfinished earlier request, whether first-page or load-more, is finished and dropped,
        // so only the newest request is tracked.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupRequest();
        request.setPage(1)
                .setPageSize(20)
                .setValue(category)
                .setFormat(format);
        // With an empty format, a custom analytics event is logged and no request is queued.
        if (TextUtils.isEmpty(format)) {
            MobclickAgent.onEvent(MineBexApplication.getInstance(), "kCustomException", "mFormat is null in MartGroupFragment");
        } else {
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null) {
                // Here the gender-age key needs a non-empty tuanType; requestNextPage adds it
                // whenever user info exists.
                if (!TextUtils.isEmpty(tuanType)) {
                    request.setGenderAgeKey(userInfo.mGenderAgeKey);
                }
            }
            request.setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    private void requestNextPage() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupRequest();
        // Asks for the page after the last loaded one; for example, page 2 requests page 3.
        request.setPage(page + 1)
                .setPageSize(20)
                .setValue(category)
                .setFormat(format);
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            request.setGenderAgeKey(userInfo.mGenderAgeKey);
        }
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread; a
     * collection change redraws the rows so their collected state follows the cache.
     */
    public void onEventMainThread(CollectionProduct product) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(AdsEvent adsUpdateEvent) {
        // Rebinds the banners into headerView after a successful TuanLargeBanners ad update, and
        // only when the host is a LimitActivity.
        if (adsUpdateEvent.success && MineBexAdsManager.AdsType.TuanLargeBanners == adsUpdateEvent.adsType && getActivity() instanceof
                LimitActivity) {
            ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanLargeBanners);
        }
    }

    public void scrollToTop() {
        // setSelection jumps to the first row without animation; it does nothing before the view
        // is created.
        if (listView != null)
            listView.setSelection(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActionSuccess(ActionResult result, Object data) {
        // data is cast to String and parsed as JSON; mCollect tells an add result from a remove
        // result.
        CollectionResult collectionResult = JsonUtils.fromJsonClass((String) data, CollectionResult.class);

        if (collectionResult.mCollect) {
            if (collectionResult.success) {
                CollectionProduct product = new CollectionProduct();
                // The cached product is stored with beginTime 0 together with the fragment's
                // productId and iid.
                product.beginTime = 0L;
                product.productId = productId;
                product.iid = iid;
                CollectionCache.addCollectionProduct(getActivity(), product);
                ToastUtils.showToast("收藏成功");
                adapter.notifyDataSetChanged();
            } else {
                // When the server reports "out_of_limit", a dialog shows its message and offers to
                // open the collection page with type 0; other failures only show a toast.
                if (TextUtils.equals("out_of_limit", collectionResult.data)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(TuanResources.Strings.dialog_title_notice)
                            .setMessage(collectionResult.message)
                            .setPositiveButton(TuanResources.Strings.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = TuanNavigator.getMyCollectionIntent();
                                    intent.putExtra("type", 0);
                                    TuanNavigator.startActivityWithTransition(getActivity(), intent);
                                }
                            })
                            .setNegativeButton(TuanResources.Strings.dialog_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.showToast(collectionResult.message);
                }
            }
        } else {
            if (collectionResult.success) {
                // A successful removal drops productId from the cache and then redraws the rows.
                CollectionCache.removeCollectionProduct(getActivity(), productId);
                ToastUtils.showToast("取消收藏成功");
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(collectionResult.message);
            }
        }
    }

    /**
     * Action errors and completion are not handled.
     */
    @Override
    public void onActionError(ActionResult result, Throwable throwable) {
    }

    @Override
    public void onActionComplete() {
    }
}
