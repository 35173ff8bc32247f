/*
 * Shows the user's favorited shops in a pull-to-refresh list, filtered by a dropdown of three
 * categories (all, brand, talent) whose labels carry per-category totals. Page 1 of the chosen
 * category goes out as pageRequest and comes back to refreshListener, which replaces that
 * category's cached list and copies it into the adapter. Scrolling to the end calls loadNextPage
 * for currentPage + 1, and loadMoreListener appends that page. Separate one-row requests fetch
 * only the totals for the menu labels. The menu index in selectedType is not the server type, so
 * each list request passes through toRequestType, and removing a shop from the bottom dialog
 * refetches both the page and the totals.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ApiRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionShopList;
import com.valsaro.minebex.model.FavorShopItem;
import com.valsaro.minebex.model.net.request.GetShopCollectionRequest;
import com.valsaro.minebex.module.mine.MenuItem2;
import com.valsaro.minebex.module.mine.UpDownMenuWindow;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the delete and cancel buttons of the per-shop dialog,
 * telling them apart by view id.
 */
@PageTrack2
public class ShopCollectionFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;

    private ShopCollectionAdapter collectionAdapter;
    private EmptyView emptyView;
    private UpDownMenuWindow menuWindow;
    private Dialog dialog;
    private Button deleteButton;
    private Button cancelButton;

    /**
     * Gates the adapter's auto load-more; each successful first-page load sets it true and an
     * empty next page sets it false.
     */
    private boolean hasMore;
    /**
     * Last page number merged into the current category's cache; the next page request asks for
     * currentPage + 1.
     */
    private int currentPage;
    /**
     * Menu index of the chosen category: 0 all, 1 brand, 2 talent. Responses are filed under
     * whatever value it holds when they arrive, not when they were sent.
     */
    private int selectedType;

    private GetShopCollectionRequest pendingRequest;

    /**
     * The outstanding first-page and next-page requests, kept so that a new call can finish the
     * earlier one before replacing it.
     */
    private GetShopCollectionRequest pageRequest;
    private GetShopCollectionRequest loadMoreRequest;

    /**
     * One cache per category; the adapter is refilled from whichever one matches selectedType.
     */
    private List<FavorShopItem> allShops = new ArrayList<>();
    private List<FavorShopItem> brandShops = new ArrayList<>();
    private List<FavorShopItem> talentShops = new ArrayList<>();

    /**
     * Constant initializers make these usable as switch labels; they follow menu order, not server
     * types.
     */
    private final int typeAll = 0;
    private final int typeBrand = 1;
    private final int typeTalent = 2;

    /**
     * Rows per list page; the count requests use a page size of 1 instead.
     */
    private final int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initMenu sends the count requests, initEmptyView shows the loading state,
        // and initList hides the list and sends the first page request.
        mFragmentView = inflater.inflate(R.layout.fragment_shop_collection, container, false);
        initMenu();
        initEmptyView();
        initList();

        return mFragmentView;
    }

    /**
     * Requires the host activity to be MyCollectionActivity because of the cast on the next line.
     */
    private void initMenu() {
        ((MyCollectionActivity) getActivity()).updateEditButtons();

        // 默认选中全部店铺
        selectedType = 0;

        // Counts start at 0; each count listener later replaces its entry by index once its total
        // arrives.
        List<MenuItem2> menus = new ArrayList<>();
        menus.add(new MenuItem2("全部店铺", 0));
        menus.add(new MenuItem2("品牌店铺", 0));
        menus.add(new MenuItem2("达人店铺", 0));

        final View backgroundView = mFragmentView.findViewById(R.id.view_bg);

        menuWindow = (UpDownMenuWindow) mFragmentView.findViewById(R.id.view_menu_window);
        menuWindow.setup(getActivity(), menus);
        menuWindow.setOnClickRefreshListener(new UpDownMenuWindow.OnMenuChangeListener() {
            @Override
            public void onItemSelected(int index) {
                // The chosen index becomes selectedType before loadPage runs, so toRequestType
                // maps the new category.
                selectedType = index;
                loadPage(toRequestType());

                // The analytics type parameter is the displayed name of the chosen entry, not its
                // index.
                Map<String, String> params = new HashMap<>();
                String typeParam = menuWindow.getData().get(index).getName();
                params.put("type", typeParam);
                analyse("我的_我的收藏_店铺tab下拉选择_点击", params);
            }

            @Override
            public void onMenuShown() {
                // The dimmed background is visible only while the dropdown is open.
                backgroundView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onMenuDismissed() {
                backgroundView.setVisibility(View.GONE);
            }
        });

        loadCounts();
    }

    private void initList() {
        pullRefreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.rv_shop_collection);
        // The list stays hidden until updateAdapter receives a non-empty category and makes it
        // visible.
        pullRefreshView.setVisibility(View.GONE);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh reloads page 1 of the current category; refreshListener's
                // onComplete then ends the indicator.
                loadPage(toRequestType());
            }
        });

        recyclerView = pullRefreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data; currentPage 1 and hasMore true let the first load-more
        // ask for page 2.
        collectionAdapter = new ShopCollectionAdapter(getActivity(), null, this);
        hasMore = true;
        currentPage = 1;

        collectionAdapter.enableLoadMore(recyclerView);

        collectionAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Returning hasMore stops further load-more calls after an empty page comes back.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage(toRequestType());
            }
        });

        collectionAdapter.setOnShopActionListener(new ShopCollectionAdapter.OnShopActionListener() {
            @Override
            public void onShopAction(FavorShopItem shopItem) {
                // Builds a bottom-anchored dialog as wide as the screen; -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
                FragmentActivity calledActivity = getActivity();
                LayoutInflater inflater = LayoutInflater.from(calledActivity);
                View v = inflater.inflate(R.layout.dialog_my_collection_more, null);
                dialog = new Dialog(calledActivity, R.style.dialog_dim);
                dialog.setContentView(v, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth((Context) calledActivity), -2));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
                dialog.show();

                // The buttons are looked up after show(); the tapped shop travels to onClick in
                // the delete button's tag.
                deleteButton = (Button) dialog.findViewById(R.id.btn_delete);
                cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
                deleteButton.setTag(R.id.tag_first, shopItem);
                deleteButton.setOnClickListener(ShopCollectionFragment.this);
                cancelButton.setOnClickListener(ShopCollectionFragment.this);
            }
        });
        recyclerView.setAdapter(collectionAdapter);

        // First page load for the default category, index 0.
        loadPage(toRequestType());
    }

    private void initEmptyView() {
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_name_empty);
        emptyView.setVisibility(View.VISIBLE);
        // 显示加载中
        emptyView.resetAsFetching();
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        pullRefreshView.setVisibility(View.GONE);
        // The empty state's action button sends the user to the home screen.
        emptyView.reset(R.drawable.img_order_empty_bg, R.string.shop_collection_empty,
                -1, R.string.follow_more_shops, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.jumpToHome(getActivity());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dialog.cancel();
        } else if (id == R.id.btn_delete) {
            // Unfollows through an action URL carrying the shop's uid and type 1; the callback's
            // data is read as a Boolean.
            FavorShopItem item = (FavorShopItem) v.getTag(R.id.tag_first);
            String url = String.format("beibeiaction://quaner/c2c_follow?uid=%d&type=%d", item.mUid, 1);
            ActionRouter.execute(url, new ActionCallback() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(ApiRequest request, Object data) {
                    // True means the shop was removed, so page 1 and all three totals are
                    // refetched; false only shows a toast.
                    boolean isUnlike = (Boolean) data;
                    if (isUnlike) {
                        loadPage(toRequestType());

                        loadCounts();
                    } else {
                        ToastUtils.showToast("调用失败");
                    }
                }

                @Override
                public void onFailure(ApiRequest request, Throwable err) {
                    ((BaseActivity) getActivity()).handleException(new Exception(err));
                }
            });
            // The dialog closes right after the action is dispatched, without waiting for its
            // result.
            dialog.cancel();
        }
    }

    /**
     * Picks the cache for the menu type, falling back to allShops for unknown values. With clear
     * set (refresh) the cache is emptied first; without it (load more) items are appended. A null
     * or empty batch adds nothing, so a refresh returning no items leaves the cache empty.
     */
    private void fillList(List<FavorShopItem> items, boolean clear, int type) {
        List<FavorShopItem> tmpList;
        switch (type) {
            case typeAll:
                tmpList = allShops;
                break;

            case typeBrand:
                tmpList = brandShops;
                break;

            case typeTalent:
                tmpList = talentShops;
                break;

            default:
                tmpList = allShops;
                break;
        }
        if (clear && tmpList != null && tmpList.size() > 0) {
            tmpList.clear();
        }
        if (items != null && items.size() > 0) {
            tmpList.addAll(items);
        }
    }

    /**
     * Replaces the adapter's contents with the cache for the given type; an unknown type leaves
     * the adapter as it was, and visibility then follows whatever the adapter holds.
     */
    private void updateAdapter(int type, boolean scrollBackToTop) {
        switch (type) {
            case typeAll:
                collectionAdapter.clear();
                collectionAdapter.addAll(allShops);
                collectionAdapter.notifyDataSetChanged();
                break;

            case typeBrand:
                collectionAdapter.clear();
                collectionAdapter.addAll(brandShops);
                collectionAdapter.notifyDataSetChanged();
                break;

            case typeTalent:
                collectionAdapter.clear();
                collectionAdapter.addAll(talentShops);
                collectionAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

        // An empty adapter brings up the empty state; otherwise the list replaces the empty view,
        // and only a refresh scrolls back to the first row.
        if (collectionAdapter.getData().size() == 0) {
            showEmptyState();
        } else {
            // 显示收藏店铺列表
            emptyView.setVisibility(View.GONE);
            pullRefreshView.setVisibility(View.VISIBLE);
            if (scrollBackToTop) {
                // 列表返回到顶部
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the first-page request is passed to finishRequest here.
        if (null != pageRequest) {
            finishRequest(pageRequest);
            pageRequest = null;
        }
    }

    /**
     * Each count listener writes its total into a fixed menu slot and rewrites the visible title
     * only when its category is selected. Errors are ignored, so a failed count keeps the previous
     * label.
     */
    private RequestListener<CollectionShopList> allCountListener = new RequestListener<CollectionShopList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CollectionShopList data) {
            if (selectedType == typeAll) {
                // With a count of 7, the title becomes the entry name followed by " (7)".
                menuWindow.getTitle().setText("全部店铺 (" + data.count + ")");
            }
            menuWindow.getData().set(0, new MenuItem2("全部店铺", data.count));
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private RequestListener<CollectionShopList> brandCountListener = new RequestListener<CollectionShopList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CollectionShopList data) {
            if (selectedType == typeBrand) {
                menuWindow.getTitle().setText("品牌店铺 (" + data.count + ")");
            }
            // Slot 1 is the brand entry in menu order, even though its request uses server type 2.
            menuWindow.getData().set(1, new MenuItem2("品牌店铺", data.count));
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private RequestListener<CollectionShopList> talentCountListener = new RequestListener<CollectionShopList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CollectionShopList data) {
            if (selectedType == typeTalent) {
                menuWindow.getTitle().setText("达人店铺 (" + data.count + ")");
            }
            // Slot 2 is the talent entry in menu order, even though its request uses server type
            // 1.
            menuWindow.getData().set(2, new MenuItem2("达人店铺", data.count));
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private RequestListener<CollectionShopList> refreshListener = new RequestListener<CollectionShopList>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator once the first-page request completes.
            pullRefreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(CollectionShopList item) {
            List<FavorShopItem> collectionList = item.mFavorItems;
            // Replaces the selected category's cache and scrolls to the top; paging then restarts
            // so the next load-more asks for page 2.
            fillList(collectionList, true, selectedType);
            updateAdapter(selectedType, true);

            hasMore = true;
            currentPage = 1;
        }

        @Override
        public void onError(Exception e) {
            // Skipped when the fragment is detached; otherwise it reports the error, shows a toast
            // and swaps the list for the failure view.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToast(R.string.get_collection_failed);
                // 展示获取数据失败
                emptyView.setVisibility(View.VISIBLE);
                pullRefreshView.setVisibility(View.GONE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry handler only returns the empty view to its loading state.
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    private RequestListener<CollectionShopList> loadMoreListener = new RequestListener<CollectionShopList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CollectionShopList item) {
            List<FavorShopItem> collectionList = item.mFavorItems;
            // Appends the new page to the selected category's cache and keeps the scroll position.
            fillList(collectionList, false, selectedType);
            updateAdapter(selectedType, false);

            // A missing or empty page ends paging, but currentPage still advances: after a refresh
            // (1), a successful page 2 sets it to 2 and the next request asks for 3.
            if (item.mFavorItems == null || item.mFavorItems.isEmpty()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            currentPage++;
            // Clears the adapter's load-more state on success and on error so scrolling can
            // trigger the next load.
            collectionAdapter.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            collectionAdapter.onLoadMoreCompleted();
        }
    };

    /**
     * Sends three requests with page size 1 only to read each category's total from the count
     * field.
     */
    private void loadCounts() {
        List<RequestListener> listeners = new ArrayList<>();
        List<GetShopCollectionRequest> requests = new ArrayList<>();
        listeners.add(allCountListener);
        listeners.add(talentCountListener);
        listeners.add(brandCountListener);
        requests.add(pendingRequest);
        requests.add(pendingRequest);
        requests.add(pendingRequest);
        // i serves as both the server type and the listener index: 0 all, 1 talent, 2 brand. This
        // matches toRequestType, which sends 2 for brand and 1 for talent.
        for (int i = 0; i < listeners.size(); i++) {
            GetShopCollectionRequest request = requests.get(i);
            if (request != null) {
                request.finish();
            }
            request = new GetShopCollectionRequest();
            request.setPage(1);
            request.setPageSize(1);
            request.setType(i);
            request.setRequestListener(listeners.get(i));
            addRequestToQueue(request);
        }
    }

    private void loadPage(int requestType) {
        // Finishes any earlier first-page request so only the newest one is held.
        if (pageRequest != null) {
            pageRequest.finish();
            pageRequest = null;
        }
        pageRequest = new GetShopCollectionRequest();
        pageRequest.setPage(1);
        pageRequest.setPageSize(pageSize);
        pageRequest.setType(requestType);

        pageRequest.setRequestListener(refreshListener);
        addRequestToQueue(pageRequest);
    }

    private void loadNextPage(int requestType) {
        if (loadMoreRequest != null) {
            loadMoreRequest.finish();
            loadMoreRequest = null;
        }
        loadMoreRequest = new GetShopCollectionRequest();
        // Asks for the page after the last merged one, e.g. currentPage 1 requests page 2.
        loadMoreRequest.setPage(currentPage + 1);
        loadMoreRequest.setPageSize(pageSize);
        loadMoreRequest.setType(requestType);

        loadMoreRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(loadMoreRequest);
    }

    /**
     * Translates the menu index into the server type, with brand and talent swapped: menu index 1
     * (brand) sends 2 and index 2 (talent) sends 1. Unknown values send 0.
     */
    private int toRequestType() {
        int requestType = 0;
        switch (selectedType) {
            case typeAll:
                requestType = 0;
                break;

            case typeBrand:
                requestType = 2;
                break;

            case typeTalent:
                requestType = 1;
                break;

            default:
                break;
        }
        return requestType;
    }

}
