/*
 * Shows a rating's images as swipeable, zoomable pages and offers a long-press menu to save the
 * image being viewed. The pager calls instantiateItem to inflate a page, load its URL into a
 * zoomable view and attach the gesture listeners, and calls destroyItem to take that view away
 * again. The host sets two callbacks after construction: imageClickListener is called after the
 * long-press save fetch succeeds, and tapListener is called on a confirmed single tap. Both are
 * read when the event fires, so assigning them after the adapter is built still works.
 */
package com.valsaro.minebex.pdtdetail.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.TouchImageView;

import java.util.List;

public class ImagesAdapter extends PagerAdapter {
    Context context;
    RatingImageIndex dataSource;
    /**
     * URL list backing every page; the activity reassigns it from dataSource after indexing more
     * ratings, before notifying the pager.
     */
    List<String> imageUrls;
    /**
     * Receives the image view whose tag holds the object fetched for saving; it is never called
     * when that object is null.
     */
    View.OnClickListener imageClickListener;
    View.OnClickListener tapListener;
    /**
     * Row order matters: onClick treats the row whose text equals index 0 as save and the one
     * equal to index 1 as cancel.
     */
    final String[] menuItems = {"保存图片到相册", "取消"};

    public ImagesAdapter(Context context, @NonNull RatingImageIndex imageSet) {
        this.context = context;
        this.imageUrls = imageSet.images;
        this.dataSource = imageSet;
    }

    @Override
    public int getCount() {
        // Null or empty lists give 0 pages, so the pager never indexes into a missing list.
        return null != imageUrls && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so it can be added once below and later removed by
        // destroyItem with the same object.
        View view = LayoutInflater.from(context).inflate(R.layout.pdt_rating_display_image_item, container, false);
        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.iv_touch_image);
        // Inner listeners read fields through this reference at event time, picking up callbacks
        // set after the page was built.
        final ImagesAdapter adapter = this;
        // Caps pinch zoom at 4x; a double tap zooms to 1.5x.
        imageView.setMaxZoom(4.0f);
        imageView.setDoubleTapZoom(1.5f);
        container.addView(view);
        final String imageUrl = imageUrls.get(position);
        ImageLoader.with(context).load(imageUrl).into(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View targetView) {
                new AlertDialog.Builder(adapter.context).setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.equals(menuItems[which], menuItems[0])) {
                            // A separate fetch of the same URL with no target view; the loaded
                            // object only arrives through the listener set below.
                            ImageRequest request = ImageLoader.with(adapter.context).load(imageUrl);
                            request.loadListener = new ImageLoadListener() {
                                @Override
                                public void onLoadStarted(View view) {
                                }

                                @Override
                                public void onLoadSuccessed(View view, String url, Object object) {
                                    if (null != object && null != adapter.imageClickListener) {
                                        // The tag carries the loaded object to the host; the
                                        // activity's saveListener casts it to Bitmap.
                                        targetView.setTag(object);
                                        adapter.imageClickListener.onClick(targetView);
                                    }
                                }

                                @Override
                                public void onLoadFailed(View view, String url, String error) {
                                }

                            };
                            // Start and failure callbacks are empty, so a failed fetch does
                            // nothing visible.
                            request.fetch();
                        } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                            dialog.dismiss();
                        }
                    }
                }).create().show();
                // Returning true consumes the long click so no normal click follows.
                return true;
            }
        });
        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (null != adapter.tapListener) {
                    // Passes a null view, so the tap listener must not rely on its argument.
                    adapter.tapListener.onClick(null);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Returning false leaves double taps unconsumed by this listener.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem for the same page view.
        container.removeView((View) object);
    }
}
