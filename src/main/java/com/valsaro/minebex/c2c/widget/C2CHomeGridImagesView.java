/*
 * A grid of up to nine images laid out inside a FrameLayout, whose arrangement depends on how many
 * images are shown. setImages clamps the count and calls layoutImages. That method resets every
 * view to one cell, hides unused views, wires click handlers and then runs applyGridLayout, which
 * places each visible view with top and left margins. Only after that does loadImage request each
 * picture, and it picks the scale type from the view's final width. The cell size is one third of
 * the screen width, fixed at construction. Taps are reported by index through an optional
 * listener.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class C2CHomeGridImagesView extends FrameLayout {
    /**
     * This is both the size of the view pool and the cap on shown images. The layout for 7 to 9
     * images indexes views up to position 8, so the pool must hold nine views.
     */
    private final int maxCount = 9;
    private List<ImageView> imageViews;
    private List<String> imageUrls;
    private Fragment fragment;
    /**
     * Integer division: a 1080 px screen gives 360 px cells, and a 1081 px screen also gives 360,
     * leaving 1 px unused. The size comes from the screen width, not this view's own width.
     */
    private final int cellWidth;
    private final int cellHeight;
    /**
     * The number of visible cells. It is set only in setImages and read by layoutImages and
     * applyGridLayout to choose which views show and which arrangement applies.
     */
    private int imageCount;
    private C2CHomeGridImagesView.OnItemClickListener itemClickListener;

    /**
     * Receives the position of the tapped image in the list passed to setImages.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public C2CHomeGridImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellWidth = AppUtils3.getScreenWidth(getContext()) / 3;
        cellHeight = cellWidth;

        // The nine views are created once and reused on every setImages call; only their size,
        // margins, visibility and click handlers change.
        imageViews = new ArrayList<>(maxCount);
        initImageViews();
    }


    private void initImageViews() {
        for (int i = 0; i < maxCount; i++) {
            ImageView imageView = new ImageView(getContext());
            // The one-pixel padding and crop-to-padding clip each image inside its bounds, leaving
            // a thin gap between neighbouring cells.
            imageView.setCropToPadding(true);
            imageView.setPadding(1, 1, 1, 1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            // FrameLayout.LayoutParams make the margins act as absolute offsets from the top-left
            // corner. layoutImages casts to this type, so the views must keep these params.
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public C2CHomeGridImagesView(Context context) {
        super(context);
        cellWidth = AppUtils3.getScreenWidth(getContext()) / 3;
        cellHeight = cellWidth;

        imageViews = new ArrayList<>(maxCount);
        initImageViews();
    }

    /**
     * Example: count 12 with 5 URLs gives min(min(12, 9), 5) = 5 images. A negative count makes
     * subList throw IndexOutOfBoundsException, and a null list throws NullPointerException at
     * size().
     */
    public final void setImages(List<String> imgUrls, int count) {
        imageCount = Math.min(Math.min(count, maxCount), imgUrls.size());
        imageUrls = imgUrls.subList(0, imageCount);
        // imageCount and imageUrls must both be set before layout, because layoutImages reads each
        // of them.
        layoutImages();
    }

    /**
     * leftMargin is not reset here. Every visible view except the first gets it assigned in
     * applyGridLayout, and the first view keeps its initial 0.
     */
    private void layoutImages() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = cellWidth;
            layoutParams.height = cellHeight;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = 0;
            if (i < imageCount) {
                imageView.setVisibility(View.VISIBLE);
                // The loop index is copied into a final local so each anonymous listener reports
                // its own position.
                final int index = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The listener field is read at tap time, so it can be set before or after
                        // setImages.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(index);
                        }
                    }
                });
            } else {
                // Unused views are hidden and lose their click handler, so a smaller image set
                // cannot fire stale indexes.
                imageView.setVisibility(View.GONE);
                imageView.setOnClickListener(null);
            }
        }

        // Sizes must be final before loading starts, because loadImage picks its scale type from
        // each view's width.
        applyGridLayout();

        // imageUrls.size() equals imageCount, so only visible views are loaded.
        for (int i = 0; i < imageUrls.size(); i++) {
            loadImage(getContext(), imageViews.get(i), imageUrls.get(i));
        }
    }

    private void applyGridLayout() {
        // There is no default branch. With zero images every view was already hidden above, so
        // nothing is placed.
        switch (imageCount) {
            // One image covers a 3x3-cell square, e.g. 1080x1080 with 360 px cells.
            case 1:
                (imageViews.get(0)).getLayoutParams().width = cellWidth * 3;
                (imageViews.get(0)).getLayoutParams().height = cellHeight * 3;
                break;
            // Two half-screen squares sit side by side; the second is offset by the first one's
            // width, e.g. 540 px on a 1080 px screen.
            case 2:
                (imageViews.get(0)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(0)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;
                break;
            // A 2x2-cell image fills the left, and two single cells are stacked in the right
            // column at left 2c, one at top 0 and one at top c.
            case 3:
                (imageViews.get(0)).getLayoutParams().width = cellWidth * 2;
                (imageViews.get(0)).getLayoutParams().height = cellHeight * 2;
                (imageViews.get(1)).getLayoutParams().width = cellWidth;
                (imageViews.get(1)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                (imageViews.get(2)).getLayoutParams().width = cellWidth;
                (imageViews.get(2)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).topMargin = cellWidth;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                break;
            // Four half-screen squares form a 2x2 grid; the bottom row is offset by the first
            // image's height.
            case 4:
                (imageViews.get(0)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(0)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().height =AppUtils3. getScreenWidth(getContext()) / 2;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                (imageViews.get(2)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(2)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).leftMargin = 0;

                (imageViews.get(3)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(3)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                break;
            // Two half-screen squares make the top row, and three single cells make a row below at
            // left offsets 0, c and 2c.
            case 5:
                (imageViews.get(0)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(0)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().width = AppUtils3.getScreenWidth(getContext()) / 2;
                (imageViews.get(1)).getLayoutParams().height = AppUtils3.getScreenWidth(getContext()) / 2;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                (imageViews.get(2)).getLayoutParams().width = cellWidth;
                (imageViews.get(2)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).leftMargin = 0;

                (imageViews.get(3)).getLayoutParams().width = cellWidth;
                (imageViews.get(3)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).leftMargin = (cellWidth);

                (imageViews.get(4)).getLayoutParams().width = cellWidth;
                (imageViews.get(4)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).leftMargin = cellWidth * 2;

                break;
            // A 2x2-cell image fills the top-left, two cells are stacked on the right, and three
            // cells form a full bottom row at top 2c.
            case 6:
                (imageViews.get(0)).getLayoutParams().width = cellWidth * 2;
                (imageViews.get(0)).getLayoutParams().height = cellWidth * 2;
                (imageViews.get(1)).getLayoutParams().width = cellWidth;
                (imageViews.get(1)).getLayoutParams().height = cellWidth;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                (imageViews.get(2)).getLayoutParams().width = cellWidth;
                (imageViews.get(2)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).topMargin = cellHeight;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).leftMargin = (imageViews.get(0)).getLayoutParams().width;

                (imageViews.get(3)).getLayoutParams().width = cellWidth;
                (imageViews.get(3)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).leftMargin = (0);

                (imageViews.get(4)).getLayoutParams().width = cellWidth;
                (imageViews.get(4)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).leftMargin = (cellWidth);

                (imageViews.get(5)).getLayoutParams().width = cellWidth;
                (imageViews.get(5)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(5)).getLayoutParams()).topMargin = (imageViews.get(0)).getLayoutParams().height;
                ((LayoutParams) (imageViews.get(5)).getLayoutParams()).leftMargin = cellWidth * 2;
                break;

            // A plain 3x3 grid. All nine views get a position even for 7 or 8 images; the views
            // past imageCount stay GONE from layoutImages.
            case 7:
            case 8:
            case 9:
                (imageViews.get(0)).getLayoutParams().width = cellWidth;
                (imageViews.get(0)).getLayoutParams().height = cellWidth;
                (imageViews.get(1)).getLayoutParams().width = cellWidth;
                (imageViews.get(1)).getLayoutParams().height = cellWidth;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(1)).getLayoutParams()).leftMargin = cellWidth;

                (imageViews.get(2)).getLayoutParams().width = cellWidth;
                (imageViews.get(2)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).topMargin = 0;
                ((LayoutParams) (imageViews.get(2)).getLayoutParams()).leftMargin = cellWidth * 2;

                (imageViews.get(3)).getLayoutParams().width = cellWidth;
                (imageViews.get(3)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).topMargin = cellWidth;
                ((LayoutParams) (imageViews.get(3)).getLayoutParams()).leftMargin = 0;

                (imageViews.get(4)).getLayoutParams().width = cellWidth;
                (imageViews.get(4)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).topMargin = cellWidth;
                ((LayoutParams) (imageViews.get(4)).getLayoutParams()).leftMargin = (cellWidth);

                (imageViews.get(5)).getLayoutParams().width = cellWidth;
                (imageViews.get(5)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(5)).getLayoutParams()).topMargin = cellWidth;
                ((LayoutParams) (imageViews.get(5)).getLayoutParams()).leftMargin = cellWidth * 2;

                (imageViews.get(6)).getLayoutParams().width = cellWidth;
                (imageViews.get(6)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(6)).getLayoutParams()).topMargin = cellWidth * 2;
                ((LayoutParams) (imageViews.get(6)).getLayoutParams()).leftMargin = 0;

                (imageViews.get(7)).getLayoutParams().width = cellWidth;
                (imageViews.get(7)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(7)).getLayoutParams()).topMargin = cellWidth * 2;
                ((LayoutParams) (imageViews.get(7)).getLayoutParams()).leftMargin = cellWidth;

                (imageViews.get(8)).getLayoutParams().width = cellWidth;
                (imageViews.get(8)).getLayoutParams().height = cellHeight;
                ((LayoutParams) (imageViews.get(8)).getLayoutParams()).topMargin = cellWidth * 2;
                ((LayoutParams) (imageViews.get(8)).getLayoutParams()).leftMargin = cellWidth * 2;

                break;
        }

    }


    /**
     * Only a view wider than two cells gets scaleType 5, and every other view gets 3. With a 1080
     * px screen, the single image (1080 > 720) qualifies, while half-screen squares (540) and
     * 2x2-cell images (720, not greater) do not.
     */
    private void loadImage(Context context, ImageView imageView, String url) {
        ImageRequest request;
        // When a fragment is set, the request is built from it; otherwise it is built from the
        // view's context.
        if (fragment != null) {
            request = ImageLoader.with(fragment);
        } else {
            request = ImageLoader.with(context);
        }

        if (imageView.getLayoutParams().width > cellWidth * 2) {
            request.scaleType = 5;
            request.placeholderResId = R.color.bg_base;

            request.load(url).into(imageView);
        } else {
            request.scaleType = 3;
            request.placeholderResId = R.color.bg_base;
            request.load(url).into(imageView);
        }
    }

    public void setOnItemClickListener(C2CHomeGridImagesView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
