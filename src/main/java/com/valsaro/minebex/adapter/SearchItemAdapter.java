/*
 * Shows search result items two to a row in a list, with each row holding a left cell and a right
 * cell. getView turns a row position into two item positions and calls fillCell for each one.
 * fillCell builds the cell layout inside its container once and reuses it after that. bindItem
 * fills in the price, discount, sales count, promotion tags and image, and sets a click handler
 * that logs analytics and opens the item detail page. The click data uses the scene and parent
 * item ids set on the adapter. The getAnalyse methods map row ranges to item positions and build
 * ids for exposure tracking from the items there.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.model.SearchItem;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SearchItemAdapter<T extends SearchItem> extends BaseDataAdapter<T> {

	/**
	 * Must stay 2, because getView puts cell 0 in the left container and every other cell in the
	 * right one.
	 */
	protected final int itemsPerRow = 2;
	/**
	 * When true, the sold-out badge is hidden even for items with no stock.
	 */
	protected boolean soldOut;
	private int sourcePosition = 0;
	private int parentItemId;
	/**
	 * Sent as event_id in the click analytics.
	 */
	private String eventId;
	private String sceneId;
	public void setParentItemId(int iid) {
		parentItemId = iid;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	public SearchItemAdapter(Activity activity, List<T> items) {
		super(activity, items);
	}

	@Override
	public int getCount() {
		// Ceiling division, so a half-filled last row still counts as a row. For example, 5 items
		// give (5 + 1) / 2 = 3 rows.
		return (mData.size() + itemsPerRow - 1) / itemsPerRow;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_item, null);
			holder = new RowViewHolder();
			holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
			holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);

			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}

		int pad = AppUtils.dip2px(mActivity, 6);
		if (position == 0) {
			convertView.setPadding(0, 0, 0, pad);
		} else {
			convertView.setPadding(0, 0, 0, pad);
		}

		// Row 2 covers item positions 4 and 5.
		int index = position * itemsPerRow;

		for (int i = 0; i < itemsPerRow; i++) {
			RelativeLayout container;
			if (i == 0) {
				container = holder.leftContainer;
			} else {
				container = holder.rightContainer;
			}
			int realPosition = index + i;
			// An empty container has never held a cell, so fillCell inflates one into it.
			// Otherwise the container itself carries the cell's holder as its tag and is passed
			// back in as convertView.
			if (container.getChildCount() == 0) {
				fillCell(realPosition, null, container);
			} else {
				fillCell(realPosition, container, container);
			}
		}
		return convertView;
	}

	protected View fillCell(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			// Because attachToRoot is true, inflate returns the parent container rather than the
			// new cell view. So the holder is tagged on the container and the lookups below search
			// inside it.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_similar, parent, true);
			holder = new ItemViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.group_buying_title);
			holder.coverImage = (CustomImageView) convertView.findViewById(R.id.group_buying_img);
			holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_price);
			holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.discountText = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
			holder.newTagImage = (CustomImageView) convertView.findViewById(R.id.iv_new_pic);
			holder.itemView = convertView;
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_tags);
			holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.main_container);
			holder.defaultContainer = (RelativeLayout) convertView.findViewById(R.id.main_container_default);
			holder.saleNumText= (TextView)convertView.findViewById(R.id.sale_num);
			convertView.setTag(holder);
		} else {
			Object tag = convertView.getTag();
			if (tag instanceof ItemViewHolder) {
				holder = (ItemViewHolder) tag;
			} else {
				if (Logger.enabled) {
					throw new RuntimeException("unknown view for BrandAdapter");
				} else {
					return null;
				}
			}
		}

		// The right cell of a half-filled last row has no item behind it. Its parent is made
		// INVISIBLE so the left cell keeps its half width, and the click listener is cleared so
		// the blank cell does nothing when tapped.
		if (position >= mData.size()) {
			((View) holder.containerLayout.getParent()).setVisibility(View.INVISIBLE);
			holder.itemView.setOnClickListener(null);
		} else {
			((View) holder.containerLayout.getParent()).setVisibility(View.VISIBLE);
			holder.defaultContainer.setVisibility(View.GONE);
			T item = mData.get(position);
			bindItem(holder, item, position);
		}
		return convertView;
	}

	private void bindItem(ItemViewHolder holder, final T item, final int position) {
		// 图片
		mActivity.getResources();
		// The square image side is (screen width - 6dp) / 2. For example, on a 1080px-wide screen
		// with 6dp = 18px, the side is (1080 - 18) / 2 = 531px.
		int imgSize = (int) ((AppUtils.getScreenWidth(AppHelper.getApplication()) - AppUtils.dip2px(AppHelper
				.getApplication(), 6)) / 2f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgSize, imgSize);
		holder.coverImage.setLayoutParams(params);

		String cost = CommonUtils.deRound(item.mPriceOri, 100);
		holder.priceView.setPriceText(item.mPrice);
		holder.originPriceText.setText("￥" + cost);
		holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// The badge shows only for items with stock of zero or below, and only while the
		// adapter-wide soldOut flag is false.
		if (item.mStock <= 0 && !soldOut) {
			holder.soldOutImage.setVisibility(View.VISIBLE);
		} else {
			holder.soldOutImage.setVisibility(View.GONE);
		}

		// The struck-through original price only appears for discounts below 100. INVISIBLE keeps
		// its space so the layout does not shift.
		if (item.mDiscount < 100) {
			holder.originPriceText.setVisibility(View.VISIBLE);
		} else {
			holder.originPriceText.setVisibility(View.INVISIBLE);
		}

		// 折扣
		holder.discountText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
		holder.discountText.setTextSize(12);
		// The discount is shown divided by 10. For example, 85 becomes "8.5折". A discount of 0 or
		// less shows no text.
		if (item.mDiscount > 0) {
			holder.discountText.setText(item.mDiscount / 10f + "折");
		} else {
			holder.discountText.setText("");
		}
		//销量
		holder.saleNumText.setText(item.mSaleNum + "已购买");

		holder.titleText.setText(item.mTitle);
		LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.tagsLayout);
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read when the click happens and passed as the last argument of the detail jump.
				int dtype = sourcePosition;
				Map<String, Object> data = new HashMap<String, Object>();

				data.put("item_id", item.mIId);
				data.put("event_id", eventId);
				data.put("scene_id", sceneId);

				// Page track data, the item's track data and the recommendation id are added only
				// when present, so the map holds no null or empty entries for them.
				if (getPageFromItem(item) != null){
					data.put("page_track_data", getPageFromItem(item));
				}
				if(!TextUtils.isEmpty(item.analyseIdTrackData())){
					data.put("item_track_data", item.analyseIdTrackData());
				}
				if (!TextUtils.isEmpty(item.analyseRecomId())) {
					data.put("recom_id", item.analyseRecomId());
				}
				// Only a positive parent item id is sent as f_item_id.
				if(parentItemId>0){
					data.put("f_item_id", parentItemId);
				}
				
				analyse(position,"商品列表_点击",data);

				UserIntentHelper.jumpToItemDetail(mActivity, item.mIId, item.mVId, true, -1, dtype);


			}

		});

		ImageLoader.with(mActivity).load(item.mImage).middle().placeholderMiddle().optimizeNetwork()
			.into(holder.coverImage);


	}

	private static class RowViewHolder {
		private RelativeLayout leftContainer;
		private RelativeLayout rightContainer;
	}

	protected static class ItemViewHolder {
		TextView titleText;
		CustomImageView coverImage;
		PriceTextView priceView;
		TextView originPriceText;
		TextView discountText;
		CustomImageView soldOutImage;
		CustomImageView newTagImage;
		TextView saleNumText;
		
		View itemView;
		LinearLayout tagsLayout;
		RelativeLayout containerLayout;
		RelativeLayout defaultContainer;
	}

	@Override
	public String getAnalyseIds(int index){
		if (this.mData == null)
			return null;
		// The index is a row number, so only rows 0 to rowCount - 1 are accepted. Any other index
		// returns null.
		int rowCount = (this.mData.size() + itemsPerRow - 1) / itemsPerRow;
		if (index < 0 || index >= rowCount)
			return null;
		int total = this.mData.size();
		StringBuilder builder = new StringBuilder();
		try {
			// collects the ids of all items from the first row up to the given row
			int i = 0;
			// Walks items two at a time from position 0 through the end of the requested row. For
			// example, with 3 items and index 1: i = 0 appends ids 0 and 1; at i = 2 it appends id
			// 2, then i + 1 = 3 >= total and the loop breaks.
			while (i < (index + 1) * itemsPerRow && i < total) {
				String analyseId = this.mData.get(i).analyseId();
				if (analyseId != null) {
					builder.append(analyseId).append(",");
				}
				if (i + 1 >= total)
					break;
				String nextId = this.mData.get(i + 1).analyseId();
				if (nextId != null) {
					builder.append(nextId).append(",");
				}
				i += 2;
			}
			int length = builder.length();
			if (length > 0) {
				// Drops the trailing comma. If no item had an id, the method falls through and
				// returns null.
				return builder.substring(0, length - 1);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String getAnalyseIds(int startIndex, int endIndex) {
		if (this.mData == null || endIndex<startIndex)
			return null;
		int total = this.mData.size();
		// Converts rows to item positions. Rows 1 to 2 become items 2 to 5.
		int startN = startIndex * itemsPerRow;
		int endN = endIndex * itemsPerRow + itemsPerRow - 1;
		// If the last requested row is half filled, its end position equals the item count and is
		// pulled back by one. For example, with 5 items and endIndex 2, endN goes from 5 to 4. Any
		// range running further past the end returns null.
		if (endN == total)
			endN--;

		if (startN<0 || startN>=total || endN<0 || endN>=total)
			return null;

		StringBuilder builder = new StringBuilder();
		try {
			for (int i = startN; i <= endN; ++i) {
				Object item = this.mData.get(i);
				// Only MartShowItem entries add ids. Other item types in the range are skipped.
				if (item instanceof MartShowItem) {
					String analyseId = ((MartShowItem) item).analyseId();
					if (analyseId != null) {
						builder.append(analyseId).append(",");
					}
				}
			}
			int length = builder.length();
			if (length > 0) {
				return builder.substring(0, length - 1);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public Object getAnalysePagedIds(int startIndex, int endIndex,Map<Object, Object> filterObj) {
		int startN = startIndex * itemsPerRow;
		int endN = endIndex * itemsPerRow + itemsPerRow - 1;
		// Counts row slots rather than items, so 5 items give 6. The blank right cell of a
		// half-filled last row falls inside the range.
		int total = getCount() * itemsPerRow;
		if (total <= 0)
			return null;

		if (startN<0 || startN>=total || endN<0 || endN>=total) {
			return null;
		}

		try {
			HashMap<Object, IdAnalyse.PagedToStringList> pagedMap = new HashMap<Object, IdAnalyse.PagedToStringList>();
			for (int i = startN; i <= endN; ++i) {
				Object item = getItem(i);
				// Each IdAnalyse item adds its ids to pagedMap using filterObj. Items of other
				// types are ignored.
				if (item instanceof IdAnalyse) {
					((IdAnalyse) item).fillPagedMap(filterObj, pagedMap);
				}
			}
			if (!pagedMap.isEmpty()) {
				ArrayList<PageToStringHelpClass> stringList = new ArrayList<PageToStringHelpClass>();
				Iterator<Entry<Object, IdAnalyse.PagedToStringList>> iterator = pagedMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<Object, IdAnalyse.PagedToStringList> entry = iterator.next();
					PageToStringHelpClass helpObj = new PageToStringHelpClass();
					// Each map entry becomes one result object: the entry's list as a string goes
					// in ids, and its key goes in track_data.
					helpObj.ids = entry.getValue().toString();
					helpObj.track_data = entry.getKey();
					stringList.add(helpObj);
				}
				return stringList;
			}
		} catch (Exception e) {

		}

		return null;
	}

}
