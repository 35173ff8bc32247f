/*
 * Shows one local image full-screen with pinch and double-tap zoom, and can optionally let the
 * user confirm it. The path arrives in the "pick_url" extra. When "pick_single_select" is true,
 * the send bar is shown, and its button returns the same path under "pick_url" with RESULT_OK. The
 * one-page adapter builds a TouchImageView and loads the path as a File.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.views.TouchImageView;

import java.io.File;

public class PicPreviewActivity extends BaseSwipeBackActivity {

    private ViewPager vpImage;
    private ImagePagerAdapter imageAdapter;

    private Button pickButton;

    /**
     * This value is treated as a file-system path, not a URL, since the adapter wraps it in a
     * File.
     */
    private String picUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_pic_preview);

        vpImage = (ViewPager) findViewById(R.id.vp_image);
        pickButton = (Button) findViewById(R.id.pick);

        picUrl = getIntent().getStringExtra("pick_url");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without the flag, the send bar keeps its layout visibility and the pick button gets no
        // listener.
        if (getIntent().getBooleanExtra("pick_single_select", false)) {
            findViewById(R.id.ll_send).setVisibility(View.VISIBLE);
            pickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("pick_url", picUrl);
                    // The path reaches a caller only if that caller started this screen for a
                    // result.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        imageAdapter = new ImagePagerAdapter(this, picUrl);
        vpImage.setAdapter(imageAdapter);
    }

    /**
     * The adapter is static, so it holds no implicit reference to the activity beyond the context
     * passed in.
     */
    static final class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private String picPath;

        private ImagePagerAdapter(Context context, String picPath) {
            this.context = context;
            this.picPath = picPath;
        }

        @Override
        public int getCount() {
            // There is exactly one page, for the single path.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView zoomableImageView = new TouchImageView(context);
            zoomableImageView.setMaxZoom(4f);
            zoomableImageView.setDoubleTapZoom(1.5f);
            zoomableImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            zoomableImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The view must be added to the container before it is returned, because
            // isViewFromObject matches the page key against the view itself.
            container.addView(zoomableImageView);

            ImageRequest request = ImageLoader.with(context);
            // picPath must not be null, because new File(null) throws a NullPointerException.
            File file = new File(picPath);
            request.loadType = 1;
            request.load(file);
            request.into(zoomableImageView);
            return zoomableImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view returned by instantiateItem is itself the page key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild the page instead of
            // keeping it.
            return POSITION_NONE;
        }
    }

}
