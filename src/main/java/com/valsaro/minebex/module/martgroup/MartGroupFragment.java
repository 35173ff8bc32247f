/*
 * Shows a paged list of product items loaded by GetMartGroupRequest from the "cat", "format" and
 * "title" arguments, with auto-load on scroll and per-item collection add or remove. onCreateView
 * wires the list and loads page 1; the list's load-more helper calls loadNextPage while hasMore is
 * true, and each load replaces martGroupRequest. refreshListener resets the shared items list and
 * loadMoreListener appends to it, and both then redraw the adapter that wraps that same list. A
 * collection toggle stores productId and iid in fields that the add and delete listeners read when
 * the response arrives. EventBus registration in onCreateView is paired with unregister in
 * onDestroyView.
 */
package com.valsaro.minebex.module.martgroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.mine.MyCollectionActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * 商品流的页面
 */
public class MartGroupFragment extends BaseMinebexFragment {
    /**
     * Pull-to-refresh wrapper; its pull mode is disabled in onCreateView, so loads are started
     * from code and from the empty view's retry.
     */
    protected AutoLoadMoreListView listView;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
    protected MartGroupAdapter adapter;
    protected EmptyView emptyView;

    /**
     * Last page number applied to items: set to 1 by a first-page success and incremented by each
     * next-page success, so a failed next page leaves it unchanged and the retry asks for the same
     * page.
     */
    protected int page;

    protected int pageSize = 20;

    protected int totalCount;

    private String category;//cat
    private String title; //页面的title
    private String format;//请求url的格式

    /**
     * Gate for auto-loading: true only while items holds fewer entries than the server's count.
     */
    protected boolean hasMore;

    /**
     * The single tracked list request; both loaders finish an unfinished one before replacing it.
     */
    protected GetMartGroupRequest martGroupRequest;

    private AddCollectionRequest addCollectionRequest;
    private DeleteCollectionRequest deleteCollectionRequest;

