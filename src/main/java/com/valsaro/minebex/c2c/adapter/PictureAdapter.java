/*
 * Supplies one pager page per ImgItem: a RelativeLayout holding a full-size, center-cropped image
 * view. When the image arrives as a Bitmap, the item's tags are placed over it as LabelViews. Each
 * label's position comes from picture coordinates that are scaled to the container, using the
 * original image size parsed from the URL. Tapping the image records a click event with the page
 * position and opens C2CDisplayImageActivity with the whole item list, the URL list and the tapped
 * index.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.c2c.activity.C2CDisplayImageActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.LabelView;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PictureAdapter extends BasePagerAdapter<ImgItem> {

	private int displayMode;

	public PictureAdapter(Activity context, List<ImgItem> data, int displayMode) {
		super(context, data, false);
		this.displayMode = displayMode;
	}

	@Override
	public int getDataCount() {
		return items.size();
	}

	@Override
	public View obtainItemView(final int position, View convertView, ViewGroup parent) {
		// A new container is built on every call and convertView is ignored, so each page gets its
		// own image view and its own set of labels.
		final RelativeLayout container = new RelativeLayout(activity);
		container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		CustomImageView imageView = new CustomImageView (activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(rlp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);

        // A screen width of 720 px or less picks the small-screen size suffix and anything wider
        // picks the large one; for example, 1080 selects SIZE_LARGE_SCREEN.
        String size = DisplayUtils.getScreenWidth(MineBexApplication.getInstance()) <= 720 ? ImageSizeConfig.SIZE_SMALL_SCREEN : ImageSizeConfig.SIZE_LARGE_SCREEN;
		ImageLoader.with(activity).load(items.get(position).mUrl).suffix(size).asBitmap().listener(new ImageLoadListener() {

            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                // Labels are added only after a successful Bitmap load, and addLabels reads the
                // container's width and height at that moment. A failed load leaves the page
                // without labels.
                if (object != null && object instanceof Bitmap) {
					addLabels(container, items.get(position).mTags, items.get(position).mUrl);
				}
            }
        }).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // activity must be a C2CMomentDetailActivity. The position is added to the map
                // returned by getAnalyseParams.
                Map<String, Object> eventMap = ((C2CMomentDetailActivity)activity).buildAnalyseParams();
                // position is the adapter position captured when this page was created.
                eventMap.put("position", position);
                AnalyseManager.getInstance().clickEventWithData("C2CDetailPictrue", eventMap);

                Intent intent = new Intent(activity, C2CDisplayImageActivity.class);
				intent.putExtra("index", position);
				// The raw cast needs items to be an ArrayList at runtime, and its elements must be
				// Parcelable for this extra.
				intent.putParcelableArrayListExtra("img_items", (ArrayList) items);
				intent.putStringArrayListExtra("images", getImageUrls());
				intent.putExtra("is_square", false);
				RouteNavigator.startActivityZoomIn(activity, intent);
			}
		});
		return container;
	}

	public void addLabels(final ViewGroup container, final List<LabelInfo> labelInfoList, final String url) {
		if (labelInfoList.size() == 0) {
			return;
		}
		LabelView labelView;
		Point point;
		for (final LabelInfo labelInfo : labelInfoList) {
			int containerWidth = container.getWidth();
			int containerHeight = container.getHeight();
			// 解析返回的图片的尺寸
			Pattern pattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
			Matcher matcher = pattern.matcher(url);
			int originalImageWidth;
			int originalImageHeight;
			if (matcher.matches()) {
				originalImageWidth = Integer.parseInt(matcher.group(1));
				originalImageHeight = Integer.parseInt(matcher.group(2));
			} else {
				// A URL without that size suffix ends the whole method, so no label on this image
				// is placed.
				return;
			}

			point = computeLabelPoint(containerWidth, containerHeight, originalImageWidth, originalImageHeight,
					Float.valueOf(labelInfo.mPicX), Float.valueOf(labelInfo.mPicY));

			if (point != null) {
				labelView = new LabelView(activity);
				labelView.setLabelInfo(labelInfo);
				labelView.attachTo(container, point.x, point.y);
				labelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        // Label type 3 opens the linked moment through C2cUtils. Type 2 opens a
                        // profile, but only when the tag id is non-empty and not "0". Every other
                        // type opens the topic circle.
                        if (labelInfo.type == 3) {
                            C2cUtils.jumpToTarget(activity, labelInfo.mMomentType, labelInfo.mRedirectType, labelInfo.mMomentId, String.valueOf(labelInfo.mIid).trim());
                        } else if (labelInfo.type == 2) {
                            if (!TextUtils.isEmpty(labelInfo.mTagId) && !"0".equals(labelInfo.mTagId)) {
                                C2CNavigator.openProfileSelf(activity, labelInfo.mTagId.trim());
                            }
                        } else {
                            C2CNavigator.openTopicCircle(activity, labelInfo.mTopicId);
                        }
                    }
				});
			}
		}
	}

	/**
	 * 计算标签Label坐标点
	 * @return 标签的坐标点
	 */
	private Point computeLabelPoint(int containerWidth, int containerHeight,
									int originalImageWidth,
									int originalImageHeight,
									float picX, float picY) {

		// Compares the image aspect ratio with the container's. With a 1080x1080 container and a
		// 1280x720 image, originalRatio is 1.78 and scale is max(0.84, 1.5) = 1.5, so the image is
		// drawn 1920 px wide and 840 px is cropped. The picture point (640, 360) scales to (960,
		// 540), then loses 420 px in x, giving (540, 540): the container center.
		float originalRatio = ((float) originalImageWidth / originalImageHeight)
                / ((float) containerWidth / containerHeight);
		// Taking the larger factor matches CENTER_CROP, which fills both dimensions and crops the
		// overflowing one.
		float scale = Math.max(((float) containerWidth / originalImageWidth), ((float) containerHeight / originalImageHeight));
		float pX = picX * scale;
		float pY = picY * scale;
		if (originalRatio > 1) {
			pX -= (originalRatio - 1) / 2 * containerWidth;
		} else {
			// A taller image, or one with an equal ratio, overflows vertically, so half the
			// overflow comes off y instead; at ratio 1 the shift is zero.
			pY -= (1 / originalRatio - 1) / 2 * containerHeight;
		}

		// Casting to int truncates toward zero.
		return new Point((int) pX, (int) pY);
	}

	/**
	 * 组装所有图片的url
	 */
	private ArrayList<String> getImageUrls() {
		// URLs keep the order of items, so the "index" extra points at the same image in both
		// lists.
		ArrayList<String> imageUrls = new ArrayList<>(items.size());
		for (ImgItem item : items) {
			imageUrls.add(item.mUrl);
		}
		return imageUrls;
	}

}
