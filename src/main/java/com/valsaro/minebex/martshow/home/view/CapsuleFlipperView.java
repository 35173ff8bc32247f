/*
 * Shows an ad's background image with a rotating strip of product images laid over it, with both
 * sized by scaling the ad's pixel dimensions to the screen width. setAds parses the ad's
 * "recommend_goods" JSON into a frame rectangle, animation timings and a goods list, and hides the
 * view when the ad, that JSON or the goods list is missing. Otherwise it fills the adapter and
 * stores the same goods list as the view's tag. The click listener and the flip listener both read
 * that tag and index it with the flipper's displayed child, so the tag and the adapter must hold
 * the same items in the same order.
 */
package com.valsaro.minebex.martshow.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.FrameProductAds;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public final class CapsuleFlipperView extends FrameLayout {
    private FlipAdapter adapter;
    private ImageView backgroundImage;
    /**
     * Screen width in pixels, read once at construction; every ad dimension is scaled by
     * screenWidth / ads.width.
     */
    private int screenWidth;
    protected AdapterViewFlipper flipper;
    /**
     * Set through setOnFlipperListener and called from the in-animation's start callback with the
     * position and ad being shown.
     */
    protected OnFlipListener flipListener;

    public interface OnFlipListener {
        void onFlipped(int pos, Ads ads);
    }

    public CapsuleFlipperView(@NonNull Context context) {
        this(context, null);
    }

    private CapsuleFlipperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CapsuleFlipperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DeviceInfo2.getScreenWidth(context);
        // Inflated without attaching, so its layout params can be replaced here and again in
        // setAds before it is added as the second child.
        flipper = (AdapterViewFlipper) LayoutInflater.from(context).inflate(R.layout.ms_home_capsule_flipper, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flipper.setLayoutParams(layoutParams);
        flipper.setFlipInterval(3200);
        // With auto start, AdapterViewFlipper begins flipping by itself once attached to a window,
        // so start() is only needed after stop().
        flipper.setAutoStart(true);


        ObjectAnimator inAnimation = new ObjectAnimator();
        // The keyframes 0, 0, 1 hold the incoming item at zero scale for the first 600 ms of its
        // 1200 ms, while the outgoing item shrinks over its own 600 ms, so the new item grows only
        // after the old one is gone.
        inAnimation.setValues(PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 0.0f, 1.0f));
        inAnimation.setDuration(1200);
        flipper.setInAnimation(inAnimation);
        ObjectAnimator outAnimation = new ObjectAnimator();
        outAnimation.setValues(PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f));
        outAnimation.setDuration(600);
        flipper.setOutAnimation(outAnimation);

        adapter = new FlipAdapter();
        flipper.setAdapter(adapter);
        backgroundImage = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        backgroundImage.setLayoutParams(params);
        // The background is added first, so it draws beneath the flipper.
        addView(backgroundImage);
        addView(flipper);
    }


    public final void setAds(Ads ads) {
        if (ads == null ||
                ads.mAdsKeyAndValue == null ||
                !ads.mAdsKeyAndValue.containsKey("recommend_goods")) {
            setVisibility(GONE);
            return;
        }
        // A null result means the JSON could not be parsed, and the view is hidden as if the key
        // were absent.
        final FrameProductAds frameProductAds = GsonUtils.fromJsonSafely(ads.mAdsKeyAndValue.get("recommend_goods"), FrameProductAds.class);
        if (frameProductAds == null) {
            setVisibility(GONE);
            return;
        }
        // For example, a screen width of 1080 and an ad width of 750 give a rate of 1.44, so an ad
        // height of 300 becomes 432 px and a frame x of 100 becomes a 144 px left margin.
        float rate = (float) screenWidth / (float) ads.width;//根据原始图片与layout的比例缩放各种参数
        int screenWidth = this.screenWidth;
        int screenHeight = (int) (ads.height * rate);
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
        Glide.with(CapsuleFlipperView.this).load(ads.img).apply(options).into(backgroundImage);
        // Without a frame the flipper keeps its wrap-content params at the top-left of the
        // background.
        if (frameProductAds.mFrame != null) {//设置轮播区域大小
            int w = (int) (frameProductAds.mFrame.width * rate);
            int h = (int) (frameProductAds.mFrame.height * rate);
            int mX = (int) (frameProductAds.mFrame.x * rate);
            int mY = (int) (frameProductAds.mFrame.y * rate);
            FrameLayout.LayoutParams flipperLp = new FrameLayout.LayoutParams(w, h);
            flipperLp.setMargins(mX, mY, 0, 0);
            flipper.setLayoutParams(flipperLp);
        }
        // The in-animation runs for twice the given seconds to keep its hidden first half equal to
        // the out-animation. For example, "0.5" gives 1000 ms in and 500 ms out. If parsing fails,
        // 0.6 is used, which gives the constructor's 1200/600.
        if (!TextUtils.isEmpty(frameProductAds.mAnimateDuration)) {//设置动画时长
            double durationSeconds = 0.6;
            try {
                durationSeconds = Double.valueOf(frameProductAds.mAnimateDuration.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flipper.getInAnimation() != null)
                flipper.getInAnimation().setDuration((long) (durationSeconds * 1000.0 * 2.0));
            if (flipper.getOutAnimation() != null)
                flipper.getOutAnimation().setDuration((long) (durationSeconds * 1000.0));
        }
        // This runs after the durations are set, so the gap is measured from the updated
        // in-animation end. For example, a 1000 ms in-animation and "2" give a flip interval of
        // 3000 ms.
        if (!TextUtils.isEmpty(frameProductAds.mAnimateInterval)) {//设置动画间隔
            double intervalTime = 2;
            try {
                intervalTime = Double.valueOf(frameProductAds.mAnimateInterval.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int inAnimationDuration = 600;
            if (flipper.getInAnimation() != null)
                inAnimationDuration = (int) flipper.getInAnimation().getDuration();
            flipper.setFlipInterval(inAnimationDuration + (int) (intervalTime * 1000.0));
        }
        //需要轮播的ad信息，轮播顺序应该根据此列表进行
        if (frameProductAds.mGoods == null || frameProductAds.mGoods.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The adapter keeps its own list, filled from mGoods in the same order as the tag set
        // below.
        adapter.items.clear();
        adapter.items.addAll(frameProductAds.mGoods);
        adapter.notifyDataSetChanged();
        //关联数据源
        setTag(frameProductAds.mGoods);
        CapsuleFlipperView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Ads> goods = (List<Ads>) v.getTag();
                // The displayed child index maps straight into the tagged goods list; the range
                // check skips opening an ad when the index is outside it.
                int pos = flipper.getDisplayedChild();
                if (pos >= 0 && pos < goods.size()) {
                    Ads ads = goods.get(pos);
                    AdRouter.openAd(ads, v.getContext());
                }
            }
        });
    }

    public final void start() {
        flipper.startFlipping();
    }

    public final void stop() {
        flipper.stopFlipping();
    }

    /**
     * The callback is added to the animator that exists now. It fires as each new item starts
     * scaling in, and reports the item at the flipper's displayed child.
     */
    public final void setOnFlipperListener(OnFlipListener flipListener) {
        this.flipListener = flipListener;
        flipper.getInAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getTag() instanceof List) {
                    List<Ads> ads = (List<Ads>) getTag();
                    int pos = flipper.getDisplayedChild();
                    if (pos >= 0 && pos < ads.size()) {
                        Ads currentAds = ads.get(pos);
                        CapsuleFlipperView.this.flipListener.onFlipped(pos, currentAds);
                    }
                }
            }
        });
    }

    /**
     * Serves one image per ad in the order given by items; item ids are just positions.
     */
    final static class FlipAdapter extends BaseAdapter {
        private List<Ads> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            View rtn = convertView;
            // New views get an ItemHolder stored as their tag, and recycled views reuse it, so
            // only the image load runs each time.
            if (convertView == null) {
                holder = new ItemHolder(parent);
                rtn = holder.root;
                rtn.setTag(holder);
            } else holder = (ItemHolder) convertView.getTag();
            Ads ads = (Ads) getItem(position);
            ImageLoader.with(parent.getContext()).load(ads.img).into(holder.image);
            return rtn;
        }
    }

    /**
     * Builds, in code, a frame with one center-cropped image; -1 is MATCH_PARENT, so the image
     * fills the flipper's frame.
     */
    final static class ItemHolder {
        FrameLayout root;
        ImageView image;

        ItemHolder(ViewGroup parent) {
            root = new FrameLayout(parent.getContext());
            root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            image = new ImageView(parent.getContext());
            image.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image);
        }
    }
}
