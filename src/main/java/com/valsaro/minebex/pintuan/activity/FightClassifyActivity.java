/*
 * Shows a paged two-column grid of group-buy goods, filtered by tab, sub-tab, sort order, category
 * ids and brand ids that live in the activity's fields and are sent with every page request. The
 * view strategy builds each request and its listener fills the adapter. On the first page of the
 * first load, the listener also turns the response's brands and categories into selectable lists
 * headed by a "全部" entry. The sort tabs and the filter popup change the shared fields and call
 * reloadWithFilter. That method sets the refreshing flag, so the strategy's refresh empties the
 * old data before paging starts again. The popup edits copies of the filter lists and writes them
 * back only when the done button is pressed.
 */
package com.valsaro.minebex.pintuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.LegacyRecyclerIdsTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.FightClassifyAdapter;
import com.valsaro.minebex.pintuan.model.FightClassifyBrand;
import com.valsaro.minebex.pintuan.model.FightClassifyCategory;
import com.valsaro.minebex.pintuan.model.FightClassifyList;
import com.valsaro.minebex.pintuan.model.FightStatusInfo;
import com.valsaro.minebex.pintuan.request.GetFightClassifyInfoRequest;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团细分类列表页
 */
@Router(bundleName = "Pintuan", value = {"bb/pintuan/classify"})
@PageTrack(name = "细分类目结果页", enabled = true)
public class FightClassifyActivity extends FrameActivity implements View.OnClickListener {

    // The first page-one response, kept when the filter lists are built. isBrandEmpty and
    // isCategoryEmpty read it, so it stays null, and both report empty, until a first load
    // succeeds.
    FightClassifyList classifyList;
    // filterLoaded stops the filter lists from being rebuilt after they are first built.
    // refreshing is set by reloadWithFilter and cleared either by the strategy's refresh, after it
    // empties the data, or by the listener's onComplete.
    boolean filterLoaded, refreshing;
    @AnalyseKey(name = "e_name")
    private String clickEventName = "拼团细分类目_商品list_点击";
    // Together with subTab, sortType, catIds and brandIds, sent with each page request. The
    // initial values are the same defaults onCreate uses when an intent extra is absent. catIds
    // and brandIds hold "0" or ids joined with "_".
    public String tab = "fruit";
    String subTab = "1";
    public String sortType = "hot";
    String catIds = "0";
    String brandIds = "0";
    private String title = "拼团分类";

    //*** 分类筛选
    //原数据
    List<FightStatusInfo> brandList = new ArrayList<>(), categoryList = new ArrayList<>();
    //展示选中的数据
    List<FightStatusInfo> brandFilterList = new ArrayList<>(), categoryFilterList = new ArrayList<>();
    // Recreated each time the popup opens, each one over its filter-list copy.
    FilterGridAdapter brandAdapter, categoryAdapter;
    // The popup and its grids and buttons are built on the first filter tap and reused afterwards.
    PopupWindow filterPopup;
    private View filterView;
    private MeasuredGridView categoryGrid, brandGrid;
    private Button doneButton, resetButton;

    // *** topbar
    private TextView comprehensiveTab, priceTab, countTab;
    TextView filterTab;
    private LinearLayout priceLayout, filterLayout;
    private ImageView priceAscIcon, priceDescIcon;
    ImageView filterIcon;

    //列表相关
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;

    /**
     * FrameActivity的页面一致性分析
     */
    private LegacyRecyclerIdsTracker pageAnalyse;

