/*
 * Displays a grid of age categories loaded from the network, and lets the user tap a cell to open
 * that category's listing page. onCreateView builds the grid, attaches the empty view, puts it in
 * the fetching state and starts the first load. The shared listener then either fills the adapter
 * with the items of the first category group, or switches the empty view to a failed state whose
 * click reloads. Each grid cell, when bound, opens a category page through a view intent and
 * records a click event with its position.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.CategoryList;
import com.valsaro.minebex.search.model.CategoryModel;
import com.valsaro.minebex.search.request.GetMartshowCategoryRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SquareImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class SearchAgeCategoryFragment extends BaseFragment {
    @ViewInject
    private GridView gridView;
    @ViewInject
    CategoryAdapter2 adapter;
    @ViewInject
    EmptyView emptyView;

    private GetMartshowCategoryRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_layout_category, container, false);
        // The empty view is attached before the adapter is set. The grid therefore shows the
        // fetching indicator while the adapter, created with null data, has no items.
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_category_empty);
        gridView.setEmptyView(emptyView);
        adapter = new CategoryAdapter2(getActivity(), null);
        emptyView.resetAsFetching();
        gridView.setAdapter(adapter);
        // The load starts while the view is still being created, so a response can arrive before
        // onActivityCreated runs.
        loadCategories();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    final void loadCategories() {
        // Any earlier request is finished before a new one replaces it. The field then only ever
        // holds the latest request, which matters for retries.
        if (request != null) {
            request.finish();
        }
        request = new GetMartshowCategoryRequest();
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }

    /**
     * One listener instance serves every request made by loadCategories, including retries from
     * the failed state.
     */
    private RequestListener<CategoryList> listener = new RequestListener<CategoryList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CategoryList result) {
            // A null result only shows a short toast. The empty view stays in whatever state it
            // was already in.
            if (result == null) {
                ToastUtils.showShortToast("加载失败");
                return;
            }
            // Only the first category group is shown. If the group list is empty, get(0) throws,
            // and the exception is printed here after the empty view has already been hidden.
            try {
                emptyView.setVisibility(View.GONE);
                adapter.setData(result.mCategories.get(0).mCatItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Retry: reload and show the loading state again
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Grid adapter whose cells show a category image and description, and which navigate on tap.
     */
    static final class CategoryAdapter2 extends BaseDataAdapter<CategoryModel> {

        static final class ViewHolder {
            SquareImageView image;
            TextView title;
        }

        public CategoryAdapter2(Activity activity, List<CategoryModel> datas) {
            super(activity, datas);
        }

        @Override
        public void setData(List<CategoryModel> data) {
            // The list reference replaces the adapter's data, and notifyDataSetChanged makes the
            // grid rebind every cell.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_filter_age_grid_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.image = (SquareImageView) view.findViewById(R.id.item_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final CategoryModel item = getItem(position);
            // A blank description leaves the title untouched, so a recycled cell keeps the text of
            // the item it showed before.
            if (!TextUtils.isEmpty(item.mDesc)) {
                holder.title.setText(item.mDesc);
            }
            ImageLoader.with(mActivity).load(item.img).into(holder.image);
            // The listener is set again on every bind so that it captures this position's item
            // rather than a recycled cell's earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target page receives the category key as its parameters, the description
                    // as its title, and a tag made of a fixed prefix plus the description.
                    final Intent intent = UriHelper.createViewIntent("minebex://category_mart");
                    intent.putExtra("cat_params", item.mKey);
                    intent.putExtra("title", item.mDesc);
                    intent.putExtra("tag", "右导航-" + item.mDesc);
                    PageNavigator.startActivityWithAnim2(mActivity, intent);

                    // Analytics payload: the age description, the clicked position and this
                    // fragment's simple class name.
                    Map<String, Object> map = new HashMap<>();
                    map.put("age_type", item.mDesc);
                    map.put("position", position);
                    map.put("page", SearchAgeCategoryFragment.class.getSimpleName());
                    analyse(position,"分类搜索页_年龄tab_年龄_点击", map);
                }
            });
            return view;
        }
    }
}
