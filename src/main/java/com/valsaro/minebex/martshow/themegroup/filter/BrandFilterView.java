/*
 * Shows a drop-down filter panel for a brand-sale theme page, where the user picks one category
 * and a set of sizes, then applies the choice to the hosting activity. Clicking a category records
 * its index, resets the size selection to the single entry 0 ("all"), and rebuilds the size grid
 * from that category's sizes. The outer class and both adapters share selectedVidList and
 * selectedCategoryIndex, and the adapters repaint highlights from them. The done button copies the
 * selection into cid and selectedVids and asks the activity to refresh. show and dismiss toggle
 * the root view with push animations, and dismiss also checks the hosts set by bindHosts.
 */
package com.valsaro.minebex.martshow.themegroup.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.themegroup.ThemeGroupActivity;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌特卖主题-筛选部分
 */
public class BrandFilterView {
	private StickySortBar themeHost;
	private SortHeaderView filterHost;
	private View root;
	private ThemeGroupActivity activity;

	private List<BrandCat> brandCats = new ArrayList<>();
	private List<BrandCat.Size> sizes = new ArrayList<>();
	private MeasuredGridView categoryGrid;
	private MeasuredGridView sizeGrid;
	private Button doneButton;
	private Button resetButton;

	private FilterAdapter categoryAdapter;
	private FilterAdapter sizeAdapter;

	/** 选中的分类 id */
	private int selectedCid;
	/**
	 * The category id published by the done button and read through getCid; it is set only when
	 * the user confirms.
	 */
	private int cid;
	/**
	 * The working size selection while the panel is open; 0 stands for all sizes and is kept apart
	 * from real vids.
	 */
	private ArrayList<Integer> selectedVidList;
	/**
	 * On done this is pointed at the same list object as selectedVidList, not a copy, so later
	 * size clicks also show through getSelectedVids.
	 */
	private List<Integer> selectedVids;
	/**
	 * Index into brandCats; 0 counts as the default category when deciding whether the filter
	 * changed.
	 */
	private int selectedCategoryIndex = 0;
	private boolean filterChanged;

	/**
	 * 区分是分类还是尺码 grid
	 */
	private final int categoryType = 1;
	private final int sizeType = 2;
	private int sortViewId = R.id.ll_sort_hot;
	private View sizeContainer;

	/**
	 * The data list is kept as given, and initViews runs at once, so the root view must already
	 * contain the grid, size container and button ids.
	 */
	public BrandFilterView(View view, ThemeGroupActivity activity, List<BrandCat> data) {
		this.root = view;
		this.activity = activity;
		brandCats = data;
		initViews();
	}

	public void bindHosts(StickySortBar t1, SortHeaderView t2) {
		filterHost = t2;
		themeHost = t1;
	}

