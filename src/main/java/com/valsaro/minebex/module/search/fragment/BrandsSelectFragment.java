/*
 * Loads brand categories with GetBrandsCatagoryRequset when its view is created and lists them
 * through BrandsAdapter. An EmptyView stands in while fetching and when nothing comes back. After
 * an error it offers a retry that runs the whole load again.
 */
package com.valsaro.minebex.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.search.model.SearchBrandCatagory;
import com.valsaro.minebex.module.search.request.GetBrandsCatagoryRequset;
import com.valsaro.minebex.views.EmptyView;

/**
 * 品牌筛选
 *
 */
public class BrandsSelectFragment extends BaseMinebexFragment {

	ListView listView;
	EmptyView emptyView;
	SearchBrandCatagory brandCatagory;

    @Override
    public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
    }

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View mView = paramLayoutInflater.inflate(R.layout.fragment_classify_select, paramViewGroup, false);
		listView = (ListView) mView.findViewById(R.id.listView);

		emptyView = (EmptyView) mView.findViewById(R.id.ev_empty);

		clearInjectedFields();
		return mView;
	}

	/**
	 * This method runs the load. It puts the empty view back to fetching, then builds and queues a
	 * fresh request with its own listener. The retry button calls it too, so every retry is a new
	 * request.
	 */
	private void clearInjectedFields() {
		emptyView.resetAsFetching();
		emptyView.setVisibility(View.VISIBLE);

		GetBrandsCatagoryRequset requset = new GetBrandsCatagoryRequset();
		requset.setRequestListener(new ApiRequestListener<SearchBrandCatagory>() {
			@Override
			public void onSuccess(SearchBrandCatagory searchBrandCatagory) {
				onBrandsLoaded(searchBrandCatagory);
			}

			@Override
			public void onComplete() {
			}

			public void onBrandsLoaded(SearchBrandCatagory searchBrandCatagory) {
				// A null or empty brand list shows the empty message with -1 and no click handler.
				// brandCatagory then keeps any earlier result.
				if (searchBrandCatagory.brandcatagory == null
						|| searchBrandCatagory.brandcatagory.isEmpty()) {
					emptyView.resetAsEmpty("暂时没有分类信息",
							-1, null);
					return;
				}
				brandCatagory = searchBrandCatagory;
				emptyView.setVisibility(View.GONE);

				listView.setAdapter(new BrandsAdapter(BrandsSelectFragment.this,getActivity(), searchBrandCatagory.brandcatagory));

			}

			@Override
			public void onError(Exception e) {
				((BaseActivity)getActivity()).handleException(e);
				// The retry needs no resetAsFetching of its own, because clearInjectedFields
				// starts with one.
				emptyView.resetAsFailed(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clearInjectedFields();
					}
				});
			}
		});
		addRequestToQueue(requset);
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
    }
}
