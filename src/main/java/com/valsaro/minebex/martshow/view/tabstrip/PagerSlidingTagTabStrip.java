/*
 * Builds the tab row for a ViewPager. Each page gets one of three tab views: an image tab, a text
 * tab with a small corner tag image, or a plain text tab. notifyDataSetChanged clears the
 * container and rebuilds one view per adapter page in ascending order. When the adapter implements
 * TabImageProvider, a non-empty main image URL wins over a tag image URL. Images load
 * asynchronously through ImageLoader, and only a successful load changes the view. Provider sizes
 * are given for a 750-wide design and scaled to the device. After the rebuild, a one-shot layout
 * listener scrolls the strip to the pager's current item.
 */
package com.valsaro.minebex.martshow.view.tabstrip;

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

import com.minebex.log.Logger;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.model.TabTagImage;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * PagerSlidingTabStrip 支持专场的Tab样式，含角标或者其他图标样式
 */
public class PagerSlidingTagTabStrip extends MartshowPagerSlidingTabStrip {
    public PagerSlidingTagTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTagTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTagTabStrip(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void notifyDataSetChanged() {
        //用于配置TabImageProvider来提供Tab中的图片
        tabsContainer.removeAllViews();
        // The pager and its adapter must already be set. Each page title must be non-null, because
        // toString is called on it below.
        tabCount = pager.getAdapter().getCount();
        currentPage = pager.getCurrentItem();

        for (int i = 0; i < tabCount; i++) {
            // The provider is checked per page. Adapters that are not providers always get plain
            // text tabs.
            if (pager.getAdapter() instanceof TabImageProvider) {
                TabImage image = ((TabImageProvider) pager.getAdapter()).getImage(i);
                TabTagImage tagImage = ((TabImageProvider) pager.getAdapter()).getTagImage(i);
                // If a page has both a main image URL and a tag image URL, only the image tab is
                // built and the tag is ignored.
                if (image != null && !TextUtils.isEmpty(image.mImgUrl)) {
                    addImageTab(i, image, pager.getAdapter().getPageTitle(i).toString());
                } else if (tagImage != null && !TextUtils.isEmpty(tagImage.mImgUrl)) {
                    addTagTab(i, pager.getAdapter().getPageTitle(i).toString(), tagImage);
                } else {
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
                }
            } else {
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }

        }

        updateTabStyles();

        // Scrolling waits until the rebuilt tabs have gone through layout. The listener removes
        // itself on its first callback, so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Before API 16 only the older removeGlobalOnLayoutListener exists, so the
                        // method is chosen by SDK level.
                        if (Build.VERSION.SDK_INT < 16) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // The current item is read at layout time rather than captured earlier, so
                        // a page change in between is still followed.
                        selectedPosition = pager.getCurrentItem();


                        scrollToChild(selectedPosition, 0);
                    }
                });
    }

    /**
     * 增加Tab栏展示图片
     *
     * @param position
     * @param image
     * @param title
     */
    public void addImageTab(final int position, final TabImage image, String title) {
        // Width scales the 750-based design width to the screen, multiplying before dividing. For
        // example, a 1080 px screen and mWidth 150 give 1080*150/750 = 216 px. Height keeps the
        // design aspect ratio: with mHeight 50 it is 216*50/150 = 72. When mWidth is 0, both width
        // and height end up 0.
        final int width = DisplayUtils.getScreenWidth(getContext()) * image.mWidth / 750;
        // 宽度为0时走下面的默认尺寸
        final int height = image.mWidth == 0 ? 0 : width * image.mHeight / image.mWidth;
        // The title and image are stacked in one frame. The text shows until the bitmap arrives,
        // and the image stays GONE until then.
        final FrameLayout layout = new FrameLayout(getContext());
        final TextView titleView = new TextView(getContext());
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        titleView.setText(title);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setLayoutParams(params);
        layout.addView(titleView);
        layout.addView(imageView);
        // The tab is added before the image loads, so its slot and click handling exist
        // immediately. A failed load leaves it as a text tab.
        addTabView(position, layout);
        titleView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        ImageLoader.with(getContext()).load(image.mImgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String originUri) {
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri,
                                        Object object) {
                imageView.setImageBitmap((Bitmap) object);
                FrameLayout.LayoutParams params;
                // If either computed size is 0 (a zero design width), a fixed 70x25 dp box is used
                // instead.
                if (height == 0 || width == 0) {
                    params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(70f), DisplayUtils.dip2px(25f));
                } else {
                    params = new FrameLayout.LayoutParams(width, height);
                }
                params.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(params);

                // The visibility swap replaces the title with the image only after a successful
                // load.
                titleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                // The tab's width changes once the image replaces the text, so the container is
                // laid out and redrawn.
                tabsContainer.requestLayout();
                tabsContainer.invalidate();
            }
        }).fetch();

    }

    /**
     * Adds a TabItemView holding the title through addTab. The tag bitmap is fetched afterwards
     * and, on success, set on the view's ImageView and anchored at its top right.
     */
    public void addTagTab(final int position, String title, final TabTagImage tagImage) {
        final TabItemView tabView = new TabItemView(getContext());
        tabView.getTextView().setText(title);
        addTab(position, tabView, true);

        ImageLoader.with(getContext()).load(tagImage.mImgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String originUri) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object object) {
                // Only Bitmap results are applied. Any other result, or a failure, leaves the tab
                // as plain text.
                if (object instanceof Bitmap) {
                    /**处理tagImage图片缩放，按照750屏进行图片
                     * 拿到的新接口750屏下的宽高，要转成实际宽高，也就是新接口数据/2
                     */
                    int width = toScaledPx(tagImage.mWidth);
                    int height = toScaledPx(tagImage.mHeight);

                    ImageView imageView = tabView.getImageView();
                    imageView.setImageBitmap((Bitmap) object);
                    LinearLayout.LayoutParams params;
                    // If either scaled size is 0, a default 22x12 dp tag size is used.
                    if (height == 0 || width == 0) {
                        params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(22.f), DisplayUtils.dip2px(12.f));
                    } else {
                        params = new LinearLayout.LayoutParams(width, height);
                    }
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    // The top margin goes through the same scaling as the size, so a design value
                    // of 8 becomes dip2px(4).
                    params.topMargin = toScaledPx(tagImage.mTopMargin);
                    imageView.setLayoutParams(params);
                }
            }
        }).fetch();
    }

    //按照比屏幕宽750的屏幕进行需求图片的缩放
    private static int toScaledPx(int px) {
        // Divides with floating point so odd design values keep their half: 45 becomes 22.5 dp
        // before conversion, and 44 becomes 22 dp.
        return DisplayUtils.dip2px((float) (px / 2.0));
    }

    /**
     * The tab is inserted at index position. This relies on the container already holding position
     * children, which the ascending rebuild loop guarantees.
     */
    public void addTabView(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The clicked flag is set before the page change, so the parent class sees the
                // change as coming from a tab tap. The page then scrolls smoothly.
                setIsClicked(true);
                pager.setCurrentItem(position, true);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Left and right padding come from the parent's setting, with a fixed 2 dp bottom padding
        // and no top padding.
        tab.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(), DisplayUtils.dip2px(2f));
        tabsContainer.addView(tab, position, params);
    }

    /**
     * 配置PagerSlidingTabStrip时可修改每个item提供Image的图片样式
     */
    public static interface TabImageProvider {
        /**
         * 提供给TabStrip每个Position的Image图片
         *
         * @param position
         * @return
         */
        public TabImage getImage(int position);

        /**
         * Consulted only when getImage gives no image or an empty URL; a null return yields a text
         * tab.
         */
        public TabTagImage getTagImage(int position);
    }

    /**
     * Sets the same clicked flag that tab taps set, for callers outside the strip.
     */
    public void setClick(boolean isClicked) {
        setIsClicked(isClicked);
    }
}
