/*
 * Loads and shows one tab of product search results in a two-column grid through the
 * RecyclerViewStrategy that FrameFragment asks for. createRequest builds a ShopMomentSearchRequest
 * from tabType, uid, keyword and page, and onSuccess receives the parsed SearchProductResult. Only
 * the tab_type 3 tab reports to ShopSearchResultActivity: it clears the activity's state on an
 * empty first page and sets state 1 on a non-empty one. While the view exists, the fragment
 * listens on the EventBus for a new search keyword and reloads.
 */
package com.valsaro.minebex.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.activity.ShopSearchResultActivity;
import com.valsaro.minebex.shop.adapter.ShopProductItemAdapter;
import com.valsaro.minebex.shop.model.SearchProductResult;
import com.valsaro.minebex.shop.model.ShopMomentSearchRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import de.greenrobot.event.EventBus;

/**
 * 商品搜索，商品Fragment
 *
 */
public class ShopSearchProductItemFragment extends FrameFragment {

	/**
	 * This matches the code ProductPagerAdapter gives position 0.
	 */
	private static int TAB_TYPE_COMPREHENSIVE = 3; // 综合

	private ShopProductItemAdapter adapter;
	private String uid;
	private int tabType;
	private String keyword;
	private int classificationId;
	private String tabName;

	/**
	 * Holds the last page handed to createRequest; onSuccess acts only when it is 1.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabType = getArguments().getInt("tab_type");
		keyword = getArguments().getString("keyword");
		// Defaulting to an empty string lets onEventMainThread call equals on keyword.
		if (keyword == null)
			keyword = "";

		classificationId = getArguments().getInt("classification_id", -1);
		tabName = getArguments().getString("tab_name");
		uid = getArguments().getString("uid");
	}

	@Override
	public final ViewStrategy createViewStrategy() {
		return new RecyclerViewStrategy<MomentItem, SearchProductResult>() {
			@Override
			public final PageRecyclerViewAdapter<MomentItem> createRecyclerAdapter() {
				adapter = new ShopProductItemAdapter(ShopSearchProductItemFragment.this, 2);
				return adapter;
			}

			/**
			 * 当前界面所需API数据请求
			 *
			 * @param page
			 *            当前所处分页
			 */
			@Override
			public final DataRequest createRequest(int page) {
				// The page is recorded before the request is built so onSuccess knows which page
				// the result belongs to.
				ShopSearchProductItemFragment.this.page = page;
				if (!TextUtils.isEmpty(uid)) {
					uid = uid.trim();
				}
				return new ShopMomentSearchRequest(tabType, AppUtils3.parseIntSafe(uid), keyword, page);
			}

			@Override
			public final View createView(LayoutInflater inflater, ViewGroup container) {
				View view = super.createView(inflater, container);
				// Pull-to-refresh is off; the list reloads through refresh.
				refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
				recyclerView.addItemDecoration(new GridSpacingDecoration(1));
				recyclerView.setPadding(0,
						DeviceInfo2.dipToPx(getContext(), 1.0F),
						0,
						0);
				return view;
			}

			@Override
			public final RecyclerView.LayoutManager createLayoutManager() {
				return new GridLayoutManager(getActivity(), 2);
			}
		};
	}

	@OnSuccess("ShopMomentSearchRequest")
	public void onSuccess(SearchProductResult result) {

		// An empty first page on the comprehensive tab clears the activity's state and stops here.
		if (tabType == TAB_TYPE_COMPREHENSIVE && (result.getList() == null || result.getList().isEmpty()) && page == 1) {
			((ShopSearchResultActivity) getActivity()).clearState();
			return;
		}
		if (tabType == TAB_TYPE_COMPREHENSIVE && result.getList() != null && !result.getList().isEmpty() && page == 1) {
			ShopSearchResultActivity activity = ((ShopSearchResultActivity) getActivity());
			// Only a change of state triggers refreshFragment, so later first-page results with
			// state already 1 do not refresh the activity again.
			if (activity.state != 1) {
				activity.state = 1;
				activity.refreshFragment();
			}
		}
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This is paired with unregister in onDestroyView, which limits event delivery to the
		// view's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * EventBus calls this on the main thread for each SearchEvent. Only a different keyword
	 * replaces keyword, uid and classificationId and reloads the list; an event with the same
	 * keyword is ignored.
	 */
	public void onEventMainThread(ShopSearchResultActivity.SearchEvent event) {
		if (keyword.equals(event.keyword) == false) {
			keyword = event.keyword;
			uid = event.uid;
			classificationId = event.classificationId;
			refresh();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// refresh runs here once the activity exists, and again from onEventMainThread when the
		// keyword changes.
		refresh();
	}
}