	/**
	 * If the index is out of range, sizes keeps its previous list; INVISIBLE hides an empty size
	 * section but keeps its space in the layout.
	 */
	private void updateSizes() {
		if (selectedCategoryIndex < brandCats.size()) {
			sizes = brandCats.get(selectedCategoryIndex).sizes;
		}
		if (sizes == null || sizes.size() == 0) {
			sizeContainer.setVisibility(View.INVISIBLE);
		} else {
			sizeContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a fresh adapter instead of notifying the old one, so the new adapter's holder list
	 * starts empty for the new category's cells.
	 */
	private void refreshSizeGrid() {
		updateSizes();
		sizeAdapter = new FilterAdapter(activity, sizes, sizeType);
		sizeGrid.setAdapter(sizeAdapter);
	}

	/**
	 * Starts the size selection as [0], meaning all sizes, so the first paint highlights the all
	 * entry.
	 */
	private void ensureDefaults() {
		if (brandCats == null) {
			brandCats = new ArrayList<>();
		}
		if (selectedVidList == null) {
			selectedVidList = new ArrayList<>();
			selectedVidList.add(0);
		}
		updateSizes();
	}

	public boolean hasFilterData() {
		if (brandCats == null || brandCats.size() == 0) {
			ToastUtils.showToast("没有筛选信息");
			return false;
		}
		return true;
	}

	public void show() {
		if (brandCats == null || brandCats.size() == 0) {
			ToastUtils.showToast("没有筛选信息");
			return;
		}

		root.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.martshow_brand_push_top_in);
		root.startAnimation(animation);
	}

	private void initViews() {

		// This lookup has to come before ensureDefaults, because updateSizes changes the
		// container's visibility.
		sizeContainer = root.findViewById(R.id.ll_brand_filter_size);
		root.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
		ensureDefaults();

		categoryGrid = (MeasuredGridView) root.findViewById(R.id.grid_brand_filter_category);
		sizeGrid = (MeasuredGridView) root.findViewById(R.id.grid_brand_filter_size);

		categoryAdapter = new FilterAdapter(activity, brandCats, categoryType);
		sizeAdapter = new FilterAdapter(activity, sizes, sizeType);

		categoryGrid.setAdapter(categoryAdapter);
		sizeGrid.setAdapter(sizeAdapter);

		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the already selected category keeps the current size selection, but the
				// size grid is still rebuilt.
				int mCid = brandCats.get(position).mCid;
				if (selectedCategoryIndex != position) {
					selectedCid = mCid;
					selectedCategoryIndex = position;
					if(selectedVidList != null){
						selectedVidList.clear();
						selectedVidList.add(0);
					}
				}
				categoryAdapter.updateCategoryState();
				refreshSizeGrid();
			}
		});

		// Trace: from [0], clicking vid 5 removes 0 and gives [5]; clicking 5 again empties the
		// list, which falls back to [0]; clicking vid 0 always gives [0].
		sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int vid = sizes.get(position).vid;
				if( vid == 0) {  //全部
					selectedVidList.clear();
					selectedVidList.add(vid);
				} else {
					if(selectedVidList.contains(0))
						selectedVidList.remove((Integer)0);
					if( selectedVidList.contains(new Integer(vid) ) ) {
						selectedVidList.remove(new Integer(vid));
						if( selectedVidList.size() == 0 )
							selectedVidList.add(0);
					} else {
						selectedVidList.add(new Integer(vid));
					}
				}
				sizeAdapter.updateSizeState();
			}
		});

		doneButton = (Button) root.findViewById(R.id.brand_filter_btn_done);
		resetButton = (Button) root.findViewById(R.id.brand_filter_btn_reset);

		doneButton.setBackgroundResource(R.drawable.btn_bg_selector_red);
		// Resets only the index and the size selection; notifyDataSetChanged re-runs getView,
		// which repaints the category highlights, and refreshSizeGrid loads the sizes of category
		// 0.
		resetButton.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				selectedCategoryIndex = 0;
				if(selectedVidList != null) {
					selectedVidList.clear();
					selectedVidList.add(0);
					sizeAdapter.notifyDataSetChanged();
				}
				categoryAdapter.notifyDataSetChanged();
				refreshSizeGrid();
			}
		} );

		doneButton.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// filterChanged is false only for category index 0 with an empty selection or one
				// containing 0; for example, index 0 with [3] gives true, and index 2 with [0]
				// gives true.
				if( (selectedVidList == null || selectedVidList.size() == 0) && selectedCategoryIndex == 0 )
					filterChanged = false;
				else 
					filterChanged = selectedVidList.contains(0) && selectedCategoryIndex == 0 ? false : true;
				
				// Publishing happens only for an index inside brandCats; the activity reloads
				// first, then updates its filter marker, and then the panel closes.
				if( selectedCategoryIndex < brandCats.size() ) {
					cid = brandCats.get(selectedCategoryIndex).mCid;
					selectedVids = selectedVidList;
					activity.onRefresh(true);
					activity.refreshSelectFilter(filterChanged);
					dismiss();
				}
			}
		} );
	}

	public int getCid() {
		return cid;
	}

	public List<Integer> getSelectedVids() {
		return selectedVids;
	}

	/**
	 * 隐藏动画执行前，若筛选头位于吸顶栏下方，则马上把吸顶栏隐藏掉
	 */
	private void hideHostIfAbove() {
		// Compares the screen y of the two host roots; an unbound host throws, and the exception
		// is caught and printed.
		try {
			int h1[] = new int[2];
			int h2[] = new int[2];
			filterHost.rootView.getLocationOnScreen(h1);
			themeHost.rootView.getLocationOnScreen(h2);
			if (h1[1] > h2[1]) {
				themeHost.rootView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only if the panel was visible and is now hidden; visibility goes to GONE before
	 * the exit animation starts.
	 */
	public boolean dismiss() {
		if (root != null && root.getVisibility() == View.VISIBLE) {
			root.setVisibility(View.GONE);
			hideHostIfAbove();
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.martshow_brand_push_top_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			root.startAnimation(animation);
			return true;
		}
		return false;
	}

	/**
	 * One adapter class serves both grids; type decides whether items are cast to BrandCat or
	 * BrandCat.Size.
	 */
	public class FilterAdapter extends BaseAdapter {
		private List<?> items;
		private LayoutInflater inflater;
		private Context context;
		private int type;
		/**
		 * Every getView call adds the holder it binds, and the update methods repaint every holder
		 * listed here.
		 */
		private List<ViewHolder> categoryItems = new ArrayList<FilterAdapter.ViewHolder>();
		private List<ViewHolder> sizeItems = new ArrayList<FilterAdapter.ViewHolder>();

		public FilterAdapter(Context context, List items, int type) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.type = type;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return items != null ? items.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.martshow_item_brand_filter_grid, viewGroup, false);
				viewHolder = createHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			String label;
			if (type == categoryType) {
				label = ((BrandCat) getItem(i)).mName;
				// A category holder's id is its position, which is compared with
				// selectedCategoryIndex; a size holder's id is its vid, which is checked against
				// selectedVidList.
				viewHolder.id = i;
				categoryItems.add(viewHolder);
				updateCategoryState();
			} else {
				label = ((BrandCat.Size) getItem(i)).name;
				viewHolder.id = ((BrandCat.Size) getItem(i)).vid;
				sizeItems.add(viewHolder);
				updateSizeState();
			}
			viewHolder.label.setText(label);
			return view;
		}

		private void updateCategoryState() {
			for(ViewHolder vh: categoryItems){
				if (selectedCategoryIndex == vh.id) {			
					vh.label.setBackgroundResource(R.drawable.checkbox);
					vh.label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
				} else {					
					vh.label.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
					vh.label.setTextColor(context.getResources().getColor(R.color.text_main_66));
				}
			}
		}
		
		private void updateSizeState() {
			// Highlights the first bound size cell when 0 is selected, which needs at least one
			// holder in sizeItems; the loop then repaints each holder by its vid.
			if(selectedVidList.contains(0)){
				sizeItems.get(0).label.setBackgroundResource(R.drawable.checkbox);
				sizeItems.get(0).label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
			}
			for(ViewHolder vh: sizeItems){
				int id = vh.id;
				// The int id is autoboxed, so contains matches vids by value.
				if(selectedVidList.contains(id)){
					vh.label.setBackgroundResource(R.drawable.checkbox);
					vh.label.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
				} else {
					vh.label.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
					vh.label.setTextColor(context.getResources().getColor(R.color.text_main_66));
				}
			}
		}

		private ViewHolder createHolder(View view) {
			ViewHolder holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(R.id.tv_brand_filter_grid_item);
			return holder;
		}

		private class ViewHolder {
			int id;
			TextView label;
		}
	}
}
