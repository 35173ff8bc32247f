/*
 * Shows a list of mart names for the category passed in the fragment's "cat_params" argument,
 * fetched with a GetCateMartNamesRequest. onCreate reads that argument, onCreateView binds the
 * shared martNames list to the adapter and puts the empty view into its fetching state, and
 * onActivityCreated sends the request. requestListener then either copies the returned names into
 * martNames and refreshes the adapter, or shows a failed state whose click sends the request
 * again.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CateMartName;
import com.valsaro.minebex.model.CateMartNameList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetCateMartNamesRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CategoryMartNamesFragment extends BaseMinebexFragment {

	/**
	 * Backs the adapter directly, so showNames changes this list in place and then notifies the
	 * adapter instead of creating a new one.
	 */
	List<CateMartName> martNames = new ArrayList<CateMartName>();
	private ListView listView;
	MartNameAdapter adapter;

	EmptyView emptyView;
	/**
	 * Stays null when the argument is missing or empty, and is passed to the request as it is.
	 */
	private String catParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View v = inflater.inflate(R.layout.layout_categorymart_names, container,
				false);
		listView = (ListView) v.findViewById(R.id.martshow_name_listview);
		adapter = new MartNameAdapter(getActivity(), martNames);
		listView.setAdapter(adapter);
		emptyView = (EmptyView) v.findViewById(R.id.ev_name_empty);
		listView.setEmptyView(emptyView);
		// The list has no rows until the first response arrives, so the empty view shows the
		// fetching state meanwhile.
		emptyView.resetAsFetching();
		return v;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle args = getArguments();
		String catParamsArgs = args.getString("cat_params");
		if (!TextUtils.isEmpty(catParamsArgs)) {
			catParams = catParamsArgs;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clearInjectedFields();
	}

	/**
	 * Finishes any earlier request before building a new one with the current catParams, so a
	 * retry from the failure view leaves only the newest request in the field.
	 */
	private void clearInjectedFields() {
		if (request != null)
			request.finish();
		request = new GetCateMartNamesRequest();
		request.setMartName(catParams);
		request.setRequestListener(requestListener);
		addRequest(request);
	}

	private GetCateMartNamesRequest request;

	private ApiRequestListener<CateMartNameList> requestListener = new ApiRequestListener<CateMartNameList>() {

		@Override
		public void onComplete() {

		}

		@Override
		public void onSuccess(CateMartNameList request) {
			showNames(request);
		}

		@Override
		public void onError(Exception e) {
			((com.valsaro.minebex.activity.BaseActivity) getActivity()).handleException(e);
			// The retry click sends the request again and puts the empty view back into its
			// fetching state.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearInjectedFields();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	public void showNames(CateMartNameList request) {
		// For a null or empty result, martNames and the adapter are left as they were, and only
		// the empty view changes to its no-items message.
		if (request == null || request.mMartshowNames.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.resetAsEmpty(R.string.no_mart_show_item, -1,
					null);
			return;
		}
		martNames.clear();
		martNames.addAll(request.mMartshowNames);
		adapter.notifyDataSetChanged();
	}
}
