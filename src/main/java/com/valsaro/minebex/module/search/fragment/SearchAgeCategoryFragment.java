/*
 * Shows a grid of age categories fetched from the server, where tapping a cell opens that
 * category's product page. onCreateView builds the grid, attaches an empty adapter, puts the empty
 * view into its fetching state and starts loadCategories. The shared requestListener either fills
 * the adapter with the items of the first returned category group, or turns the empty view into a
 * retry button. Each cell shows its description and image. A click builds a view intent carrying
 * the category key and title, then reports the tap with its grid position.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotations.FieldTag;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CategoryList;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.module.search.request.GetMartshowCategoryRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SquareImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class SearchAgeCategoryFragment extends BaseFragment {

    private @FieldTag GridView gridView;
    private @FieldTag EmptyView emptyView;
    private @FieldTag AgeCategoryAdapter adapter;

    /**
     * The request that is currently in flight, or null before the first load; loadCategories
     * finishes the previous one before replacing it.
     */
    private GetMartshowCategoryRequest request;

    public SearchAgeCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_layout_category, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        emptyView = (EmptyView) view.findViewById(R.id.ev_category_empty);
        // While the adapter holds no items, the grid stays hidden and this empty view is shown in
        // its place.
        gridView.setEmptyView(emptyView);
        // The adapter starts without data; rows appear only when the success callback calls
        // setData.
        adapter = new AgeCategoryAdapter(getActivity(), null);
        // The fetching state is set before the request is queued, so the spinner state is in place
        // before any reply can reset it.
        emptyView.resetAsFetching();
        gridView.setAdapter(adapter);
        loadCategories();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A single callback object is kept in a field so every request made by loadCategories,
     * including retries, reports to the same handlers.
     */
    private ApiCallback<CategoryList> requestListener = new ApiCallback<CategoryList>() {
        @Override
        public void onSuccess(CategoryList result) {
            // A null result only shows a toast, so the empty view stays in its fetching state.
            if (result == null) {
                ToastUtils.showToast("加载失败");
                return;
            }
            // Only the first category group's items are shown: for a reply with groups A and B,
            // only A's mCatItems reach the grid. If that list or a field on the path throws, the
            // exception is caught and printed, and the empty view has already been hidden.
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
            // The retry button reloads first and then switches the empty view back to fetching,
            // the same order of states as the first load.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCategories();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {

        }
    };

    private void loadCategories() {
        // Finishing the old request before creating a new one keeps at most one category request
        // tracked by this fragment.
        if (request != null) {
            request.finish();
        }
        request = new GetMartshowCategoryRequest();
        request.setRequestListener(requestListener);
        addRequestToQueue(request);
    }


    /**
     * Binds CategoryModel items to square image cells. setData swaps the whole list reference
     * rather than copying it.
     */
    static class AgeCategoryAdapter extends BaseListAdapter<CategoryModel> {
        public AgeCategoryAdapter(Activity activity, List<CategoryModel> data) {
            super(activity, data);
        }

        @Override
        public void setData(List<CategoryModel> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AgeCategoryViewHolder holder;
            // Standard view-holder reuse: the title and image views are looked up once per
            // inflated cell and kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_filter_age_grid_item, parent, false);
                holder = new AgeCategoryViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.image = (SquareImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (AgeCategoryViewHolder) convertView.getTag();
            }

            final CategoryModel category = getItem(position);
            // The title is set only when a description exists.
            if (!TextUtils.isEmpty(category.mDesc)) {
                holder.title.setText(category.mDesc);
            }
            ImageLoader.with(mActivity).load(category.img).into(holder.image);
            // The listener is replaced on every bind, so it always captures the category and
            // position now shown in this cell.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = UriHelper.createViewIntent("minebex://category_mart");
                    intent.putExtra("cat_params", category.mKey);
                    intent.putExtra("title", category.mDesc);
                    intent.putExtra("tag", "右导航-" + category.mDesc);
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                    // The analytics event is sent after the navigation call, with the same
                    // position and description the cell was bound with.
                    SearchAgeCategoryFragment.AgeCategoryAdapter.this.reportAgeClick(position, category.mDesc);
                }
            });
            return convertView;
        }

        /**
         * Packs the age description, grid position and this fragment's class name into a map and
         * passes it to the base adapter's analyse call under the age-tab click event name.
         */
        private void reportAgeClick(int position, String ageType) {
            Map<String, Object> map = new HashMap<>();
            map.put("age_type", ageType);
            map.put("position", position);
            map.put("page", SearchAgeCategoryFragment.class.getSimpleName());
            analyse(position, "分类搜索页_年龄tab_年龄_点击", map);
        }

        private static class AgeCategoryViewHolder {
            public TextView title;
            public SquareImageView image;
        }
    }

}
