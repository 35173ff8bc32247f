/*
 * Shows one category's sale list in a pull-to-refresh RecyclerView, filled by HomeTabPresenter
 * through the callback mLoadCallback. On the "all" tab it also adds a header with the home modules
 * and a time-slot bar; other tabs get no header and a hidden bar. Three kinds of load go through
 * the presenter: page type 1 for the first load in onActivityCreated, type 2 when a time slot is
 * picked, and type 3 when the adapter asks for the next page. The fragment writes the presenter's
 * page, hasMore, category and callback fields directly before loads, and shares timeSlotId with
 * load-more. onCreate must build the presenter and adapter before onCreateView wires them to
 * views, and onDestroyView detaches the callback before views go away.
 */
package com.valsaro.minebex.martshow.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.common.analyse.AnalyseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.PageNeZhaListShowListener;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.PageInfoUtils;
import com.valsaro.minebex.martshow.home.adapter.CategoryRvAdapter;
import com.valsaro.minebex.martshow.home.event.HomeMarker;
import com.valsaro.minebex.martshow.home.event.HomeStub;
import com.valsaro.minebex.martshow.home.event.ModuleState;
import com.valsaro.minebex.martshow.home.model.FloatingImageModel;
import com.valsaro.minebex.martshow.home.model.MsEmptyModel;
import com.valsaro.minebex.martshow.home.model.MsHomeItem;
import com.valsaro.minebex.martshow.home.model.MsHomeList;
import com.valsaro.minebex.martshow.home.model.MsHomeSubCategoryData;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;
import com.valsaro.minebex.martshow.home.module.CapsuleProductModule;
import com.valsaro.minebex.martshow.home.module.HomeModules;
import com.valsaro.minebex.martshow.home.module.HotspotModule;
import com.valsaro.minebex.martshow.home.module.IconModule;
import com.valsaro.minebex.martshow.home.module.MsLoopModule;
import com.valsaro.minebex.martshow.home.module.SeckillModule;
import com.valsaro.minebex.martshow.home.module.SuspensionModule;
import com.valsaro.minebex.martshow.home.module.SuspensionModule$3;
import com.valsaro.minebex.martshow.home.module.TitleScrollController;
import com.valsaro.minebex.martshow.home.reminder.PosterRemindHelper;
import com.valsaro.minebex.martshow.home.view.HomeThemePtrLoadingLayout;
import com.valsaro.minebex.martshow.home.view.MsHomeSubCategoryScrollView;
import com.valsaro.minebex.martshow.home.view.TSScrollView;
import com.valsaro.minebex.martshow.home.view.TimeSlotClickListener;
import com.valsaro.minebex.theme.ThemeHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The HomeView module getters all read moduleGroup, which is built only on the all-category tab,
 * so on every other tab they return null.
 */
@PageTrack
public class CategoryFragment extends BaseFragment implements HomeView {

    /**
     * 用于标记是否是全部分类tab
     */
    public boolean isAllCategory = false;

    /**
     * Read from the "cat" argument and passed to the adapter on refresh and with each appended
     * page; a sub-category click changes dataLoader.category but leaves this field as it is.
     */
    String category;
    /**
     * Passed to the presenter and sent as the "tab" value of the time-slot click event.
     */
    private String categoryTitle;
    /**
     * Id of the selected time slot, written in onTimeSlotsLoaded when needSelected is true and
     * read by load-more, so later pages are requested for the same slot.
     */
    String timeSlotId = "10000";

    /**
     * Shows the fetching and failed states for the first load; on the all tab a failure hides it
     * instead.
     */
    EmptyView emptyView;

    private HomeThemePtrLoadingLayout mThemeLoadingLayout;
    private ViewGroup headerRoot;
    private ViewGroup headerContainer;
    /**
     * Drives the header time-slot row; it is shown on the all tab and hidden again when a load
     * brings no slots.
     */
    TitleScrollController timeBar;
    /**
     * Created only on the all tab; every use below first checks isAllCategory and null.
     */
    private HomeModules moduleGroup;

    PullToRefreshRecyclerView refreshRecyclerView;
    private PosterRemindHelper posterManager;
    BackToTopButton backToTopButton;

    CategoryRvAdapter adapter;
    /**
     * Built in onCreate so the adapter's load-more hooks and the sub-category listener can reach
     * it before any view exists.
     */
    HomeTabPresenter dataLoader;

