/*
 * Loads the user's collected brand sales in one request of up to 100 items and sorts them by time
 * into upcoming, on-sale and ended lists, kept alongside a full list. The list the drop-down menu
 * picks is shown in a pull-to-refresh RecyclerView. The request listener fills the adapter, sorts
 * the items, re-applies the selected tab and writes brand ids with begin times to CollectionCache.
 * selectTab copies one list into the adapter, switches between the list and the empty view, and
 * tells MyCollectionActivity to update its edit buttons. Deletion sends checked brand ids through
 * CollectionHelper and, on success, removes the items by their position in the current tab and
 * sorts again.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.ExceptionAwareActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionEvents;
import com.valsaro.minebex.model.CollectionMartShowList;
import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.OverseaMartShow;
import com.valsaro.minebex.model.net.request.GetCollectionEventsRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.collection.CollectionHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's collected brand sales with a drop-down filter: 0 all, 1 on sale, 2 upcoming, 3
 * ended. Deletions go through CollectionHelper, which reports back through CollectionCallback.
 */
@PageTrack2
public class BrandCollectionFragment extends BaseFragment implements OnClickListener,
        CollectionHelper.CollectionCallback {

    private PullToRefreshRecyclerView pullToRefreshView;
    protected RecyclerView recyclerView;
    private BrandCollectionAdapter adapter;
    private CollectionProductList collectionProducts;
    /**
     * Empty list handed to the adapter when it is constructed; later rows arrive through
     * adapter.clear and addAll.
     */
    private List<OverseaMartShow> martShows;
    private View topView;
    private View typeLayout;
    private LinearLayout switchLayout;
    private EmptyView emptyView;
    /**
     * Header that shows the current tab's name and item count; selectTab rewrites it.
     */
    private TextView menuTitle;
    /**
     * Built anew on each showMenu call, so the highlighted row and counts match the lists at that
     * moment.
     */
    private MenuAdapter menuAdapter;
    /**
     * Reports back to this fragment through onCollected, onUncollected and onFinished.
     */
    private CollectionHelper deleteHelper;

    private ImageView arrowView;
    /**
     * Rotates 0 to 0 with fillAfter, which replaces the flip and returns the arrow to upright.
     */
    private RotateAnimation arrowRestAnimation;
    /**
     * Turns the arrow -180 degrees around its centre and holds that angle while the menu is open.
     */
    private RotateAnimation arrowFlipAnimation;
    /**
     * At most one load is tracked; loadEvents finishes the previous one, and onDestroy finishes
     * the last.
     */
    private GetCollectionEventsRequest eventsRequest;
    /**
     * Every item from the last load minus deletions; the next three lists split it by time and are
     * rebuilt by classifyMartShows and removeSelected.
     */
    private List<OverseaMartShow> allMartShows = new ArrayList<>();
    private List<OverseaMartShow> saleMartShows = new ArrayList<>();
    private List<OverseaMartShow> upcomingMartShows = new ArrayList<>();
    private List<OverseaMartShow> endedMartShows = new ArrayList<>();
    /**
     * Seeded with three zeros in onCreateView and given to MenuAdapter as its backing list; the
     * row titles are built from the lists' sizes.
     */
    private List<Integer> tabCounts = new ArrayList<>();
    /**
     * True when the tab on screen has rows; exposed through hasCollections.
     */
    private boolean hasData = false;
    private RequestListener<CollectionMartShowList> collectionListener = new RequestListener<CollectionMartShowList>() {

        @Override
        public void onComplete() {
            // Ends the refresh indicator of the pull-to-refresh view.
            pullToRefreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(CollectionMartShowList result) {
            // A null or empty list counts as no collections: the empty view's button then uses
            // goHomeListener.
            if (result.mFavorEvents != null && !result.mFavorEvents.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);
                List<OverseaMartShow> martShows = result.mFavorEvents;
                // The adapter is filled with the full list first; selectTab below narrows it to
                // the selected tab.
                adapter.clear();
                adapter.addAll(martShows);
                // Height is passed before width.
                adapter.setImageAspectRatio(result.mImgHeight, result.mImgWidth);
                setHasData(true);
                ((MyCollectionActivity) getActivity()).updateEditButtons();
                // Sorting first and then re-applying selectedTab keeps the user's filter across a
                // pull-to-refresh.
                classifyMartShows(martShows);
                selectTab(selectedTab);
                CollectionEvents collectionEvents = new CollectionEvents();
                List<CollectionEvent> events = new ArrayList<>();
                // Runs after selectTab, so the cached events cover only the selected tab's rows;
                // with tab 0 that is every loaded brand.
                for (MartShow martShow : adapter.getData()) {
                    CollectionEvent event = new CollectionEvent();
                    event.brandId = martShow.mBId;
                    event.beginTime = martShow.mBeginTime;
                    events.add(event);
                }
                collectionEvents.events = events;
                CollectionCache.saveCollectionEvents(getActivity(), collectionEvents.toJsonString());
            } else {
                emptyView.setVisibility(View.VISIBLE);
                pullToRefreshView.setVisibility(View.GONE);
                emptyView.reset(R.drawable.img_order_empty_bg, R.string.collection_empty,
                        -1, R.string.go_to_home, goHomeListener);
                setHasData(false);
                ((MyCollectionActivity) getActivity()).updateEditButtons();
            }
        }

        @Override
        public void onError(Exception e) {
            // The fragment may be detached by the time the error arrives, and the cast below needs
            // an activity.
            if (getActivity() == null) {
                return;
            }
            ((ExceptionAwareActivity) getActivity()).handleException(e);
            ToastUtils.showToast(R.string.get_collection_failed);
            emptyView.setVisibility(View.VISIBLE);
            pullToRefreshView.setVisibility(View.GONE);
            emptyView.resetAsFailed(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    private List<Integer> pendingIds = new ArrayList<>();
    private List<Integer> selectedIds = new ArrayList<>();
    private String pageTitle = "";
    /**
     * Opens the home tab found under "martshow" in Consts.tabIndexMap and closes this activity.
     */
    private OnClickListener goHomeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            IntentHelper.jumpToHomeTab(getActivity(), Consts.tabIndexMap.get("martshow"));
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_product_collection_fragment, container, false);
        pullToRefreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.rv_collection);
        recyclerView = pullToRefreshView.getRefreshableView();

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_name_empty);
        // Visible from the start; resetAsFetching below puts it in its loading state until the
        // first response.
        emptyView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        deleteHelper = new CollectionHelper(this);
        menuTitle = (TextView) mFragmentView.findViewById(R.id.tv_menu_title);
        // Placeholder count of 0 until the first load calls selectTab.
        menuTitle.setText("全部品牌 (0)");
        arrowView = (ImageView) mFragmentView.findViewById(R.id.iv_up_down_arrow);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 2 × 4dp (8dp, converted to pixels) above every row, with no side or bottom
                // spacing.
                outRect.set(0, AppUtils3.dpToPx(getActivity(), 4.0f) * 2, 0, 0);
            }
        });
        collectionProducts = new CollectionProductList();
        martShows = new ArrayList<>();
        adapter = new BrandCollectionAdapter(getActivity(), martShows, this);
        recyclerView.setAdapter(adapter);

        topView = (View) mFragmentView.findViewById(R.id.top_view);
        typeLayout = (View) mFragmentView.findViewById(R.id.type_layout);
        // Menu and typeLayout start hidden; toggleMenu uses topView's visibility to decide whether
        // to open or close.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        // Both typeLayout and the switch bar call toggleMenu, so a tap on either opens or closes
        // the menu.
        typeLayout.setOnClickListener(this);
        switchLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_switch_layout);
        switchLayout.setOnClickListener(this);
        arrowRestAnimation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowRestAnimation.setFillAfter(true);
        arrowRestAnimation.setDuration(100);
        // Started at once so the arrow's fillAfter state is upright before the first flip.
        arrowView.startAnimation(arrowRestAnimation);
        arrowFlipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowFlipAnimation.setFillAfter(true);
        arrowFlipAnimation.setDuration(300);

        tabCounts.clear();
        for (int i = 0; i < 3; i++) {
            tabCounts.add(0);
        }

        emptyView.resetAsFetching();
        pullToRefreshView.setOnRefreshListener(new OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadEvents();
            }
        });
        // First load; later loads come from a pull, or from onActivityResult when the cache
        // differs.
        loadEvents();

        return mFragmentView;
    }

    /**
     * Fetches page 1 with page size 100, so at most 100 collections are loaded. Any earlier
     * request still held is finished before a new one replaces it.
     */
    public void loadEvents() {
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
     * Recreated on each open or close; kept in fields so listeners can start the partner
     * animation.
     */
    TranslateAnimation slideDownAnimation;
    TranslateAnimation slideUpAnimation;
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    /**
     * A negative TimeUtils.elapsedSince for the begin time marks a show upcoming; otherwise a
     * negative value for the end time marks it on sale; otherwise it is ended. Each show lands in
     * exactly one list, in allMartShows order. With null or empty input, allMartShows is emptied
     * but the three sub-lists keep their old contents.
     */
    public void classifyMartShows(List<OverseaMartShow> martShows) {
        if (allMartShows != null && allMartShows.size() > 0) allMartShows.clear();
        if (martShows != null && martShows.size() > 0) {
            allMartShows.addAll(martShows);
            upcomingMartShows.clear();
            saleMartShows.clear();
            endedMartShows.clear();
            for (OverseaMartShow show : allMartShows) {
                if (TimeUtils.elapsedSince(show.mBeginTime) < 0) {
                    // 即将开始
                    upcomingMartShows.add(show);
                } else if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
                    // 正在进行
                    saleMartShows.add(show);
                } else {
                    // 已结束
                    endedMartShows.add(show);
                }
            }
        }
    }

    /**
     * selectedList holds positions in the current tab's list, which matches the adapter data
     * because selectTab copied that list. Items are collected first and removed from allMartShows
     * afterwards, so removal cannot shift positions still being read. Example: tab 1, positions
     * [0, 2] → saleMartShows.get(0) and get(2) are removed from the full list. Call this before
     * selectTab, which replaces the adapter data. A tab outside 0–3 removes nothing but still
     * re-sorts.
     */
    public void removeSelected(List<Integer> selectedList) {
        List<OverseaMartShow> tempList = new ArrayList<>();
        switch (selectedTab) {
            case 0:
                for (int id : selectedList) {
                    tempList.add(allMartShows.get(id));
                }
                break;
            case 1:
                for (int id : selectedList) {
                    tempList.add(saleMartShows.get(id));
                }
                break;
            case 2:
                for (int id : selectedList) {
                    tempList.add(upcomingMartShows.get(id));
                }
                break;
            case 3:
                for (int id : selectedList) {
                    tempList.add(endedMartShows.get(id));
                }
                break;
            default:
        }
        for (OverseaMartShow show : tempList) {
            // List.remove drops the first element equal to the show.
            allMartShows.remove(show);
        }
        // The three sub-lists are rebuilt from the reduced full list with the same time rule as
        // classifyMartShows.
        upcomingMartShows.clear();
        saleMartShows.clear();
        endedMartShows.clear();
        for (OverseaMartShow show : allMartShows) {
            if (TimeUtils.elapsedSince(show.mBeginTime) < 0) {
                // 即将开始
                upcomingMartShows.add(show);
            } else if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
                // 正在进行
                saleMartShows.add(show);
            } else {
                // 已结束
                endedMartShows.add(show);
            }
        }
    }

    public void toggleMenu() {
        // Taps during a show or hide animation are ignored until its end listener sets
        // animationIdle back to true.
        if (animationIdle) {
            if (topView.getVisibility() == View.VISIBLE) {
                hideMenu();
            } else {
                showMenu();
            }
        }
    }

    /**
     * Chain: fading in typeLayout starts topView's slide-down and marks the menu busy; the slide's
     * start makes topView visible; the fade's end marks it idle. The slide begins one screen
     * height above, e.g. -1920px on a 1920px-tall screen.
     */
    private void showMenu() {
        arrowView.startAnimation(arrowFlipAnimation);
        typeLayout.setVisibility(View.VISIBLE);
        slideDownAnimation = new TranslateAnimation(0, 0, -AppUtils3.getScreenHeight((Context) getActivity()), 0);
        slideDownAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                topView.startAnimation(slideDownAnimation);
                animationIdle = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animationIdle = true;
            }
        });

        slideDownAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        ListView menuList = (ListView) topView.findViewById(R.id.lv_menu);
        menuAdapter = new MenuAdapter(getActivity(), tabCounts);
        menuList.setAdapter(menuAdapter);
        // Starting the fade-in is what sets off the whole chain above.
        typeLayout.startAnimation(fadeInAnimation);
    }

    private void hideMenu() {
        animateMenuOut(-1);
    }

    /**
     * Chain: the slide-up's start fades out typeLayout and marks the menu busy; its end hides both
     * views and marks it idle. The views are hidden only at the end so the animation stays
     * visible.
     */
    private void animateMenuOut(final int pos) {
        arrowView.startAnimation(arrowRestAnimation);
        slideUpAnimation = new TranslateAnimation(0, 0, 0, -AppUtils3.getScreenHeight((Context) getActivity()));
        slideUpAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        slideUpAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnimation);
                animationIdle = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                animationIdle = true;
            }
        });
        topView.startAnimation(slideUpAnimation);
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean hasCollections() {
        return hasData;
    }

    public boolean isEditMode() {
        return adapter.getEditMode();
    }

    public void enterEditMode() {
        // notifyDataSetChanged redraws the rows in edit mode.
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the checked rows: their positions in the tab on screen go to selectedIds and their
     * brand ids to pendingIds, then one request deletes all those brands. onUncollected finishes
     * the job.
     */
    public void deleteSelected() {
        selectedIds.clear();
        pendingIds.clear();
        List<OverseaMartShow> shows = adapter.getData();
        // Checked states are keyed by position in the adapter data; only entries set to true
        // count.
        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedStates().entrySet()) {
            if (entry.getValue()) {
                selectedIds.add(entry.getKey());
                pendingIds.add(shows.get(entry.getKey()).mBId);
            }
        }
        // With nothing checked, a toast asks the user to choose and no request is sent.
        if (pendingIds.size() > 0) {
            showLoadingDialog();
            // Brand ids go in one comma-joined string, e.g. [12, 34] → "12,34".
            deleteHelper.unfollowBrand(TextUtils.join(",", pendingIds));
        } else {
            ToastUtils.showToast("请选择您要删除的收藏!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventsRequest != null) {
            finishRequest(eventsRequest);
            eventsRequest = null;
        }
    }

    /**
     * Nothing to do here: this screen only removes collections.
     */
    @Override
    public void onCollected(CollectionResult result) {
    }

    /**
     * On success: refreshAdapter leaves edit mode and clears checks, removeSelected uses the
     * positions saved in deleteSelected, selectTab redraws the tab and its count, and the cache
     * drops the brand ids. On failure the server message is shown and the lists stay as they were.
     */
    @Override
    public void onUncollected(CollectionResult result) {
        if (result.success) {
            refreshAdapter();
            ToastUtils.showToast(R.string.msg_delete_success);
            removeSelected(selectedIds);
            selectTab(selectedTab);
            CollectionCache.removeBrandIds(getActivity(), pendingIds);
        } else {
            ToastUtils.showToast(result.message);
        }
    }

    @Override
    public void onFinished() {
        // Closes the loading dialog opened in deleteSelected.
        dismissLoadingDialog();
    }

    /**
     * False from the start of a show or hide chain until its end listener runs.
     */
    private boolean animationIdle = true;
    /**
     * Indexes the four lists (0–3); kept across reloads so a refresh keeps the filter.
     */
    private int selectedTab = 0;

    /**
     * Any value outside 0–3 leaves the adapter data as it is but still updates the empty view and
     * the edit buttons. This empty view's button opens the home page with jumpToHome, unlike
     * goHomeListener, which opens the "martshow" tab.
     */
    public void selectTab(int tab) {
        switch (tab) {
            case 0:
                adapter.clear();
                adapter.addAll(allMartShows);
                menuTitle.setText("全部品牌 (" + allMartShows.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.clear();
                adapter.addAll(saleMartShows);
                menuTitle.setText("正在特卖 (" + saleMartShows.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 2:
                adapter.clear();
                adapter.addAll(upcomingMartShows);
                menuTitle.setText("即将开始 (" + upcomingMartShows.size() + ")");
                adapter.notifyDataSetChanged();
                break;
            case 3:
                adapter.clear();
                adapter.addAll(endedMartShows);
                menuTitle.setText("已结束 (" + endedMartShows.size() + ")");
                adapter.notifyDataSetChanged();
                break;
        }
        // Checks the adapter data, so an empty tab shows the empty view even when other tabs have
        // items; hasData then turns false.
        if (adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            pullToRefreshView.setVisibility(View.GONE);
            setHasData(false);
            emptyView.reset(R.drawable.img_order_empty_bg,
                    R.string.collection_empty, -1, R.string.go_to_home,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentHelper.jumpToHome(getActivity());
                            getActivity().finish();
                        }
                    });
        } else {
            setHasData(true);
            emptyView.setVisibility(View.GONE);
            pullToRefreshView.setVisibility(View.VISIBLE);
            // Returns to the top so a new tab does not open at the old scroll position.
            recyclerView.scrollToPosition(0);
        }
        // Every tab switch leaves edit mode and clears checks, since checked positions belong to
        // the old list.
        refreshAdapter();
        ((MyCollectionActivity) getActivity()).updateEditButtons();
    }

    /**
     * Called on tab switches and after a deletion, so checked positions from an earlier list are
     * not reused.
     */
    public void refreshAdapter() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        adapter.clearCheckedStates();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_switch_layout:
                toggleMenu();
                break;
            case R.id.type_layout:
                toggleMenu();
                break;
        }
    }

    /**
     * Compares the brand ids now in the adapter (the current tab only) with CollectionCache and
     * reloads only when they differ.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Integer> ids = new ArrayList<>();
        for (MartShow show : adapter.getData()) {
            ids.add(show.mBId);
        }
        boolean sync = CollectionCache.isCollectionUnchanged(getActivity(), ids);
        if (!sync) {
            loadEvents();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each row click sets selectedTab to the row's position, redraws the menu highlight, applies
     * the tab and closes the menu.
     */
    public class MenuAdapter extends BaseListAdapter<Integer> {

        MenuAdapter(Activity activity, List list) {
            super(activity, list);
        }

        @Override
        public int getCount() {
            // Three rows, for positions 0 to 2.
            return 3;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * One holder field per adapter, reassigned on every getView call before use.
         */
        ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_product_collection_menu, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_menu);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row matching selectedTab gets the red text and the visible arrow; the others are
            // grey with the arrow hidden, which keeps its space.
            if (position == selectedTab) {
                holder.title.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.title.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
                holder.arrow.setVisibility(View.INVISIBLE);
            }

            switch (position) {
                case 0:
                    holder.title.setText("全部品牌 (" + allMartShows.size() + ")");
                    break;
                case 1:
                    holder.title.setText("正在特卖 (" + saleMartShows.size() + ")");
                    break;
                case 2:
                    holder.title.setText("即将开始 (" + upcomingMartShows.size() + ")");
                    break;
                case 3:
                    holder.title.setText("已结束 (" + endedMartShows.size() + ")");
                    break;
            }

            // A new listener is set on each bind so it holds this call's position, since
            // convertView is reused across rows.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedTab = position;
                    menuAdapter.notifyDataSetChanged();
                    selectTab(selectedTab);
                    hideMenu();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            ImageView arrow;
        }
    }

}
