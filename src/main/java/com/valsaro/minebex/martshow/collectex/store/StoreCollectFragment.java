/*
 * Fragment for the favorite-stores tab, showing followed stores and their brand rows in a
 * pull-to-refresh list with paging and an edit mode for unfollowing. onCreate builds the adapter,
 * the StoreListLoader and the StoreCollectDeleter around callbacks held in fields. onCreateView
 * wires the refresh, load-more and cancel-area listeners, and onActivityCreated starts the first
 * refresh. The activity drives edit mode through the EditableCollection methods. onDestroy nulls
 * both helpers' callbacks and finishes their requests, so replies that arrive later change
 * nothing.
 */
package com.valsaro.minebex.martshow.collectex.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.collectex.CollectActivity;
import com.valsaro.minebex.martshow.collectex.store.adapter.ChildBrandHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.Gap12dpHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.LineMarginLeft12dpHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.LineMatchHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.StoreAdapter;
import com.valsaro.minebex.martshow.collectex.store.adapter.StoreHolder;
import com.valsaro.minebex.martshow.collectex.store.model.CollectFavorShopItemList;
import com.valsaro.minebex.martshow.collectex.store.request.GetFavorShopItemsRequest;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 收藏夹里面的店铺tab
 */
public class StoreCollectFragment extends BaseFragment implements CollectActivity.EditableCollection {

    PullToRefreshRecyclerView ptrRecyclerView;
    /**
     * Package-visible so StoreCollectFragment$1, StoreCollectFragment$2 and
     * StoreCollectFragment$4$1 can call loadPage on it.
     */
    StoreListLoader storeListLoader;
    /**
     * Built as a field initialiser, so it already exists when onCreate passes it to the loader.
     */
    private StoreListLoader.LoadCallback storeListCallback = new StoreCollectFragment$4(this);
    EmptyView emptyView;
    private RelativeLayout cancelArea;
    StoreAdapter adapter;
    /**
     * 删除店铺控制器
     */
    StoreCollectDeleter storeDeleter;
    private StoreCollectDeleter.DeleteCallback deleteCallback = new DeleteListener();
    /**
     * Connects the deleter's events to the loading dialog, the toasts and the adapter rows.
     */
    class DeleteListener implements StoreCollectDeleter.DeleteCallback {
        @Override
        public void showLoading() {
            showLoadingDialog();
        }


        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }

