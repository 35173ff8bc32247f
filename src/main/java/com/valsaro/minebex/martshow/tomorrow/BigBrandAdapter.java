/*
 * Binds each MartShow in the adapter's list to a recycled brand card: promotion and coupon badges,
 * icon labels grouped by position, a start time or countdown line, the title, a collection heart
 * and a main image sized to the list's aspect ratio. The add methods append rows and set the
 * shared image size that getView later applies to every row. Tapping the card opens the show.
 * Tapping the content area passes the row's current collected state and ids to the
 * CollectionListener and remembers that row's heart and tip views. When the outcome is known,
 * updateCollectionState repaints those remembered views, so it must follow a collection click.
 */
package com.valsaro.minebex.martshow.tomorrow;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Every entry in mData must be a MartShow, because getView casts each row to that type.
 */
public class BigBrandAdapter extends BaseDataAdapter {

	/**
	 * Receives collection taps; when it is null, taps on the content area do nothing.
	 */
	private CollectionListener collectionListener;
	//图片宽度
	private int imageWidth;
	//图片高度
	private int imageHeight;
	//边框padding
	private int horizontalPadding;
	//收藏图标
	private CustomImageView collectionIcon;
	//收藏提示
	private TextView collectionTip;

	/**
	 * Implemented by the host screen; after is the row's collected state before the tap (true
	 * means it is already collected), followed by the show's event id, brand id and begin time.
	 */
	public interface CollectionListener{
		public void onCollectionClick(boolean after, int eventId, int brandId, long beginTime);
	}

	/**
	 * The 8 dp padding is converted to pixels once here, then subtracted from both sides of the
	 * window width when main images are sized.
	 */
	public BigBrandAdapter(Activity activity, List data, CollectionListener collectionListener){
		super(activity, data);
		horizontalPadding = DisplayUtils.dip2px(mActivity, 8);
		this.collectionListener = collectionListener;
	}

	/**
	 * Appends the page's shows and overwrites the image size, so every row, including earlier
	 * ones, uses the aspect ratio of the latest page added.
	 */
	public void addMartShows(MartShowList martShowList){
		mData.addAll(martShowList.mMartShows);
		imageWidth = martShowList.mImgWidth;
		imageHeight = martShowList.mImgHeight;
	}

