/*
 * Shows a paged, pull-to-refresh list of group-buy items for one category and format taken from
 * the fragment arguments, and reacts to the results of collect and uncollect requests.
 * onCreateView wires up the list, an optional ad header and the adapter, then loads page 1. A
 * pull-to-refresh reloads page 1, and auto load-more asks for page + 1 while hasMore is true. Both
 * loads share the single request field, the items list given to the adapter, and the page,
 * totalCount and hasMore counters that the two listeners update. EventBus registration in
 * onCreateView is paired with unregistering in onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.MinebexActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotations.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.CoreRequest;
import com.valsaro.minebex.core.RequestCallback;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.utils.TuanUtils;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.utils.BrandCollectionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@TrackPage
@Deprecated
public class MartGroupFragmentOld extends BaseFragment implements RequestCallback{

    protected AutoLoadMoreListView listView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;

    /**
     * Last page loaded successfully. A first-page success sets it to 1 and each next-page success
     * raises it by one, so the next request asks for page + 1.
     */
    protected int page;
    /**
     * Server total (mCount) taken from the latest non-empty first page.
     */
    protected int totalCount;
    /**
     * Read by canLoadMore. It stays true only while the loaded items number fewer than the
     * server's mCount.
     */
    protected boolean hasMore;

    protected GetMartGroupRequest request;
    protected MartGroupAdapter adapter;
    /**
     * Given to the adapter at creation. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<MartGroupItemModel> items = new ArrayList<MartGroupItemModel>();

    private String category;
    /**
     * A first-page request is queued only when format is non-empty.
     */
    private String format;

    private String title;
    /**
     * Value "large" adds the ad header. Any non-empty value makes the first page send the
     * gender-age key.
     */
    private String tuanType;

    private LinearLayout headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        category = bundle.getString("cat");
        format = bundle.getString("format");

        title = bundle.getString("title");
        tuanType = bundle.getString("tuan_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.tuan_fragment_mart_group, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });

        // The banner header is added only when the host is a LimitActivity and tuan_type is
        // "large".
        if (getActivity() instanceof LimitActivity) {
            if (TextUtils.equals("large", tuanType)) {
                headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tuan_layout_header_listview, loadMoreListView, false);
                // Added before setAdapter, because older Android ListView versions reject headers
                // added after an adapter is set.
                loadMoreListView.addHeaderView(headerView);
                ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanLargeBanners);
            }
        }

        // Paired with the unregister in onDestroyView, so each view lifetime holds one
        // registration for the onEventMainThread handlers.
        EventBus.getDefault().register(this);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The fetching state stays until a response switches the empty view to empty or failed.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        adapter = new MartGroupAdapter(getActivity(), items, title);
        adapter.setTab(getTab());
        adapter.setCallback(new MartGroupAdapter.Callback() {
        });
        listView.setAdapter(adapter);
        requestFirstPage();
        return mFragmentView;
    }

    private void requestFirstPage() {
        // An unfinished earlier request is finished and dropped, so the field always holds the
        // request whose listener is expected to answer.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupRequest();
        // Requests page 1 with 20 items. The mCount in the response later decides whether more
        // pages exist.
        request.setPage(1).setPageSize(20).setCat(category).setFormat(format);
        // Without a format no request is queued. Only an analytics custom event is logged.
        if (TextUtils.isEmpty(format)) {
            MobclickAgent.onEvent(AppGlobals.getApplication(), "kCustomException", "mFormat is null in MartGroupFragmentOld");
        } else {
            MinebexUserInfo info = AccountManager.getUserInfo();
            if (info != null) {
                // On the first page, the gender-age key is attached only when user info exists and
                // tuan_type is non-empty.
                if (!TextUtils.isEmpty(tuanType)) {
                    request.setGenderAgeKey(info.mGenderAgeKey);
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
        // Asks for the page after the last one loaded. For example, after pages 1 and 2 page is 2,
        // so this requests page 3 with the same size, category and format.
        request.setPage(page+1).setPageSize(20).setCat(category);
        request.setFormat(format);
        // Here the key is sent whenever user info exists, whatever tuan_type is.
        MinebexUserInfo info = AccountManager.getUserInfo();
        if (info != null) {
            request.setGenderAgeKey(info.mGenderAgeKey);
        }
        request.setRequestListener(nextPageListener);
        addRequestToQueue(request);
    }

    private RequestListener<MartGroupListModel> firstPageListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartGroupListModel result) {
            // A first-page response resets paging to page 1, even when it is empty.
            page = 1;
            if (result != null && (result.mTuanItems != null && result.mTuanItems.size() > 0)) {
                totalCount = result.mCount;
                items.clear();
                items.addAll(result.mTuanItems);
                // More pages remain only while loaded items are fewer than mCount. For example, 20
                // items with mCount 45 gives true, while 20 items with mCount 20 gives false.
                hasMore = items.size() >= result.mCount ? false : true;
            } else {
                // A null or empty result shows a no-results message whose button opens home and
                // finishes this activity. Load-more is then turned off.
                emptyView.resetAsEmpty(R.string.no_recom, R.string.go_to_home,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TuanUtils.startHome(getActivity());
                        getActivity().finish();
                    }
                });
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {//first page failed
            // The exception is passed to the hosting MinebexActivity only while the fragment is
            // attached.
            if (getActivity() != null) {
                ((MinebexActivity) getActivity()).handleException(e);
            }
            // The retry button requests page 1 again and puts the empty view back into the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFirstPage();
                    emptyView.resetAsFetching();
                }
            });

        }
    };

    private RequestListener<MartGroupListModel> nextPageListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(MartGroupListModel result) {//next page success
            // The page counter advances on every successful response, including an empty one,
            // which also ends paging.
            page++;

            if (result != null && (result.mTuanItems != null && result.mTuanItems.size() > 0)) {
                items.addAll(result.mTuanItems);
                // Continuing the earlier example, pages that add 20 and then 5 items reach 45 of
                // mCount 45, and load-more stops.
                if (items.size() >= result.mCount) {
                    hasMore = false;
                }
            }else {
                hasMore = false;
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {//next page failed
            if (getActivity() != null) {
                ((MinebexActivity) getActivity()).handleException(e);
            }
            // page is not changed on failure, so the next load-more attempt asks for the same page
            // again.
            listView.onLoadMoreFailed();
        }
    };

    /**
     * Handles CollectionProduct events on the main thread by redrawing the rows. The event's
     * contents are not read.
     */
    public void onEventMainThread(CollectionProduct product) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When large-banner ads load successfully, they are shown again in the header, but only while
     * the host is a LimitActivity.
     */
    public void onEventMainThread(AdsEvent adsEvent) {
        if (adsEvent.success && MineBexAdsManager.AdsType.TuanLargeBanners == adsEvent.adsType
                && getActivity() instanceof LimitActivity) {
            ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanLargeBanners);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ids for the collect result: on collect they are copied into the saved record, and on
     * uncollect productId is the key for removal.
     */
    private int productId;
    private int iid;
    @Override
    public void onSuccess(CoreRequest request, Object result) {
        // The response is parsed as a JSON string. mCollect tells whether the action was a collect
        // or an uncollect.
        CollectionResult collectionResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
        if (collectionResult.mCollect) {//选择收藏
            // A successful collect stores a local record with beginTime 0, shows a toast and
            // redraws the list.
            if (collectionResult.success) {
                CollectionProduct product = new CollectionProduct();
                product.beginTime = 0;
                product.productId = productId;
                product.iid = iid;
                BrandCollectionUtils.addCollection(getActivity(),product);
                ToastUtils.showToast("收藏成功");
                //刷新列表
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals("out_of_limit", collectionResult.data)) {//超过限制
                //弹出提示dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // When the collection limit is reached, a dialog shows the server message. Its
                // positive button opens the collection page with type 0, and cancel just dismisses
                // it.
                builder.setTitle(R.string.dialog_title_notice)
                        .setMessage(collectionResult.message)
                        .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = TuanUtils.getCollectionIntent();
                                intent.putExtra("type", 0);
                                TuanUtils.startActivity(getActivity(), intent);
                            }
                        })
                        .setNegativeButton(R.string.dialog_btn_cancel, null)
                        .show();
            } else {
                // Any other collect failure shows the server's message.
                ToastUtils.showToast(collectionResult.message);
            }
        } else {//取消收藏
            // A successful uncollect removes the local record keyed by productId and redraws the
            // list.
            if (collectionResult.success) {
                BrandCollectionUtils.removeCollection(getActivity(),productId);
                ToastUtils.showToast("取消收藏成功");
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(collectionResult.message);
            }
        }
    }

    @Override
    public void onError(CoreRequest request, Throwable error) {

    }

    @Override
    public void onComplete() {

    }
}
