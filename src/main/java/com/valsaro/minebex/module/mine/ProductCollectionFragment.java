/*
 * Shows the user's favorited products in a two-column grid, fetched from the server in one request
 * and split into four groups (all, on sale now, starting soon, ended) that a slide-down menu
 * switches between. The fetch listener fills the adapter and the group lists, refreshes the host
 * activity's menu, and saves product ids through CollectionCache. Delete gathers checked positions
 * from the adapter, sends their ids, and on success removes those items from the groups and
 * redraws the current tab. The host must be a MyCollectionActivity because several paths cast to
 * it, and onCreateView must have run before any listener or menu method touches the view fields.
 */
package com.valsaro.minebex.module.mine;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.FavorItem;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.net.request.GetCollectionListRequest;
import com.valsaro.minebex.module.tuan.LimitActivity;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 收藏的东西
 */
public class ProductCollectionFragment extends BaseMinebexFragment implements View.OnClickListener {

    /**
     * Created in onCreate and shown only while a delete request is in flight; deleteListener's
     * onComplete dismisses it.
     */
    LoadingDialog loadingDialog16;
    /**
     * 接口请求
     */
    private GetCollectionListRequest collectionRequest;
    /**
     * 数据
     */
    private CollectionProductList productList;
    EmptyView emptyView;

    View topView;
    View typeLayout;
    private LinearLayout switchLayout;
    private ImageView arrowImage;

