/*
 * Shows every brand from one network request in a sticky-header list that a letter index can jump
 * through. onCreate builds the adapter over the brands field and registers the letter lookup;
 * onResume then sends a request, and the callback either refills that same list or switches the
 * empty view to a failed state with a retry. Headers group rows by the first character of mPinYin,
 * with an empty value grouped under '#' and a value of "*" titled as the hot-brands group. Tapping
 * a row logs Umeng and AnalyseManager click events and opens either an oversea or a regular brand
 * page, depending on the item's event type.
 */
package com.valsaro.minebex.module.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShowName;
import com.valsaro.minebex.model.MartShowNameList;
import com.valsaro.minebex.model.net.request.GetMartShowNameRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchAllBrandsActivity extends BaseSwipeBackActivity {
	private AlphabetListView alphabetList;
	/**
	 * Shared by the adapter and the letter lookup, and refilled in place on each successful load
	 * rather than reassigned, so both always read the current brands.
	 */
	private List<MartShowName> brands = new ArrayList<MartShowName>();
	private BrandAdapter2 adapter;
	/**
	 * The most recent request, kept so that a new load can finish the previous one first.
	 */
	private GetMartShowNameRequest brandRequest;

	private EmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.search_activity_brands_catagory);
		mActionBar.setTitle("全部品牌专场");
		alphabetList = (AlphabetListView) findViewById(AppResources.IdRes.martshow_name_listview);

		adapter = new BrandAdapter2(SearchAllBrandsActivity.this, brands);
		// Maps an index letter to the row to scroll to, or to -1 when no brand matches.
		alphabetList.setAdapter(adapter, new AlphabetListView.OnLetterChangedListener() {
			@Override
			public int getPositionForLetter(String letter) {
				// The star entry always jumps to the top row.
				if (letter.equals("★")) {
					return 0;
				} else {
					int size = brands.size();
					for (int i = 0; i < size; i++) {
						// Scans from row 0 and returns the first brand whose pinyin initial, or
						// '#' for an empty pinyin, equals the letter. For example, mPinYin "nike"
						// matches letter "n" and an empty mPinYin matches "#". The comparison is
						// exact, so "N" would not match "nike".
						if (TextUtils
								.equals(
										Character
												.valueOf(
														TextUtils
																.equals(
																		brands
																				.get(i).mPinYin,
																		"") ? '#'
																: brands
																		.get(i).mPinYin
																		.charAt(0))
												.toString(), letter)) {
							return i;
						} else if (TextUtils.equals(brands.get(i).mPinYin,
								letter)) { // *热门品牌
							return i;
						}

					}
				}
				// Reached for an empty list or when no row matches.
				return -1;
			}
		});

		emptyView = (EmptyView) findViewById(AppResources.IdRes.ev_name_empty);
		// Lets the list show the empty view whenever the adapter has no rows, and starts it in the
		// fetching state until the first response arrives.
		alphabetList.getListView().setEmptyView(emptyView);
		emptyView.resetAsFetching();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this page fetches the brand list again.
		loadBrands();
	}

	private ApiCallback<MartShowNameList> requestListener = new ApiCallback<MartShowNameList>() {
		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(MartShowNameList result) {
			// A null result is treated as a failure: the empty view offers a retry that reloads
			// and goes back to the fetching state, and the list keeps its previous contents.
			if (result == null) {
				emptyView.resetAsFailed(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						loadBrands();
						emptyView.resetAsFetching();
					}
				});
			} else {
				// Clears before adding, so a reload replaces the brands rather than appending
				// duplicates.
				brands.clear();
				brands.addAll(result.mMartshowNames);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Exception e) {
			// After handleException, the retry button behaves as in the null-result case.
			handleException(e);
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					loadBrands();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	private void loadBrands() {
		// Any earlier request is finished before a new one is created, so brandRequest only ever
		// tracks the latest.
		if (brandRequest != null) {
			brandRequest.finish();
		}
		brandRequest = new GetMartShowNameRequest();
		brandRequest.setRequestListener(requestListener);
		addRequestToQueue(brandRequest);
	}

	/**
	 * Binds brand rows and their sticky section headers; each inflated view keeps a holder in its
	 * tag, so findViewById runs once per inflated view rather than on every bind.
	 */
	private static class BrandAdapter2 extends BaseListAdapter<MartShowName>
			implements StickyListHeadersAdapter {
		public BrandAdapter2(Activity activity, List<MartShowName> data) {
			super(activity, data);
		}

		private String tabName;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(mActivity).inflate(
						AppResources.LayoutRes.layout_category_item, parent, false);
				holder = new ItemViewHolder();
				holder.container = convertView
						.findViewById(AppResources.IdRes.ll_item_container);
				holder.nameView = (TextView) convertView
						.findViewById(AppResources.IdRes.tv_item_name);
				holder.dividerView = convertView
						.findViewById(AppResources.IdRes.item_divider);
				holder.logoView = (CustomImageView) convertView
						.findViewById(AppResources.IdRes.iv_band_icon);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			final MartShowName item = mData.get(position);
			holder.nameView.setText(item.mBrand);
			// Rows without an image URL hide the logo entirely.
			if(!TextUtils.isEmpty(item.mImg))
			{
				holder.logoView.setVisibility(View.VISIBLE);
				ImageLoader.with(mActivity).load(item.mImg).into(holder.logoView);
			}else  holder.logoView.setVisibility(View.GONE);

			// Oversea brands get a tag drawable to the right of the name and open the oversea
			// brand page with the id under "desc". Other brands clear that drawable, since a
			// recycled view may still hold it, and open the brand page with the id under
			// "event_id".
			if(!TextUtils.isEmpty(item.mEventType) && item.mEventType.equals("oversea")){
				Drawable drawable =  mActivity.getResources().getDrawable(
						AppResources.DrawableIds.tag_default_hwgou);
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null , drawable, null);
				// The listener is replaced on every bind because a recycled row may now show a
				// different item and position.
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						MobclickAgent.onEvent(mActivity, "kBrandsClicks");
						Intent intent = RouteNavigator.getOverseaBrandIntent();
						intent.putExtra("desc", item.mMid);
						MobclickAgent.onEvent(mActivity, "kMartshowClicks",
								"在售品牌");
						PageNavigator.startActivityWithAnim2(mActivity, intent);

						// 统计
						trackItemClick(position, item);
						trackBrandSearch(item.mMid);
					}
				});
			}else{
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null , null, null);
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						MobclickAgent.onEvent(mActivity, "kBrandsClicks");
						Intent intent = RouteNavigator.getBrandIntent();
						intent.putExtra("event_id", item.mMid);
						MobclickAgent.onEvent(mActivity, "kMartshowClicks",
								"在售品牌");
						PageNavigator.startActivityWithAnim2(mActivity, intent);

						// 统计
						trackItemClick(position, item);
						trackBrandSearch(item.mMid);
					}
				});
			}


			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(mActivity).inflate(
						AppResources.LayoutRes.layout_category_group, parent, false);
				holder = new GroupViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(AppResources.IdRes.tv_group_title);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			// Header text is '#' for an empty pinyin, the hot-brands title for a pinyin of exactly
			// "*", and otherwise the pinyin's first character.
			String name = TextUtils.isEmpty(mData.get(position).mPinYin) ? "#"
					: TextUtils.equals(mData.get(position).mPinYin, "*") ? "热门品牌"
							: mData.get(position).mPinYin.charAt(0) + "";
			holder.titleView.setText(name);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Rows sharing an id share a header, so the id follows the same first-character rule
			// as the title; a pinyin of "*" gives id '*' and stays separate from '#'.
			return TextUtils.isEmpty(mData.get(position).mPinYin) ? '#'
					: mData.get(position).mPinYin.charAt(0);
		}

		private class GroupViewHolder {
			public TextView titleView;
		}

		private class ItemViewHolder {
			public View dividerView, container;
			public TextView nameView;
			public CustomImageView logoView;
		}

		/**
		 * 统计:品牌搜索
		 *
		 */
		private void trackBrandSearch(int keyId) {
			// Sends the brand id and this page's class name as a search_brand click event.
			Map<String, Object> data = new HashMap<>();
			data.put("id", keyId);
			data.put("page", SearchAllBrandsActivity.class.getSimpleName());
			AnalyseManager.getInstance().clickEventWithData("search_brand", data);
		}

		private void trackItemClick(int position, MartShowName item) {
			// Logs the tab name, the zero-based list position and the brand id as a search_item
			// click event.
			Map<String, Object> data = new HashMap<>();
			data.put("tab", tabName);
			data.put("position", position);
			data.put("id", item.mMid);
			AnalyseManager.getInstance().clickEventWithData("search_item", data);
		}
	}
}
