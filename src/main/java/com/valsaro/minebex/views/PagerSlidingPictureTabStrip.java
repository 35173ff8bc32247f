/*
 * Rebuilds the tab row of a PagerSlidingTabStrip so that tabs whose adapter supplies a usable
 * TabImage show a remote picture instead of the title. Each picture tab starts with its title
 * visible and a hidden image view. An asynchronous ImageLoader request swaps in the bitmap, sized
 * from the screen width, when it succeeds. After all tabs are added, a one-shot layout listener
 * scrolls the strip to the pager's current page.
 */
package com.valsaro.minebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.utils.AppUtils3;

public class PagerSlidingPictureTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingPictureTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Rebuilds the tabs from the ViewPager adapter, using picture tabs where the adapter provides a TabImage.
     */
    @Override
    public final void notifyDataSetChanged() {

        // Requires a pager with a non-null adapter. Every old tab is dropped before rebuilding.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        TabImage image = null;
        selectedPosition = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            // Adapters that do not implement TabImageProvider get plain text tabs for every page.
            if (pager.getAdapter() instanceof TabImageProvider) {
                image = ((TabImageProvider) pager.getAdapter()).getTabImage(i);
                // A picture tab needs a non-empty URL and a positive width and height. Anything
                // else, including a null image, falls back to a text tab.
                if (image != null && !TextUtils.isEmpty(image.mImgUrl) && image.mHeight > 0 && image.mWidth > 0) {
                    // getPageTitle must be non-null for every page, because toString is called on
                    // it.
                    final String title = pager.getAdapter().getPageTitle(i).toString();
                    final int index = i;
                    int screenWidth = AppUtils3.getScreenWidth(getContext());
                    int width = 0;
                    int height = 0;
                    if (image.mHeight > 0 && image.mWidth > 0) {
                        // Width is the image width scaled by screenWidth/750, and height keeps the
                        // aspect ratio. On a 1080 px screen, a 150x60 image gives width
                        // 1080*150/750 = 216 and height 60*216/150 = 86, with integer division
                        // truncating.
                        width = screenWidth * image.mWidth / 750;
                        height = image.mHeight * width / image.mWidth;
                    }
                    // Title and image share one frame. The title stays visible until a bitmap
                    // arrives, and a failed load leaves the tab as text.
                    final FrameLayout tabLayout = new FrameLayout(getContext());
                    final TextView textView = new TextView(getContext());
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    textView.setText(title);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    tabLayout.addView(textView);
                    tabLayout.addView(imageView);
                    tabLayout.setFocusable(true);
                    // index is a per-tab copy of i, so each listener switches to its own page. It
                    // flags the change as a click before switching.
                    tabLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setIsClicked(true);
                            pager.setCurrentItem(index, true);
                        }
                    });
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    lp.gravity = Gravity.CENTER_VERTICAL;
                    // Uses getTabPaddingLeftRight for horizontal padding, plus 2 dp at the bottom.
                    tabLayout.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(), AppUtils3.dpToPx(2.0F));
                    // Inserting at index i keeps the tab order equal to the adapter order.
                    tabsContainer.addView(tabLayout, i, lp);
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    final int finalWidth = width;
                    final int finalHeight = height;
                    ImageRequest request = ImageLoader.with(getContext()).load(image.mImgUrl);
                    request.listener = new ImageLoadListener() {

                        @Override
                        public void onLoadSuccessed(View view, String imgUrl, Object bitmap) {
                            imageView.setImageBitmap((Bitmap) bitmap);
                            LayoutParams params;
                            // Zero sizes come from truncation. With a 720 px screen and an image
                            // width of 1, 720*1/750 is 0, so the fixed 70x25 dp size is used
                            // instead.
                            if (finalHeight != 0 && finalWidth != 0) {
                                params = new LayoutParams(finalWidth, finalHeight);
                            } else {
                                params = new LayoutParams(AppUtils3.dpToPx(70.0F), AppUtils3.dpToPx(getContext(), 25.0F));
                            }

                            params.gravity = Gravity.CENTER_VERTICAL;
                            imageView.setLayoutParams(params);
                            textView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            // The tab changes size when the image replaces the title, so the row
                            // is laid out again.
                            tabsContainer.requestLayout();
                            tabsContainer.invalidate();
                        }

                        @Override
                        public void onLoadFailed(View view, String imgUrl, String failReason) {
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }
                    };
                    request.fetch();
                } else {
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
                }
            } else {
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }
        }

        updateTabStyles();
        final PagerSlidingPictureTabStrip self = this;
        // Runs after the rebuilt tabs have been laid out, so their positions are known when
        // scrolling to the current page.
        self.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    // Removing itself first makes the listener fire only once. The older method
                    // name is used below API 16.
                    self.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    self.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                self.currentPosition = self.pager.getCurrentItem();
                self.scrollToChild(self.currentPosition, 0);
            }
        });
    }

    public void setClick(boolean isClick) {
        setIsClicked(isClick);
    }

    /**
     * Implemented by a pager adapter to give a tab its image. Returning null keeps that tab as
     * text.
     */
    public static interface TabImageProvider {
        public TabImage getTabImage(int index);
    }
}
