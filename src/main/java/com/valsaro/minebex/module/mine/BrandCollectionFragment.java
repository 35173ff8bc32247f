/*
 * Shows the user's collected brands in a vertical list, lets them filter it by sale state through
 * a slide-down menu, and deletes the brands they check. onCreateView builds the views and calls
 * clearInjectedFields, which queues one fetch. collectionListener then fills the adapter, splits
 * the items into selling, upcoming and ended lists, and saves each brand id with its begin time to
 * CollectionCache. deleteSelected gathers the checked rows and sends their ids; deleteListener
 * then drops those items from allItems, rebuilds the three lists and redisplays the tab at
 * filterIndex. onActivityResult fetches again when the cache no longer matches the shown brands.
 */
package com.valsaro.minebex.module.mine;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionEvents;
import com.valsaro.minebex.model.CollectionMartShowList;
import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.GetCollectionEventsRequest;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.tuan.LimitActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * Implements View.OnClickListener so clicks on the type layout and on the switch layout both reach
 * onClick, which toggles the filter menu.
 */
public class BrandCollectionFragment extends BaseMinebexFragment implements View.OnClickListener {
    /**
     * The current fetch. clearInjectedFields finishes any earlier one before queuing a new one,
     * and onDestroy cancels it.
     */
    private GetCollectionEventsRequest eventsRequest;
    /**
     * The latest delete request, kept so onDestroy can cancel it.
     */
    private DelCollectionEventRequest deleteRequest;
    private CollectionProductList productList;
    private List<OverseaItem> adapterData;
    /**
     * Shown by deleteSelected while a delete is pending and dismissed in
     * deleteListener.onComplete.
     */
    LoadingDialog loadingDialog15;
    RecyclerView recyclerView;
    EmptyView emptyView;
    View menuView;
    View typeLayout;
    MenuAdapter menuAdapter;
    /**
     * Rebuilt on every show or hide, each moving the menu by the full screen height.
     */
    TranslateAnimation slideDownAnimation, slideUpAnimation;
    AlphaAnimation fadeInAnimation, fadeOutAnimation;
    TextView menuTitle;
    private ImageView upDownArrow;
    /**
     * Rotations between 0 and -180 degrees around the arrow's centre. fillAfter keeps the arrow at
     * the end angle, so the arrow's direction follows whether the menu is open.
     */
    private RotateAnimation arrowRotateUp, arrowRotateDown;
    private LinearLayout switchLayout;
    MartGroupPagerAdapter adapter;
    /**
     * allItems holds every fetched brand. The other three lists are derived from it by sale state
     * and rebuilt after each fetch and each delete.
     */
    List<OverseaItem> allItems = new ArrayList<>();
    List<OverseaItem> sellingItems = new ArrayList<>();
    List<OverseaItem> upcomingItems = new ArrayList<>();
    List<OverseaItem> endedItems = new ArrayList<>();
    /**
     * Seeded with three zero entries in onCreateView and passed to each new MenuAdapter.
     */
    private List<Integer> menuCounts = new ArrayList<>();
    /**
     * Set true when the list has rows and false when it is empty; callers read it through
     * getEditMode.
     */
    private boolean editMode = false;

