/*
 * Base for a pull-to-refresh list page. createLayout inflates the layout, wires the header, empty
 * view, adapter, item clicks and pull refresh, and builds the request listener, so it must run
 * before pageRequest. pageRequest sends the subclass's request with that listener through the
 * controller given by setControlManager. On success the listener refills mData and redraws the
 * adapter.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表页
 * 
 */
public abstract class ListPageStrategy<D, M extends ListContainer<D>> implements ViewTemplate {

	protected EmptyView mEmptyView;
	protected PullToRefreshListView mPullListView;
	protected ListView mListView;
	protected BaseDataAdapter<D> mListAdapter;
	protected RequestListener<M> mApiRequestListener;
	/**
	 * Taken from the adapter in createLayout, or created and passed to setData when the adapter
	 * has none; null until createLayout runs.
	 */
	protected List<D> mData;
	/**
	 * pageRequest dereferences this, so setControlManager must be called before any request or
	 * pull refresh.
	 */
	protected RequestController mControlManager;

	public ListPageStrategy() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public View createLayout(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.page_load_more_list, container, false);

		mPullListView = (PullToRefreshListView) view.findViewById(R.id.auto_load);
		mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);

		mListView = mPullListView.getRefreshableView();

		// 配置HeaderView
		View headerView = createHeader(inflater, mListView);
		// The header is added as not selectable, and the click handler below subtracts the header
		// count from every position.
		if (headerView != null)
			mListView.addHeaderView(headerView, null, false);

		mListView.setEmptyView(mEmptyView);

		mListAdapter = createListAdapter();
		mData = mListAdapter.getData();
		// After this block mData is never null, since an adapter without a list receives this new
		// one.
		if(mData == null){
			mData = new ArrayList<D>();
			mListAdapter.setData(mData);
		}

		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Example: with one header, position 1 becomes 0, which is the first data row;
					// positions below 0 or at or past the adapter count are ignored.
					position -= mListView.getHeaderViewsCount();
					if (position >= 0 && position < mListAdapter.getCount())
						itemClick(position, mListAdapter.getItem(position));
				} catch (Exception e) {
				}
			}
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageRequest();
				pullRefresh();
			}
		});

		mApiRequestListener = generateRequestListener();

		return view;
	}

	protected void pullRefresh() {
	}

	/*
	 * 列表项点击回调，position 已减去 HeaderView 的数量
	 */
	protected void itemClick(int position, D itemData) {
	};

	public View createHeader(LayoutInflater inflater, ViewGroup container) {
		return null;
	};

	/**
	 * @return 列表的adapter {@link BaseDataAdapter}
	 */
	protected abstract BaseDataAdapter<D> createListAdapter();

	/**
	 * @return 创建一个请求 {@link PageRequest2}
	 */
	protected abstract PageRequest2<M> createRequest();

	/**
	 * @return 创建一个监听请求，通过此监听请求的返回，更新UI {@link RequestListener}
	 */
	protected RequestListener<M> generateRequestListener() {
		// Replaces the whole list on each non-empty result and ignores errors and completion;
		// subclasses that need appending or error display override this method.
		return new RequestListener<M>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(M result) {
				List<D> data = result.getList();
				// Example: with 20 rows shown, a result of 10 leaves 10 rows; a null or empty
				// result leaves all 20.
				if (data != null && !data.isEmpty()) {
					mData.clear();
					mData.addAll(data);
					mListAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onError(Exception e) {
			}
			
			@Override
			public void onComplete() {
			}
		};
	}

	@Override
	public EmptyView getEmptyView() {
		return mEmptyView;
	}

	@Override
	public PullToRefreshBase getRefreshView() {
		return mPullListView;
	}

	@Override
	public void setControlManager(RequestController controlManager) {
		mControlManager = controlManager;
	}

	@Override
	public void pageRequest() {
		PageRequest2<M> request = createRequest();
		if (request != null) {
			// Loading type 3 is set only when no rows are shown yet; otherwise the request keeps
			// its own loading type.
			if (mData.isEmpty())
				request.setLoadingType(3);
			request.setRequestListener(mApiRequestListener);
			mControlManager.addRequest(request);
		}
	}
	
	@Override
	public void release() {
		// mData is emptied in place rather than set to null, while the adapter and listener
		// references are dropped.
		mListAdapter = null;
		mData.clear();
		mApiRequestListener = null;
	}
}
