/*
 * Coordinates a list screen that combines a recommendation block with milk-powder and diaper brand
 * blocks. The constructor reads the routing extras, builds three adapters, asks the view to open
 * the category scheme and registers on EventBus. Results then arrive on the main thread as
 * MilkDiaperModel or MilkDiaperErrorEvent. firstLoad limits page handling and error display to the
 * first result after construction or after setRefreshing. After loadNextPage unregisters the
 * presenter from EventBus, no further events reach it.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.milkdiaper.MilkDiaperListContract;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperCatItem;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperErrorEvent;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperFilter;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperModel;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter.MilkDiaperBrandAdapter;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter.MilkDiaperRecommendAdapter;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.Conditions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MilkDiaperPresenter implements MilkDiaperListContract.ListPresenter {
    private final MilkDiaperListContract.ListView2 view;
    private MilkDiaperRecommendAdapter recommendAdapter;
    private MilkDiaperBrandAdapter milkBrandAdapter;
    private MilkDiaperBrandAdapter diaperBrandAdapter;
    private boolean firstLoad = true;
    private String routerTarget;//上一页router
    private String category;//当前类目

    public MilkDiaperPresenter(MilkDiaperListContract.ListView2 view) {
        this.view = view;
        view.showLoading();
        Bundle extras = view.getBaseActivity().getIntent().getExtras();
        if (Conditions.isNonNull(extras)) {
            routerTarget = extras.getString("router_target", "");
            // When the intent has no extras, routerTarget and category both stay null; these
            // defaults do not apply.
            category = extras.getString("category", "babythings_diaper");
        }
        setupAdapters();
        loadCategory();
        //注册监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //发送筛选请求
    private void loadCategory() {
        Bundle args = new Bundle();
        args.putString("analyse_target", routerTarget);
        args.putString("", category);
        args.putString("sort", "default");
        // category serves both as the scheme to open and as a bundle value, and sort is fixed to
        // "default".
        view.openSchemeWithArgs(category, args);
    }

    private void setupAdapters() {
        recommendAdapter = new MilkDiaperRecommendAdapter(view.getBaseActivity(), null);
        recommendAdapter.setRouter(routerTarget);

        milkBrandAdapter = new MilkDiaperBrandAdapter(view.getBaseActivity(), null, true);
        milkBrandAdapter.setRouter(routerTarget);
        milkBrandAdapter.setAnalyseTag("");

        diaperBrandAdapter = new MilkDiaperBrandAdapter(view.getBaseActivity(), null, true);
        diaperBrandAdapter.setRouter(routerTarget);
        diaperBrandAdapter.setAnalyseTag("");

        // Only the recommendation adapter is attached here. The two brand adapters are appended or
        // removed later in onEventMainThread, depending on which brand type has priority.
        view.addItems(recommendAdapter);
    }

    @Override
    public void refresh() {
        // Refresh does not reload directly. It posts an empty MilkDiaperFilter on EventBus, and
        // the results come back through onEventMainThread.
        EventBus.getDefault().post(new MilkDiaperFilter());
    }

    public void onEventMainThread(MilkDiaperModel model) {
        // A model is handled only if it is page 1 or is the first model since firstLoad was set.
        // For example, a page-2 result returns early once firstLoad is cleared, but the very first
        // result is handled whatever its page.
        if (model.mPage != 1 && !firstLoad) {
            return;
        }
        firstLoad = false;

        Bundle args = new Bundle();
        args.putString("", model.mCat);
        args.putParcelableArrayList("sub_cat_items", model.mSubCatItems);
        //默认排序
        args.putString("sort", "default");
        args.putParcelableArrayList("sort_methods", model.mSortMethods);
        args.putString("analyse_target", routerTarget);
        // Only a model whose category matches the view's selected id fills the adapters. Any other
        // result is passed on through openPageWithArgs with the same args.
        if (TextUtils.equals(view.getSelectedId(), model.mCat)) {
            //根据返回的结果调换品牌数据
            if (model.mIsDiaperBrandPriority) {
                view.showMessage(model.mDiaperBrandsTitle);
                view.openPage(model.mMilkBrandsTitle);
                view.removeItems(diaperBrandAdapter);
                view.appendItems(milkBrandAdapter);
                view.showMessage(model.mDiaperBrandsTitle);
                view.openPage(model.mMilkBrandsTitle);
            } else {
                view.showMessage(model.mMilkBrandsTitle);
                view.openPage(model.mDiaperBrandsTitle);
                view.removeItems(milkBrandAdapter);
                view.appendItems(diaperBrandAdapter);
                view.showMessage(model.mMilkBrandsTitle);
                view.openPage(model.mDiaperBrandsTitle);
            }
            view.setLoading(model.mIsDiaperBrandPriority);
            view.openScheme(model.mPurchasedTitle);
            fillAdapter(recommendAdapter, model.mPurchasedItems);
            //品牌数量裁剪为3的整数倍
            fillAdapterTrimmed(milkBrandAdapter, model.mMilkBrands, 3);
            fillAdapterTrimmed(diaperBrandAdapter, model.mDiaperBrands, 3);
            //更新各个tab可见性
            updateVisibility(model);
            view.hideLoading();
            //设置分类列表
            if (!Conditions.isEmpty(model.mCatMap)) {
                for (MilkDiaperCatItem item : model.mCatMap) {
                    view.showCategory(item);
                }
                view.openUrl(model.mCat, args);
                view.showTitle(model.mTitle);
            }
        } else {
            view.openPageWithArgs(model.mCat, args);
        }
    }

    //网络加载错误
    public void onEventMainThread(MilkDiaperErrorEvent event) {
        // Errors are shown only while firstLoad is still true, that is, before any model has been
        // handled since construction or the last setRefreshing.
        if (firstLoad) {
            view.showError(event.mException);
        }
    }

    private void updateVisibility(MilkDiaperModel model) {
        // The purchased block is shown only with three or more entries, which matches
        // fillAdapter's minimum. A null or shorter list passes GONE.
        if (Conditions.isEmpty(model.mPurchasedItems) || model.mPurchasedItems.size() < 3) {
            view.selectTab(View.GONE);
        } else {
            view.selectTab(View.VISIBLE);
        }
        if (Conditions.isEmpty(model.mMilkBrands)) {
            view.scrollToTab(View.GONE);
        } else {
            view.scrollToTab(View.VISIBLE);
        }
        if (Conditions.isEmpty(model.mDiaperBrands)) {
            view.setSortIndex(View.GONE);
        } else {
            view.setSortIndex(View.VISIBLE);
        }
    }

    /**
     * 去掉末尾多余的项,使数量为size的整数倍
     */
    private void fillAdapterTrimmed(HeaderFooterAdapter adapter, List items, int size) {
        // Trailing items are removed from the end of the list. For example, 8 items with size 3
        // gives divider 2, so indexes 7 and then 6 are removed, leaving 6. A null or empty list
        // skips trimming and goes to addAll unchanged.
        if (Conditions.isNonEmpty(items)) {
            int divider = items.size() % size;
            int count = items.size();
            if (divider != 0) {
                for (int i = 0; i < divider; i++) {
                    items.remove(count - 1 - i);
                }
            }
        }
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 最少3项才显示，否则不显示
     */
    private void fillAdapter(HeaderFooterAdapter adapter, List items) {
        adapter.clear();
        // items must not be null here, because size() is called on it. With fewer than three
        // items, the adapter is left empty.
        if (items.size() >= 3) {
            adapter.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 注销事件监听
     */
    @Override
    public void loadNextPage() {
        // The isRegistered check, like the guard in the constructor, lets this run more than once
        // without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The argument is ignored. Any call re-arms firstLoad, so the next model is handled
        // whatever its page, and errors are shown again.
        firstLoad = true;
    }

    @Override
    public String getCatId() {
        // Returns the router target read from the intent extras, or null if there were none.
        return routerTarget;
    }

    @Override
    public String getBrandId() {
        // Returns the category read from the intent extras, or null if there were none.
        return category;
    }
}
