/*
 * Builds one shop decoration block inside this LinearLayout, picking the layout from the
 * decoration type: an auto-scrolling picture carousel, a single row of equal-width images, or a
 * three-image layout inflated from XML. After construction, bindDecoration must be called; it
 * stores the decoration that the row and three-image builders read back. Every picture click
 * reports a position to the optional listener and sends the picture's redirect URL through
 * openRedirectUrl. The carousel uses a shared Handler and autoScrollTask that reschedule each
 * other to advance the pager every 5000 ms.
 */
package com.valsaro.minebex.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.activity.UrlJumpHelper;
import com.valsaro.minebex.shop.model.ShopDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ShopDecorationView extends LinearLayout {
    /**
     * Stays -1 until bindDecoration accepts a decoration.
     */
    private int type = -1;
    private ShopDecoration decoration;
    private AdViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view.
     */
    private Handler handler = new Handler();
    private OnPositionClickListener listener;

    public ShopDecorationView(Context context) {
        super(context);
    }

    public void bindDecoration(ShopDecoration decoration) {
        // A null decoration, or one with a null or empty picture list, adds nothing and leaves the
        // padding unchanged.
        if (decoration == null || decoration.mPicList == null || decoration.mPicList.isEmpty())
            return;
        this.decoration = decoration;
        type = decoration.mType;
        setPadding(0, 0, 0, com.valsaro.minebex.utils.DisplayUtils.dip2px(getContext(), 9));
        // A type outside 1 to 6 only applies the 9 dp bottom padding and adds no children.
        switch (type) {
            case 1:
                addLoopLayout();
                break;
            case 2:
                addImageRow(1, 175);
                break;
            case 3:
                // For example, type 3 on a 1080 px wide screen gives two images of 540 px each,
                // 175 dp tall.
                addImageRow(2, 175);
                break;
            case 4:
                addImageRow(3, 175);
                break;
            case 5:
                addImageRow(4, 118);
                break;
            case 6:
                addIrregularLayout(this.decoration.mPicList);
                break;
        }
    }

    /**
     * The listener is read when a click happens, so it can be set before or after binding.
     */
    public void setAnalyseListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the pager forward one page only while the host is a BaseActivity that is not paused,
     * then always reschedules itself. Removing pending callbacks first keeps at most one post
     * queued, so a paused screen keeps the timer alive without changing pages.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getContext() instanceof BaseActivity && !((BaseActivity) getContext()).isPause) {
                int currCommand = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currCommand + 1);
            }
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Puts every picture in one horizontal row. Each item's width is the screen width divided by
     * size, using integer division (1080 / 4 = 270 px), whatever the length of the list.
     */
    private void addImageRow(int size, float heightDpi) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int itemWidth = CommonUtils.getScreenWidth(getContext()) / size;
        int itemHeight = com.valsaro.minebex.utils.DisplayUtils.dip2px(getContext(), heightDpi);
        for (final ShopDecoration.Pic pic : decoration.mPicList) {
            // indexOf returns the first equal element, so pictures that compare equal all report
            // the earliest index.
            final int index = decoration.mPicList.indexOf(pic);
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this layout the listener is notified before navigation; the other two
                    // layouts navigate first.
                    if (listener != null)
                        listener.onPositionClick(index);
                    openRedirectUrl(pic.redirectUrl);
                }
            });
            row.addView(image);
            ImageLoader.with(getContext()).placeholderMiddle().load(pic.picUrl).into(image);
        }
        // Adds the row only if the loop created at least one image.
        if (row.getChildCount() > 0) {
            row.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row);
        }
    }

    private void addIrregularLayout(List<ShopDecoration.Pic> pics) {
        // Needs at least three pictures and ignores any after the third; a shorter list adds no
        // views.
        if (pics == null || pics.size() < 3)
            return;

        // Passing this as the root attaches the inflated views here, which lets findViewById below
        // locate ivBig, ivTop and ivBottom.
        LayoutInflater.from(getContext()).inflate(R.layout.shop_layout_decoration_irregularity, this);
        ImageLoader.with(getContext()).load(decoration.mPicList.get(0).picUrl).into((ImageView) findViewById(R.id.ivBig));
        ImageLoader.with(getContext()).load(decoration.mPicList.get(1).picUrl).into((ImageView) findViewById(R.id.ivTop));
        ImageLoader.with(getContext()).load(decoration.mPicList.get(2).picUrl).into((ImageView) findViewById(R.id.ivBottom));
        findViewById(R.id.ivBig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openRedirectUrl(decoration.mPicList.get(0).redirectUrl);
                if (listener != null)
                    listener.onPositionClick(0);
            }
        });
        findViewById(R.id.ivTop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openRedirectUrl(decoration.mPicList.get(1).redirectUrl);
                if (listener != null)
                    listener.onPositionClick(1);
            }
        });
        findViewById(R.id.ivBottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openRedirectUrl(decoration.mPicList.get(2).redirectUrl);
                if (listener != null)
                    listener.onPositionClick(2);
            }
        });
    }

    private void addLoopLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.shop_layout_decoration_loop, this);
        viewPager = (AdViewPager) findViewById(R.id.user_guide_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        LoopPagerAdapter adapter = new LoopPagerAdapter(decoration.mPicList);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setRadius(DisplayUtils.dip2px(getContext(), 3.5f));
        indicator.setFillColor(getResources().getColor(R.color.bg_red));
        indicator.setPageColor(getResources().getColor(R.color.shop_alpha_white));
        indicator.setStrokeWidth(0);
        indicator.setCircleCount(decoration.mPicList.size());
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, manual or automatic, restarts the countdown, so the next
                // automatic advance comes 5000 ms after the most recent change.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a single picture, swiping is disabled, the indicator is hidden and auto-scroll is
        // cancelled. With more, the indicator shows the real picture count, not the adapter count.
        if (decoration.mPicList.size() == 1) {
            viewPager.setCanScroll(false);
            indicator.setVisibility(GONE);
            handler.removeCallbacks(autoScrollTask);
        } else {
            viewPager.setCanScroll(true);
            indicator.setVisibility(VISIBLE);
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    /**
     * Presents the picture list as a very long sequence so the pager can keep moving forward and
     * wrap around the pictures.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        private List<ShopDecoration.Pic> pics;
        private int refreshCount = 0;

        public LoopPagerAdapter(List<ShopDecoration.Pic> pics) {
            this.pics = pics;
        }

        // effectively endless so the pictures can loop
        @Override
        public int getCount() {
            return pics == null || pics.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps the pager position onto the list: with 3 pictures, position 7 shows picture 7 %
            // 3 = 1.
            final ShopDecoration.Pic pic = pics.get(position % pics.size());
            CustomImageView image = new CustomImageView(getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, com.valsaro.minebex.utils.DisplayUtils.dip2px(getContext(), 175)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image);
            image.setTag(pic);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRedirectUrl(pic.redirectUrl);
                    // Reports the raw pager position, which can be larger than the list size.
                    // position % pics.size() gives the picture index.
                    if (listener != null)
                        listener.onPositionClick(position);
                }
            });
            ImageLoader.with(getContext()).placeholderMiddle().load(pic.picUrl).into(image);
            return image;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, each of the next refreshCount queries returns
            // POSITION_NONE so the pager rebuilds those pages. After that, the default result
            // applies again.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the image views themselves, as isViewFromObject expects, so the returned
            // object can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the super call so that the position queries triggered by the refresh see
            // a non-zero count.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    private void openRedirectUrl(String url) {
        // UrlJumpHelper gets the first chance to handle the URL. Only when it returns false does
        // the host check below run.
        if (!UrlJumpHelper.handleUrl(getContext(), url)) {
            try {
                Uri base = Uri.parse(url);
                String host = base.getHost();
                // Opens a web view only for the host mall.example or one of its subdomains; any
                // other host does nothing. A URL with no host makes getHost return null, and the
                // exception from equals is caught below, as is a failed cast when the context is
                // not an Activity.
                if (host.equals("mall.example") || host.endsWith(".mall.example")) {
                    Intent intent = IntentHelper.getWebViewIntent(getContext());
                    intent.putExtra("url", url);
                    IntentHelper.startActivityAnimFromLeft((Activity) getContext(), intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
