/*
 * Shows up to six review images in two rows, with three slots per row as indexed by getImageView,
 * and opens a full-screen viewer on tap. onFinishInflate adds the two rows. setRatingInfos, setIID
 * and setTagId supply the viewer context, and showImages fills the slots for one review. Type 1
 * opens the review gallery at the page of the tapped review, and other types open a plain image
 * list.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.rating.RatingDisplayImageActivity;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示评价图片的自定义view
 */

public class RateImageLayout extends LinearLayout {

	/**
	 * Top margin of the second row: 4 dp converted to pixels.
	 */
	private int imageMarginTop;
	/**
	 * The full review list. getPageIndex and type 1 taps read it, so it must be set before either
	 * is used.
	 */
	public List<RatingInfo> ratingInfos;
	private String iid = "0";
	private int tagId = -1;

	public RateImageLayout(Context context) {
		this(context, null);

		imageMarginTop = AppUtils3.dpToPx(4.0F);
	}

	public RateImageLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		imageMarginTop = AppUtils3.dpToPx(4.0F);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.pdtdetail_rate_image, this);
		inflate(getContext(), R.layout.pdtdetail_rate_image, this);
		// Only the second row gets the top margin, which separates it from the first.
		LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(1).getLayoutParams();
		lp.topMargin = imageMarginTop;
	}

	private ImageView getImageView(int imageIndex) {
		// Indices 0 to 2 come from the first row and 3 to 5 from the second. For example, index 4
		// is slot 1 of row two.
		if (imageIndex <= 2) {
			return (ImageView) ((ViewGroup) getChildAt(0)).getChildAt(imageIndex);
		}

		return (ImageView) ((ViewGroup) getChildAt(1)).getChildAt(imageIndex % 3);
	}

	public void setRatingInfos(List<RatingInfo> ratingInfos) {
		this.ratingInfos = ratingInfos;
	}

	public void setIID(String iid) {
		this.iid = iid;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public final int getPageIndex(RatingInfo ratingInfo) {
		// The position is counted only among reviews that have images.
		List<RatingInfo> ratingInfoList = new ArrayList<>();
		for (RatingInfo ratingInfo1 : ratingInfos) {
			if (ratingInfo1.mImages != null && !ratingInfo1.mImages.isEmpty()) {
				ratingInfoList.add(ratingInfo1);
			}
		}
		int currentPosition = ratingInfoList.indexOf(ratingInfo);

		if (currentPosition != -1) {
			// There are ten reviews per page, so position 23 gives page 3. A review that is not
			// found gives page 1.
			int currentPage = currentPosition / 10 + 1;
			return currentPage;
		}

		return 1;
	}

	public final void showImages(final RatingInfo info, final Activity activity, final int type) {
		if (info == null) {
			return;
		}
		ArrayList<String> mImages = null;
		// Type 2 uses the images of the appended review and shows nothing if there is no append.
		// Types 1 and 3 use the main images.
		if (type == 1) {
			mImages = info.mImages;
		} else if (type == 2) {
			if (info.mUserAppend != null) {
				mImages = info.mUserAppend.mImages;
			}
		} else if (type == 3) {
			mImages = info.mImages;
		}

		if (mImages != null && !mImages.isEmpty()) {
			this.setVisibility(View.VISIBLE);
			for (int i = 0; i < mImages.size(); i++) {
				ImageView iv = getImageView(i);
				String url = mImages.get(i);
				final int index = i;
				final ArrayList<String> images = mImages;
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (type == 1) {
							Intent intent = new Intent(activity, RatingDisplayImageActivity.class);
							// The list is passed only when it is an ArrayList, which Parcelable
							// list extras require.
							if (ratingInfos instanceof ArrayList) {
								intent.putParcelableArrayListExtra("all_rate", (ArrayList) ratingInfos);
							}
							intent.putExtra("current_page", getPageIndex(info));
							intent.putExtra("image", images.get(index));
							intent.putExtra("iid", iid);
							intent.putExtra("tag_id", tagId);
							PageNavigator.startActivityZoom(activity, intent);
						} else {
							Intent intent = new Intent(activity, DisplayImageActivity.class);
							intent.putStringArrayListExtra("images", images);
							intent.putExtra("index", index);
							PageNavigator.startActivityZoom(activity, intent);
						}
					}
				});
				ImageRequest request = ImageLoader.with(activity).load(url);
				request.displayMode = 3;
				request.into(iv);
			}
			// Row two is shown only when there are more than three images.
			if (mImages.size() > 3) {
				getChildAt(1).setVisibility(VISIBLE);
			} else {
				getChildAt(1).setVisibility(GONE);
			}

			int size = mImages.size();
			// Unused slots up to six become INVISIBLE, so they keep their space and the images
			// stay aligned. Slots hidden by an earlier call become visible again when they are
			// refilled.
			for (; size < 6; size++) {
				getImageView(size).setVisibility(INVISIBLE);
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
