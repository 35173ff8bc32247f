/*
 * Shows a titled grid of filter choices that lists at most nine entries until the user expands it.
 * setData stores the list, callback and starting expanded flag, sets the title, then calls
 * setupList. setupList builds a FilterAdapter over the list and wires the grid's item clicks and
 * the expand row's clicks. The adapter asks the callback for each cell's text and value by
 * position, so the callback is set before the adapter exists. The view's expanded flag and the
 * adapter's showAll are kept in step.
 */
package com.valsaro.minebex.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.MeasuredGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type of items; the view never reads the elements, because each cell's text and
 * value come from the callback by position.
 */
public class BrandFilterView<T> extends LinearLayout {

	private Context context;
	private TextView titleView;
	private MeasuredGridView gridView;
	private CustomImageView expandIcon;
	private LinearLayout expandLayout;
	private List<T> items;
	private FilterAdapter adapter;
	/**
	 * Kept equal to the adapter's showAll. The expand row toggles it, and each setData call resets
	 * it from defaultShowAll.
	 */
	private boolean expanded = false;
	private BrandFilterCallback callback;

	public BrandFilterView(Context context) {
		super(context);
		initView(context);
		// keeps a reference to the Nuwa hotfix Hack class
		Class<Hack> hackClass = Hack.class;
	}

	/**
	 * Inflates the layout with this view as parent, so findViews must run after the inflate to
	 * find the child ids.
	 */
	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				AppResources.LayoutRes.brand_filter_view, this);
		this.context = context;
		findViews();
	}

	private void setupList() {
		// The context is cast to Activity, so this view must be created with an Activity context
		// or a ClassCastException is thrown here.
		adapter = new FilterAdapter((Activity) context, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reports the raw click first, then the adapter's current selection list.
				callback.onFilterItemClick(parent, view, position, id);
				callback.onSelectionChanged(adapter.getSelectedItems());
			}
		});

		// Both animations rotate the arrow about its centre (0.5 of its own width and height) over
		// 500 ms. fillAfter keeps the final angle, so the arrow stays at -180 while expanded.
		final RotateAnimation expandAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setFillAfter(true);
		expandAnimation.setDuration(500);
		final RotateAnimation collapseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setFillAfter(true);
		collapseAnimation.setDuration(500);

		// The arrow shows only for more than nine items, matching the cap in getCount. For
		// example, 12 items show it and 9 hide it.
		if (adapter.getData().size() > 9) {
			expandIcon.setVisibility(View.VISIBLE);
		} else {
			expandIcon.setVisibility(View.GONE);
		}

		// Plays the animation for the starting state, so the arrow's angle matches expanded after
		// each setData.
		if (expanded) {
			expandIcon.startAnimation(expandAnimation);
		} else {
			expandIcon.startAnimation(collapseAnimation);
		}

		adapter.setShowAll(expanded);
		expandLayout.setOnClickListener(new OnClickListener() {
			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Flips the shared flag and pushes it to the adapter, which empties its selection
				// list and redraws.
				expanded = !expanded;
				adapter.setShowAll(expanded);
				if (expanded) {
					expandIcon.startAnimation(expandAnimation);

				} else {
					expandIcon.startAnimation(collapseAnimation);
				}
			}
		});
	}

	private void findViews() {
		titleView = (TextView) findViewById(AppResources.IdRes.tv_brand_filter_view_title);
		gridView = (MeasuredGridView) findViewById(AppResources.IdRes.grid_brand_filter_view);
		expandIcon = (CustomImageView) findViewById(AppResources.IdRes.iv_expand);
		expandLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_expand);
	}

	/**
	 * Starts collapsed.
	 */
	public void setData(String title, List<T> items, BrandFilterCallback callback) {
		setData(title, items, callback, false);
	}

	/**
	 * Must run before refresh, because the adapter is created only in setupList. Each call builds
	 * a new adapter and replaces both listeners.
	 */
	public void setData(String title, List<T> items, BrandFilterCallback callback, boolean defaultShowAll) {
		this.items = items;
		this.callback = callback;
		this.expanded = defaultShowAll;
		titleView.setText(title);
		setupList();
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public class FilterAdapter extends BaseListAdapter<T> {
		private boolean showAll = false;
		private List<FilterItem> selectedItems = new ArrayList<FilterItem>();

		public FilterAdapter(Activity activity, List<T> list) {
			super(activity, list);
			Class<Hack> hackClass = Hack.class;
		}

		@Override
		public int getCount() {
			// Lists of nine or fewer show in full. Longer ones are capped at nine unless showAll
			// is set: 20 items give 9 collapsed and 20 expanded.
			if (mData.size() <= 9) {
				return mData.size();
			} else {
				return showAll ? mData.size() : 9;
			}
		}

		public List<FilterItem> getSelectedItems() {
			return selectedItems;
		}

		public void setShowAll(boolean showAll) {
			this.showAll = showAll;
			// Empties the selection list before the redraw, because getView refills it as cells
			// are bound.
			selectedItems.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FilterItem holder;
			// A recycled cell carries its FilterItem in the tag; only new cells are inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_search_filter_grid,
						parent, false);
				holder = createHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FilterItem) convertView.getTag();
			}
			String desc = callback.getFilterText(position);
			// Descriptions longer than 15 characters drop from 13sp to 12sp; one-argument
			// setTextSize uses sp.
			if (desc.length() > 15) {
				holder.label.setTextSize(12.0F);
			} else {
				holder.label.setTextSize(13.0F);
			}
			holder.label.setText(desc);
			// Stores the callback's value for this position in the holder, so the value travels
			// with the cell.
			holder.value = callback.getFilterValue(position);
			// Each bind appends the holder and hands the whole list to the callback.
			selectedItems.add(holder);
			callback.onSelectionChanged(selectedItems);

			return convertView;
		}

		private FilterItem createHolder(View convertView) {
			FilterItem holder = new FilterItem();
			holder.label = (TextView) convertView.findViewById(AppResources.IdRes.tv_brand_filter_grid_item);
			return holder;
		}
	}

	/**
	 * Holder for one grid cell: its label view and the integer value the callback gave its
	 * position.
	 */
	public static class FilterItem {
		public int value;
		public TextView label;

		public FilterItem() {
			Class<Hack> hackClass = Hack.class;
		}
	}

	/**
	 * Positions passed to getFilterText and getFilterValue are adapter positions, which stay below
	 * nine while collapsed.
	 */
	public interface BrandFilterCallback {
		public String getFilterText(int position);

		public int getFilterValue(int position);

		public void onFilterItemClick(AdapterView<?> parent, View view, int position, long id);

		public void onSelectionChanged(List<FilterItem> selectedList);
	}
}