    /**
     * Floating overlay; filled by onFloatingImageLoaded and reset by the back-to-top button.
     */
    SuspensionModule suspensionModule;

    /**
     * Created in onCreate and closed in onDestroy, so it lives longer than the fragment's view and
     * is shared with the adapter.
     */
    private AutumnManager autumnHelper;
    /**
     * Null until getPageListener runs, which is why each use is guarded.
     */
    PageNeZhaListShowListener listShowListener;
    /**
     * Run at most once, inside getPageListener, and then cleared.
     */
    private Runnable mPendingTask;

    /**
     * The arguments are read back in onCreate; because Bundle.getString with a default also
     * returns the default for a stored null, newInstance(null, null) gives category "all" and the
     * default title.
     */
    public static CategoryFragment newInstance(String cat, String catTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("cat", cat);
        bundle.putString("cat_title", catTitle);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "cat" argument the category is "all", and this becomes the all-category tab.
        category = getArguments().getString("cat", "all");
        categoryTitle = getArguments().getString("cat_title", "今日特卖");
        isAllCategory = TextUtils.equals(category, "all");

        // mLoadCallback is a field initializer, so it already exists when the presenter is built
        // here.
        dataLoader = new HomeTabPresenter(mLoadCallback, category, categoryTitle);

        autumnHelper = new AutumnManager.Builder().build(getContext());

        adapter = new CategoryRvAdapter(getActivity(), autumnHelper);
        // Load-more asks for page type 3 with the current timeSlotId, and stops offering more
        // pages once the presenter's hasMore turns false.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // page type 3: next page
                dataLoader.loadPage(3, timeSlotId);
            }

