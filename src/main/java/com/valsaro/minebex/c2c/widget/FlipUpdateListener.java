/*
 * Drives one cell's flip from the animator's 0 to 180 value. Past 90 degrees it swaps the cell
 * once between the ad's first and second image, reading the view tag to know which face is
 * showing. It also shifts the rotation so that the new image turns back toward flat instead of
 * continuing edge-on.
 */
package com.valsaro.minebex.c2c.widget;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;

final class FlipUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private LoopFlipLayout layout;
	private ImageView mImageView;
	private Ads mAds;
	private boolean mFlipping;

	FlipUpdateListener(LoopFlipLayout layout, ImageView imageView, Ads flip) {
		this.layout = layout;
		mImageView = imageView;
		mAds = flip;
		mFlipping = false;
	}

	@Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		float value = (Float) valueAnimator.getAnimatedValue();

		mImageView.setPivotX(mImageView.getWidth() / 2);
		mImageView.setPivotY(mImageView.getHeight() / 2);

		// Updates above 90 arrive on many frames, so mFlipping limits the image swap and tag
		// change to one per animation.
		if (value > 90 && !mFlipping) {
			mFlipping = true;
			if ((Integer) mImageView.getTag() == LoopFlipLayout.TAG_FRONT) {// 正面
				mImageView.setTag(LoopFlipLayout.TAG_BACK);// 转换为背面
				ImageLoader.with(layout.getContext()).applyDefaultOptions().load(mAds.mC2CImgs.get(1)).into(mImageView);
			} else if ((Integer) mImageView.getTag() == LoopFlipLayout.TAG_BACK) {// 背面
				mImageView.setTag(LoopFlipLayout.TAG_FRONT);// 转换为正面
				ImageLoader.with(layout.getContext()).applyDefaultOptions().load(mAds.mC2CImgs.get(0)).into(mImageView);
			}
		}

		// Adding 180 keeps the new image unmirrored. For example, 120 becomes 300, which looks
		// like -60, and 180 becomes 360, which is flat again.
		if (value > 90) {
			value = value + 180;
		}
		mImageView.setRotationY(value);
	}
}