    /**
     * Handles the collection fetch. onComplete does nothing, so all view changes happen in
     * onSuccess and onError.
     */
    private ApiRequestListener<CollectionMartShowList> collectionListener = new ApiRequestListener<CollectionMartShowList>() {
        @Override
        public void onSuccess(final CollectionMartShowList mart) {
            handleResult(mart);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // Skipped when the fragment has no activity, because the handler casts and uses it.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToast(R.string.get_collection_failed);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The click on the failed view only puts the empty view back into its fetching
                // state.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        public void handleResult(final CollectionMartShowList data) {
            // A null or empty list shows the empty view, whose button opens the martshow page.
            // Edit mode is turned off before the activity updates its menu.
            if (data.mFavorEvents == null || data.mFavorEvents.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty,
                        -1, R.string.go_to_home, emptyClickListener);
                setEditMode(false);
                ((MyCollectionActivity) getActivity()).updateMenuState();
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                List<OverseaItem> mFavorEvents = data.mFavorEvents;
                // Replaces the adapter contents with the full fetched list, whatever filterIndex
                // is.
                adapter.clear();
                adapter.append(mFavorEvents);
                menuTitle.setText("全部品牌 (" + mFavorEvents.size() + ")");
                adapter.setImageSize(data.mImgHeight, data.mImgWidth);
                setEditMode(true);
                ((MyCollectionActivity) getActivity()).updateMenuState();
                // Builds the three filtered lists that showTab and removeItemsAt read later.
                classifyItems(mFavorEvents);

                // remember the collected brands with their start times
                CollectionEvents events = new CollectionEvents();
                List<CollectionEvent> eventsList = new ArrayList<>();

                // Adds one cache entry per adapter row, pairing the brand id with its begin time.
                // onActivityResult later passes the shown ids to
                // CollectionCache.isCollectionUnchanged to decide whether to fetch again.
                for (MartShow item : adapter.getData()) {
                    CollectionEvent event = new CollectionEvent();
                    event.brandId = item.mBId;
                    event.beginTime = item.mBeginTime;
                    eventsList.add(event);
                }
                events.events = eventsList;
                CollectionCache.saveCollectionEvents(getActivity(), events.toJsonString());

                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Filled by collectSelected just before a delete and read again when the response arrives. The
     * positions index the list of the current tab, and the ids feed the cache update.
     */
    List<Integer> selectedBrandIds = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Comma-joined brand ids sent with the delete request. It is rebuilt only when at least one
     * row is checked.
     */
    private String brandIdsParam = "";

    private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleDeleteResult(data);
        }

        @Override
        public void onComplete() {
            // Closes the dialog that deleteSelected opened.
            if (loadingDialog15.isShowing()) {
                loadingDialog15.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // A failed delete replaces the list with the failed empty view instead of keeping the
            // rows.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                }
            });
        }

