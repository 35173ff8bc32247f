/*
 * Category picker screen that shows a three-column category tree and returns the chosen name and
 * id to its caller. CategoryLoader fills the first column; on success, the first entry of each
 * level is opened and the deepest of those becomes the current selection. Three CategoryRvAdapter
 * instances share one selection callback that records the tapped entry in selectedName and
 * selectedId and refreshes the columns. The empty view covers the lists while fetching, empty or
 * failed, and its retry asks the loader again. Confirm returns the selection with RESULT_OK; back
 * closes without setting a result.
 */
package com.valsaro.minebex.idle.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.R2;
import com.valsaro.minebex.idle.base.IdleBaseActivity;
import com.valsaro.minebex.idle.category.adapter.CategoryRvAdapter;
import com.valsaro.minebex.idle.category.model.Category;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Router(
        bundleName = "Idle",
        value = "bb/idle/category"
)
@PageTrack(value = "发货页面")
public class IdleCategoryActivity extends IdleBaseActivity implements View.OnClickListener {

    CategoryRvAdapter categoryAdapter;
    CategoryRvAdapter subCategoryAdapter;
    /**
     * Current pick; an empty name or an id of 0 means nothing is chosen and blocks confirming.
     */
    String selectedName;
    int selectedId;
    CategoryRvAdapter subSubCategoryAdapter;
    CategoryLoader categoryLoader;
    /**
     * The adapters decide which of these methods runs; each one overwrites the selection with the
     * tapped entry before refreshing the columns.
     */
    private CategoryRvAdapter.CategorySelectionCallback adapterListener = new CategoryRvAdapter.CategorySelectionCallback() {
        @Override
        public final void onCategoryWithSubSelected(String name, int id, List<Category> subItems, List<Category> subSubItems) {
            selectedName = name;
            selectedId = id;
            // Refreshes all three columns, replacing the second and third columns' contents with
            // the given child and grandchild lists.
            categoryAdapter.notifyDataSetChanged();
            subCategoryAdapter.setData(subItems);
            subCategoryAdapter.notifyDataSetChanged();
            subSubCategoryAdapter.setData(subSubItems);
            subSubCategoryAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onParentSelected(String name, int id, List<Category> subSubItems) {
            selectedName = name;
            selectedId = id;
            subCategoryAdapter.notifyDataSetChanged();
            subSubCategoryAdapter.setData(subSubItems);
            subSubCategoryAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onLeafSelected(String name, int id, int lev) {
            selectedName = name;
            selectedId = id;
            // A level-2 leaf has no children, so the third column is emptied; a level-3 leaf keeps
            // its siblings shown.
            if (lev == 2) {
                subSubCategoryAdapter.setData(new ArrayList());
            }
            categoryAdapter.notifyDataSetChanged();
            subCategoryAdapter.notifyDataSetChanged();
            subSubCategoryAdapter.notifyDataSetChanged();
        }
    };
    private CategoryLoader.CategoryCallback loaderCallback = new CategoryLoader.CategoryCallback() {
        @Override
        public final void onLoadSuccess(List<Category> categories) {
            // Hides the empty view before showing the data, even when the pruned list turns out
            // empty.
            mEmptyView.setVisibility(View.GONE);
            categoryAdapter.setData(categories);
            categoryAdapter.notifyDataSetChanged();
            // With no entries the selection stays as it was, initially unset, so confirm will ask
            // for a choice.
            if (categories.size() == 0) {
                return;
            }
            // Opens the first entry of each level in turn, each overwriting the selection, so it
            // ends on the deepest first entry: for A > A1 > A1a it selects A1a, and for an A
            // without children it selects A itself.
            Category category = categories.get(0);
            selectedName = category.mCateName;
            selectedId = category.mCId;
            if (category.mItems != null && category.mItems.size() != 0) {
                subCategoryAdapter.setData(category.mItems);
                subCategoryAdapter.notifyDataSetChanged();
                Category subCategory = category.mItems.get(0);
                selectedName = subCategory.mCateName;
                selectedId = subCategory.mCId;
                if (subCategory.mItems != null && subCategory.mItems.size() != 0) {
                    Category subSubCategory = subCategory.mItems.get(0);
                    selectedName = subSubCategory.mCateName;
                    selectedId = subSubCategory.mCId;
                    subSubCategoryAdapter.setData(subCategory.mItems);
                    subSubCategoryAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public final void onLoadEmpty() {
            mEmptyView.setVisibility(View.VISIBLE);
            // Shows the empty state with the arguments shown and a retry that reloads and switches
            // back to the fetching look.
            mEmptyView.resetAsEmpty("", -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryLoader.requestCategories();
                    mEmptyView.resetAsFetching();
                }
            });
        }

        @Override
        public final void onLoadError() {
            mEmptyView.setVisibility(View.VISIBLE);
            // A failed load offers the same retry flow through the failed state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryLoader.requestCategories();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };
    @BindView(R2.id.lv_category)
    RecyclerView mLvCategory;
    @BindView(R2.id.lv_sub_category)
    RecyclerView mLvSubCategory;
    @BindView(R2.id.lv_sub_sub_category)
    RecyclerView mLvSubSubCategory;
    @BindView(R2.id.top_bar_container)
    HBTopbar mHBTopbar;
    @BindView(R2.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idle_category_activity);
        // Starts in the fetching state until one of the loader callbacks changes it.
        mEmptyView.resetAsFetching();
        mFlBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // A one-span grid in vertical orientation lays each column out as a plain vertical list.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 1);
        categoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvCategory.setLayoutManager(categoryLayoutManager);

        GridLayoutManager subCategoryLayoutManager = new GridLayoutManager(this, 1);
        subCategoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvSubCategory.setLayoutManager(subCategoryLayoutManager);

        GridLayoutManager subSubCategoryLayoutManager = new GridLayoutManager(this, 1);
        subSubCategoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvSubSubCategory.setLayoutManager(subSubCategoryLayoutManager);

        // The adapters are created and attached before the request is sent, since the loader
        // callback writes into them.
        categoryAdapter = new CategoryRvAdapter(mContext, adapterListener);
        subCategoryAdapter = new CategoryRvAdapter(mContext, adapterListener);
        subSubCategoryAdapter = new CategoryRvAdapter(mContext, adapterListener);
        mLvCategory.setAdapter(categoryAdapter);
        mLvSubCategory.setAdapter(subCategoryAdapter);
        mLvSubSubCategory.setAdapter(subSubCategoryAdapter);

        categoryLoader = new CategoryLoader(loaderCallback);
        categoryLoader.requestCategories();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // 点击确认
            if (TextUtils.isEmpty(selectedName) || selectedId == 0) {
                ToastUtils.showShortToast("请选择分类");
            } else {
                // Returns the pick to the caller under the extras "name" and "id".
                Intent data = new Intent();
                data.putExtra("name", selectedName);
                data.putExtra("id", selectedId);
                setResult(Activity.RESULT_OK, data);
                PageNavigator.finishActivityRightOut(this);
            }
        } else if (id == R.id.fl_back) {
            // 点击返回
            PageNavigator.finishActivityRightOut(this);
        }
    }
}