        @Override
        public void onDeleteSuccess() {
            ToastUtils.showShortToast("删除成功");
            //更新Adapter
            Iterator it = adapter.mData.iterator();
            // Removes every checked row, including checked brand, gap and line rows, and keeps the
            // unchecked rows in their order.
            while(it.hasNext()) {
                Object item = it.next();
                if (item instanceof StoreHolder.StoreItem) {
                    if (((StoreHolder.StoreItem) item).isCheck) it.remove();
                } else if (item instanceof ChildBrandHolder.BrandItem) {
                    if (((ChildBrandHolder.BrandItem) item).isCheck) it.remove();
                } else if (item instanceof Gap12dpHolder.Gap12DP) {
                    if (((Gap12dpHolder.Gap12DP) item).isCheck) it.remove();
                } else if (item instanceof LineMarginLeft12dpHolder.Line) {
                    if (((LineMarginLeft12dpHolder.Line) item).isCheck) it.remove();
                } else if (item instanceof LineMatchHolder.Line) {
                    if (((LineMatchHolder.Line) item).isCheck) it.remove();
                }
            }
            // If no selectable row remains, the list becomes the single empty placeholder, the
            // same one a refresh with no stores shows.
            if(!adapter.hasSelectableItems()) {
                // 没有店铺时显示空页面
                PromotionModel2 emptyModel = new PromotionModel2(-11, "\u6682\u65e0\u5173\u6ce8",
                        "\u5173\u6ce8\u5e97\u94fa\u80fd\u7b2c\u4e00\u65f6\u95f4\u77e5\u9053\u4e0a\u65b0\u60c5\u51b5",
                        "\u901b\u901b\u4eca\u65e5\u7279\u5356");
                adapter.mData.clear();
                adapter.mData.add(emptyModel);
                adapter.notifyDataSetChanged();
            }else {
                adapter.notifyDataSetChanged();
            }
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "收藏夹_店铺_取消收藏");
            ClickEventTracker.trackClickMap(eventMap);
            //取消编辑状态
            adapter.checkMode = false;
            EventBus.getDefault().post(new CollectActivity.CollectEvent());
        }

        @Override
        public void onDeleteFailed() {
            ToastUtils.showShortToast("删除失败");
        }
    }

    /**
     * Slide-in and slide-out animations for the cancel area, loaded once in onCreate.
     */
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // brandItemListener is a field initialiser, so it is already set when it is passed here.
        adapter = new StoreAdapter(getActivity(), brandItemListener);
        storeListLoader = new StoreListLoader(storeListCallback);
        storeDeleter = new StoreCollectDeleter(deleteCallback);
        bottomInAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.collect_push_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.collect_push_bottom_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.collect_store_fragment, container, false);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // Starts in the fetching state; onStoreListLoaded hides it once a page arrives.
        emptyView.resetAsFetching();
        // A one-column vertical grid, so every row spans the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        ptrRecyclerView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.ptr_recyclerview);
        ptrRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        ptrRecyclerView.setOnRefreshListener(new StoreCollectFragment$1(this));
        // Paging is driven by the adapter's load-more helper, not by the pull-to-refresh view.
        adapter.setLoadMoreHelper(new StoreCollectFragment$2(this));
        ptrRecyclerView.getRefreshableView().setAdapter(adapter);
        cancelArea = (RelativeLayout) mFragmentView.findViewById(R.id.rl_cancel_area);
        cancelArea.setOnClickListener(new StoreCollectFragment$3(this));
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after the views exist, so the load callback can update the
        // adapter and the empty view.
        storeListLoader.loadPage(StoreListLoader.ACTION_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StoreListLoader loader = storeListLoader;
        loader.callback = null;
        if (loader.storeListRequest != null && !loader.storeListRequest.isFinish()) {
            loader.storeListRequest.finish();
        }
        StoreCollectDeleter deleter = storeDeleter;
        deleter.callback = null;
        if (deleter.deleteRequest != null && !deleter.deleteRequest.isFinish()) {
            deleter.deleteRequest.finish();
        }
    }

    @Override
    public void onEditStarted() {
        // Redraws every row so the check state shows, then slides the cancel area in.
        adapter.checkMode = true;
        adapter.notifyDataSetChanged();
        cancelArea.setVisibility(View.VISIBLE);
        cancelArea.startAnimation(bottomInAnimation);
    }

    @Override
    public void onEditFinished() {
        adapter.checkMode = false;
        adapter.notifyDataSetChanged();

        // Animates out only when the area is showing, so a second finish does not replay the
        // animation.
        if (cancelArea.getVisibility() == View.VISIBLE) {
            cancelArea.setVisibility(View.GONE);
            cancelArea.startAnimation(bottomOutAnimation);
        }
    }

    @Override
    public boolean isEditing() {
        // Returns false if called before onCreate has built the adapter.
        return adapter == null ? false : adapter.checkMode;
    }

    @Override
    public boolean hasItems() {
        return adapter == null ? false : adapter.hasSelectableItems();
    }

    private BrandItemListener brandItemListener = new BrandToggleListener();
    /**
     * When open is true, the brand's shop items are cleared and its row is redrawn; otherwise its
     * items are fetched.
     */
    class BrandToggleListener implements BrandItemListener {
        @Override
        public void onBrandToggled(ChildBrandHolder.BrandItem item, boolean open) {
            if(open) {
                int listIndex = adapter.mData.indexOf(item);
                // indexOf gives -1 when the item is no longer in the list, so the index is checked
                // against the adapter's range before notifying.
                if (listIndex >= 0 && listIndex < adapter.getItemCount2()) {
                    item.mShopItems = null;     // 手动清空数据
                    adapter.notifyItemChanged(listIndex);
                }
            } else {
                // 拉取店铺商品
                pendingEventId = item.mEventId;
                showLoadingDialog();
                GetFavorShopItemsRequest req;
                // An unfinished request object is reused, with its event_id replaced, instead of
                // creating another one.
                if(shopItemsRequest != null && !shopItemsRequest.isFinish()) {
                    req = shopItemsRequest;
                } else {
                    req = shopItemsRequest = new GetFavorShopItemsRequest();
                }
                if(req != null) {
                    shopItemsRequest.mUrlParams.put("event_id", pendingEventId);
                    shopItemsRequest.setRequestListener(shopItemsListener);
                    addRequestToQueue(shopItemsRequest);
                }
            }
        }
    }
    GetFavorShopItemsRequest shopItemsRequest;
    /**
     * Event id of the brand waiting for items, matched against mEventId when the reply arrives.
     */
    int pendingEventId;
    RequestListener<CollectFavorShopItemList> shopItemsListener = new ShopItemsListener();
    class ShopItemsListener implements RequestListener<CollectFavorShopItemList> {

        @Override
        public void onSuccess(CollectFavorShopItemList collectfavorShopItemList) {
            // A null or empty item list leaves every brand unchanged.
            if(collectfavorShopItemList.mItems == null || collectfavorShopItemList.mItems.isEmpty()) return;
            int listIndex = -1;
            // Stores the items on the first BrandItem whose event id matches; for example,
            // pendingEventId 42 fills only the row whose mEventId is 42.
            for(int i=0; i<adapter.mData.size(); i++) {
                Object o = adapter.mData.get(i);
                if(o instanceof ChildBrandHolder.BrandItem && ((ChildBrandHolder.BrandItem) o).mEventId == pendingEventId) {
                    ChildBrandHolder.BrandItem item = (ChildBrandHolder.BrandItem) o;
                    item.mShopItems = collectfavorShopItemList.mItems;
                    listIndex = i;
                    break;
                }
            }
            // Redraws only that row, and is skipped when no brand matched and the index is still
            // -1.
            if(listIndex >= 0 && listIndex < adapter.getItemCount2()) {
                adapter.notifyItemChanged(listIndex);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented here by BrandToggleListener and passed to the StoreAdapter constructor.
     */
    public interface BrandItemListener {
        void onBrandToggled(ChildBrandHolder.BrandItem item, boolean open);
    }
}
