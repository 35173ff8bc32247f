/*
 * Drives a list of Category rows, choosing a holder type from each item's mLev and repainting rows
 * from their isSelect flag. setData marks the first item at each nested level as selected before
 * the rows are stored. Every bound row gets a click handler that calls the single categoryListener
 * built in the constructor, which moves selection within mData to the clicked id, preselects first
 * children of the clicked category and forwards a summary to the CategorySelectionCallback. With a
 * null callback a click changes nothing, selection included.
 */
package com.valsaro.minebex.idle.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.category.model.Category;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @see CategoryRvAdapter#getViewTypeForLevel(int)
 */
public class CategoryRvAdapter extends BaseRecyclerViewAdapter<Category> {

    /**
     * Shared by every row's click handler, so all rows go through the same selection logic.
     */
    private OnCategoryClickListener categoryListener;
    private CategorySelectionCallback callback;

    public CategoryRvAdapter(Context context, CategorySelectionCallback callback) {
        super(context, new ArrayList<>());
        CategoryRvAdapter adapter = this;
        categoryListener = new OnCategoryClickListener(){
            @Override
            public final void onCategoryClicked(int cId, List<Category> cats, int lev) {
                // callback is read at click time, so the value assigned after this listener is
                // built is the one seen; with no callback the click changes nothing.
                if (adapter.callback == null){
                    return;
                }
                // Only the ids in this adapter's own list are compared; exactly one row ends up
                // selected, or more if ids repeat.
                for (Category category : adapter.mData) {
                    if (category.mCId == cId){
                        category.isSelect = true;
                    }else {
                        //未点中的在这里取消选择
                        category.isSelect = false;
                    }
                }
                // cats is non-empty here because the row handlers only call this when the clicked
                // category has children; its first child and up to two levels below it are
                // preselected.
                selectFirstItems(cats);

                List<Category> subItems = new ArrayList<>();
                //回调
                //判断是有子目录的类目还是更次级类目
                if (lev == 1){
                    //这里会获取第一个item的id
                    Category sub = cats.get(0);
                    // For a top-level click the reported name and id start as the first child's,
                    // e.g. clicking A with children [A1 [A1a, A1b], A2] gives subItems [A1a, A1b]
                    // and reports A1a; if A1 had no children, subItems stays empty and A1 is
                    // reported.
                    String subItemName = sub.mCateName;
                    int subItemId = sub.mCId;
                    if (sub.mItems != null && sub.mItems.size() > 0){
                        //还有items的话，取出第一个的id
                        subItems.addAll(sub.mItems);
                        subItemName = subItems.get(0).mCateName;
                        subItemId = subItems.get(0).mCId;
                    }

                    adapter.callback.onCategoryWithSubSelected(subItemName,subItemId,cats, subItems);
                }else if (lev == 2){
                    // For a second-level click the first child is reported with the full child
                    // list; any other lev value updates selection but calls nothing back.
                    Category subCat = cats.get(0);
                    String parentCatName = subCat.mCateName;
                    int parentCateId = subCat.mCId;
                    adapter.callback.onParentSelected(parentCatName, parentCateId, cats);
                }


            }

            @Override
            public final void onLeafClicked(String selItemName, int cId, int lev) {
                if (adapter.callback == null){
                    return;
                }
                for (Category category : adapter.mData) {
                    if (category.mCId == cId){
                        category.isSelect = true;
                    }else {
                        category.isSelect = false;
                    }
                }
                adapter.callback.onLeafSelected(selItemName, cId, lev);

            }
        };
        this.callback = callback;
    }

    /**
     * Replaces the rows; the first item at each of up to three nested levels is marked selected
     * and every sibling cleared before the list is stored, e.g. [A [A1 [A1a, A1b], A2], B] selects
     * A, A1 and A1a.
     */
    public final void setData(List<Category> categoryList) {
        mData.clear();
        selectFirstItems(categoryList);
        mData.addAll(categoryList);
    }

    /**
     * 三个level的select逻辑是隔离的，因此分开来用
     */
    private static void selectFirstItems(List<Category> categoryList) {
        // An empty list stops here, so get(0) below is never called on it.
        if (categoryList.size() == 0){
            return;
        }

        //category
        selectFirstOnly(categoryList);

        //sub category
        Category cat = categoryList.get(0);
        if (cat.mItems == null || cat.mItems.size() == 0){
            return;
        }
        selectFirstOnly(cat.mItems);

        //sub sub category
        cat = cat.mItems.get(0);
        if (cat.mItems == null || cat.mItems.size() == 0){
            return;
        }
        selectFirstOnly(cat.mItems);
    }

