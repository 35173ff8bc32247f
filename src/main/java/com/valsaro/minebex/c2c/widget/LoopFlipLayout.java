/*
 * Shows a title image above a six-cell grid of ad images, where one cell at a time flips to show
 * its ad's other image. setSixAds loads each ad's first image and makes the view visible. The
 * overridden setVisibility(VISIBLE) calls scheduleFlip, which posts flipRunnable after three
 * seconds. The runnable animates the next cell in round-robin order, and the animation's end
 * listener calls scheduleFlip again. The loop runs until the view is set GONE, which removes the
 * pending runnable and cancels the current animator.
 */
package com.valsaro.minebex.c2c.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * 6宫格,每格上下翻转
 * 
 */
public class LoopFlipLayout extends FrameLayout implements View.OnClickListener {

	private List<Ads> ads;

	private OnAdsClickListener listener;

	/**
	 * Tag values stored on each cell to record which image it shows; FlipUpdateListener reads and
	 * flips them.
	 */
	static int TAG_FRONT = 1;
	static int TAG_BACK = 2;

	private ImageView[] flipViews;
	private ImageView titleView;

	/**
	 * The last flip animator started, kept so that setVisibility(GONE) can cancel it.
	 */
	private ValueAnimator mAnimator = null;

	public interface OnAdsClickListener {
		void onAdClick(Ads ads);
	}

	public LoopFlipLayout(Context context) {
		this(context, null);
	}

	public LoopFlipLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoopFlipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.c2c_layout_loop_flip, this);

		titleView = (ImageView) findViewById(R.id.iv_six_ads_title);
		flipViews = new ImageView[6];
		flipViews[0] = (ImageView) findViewById(R.id.flip_imageview_0);
		flipViews[1] = (ImageView) findViewById(R.id.flip_imageview_1);
		flipViews[2] = (ImageView) findViewById(R.id.flip_imageview_2);
		flipViews[3] = (ImageView) findViewById(R.id.flip_imageview_3);
		flipViews[4] = (ImageView) findViewById(R.id.flip_imageview_4);
		flipViews[5] = (ImageView) findViewById(R.id.flip_imageview_5);

		// Posted so that it runs later on the UI thread. It sets the height to two rows of
		// 0.58666664 times the screen width plus 54dp. For example, a width of 1080px gives 633
		// per row, so 1266px plus 54dp.
		post(new Runnable() {
			@Override
            public void run() {
				int screenWidth = AppUtils3.getScreenWidth(getContext());
				int height = (int) (screenWidth * 0.58666664f) * 2 + AppUtils3.dpToPx(54f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						height);
				setLayoutParams(params);
			}
		});
	}

	public void setSixAds(List<Ads> ads) {
		this.ads = ads;
		// With fewer than six ads, nothing is loaded and the visibility stays as it was, although
		// the list is still stored for onClick and flipRunnable.
		if (this.ads == null || this.ads.size() < 6) {
			return;
		}
		for (int i = 0; i < flipViews.length; i++) {
			ImageLoader.with(getContext()).applyDefaultOptions().load(this.ads.get(i).mC2CImgs.get(0)).into(flipViews[i]);
			flipViews[i].setOnClickListener(this);
			flipViews[i].setTag(TAG_FRONT);
		}
		// This goes through the overridden setVisibility, which starts the flip loop.
		setVisibility(View.VISIBLE);
	}

	public void setTitle(List<Ads> ads) {
		ImageRequest request = ImageLoader.with(getContext()).load(ads.get(0).img);
		request.placeholderResId = R.drawable.c2c_img_title_fashion;
		request.into(titleView);
	}

	public void setAdsClickListener(OnAdsClickListener listener) {
		this.listener = listener;
	}

	@Override
    public void onClick(View v) {
		// The clicked view is matched by identity against the six cells, which are the only views
		// given this listener.
		int position = 0;
		for (int i = 0; i < flipViews.length; i++) {
			if (v.equals(flipViews[i])) {
				position = i;
				break;
			}
		}
		if (this.listener != null) {
			listener.onAdClick(ads.get(position));
		}
	}

	/**
	 * Next cell to flip; flipRunnable wraps it back to 0 after the last cell.
	 */
	private int index = 0;

	/**
	 * 安排下一次轮播
	 */
	final void scheduleFlip() {

		// Only the first ad's image count gates the whole loop; any other ad with a single image
		// is skipped inside flipRunnable.
		if (ads.get(0).mC2CImgs.size() < 2) {
			return;
		}
		if (getVisibility() != VISIBLE) {
			return;
		}

		postDelayed(flipRunnable, 3000);
	}

	private Runnable flipRunnable = new Runnable() {
		@Override
        public void run() {
			// For example, an index of 6 restarts at cell 0 and stores 1 for the next run.
			int i = index >= flipViews.length ? 0 : index;
			index = i + 1;
			final Ads bean = ads.get(i);
			// A single-image ad is not animated; the next cell is tried after another three
			// seconds.
			if (bean.mC2CImgs.size() < 2) {
				scheduleFlip();
				return;
			}
			final ImageView flipView = flipViews[i];
			mAnimator = ValueAnimator.ofFloat(0, 180);
			mAnimator.addUpdateListener(new FlipUpdateListener(LoopFlipLayout.this, flipView, bean));
			mAnimator.addListener(new FlipAnimatorListener(LoopFlipLayout.this, flipView));
			mAnimator.setDuration(450);
			mAnimator.start();
		}
	};

	@Override
    public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == GONE) {
			removeCallbacks(flipRunnable);
			if (mAnimator != null) {
				mAnimator.cancel();
			}
		} else if (visibility == VISIBLE) {
			scheduleFlip();
		}
	}

	@Override
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
    protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
