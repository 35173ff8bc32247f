/*
 * Binds search result products into the rows of a two-column adapter, where fillRow hands each
 * position to bindView. Binding records the item's id in exposedIds, pads the title so that
 * overlay tags and a country icon do not cover the text, and picks an overlay and a favourite
 * button from the start time, end time and stock. Callers configure the adapter through setters
 * for source, search mode, keyword tracking, search id, tab and extra params, all of which are
 * read when a row is clicked. A click either returns the item to the editing page and closes it,
 * or logs one to three analytics events and opens the product detail.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.search.activity.SearchResultActivity;
import com.valsaro.minebex.module.search.model.SearchResultItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter2 extends DoubleColumnAdapter<SearchResultItem> {

	/**
	 * Compared only in interceptQuanEdit; the empty default never matches, so clicks go on to open
	 * the product detail.
	 */
	private String source = "";
	/**
	 * A value of 1 adds the zero-result recommendation event on click; the field is public and is
	 * also set through setSearchMode.
	 */
	public int searchMode;//搜索页面的列表模式

	/**
	 * Sent as recom_keyword, and only with the zero-result event.
	 */
	public String recomKeyword = "";

	 private String searchId;
	 private String tab;

	/**
	 * Receives favourite-button taps on items that have not yet started. It may be null, in which
	 * case a tap does nothing after the login check.
	 */
	private SearchResultAdapter.OnResultItemListener itemListener;

    /**
     * Copied into each click's event data before the item's own keys, so item_type, item_id and
     * position win on a clash.
     */
    private Map<String, Object> extraParams;


	public SearchResultAdapter2(Activity activity, List<SearchResultItem> data) {
		super(activity, data);
	}

	@Override
    public void clear() {
        super.clear();
    }

	public void setItemListener(SearchResultAdapter.OnResultItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setSearchMode(int searchMode){
		this.searchMode = searchMode;
	}

	/**
	 * Each bound item's id is appended once, and rebinding an item already present adds nothing;
	 * entries are never removed here.
	 */
	public ArrayList<Integer> exposedIds = new ArrayList<Integer>(); // 已曝光过的item的id

    @Override
	protected void fillRow(int position, ViewGroup convertView, ViewGroup parent) {
        bindView(position,convertView, parent );
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the data changes.
		return position;
	}

	@Override
	public int getCount() {
		// With no data the count is 1, not 0.
		return mData.isEmpty() ? 1 : super.getCount();
	}

	public void setKeywordTracking(boolean keywordTracking) {
		this.keywordTracking = keywordTracking;
	}

	/**
	 * When true, clicks also log the few-results recommendation event, with keyword, search id and
	 * biz type read from the hosting SearchResultActivity.
	 */
	private boolean keywordTracking = false;

	public void setSearchId(String searchId) {
		this.searchId = searchId;

	}

	public void setTab(String tab){
		this.tab = tab;
	}
	private void bindView(final int position, ViewGroup view, ViewGroup parent) {

		ViewHolder holder;
        if (view == null) {
            // View.inflate with a non-null parent attaches the layout to parent and returns
            // parent, so the holder ends up tagged on the parent.
            view = (ViewGroup) View.inflate(mActivity, AppResources.LayoutRes.search_item_result, parent);
            holder = new ViewHolder();
			holder.bestImage = (SquareImageView) view.findViewById(AppResources.IdRes.iv_best_image);
			holder.soldOutImage = (CustomImageView) view.findViewById(AppResources.IdRes.iv_sellout_img);
			holder.titleView = (TextView) view.findViewById(AppResources.IdRes.tv_best_title);
			holder.priceView = (PriceTextView) view.findViewById(AppResources.IdRes.tv_best_price);
			holder.tagView = (TextView) view.findViewById(AppResources.IdRes.tv_temai_flag);
			holder.overseaIcon = (LinearLayout) view.findViewById(AppResources.IdRes.icon_over_sea);
			holder.countryIcon = (ImageView) view.findViewById(AppResources.IdRes.iv_country_icon);
			holder.favorIcon = (ImageView) view.findViewById(AppResources.IdRes.iv_product_favor);
			holder.soldView = (TextView) view.findViewById(AppResources.IdRes.tv_have_sold);
			holder.grayOne = view.findViewById(AppResources.IdRes.v_gray_one);
			holder.grayTwo = view.findViewById(AppResources.IdRes.v_gray_two);
			holder.promotionIcon = (LinearLayout) view.findViewById(AppResources.IdRes.icon_promotion);
			parent.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

		final SearchResultItem item = mData.get(position);

        // contains is a linear scan, so each bind costs time in proportion to the number of ids
        // already recorded.
        if(!exposedIds.contains(item.mIId)) {
            exposedIds.add(item.mIId);
        }


 	    // Oversea items with a country icon get the title trimmed and prefixed with seven spaces,
 	    // leaving room for the icon over its start. The result is stored back on the item, and the
 	    // trim first removes earlier padding, so rebinding does not keep adding spaces.
 	    if(!TextUtils.isEmpty(item.mEventType) && TextUtils.equals(item.mEventType,"oversea"))
		{
			if(!TextUtils.isEmpty(item.mCountryCircleIcon))
			{
				item.mTitle =item.mTitle.trim();
				item.mTitle = "       " + item.mTitle ;
				holder.countryIcon.setVisibility(View.VISIBLE);
				holder.grayOne.setVisibility(View.VISIBLE);
				ImageLoader.with(mActivity).load(item.mCountryCircleIcon).into(holder.countryIcon);
			}else
			{
				holder.grayOne.setVisibility(View.GONE);
				holder.countryIcon.setVisibility(View.GONE);
			}

        }else
            {
				holder.grayOne.setVisibility(View.GONE);
				holder.countryIcon.setVisibility(View.GONE);
			}

		// A business tag replaces that padding: trim drops any seven-space prefix and ten spaces
		// are added, so "Milk" with both a country icon and a tag shows as ten spaces plus "Milk",
		// not seventeen.
		if(!TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mBusinessText)){
			item.mTitle =item.mTitle.trim();
			item.mTitle = "          " + item.mTitle ;
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText(item.mBusinessText);
			holder.titleView.setText(item.mTitle);
			holder.grayTwo.setVisibility(View.VISIBLE);
		}else{
			holder.tagView.setVisibility(View.GONE);
			holder.grayTwo.setVisibility(View.GONE);
			holder.titleView.setText(item.mTitle);
		}

		if(item.mBuyingInfo != null)
		{
			holder.soldView.setText(item.mBuyingInfo);
		}
		// Promotion icons, when present, take the place of the ordinary labels in the same
		// container.
		if (item.mIconPromotions != null) {
			ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, holder.overseaIcon);
		} else {
			ImageLabelUtils.setLabels(mActivity, holder.overseaIcon, item.mLabelItems);
		}
		if (item.mBasePromotionIcons != null) {
			ImageLabelUtils.setLabelsCompact(mActivity, holder.promotionIcon, item.mBasePromotionIcons);
		}
		ImageLoader.with(mActivity)
			.load(item.mImage)
			.withPlaceholder()
			.into(holder.bestImage);
		holder.priceView.setPriceText(item.mPrice);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.soldOutImage.getLayoutParams();
		// Pushes the overlay down from the top by a quarter of (screen width minus 24), less 30dp.
		// On a 1080px-wide screen at 3x density that is 1056 / 4 - 90 = 174px.
		params.setMargins(0, (DisplayUtils.getScreenWidth(mActivity) - 24) / 4 - DisplayUtils.dp2px(mActivity, 30), 0, 0);

		// Resets everything the branches below may show, because a recycled view may still display
		// the state of another item.
		holder.favorIcon.setOnClickListener(null);
		holder.soldOutImage.setVisibility(View.GONE);
		holder.favorIcon.setVisibility(View.GONE);
        holder.soldView.setVisibility(View.INVISIBLE);
		holder.soldOutImage.setLayoutParams(params);
		// Time decides the overlay. An item that has not started shows the ready-to-sell image and
		// the favourite button; one that has started but not ended shows the sold count; anything
		// else shows the ended image. A begin time of exactly now fails both tests and lands in
		// the ended branch.
		if(TimeUtils.secondsUntil(item.mBeginTime)>0)
		{
			holder.soldView.setVisibility(View.INVISIBLE);
			holder.soldOutImage.setVisibility(View.VISIBLE);
			holder.soldOutImage.setImageResource(AppResources.DrawableIds.img_ready_sell);
			holder.favorIcon.setVisibility(View.VISIBLE);
			// Collected state is read once at bind time, so the listener acts on that captured
			// value until the row is bound again.
			final boolean favored = CollectionCache.isProductCollected(MineBexApplication.getInstance(), item.mPid);
			if(favored)
				holder.favorIcon.setImageResource(AppResources.DrawableIds.ic_c2c_topic_like_red);
			else
				holder.favorIcon.setImageResource(AppResources.DrawableIds.ic_c2c_topic_like);

			holder.favorIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Users who are not logged in are redirected, and the tap stops here.
				if(PageNavigator.redirectIfNotLoggedIn(mActivity))
					return;
				if(itemListener != null)
				{
					if(favored)
						itemListener.onItemClick(item);
					else
						itemListener.onItemAnalyse(item);
				}
			}
			});
		}else if(TimeUtils.secondsUntil(item.mBeginTime)<0 &&
                        TimeUtils.elapsedSince(item.mEndTime)<0)
		{
			holder.soldView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.soldOutImage.setVisibility(View.VISIBLE);
			holder.soldOutImage.setImageResource(AppResources.DrawableIds.img_favor_end);
		}

		// Zero or negative stock overrides whatever the time branch chose: the sold-out image and
		// a visible sold count, even for items that have not yet started.
		if(item.mStock <= 0)
		{
			holder.soldView.setVisibility(View.VISIBLE);
			holder.soldOutImage.setVisibility(View.VISIBLE);
			holder.soldOutImage.setImageResource(AppResources.DrawableIds.img_sellout);
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The editing-page shortcut runs first and skips all analytics and navigation.
				if (interceptQuanEdit(item)) {
					return;
				}
				// One map is built and passed to each event in turn, so keys added for the keyword
				// or zero-result events are still present when the generic list click is logged.
				Map<String, Object> params = new HashMap<>();
                if(SearchResultAdapter2.this.extraParams != null){
                    params.putAll(SearchResultAdapter2.this.extraParams);
                }
				params.put("item_type", item.mEventType);
				params.put("item_id",item.mIId);
				params.put("position", position);

				// Both this branch and the searchMode branch cast the host to
				// SearchResultActivity, so these modes require that host.
				if (keywordTracking) {
					params.put("keyword", ((SearchResultActivity)mActivity).keyWord);
					params.put("search_id", searchId);
					params.put("biz_type", ((SearchResultActivity)mActivity).bizType);
					params.put("search_type", item.mEventType);

					params.put("tab",tab);
					analyse(position, "搜索结果页_少结果_推荐商品list_点击", params);
				}

				if(searchMode == 1){
					params.put("keyword", ((SearchResultActivity)mActivity).keyWord);
					params.put("search_id", searchId);
					params.put("biz_type", ((SearchResultActivity)mActivity).bizType);
					params.put("recom_keyword",recomKeyword);
					params.put("search_type", item.mEventType);
					params.put("tab",tab);
					analyse(position, "搜索结果页_零结果_推荐商品list_点击", params);
				}
				analyse(position, "商品list_点击", params);

				MobclickAgent.onEvent(mActivity, "kDiscoveryItemsClick");

				PageNavigator.openProductDetail(mActivity, item.mIId, item.mVId);
			}
		});
	}
	/**
	 * Only the reference is kept and the map is read at click time, so later changes by the caller
	 * appear in events.
	 */
	public void setExtraParams(Map<String,Object> params){
	    this.extraParams = params;
    }

	public void setSource(String source) {
		this.source = source;
	}

	// 从编辑页进入时，点击商品只把选中的商品交回给页面并关闭
	private boolean interceptQuanEdit(SearchResultItem searchResultItem) {
		// Both the source tag and the host type must match. The selected id and price are handed
		// to the activity, which is then finished, and true tells the click handler to stop.
		if (TextUtils.equals(source, "quan_er_edit") && mActivity instanceof SearchResultActivity) {
			((SearchResultActivity) mActivity).setResultIds(searchResultItem.mIId, searchResultItem.mPrice);
			mActivity.finish();
			return true;
		} else {
			return false;
		}
	}

	private static class ViewHolder {
		SquareImageView bestImage;
		CustomImageView soldOutImage;
		TextView titleView, soldView,tagView;
		PriceTextView priceView;
		ImageView countryIcon,favorIcon;
		LinearLayout overseaIcon;
		LinearLayout promotionIcon;
		View grayOne,grayTwo;
	}

}
