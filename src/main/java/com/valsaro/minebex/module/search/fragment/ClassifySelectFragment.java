/*
 * Loads a two-level classification with ClassifySelectRequest. The main list gets every main
 * category, and the sub list starts with the first category's entries. Each result also hands its
 * search tip and keyword to the host, which must be a FilterHomeActivity or the cast fails.
 * reportTabShow sends page_tab_show only when the tab differs from the last one reported, and that
 * last tab is kept in a static field.
 */
package com.valsaro.minebex.module.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.martshow.filter.ClassifySelectRequest;
import com.valsaro.minebex.module.martshow.filter.ClassifySelectResult;
import com.valsaro.minebex.module.search.activity.FilterHomeActivity;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.Map;

// 分类选择
public class ClassifySelectFragment extends BaseMinebexFragment {

	ListView mainList;
	ListView subList;

	/**
	 * Starts at 0, which matches the sub list being filled from the first main category.
	 */
	int selectedIndex = 0;
	boolean reportEnabled = true;

	EmptyView emptyView;
	/**
	 * Static, so all instances share it and it outlives any one of them. It is null until the
	 * first report.
	 */
	static String lastTab;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View mView = paramLayoutInflater.inflate(R.layout.layout_martshow_names, paramViewGroup, false);
		mainList = (ListView) mView.findViewById(R.id.listView_cata_one);
		subList = (ListView) mView.findViewById(R.id.listView_cata_two);

		emptyView = (EmptyView) mView.findViewById(R.id.ev_empty);

		loadClassify();
		return mView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
    }

	final void loadClassify() {
		emptyView.resetAsFetching();
		emptyView.setVisibility(View.VISIBLE);

		ClassifySelectRequest request = new ClassifySelectRequest();
		request.setRequestListener(new ApiRequestListener<ClassifySelectResult>() {
			@Override
			public void onSuccess(ClassifySelectResult classifySelectResult) {
				onClassifyLoaded(classifySelectResult);
			}

			@Override
			public void onComplete() {
			}

			public void onClassifyLoaded(ClassifySelectResult result) {
				((FilterHomeActivity) getActivity()).setSearchHint(result.search_tip, result.keyword);
				if (result.main_categorys == null || result.main_categorys.isEmpty()) {
					emptyView.resetAsEmpty("暂时没有分类信息",
							-1, null);
					return;
				}
				emptyView.setVisibility(View.GONE);

				try {
					mainList.setAdapter(new ClassifyMainAdapter(ClassifySelectFragment.this, getActivity(), result.main_categorys));
					// If reading the first category fails, the exception is only printed, and the
					// main list may keep its adapter while the sub list gets none.
					subList.setAdapter(new ClassifySubAdapter(getActivity(), result.main_categorys.get(0).classifyAdses));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e) {
				((BaseActivity) getActivity()).handleException(e);
				emptyView.resetAsFailed(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadClassify();
					}
				});
			}
		});
		addRequestToQueue(request);
	}

	void reportTabShow(String tab) {
		// For example, reports of A, A, B send two events, and the second carries source_tab A.
		// The first event carries source_tab null.
		if (!TextUtils.equals(tab, lastTab)) {
			Map<String, Object> map = new HashMap<String, Object>();
			String currentPage = getClass().getSimpleName();
			map.put("page", currentPage);
			map.put("source_page", currentPage);
			map.put("tab", tab);
			map.put("source_tab", lastTab);
			lastTab = tab;
			AnalyseManager.getInstance().trackEvent("page_tab_show", map);
		}
	}
}
