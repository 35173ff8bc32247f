/*
 * Backs a list of product ratings that either shows one placeholder row or one row per RatingInfo,
 * chosen by the emptyMode flag. getCount and getItemViewType both read that flag, so toggling it
 * through setEmptyMode changes the row count and the row layout together. Rating rows are inflated
 * once, padded, and given a ViewHolder stored as the view tag; recycled views reuse that holder.
 * The holder finds its child views once and keeps a Runnable over them, so each bind only stores
 * the new RatingInfo and reruns that Runnable.
 */
package com.valsaro.minebex.module.productdetail.rating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.RatingInfo;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

/**
 * Relies on BaseListAdapter for mData and mActivity, which the methods here read directly.
 */
public class RatingAdapter extends BaseListAdapter<RatingInfo> {

	private final LayoutInflater inflater;
	private boolean emptyMode = false;

	public RatingAdapter(Activity activity, List<RatingInfo> data) {
		super(activity, data);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycled placeholder and rating views apart, so a convertView passed in
		// always matches the layout its case expects.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Depends only on the mode, not on position, because the list is either all placeholder or
		// all ratings.
		return emptyMode ? 0 : 1;
	}

	public void setEmptyMode(boolean set) {
		// Returns early so setting the same mode again does not trigger a needless refresh.
		if (emptyMode == set) {
			return;
		}
		emptyMode = set;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = mData == null ? 0 : mData.size();
		// In empty mode the count is 1 even when mData is null or empty, which gives the
		// placeholder its single row.
		return emptyMode ? 1 : count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			// The placeholder is set up only when first inflated; a recycled placeholder is
			// returned unchanged.
			if(convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.layout_item_empty, parent, false);
				convertView.findViewById(AppResources.IdRes.ll_empty).setBackgroundColor(Color.WHITE);
				((EmptyView) convertView.findViewById(AppResources.IdRes.empty_view)).setBackgroundColor(Color.WHITE);
				((EmptyView) convertView.findViewById(AppResources.IdRes.empty_view)).resetAsFetching();
			}
			break;
			
		case 1:
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(ViewHolder.layoutRes, parent, false);

				// Horizontal padding of 12dp is converted to pixels for the current screen density
				// and applied once per new view.
				int padding = DisplayUtils.dip2px(parent.getContext(), 12.0F);
				convertView.setPadding(padding, 0, padding, 0);
				vh = new ViewHolder(mActivity, convertView);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Runs only with at least one data item, since getCount is 0 outside empty mode when
			// mData is null or empty.
			vh.bind(mData.get(position), false);
			
			if (emptyListener != null) {
				convertView.setOnClickListener(emptyClickListener);
			}
			break;

		default:
			throw new IllegalArgumentException();
		}
		
		return convertView;
	}
	
	public RatingRetryListener emptyListener;
	
	public interface RatingRetryListener{
		public void onRetry();
	}
	
	/**
	 * Calls emptyListener only if one is set, so clicks do nothing while it is null.
	 */
	public View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (emptyListener != null) {
				emptyListener.onRetry();
			}
		}
	};

	public static class ViewHolder {
		public static int layoutRes = AppResources.LayoutRes.pdtdetail_customrate_item;
		private RatingInfo info;
		private Runnable bindAction;
		private boolean hideImages;
		
		public ViewHolder(final Activity activity, View convertView) {
			final TextView desc = (TextView) convertView.findViewById(AppResources.IdRes.desc);
			final View divider = convertView.findViewById(AppResources.IdRes.divider);
			final TextView joinPromt = (TextView) convertView
					.findViewById(AppResources.IdRes.joinPromt);
			final TextView displayName = (TextView) convertView
					.findViewById(AppResources.IdRes.display_name);
			final TextView subDescView = (TextView) convertView
					.findViewById(AppResources.IdRes.subdesc);
			final ImageView avatarView = (ImageView) convertView
					.findViewById(AppResources.IdRes.avatar);
			final RatingBar rb_score = (RatingBar) convertView
					.findViewById(AppResources.IdRes.rb_score);
			final View imageContainerView = convertView.findViewById(AppResources.IdRes.ll_image_container);
			final ImageView[] imageViewArray = new ImageView[]{
					(ImageView)convertView.findViewById(AppResources.IdRes.img_0),
					(ImageView)convertView.findViewById(AppResources.IdRes.img_1),
					(ImageView)convertView.findViewById(AppResources.IdRes.img_2),
					(ImageView)convertView.findViewById(AppResources.IdRes.img_3),
					(ImageView)convertView.findViewById(AppResources.IdRes.img_4),
			};
			
			// Holds the captured views so binding needs no further findViewById calls; it reads
			// the info and hideImages fields at run time.
			bindAction = new Runnable() {
				
				@Override
				public void run() {
					ImageLoader
	                    .with(activity)
	                    .load(info.mAvatar)
	                    .applyDefaults()
	                    .placeholder(AppResources.DrawableIds.ic_c2c_avatar_default)
	                    .into(avatarView);
					desc.setText(info.mComment);
					displayName.setText(info.mDisplayName);
					// Joins the SKU text and the baby's age with three spaces into one line.
					subDescView.setText(info.mSKUDes + "   "
							+ info.mAgeOfBaby);
					joinPromt.setText(info.mJoinTimeDesc);
					rb_score.setRating(info.mStar);
					
					// Hides the whole image strip when there are no images or when the caller asks
					// for images to be hidden.
					if (info.mImages.isEmpty() || hideImages) {
						imageContainerView.setVisibility(View.GONE);
					}else {
						imageContainerView.setVisibility(View.VISIBLE);
						for (int i = 0;i < imageViewArray.length;i++) {
							final ImageView imageView = imageViewArray[i];
							// Only the first five images get a view; with two images, img_0 and
							// img_1 show and img_2 through img_4 are hidden with their click
							// listeners cleared.
							if (info.mImages.size() > i ) {
								String image = info.mImages.get(i);
								imageView.setVisibility(View.VISIBLE);
								
								final int j = i;
								imageView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										
										TrackingReporter.logEvent(activity, 6204, "图文查看");
										Intent intent = RouteNavigator.getDisplayImageIntent(activity);
										// Reads info when clicked, so a recycled row opens the
										// images of whatever rating it currently shows, starting
										// at index j.
										intent.putStringArrayListExtra("images", info.mImages);
										intent.putExtra("index", j);
										RouteNavigator.startActivityZoomIn(activity, intent);
									}
								});
								
								ImageLoader
	                                .with(activity)
	                                .load(image)
	                                .applyDefaults()
	                                .into(imageView);
							}else {
								imageView.setVisibility(View.GONE);
								imageView.setOnClickListener(null);
							}
						}
					}
				}
			};
			
		}
		
		/**
		 * Sets both fields before running the action, since the Runnable reads them.
		 */
		public void bind(RatingInfo info,boolean hideImages) {
			this.hideImages = hideImages;
			this.info = info;
			bindAction.run();
		}
	}
}