    /**
     * 三个level的select逻辑是隔离的，因此分开来用
     */
    private static void selectFirstOnly(List<Category> categoryList) {
        // Exactly the item at index 0 becomes selected; all later items are cleared, whatever they
        // held before.
        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);
            if (i == 0){
                category.isSelect = true;
            }else {
                category.isSelect = false;
            }
        }
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeForLevel(position);
    }

    /**
     * 根据 {@link Category#mLev} 确定viewType
     * @see Category
     */
    public final int getViewTypeForLevel(int position) {
        // Negative positions and an empty list fall back to the base adapter's type before mData
        // is indexed.
        if (position < 0) {
            return super.getItemViewType(position);
        }
        if (mData.size() == 0){
            return super.getItemViewType(position);
        }

        Category category = mData.get(position);
        // Levels 1, 2 and 3 map to view types 0, 1 and 2, which the create and bind methods use to
        // pick CategoryHolder, SubCategoryHolder or SubSubCategoryHolder.
        if (category.mLev == 1){
            return 0;
        }else if (category.mLev == 2){
            return 1;
        }else if (category.mLev == 3){
            return 2;
        }

        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0){
            holder = CategoryHolder.create(parent, mContext);
        }else if (viewType == 1){
            holder = SubCategoryHolder.create(parent, mContext);
        }else if (viewType == 2){
            holder = SubSubCategoryHolder.create(parent, mContext);
        }
        return holder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        Category category = mData.get(position);
        if (viewType == 0){
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            OnCategoryClickListener listener = categoryListener;
            // Selected top-level rows get the accent text color, a tinted background and a visible
            // indicator; others get normal text, a white background and an INVISIBLE indicator
            // that still keeps its space.
            if (category.isSelect){
                categoryHolder.textView.setTextColor(categoryHolder.selectedColor);
                categoryHolder.textView.setBackgroundColor(categoryHolder.context.getResources().getColor(R.color.color_f2f5fa));
            }else {
                categoryHolder.textView.setTextColor(categoryHolder.normalColor);
                categoryHolder.textView.setBackgroundColor(categoryHolder.context.getResources().getColor(R.color.white));
            }
            if (category.isSelect){
                categoryHolder.selectIndicator.setVisibility(View.VISIBLE);
            }else {
                categoryHolder.selectIndicator.setVisibility(View.INVISIBLE);
            }
            categoryHolder.textView.setText(category.mCateName);
            // A fresh handler is attached on every bind so a recycled view reports the category
            // now at this position.
            categoryHolder.textView.setOnClickListener(new CategoryHolder$1(categoryHolder, category, listener));
        }else if (viewType == 1){
            SubCategoryHolder subHolder = (SubCategoryHolder) holder;
            OnCategoryClickListener listener = categoryListener;
            // Second-level rows have no indicator; selection shows only as text color and a darker
            // background.
            if (category.isSelect){
                subHolder.textView.setTextColor(subHolder.selectedColor);
                subHolder.textView.setBackgroundColor(subHolder.context.getResources().getColor(R.color.color_ebeef5));
            }else {
                subHolder.textView.setTextColor(subHolder.normalColor);
                subHolder.textView.setBackgroundColor(subHolder.context.getResources().getColor(R.color.color_f2f5fa));
            }
            subHolder.textView.setText(category.mCateName);
            subHolder.textView.setOnClickListener(new SubCategoryHolder$1(subHolder, category, listener));
        }else if (viewType == 2){
            SubSubCategoryHolder subSubHolder = (SubSubCategoryHolder) holder;
            OnCategoryClickListener listener = categoryListener;
            if (category.isSelect){
                subSubHolder.textView.setTextColor(subSubHolder.selectedColor);
            }else {
                subSubHolder.textView.setTextColor(subSubHolder.normalColor);
            }
            subSubHolder.textView.setText(category.mCateName);
            // Third-level rows always report a leaf click, whatever their children.
            subSubHolder.textView.setOnClickListener(new SubSubCategoryHolder$1(subSubHolder, listener, category));
        }
    }

    /**
     * 选了item之后，在子目录栏要展示子类目；当子类目的某个item被选中，则在子子目录栏展示子子类目
     */
    public interface CategorySelectionCallback {
        void onLeafSelected(String selectedItem, int catId, int lev);

        void onParentSelected(String selectedItemName, int parentId, List<Category> children);

        /**
         * Receives the name and id of the first descendant found within two levels, the clicked
         * category's children and the first child's children.
         */
        void onCategoryWithSubSelected(String subItemName, int subItemId, List<Category> parentCat, List<Category> subCat);
    }

    public interface OnCategoryClickListener {
        void onCategoryClicked(int cId, List<Category> cats, int lev);
        void onLeafClicked(String selectedItem, int cId, int lev);
    }
}
