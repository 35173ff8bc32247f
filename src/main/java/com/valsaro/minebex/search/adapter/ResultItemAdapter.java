/*
 * Binds SearchResultItem data into search-result cells for a pair grid: PairGridAdapter calls
 * fillItem with an item index, and bindItem fills a cell from that item. Binding pads the title
 * with spaces to leave room for the country icon and business flag. It then rebuilds the label
 * strip and picks a sale-state overlay from the begin time, the end time and the stock. The cell's
 * click handler logs analytics events chosen by searchMode, mode and the item's biz type, reports
 * ad items through reportAd, and opens the product page. Click handling reads the keyword and
 * related values from mActivity by casting it to SearchResultActivity.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.Gson;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.model.SearchAdIcon;
import com.valsaro.minebex.search.model.SearchAdInfo;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 搜索页面Adapter
 */
public class ResultItemAdapter extends PairGridAdapter<SearchResultItem> {

	private Map<String, Object> extraParams;
	/**
	 * Receives favor and unfavor taps from not-yet-started items; taps are dropped while this is
	 * null.
	 */
	private MixedResultAdapter.FavorListener listener;
	/**
	 * When set to 1, a click also logs the zero-results recommendation event, which includes
	 * recommendKeyword.
	 */
	public int mode;
	private String searchId;
    private String tab;
    private String pageType = "";

    public ResultItemAdapter(Activity context, List<SearchResultItem> data) {
        super(context, data);
    }

    public void setListener(MixedResultAdapter.FavorListener listener) {
        this.listener = listener;
    }

	public void setMode(int mode){
		this.mode = mode;
	}