	/**
	 * Works like the MartShowList overload; the oversea list's entries must still be MartShow
	 * objects because getView casts them.
	 */
	public void addMartShows(OverseaMartList overseaMartShowList){
		mData.addAll(overseaMartShowList.mMartShows);
		imageWidth = overseaMartShowList.mImgWidth;
		imageHeight = overseaMartShowList.mImgHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only for new rows and caches every child view in a ViewHolder tag, so recycled
		// rows skip the findViewById lookups.
		if(convertView == null){
			LayoutInflater mInflater = LayoutInflater.from(mActivity);
			convertView = mInflater.inflate(R.layout.martshow_item_big_brand_tomorrow, null);
			holder = new ViewHolder();
			holder.titleText = (TextView)convertView.findViewById(R.id.tv_tile);
			holder.discountInfoText = (TextView)convertView.findViewById(R.id.tv_discount_info);
			holder.mainImage = (SelectableRoundedImageView)convertView.findViewById(R.id.iv_main_img);
			// The root of the inflated layout must be a FrameLayout, both for this cast and for
			// the FrameLayout.LayoutParams given to the main image below.
			holder.rootLayout = (FrameLayout) convertView;
			holder.collectionIcon = (CustomImageView)convertView.findViewById(R.id.iv_collection);
			holder.collectionTip = (TextView)convertView.findViewById(R.id.tv_collection_tip);
			holder.saleFlag = (CustomImageView)convertView.findViewById(R.id.iv_sale_flag);
			holder.saleText = (TextView)convertView.findViewById(R.id.tv_sale);
			holder.couponImage = (CustomImageView)convertView.findViewById(R.id.iv_coupon_img);
			holder.timeImage = (ImageView)convertView.findViewById(R.id.tv_time_image);
			holder.timeLeftText = (TextView)convertView.findViewById(R.id.tv_time_left);
			holder.describeLayout = (LinearLayout)convertView.findViewById(R.id.ll_describe);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.ll_content);
			holder.couponDescText = (TextView)convertView.findViewById(R.id.tv_coupon_desc);
			holder.labelContainer = (LinearLayout)convertView.findViewById(R.id.ll_label_container);
			holder.rightTopLabelContainer = (LinearLayout)convertView.findViewById(R.id.ll_right_top_label_container);
			holder.centerLabelContainer = (LinearLayout)convertView.findViewById(R.id.ll_center_label_container);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final MartShow martShow = (MartShow) mData.get(position);
		// A recycled view keeps whatever visibility the previous row left, so every toggled view
		// is reset to its default before the branches below hide or show it again.
		holder.describeLayout.setVisibility(View.VISIBLE);//这一行一定要加
		holder.contentLayout.setVisibility(View.VISIBLE);//这一行一定要加
		holder.saleText.setVisibility(View.VISIBLE);//这一行一定要加
		holder.saleText.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
		holder.couponImage.setVisibility(View.GONE);//这一行一定要加
		holder.couponDescText.setVisibility(View.GONE);//这一行一定要加
		holder.saleFlag.setVisibility(View.VISIBLE);//这一行一定要加
		holder.labelContainer.setVisibility(View.GONE);//一定要加
		holder.rightTopLabelContainer.setVisibility(View.GONE);//一定要加
		holder.centerLabelContainer.setVisibility(View.GONE);//一定要加

		//大促信息
		if(TextUtils.isEmpty(martShow.mManJianPromotion) || TextUtils.isEmpty(martShow.mMjIcon)){
			holder.saleText.setVisibility(View.GONE);
			holder.saleFlag.setVisibility(View.GONE);
			if(TextUtils.isEmpty(martShow.mCouponIcon) || TextUtils.isEmpty(martShow.mCouponText)){
				holder.describeLayout.setVisibility(View.GONE);
			}else{
				holder.couponImage.setVisibility(View.VISIBLE);
				holder.couponDescText.setVisibility(View.VISIBLE);
				holder.couponDescText.setText(martShow.mCouponText);
				//广告参数
				int width = DisplayUtils.dip2px(mActivity, 12);
				int height = DisplayUtils.dip2px(mActivity, 12);
				holder.couponImage.getLayoutParams().width = width;
				holder.couponImage.getLayoutParams().height = height;
				ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.couponImage);
			}
		}else{
			holder.saleText.setText(martShow.mManJianPromotion);
			//广告参数
			int width = DisplayUtils.dip2px(mActivity, 12);
			int height = DisplayUtils.dip2px(mActivity, 12);
			holder.saleFlag.getLayoutParams().width = width;
			holder.saleFlag.getLayoutParams().height = height;
			ImageLoader.with(mActivity).load(martShow.mMjIcon).into(holder.saleFlag);
			// The coupon icon reuses the 12 dp size computed for the sale flag.
			if(!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)){
				holder.couponImage.setVisibility(View.VISIBLE);
				holder.couponDescText.setVisibility(View.VISIBLE);
				holder.couponImage.getLayoutParams().width = width;
				holder.couponImage.getLayoutParams().height = height;
				holder.couponDescText.setText(martShow.mCouponText);
				ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.couponImage);
			}
		}

		//显示icon
		if (martShow.mIconPromotions != null && martShow.mIconPromotions.size() > 0) {
			List<IconPromotion> leftTopPromotions = new ArrayList<>();
			List<IconPromotion> centerPromotions = new ArrayList<>();
			List<IconPromotion> rightTopPromotions = new ArrayList<>();
			for (IconPromotion iconPromotion : martShow.mIconPromotions) {
				if (TextUtils.equals(iconPromotion.mPosition, "right_top")) {
					rightTopPromotions.add(iconPromotion);
				}else if(TextUtils.equals(iconPromotion.mPosition, "left_top")){
					leftTopPromotions.add(iconPromotion);
				}else {
					centerPromotions.add(iconPromotion);
				}
			}

			LabelViews.showIconPromotions(mActivity, leftTopPromotions, holder.labelContainer);
			LabelViews.showIconPromotions(mActivity, centerPromotions, holder.centerLabelContainer);
			LabelViews.showIconPromotions(mActivity, rightTopPromotions, holder.rightTopLabelContainer);
			holder.labelContainer.setVisibility(View.VISIBLE);
			holder.centerLabelContainer.setVisibility(View.VISIBLE);
			holder.rightTopLabelContainer.setVisibility(View.VISIBLE);
		} else {
			holder.labelContainer.setVisibility(View.GONE);
			holder.rightTopLabelContainer.setVisibility(View.GONE);
			holder.centerLabelContainer.setVisibility(View.GONE);
		}

		//活动倒计时
		if(TimeUtils.elapsedSince(martShow.mBeginTime) > 0){
			holder.contentLayout.setVisibility(View.GONE);
			if(TimeUtils.elapsedSince(martShow.mEndTime) < 0){
				// Example: elapsedSince(end) = -3600 means 3600 remain, so the text is "剩" plus
				// formatApproxDuration(3600). Because -3600 is above -86400, it is drawn in
				// bg_red; at -90000 it would use text_main_99.
				String timeLeftValue = "剩"+TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(martShow.mEndTime));
				holder.timeLeftText.setText(timeLeftValue);
				if(TimeUtils.elapsedSince(martShow.mEndTime) > -86400L){
					holder.timeLeftText.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
				}else{
					holder.timeLeftText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
				}
			}else{
				// At or past the end time, the row shows the closed string.
				holder.timeLeftText.setText(R.string.closed);
				holder.timeLeftText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
			}
		}else{
			String timeValue = TimeUtils.formatHourMinute(martShow.mBeginTime)+"开抢";
			holder.timeLeftText.setText(timeValue);
			holder.timeLeftText.setTextColor(mActivity.getResources().getColor(R.color.color_preview_time));
		}

		holder.discountInfoText.setText(martShow.mPromotion);
		holder.titleText.setText(martShow.mTitle);

		// Listeners are reattached on every bind, so the captured martShow always matches the row
		// a recycled view currently shows.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "kBigBrandMartshowClicks");
				BrandNavigator.openMartShowFrom(mActivity, martShow, "big_brand");
			}
		});

		//活动收藏
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomImageView collectionIcon = (CustomImageView)v.findViewById(R.id.iv_collection);
				Boolean isCollected = (Boolean)collectionIcon.getTag();
				if(collectionListener != null){
					collectionListener.onCollectionClick(isCollected, martShow.mEId, martShow.mBId, martShow.mBeginTime);
					BigBrandAdapter.this.collectionIcon = collectionIcon;
					BigBrandAdapter.this.collectionTip = (TextView)v.findViewById(R.id.tv_collection_tip);
				}
			}
		});
		// The collected state comes from CollectionStore keyed by brand id, and is written into
		// the heart's tag for the click handler above.
		if(CollectionStore.containsEvent(mActivity, martShow.mBId)){
			holder.collectionIcon.setImageResource(R.drawable.martshow_icon_loved);
			holder.collectionIcon.setTag(true);
			holder.collectionTip.setText(mActivity.getString(R.string.martshow_collcet_haved));
		}else{
			holder.collectionIcon.setImageResource(R.drawable.martshow_icon_love);
			holder.collectionIcon.setTag(false);
			holder.collectionTip.setText(mActivity.getString(R.string.martshow_collcet_click));
		}

		//主图显示高度
		if(imageWidth > 0 && imageHeight > 0){
			int windowWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			int displayHeight = (windowWidth - horizontalPadding*2) * imageHeight/ imageWidth;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, displayHeight);
			holder.mainImage.setLayoutParams(params);
		}

		//主图
		if(!TextUtils.isEmpty(martShow.mMainImg)){
			ImageLoader.with(mActivity).load(martShow.mMainImg).into(holder.mainImage);
		}else{
			holder.mainImage.setImageResource(R.drawable.default_icon_640_300);
		}

		return convertView;
	}

	/**
	 * Repaints only the heart and tip remembered from the latest collection click; both fields
	 * stay null until such a click happens while a listener is set. The tag is kept in step, so
	 * the next tap reports the new state.
	 */
	public void updateCollectionState(boolean isCollected){
		if(isCollected){
			collectionIcon.setImageResource(R.drawable.martshow_ic_brand_loved);
			collectionIcon.setTag(true);
			collectionTip.setText(mActivity.getString(R.string.martshow_collcet_haved));
		}else{
			collectionIcon.setImageResource(R.drawable.martshow_ic_brand_love);
			collectionIcon.setTag(false);
			collectionTip.setText(mActivity.getString(R.string.martshow_collcet_click));
		}
	}

	/**
	 * Caches a row's child views and is stored as the convertView tag.
	 */
	private static class ViewHolder{
		TextView titleText;
		TextView discountInfoText;
		SelectableRoundedImageView mainImage;
		CustomImageView collectionIcon;
		FrameLayout rootLayout;
		TextView collectionTip;
		CustomImageView saleFlag;
		TextView saleText;
		CustomImageView couponImage;
		ImageView timeImage;
		TextView timeLeftText;
		LinearLayout contentLayout;
		TextView couponDescText;
		LinearLayout describeLayout;
		LinearLayout labelContainer;
		LinearLayout rightTopLabelContainer;
		LinearLayout centerLabelContainer;
	}
}