    @Override
    public final ViewStrategy createViewStrategy() {
        // The strategy owns the list, adapter, page counter and hasMore flag. Its overrides read
        // the activity's filter fields and write the loaded filter lists back to the activity.
        return new RecyclerViewStrategy<Object, FightClassifyList>() {

            @Override
            public void refresh() {
                // refreshing is true only after reloadWithFilter. Clearing here keeps a new sort
                // or filter from appending to the previous result set. Resetting the flag means a
                // plain pull-to-refresh does not clear through this path.
                if (data != null && refreshing) {
                    //重新筛选时需要清空数据
                    data.clear();
                    refreshing = false;
                }
                super.refresh();
            }

            @Override
            public DataRequest<FightClassifyList> createRequest(int page) {
                GetFightClassifyInfoRequest request = new GetFightClassifyInfoRequest();
                // tab, sub_tab and sort go in as URL parameters, while category ids, brand ids and
                // the page number go through the request's setters.
                request.mUrlParams.put("tab", tab);
                request.mUrlParams.put("sub_tab", subTab);
                request.mUrlParams.put("sort", sortType);
                request.setCatIds(catIds).setBids(brandIds).setPage(page);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Stored in the strategy's adapter field, which the listener clears and fills.
                adapter = new FightClassifyAdapter(FightClassifyActivity.this);
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Two columns, scrolling vertically, with a spacing decoration added to the
                // strategy's own list.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(FightClassifyActivity.this, 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.addItemDecoration(new GridSpacingDecoration(1, 1));
                return gridLayoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's view, which holds the list and its refresh layout, is nested
                // inside the activity layout's ll_main frame. The outer layout becomes the page
                // root, so onCreate can find the sort bar views in it.
                View rootView = super.createView(inflater, container);
                View inflate = inflater.inflate(R.layout.activity_fight_classify, container, false);
                FrameLayout ll_main = (FrameLayout) inflate.findViewById(R.id.ll_main);
                ll_main.addView(rootView);
                // Copies the strategy's list views into activity fields. reloadWithFilter,
                // onCreate and getPageListener use them, so they are only valid after this view
                // has been created.
                FightClassifyActivity.this.recyclerView = this.recyclerView;
                refreshView = this.refreshLayout;
                BackToTopButton backToTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);
                backToTopButton.attachToList(this.refreshLayout, 5);
                return inflate;
            }

            @Override
            public RequestListener<FightClassifyList> createRequestListener() {
                return new RequestListener<FightClassifyList>() {
                    @Override
                    public void onSuccess(FightClassifyList result) {
                        List<Object> list;
                        // The result is accepted either as a List itself or as a ListModel through
                        // getList. Any other shape returns at once, leaving the adapter, page and
                        // hasMore unchanged.
                        if (result instanceof List) {
                            list = (List<Object>) result;
                        } else if (result instanceof ListModel) {
                            list = (List) result.getList();
                        } else {
                            return;
                        }
                        // Page one replaces whatever the adapter showed before.
                        if (page == 1) {
                            adapter.clear();
                            //筛选栏只加载一次
                            if (!FightClassifyActivity.this.filterLoaded) {
                                // Assigned before the emptiness checks below, because they read
                                // this field.
                                FightClassifyActivity.this.classifyList = result;
                                //品牌数据转换
                                if (!isBrandEmpty()) {
                                    FightClassifyActivity.this.brandList.clear();
                                    //"全部"
                                    FightStatusInfo firstBrand = new FightStatusInfo();
                                    // Index 0 is reserved for "全部", starts selected and has code
                                    // 0. The click handlers treat position 0 as this entry. When
                                    // only it is selected, joinIds receives [0] and returns "0",
                                    // the same as the "no filter" default.
                                    firstBrand.enabled = true;
                                    firstBrand.text = "全部";
                                    firstBrand.code = 0;
                                    FightClassifyActivity.this.brandList.add(firstBrand);

                                    // This local shadows the activity field of the same name. It
                                    // holds the server's brands, which are converted into the
                                    // field list one by one.
                                    List<FightClassifyBrand> brandList = FightClassifyActivity.this.classifyList.mCatAndBrand.mBrands;
                                    int i = 0;
                                    for (int size = brandList.size(); i < size; i++) {
                                        FightClassifyBrand brand = brandList.get(i);
                                        FightStatusInfo status = new FightStatusInfo();
                                        status.code = brand.mBrandId;
                                        status.text = brand.mBrandName;
                                        // Server entries start unselected, so the initial state is
                                        // "全部" only.
                                        status.enabled = false;
                                        FightClassifyActivity.this.brandList.add(status);
                                    }
                                }
                                //分类数据转换
                                if (!isCategoryEmpty()) {
                                    FightClassifyActivity.this.categoryList.clear();
                                    //"全部"
                                    FightStatusInfo firstCate = new FightStatusInfo();
                                    firstCate.enabled = true;
                                    firstCate.text = "全部";
                                    firstCate.code = 0;
                                    FightClassifyActivity.this.categoryList.add(firstCate);

                                    // The local shadows the field here too, just as for brands.
                                    List<FightClassifyCategory> categoryList = FightClassifyActivity.this.classifyList.mCatAndBrand.mCategorys;
                                    int i = 0;
                                    for (int size = categoryList.size(); i < size; i++) {
                                        FightClassifyCategory category = categoryList.get(i);
                                        FightStatusInfo status = new FightStatusInfo();
                                        status.code = category.mCid;
                                        status.text = category.mCateName;
                                        status.enabled = false;
                                        FightClassifyActivity.this.categoryList.add(status);
                                    }
                                }
                                // Set even when both lists turned out empty. In that case the
                                // filter tab only shows a toast.
                                FightClassifyActivity.this.filterLoaded = true;
                            }
                        }

                        // A non-empty page advances the counter and appends. For example, page 1
                        // returning 20 items moves page to 2. An empty or missing list sets
                        // hasMore to false, which ends paging.
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            // 没有数据了
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failure only closes the loading dialog. The adapter and page are left
                        // as they were.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after success or failure, so a failed reload does not leave the
                        // flag set for a later refresh to clear data.
                        FightClassifyActivity.this.refreshing = false;
                    }

                };
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        // Both flags start false, so the first refresh below does not clear data and the first
        // page-one response builds the filter lists.
        filterLoaded = false;
        refreshing = false;

        //页面入参
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Each missing extra falls back to the same default as the field initializer.
            Bundle bundle = getIntent().getExtras();
            tab = bundle.getString("tab", "fruit");
            subTab = bundle.getString("sub_tab", "1");
            sortType = bundle.getString("sort_type", "hot");
            catIds = bundle.getString("cat_ids", "0");
            brandIds = bundle.getString("bids", "0");
            //页面标题
            title = bundle.getString("title", "拼团分类");
        }

        // Looked up after super.onCreate, from the layout the strategy returned.
        comprehensiveTab = findViewById(R.id.tv_sort_comprehensive);
        priceTab = findViewById(R.id.tv_sort_price);
        countTab = findViewById(R.id.tv_sort_count);
        filterTab = findViewById(R.id.tv_sort_filter);
        priceLayout = findViewById(R.id.ll_sort_price);
        filterLayout = findViewById(R.id.ll_sort_filter);

        priceAscIcon = findViewById(R.id.img_sort_asc_out_price);
        priceDescIcon = findViewById(R.id.img_sort_desc_out_price);
        filterIcon = findViewById(R.id.img_sort_filter);

        comprehensiveTab.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        countTab.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        //默认选中
        comprehensiveTab.setSelected(true);
        TopbarUtils.setTopbarTitle(this, title);
        TopbarUtils.setTopbarVisible(this, false);
        //列表初始化
        recyclerView.scrollToPosition(0);
        // First load uses the intent's filters. Scrolling to the top first means the list starts
        // at its first item.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Each sort tab passes only a sort to reloadWithFilter. The null category and brand
        // arguments keep the current filter ids.
        int id = v.getId();
        //*** 综合排序
        if (id == R.id.tv_sort_comprehensive) {
            reloadWithFilter("hot", null, null);
            comprehensiveTab.setSelected(true);
            priceTab.setSelected(false);
            priceAscIcon.setSelected(false);
            priceDescIcon.setSelected(false);
            countTab.setSelected(false);

        }
        //*** 价格升降
        else if (id == R.id.ll_sort_price) {
            // The first tap on price sorts ascending. Later taps flip the direction based on the
            // ascending icon: not selected gives price_asc, then price_desc, then price_asc again.
            if (priceTab.isSelected()) {
                if (priceAscIcon.isSelected()) {//如果选择升序
                    priceTab.setSelected(true);
                    priceAscIcon.setSelected(false);
                    priceDescIcon.setSelected(true);
                    reloadWithFilter("price_desc", null, null);

                } else {//如果选择降序
                    priceTab.setSelected(true);
                    priceAscIcon.setSelected(true);
                    priceDescIcon.setSelected(false);
                    reloadWithFilter("price_asc", null, null);
                }

            } else {
                priceTab.setSelected(true);
                priceAscIcon.setSelected(true);
                priceDescIcon.setSelected(false);
                reloadWithFilter("price_asc", null, null);

            }
            comprehensiveTab.setSelected(false);
            countTab.setSelected(false);

        }
        //*** 销量排序
        else if (id == R.id.tv_sort_count) {
            // Sorts by sales, descending, and highlights only the count tab.
            reloadWithFilter("sale_desc", null, null);
            comprehensiveTab.setSelected(false);
            priceTab.setSelected(false);
            priceAscIcon.setSelected(false);
            priceDescIcon.setSelected(false);
            countTab.setSelected(true);
        }

        //*** 综合筛选框
        else if (id == R.id.ll_sort_filter) {
            //分类和品牌均为空时只提示
            if (isBrandEmpty() && isCategoryEmpty()) {
                // Also shown before the first load finishes, because both checks report empty
                // while classifyList is null.
                ToastUtils.showShortToast("没有筛选信息");
                return;
            }
            // Highlighted while the popup is open. The dismiss listener decides the final look
            // from the confirmed selection.
            filterTab.setSelected(true);
            filterIcon.setImageResource(R.drawable.fight_ic_filter_selected);

            //加载筛选页面view
            if (filterView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                filterView = inflater.inflate(R.layout.fight_classify_filter_layout, null, false);
                categoryGrid = filterView.findViewById(R.id.grid_filter_category);
                brandGrid = filterView.findViewById(R.id.grid_filter_brand);
                doneButton = filterView.findViewById(R.id.filter_btn_done);
                resetButton = filterView.findViewById(R.id.filter_btn_reset);
                filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The grids work on fresh copies. Toggles therefore change nothing in brandList or
            // categoryList until the done button copies them back, and closing the popup any other
            // way discards them.
            copyItems(brandList, brandFilterList);
            brandAdapter = new FilterGridAdapter(this, brandFilterList);
            brandGrid.setAdapter(brandAdapter);
            brandAdapter.notifyDataSetChanged();
            copyItems(categoryList, categoryFilterList);
            categoryAdapter = new FilterGridAdapter(this, categoryFilterList);
            categoryGrid.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            // 处理点击事件
            brandGrid.setOnItemClickListener((parent, view, position, id1) -> {
                List<FightStatusInfo> fightStatusInfoList = brandFilterList;
                FilterGridAdapter filterGridAdapter = brandAdapter;

                //"全部"点击
                if (position == 0) {
                    for (FightStatusInfo status : fightStatusInfoList) {
                        status.enabled = false;
                    }
                    fightStatusInfoList.get(0).enabled = true;

                } else {
                    fightStatusInfoList.get(position).enabled = !fightStatusInfoList.get(position).enabled;
                    fightStatusInfoList.get(0).enabled = false;
                }

                //都未选中时选中"全部"
                int size = 0;
                for (FightStatusInfo status : fightStatusInfoList) {
                    if (status.enabled) {
                        size++;
                    }
                }
                if (size == 0) {
                    fightStatusInfoList.get(0).enabled = true;
                }
                filterGridAdapter.notifyDataSetChanged();
            });

            // Same selection rules as the brand grid, applied to the category copy.
            categoryGrid.setOnItemClickListener((parent, view, position, id1) -> {
                List<FightStatusInfo> fightStatusInfoList = categoryFilterList;
                FilterGridAdapter filterGridAdapter = categoryAdapter;

                //"全部"的点击事件
                if (position == 0) {
                    for (FightStatusInfo status : fightStatusInfoList) {
                        status.enabled = false;
                    }
                    fightStatusInfoList.get(0).enabled = true;

                } else {
                    fightStatusInfoList.get(position).enabled = !fightStatusInfoList.get(position).enabled;
                    fightStatusInfoList.get(0).enabled = false;
                }

                //都未选中时选中"全部"
                int size = 0;
                for (FightStatusInfo status : fightStatusInfoList) {
                    if (status.enabled) {
                        size++;
                    }
                }
                if (size == 0) {
                    fightStatusInfoList.get(0).enabled = true;
                }
                filterGridAdapter.notifyDataSetChanged();
            });

            //确定按钮
            doneButton.setOnClickListener(view -> {
                // Confirms the edited copies first, so the ids below and the dismiss listener both
                // see the new selection.
                copyItems(categoryFilterList, categoryList);
                copyItems(brandFilterList, brandList);

                // Locals that shadow the fields, handed to reloadWithFilter. Enabled codes 12 and
                // 35 give "12_35". Only "全部" gives "0", which clears the category filter because
                // reloadWithFilter ignores empty strings only.
                String catIds = "0";
                List<FightStatusInfo> fightStatusInfoList = categoryList;
                if (fightStatusInfoList != null && !fightStatusInfoList.isEmpty()) {
                    ArrayList<Integer> idList = new ArrayList<>();
                    int i = 0;

                    for (int size = fightStatusInfoList.size(); i < size; i++) {
                        FightStatusInfo item = fightStatusInfoList.get(i);
                        if (item.enabled) {
                            idList.add(item.code);
                        }
                    }

                    catIds = joinIds(idList);
                }
                String brandIds = "0";
                fightStatusInfoList = brandList;
                if (fightStatusInfoList != null && !fightStatusInfoList.isEmpty()) {
                    ArrayList<Integer> idList = new ArrayList<>();
                    int i = 0;

                    for (int size = fightStatusInfoList.size(); i < size; i++) {
                        FightStatusInfo item = fightStatusInfoList.get(i);
                        if (item.enabled) {
                            idList.add(item.code);
                        }
                    }
                    brandIds = joinIds(idList);
                }
                // A null sort keeps the current sort order. Dismissing afterwards triggers the
                // listener that updates the filter tab.
                reloadWithFilter(null, catIds, brandIds);
                filterPopup.dismiss();
            });

            //重置按钮
            resetButton.setOnClickListener(view -> {
                //分类
                List<FightStatusInfo> fightStatusInfoList = categoryFilterList;
                // Resets only the popup copies to "全部". Nothing is applied until done is pressed.
                FilterGridAdapter filterGridAdapter = categoryAdapter;

                //"全部"重置事件
                for (FightStatusInfo status : fightStatusInfoList) {
                    status.enabled = false;
                }
                fightStatusInfoList.get(0).enabled = true;
                filterGridAdapter.notifyDataSetChanged();


                //品牌
                fightStatusInfoList = brandFilterList;
                filterGridAdapter = brandAdapter;

                //"全部"重置事件
                for (FightStatusInfo status : fightStatusInfoList) {
                    status.enabled = false;
                }
                fightStatusInfoList.get(0).enabled = true;
                filterGridAdapter.notifyDataSetChanged();
            });

            //筛选页面消失监听
            filterPopup.setOnDismissListener(() -> {
                //判断是否需要设置filterTab为选中
                if (categoryList.get(0).enabled && brandList.get(0).enabled) {
                    // The tab loses its highlight only when both confirmed lists have "全部"
                    // selected. Any real choice keeps it marked.
                    filterTab.setSelected(false);
                    //收起选项more
                    filterIcon.setImageResource(R.drawable.fight_ic_filter_down);
                } else {
                    filterTab.setSelected(true);
                    filterIcon.setImageResource(R.drawable.fight_ic_filter_checked);
                }
            });
            // Focusable plus outside-touchable, with a background set, lets a tap outside the
            // popup close it.
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
            filterPopup.setAnimationStyle(R.style.WindowAnimation);
            // A tap while the popup is showing closes it. Otherwise it drops down under the filter
            // tab.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                filterPopup.showAsDropDown(findViewById(R.id.ll_sort_filter));
            }

        }
    }

