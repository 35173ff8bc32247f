/*
 * Fetches the category list with GetMartshowCategoryRequest as soon as the view is created, and
 * shows the first category's items in a grid through SearchAgeCategoryFragment.AgeCategoryAdapter.
 * The grid's empty view shows fetching, and after an error it offers a retry that sends the
 * request again.
 */
package com.valsaro.minebex.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.CategoryList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.search.request.GetMartshowCategoryRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

public class AgeCategoryFragment extends BaseMinebexFragment{

	private GridView gridView;
	SearchAgeCategoryFragment.AgeCategoryAdapter adapter;
	EmptyView emptyView;

	private GetMartshowCategoryRequest request;
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, paramViewGroup, false);
		gridView = (GridView)mView.findViewById(R.id. gridView);
        emptyView = (EmptyView) mView.findViewById(R.id.ev_category_empty);
        gridView.setEmptyView(emptyView);

		adapter = new SearchAgeCategoryFragment.AgeCategoryAdapter(getActivity(), null);

		emptyView.resetAsFetching();
		gridView.setAdapter(adapter);
		clearInjectedFields();
		return mView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	/**
	 * This call starts the category request. Any earlier request is finished before a new one is
	 * built and queued, which is what happens on a retry.
	 */
	private  void clearInjectedFields() {
		if (request != null) {
			request.finish();
		}
		request = new GetMartshowCategoryRequest();
		request.setRequestListener(listener);
		addRequestToQueue(request);
	}


	/**
	 * Assigned when the fragment is constructed, so it is already set when onCreateView calls
	 * clearInjectedFields.
	 */
	private ApiRequestListener<CategoryList> listener = new ApiRequestListener<CategoryList>() {
		@Override
		public void onSuccess(CategoryList categoryList) {
			onCategoriesLoaded(categoryList);
		}

		@Override
		public void onComplete() {
		}

		public void onCategoriesLoaded(CategoryList categoryList) {
			// A null list only shows a toast, and the empty view stays in its fetching state with
			// no retry.
			if (categoryList == null) {
				ToastUtils.showToast("加载失败");
				return;
			}

			try {
				emptyView.setVisibility(View.GONE);
				// Only the first category is shown. If the list is empty the get throws and the
				// exception is printed, with the empty view already hidden.
				adapter.setData(categoryList.mCategories.get(0).mCatItems);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity)getActivity()).handleException(e);
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clearInjectedFields();
					emptyView.resetAsFetching();
				}
			});
		}
	};
}