    @Override
    protected void fillItem(int index, ViewGroup convertView, ViewGroup parent) {
        bindItem(index, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getCount() {
    	// An empty data list still reports one row instead of using the parent's count.
    	if (mData.isEmpty()) return 1;
        return super.getCount();
    }

    /**
     * When true, clicks add keyword, search id, biz type and tab to the event data and log the
     * few-results recommendation event.
     */
    private boolean searchMode = false;
    /**
     * 是否是搜索模式
     */
    public void setSearchMode(boolean isSearchMode) {
        searchMode = isSearchMode;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

	/**
	 * Caches a cell's child views so a reused cell skips the findViewById lookups.
	 */
	private static class ViewHolder {
		SquareImageView ivBestImage;
		CustomImageView ivSelloutImg;
		TextView tvBestTitle;
		PriceTextView tvBestPrice;
		TextView tvOriginPrice;
        TextView tvTemaiFlag;
        TextView tvHaveSold;
        LinearLayout llOverSeaIcon;
        LinearLayout llLabelContainer;
        ImageView ivCountryIcon;
        ImageView ivProductFavor;
	}

	private void bindItem(final int index, ViewGroup convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Because parent is passed as root, the layout is attached to parent and parent itself
			// is returned, so the holder is tagged on parent and convertView becomes parent. A
			// later call reads the holder back from the tag of the convertView it is given.
			ViewGroup layout = (ViewGroup) View.inflate(mActivity, R.layout.search_item_result, parent);
			vh = new ViewHolder();
			vh.ivBestImage = (SquareImageView) layout.findViewById(R.id.iv_best_image);
			vh.ivSelloutImg = (CustomImageView) layout.findViewById(R.id.iv_sellout_img);
			vh.tvBestTitle = (TextView) layout.findViewById(R.id.tv_best_title);
			vh.tvBestPrice = (PriceTextView) layout.findViewById(R.id.tv_best_price);
			vh.tvOriginPrice = (TextView) layout.findViewById(R.id.tv_origin_price);
            vh.tvTemaiFlag = (TextView) layout.findViewById(R.id.tv_temai_flag);
            vh.llOverSeaIcon =(LinearLayout) layout.findViewById(R.id.icon_over_sea);
            vh.ivCountryIcon = (ImageView)layout.findViewById(R.id.iv_country_icon);
            vh.ivProductFavor = (ImageView) layout.findViewById(R.id.iv_product_favor);
            vh.tvHaveSold = (TextView) layout.findViewById(R.id.tv_have_sold);
            vh.llLabelContainer = (LinearLayout) layout.findViewById(R.id.ll_label_container);
            parent.setTag(vh);
            convertView = layout;
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final SearchResultItem item = mData.get(index);
        // Records each bound item id once; the list is public and only grows here.
        if(!selectedIds.contains(item.mIId))
            selectedIds.add(item.mIId);
        if(!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            // mTitle is modified on the model itself, so it is trimmed before the spaces are
            // prepended to keep them from piling up when the same item is bound again.
            item.mTitle = item.mTitle.trim();
            item.mTitle = "      " + item.mTitle;
            vh.ivCountryIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(item.mCountryCircleIcon).into(vh.ivCountryIcon);
        }else{
            vh.ivCountryIcon.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mBusinessText)) {
            // Trimming again drops the six spaces added above, and the wider prefix of 15 spaces
            // (or 10 without a country icon) then leaves room for both the icon and the flag.
            item.mTitle = item.mTitle.trim();
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                item.mTitle = "               " + item.mTitle;
            } else {
                item.mTitle = "          " + item.mTitle;
            }

            vh.tvTemaiFlag.setVisibility(View.VISIBLE);
            vh.tvTemaiFlag.setText(item.mBusinessText);
            vh.tvBestTitle.setText(item.mTitle);

        }else{
            vh.tvTemaiFlag.setVisibility(View.GONE);
            vh.tvBestTitle.setText(item.mTitle);
        }


        if(item.mBuyingInfo != null){
            vh.tvHaveSold.setText(item.mBuyingInfo);
        }

        // Cells are reused, so labels from the previous item are removed before the business
        // icons, promotion tags and ad icons are added in that order.
        vh.llLabelContainer.removeAllViews();
        
        // Every label is 12 dp high and is followed by a 4 dp right margin.
        int labelH = DisplayUtils.dip2px(mActivity, 12);
        int labelMarginR = DisplayUtils.dip2px(mActivity, 4);
        
        if(item.mBusinessIcons!=null && !item.mBusinessIcons.isEmpty()){
            for(LabelItem labelItem: item.mBusinessIcons){
                // Icons with a zero or negative size are skipped; the next line divides by
                // mHeight.
                if(labelItem!=null && labelItem.mHeight>0 && labelItem.mWidth>0 && !labelItem.mImg.isEmpty()){
                    ImageView iv = new ImageView(mActivity);
                    // Keeps the icon's aspect ratio at the fixed height. Example: a 60x20 icon
                    // with labelH of 36 px gives 60 * 36 / 20 = 108 px. Multiplying before
                    // dividing limits integer truncation.
                    int labelW = labelItem.mWidth*labelH/labelItem.mHeight;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(labelW, labelH);
                    lp.setMargins(0, 0, labelMarginR, 0);
                    iv.setLayoutParams(lp);

                    ImageLoader.with(mActivity).load(labelItem.mImg).into(iv);
                    vh.llLabelContainer.addView(iv);
                }
            }
        }
        
        int hTagTextPadding = DisplayUtils.dip2px(mActivity, 3);
        if(item.mPromotionTags!=null && !item.mPromotionTags.isEmpty()){
            for(String tag: item.mPromotionTags){
                // Empty tags are skipped; each remaining tag becomes a small padded text chip.
                if(!tag.isEmpty()){
                    TextView tv = new TextView(mActivity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelH);
                    lp.setMargins(0, 0, labelMarginR, 0);
                    tv.setLayoutParams(lp);
                    tv.setTextColor(Color.parseColor("#FF4965"));
                    tv.setTextSize(9);
                    tv.setPadding(hTagTextPadding, 0, hTagTextPadding, 0);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setBackgroundResource(R.drawable.search_bg_tags);
                    tv.setText(tag);
                    
                    vh.llLabelContainer.addView(tv);
                }
            }
        }
        
        if(item.mAdIcons!=null && !item.mAdIcons.isEmpty()){
            for(SearchAdIcon adIcon : item.mAdIcons){
                // Ad icons keep their natural width at the label height; icons with an empty URL
                // are skipped.
                if(adIcon!=null && !adIcon.mAndroidUrl.isEmpty()){
                    ImageView iv = new ImageView(mActivity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelH);
                    lp.setMargins(0, 0, labelMarginR, 0);
                    iv.setLayoutParams(lp);

                    ImageLoader.with(mActivity).load(adIcon.mAndroidUrl).into(iv);
                    vh.llLabelContainer.addView(iv);
                }
            }
        }

		
		if(item.mIconPromotions !=null){
			LabelViews.showIconPromotions(mActivity,item.mIconPromotions,vh.llOverSeaIcon);
		}
        ImageLoader.with(mActivity).load(item.mImage).middle().placeholderMiddle().into(vh.ivBestImage);
        vh.tvBestPrice.setPrice(item.mPrice);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.ivSelloutImg.getLayoutParams();
        // Example: on a 1080 px wide screen where 30 dp is 90 px, the margin is (1080 - 24) / 4 -
        // 90 = 174 px. The 24 is in raw pixels and the 30 is in dp.
        int marginTop = ((DisplayUtils.getScreenWidth(mActivity)-24) / 4 )- DisplayUtils.dipToPx(mActivity,30);
        params.setMargins(0, marginTop, 0, 0);
        // These resets clear the overlay, the favor icon, its listener and the sold count left
        // from the item the cell showed before; the branches below then turn on only what the
        // current item needs.
        vh.ivProductFavor.setOnClickListener(null);
        vh.ivSelloutImg.setVisibility(View.GONE);
        vh.ivProductFavor.setVisibility(View.GONE);
        vh.tvHaveSold.setVisibility(View.INVISIBLE);
        vh.ivSelloutImg.setLayoutParams(params);
        //未开始
        if(TimeUtils.secondsUntil(item.mBeginTime) > 0){
            vh.tvHaveSold.setVisibility(View.INVISIBLE);
            vh.ivSelloutImg.setVisibility(View.VISIBLE);
            vh.ivSelloutImg.setImageResource(R.drawable.search_img_ready_sell);
            vh.ivProductFavor.setVisibility(View.VISIBLE);
            // liked is captured at bind time, so a tap calls onUnfavor or onFavor based on the
            // state when the cell was bound. The icon updates only when the cell is bound again.
            final boolean liked = CollectionStore.containsProduct(AppHelper.getApplication(), item.mPid);
            if (liked) {
                vh.ivProductFavor.setImageResource(R.drawable.ic_c2c_topic_like_red);
            } else {
                vh.ivProductFavor.setImageResource(R.drawable.ic_c2c_topic_like);
            }

            vh.ivProductFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //if login or not
                    if (!IntentHelper.needJumpToLogin(mActivity) && listener != null) {
                        //like or not
                        if (liked) {
                            listener.onUnfavor(item);
                        } else {
                            listener.onFavor(item);
                        }
                    }
                }
            });
        }else{
            // The sold count is shown only when the begin time has passed and the end time has
            // not. Any other case, including a begin time that gives exactly 0, shows the ended
            // overlay.
            if(TimeUtils.secondsUntil(item.mBeginTime) < 0 && TimeUtils.elapsedSince(item.mEndTime) < 0){
                vh.tvHaveSold.setVisibility(View.VISIBLE);
            }else{
                vh.ivSelloutImg.setVisibility(View.VISIBLE);
                vh.ivSelloutImg.setImageResource(R.drawable.search_img_favor_end);
            }

        }
        //数量为0
        if(item.mStock <= 0){
            vh.tvHaveSold.setVisibility(View.VISIBLE);
            vh.ivSelloutImg.setVisibility(View.VISIBLE);
            vh.ivSelloutImg.setImageResource(R.drawable.search_img_sellout);
        }


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// In the edit page type the tap returns the item to the caller and closes the
            	// screen, and none of the events below are logged.
            	if (handleEditClick(item)) return;
                Map<String, Object> data = new HashMap<String, Object>();
                // The event data starts as a copy of extraParams, so item fields put afterwards
                // replace any matching keys.
                if (extraParams != null) {
                    data.putAll(extraParams);
                }
                data.put("item_type", item.mEventType);
                data.put("item_id", item.mIId);
                data.put("product_id", item.mPid);
                data.put("position", index);
				if (searchMode) {
					data.put("keyword", ((SearchResultActivity) mActivity).keyWord);
					data.put("search_id", searchId);
					data.put("biz_type", ((SearchResultActivity) mActivity).bizType);
					data.put("search_type", item.mEventType);
					data.put("tab", tab);
					analyse(index, "搜索结果页_少结果_推荐商品list_点击", data);
				}
				if(mode == 1){
					data.put("keyword", ((SearchResultActivity) mActivity).keyWord);
					data.put("search_id", searchId);
					data.put("biz_type", ((SearchResultActivity) mActivity).bizType);
					data.put("recom_keyword", recommendKeyword);
					data.put("search_type", item.mEventType);
					data.put("tab", tab);
					analyse(index, "搜索结果页_零结果_推荐商品list_点击", data);
				}

                // Items whose biz type is set and is not "search" count as ads. They get a
                // separate ad click event with campaign fields and are also reported through
                // reportAd.
                if (item.mBizType != null && !TextUtils.equals(item.mBizType, "search")) {
                    Map<String, Object> adParams = new HashMap<String, Object>();
                    adParams.put("router", "bb/search/item_search_keyword");
                    adParams.put("page", "搜索结果页");
                    adParams.put("item_id", item.mIId);
                    adParams.put("product_id", item.mPid);
                    adParams.put("position", index);
                    adParams.put("item_type", item.mEventType);
                    adParams.put("search_id", searchId);
                    adParams.put("rank_name", extraParams == null ? null : extraParams.get("rank_name"));
                    adParams.put("search_type", item.mEventType);
                    adParams.put("source", extraParams == null ? null : extraParams.get("biz_type"));

                    if(mActivity != null) {
                        adParams.put("cat", ((SearchResultActivity)mActivity).cat == null ? "" :((SearchResultActivity)mActivity).cat);
                        adParams.put("keyword", ((SearchResultActivity)mActivity).keyWord == null ? "" : ((SearchResultActivity)mActivity).keyWord);
                        adParams.put("biz_type", ((SearchResultActivity)mActivity).bizType == null ? "" : ((SearchResultActivity)mActivity).bizType);
                        adParams.put("filter_name",((SearchResultActivity)mActivity).getSelectedFilterNames());
                    }
                    adParams.put("ad_type", item.mBizType);
                    if (item.mAdInfo != null) {
                        adParams.put("customer_id", item.mAdInfo.mCustomerId);
                        adParams.put("ad_id", item.mAdInfo.mAdId);
                        adParams.put("campaign_id", item.mAdInfo.mCampaignId);
                        adParams.put("cost", item.mAdInfo.mCost);
                        adParams.put("bid_id", item.mAdInfo.mBidId);
                    }
                    AnalyseManager.getInstance().trackEvent("搜索结果页_广告商品list_点击", adParams);

                    reportAd(item.mAdInfo, item.mBizType);
                }

                // cat_name can only come from extraParams, so it picks the category-search event
                // over the plain one.
                if (data.get("cat_name") != null) {
                    analyse(index, "分类搜索结果页_商品list_点击", data);
                } else {
                    analyse(index, "搜索结果页_商品list_点击", data);
                }

                MobclickAgent.onEvent(mActivity, "kDiscoveryItemsClick");
                // The product page opens after every event is logged.
                openProduct(mActivity, item.mIId, item.mVId, item.source);
            }
        });

	}

	private void openProduct(Activity activity, int iid, int vid,String source) {
		Bundle bundle = new Bundle();
		bundle.putString("iid", Integer.toString(iid));
		// The sid is added only for a positive vid, and the biz parameter is added only when
		// source is "pintuan".
		if(vid>0) bundle.putString("sid", Integer.toString(vid));
		if(TextUtils.equals(source, "pintuan")) bundle.putString("url_params", "biz="+source);
		HBRouter.open(activity, "minebex://bb/base/product", bundle);
	}

	public void setExtraParams(Map<String, Object> extraParams){
		this.extraParams = extraParams;
	}

    public void setPageType(String type) {
        pageType = type;
    }

	/**
	 * Returns true only when pageType is "quan_er_edit" and the host is a SearchResultActivity. In
	 * that case it hands the item id and price to the activity and finishes it, so the caller
	 * stops handling the click.
	 */
	private boolean handleEditClick(SearchResultItem item){
		if (TextUtils.equals(pageType, "quan_er_edit")){
			if (mActivity instanceof SearchResultActivity) {
				((SearchResultActivity)mActivity).setResultIds(item.mIId, item.mPrice);
				mActivity.finish();
				return true;
			}
		}
		return false;
	}
    /**
     * Collects device and user identifiers, the keyword and the ad fields, and serializes them to
     * JSON on the calling thread. A new thread then encrypts the bytes with DES using
     * Consts.DES_KEY, Base64-encodes the result and posts it synchronously as a form-encoded body.
     */
    public void reportAd(SearchAdInfo adInfo, String adType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imei", DeviceInfo.getIMEI(AppHelper.getApplication()));
        params.put("imsi", DeviceInfo.getIMSI(AppHelper.getApplication()));
        params.put("device_id", DeviceInfo.getDeviceId(AppHelper.getApplication()));
        params.put("userid", String.valueOf(UserManager.getUser().mUId));
        params.put("ts", String.valueOf(TimeUtils.elapsedSince(0L)));

        params.put("keyword", ((SearchResultActivity)mActivity).keyWord);
        params.put("ad_type", adType);
        if (adInfo != null) {
            params.put("customer_id", adInfo.mCustomerId);
            params.put("ad_id", adInfo.mAdId);
            params.put("campaign_id", adInfo.mCampaignId);
            params.put("cost", adInfo.mCost);
            params.put("bid_id", adInfo.mBidId);
        }

        // The JSON is built before the thread starts, so the thread works only on this final
        // string.
        final String json = new Gson().toJson(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from encryption or sending is caught inside the thread and goes no
                // further.
                try {
                    // DES-encrypt the JSON payload before posting it
                    SecureRandom random = new SecureRandom();
                    DESKeySpec keySpec = new DESKeySpec(Consts.DES_KEY.getBytes());
                    SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
                    byte[] enCryptData = cipher.doFinal(json.getBytes());
                    NetRequest request = new NetRequest();
                    if(Logger.enabled)
                        request.url("http://c1.tracking.example/m6.gif");
                    else
                        request.url("http://c1.tracking.example/m6.gif");
                    request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.type(NetRequest.RequestType.POST);

                    request.body(Base64.encode(enCryptData, Base64.DEFAULT));
                    Response response = NetRequestExecutor.executeSync(request);
                    if (response != null && response.isSuccessful()) {
                    }

                } catch (Exception e) {
                }
            }
        }).start();
    }
    /**
     * Filled by bindItem with each bound item id, without duplicates.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Read only by the mode 1 click event; an outside caller sets it because the field is public.
     */
    public String recommendKeyword = "";
}
