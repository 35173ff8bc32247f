/*
 * Renders a shop's decoration area from a ShopDecoration. renderPics lays the pictures out in one
 * horizontal row, and DecLoopPicAdapter serves them as an endlessly looping pager.
 * autoScrollRunnable advances the pager every 5000 ms on the view's handler, and the
 * page-selection listener reposts it so each change restarts the wait. Each picture click tries
 * ShopJumpHandler, falls back to a web view for accepted hosts, and notifies the analysis
 * listener. Listener classes in this package read the public fields directly.
 */
package com.valsaro.minebex.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.activity.ShopJumpHandler;
import com.valsaro.minebex.shop.model.ShopDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 商店装修区域
 *
 */
public final class ShopDecorateView extends LinearLayout {
    /**
     * Must be non-null before renderPics runs or a picture is clicked; the separate click
     * listeners index its mPicList at positions 0, 1 and 2.
     */
    public ShopDecoration decoration;
    public int type;
    public AdViewPager viewPager;
    public CirclePageIndicator indicator;
    public int currentIndex = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, and the
     * auto-scroll runnable runs there.
     */
    public Handler handler = new Handler();
    // 每5秒自动翻到下一页
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Advancing is skipped when the context is not a BaseActivity or the activity is
            // paused, but the runnable is rescheduled either way, so the loop keeps ticking. The
            // index only grows by one here, e.g. item 7 becomes 8.
            if (getContext() instanceof BaseActivity) {
                if (!((BaseActivity) getContext()).isPause) {
                    int index = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(index);
                }
            }
            try {
                // Removing before posting leaves at most one pending copy, even if the page
                // listener has already posted one.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Package-private so the click listener classes can read it; it stays null until
     * setAnalyseListener is called, and each use checks for null.
     */
    AnalyseListener analyseListener;

    public ShopDecorateView(Context context) {
        super(context);
    }

    /**
     * Makes the pager look endless: it reports Integer.MAX_VALUE pages whenever any picture exists
     * and maps each position back onto the list.
     */
    public final class DecLoopPicAdapter extends PagerAdapter {
        private List<ShopDecoration.Pic> pics;
        private int skipCount = 0;

        public DecLoopPicAdapter(List<ShopDecoration.Pic> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages, so instantiateItem, which takes a remainder
            // by the list size, is never reached without pictures.
            return pics == null || pics.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key returned by instantiateItem is the page's own view, so identity matches here
            // and destroyItem can cast the key back to a View.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int i) {
            // The position modulo the list size picks the picture, e.g. with 3 pictures position 7
            // gives index 1.
            final ShopDecoration.Pic pic = pics.get(i % pics.size());
            CustomImageView itemView = new CustomImageView(getContext());
            int h = AppUtils3.dpToPx(getContext(), 175.0F);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(itemView);
            itemView.setTag(pic);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getDecorateView().getContext();
                    String url = pic.redirectUrl;
                    // If the link is not handled here, it opens in a web view only when its host
                    // passes isMinebexHost, and other hosts are ignored. The context must be an
                    // Activity. Parse or cast failures are printed, and analytics still fire
                    // afterwards.
                    if (!ShopJumpHandler.handle(context, url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            if (isMinebexHost(uri.getHost())) {
                                Context c = getDecorateView().getContext();
                                Intent intent = PageNavigator.createWebviewIntent();
                                intent.putExtra("url", url);
                                PageNavigator.startActivityWithAnim2((Activity) c, intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (getDecorateView().analyseListener != null) {
                        getDecorateView().analyseListener.onAnalyse();
                    }
                }
            });
            ImageLoader.with(getContext()).applyDefaultOptions().load(pic.picUrl).into(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据刷新后让已有页面重新创建
            if (skipCount > 0) {
                skipCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before super so the getItemPosition calls made during the refresh already see
            // it. With any pictures it becomes Integer.MAX_VALUE, so every existing page reports
            // POSITION_NONE and is rebuilt; an empty list leaves it at 0.
            skipCount = getCount();
            super.notifyDataSetChanged();
        }

        final ShopDecorateView getDecorateView() {
            return ShopDecorateView.this;
        }
    }

    /**
     * Notified once per picture click: after the jump attempt for pager and listener-class
     * pictures, but before it for renderPics pictures.
     */
    public interface AnalyseListener {
        void onAnalyse();
    }

    public void setAnalyseListener(AnalyseListener analyseListener) {
        this.analyseListener = analyseListener;
    }

    /**
     * Accepts the exact domain in the literal and any host ending in a dot followed by it. A host
     * that only ends in the same letters without the dot fails, as does a null host from a
     * relative URL.
     */
    private static boolean isMinebexHost(String host) {
        return host != null && (host.equals("minebex.com") || host.endsWith(".minebex.com"));
    }

    /**
     * Appends one horizontal row with a picture for each entry of decoration.mPicList. Column
     * width is the screen width divided by columnCount, e.g. 1080 px over 3 gives 360 px, with any
     * remainder dropped; a columnCount of 0 throws. height is in dp and becomes each picture's
     * pixel height. Calling again adds another row instead of replacing the first.
     */
    public void renderPics(int columnCount, float height) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final int columnWidth = AppUtils3.getScreenWidth(getContext()) / columnCount;
        int h = AppUtils3.dpToPx(getContext(), height);
        for (ShopDecoration.Pic pic : decoration.mPicList) {
            final ShopDecoration.Pic finalPic = pic;
            int index = decoration.mPicList.indexOf(pic);
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(columnWidth, h);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (analyseListener != null) {
                        analyseListener.onAnalyse();
                    }
                    if (!ShopJumpHandler.handle(getContext(), finalPic.redirectUrl)) {
                        try {
                            Uri uri = Uri.parse(finalPic.redirectUrl);
                            if (isMinebexHost(uri.getHost())) {
                                Context c = getContext();
                                Intent intent = PageNavigator.createWebviewIntent();
                                intent.putExtra("url", finalPic.redirectUrl);
                                // The cast needs the view's context to be an Activity; if it is
                                // not, the failure lands in the catch and is only printed.
                                PageNavigator.startActivityWithAnim2((Activity) c, intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            linearLayout.addView(imageView);
            ImageLoader.with(getContext()).applyDefaultOptions().load(finalPic.picUrl).into(imageView);
        }
        // An empty picture list adds no row.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(linearLayout);
        }
    }
}
