/*
 * ListView that appends a loading footer and asks for the next page when the user scrolls to the
 * last row. It registers itself with the base class as scroll listener and keeps any listener set
 * from outside in its own field, relaying every callback after its own work. onScroll records the
 * window of visible rows; at the bottom, if the helper reports more data, it adds the footer. In
 * AUTO mode it calls onLoadMore at once, while in MANUAL mode a tap on the footer does. Without a
 * helper nothing is loaded.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	protected LoadMoreHelper loadMoreHelper;
	protected LoadMode loadMode = LoadMode.AUTO;

	public enum LoadMode {
		AUTO, MANUAL
	};

	protected View footView;
	protected int totalItemCount, visibleItemCount, firstVisibleItem;
	protected boolean atBottom, listEmpty;
	private OnScrollListener scrollListener;
	/**
	 * Counts only footers added through the public addFooterView. The loading footer goes in
	 * through super.addFooterView and is left out, so while it is attached getFooterViewsCount
	 * exceeds this number and onScroll does not add it again.
	 */
	private int footerViewCount = 0;

	public static abstract class LoadMoreHelper {
		public abstract void onLoadMore();

		public abstract boolean hasMore();

		public View getAutoLoadingView() {
			return null;
		}

		public View getManualLoadingView() {
			return null;
		}
	}

	public LoadMoreListView(Context context) {
		super(context);
		registerScrollListener();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerScrollListener();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerScrollListener();
	}

	private void registerScrollListener() {
		super.setOnScrollListener(this);
	}

	/**
	 * Stores the listener rather than handing it to the base class, which keeps calling this view;
	 * each event is then relayed from here.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public void setOnLoadMoreHelper(LoadMoreHelper loadMoreHelper) {
		this.loadMoreHelper = loadMoreHelper;
	}

	public void setMode(LoadMode mode) {
		loadMode = mode;
	}

	private View getFootView() {
		return createFootView(loadMode);
	}

	/**
	 * Prefers a view supplied by the helper, falls back to an inflated layout, and keeps the
	 * result in footView.
	 */
	private View createFootView(LoadMode loadMode) {
		if (loadMode == LoadMode.AUTO) {
			if (loadMoreHelper != null) {
				footView = loadMoreHelper.getAutoLoadingView();
			}
			if (footView == null) {
				footView = LayoutInflater.from(getContext()).inflate(
						AnimationResources.LayoutIds.loading_view, null);
			}
		} else {
			// MANUAL
			if (loadMoreHelper != null) {
				footView = loadMoreHelper.getManualLoadingView();
			}
			if (footView == null) {
				footView = LayoutInflater.from(getContext()).inflate(
						AnimationResources.LayoutIds.manual_loading_view, null);
			}
			// A tap starts a load, then swaps the manual footer for the automatic one, both
			// through the base class so footerViewCount stays unchanged.
			footView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					loadMoreHelper.onLoadMore();
					LoadMoreListView.super.removeFooterView(footView);
					LoadMoreListView.super.addFooterView(createFootView(LoadMode.AUTO), null, true);
				}
			});
		}
		return footView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add temporary Header for unforce list footer
		View tmpHeader = null;
		// On older platform versions ListView wraps the adapter for header and footer support only
		// if such views exist when the adapter is set. The empty header forces that wrap so the
		// loading footer can be added later, and it is removed right after.
		if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
			tmpHeader = new View(getContext());
			addHeaderView(tmpHeader);
		}

		super.setAdapter(adapter);

		if (tmpHeader != null) {
			removeHeaderView(tmpHeader);
		}
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		super.addFooterView(v, data, isSelectable);
		++footerViewCount;
	}

	@Override
	public boolean removeFooterView(View v) {
		if (super.removeFooterView(v)) {
			--footerViewCount;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtils.debug("LoadMoreListView", "onScrollStateChanged");
		if (scrollState == SCROLL_STATE_IDLE
				|| (Build.VERSION.SDK_INT == 8 && scrollState == SCROLL_STATE_FLING)) {
			// Recomputed only once scrolling settles, or on a fling at API level 8. For example,
			// with first 10, visible 5 and total 15, atBottom is true since 10 + 5 = 15 and 10 >
			// 0.
			listEmpty = firstVisibleItem == 0;
			atBottom = (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0) ? true
					: false;
		} else {
			atBottom = listEmpty = false;
		}

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		LogUtils.debug("LoadMoreListView", "onScroll");
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;

		// The firstVisibleItem > 0 check keeps a list whose rows all fit on screen from starting a
		// load.
		if (getFooterViewsCount() == footerViewCount
				&& firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0) {
			if (this.loadMoreHelper != null && loadMoreHelper.hasMore()) {
				super.addFooterView(getFootView(), null, true);

				if (loadMode == LoadMode.AUTO) {
					this.loadMoreHelper.onLoadMore();
				}
			}
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
