/*
 * Builds pages for an image gallery in which each page is a center-cropped image with clickable
 * tag labels overlaid once the bitmap loads. addLabels reads the source image's pixel size from a
 * "_WxH." part of its URL and maps each label's source coordinates into the container through
 * calculateLabelPosition. Tapping an image logs an analytics event and opens the full-screen
 * viewer with every item and URL, starting at the tapped index. Tapping a label navigates
 * according to the label's type.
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

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.c2c.activity.C2CDisplayImageActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.TagView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.minebex.common.analyse.AnalyseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageGridAdapter extends ListPagerAdapter<ImgItem> {
    private int columnCount;

    public ImageGridAdapter(Activity activity, List<ImgItem> items, int columnCount) {
        super(activity, items);
        this.columnCount = columnCount;
    }

    @Override
    public View getPageView(final int position, View convertView, ViewGroup parent) {
        // A new container and image view are built for every call, and convertView is not reused.
        final RelativeLayout frameLayout = new RelativeLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final CustomImageView imageView = new CustomImageView(activity);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(imageView);
        String imgPostfix;
        // Screens up to 720 pixels wide request the small-screen size suffix, and wider ones
        // request the large-screen suffix.
        if (CommonUtils.getScreenWidth(AppHelper.getApplication()) <= 720) {
            imgPostfix = ImageSizeConfig.SIZE_SMALL_SCREEN;
        } else {
            imgPostfix = ImageSizeConfig.SIZE_LARGE_SCREEN;
        }
        ImageLoader.with(activity).load(items.get(position).mUrl).suffix(imgPostfix).placeholderLarge().listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View container) {
            }

            @Override
            public void onLoadFailed(View container, String uri, String failReason) {
            }

            @Override
            public void onLoadSuccessed(View container, String uri, Object srcObject) {
                // Labels are added only when the loaded object is a Bitmap, so a failed load
                // leaves the page without tags.
                if (srcObject != null && srcObject instanceof Bitmap) {
                    addLabels(frameLayout, items.get(position).mTags, items.get(position).mUrl);
                }
            }
        }).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler casts the host to C2CMomentDetailActivity, so this adapter may
                // only be used inside that activity; any other host would throw a
                // ClassCastException.
                Map<String, Object> params = ((C2CMomentDetailActivity)activity).buildAnalyseParams();
                params.put("position", position);
                AnalyseManager.getInstance().trackEvent("C2CDetailPictrue", params);
                Intent intent = new Intent(activity, C2CDisplayImageActivity.class);
                intent.putExtra("index", position);
                // The viewer receives the full item list, the URL list and the starting index, so
                // it can page through all images beginning at the one tapped.
                intent.putParcelableArrayListExtra("img_items", (ArrayList) items);
                intent.putStringArrayListExtra("images", getImageUrls());
                intent.putExtra("is_square", false);
                IntentHelper.startActivityAnimZoomIn(activity, intent);
            }
        });

        return frameLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addLabels(ViewGroup parent, final List<LabelInfo> labels, String imgUrl) {
        // With no labels there is nothing to position, so the method returns before touching the
        // URL.
        if (labels.size() == 0) {
            return;
        }

        for (LabelInfo label : labels) {
            // convert relative position in image to absolute position in display window
            int dstWidth = parent.getWidth();
            // Positions are computed against the container's current size, so they match the area
            // the center-cropped image fills.
            int dstHeight = parent.getHeight();
            // get source image width and height
            String POSTFIX_REGEX = ".+?_(\\d{1,5})x(\\d{1,5})\\..+?";
            Pattern pattern = Pattern.compile(POSTFIX_REGEX);
            Matcher matcher = pattern.matcher(imgUrl);
            // Every label shares the same URL, so a URL without the size part ends the whole loop
            // rather than skipping one label.
            if (!matcher.matches()) {
                break;
            }
            // For a URL ending in "_750x1000.jpg", group 1 gives srcWidth 750 and group 2 gives
            // srcHeight 1000.
            int srcWidth = Integer.parseInt(matcher.group(1));
            int srcHeight = Integer.parseInt(matcher.group(2));

            Point relativePoint = calculateLabelPosition(dstWidth, dstHeight, srcWidth, srcHeight, Float.valueOf(label.mPicX), Float.valueOf(label.mPicY));
            if (relativePoint == null) {
                continue;
            }
            TagView tagTextView = new TagView(activity);
            tagTextView.setLabelInfo(label);
            tagTextView.attachTo(parent, relativePoint.x, relativePoint.y);

            tagTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 jumps through the label's moment fields, type 2 opens a profile only
                    // when the tag id is non-empty and not "0", and any other type opens the topic
                    // circle.
                    switch (label.type) {
                        case 3:
                            C2cUtils.jumpToTarget(activity, label.mMomentType, label.mRedirectType, label.mMomentId, String.valueOf(label.mIid).trim());
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(label.mTagId) && !"0".equals(label.mTagId)) {
                                C2CNavigator.openProfileSelf(activity, label.mTagId.trim());
                            }
                            break;
                        default:
                            C2CNavigator.openTopicCircle(activity, label.mTopicId);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Maps a point in source-image pixels to container pixels for a CENTER_CROP image: it scales
     * by the larger of the two axis ratios, then subtracts half the overflow on the cropped axis.
     * With a 1000x1000 container and a 750x1000 source, ratio is 0.75 and factor is 1.333, so the
     * point (300, 600) becomes (400, 800). Because ratio is below 1, (1/0.75 - 1)/2*1000 ≈ 166.7
     * is then taken off y, which gives Point(400, 633).
     */
    private Point calculateLabelPosition(int dstWidth, int dstHeight, int srcWidth, int srcHeight, float x, float y) {
        // aspect ratio of the source image relative to the display window
        float ratio = (float) srcWidth / srcHeight / ((float) dstWidth / dstHeight);
        // find image resize factor
        float factor = Math.max((float) dstWidth / (float) srcWidth, (float) dstHeight / (float) srcHeight);
        float tagX = x * factor;
        float tagY = y * factor;
        if (ratio > 1) {
            tagX -= (ratio - 1) / 2 * dstWidth;
        } else {
            tagY -= (1 / ratio - 1) / 2 * dstHeight;
        }
        return new Point((int) tagX, (int) tagY);
    }

    /**
     * Builds the URL list in item order so that indexes match the "index" extra sent to the
     * viewer.
     */
    private ArrayList<String> getImageUrls(){
        ArrayList<String> list = new ArrayList<>(items.size());
        for(ImgItem item : items){
            list.add(item.mUrl);
        }
        return list;
    }

}
