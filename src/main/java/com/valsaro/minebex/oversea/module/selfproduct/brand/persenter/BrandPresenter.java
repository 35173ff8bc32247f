/*
 * Drives the brand list screen. The constructor reads the category from the view and the router
 * target from the activity intent, sets up the adapter with a load-more hook, creates the loader
 * with itself as the callback, and starts page 1 through onRetry. onSuccess and onFailure share
 * page and hasMore as paging state and choose between whole-screen states and footer states.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.persenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.oversea.module.selfproduct.brand.BrandContract;
import com.valsaro.minebex.oversea.module.selfproduct.brand.loader.BrandLoader;
import com.valsaro.minebex.oversea.module.selfproduct.brand.persenter.adapter.MilkDiaperBrandAdapter;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperBrandModel;
import com.valsaro.minebex.utils.Conditions;

public final class BrandPresenter implements BrandContract.RetryListener, BrandLoader.BrandLoadCallback<MilkDiaperBrandModel> {

    /**
     * 页码
     */
    int page;

    /**
     * 是否有更多
     */
    boolean hasMore;

    /**
     * 自营海外品牌的品类
     */
    String brandType;

    /**
     * 路由目标
     */
    private String routerTarget;

    /**
     * view
     */
    private BrandContract.BrandView view;

    /**
     * 自营海外品牌的数据拉取器
     */
    BrandLoader loader;

    /**
     * 自营海外品牌的适配器
     */
    private MilkDiaperBrandAdapter adapter;

    /**
     * 构造器
     *
     * @param view 视图
     */
    public BrandPresenter(final BrandContract.BrandView view) {
        this.view = view;
        this.view.showLoading();

        brandType = this.view.getBrandType();

        Bundle bundle = this.view.getActivity().getIntent().getExtras();
        // Without extras, routerTarget stays null; the empty-string default applies only when the
        // bundle lacks the key.
        if (Conditions.isNonNull(bundle)) routerTarget = bundle.getString("router_target", "");

        // Known categories get a fixed title right away; any other value leaves the title unset
        // until the first page arrives with its own title.
        if (TextUtils.equals(brandType, "babythings_diaper")) {
            this.view.setTitle("自营纸尿裤");
        } else if (TextUtils.equals(brandType, "milk_powder")) {
            this.view.setTitle("自营奶粉");
        } else if (TextUtils.equals(brandType, "imported_food")) {
            this.view.setTitle("自营辅食");
        }
        String routerTarget = this.routerTarget;

        this.adapter = new MilkDiaperBrandAdapter(this.view.getActivity(), null, false);
        this.adapter.router = routerTarget;
        this.adapter.analyticsPage = "首页_奶纸_品牌列表";
        this.adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // The loader is assigned below, before any data exists, so it is set by the time a
                // load-more can fire. The next page requested is one past the last page the server
                // reported.
                loader.load(brandType, page + 1);
            }
        });
        this.view.setAdapter(this.adapter);

        loader = new BrandLoader(this);

        onRetry();
    }

    @Override
    public final void onRetry() {
        page = 1; // 重置为第一页
        loader.load(brandType, page);
    }

    @Override
    public final void onSuccess(MilkDiaperBrandModel data) {
        hasMore = data.mHasMore;
        // page follows the server's reported page: a response with mPage 3 makes the next
        // load-more ask for page 4. Page 1 means a fresh list, so the old items are cleared first.
        page = data.mPage;
        if (page == 1) {
            adapter.clear();
            view.setTitle(data.mTitle);
            view.showContent();
        } else {
            adapter.onLoadFinished();
            view.showLoadMoreComplete();
        }
        adapter.addAll(data.mBrandItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Exception exception) {
        if (page == 1) {
            view.showError(exception);
        } else {
            view.showLoadMoreError(exception);
            adapter.onLoadFailed2();
        }
    }
}
