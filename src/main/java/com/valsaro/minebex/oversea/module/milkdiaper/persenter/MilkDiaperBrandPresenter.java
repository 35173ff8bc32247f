/*
 * Drives a paged brand list. The constructor builds the adapter, shows it, and loads page 1
 * through MilkDiaperBrandLoader, which reports back through onSuccess or onError. The page field
 * holds the last page number the server returned, and hasMore gates the adapter's load-more
 * helper, which calls loadNextPage. A page-1 result replaces the list; later pages are appended to
 * it.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.milkdiaper.MilkDiaperContract;
import com.valsaro.minebex.oversea.module.milkdiaper.data.MilkDiaperBrandLoader;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperBrandModel;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter.MilkDiaperBrandAdapter;
import com.valsaro.minebex.utils.Conditions;

public class MilkDiaperBrandPresenter implements MilkDiaperContract.LoadCallback, MilkDiaperBrandLoader.BrandCallback<MilkDiaperBrandModel> {
    private MilkDiaperContract.MilkDiaperView view;
    private int page;//当前页码
    private boolean hasMore;//是否有下一页数据
    private MilkDiaperBrandLoader loader;
    private MilkDiaperBrandAdapter adapter;
    private String category;//品牌类型
    private String routerTarget;//上一页router

    public MilkDiaperBrandPresenter(MilkDiaperContract.MilkDiaperView view) {
        this.view = view;
        view.showLoading();
        // The title text is also used as the category for every brand request, and it is compared
        // with "babythings_diaper" and "milk_powder" below.
        category = view.getTitleText();
        Bundle extras = view.getActivity().getIntent().getExtras();
        if (Conditions.isNonNull(extras)) {
            // routerTarget stays null when the intent carries no extras.
            routerTarget = extras.getString("router_target", "");
        }

        if (TextUtils.equals(category, "babythings_diaper")) {
            //尿布类目
            view.showToast("");
        } else if (TextUtils.equals(category, "milk_powder")) {
            //奶粉类目
            view.showToast("");
        }
        //最后一个字段用来打点用
        adapter = createAdapter(routerTarget, "");
        view.showData(adapter);
        loader = new MilkDiaperBrandLoader(this);
        // onComplete serves as the initial load: it resets page to 1, and it must run after loader
        // has been created.
        onComplete();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onComplete() {
        page = 1;
        loader.loadBrands(category, page);
    }

    public void loadNextPage() {
        // page is not advanced here. It only changes when onSuccess copies the server's page
        // number, so after a failed request the next scroll asks for the same number again.
        int nextPageNum = page + 1;
        loader.loadBrands(category, nextPageNum);
    }

    @Override
    public void onSuccess(MilkDiaperBrandModel model) {
        hasMore = model.mHasMore;
        page = model.mPage;
        // A page-1 result is a fresh load, so the old rows are cleared and the full-screen loading
        // state ends. A later page instead finishes the adapter's load-more footer.
        if (page == 1) {
            adapter.clear();
            view.showToast(model.mTitle);
            view.hideLoading();
        } else {
            adapter.onLoadFinished();
            view.hideEmptyView();
        }
        adapter.addAll(model.mBrandItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        // page holds the last page the server returned, not the one requested, so the full error
        // view is used whenever that value is 1. Otherwise the error is handled inline and the
        // adapter's load-more state is marked as failed.
        if (page == 1) {
            view.showError(e);
        } else {
            view.handleError(e);
            adapter.onLoadFailed2();
        }

    }

    //创建adapter
    private MilkDiaperBrandAdapter createAdapter(String router, String analyseTarget) {
        MilkDiaperBrandAdapter adapter = new MilkDiaperBrandAdapter(view.getActivity(), null, false);
        adapter.setRouter(router);
        adapter.setAnalyseTag(analyseTarget);

        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                // hasMore is read live, so canLoadMore reflects the most recent onSuccess.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        return adapter;
    }
}