    TextView menuTitle;
    /**
     * 收藏接口的回调方法
     */
    private ApiRequestListener<CollectionProductList> collectionListener = new ApiRequestListener<CollectionProductList>() {
        @Override
        public void onSuccess(CollectionProductList result) {
            showProducts(result);
        }

        @Override
        public void onComplete() {
        }

        /**
         * 展现商品信息
         */
        public void showProducts(CollectionProductList result) {
            // A null list and an empty list both take the empty branch.
            if (result.mFavorItems != null && result.mFavorItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                List<FavorItem> items = result.mFavorItems;
                // favorItems is the list the adapter was built with, so it is refreshed together
                // with the adapter's own data.
                favorItems.clear();
                favorItems.addAll(items);
                mAdapter.clearData();
                mAdapter.addData(items);
                menuTitle.setText("全部商品" + " (" + items.size() + ")");
                mAdapter.c();
                // Rebuilds the four group lists from the new items so every tab reflects the fresh
                // result.
                addItems(items);
                setEditing(true);
                ((MyCollectionActivity) getActivity()).updateMenuState();
                // Stores the product id, iid and begin time of each favorite as JSON, which
                // onActivityResult later relies on through CollectionCache.isCollectionSynced.
                CollectionProducts collectionProducts = new CollectionProducts();
                List<CollectionProduct> products = new ArrayList<>();
                for (FavorItem it : items) {
                    CollectionProduct p = new CollectionProduct();
                    p.productId = it.productId;
                    p.iid = it.iid;
                    p.beginTime = it.gmtBegin;
                    products.add(p);
                }
                collectionProducts.products = products;
                CollectionCache.savePidsJson(getActivity(), collectionProducts.toJsonString());
            }
            else {
                setEditing(false);
                ((MyCollectionActivity) getActivity()).updateMenuState();
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The button starts the home screen and finishes this activity, leaving the
                // favorites screen.
                emptyView.reset(R.drawable.ic_favorite_nothing,
                        R.string.collection_empty, -1, R.string.go_to_home, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentUtils.startHome(getActivity());
                                getActivity().finish();
                            }
                        });
            }
        }

        @Override
        public void onError(Exception e) {
            // Skipped once the fragment is detached, because the cast to BaseActivity needs a live
            // activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToast(R.string.get_collection_failed);
                emptyView.resetAsFailed(retryClickListener);
            }
        }
    };
    /**
     * Shared by the fetch and delete error states; both reload the whole list rather than
     * repeating the delete.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // retry
            loadCollections();
        }
    };


    RecyclerView recyclerView;
    //适配器
    CollectionAdapter mAdapter;

    /**
     * The same list instance handed to the adapter's constructor; showProducts replaces its
     * contents.
     */
    List<FavorItem> favorItems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onActivityResult(savedInstanceState);
        // Built here rather than in onCreateView, so one dialog serves the whole fragment.
        loadingDialog16 = new LoadingDialog(getActivity(),R.style.LoadingDialogTheme, R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_product_collection_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_collection);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_name_empty);
        // Visible from the start so the fetching state set by loadCollections shows before data
        // arrives.
        emptyView.setVisibility(View.VISIBLE);
        GridLayoutManager linearLayoutManager=new GridLayoutManager(getActivity(),2);
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        menuTitle = (TextView) rootView.findViewById(R.id.tv_menu_title);
        menuTitle.setText("全部商品" + " (" + "0" + ")");
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_up_down_arrow);
        arrowUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setFillAfter(true);
        arrowUpAnim.setDuration(100);
        // Started at once so the arrow rests in its rotated, closed position; fillAfter keeps the
        // end angle after the animation.
        arrowImage.startAnimation(arrowUpAnim);
        arrowDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setFillAfter(true);
        // Opening turns the arrow back over 300 ms, while closing turns it over 100 ms.
        arrowDownAnim.setDuration(300);
        UiUtils.dpToPx(getActivity(),8.0f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(8,8,8,8));
        productList = new CollectionProductList();
        favorItems = new ArrayList<>();
        mAdapter=new CollectionAdapter(getActivity(),favorItems,this);
        recyclerView.setAdapter(mAdapter);

        topView = rootView.findViewById(R.id.top_view);
        typeLayout = rootView.findViewById(R.id.type_layout);
        // The menu panel and its backdrop start hidden; toggleMenu reveals them.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);
        switchLayout = (LinearLayout) rootView.findViewById(R.id.ll_switch_layout);
        switchLayout.setOnClickListener(this);
        // The fetch is issued after the adapter is attached, so the listener has a view and
        // adapter to fill.
        loadCollections();
        // One zero count per tab, matching the four cases 0–3 of selectTab; TabMenuAdapter
        // receives this list whenever the menu opens.
        for (int i = 0; i < 4; i++){
            menuCounts.add(0);
        }
        return rootView;
    }

    /**
     * Builds a new request only when none exists or the last one finished, so retry taps while a
     * fetch is pending do nothing.
     */
    final void loadCollections() {
        if (collectionRequest == null || collectionRequest.isFinished) {
            collectionRequest = new GetCollectionListRequest();
            // Only page 1 with up to 100 items is requested; no later page is asked for here.
            collectionRequest.setPage(1);
            collectionRequest.setPageSize(100);
            collectionRequest.setRequestListener(collectionListener);
            addRequestToQueue(collectionRequest);
            // The empty view stays in its fetching state until the listener replaces it with data,
            // the empty state or the failed state.
            emptyView.resetAsFetching();
        }
    }

    /**
     * Copies items into allItems and puts each into exactly one of three groups. Null or empty
     * input leaves all four lists unchanged.
     */
    public void addItems(List<FavorItem> items) {
        if (items != null && items.size() > 0) {
            allItems.clear();
            allItems.addAll(items);
            upcomingItems.clear();
            flashSaleItems.clear();
            endedItems.clear();

            // status 为 1 时按开始时间分为正在特卖和即将开始，其余为已结束
            for (FavorItem item : items) {
                // Example: status 1 with elapsedSince returning 0 or more goes to flash sale,
                // status 1 with a negative result goes to upcoming, and any other status, such as
                // 0 or 2, goes to ended.
                if (item.status == 1) {
                    long curTime = TimeUtils.elapsedSince(item.gmtBegin);
                    if (curTime >= 0) {
                        flashSaleItems.add(item);
                    }
                    else {
                        upcomingItems.add(item);
                    }
                }
                else {
                    endedItems.add(item);
                }
            }
        }
    }

    /**
     * Turns the adapter's edit mode on and then calls its c method.
     */
    public void clearInjectedFields() {
        mAdapter.setEditMode(true);
        mAdapter.c();

    }

    /**
     * Leaves edit mode and drops every checked item, so a later delete starts from an empty
     * selection.
     */
    public void hideLoading() {
        mAdapter.setEditMode(false);
        mAdapter.c();
        mAdapter.clearSelection();
    }

    /**
     * Returns false instead of throwing if called before onCreateView has built the adapter.
     */
    public boolean hasItems() {
        if (mAdapter == null) {
            return false;
        } else {
            return mAdapter.hasItems();
        }
    }

    /**
     * Ignored while canToggle is false, that is while an open or close animation runs, so taps
     * cannot start overlapping animations. Whether the menu is open is judged from topView's
     * visibility.
     */
    public void toggleMenu() {

        if (canToggle) {
            if (topView.getVisibility() == View.VISIBLE) {
                collapseMenu();
            } else {
                expandMenu();
            }
        }

    }

    /**
     * Order of events: the backdrop fade starts first, its start callback launches the panel
     * slide, and the slide's start callback makes topView visible. Toggling is re-enabled when the
     * 300 ms fade ends.
     */
    private void expandMenu() {
        arrowImage.startAnimation(arrowDownAnim);
        typeLayout.setVisibility(View.VISIBLE);
        // The panel slides down from one screen height above its place, for example from -1920 to
        // 0 on a 1920-pixel-tall screen.
        slideInAnim = new TranslateAnimation(0, 0, -AppUtils3.getScreenHeight(getActivity()), 0);
        slideInAnim.setDuration(300);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(300);
        fadeInAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topView.startAnimation(slideInAnim);
                canToggle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canToggle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideInAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ListView menuList = (ListView) topView.findViewById(R.id.lv_menu);
        // A new menu adapter is built on each open with the current menuCounts.
        menuAdapter = new TabMenuAdapter(this, getActivity(),
                menuCounts);
        menuList.setAdapter(menuAdapter);
        typeLayout.startAnimation(fadeInAnim);
        // Only a LimitActivity host is told about the arrow state; other hosts are left alone.
        if(getActivity() instanceof LimitActivity){
            ((LimitActivity)getActivity()).setArrowState(true);
        }
    }

    /**
     * Closes the menu without choosing a tab.
     */
    final void collapseMenu() {
        hideMenu(-1);
    }

    /**
     * Reverse of expandMenu: the panel slides up by one screen height, and the slide's start
     * callback fades the backdrop. Both views are hidden, and toggling is re-enabled, only when
     * the slide ends.
     */
    private void hideMenu(int pos) {
        arrowImage.startAnimation(arrowUpAnim);

        slideOutAnim = new TranslateAnimation(0, 0, 0, -AppUtils3.getScreenHeight(getActivity()));
        slideOutAnim.setDuration(300);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(300);
        slideOutAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnim);
                canToggle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding here rather than at the start lets the slide play out while the panel is
                // still visible.
                topView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                canToggle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topView.startAnimation(slideOutAnim);
        if(getActivity() instanceof LimitActivity){
            ((LimitActivity)getActivity()).setArrowState(false);
        }
    }


    /**
     * True while the current tab has items; selectTab and the fetch listener keep it in step with
     * the shown list.
     */
    private boolean editing = false;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public void onClick(View v) {
        // Both the backdrop and the title bar open or close the menu.
        switch (v.getId()) {
            case R.id.type_layout:
                toggleMenu();
                break;
            case R.id.ll_switch_layout:
                toggleMenu();
                break;


            default:
                break;
        }

    }

    TranslateAnimation slideInAnim;
    AlphaAnimation fadeInAnim;
    TranslateAnimation slideOutAnim;
    AlphaAnimation fadeOutAnim;
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;

    TabMenuAdapter menuAdapter;
    /**
     * allItems holds every loaded favorite; the other three lists are disjoint subsets rebuilt by
     * addItems and removeItems.
     */
    List<FavorItem> allItems = new ArrayList<FavorItem>();
    List<FavorItem> flashSaleItems = new ArrayList<FavorItem>();
    List<FavorItem> upcomingItems = new ArrayList<FavorItem>();
    List<FavorItem> endedItems = new ArrayList<FavorItem>();
    private List<Integer> menuCounts = new ArrayList<Integer>();

    /**
     * Cleared at the start of a menu animation and set back at its end; see toggleMenu.
     */
    boolean canToggle = true;
    /**
     * Index of the tab whose list the adapter shows; removeItems and the delete listener use it to
     * map selected positions back to items.
     */
    int selectedTab = 0;

    /**
     * Replaces the adapter's data with the chosen group and sets the title to its label and count;
     * for example, three ended items give "已结束 (3)". A position outside 0–3 leaves the data
     * unchanged but still runs the empty check below.
     */
    public void selectTab(int pos) {
        switch (pos) {
            case 0:

                mAdapter.clearData();
                mAdapter.addData(allItems);
                menuTitle.setText("全部商品" + " (" + allItems.size() + ")");
                mAdapter.c();
                break;
            case 1:

                mAdapter.clearData();
                mAdapter.addData(flashSaleItems);
                menuTitle.setText("正在特卖" + " (" + flashSaleItems.size() + ")");
                mAdapter.c();
                break;
            case 2:

                mAdapter.clearData();
                mAdapter.addData(upcomingItems);
                menuTitle.setText("即将开始" + " (" + upcomingItems.size() + ")");
                mAdapter.c();
                break;
            case 3:
                mAdapter.clearData();
                mAdapter.addData(endedItems);
                menuTitle.setText("已结束" + " (" + endedItems.size() + ")");
                mAdapter.c();
                break;

            default:
                break;
        }
        // An empty tab turns editing off and shows the empty view; otherwise the grid is shown,
        // scrolled back to the top.
        if (mAdapter.getDataCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setEditing(false);
            emptyView.reset(R.drawable.ic_favorite_nothing,
                    R.string.collection_empty, -1, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils.startHome(getActivity());
                            getActivity().finish();
                        }
                    });
        }else {
            setEditing(true);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(0);
        }
        // Always leaves edit mode and clears the selection, since positions checked in the old
        // list would not match the new one.
        hideLoading();
        ((MyCollectionActivity) getActivity()).updateMenuState();
    }

    /**
     * Parallel lists filled by collectSelected with the product id and adapter position of each
     * checked item; both are read again after the delete succeeds.
     */
    List<Integer> selectedProductIds = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    private DeleteCollectionRequest deleteRequest;
    /**
     * Comma-joined product ids sent by the delete request.
     */
    private String selectedItemIds = "";

    /**
     * Needs at least one checked item; otherwise a toast only asks the user to choose. The loading
     * dialog is shown once and is closed by deleteListener's onComplete.
     */
    public void deleteSelected() {
        collectSelected();
        if (selectedProductIds.size() > 0) {
            deleteRequest = new DeleteCollectionRequest();
            deleteRequest.setItemIds(selectedItemIds).setRequestListener(deleteListener);
            if(! loadingDialog16.isShowing()){
                loadingDialog16.show();
            }
            addRequestToQueue(deleteRequest);
        } else {
            ToastUtils.showToast((CharSequence) "请选择您要删除的收藏!");

        }

    }

    /**
     * 收集选中的商品，并拼成以逗号分隔的商品 id
     */
    private void collectSelected() {
        // Example: checked positions 0 and 2 holding product ids 12 and 30 give selectedItemIds
        // "12,30" and selectedPositions [0, 2]. The order follows the iteration order of the
        // adapter's selected map.
        selectedProductIds.clear();
        selectedPositions.clear();
        List<FavorItem> items = mAdapter.getData();
        for(Map.Entry<Integer, Boolean> entry : mAdapter.getSelectedMap().entrySet()){
           // Only entries mapped to true count; unchecked entries may remain in the map as false.
           if(entry.getValue()){
               selectedProductIds.add(items.get(entry.getKey()).productId);
               selectedPositions.add(entry.getKey());
           }
        }
        // With nothing selected the string keeps its previous value; deleteSelected does not send
        // a request in that case.
        if (selectedProductIds.size() > 0) {
            if (selectedProductIds.size() == 1) {
                selectedItemIds = "" + String.valueOf(selectedProductIds.get(0));
            } else if (selectedProductIds.size() > 1) {
                selectedItemIds = "" + String.valueOf(selectedProductIds.get(0));
                for (int i = 1; i < selectedProductIds.size(); i++) {
                    selectedItemIds += "," + String.valueOf(selectedProductIds.get(i));
                }
            }
        }
    }

    /**
     * Handles the delete reply; onComplete closes the loading dialog if it is showing.
     */
    private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleDeleteResult(data);
        }

        @Override
        public void onComplete() {
            if (loadingDialog16.isShowing()) {
                loadingDialog16.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // On failure the grid is hidden, and the failed state offers a retry that reloads the
            // list.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.resetAsFailed(retryClickListener);
        }

        public void handleDeleteResult(CommonData result) {
            // Order matters here. The positions index the tab list as it was before removal, so
            // removeItems must run before selectTab rebuilds the adapter. The cache is updated
            // last with the same product ids.
            if (result.success) {
                hideLoading();
                ToastUtils.showToast(R.string.msg_delete_success);
                removeItems(selectedPositions);
                selectTab(selectedTab);
                CollectionCache.removeCollectionProducts(getActivity(), selectedProductIds);

            } else {
                // A reply with success set to false shows the server's message and keeps every
                // item.
                ToastUtils.showToast((CharSequence) result.message);
            }
        }

    };

    /**
     * Positions index into the current tab's list, which selectTab loaded into the adapter in the
     * same order. All items are looked up first and removed afterwards, so earlier removals cannot
     * shift later indices. Removal from allItems goes by FavorItem equality, and the three groups
     * are then rebuilt as in addItems.
     */
    public void removeItems(List<Integer> positions) {
        List<FavorItem> deleteItems = new ArrayList<>();
        switch (selectedTab) {
            case 0:
                for (int i = 0; i < positions.size(); i++) {
                    deleteItems.add(allItems.get(positions.get(i)));
                }
                break;
            case 1:
                for (int i = 0; i < positions.size(); i++) {
                    deleteItems.add(flashSaleItems.get(positions.get(i)));
                }
                break;
            case 2:
                for (int i = 0; i < positions.size(); i++) {
                    deleteItems.add(upcomingItems.get(positions.get(i)));
                }
                break;
            case 3:

                for (int i = 0; i < positions.size(); i++) {
                    deleteItems.add(endedItems.get(positions.get(i)));
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < deleteItems.size(); i++) {
            allItems.remove(deleteItems.get(i));
        }

        // Regrouping from the trimmed allItems also drops the deleted items from every group.
        upcomingItems.clear();
        flashSaleItems.clear();
        endedItems.clear();

        for (FavorItem item : allItems) {
            if (item.status == 1) {
                long curTime = TimeUtils.elapsedSince(item.gmtBegin);
                if (curTime >= 0) {
                    flashSaleItems.add(item);
                }
                else {
                    upcomingItems.add(item);
                }
            }
            else {
                endedItems.add(item);
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests and nulls them, so the next loadCollections builds a new
        // request instead of waiting on a cancelled one.
        if (deleteRequest != null) {
            cancelRequest(deleteRequest);
            deleteRequest = null;
        }

        if (collectionRequest != null) {
            cancelRequest(collectionRequest);
            collectionRequest = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ids come from the adapter's current data, which is the shown tab's list and not
        // necessarily every favorite.
        List<Integer> ids = new ArrayList<>();
        for (FavorItem item : mAdapter.getData()) {
            ids.add(item.productId);
        }
        // Reloads only when CollectionCache reports that these ids are out of sync.
        if (!CollectionCache.isCollectionSynced(getActivity(), ids)) {
            loadCollections();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
