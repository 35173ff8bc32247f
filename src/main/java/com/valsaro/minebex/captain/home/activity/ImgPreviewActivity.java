/*
 * Full-screen image preview that pages through a list of image paths or URLs passed in the
 * launching Intent. onCreate builds one ImageActionListener whose tap and back callbacks both
 * finish the activity, and hands it to the back button and to MyImgLoopAdapter so any page can
 * close the screen. setImgLooper fills the adapter, jumps to the start index and sets the
 * "n/total" indicator. After that, PageChangeListener keeps currentIndex and the indicator in step
 * with swipes. currentIndex and adapter are package-visible so those helper classes can read and
 * write them.
 */
package com.valsaro.minebex.captain.home.activity;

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

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;

import java.util.ArrayList;
import java.util.List;

@PageTrack(value = "图片预览")
@Router(value = "bb/captain/img_preview", bundleName = "Captain", login = true)
public class ImgPreviewActivity extends BaseActivity {

    private AdViewPager viewPager;
    private RelativeLayout rootLayout;
    MyImgLoopAdapter adapter;

    private View ivBack;
    private TextView indicator;

    private RelativeLayout videoWrapper;

    private List<String> images;

    /**
     * Zero-based page shown; -1 until onCreate reads the "index" extra, then updated on each page
     * change.
     */
    int currentIndex = -1;

    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.captain_home_image_loop_mask);

        ImageActionListener listener = new ImageActionListener() {

            @Override
            public void onImageTap() {
                finish();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        };

        rootLayout = (RelativeLayout) findViewById(R.id.pdt_img_loop_root);
        videoWrapper = (RelativeLayout) findViewById(R.id.pdt_img_loop_video_wrapper);
        // Makes the wrapper as tall as the screen is wide, so it is square.
        videoWrapper.getLayoutParams().height = AppUtils3.getScreenWidth(this);

        ivBack = findViewById(R.id.pdt_img_loop_iv_back);
        ivBack.setOnClickListener(new BackClickListener(this, listener));
        indicator = rootLayout.findViewById(R.id.pdt_fraction_indicator);

        adapter = new MyImgLoopAdapter(this, listener);
        viewPager = (AdViewPager) findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Both extras come from the launching Intent: "images" is the list of paths or URLs and
        // "index" the start page, -1 when absent.
        images = getIntent().getStringArrayListExtra("images");
        int index = getIntent().getIntExtra("index", -1);
        currentIndex = index;

        // Passing false keeps page 0 as a normal image instead of the tap-to-close mask page.
        setImgLooper(images, index, false);

    }

    /**
     * Turns the zero-based position into a one-based label; position 2 with count 5 shows "3/5".
     */
    void updateIndicator(int position, int count) {
        indicator.setText(String.format("%d/%d", position+1, count));
    }

    /**
     * Callbacks from the pages and the back button; onCreate implements both to finish the
     * activity.
     */
    static public interface ImageActionListener {
        void onImageTap();
        void onBackClick();
    }

    /**
     * 图片轮播的adapter
     */
    static public class MyImgLoopAdapter extends PagerAdapter {

        private ImageActionListener listener;
        private Context context;
        /**
         * Starts empty and is filled once by setImgLooper; its size is the page count.
         */
        List<String> images;

        public MyImgLoopAdapter(Context context, ImageActionListener listener) {
            this.context = context;
            images = new ArrayList<>();
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return images.size();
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With showMask set, page 0 is an empty FrameLayout whose click only fires onImageTap,
            // shown in place of the first image.
            if (position == 0 && showMask) {
                FrameLayout maskLayout = new FrameLayout(context);
                maskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageTap();
                        }
                    }
                });
                container.addView(maskLayout);
                return maskLayout;

            } else {
                RelativeLayout itemView = new RelativeLayout(context);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(itemView);

                final TouchImageView img = new TouchImageView(context);
                img.setMaxZoom(4f);
                img.setDoubleTapZoom(1.5f);
                img.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                itemView.addView(img);

                img.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    // A confirmed single tap, one not followed by a second tap, closes the preview
                    // through the listener.
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (listener != null) {
                            listener.onImageTap();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });

                // Loads nothing, leaving a blank page, when the list is too short for this
                // position or holds null there.
                if (images != null && images.size() > position && images.get(position) != null) {

                    String image = images.get(position);
                    if (image.startsWith("http")) {
                        String imagesize;

                        // Picks the size suffix from screen width: 720 px or narrower asks for the
                        // low-res image, while 1080 px gets the high-res one.
                        if (AppUtils3.getScreenWidth(AppGlobals.getApplication()) <= 720) {
                            imagesize = ImageSizeConfig.LOW_RES;//低分辨率大图
                        } else {
                            imagesize = ImageSizeConfig.HIGH_RES;//高分辨率
                        }
                        ImageRequest request = ImageLoader.with(context).load(image).prepare();
                        // The suffix is set on the prepared request before into() starts the load.
                        request.urlSuffix = imagesize;
                        request.into(img);
                    } else {
                        // 本地url
                        ImageLoader.with(context).load("file://" + image).into(img);
                    }
                }

                return itemView;
            }
        }

        @Override
        public int getItemPosition(Object object) {//防止notifyDataSetChanged无效
            // Reporting every page as gone makes ViewPager destroy and rebuild all pages on each
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Only read for page 0 in instantiateItem; set together with the data in setImgLooper.
         */
        boolean showMask;
    }

    /**
     * Called from onCreate after the adapter and pager exist, since it uses adapter, viewPager,
     * rootLayout and indicator.
     */
    private void setImgLooper(List<String> urls, int position, boolean showMask) {
        images = urls;
        int index = position;
        currentIndex = position;
        loaded = false;
        // only fill the adapter when it is still empty
        if (adapter.images.size() == 0) {
            // So later calls keep the first list and showMask; only the index and indicator
            // change.
            adapter.images.clear();
            adapter.images.addAll(urls);
            adapter.showMask = showMask;
        }

        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // Only the upper bound is checked: with 4 pages, index 4 skips the jump and the pager
        // stays where it is.
        if (index <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(index, false);
        }
        updateIndicator(index, adapter.getCount());
    }
}