    /**
     * Shared backing list: the adapter is built over this same instance, so changes show after
     * notifyDataSetChanged.
     */
    List<MartGroupItemModel> items = new ArrayList<MartGroupItemModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null; missing keys leave the fields null, and a null or empty
        // format stops loadFirstPage from sending.
        Bundle bundle = getArguments();
        category = bundle.getString("cat");
        format = bundle.getString("format");
        title = bundle.getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mart_group, container, false);

        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        // Pull gestures are turned off while the refresh listener stays attached.
        listView.setMode(Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

        });

        refreshableView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // Starts in the fetching state; refreshListener later switches it to empty or failed.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        adapter = new MartGroupAdapter(getActivity(), items, title);
        adapter.setSourceName(getClass().getSimpleName());
        adapter.setTitle(title);
        // Both collection listeners read productId and iid from the fields set here, so they hold
        // the most recent toggle's values when a response arrives.
        adapter.setToggleListener(new CollectionToggleListener() {

            @Override
            public void onToggle(boolean isAdd, int productId, int iid) {
                MartGroupFragment.this.productId = productId;
                MartGroupFragment.this.iid = iid;
                if (isAdd) {
                    // Adds by iid with vid 0; removal goes by product id passed as a string.
                    addCollection(iid, 0);
                } else {
                    removeCollection(productId + "");
                }
            }
        });
        listView.setAdapter(adapter);

        loadFirstPage();
        return rootView;
    }

    /**
     * 返回屏幕最后显示的商品iid
     */
    public String clearInjectedFields() {
        // Stays null when called before onCreateView has built the list and adapter.
        String iid = null;
        if (listView != null && adapter != null) {
            ListView view = (ListView) listView.getRefreshableView();
            // Turns the list position into an adapter position by removing header rows: last
            // visible row 5 with one header maps to item 4.
            int position = view.getLastVisiblePosition() - view.getHeaderViewsCount();
            iid = adapter.getIidAt(position);
        }
        return iid;
    }

    /**
     * Creates a new request on each call and queues it; the result goes to addCollectionListener.
     */
    protected void addCollection(int iid, int vid) {
        addCollectionRequest = new AddCollectionRequest();
        addCollectionRequest
                .setItemId(iid)
                .setVid(vid)
                .setRequestListener(addCollectionListener);
        addRequestToQueue(addCollectionRequest);
    }

    private ApiRequestListener<CollectionResult> addCollectionListener = new ApiRequestListener<CollectionResult>() {

        @Override
        public void onSuccess(CollectionResult result) {
            handleCollectionResult(result);
        }

        @Override
        public void onComplete() {

        }

        public void handleCollectionResult(CollectionResult result) {
            // On success, stores the item in CollectionCache with beginTime 0, using the productId
            // and iid saved by the toggle, then redraws so the item shows as collected.
            if (result.success) {
                CollectionProduct collectionProduct = new CollectionProduct();
                collectionProduct.beginTime = 0;
                collectionProduct.productId = productId;
                collectionProduct.iid = iid;
                CollectionCache.addCollectionProduct(getActivity(), collectionProduct);
                ToastUtils.showToast((CharSequence) "收藏成功");
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals("out_of_limit", result.data)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_notice)
                        .setMessage(result.message)
                        .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                                intent.putExtra("type", 0);
                                IntentUtils.startActivity(getActivity(), intent);
                            }
                        })
                        .setNegativeButton(R.string.dialog_btn_cancel, null)
                        .show();
            } else {
                // Any other failure shows the server message as a toast.
                ToastUtils.showToast((CharSequence) result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // getActivity is null once detached. The host must be a BaseActivity or the
            // cast throws.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    int productId;
    int iid;

    /**
     * productIds is sent as a string; the toggle passes a single product id.
     */
    protected void removeCollection(String productIds) {
        deleteCollectionRequest = new DeleteCollectionRequest();
        deleteCollectionRequest
                .setItemIds(productIds)
                .setRequestListener(deleteCollectionListener);
        addRequestToQueue(deleteCollectionRequest);

    }

    private ApiRequestListener<CommonData> deleteCollectionListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            handleDeleteResult(result);
        }

        @Override
        public void onComplete() {

        }

        public void handleDeleteResult(CommonData result) {
            if (result.success) {
                // Removes by the productId field saved at toggle time, not by anything in the
                // response.
                CollectionCache.removeCollectionProduct(getActivity(), productId);
                ToastUtils.showToast((CharSequence) "取消收藏成功");
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast((CharSequence) result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    final void loadFirstPage() {
        // Finishing an unfinished earlier request before creating a new one keeps only one list
        // request tracked at a time.
        if (martGroupRequest != null && !martGroupRequest.isFinished) {
            martGroupRequest.finish();
            martGroupRequest = null;
        }
        martGroupRequest = new GetMartGroupRequest();
        // Always asks for page 1 with 20 items.
        martGroupRequest.setPage(1).setPageSize(20).setCategory(category).setFormat(format);
        // Without a format, only an analytics event is logged and no request is queued, so no
        // listener runs and the empty view keeps its fetching state.
        if (TextUtils.isEmpty(format)) {
            MobclickAgent.onEvent(MineBexApplication.getApp(), "kCustomException", "mFormat is null in MartGroupFragment");
        } else {
            // gender_age is added only when user info exists; otherwise getRestUrl strips the
            // placeholder from the template.
            MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
            if (userInfo != null) {
                martGroupRequest.setGenderAge(userInfo.mGenderAgeKey);
            }
            martGroupRequest.setRequestListener(refreshListener);
            addRequestToQueue(martGroupRequest);
        }
    }

    final void loadNextPage() {
        if (martGroupRequest != null && !martGroupRequest.isFinished) {
            martGroupRequest.finish();
            martGroupRequest = null;
        }
        martGroupRequest = new GetMartGroupRequest();
        // Requests page + 1; page itself advances only when that response succeeds.
        martGroupRequest.setPage(page + 1).setPageSize(20).setCategory(category).setFormat(format);
        MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
        if (userInfo != null) {
            martGroupRequest.setGenderAge(userInfo.mGenderAgeKey);
        }
        martGroupRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(martGroupRequest);
    }

    private ApiRequestListener<MartGroupListModel> loadMoreListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onSuccess(MartGroupListModel result) {
            handleNextPage(result);
        }

        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        public void handleNextPage(MartGroupListModel result) {
            page++;
            if (result != null && result.mTuanItems != null && result.mTuanItems.size() > 0) {
                items.addAll(result.mTuanItems);
                // Paging stops once the accumulated count reaches the server total: with count 45
                // and pages of 20, items reach 20, 40, then 45, and hasMore becomes false.
                if (items.size() >= result.mCount) {
                    hasMore = false;
                }
            } else {
                // A null or empty page also ends paging.
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Marks the load-more as failed; hasMore and page keep their values.
            listView.onLoadMoreFailed();
        }
    };

    private ApiRequestListener<MartGroupListModel> refreshListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onSuccess(MartGroupListModel result) {
            handleFirstPage(result);
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        public void handleFirstPage(MartGroupListModel result) {
            // A first-page success resets page to 1 even when the result is empty.
            page = 1;
            if (result != null && result.mTuanItems != null && result.mTuanItems.size() > 0) {
                totalCount = result.mCount;
                items.clear();
                items.addAll(result.mTuanItems);
                // hasMore is true only while fewer items than count are held: 20 of 45 gives true,
                // 20 of 20 gives false.
                hasMore = items.size() >= result.mCount ? false : true;
            } else {
                // With no items, the empty view offers a way back to the home screen.
                emptyView.resetAsEmpty(R.string.no_recom, R.string.go_to_home, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Inside HomeActivity it switches to tab 0; from any other host it opens
                        // home and finishes the current activity.
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).switchTab(0);
                        } else {
                            TuanNavigator.openHome(getActivity());
                            getActivity().finish();
                        }

                    }
                });
                hasMore = false;
            }

            // The hot-group block goes to the host only when it is a MartGroupActivity, and is
            // passed even when the item list is empty.
            if (result != null && getActivity() instanceof MartGroupActivity)
                ((MartGroupActivity) getActivity()).bindHotGroup(result.mGroupHotItem);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Failure turns the empty view into a retry button that reloads page 1 and returns the
            // view to fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * EventBus calls this on the main thread for each posted CollectionProduct, redrawing the
     * rows; the warning is suppressed because nothing here calls it directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CollectionProduct p) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the first row of the inner list; does nothing before the view is created.
     */
    public void scrollToTop() {
        if (refreshableView != null) {
            refreshableView.setSelection(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
