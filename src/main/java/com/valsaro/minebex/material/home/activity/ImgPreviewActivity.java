/*
 * A full-screen image viewer opened by route: it reads a list of image URLs or local paths, plus a
 * start index, from the launching intent and pages through them in a ViewPager. bindView looks up
 * the views, builds a listener whose dismiss and back callbacks both finish the activity, attaches
 * the nested adapter, then calls show to fill the adapter and jump to the start page. The adapter
 * builds one zoomable image page per entry, and a single tap on an image closes the screen. A text
 * indicator shows position/count and is updated both by show and by the page-change callback.
 */
package com.valsaro.minebex.material.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * IMG可预览组件。
 */
@Router(bundleName = "Material",value = {"bb/material/img_preview"})
@PageTrack(name = "图片预览")
public class ImgPreviewActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private AdViewPager viewPager;
    private RelativeLayout videoWrapper;
    private TextView indicator;
    private View backButton;

    private List<String> images;
    ImgPreviewActivity.MyImgLoopAdapter adapter;
    int currentIndex = -1;
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.material_home_image_loop_mask);
        // bindView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        bindView();
    }

    /**
     * 界面消失回调
     */
    public interface PreviewListener {
        void onDismiss();
        void onBack();
    }

    private void bindView(){

        final ImgPreviewActivity activity = ImgPreviewActivity.this;

        // Both callbacks finish the activity, so the back button, a single tap on an image and a
        // tap on the header page all close the preview the same way.
        final PreviewListener listener = new PreviewListener() {

            @Override
            public void onDismiss() {
                activity.finish();
            }

            @Override
            public void onBack() {
                activity.finish();
            }
        };

        rootLayout = (RelativeLayout) findViewById(R.id.pdt_img_loop_root);

        videoWrapper = (RelativeLayout) findViewById(R.id.pdt_img_loop_video_wrapper);
        // Sets the wrapper's height to the screen width, making it a square as wide as the screen;
        // this relies on the inflated layout already giving the view layout params.
        videoWrapper.getLayoutParams().height = AppUtils3.getScreenWidth(activity);

        backButton = findViewById(R.id.pdt_img_loop_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        indicator = (TextView) rootLayout.findViewById(R.id.pdt_fraction_indicator);

        adapter = new ImgPreviewActivity.MyImgLoopAdapter(activity, listener);
        viewPager = (AdViewPager) findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(adapter);

        // Keeps currentIndex and the indicator in step with swipes; show only sets them once, for
        // the start page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndicator(position,adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // The launcher supplies the image list under "images" and the start position under
        // "index"; a missing index reads as -1.
        images = getIntent().getStringArrayListExtra("images");
        currentIndex = getIntent().getIntExtra("index", -1);
        show(images,currentIndex);
    }

    // show fills the adapter only while it is empty, so a later call with another list only
    // refreshes the items already held; it also resets loaded to false.
    public void show(List<String> images, int index) {
        loaded = false;
        if (adapter.items.size() == 0) {
            adapter.setData(images);
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild every
        // page.
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // Jumps without animation only when the index fits the list; for example, index 2 with 5
        // images selects the third page and the indicator reads 3/5.
        if (index <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(index, false);
        }
        updateIndicator(index,adapter.getCount());
    }

    private void updateIndicator(int index,int count) {
        // Shows the zero-based index as one-based, so index 0 with 4 items reads 1/4.
        indicator.setText(String.format("%d/%d", (index + 1),count));
    }

    // A pager adapter over a list of image strings; the object it returns for each page is the
    // page view itself, which is what isViewFromObject and destroyItem rely on.
    public static class MyImgLoopAdapter extends PagerAdapter {
        private Context context;
        List<String> items;
        private PreviewListener listener;
        boolean hasHeader;

        public MyImgLoopAdapter(Context context, PreviewListener listener) {
            this.context = context;
            items = new ArrayList<>();
            this.listener = listener;
        }

        /**
         * Copies the given entries into the adapter's own list instead of keeping the caller's
         * list, and turns off the header page.
         */
        public void setData(List<String> data) {
            items.clear();
            items.addAll(data);
            hasHeader = false;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so after a data change the pager
            // destroys and recreates all pages instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When hasHeader is set, position 0 is an empty frame whose tap dismisses the preview,
            // in place of an image page.
            if (position == 0 && hasHeader) {
                FrameLayout line = new FrameLayout(context);
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
                container.addView(line);
                return line;
            }
            // Each image sits in a full-size RelativeLayout, and that wrapper, not the image view,
            // is the page object added to the container and returned.
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(layout);

            TouchImageView img = new TouchImageView(context);
            // Allows zooming up to four times, and a double tap zooms to 1.5 times.
            img.setMaxZoom(4f);
            img.setDoubleTapZoom(1.5f);
            img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(img);
            img.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

                // A confirmed single tap, one not followed by a second tap, dismisses the preview
                // and consumes the event.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    return true;
                }
            });

            // Skips loading when the position has no entry or the entry is null, which leaves an
            // empty zoomable view on that page.
            if (items != null && items.size() > position) {
                if (items.get(position) != null) {
                    String time = items.get(position);
                    if (time.startsWith("http")) {
                        String size = ImageSizeConfig.SIZE_LARGE;
                        // Screens 720 wide or less get the small size suffix; for example, a width
                        // of 720 picks SIZE_SMALL and 1080 keeps SIZE_LARGE.
                        if (AppUtils3.getScreenWidth(AppGlobals.getApplication()) <= 720) {
                            size = ImageSizeConfig.SIZE_SMALL;
                        }
                        // The request is prepared first so that urlSuffix can be set before into
                        // starts the load.
                        ImageRequest request = ImageLoader.with(context).load(time).prepare();
                        request.urlSuffix = size;
                        request.into(img);
                    } else {
                        ImageLoader.with(context).load("file://" + time).into(img);
                    }
                }
            }
            return layout;
        }
    }

}