        public void handleDeleteResult(CommonData data) {
            // The order matters. disableAdapterEdit clears the checked map. removeItemsAt then
            // uses the positions saved earlier in selectedPositions. Finally showTab reloads the
            // adapter from the rebuilt lists, which also refreshes the title count and the empty
            // view.
            if (data.success) {
                disableAdapterEdit();
                ToastUtils.showToast(R.string.msg_delete_success);
                removeItemsAt(selectedPositions);
                showTab(filterIndex);
                // Also drops the deleted ids from CollectionCache, the store that onActivityResult
                // compares against the shown list.
                CollectionCache.removeBrandIds(getActivity(), selectedBrandIds);
            } else {
                // On a failure reported by the server, only its message is shown; the lists and
                // the checks stay as they were.
                ToastUtils.showToast(data.message);
            }
        }
    };

    /**
     * Button on the empty view after a fetch returns nothing. It opens the page type that
     * Consts.TYPE_MAP maps to "martshow" and closes this activity.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtils.forwardByType(getActivity(), Consts.TYPE_MAP.get("martshow").intValue());
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so deleteSelected and deleteListener share one dialog.
        loadingDialog15 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_product_collection_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_collection);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_name_empty);
        emptyView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        menuTitle = (TextView) rootView.findViewById(R.id.tv_menu_title);
        menuTitle.setText("全部品牌 (0)");
        upDownArrow = (ImageView) rootView.findViewById(R.id.iv_up_down_arrow);

        // top spacing of twice 4dp above every item
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, DisplayUtils.dpToPx(getActivity(), 4.0f) * 2 , 0, 0);
            }
        });

        productList = new CollectionProductList();
        adapterData = new ArrayList<>();
        // Starts on an empty list. collectionListener and showTab refill it with clear and append.
        adapter = new MartGroupPagerAdapter(getActivity(), adapterData, this);
        recyclerView.setAdapter(adapter);

        menuView = rootView.findViewById(R.id.top_view);
        typeLayout = rootView.findViewById(R.id.type_layout);
        // The menu and its backdrop start hidden. toggleMenu uses menuView's visibility to decide
        // whether to show or hide.
        menuView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);

        switchLayout = (LinearLayout) rootView.findViewById(R.id.ll_switch_layout);
        switchLayout.setOnClickListener(this);
        // Started at once with fillAfter, so the arrow rests at -180 degrees, the closed angle
        // that arrowRotateDown starts from.
        arrowRotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateUp.setFillAfter(true);
        arrowRotateUp.setDuration(100);
        upDownArrow.startAnimation(arrowRotateUp);

        // Opening rotation from -180 back to 0 degrees over 300 ms, the same length as the menu
        // slide.
        arrowRotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateDown.setFillAfter(true);
        arrowRotateDown.setDuration(300);

        for (int i = 0; i < 3; i++) {
            menuCounts.add(0);
        }

        // Keeps the fetching look until collectionListener replaces it with the list, the empty
        // view or the failed view.
        emptyView.resetAsFetching();
        // Queues the first fetch.
        clearInjectedFields();

        return rootView;
    }

    /**
     * Finishes and drops any earlier fetch, then queues a new one for page 1 with a page size of
     * 100. It is called from onCreateView and from onActivityResult.
     */
    public void clearInjectedFields() {
        if (eventsRequest != null) {
            eventsRequest.finish();
            eventsRequest = null;
        }
        eventsRequest = new GetCollectionEventsRequest();
        eventsRequest.setPage(1);
        eventsRequest.setPageSize(100);
        eventsRequest.setRequestListener(collectionListener);
        addRequestToQueue(eventsRequest);
    }

    /**
     * Does nothing on null or empty input and leaves the previous lists as they are. Otherwise it
     * copies the input into allItems and tests each item's begin time first. A negative
     * elapsedSince for mBeginTime makes the item upcoming; otherwise a negative elapsedSince for
     * mEndTime makes it selling; anything else is ended. Each item lands in exactly one list.
     */
    public void classifyItems(List<OverseaItem> mFavorEvents) {
        if (null != mFavorEvents && mFavorEvents.size() > 0) {
            allItems.clear();
            allItems.addAll(mFavorEvents);
            upcomingItems.clear();
            sellingItems.clear();
            endedItems.clear();
            for (OverseaItem item : allItems) {
                if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                    upcomingItems.add(item);
                } else if (TimeUtils.elapsedSince(item.mEndTime) < 0){
                    sellingItems.add(item);
                } else {
                    endedItems.add(item);
                }
            }
        }
    }

    /**
     * Delete selected brands. Refresh the list.
     */
    public void deleteSelected() {
        // Fills selectedBrandIds, selectedPositions and brandIdsParam from the adapter's checked
        // map.
        collectSelected();
        if (selectedBrandIds.size() > 0) {
            // Stops the dialog from being shown twice when delete is pressed again.
            if (!loadingDialog15.isShowing()) {
                loadingDialog15.show();
            }
            deleteRequest = new DelCollectionEventRequest();
            deleteRequest.setBrandId(brandIdsParam).setRequestListener(deleteListener);
            addRequestToQueue(deleteRequest);
        } else {
            ToastUtils.showToast("请选择您要删除的收藏!");
        }
    }

    private void collectSelected() {
        selectedBrandIds.clear();
        selectedPositions.clear();
        List<OverseaItem> data = adapter.getData();
        // The keys of the checked map are used as positions in the adapter data, and only entries
        // set to true count.
        for (Map.Entry<Integer, Boolean> entry: adapter.getCheckedMap().entrySet()) {
            if (entry.getValue()) {
                selectedBrandIds.add(data.get(entry.getKey()).mBId);
                selectedPositions.add(entry.getKey());
            }
        }
        // Joins the ids with commas. A single id 12 gives "12", and ids 12, 34 and 56 give
        // "12,34,56". With nothing checked, brandIdsParam keeps its old value, but deleteSelected
        // does not send it in that case.
        if(selectedBrandIds.size() > 0){
            if(selectedBrandIds.size() ==1){
                brandIdsParam = "" + String.valueOf(selectedBrandIds.get(0));
            }else if(selectedBrandIds.size() > 1){
                brandIdsParam = "" + String.valueOf(selectedBrandIds.get(0));
                for(int i=1; i <selectedBrandIds.size() ; ++i ){
                    brandIdsParam = brandIdsParam + "," + String.valueOf(selectedBrandIds.get(i));
                }
            }
        }
    }

    /**
     * Treats the positions as indexes into the list that filterIndex selects (0 all, 1 selling, 2
     * upcoming, 3 ended), so they must match the rows the adapter shows for that tab. Each item is
     * removed from allItems by equals, and the three lists are rebuilt with the same rules as
     * classifyItems. A filterIndex outside 0 to 3 removes nothing but still rebuilds the lists.
     */
    public void removeItemsAt(List<Integer> list) {
        List<OverseaItem> itemsToRemove = new ArrayList<>();
        switch(filterIndex) {
            case 0:
                for (int i = 0; i < list.size(); i++) {
                    itemsToRemove.add(allItems.get(list.get(i)));
                }
                break;
            case 1:
                for (int i = 0; i < list.size(); i++) {
                    itemsToRemove.add(sellingItems.get(list.get(i)));
                }
                break;
            case 2:
                for (int i = 0; i < list.size(); i++) {
                    itemsToRemove.add(upcomingItems.get(list.get(i)));
                }
                break;
            case 3:
                for (int i = 0; i < list.size(); i++) {
                    itemsToRemove.add(endedItems.get(list.get(i)));
                }
                break;
        }

        // Items are collected first and removed afterwards, so an earlier removal cannot shift the
        // positions used for later ones.
        for (int j = 0; j < itemsToRemove.size(); j++) {
            allItems.remove(itemsToRemove.get(j));
        }

        // Unlike classifyItems, this rebuild also runs when allItems is empty, which clears all
        // three lists.
        upcomingItems.clear();
        sellingItems.clear();
        endedItems.clear();
        for (OverseaItem item : allItems) {
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                upcomingItems.add(item);
            } else if (TimeUtils.elapsedSince(item.mEndTime) < 0){
                sellingItems.add(item);
            } else {
                endedItems.add(item);
            }
        }
    }

    /**
     * show or hide menu according to current state
     */
    public void toggleMenu() {
        // canToggle is false while a show or hide animation runs, so taps during it are ignored.
        if (!canToggle) return;
        if (menuView.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        upDownArrow.startAnimation(arrowRotateDown);
        typeLayout.setVisibility(View.VISIBLE);
        // The menu slides down from one screen height above its place while the backdrop fades in,
        // both over 300 ms. The slide starts in the fade's onAnimationStart, and menuView becomes
        // visible only when the slide starts.
        slideDownAnimation = new TranslateAnimation(0, 0,
                -DisplayUtils.getScreenHeight(getActivity()), 0);
        slideDownAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuView.startAnimation(slideDownAnimation);
                canToggle = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Toggling is enabled again when the fade ends, which lasts as long as the slide.
                canToggle = true;
            }
        });

        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        ListView menuList = (ListView) menuView.findViewById(R.id.lv_menu);
        // A new MenuAdapter is built from menuCounts each time the menu opens.
        menuAdapter = new MenuAdapter(this, getActivity(), menuCounts);
        menuList.setAdapter(menuAdapter);

        typeLayout.startAnimation(fadeInAnimation);

        // Only a LimitActivity host is told the arrow state.
        if (getActivity() instanceof LimitActivity) {
            ((LimitActivity) getActivity()).setArrowState(true);
        }
    }

    /**
     * Blocks toggleMenu while a menu animation runs; the animation listeners set and clear it.
     */
    boolean canToggle = true;
    final void hideMenu() {
        animateHideMenu(-1);
    }

    /**
     * Reverse of showMenu: the menu slides up by one screen height while the backdrop fades out.
     * Both views are hidden only when the slide ends, so the menu disappears after it has finished
     * moving.
     */
    private void animateHideMenu(final int index) {

        // Turns the arrow back to -180 degrees, the closed angle.
        upDownArrow.startAnimation(arrowRotateUp);

        slideUpAnimation = new TranslateAnimation(0, 0, 0,
                -DisplayUtils.getScreenHeight(getActivity()));
        slideUpAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnimation);
                canToggle = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                canToggle = true;
            }
        });
        menuView.startAnimation(slideUpAnimation);

        if (getActivity() instanceof LimitActivity) {
            ((LimitActivity) getActivity()).setArrowState(false);
        }
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending delete and fetch and drops the references.
        if (deleteRequest != null) {
            this.cancelRequest(deleteRequest);
            deleteRequest = null;
        }
        if (eventsRequest != null) {
            this.cancelRequest(eventsRequest);
            eventsRequest = null;
        }
    }

    /**
     * Show the items of a tab: 0 all, 1 on sale, 2 upcoming, 3 ended.
     */
    public void showTab(int tabIndex) {
        // Loads the matching list into the adapter and sets the title with its count. An index
        // outside 0 to 3 leaves the adapter unchanged, but the checks below still run.
        switch (tabIndex) {
            case 0:
                adapter.clear();
                adapter.append(allItems);
                menuTitle.setText("全部品牌 (" + allItems.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.clear();
                adapter.append(sellingItems);
                menuTitle.setText("正在特卖 (" + sellingItems.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 2:
                adapter.clear();
                adapter.append(upcomingItems);
                menuTitle.setText("即将开始 (" + upcomingItems.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 3:
                adapter.clear();
                adapter.append(endedItems);
                menuTitle.setText("已结束 (" + endedItems.size() + ")");
                adapter.notifyDataSetChanged();
                break;
        }

        // For an empty tab, edit mode is turned off and the empty view's button opens home through
        // TuanNavigator. The empty case after a fetch uses the martshow page instead.
        if (adapter.getData().size() == 0) {
            // nothing to show in this tab
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setEditMode(false);
            emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty,
                    -1, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TuanNavigator.openHome(getActivity());
                            getActivity().finish();
                        }
                    });
        } else {
            setEditMode(true);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A tab with rows shows the list from its first row.
            recyclerView.scrollToPosition(0);
        }
        // Every tab switch clears the checks and editing, then asks the activity to update its
        // menu.
        disableAdapterEdit();
        ((MyCollectionActivity) getActivity()).updateMenuState();
    }

    /**
     * Index of the tab whose list removeItemsAt reads and that showTab redisplays after a delete.
     * It starts at 0, and no method in this class assigns it.
     */
    int filterIndex = 0;

    public void enableAdapterEdit() {
        adapter.setEditable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns editing off and empties the checked map, so a later collectSelected finds nothing
     * checked.
     */
    public void disableAdapterEdit() {
        adapter.setEditable(false);
        adapter.notifyDataSetChanged();
        adapter.clearChecked();
    }

    public boolean hasCheckedItems() {
        // Returns false before onCreateView has built the adapter.
        if (adapter == null) return false;
        return adapter.hasChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_layout: {
                toggleMenu();
                break;
            }
            case R.id.ll_switch_layout: {
                toggleMenu();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gathers the brand ids the adapter shows now, which may be only one tab's subset. It
        // fetches again through clearInjectedFields when CollectionCache.isCollectionUnchanged
        // returns false.
        List<Integer> list = new ArrayList<>();
        for (MartShow item : adapter.getData()) {
            list.add(item.mBId);
        }
        if (!CollectionCache.isCollectionUnchanged(getActivity(), list)) {
            clearInjectedFields();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