    // Null or empty arguments keep the current value, so callers pass only what changes. Setting
    // refreshing makes the strategy's refresh empty the old data. The list then scrolls back to
    // the top before page one is requested.
    final void reloadWithFilter(String sort, String cat_ids, String bids) {
        if (!TextUtils.isEmpty(sort)) {
            sortType = sort;
        }
        if (!TextUtils.isEmpty(cat_ids)) {
            catIds = cat_ids;
        }
        if (!TextUtils.isEmpty(bids)) {
            brandIds = bids;
        }
        //刷新时需要清空数据
        refreshing = true;
        //scroll
        recyclerView.scrollToPosition(0);
        refresh();
    }

    /**
     * 以"_"拼接id数组
     */
    static String joinIds(List<Integer> idList) {
        // Joins ids with "_", for example [3, 7, 9] becomes "3_7_9". A null or empty list yields
        // "0".
        String brandIds;
        if (idList != null && !idList.isEmpty()) {
            int size = idList.size();
            brandIds = "";
            for (int i = 0; i < size; i++) {
                brandIds += String.valueOf(idList.get(i));
                if (i != size - 1) {
                    brandIds += "_";
                }
            }
        } else {
            brandIds = "0";
        }
        return brandIds;
    }

    /**
     * 复制列表元素<br>
     *
     * @param source 取值列表
     * @param target 存值列表
     */
    static void copyItems(List<FightStatusInfo> source, List<FightStatusInfo> target) {
        // Makes new FightStatusInfo objects with the same enabled, code and text values, after
        // clearing target. Later edits to one list therefore do not reach the other. If either
        // list is null, nothing happens.
        if (source != null && target != null) {
            target.clear();
            int i = 0;
            for (int size = source.size(); i < size; i++) {
                FightStatusInfo status = new FightStatusInfo();
                status.enabled = source.get(i).enabled;
                status.code = source.get(i).code;
                status.text = source.get(i).text;
                target.add(status);
            }
        }
    }

