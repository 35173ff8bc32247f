/*
 * Pager adapter for the product detail header gallery. Each page is a FrameLayout holding a
 * full-size image and, when the entry has a legal prompt, a smaller overlay image placed by the
 * prompt's size, gravity and margins. Taps on a page go to onItemClickListener with that page's
 * position. Page zero may be an empty clickable placeholder; otherwise its image loads in two
 * passes. notifyDataSetChanged and getItemPosition share a counter that asks for already built
 * pages to be recreated after the data changes.
 */
package com.valsaro.minebex.pdtdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.cell.BBMargin;
import com.valsaro.minebex.pdtdetail.model.PdtDetailHeaderImg;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;

public class AdsAdapter extends PagerAdapter implements com.viewpagerindicator.IconPagerAdapter {
    public ArrayList<PdtDetailHeaderImg> images = new ArrayList<>();
    private Activity activity;
    /**
     * Number of getItemPosition calls still left that should answer POSITION_NONE.
     */
    private int pendingNotifyCount = 0;
    /**
     * When true, page zero gets an empty FrameLayout instead of the image for images.get(0).
     */
    public boolean showFirstPlaceholder;

    public static int totalCount;
    public OnAdClickListener onItemClickListener;

    public AdsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据刷新后让已创建的页面全部重建
        if (pendingNotifyCount > 0) {
            // Each call uses up one unit. With three images, the next three queries answer
            // POSITION_NONE and later ones fall back to the default answer.
            pendingNotifyCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set after the super call, to the page count at that moment.
        pendingNotifyCount = getCount();
    }

    @Override
    public final int getIconResId() {
        return R.drawable.pdt_adimages_gallery_indicator_wrapper;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This works because the key object is the very page view that instantiateItem added to
        // the container.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The placeholder still adds itself to the container and keeps the tap behaviour, so it
        // counts and responds like any other page.
        if (position == 0 && showFirstPlaceholder) {
            FrameLayout fl = new FrameLayout(activity);
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        getLargeImageUrls();
                        onItemClickListener.onAdClick(position);
                    }
                }
            });
            container.addView(fl);
            return fl;
        }

        final PdtDetailHeaderImg imgWrapper = images.get(position);
        final CustomImageView imageView = new CustomImageView(activity);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imgParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.addView(imageView);

        // The overlay is added after the main image, so it is drawn on top of it.
        if (imgWrapper.prompt != null && imgWrapper.prompt.isLegal()) {
            CustomImageView promptImageView = createOverlayView(activity, imgWrapper);
            fl.addView(promptImageView);
        }

        container.addView(fl);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    getLargeImageUrls();
                    onItemClickListener.onAdClick(position);
                }
            }
        });

        try {
            // 首张图先加载，加载成功后设为背景再重新加载
            if (position == 0) {
                // The first pass loads with priority 3 and only a listener. On success, the loaded
                // bitmap becomes the view's background and the same url is loaded again into the
                // view with priority 5. On failure, the url is loaded again with no placeholder.
                ImageLoadListener ll = new ImageLoadListener() {

                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                        ImageRequest imageRequest = ImageLoader.with(activity);
                        imageRequest.priority = 5;
                        imageRequest.noPlaceholder().load(imgWrapper.img).into(imageView);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object obj) {
                        imageView.setBackground(new BitmapDrawable(null, (Bitmap) obj));
                        ImageRequest imageRequest = ImageLoader.with(activity);
                        imageRequest.priority = 5;
                        imageRequest.placeholder = Integer.MIN_VALUE;
                        imageRequest.load(imgWrapper.img).into(imageView);
                    }
                };
                ImageRequest request = ImageLoader.with(activity);
                request.priority = 3;
                ImageRequest imageRequest = request.noPlaceholder().load(imgWrapper.img);
                imageRequest.listener = ll;
                imageRequest.start();
            } else {
                // All other pages load in a single pass, with priority 5 and no placeholder.
                ImageRequest request = ImageLoader.with(activity);
                request.priority = 5;
                request.noPlaceholder().load(imgWrapper.img).into(imageView);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return fl;
    }

    /**
     * The caller must pass an entry whose prompt is non-null, since its width, height, position
     * and img are read without a check.
     */
    public static CustomImageView createOverlayView(Context context, PdtDetailHeaderImg imgWrapper) {
        CustomImageView promptImageView = new CustomImageView(context);
        FrameLayout.LayoutParams promptParams = new FrameLayout.LayoutParams(imgWrapper.prompt.width, imgWrapper.prompt.height);
        promptParams.gravity = imgWrapper.prompt.getPosition();
        BBMargin promptMargin = imgWrapper.prompt.margin;
        // Without a margin object, the overlay keeps zero margins.
        if (promptMargin != null) {
            promptParams.leftMargin = promptMargin.left;
            promptParams.rightMargin = promptMargin.right;
            promptParams.bottomMargin = promptMargin.bottom;
            promptParams.topMargin = promptMargin.top;
        }
        promptImageView.setLayoutParams(promptParams);
        ImageLoader.with(context).load(imgWrapper.prompt.img).into(promptImageView);
        return promptImageView;
    }

    /**
     * @return 返回所有高分辨率的图片地址，附带"!640x640.jpg"后缀
     */
    public final ArrayList<String> getLargeImageUrls() {
        // Example: an entry with img "a/b.jpg" yields "a/b.jpg!640x640.jpg". The order follows
        // images, and an empty list gives an empty result.
        ArrayList<String> largeImages = new ArrayList<>(images.size());
        for (PdtDetailHeaderImg ima : images) {
            largeImages.add(ima.img + "!640x640.jpg");
        }
        return largeImages;
    }

    public interface OnAdClickListener {

        void onAdClick(int position);
    }
}