            @Override
            public boolean canLoadMore() {
                return dataLoader.hasMore;
            }
        });

        // The "done" footer appears only after the list has items, the presenter has no more pages
        // and it did not report empty, so an empty or still-paging list never shows it.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public android.view.View createView(android.content.Context context, android.view.ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.ms_home_layout_done_item, parent, false);
            }

            @Override
            public boolean isAvailable() {
                return !adapter.getData().isEmpty() && !dataLoader.hasMore && !dataLoader.isEmpty;
            }


        });

        // Page selections from the adapter go to mVideoCallback, which may pause the parent's
        // video.
        adapter.exposureTracker = mVideoCallback;
        adapter.categoryFragment = this;

        adapter.subCategoryScrollCallback = new MsHomeSubCategoryScrollView.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(MsHomeSubCategoryData categoryData) {
                // The category must be set before refresh() so the reloaded list uses the new sub
                // category. The loading dialog is shown only while the callback is still attached,
                // since onDestroyView nulls it.
                dataLoader.category = categoryData.subCat;
                HomeTabPresenter loader = dataLoader;
                if (loader.callback != null) {
                    loader.callback.onRefresh();
                }
                loader.refresh();
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroyView, so the onEventMainThread
        // handlers run only while the view exists.
        mFragmentView = inflater.inflate(R.layout.ms_home_category_fragment, container, false);
        EventBus.getDefault().register(this);

        // Inflated without a parent so it can be handed to the adapter as its header view later.
        headerRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ms_home_category_header_root, null);
        headerContainer = (ViewGroup) headerRoot.findViewById(R.id.ll_home_header_container);

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);

        // A grid with one span lays the items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        mThemeLoadingLayout = new HomeThemePtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        mThemeLoadingLayout.setSkin();
        refreshRecyclerView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.ms_home_rv);
        // A pull posts HomeMarker and then calls showError, which reports list exposure and asks
        // the presenter to refresh.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                EventBus.getDefault().post(new HomeMarker());
                showError();
            }
        });
        refreshRecyclerView.setHeaderLayout(mThemeLoadingLayout);

        backToTopButton = (BackToTopButton) mFragmentView.findViewById(R.id.ms_home_category_back_top);
        // Going back to top shows the time bar again, puts the floating overlay back to its start
        // state (no scrolled distance, hidden, not collapsed, animators reset) and then posts
        // HomeStub.
        backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                timeBar.onScrollChanged(true);
                SuspensionModule module = suspensionModule;
                module.scrolledDistance = 0;
                module.rootView.setVisibility(View.GONE);
                module.isCollapsed = false;
                module.animState = 879;
                SuspensionModule.resetAnimators(module.scaleOutAnim, module.scaleInAnim, module.exitAnim,
                        module.enterAnim, module.showAnim, module.hideAnim);
                EventBus.getDefault().post(new HomeStub());
            }
        });
        // When the button appears it moves up 15 dp over 250 ms and the overlay plays its show
        // animation; on hide both go back.
        backToTopButton.setOnShowListener(new BackToTopButton.ShowListener() {
            @Override
            public void onShow() {
                backToTopButton.animate().translationY(-AppUtils3.dpToPx(getActivity(), 15.0F)).setDuration(250L).start();
                suspensionModule.showAnim.start();
            }

            @Override
            public void onHide() {
                backToTopButton.animate().translationY(0.0F).setDuration(250L).start();
                suspensionModule.hideAnim.start();
            }
        });

        // 浮层模块
        suspensionModule = new SuspensionModule(mFragmentView.findViewById(R.id.ms_home_category_ad_suspension), getActivity());
        // The overlay needs the list view so onFloatingImageLoaded can add or remove its scroll
        // listener.
        if (refreshRecyclerView instanceof PullToRefreshRecyclerView) {
            suspensionModule.refreshView = refreshRecyclerView;
        }
        // Poster reminders report back through mPosterCallback; the adapter's remind listeners
        // come from this helper, so it has to exist before items bind.
        posterManager = new PosterRemindHelper(getActivity(), mPosterCallback);
        adapter.remindItemListener = posterManager.noCouponCallback;
        adapter.remindClickListener = posterManager.couponCallback;

        // header
        TSScrollView timeBarView = (TSScrollView) headerRoot.findViewById(R.id.ms_category_rv_time_bar);

        // Slot taps on the time bar go to timeSlotListener.
        timeBar = new TitleScrollController(getContext(), headerRoot, timeBarView, timeSlotListener);

        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);

        // Only the all tab gets the modules, the scroll listener that hides the time bar, a
        // visible bar and the header; other tabs get 50 dp bottom padding and no header.
        if (isAllCategory) {
            moduleGroup = new HomeModules(getContext(), headerContainer);
            recyclerView.addOnScrollListener(scrollListener);
            headerRoot.setPadding(0, 0, 0, 0);
            timeBar.setVisible(true);
            adapter.mHeaderView = headerRoot;
            // Called after moduleGroup is built, since refreshSkin also refreshes the modules.
            refreshSkin();
        } else {
            headerRoot.setPadding(0, 0, 0, AppUtils3.dpToPx(50.0F));
            timeBar.setVisible(false);
            adapter.mHeaderView = null;
        }

        // Set after mHeaderView is chosen, so the adapter starts with the right header.
        recyclerView.setAdapter(adapter);

        // Null on tabs other than all, so no loop is started there.
        MsLoopModule loopModule = getLoopModule();
        if (loopModule != null) {
            loopModule.startLoop();
        }

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAllCategory && moduleGroup != null) {
            if (moduleGroup.bannerModule != null) {
                moduleGroup.bannerModule.onResume();
            }
            if (moduleGroup.loopModule != null) {
                moduleGroup.loopModule.startLoop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAllCategory && moduleGroup != null) {
            if (moduleGroup.bannerModule != null) {
                moduleGroup.bannerModule.onPause();
            }
            if (moduleGroup.loopModule != null) {
                moduleGroup.loopModule.stopLoop();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeTabPresenter loader = dataLoader;
        loader.page = 1;
        loader.hasMore = true;
        loader.loadPage(1, "10000");
    }

    @Override
    public void onDestroyView() {
        // Removes every scroll listener on the list, the overlay's and the time-bar listener
        // included.
        if (refreshRecyclerView != null) {
            refreshRecyclerView.getRefreshableView().clearOnScrollListeners();
        }
        HomeTabPresenter loader = dataLoader;
        // Detaching the callback first stops responses that arrive late from touching views that
        // are being destroyed. Unfinished list and floating image requests are then ended.
        loader.callback = null;
        if (loader.categoryRequest != null && !loader.categoryRequest.isFinish()) {
            loader.categoryRequest.finish();
        }
        if (loader.floatingImageRequest != null && !loader.floatingImageRequest.isFinish()) {
            loader.floatingImageRequest.finish();
        }
        // Detaching the poster listener keeps later reminder results from reaching this fragment.
        if (posterManager != null) {
            posterManager.listener = null;
        }
        if (isAllCategory && moduleGroup != null) {
            moduleGroup.loopModule.destroy();
        }
        // Unregistered after the requests are ended and before super, mirroring the register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The helper is closed here, not in onDestroyView, because it was built in onCreate.
        super.onDestroy();
        if (autumnHelper != null) {
            autumnHelper.close();
        }
    }

    @Override
    public void showContent() {
        if (isAllCategory && timeBar != null) {
            timeBar.onScrollChanged(true);
        }
    }

    @Override
    public void showError() {
        if (listShowListener != null) {
            listShowListener.reportListShow();
        }
        if (dataLoader != null) {
            dataLoader.refresh();
        }
    }

    @Override
    public void showEmpty() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListenerList = new ArrayList<>();
        listShowListener = new PageNeZhaListShowListener(refreshRecyclerView.getRefreshableView());
        pageListenerList.add(listShowListener);

        Runnable run = mPendingTask;
        if (run != null) {
            run.run();
            mPendingTask = null;
        }

        return pageListenerList;
    }

    @Override
    public boolean hasContent() {
        return isAllCategory;
    }

    @Override
    public SeckillModule getHeaderModule() {
        if (moduleGroup != null) {
            return moduleGroup.seckillModule;
        }
        return null;
    }

    @Override
    public IconModule getGridModule() {
        if (moduleGroup != null) {
            return moduleGroup.iconModule;
        }
        return null;
    }

    @Override
    public MsLoopModule getLoopModule() {
        if (moduleGroup != null) {
            return moduleGroup.loopModule;
        }
        return null;
    }

    @Override
    public CapsuleProductModule getFooterModule() {
        if (moduleGroup != null) {
            return moduleGroup.bannerModule;
        }
        return null;
    }

    @Override
    public HotspotModule getTimeModule() {
        if (moduleGroup != null) {
            return moduleGroup.hotspotModule;
        }
        return null;
    }

    /**
     * A slot tap first reports the exposure gathered so far, then sends a click event and reloads
     * the list from page 1 as page type 2 for the chosen slot.
     */
    private TSScrollView.OnTimeSlotSelectedListener timeSlotListener = new TSScrollView.OnTimeSlotSelectedListener() {
        @Override
        public void onSelected(TimeSlotsModel model) {
            if (listShowListener != null) {
                listShowListener.reportListShow();
            }
            String title = model.mTitle;
            String desc = model.mDesc;
            String tab = categoryTitle;
            HashMap<String, Object> params = new HashMap<>();
            PageInfoUtils.putPageInfo(params);
            params.put("e_name", "时间轴");
            params.put("timetab_name", title);
            // The status key is added only when the slot has a description.
            if (!TextUtils.isEmpty(desc)) {
                params.put("timetab_status", desc);
            }
            params.put("tab", tab);
            // The location argument is passed as null.
            AnalyseManager.getInstance().trackEventWithLocation("event_click", params, null);
            HomeTabPresenter loader = dataLoader;
            loader.page = 1;
            loader.hasMore = true;
            loader.loadPage(2, model.mTimeSlotId);
        }
    };

    /**
     * The presenter's link to the views; onDestroyView clears the presenter's reference to it.
     */
    private HomeTabPresenter.Callback mLoadCallback = new HomeTabPresenter.Callback() {

        @Override
        public void onTimeSlotsLoaded(List<TimeSlotsModel> timeSlots, String timeSlotId, boolean needSelected) {
            if (!needSelected) {
                return;
            }
            CategoryFragment.this.timeSlotId = timeSlotId;
            TitleScrollController controller = timeBar;
            String selectedId = CategoryFragment.this.timeSlotId;
            // A null or empty slot list hides the bar and leaves the old row as it was.
            if (timeSlots == null || timeSlots.size() == 0) {
                controller.setVisible(false);
                return;
            }
            controller.setVisible(true);
            int selectedIndex = 0;
            for (int i = 0; i < timeSlots.size(); i++) {
                if (TextUtils.equals(timeSlots.get(i).mTimeSlotId, selectedId)) {
                    selectedIndex = i;
                    break;
                }
            }

            // The slot list and the row's child views are rebuilt from scratch, so a repeated load
            // replaces the row instead of adding to it.
            TSScrollView scrollView = controller.scrollView;
            scrollView.timeSlots.clear();
            scrollView.timeSlots.addAll(timeSlots);
            int count = scrollView.timeSlots.size();
            // spread up to five items over the available width
            int margin = 0;
            if (count <= 5) {
                // Spreads at most five slots over the bar's width. Each item gets the margin on
                // both sides, hence the division by count * 2. With 4 slots, itemWidth 100,
                // edgeItemWidth 120 and screenWidth 600: contentWidth = 2 * 100 + 2 * 120 = 440, so
                // margin = 160 / 8 = 20. With more than five slots, or no spare width, margin
                // stays 0 and the row scrolls.
                int contentWidth = (count - 2) * scrollView.itemWidth + scrollView.edgeItemWidth * 2;
                if (scrollView.screenWidth > contentWidth) {
                    margin = (scrollView.screenWidth - contentWidth) / (count << 1);
                }
            }
            scrollView.container.removeAllViews();
            int size = scrollView.timeSlots.size();
            // Each item gets a click listener that knows its index, analytics tags, a fixed
            // itemWidth and the margin worked out above on both sides.
            for (int i = 0; i < size; i++) {
                TimeSlotsModel model = scrollView.timeSlots.get(i);
                View itemView = LayoutInflater.from(scrollView.getContext())
                        .inflate(R.layout.ms_home_category_time_sort_item, scrollView.container, false);
                itemView.setOnClickListener(new TimeSlotClickListener(scrollView, i, model));
                ViewBindHelper.setViewTag(itemView, "时间轴");
                ViewBindHelper.manualBindNezhaData(itemView, model.getNeZha());
                // Exactly one model, the one at selectedIndex, ends up marked as selected.
                model.mIsSelect = selectedIndex == i;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollView.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(margin, 0, margin, 0);
                itemView.setLayoutParams(params);
                scrollView.bindItem(itemView, model);
                scrollView.container.addView(itemView);
            }
            // The selection is stored and marked on the models, then the selected child is centred
            // in a posted task and ModuleState(true) is posted.
            scrollView.selectedIndex = selectedIndex;
            TSScrollView.setSelectedModel(timeSlots, scrollView.selectedIndex);
            scrollView.postCenterChild(scrollView.selectedIndex);
            EventBus.getDefault().post(new ModuleState(true));
        }

        @Override
        public void onListLoaded(MsHomeList homeList, boolean isRefresh) {
            if (homeList == null || homeList.mMartShows == null) {
                return;
            }

            if (isRefresh) {
                // Each refresh attaches the button again with threshold 5 and the new total count.
                backToTopButton.attachWithThreshold(refreshRecyclerView, 5, homeList.mTotalCount);
                View backTopTrackView = backToTopButton.findViewById(com.valsaro.minebex.basesdk.R.id.img_back_top);
                if (backTopTrackView != null) {
                    ViewBindHelper.setViewTag(backTopTrackView, "返回顶部按钮");
                }
                adapter.refreshItems(homeList.mMartShows, category);
                if (listShowListener != null) {
                    listShowListener.resetData();
                }
            } else {
                List<MsHomeItem> martShows = homeList.mMartShows;
                adapter.insertSectionTitle(martShows, CategoryFragment.this.category);
                adapter.addAll(martShows);
            }
        }

        @Override
        public void onFloatingImageLoaded(FloatingImageModel floatingImageModel) {
            if (floatingImageModel == null) {
                return;
            }
            SuspensionModule module = suspensionModule;
            if (TextUtils.isEmpty(floatingImageModel.img)) {
                if (module.refreshView != null) {
                    module.refreshView.getRefreshableView().removeOnScrollListener(module.scrollListener);
                }
                return;
            }
            if (module.refreshView != null) {
                module.refreshView.getRefreshableView().addOnScrollListener(module.scrollListener);
            }
            // GIFs are loaded with Glide at immediate priority with centre crop; other images go
            // through the app's ImageLoader.
            if (floatingImageModel.img.endsWith(".gif")) {
                RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                Glide.with(module.activity).load(floatingImageModel.img).apply(options).into(module.imageView);
            } else {
                ImageRequest request = ImageLoader.with(module.activity).load(floatingImageModel.img);
                request.placeholder = Integer.MIN_VALUE;
                request.into(module.imageView);
            }
            // The money and description texts are shown only when non-empty and hidden otherwise,
            // so values from an earlier load do not stay on screen.
            if (!TextUtils.isEmpty(floatingImageModel.money_text)) {
                module.moneyText.setText(floatingImageModel.money_text);
                module.moneyText.setVisibility(View.VISIBLE);
            } else {
                module.moneyText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(floatingImageModel.desc)) {
                module.descText.setText(floatingImageModel.desc);
                module.descText.setVisibility(View.VISIBLE);
            } else {
                module.descText.setVisibility(View.GONE);
            }
            ViewBindHelper.setViewTag(module.rootView, "首页浮层提现状态悬浮");
            // Without a target the click listener is cleared, so an earlier target is not kept.
            if (!TextUtils.isEmpty(floatingImageModel.target)) {
                module.rootView.setOnClickListener(new SuspensionModule$3(module, floatingImageModel));
                return;
            }
            module.rootView.setOnClickListener(null);
        }

        @Override
        public void onRefresh() {
            showLoadingDialog("");
        }

        @Override
        public void hideLoading() {
            dismissLoadingDialog();
        }

        @Override
        public void onPageStart(int pageType) {
            if (pageType == 1) {
                emptyView.resetAsFetching();
            }
        }

        @Override
        public void hideEmptyView() {
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void hideRefresh() {
            getParentFragment();
            // Tells the adapter the load has finished.
            adapter.onLoadFinished();
        }

        @Override
        public void onFirstPageLoaded() {
            // Ends the pull-to-refresh header animation once the first page is in.
            refreshRecyclerView.onRefreshComplete();
        }

        @Override
        public void onPageError(int pageType, Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            if (pageType == 3) {
                adapter.onLoadFailed2();
            } else if (!isAllCategory) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataLoader.refresh();
                    }
                });
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showEmpty() {
            emptyView.setVisibility(View.GONE);
            MsHomeItem emptyItem = new MsHomeItem();
            emptyItem.type = "type_empty";
            emptyItem.msEmptyModel = new MsEmptyModel();
            List<MsHomeItem> list = new ArrayList<>();
            list.add(emptyItem);
            adapter.refreshItems(list, category);
        }
    };

    /**
     * Used only on the all tab. Any downward scroll (dy > 0) calls the time bar with false; it is
     * called with true when scrolling stops and the last dy was 0 or less. After a fling up ending
     * with dy -3 the bar returns; after one ending with dy 4 it stays as it is.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int lastDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastDy <= 0) {
                timeBar.onScrollChanged(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastDy = dy;
            if (lastDy > 0) {
                timeBar.onScrollChanged(false);
            }
        }
    };

    /**
     * Reminder results: onStart shows the loading dialog and onResult shows one of three toasts,
     * checking removal first, then a received coupon, then a plain reminder set.
     */
    private PosterRemindHelper.RemindCallback mPosterCallback = new PosterRemindHelper.RemindCallback() {
        @Override
        public void onStart() {
            showLoadingDialog();
        }

        @Override
        public void onResult(boolean isRemove, boolean isReceived) {
            if (isRemove) {
                ToastUtils.showLongToast("取消成功，可能会抢不到商品哦");
            } else if (isReceived) {
                ToastUtils.showLongToast("设置成功\n获得优惠券，可在【我的钱包】中查看");
            } else {
                ToastUtils.showLongToast("设置成功，将在开抢时通知");
            }
        }

        @Override
        public void onError() {
            adapter.notifyDataSetChanged();
            dismissLoadingDialog();
        }
    };

    private PageSelectListener mVideoCallback = new PageSelectListener() {
        @Override
        public void onPageSelected(int index) {
            // Null when the fragment is not nested, in which case the instanceof check fails and
            // nothing is paused.
            Fragment parent = getParentFragment();
            // The video is paused only when the parent is a HomeFragment with a video
            // module whose pageIndex equals the selected index.
            if (parent instanceof HomeFragment && ((HomeFragment) parent).videoModule != null
                && index == ((HomeFragment) parent).videoModule.pageIndex) {
                ((HomeFragment) parent).videoModule.pause();
            }
        }
    };

    /**
     * Does nothing unless the theme is valid; then it reskins the pull header and, on the all tab,
     * refreshes the modules.
     */
    private void refreshSkin() {
        if (!ThemeHelper.isThemeValid()) {
            return;
        }
        mThemeLoadingLayout.setSkin();
        if (isAllCategory && moduleGroup != null) {
            moduleGroup.refresh();
        }
    }

    /**
     * Posts of ConfigHelper to EventBus reapply the skin on the main thread.
     */
    public void onEventMainThread(ConfigHelper h) {
        refreshSkin();
    }

    /**
     * Only the exact string "refresh_home_tab" reloads the list; any other string event is
     * ignored.
     */
    public void onEventMainThread(String refresh) {
        if ("refresh_home_tab".equals(refresh)) {
            dataLoader.refresh();
        }
    }

}