    /**
     * 拼团分类为空
     */
    final boolean isCategoryEmpty() {
        // True until a response is loaded, and also when the category and brand holder or its
        // category list is missing or empty.
        if (classifyList == null) {
            return true;
        }
        if (classifyList.mCatAndBrand == null) {
            return true;
        }
        return classifyList.mCatAndBrand.mCategorys == null || classifyList.mCatAndBrand.mCategorys.isEmpty();
    }

    /**
     * 拼团品牌筛选为空
     */
    final boolean isBrandEmpty() {
        // Same checks as isCategoryEmpty, applied to the brand list.
        if (classifyList == null) {
            return true;
        }
        if (classifyList.mCatAndBrand == null) {
            return true;
        }
        return classifyList.mCatAndBrand.mBrands == null || classifyList.mCatAndBrand.mBrands.isEmpty();
    }

    /**
     * 设置页面一致性埋点监听
     */
    @Override
    public List<PageListener> getPageListener() {
        // Builds a new tracker on refreshView each call, so createView must have run first. The
        // extra parameters record sortType as it stands at the time of the call.
        List<PageListener> pageListeners = new ArrayList<>();
        pageAnalyse = new LegacyRecyclerIdsTracker(refreshView);
        pageListeners.add(pageAnalyse);
        //添加额外参数
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "拼团_细分类目_商品list曝光");
        params.put("tab_name", sortType);
        pageAnalyse.extraParams = params;
        return pageListeners;
    }

    // Shows each entry's text, with the selected state taken from enabled. It works on the shared
    // filter-list copy, which the grid click handlers change before calling notifyDataSetChanged.
    final class FilterGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<FightStatusInfo> items;

        public FilterGridAdapter(Context context, List<FightStatusInfo> items) {
            super();
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            // With a null list the grid shows nothing.
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The item id is the entry's code, so "全部" reports 0.
            return items == null ? 0 : items.get(position).code;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when none is recycled, and keeps its text view in a tagged
            // holder for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fight_classify_grid_item, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.nameView.setText(((FightStatusInfo) getItem(position)).text);
            // Selection is drawn through the view's selected state, so toggling enabled is enough
            // once the adapter is notified.
            holder.nameView.setSelected(((FightStatusInfo) getItem(position)).enabled);
            return convertView;
        }
    }

    static final class ViewHolder {
        TextView nameView;

        ViewHolder(View paramView) {
            this.nameView = (TextView) paramView.findViewById(R.id.tv_name);
        }
    }

}
