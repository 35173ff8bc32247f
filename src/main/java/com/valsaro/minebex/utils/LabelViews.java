/*
 * Puts promotion icons, label images and tag-styled text on screen, sizing images against a design
 * 750 units wide scaled to the current screen width. Icons and labels become ImageViews added in
 * list order to a LinearLayout. Self icons and corner tags are instead drawn inside a TextView's
 * text, as an ImageSpan over the leading characters. The corner-tag methods measure text with the
 * shared static paint from getPaint, then set the same typeface, colour and size on the paint they
 * draw with.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

/**
 * 标签文字显示工具类
 */
public class LabelViews {

	public static void showIconPromotions(final Context context,
			List<IconPromotion> iconPromotions, LinearLayout llIconPromotion) {
		// A null context or container returns without touching anything, while a null or empty
		// list hides the container with GONE.
		if (context == null || llIconPromotion == null) {
			return;
		}
		// 有图标数据的时候才显示出来
		if (iconPromotions != null && iconPromotions.size() > 0) {
			llIconPromotion.setVisibility(View.VISIBLE);
			// Clears the views left by any earlier call, since the container is reused.
			llIconPromotion.removeAllViews();
			final int width = CommonUtils.getScreenWidth(AppHelper.getApplication()); // 屏幕的宽度

			for (IconPromotion icon : iconPromotions) {
				final String url = icon.mIcon; // 获取icon的网络地址
				// 没有地址或被过滤的图标不显示
				if (TextUtils.isEmpty(url) || icon.mIconFilter) {
					continue;
				}
				// 设置了时间段的图标只在时间段内显示
				if (icon.mGmtBegin > 0 && icon.mGmtEnd > 0
						&& (TimeUtils.elapsedSince(icon.mGmtBegin) < 0 || TimeUtils
								.elapsedSince(icon.mGmtEnd) > 0)) {
					// The time window is checked only when both mGmtBegin and mGmtEnd are
					// positive; if either is 0, the icon is shown whatever the time.
					continue;
				}
				// 创建图片
				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// 没有图标尺寸时按加载到的图片尺寸显示
				if (icon.mIconWidth == 0 || icon.mIconHeight == 0) {
					// The view is added to the container right away with no size; its layout
					// params and bitmap are set only when the load succeeds, and nothing happens
					// on failure.
					ImageLoader.with(context).load(url).noplaceholder()
							.listener(new ImageLoadListener() {
								@Override
								public void onLoadSuccessed(View view,
										String url, Object obj) {
									if (obj != null && obj instanceof Bitmap) {
										Bitmap bitmap = (Bitmap) obj;
										// Caps the width at 100 design units before scaling, then
										// keeps the image's aspect ratio. E.g. on a 1080-pixel
										// screen an 80x40 image gives 80*1080/750 = 115 wide and
										// 115*40/80 = 57 high, and a 200-wide image is capped at
										// 144 wide.
										int maxWidth = 100;
										int imgWidth = bitmap.getWidth();
										if (imgWidth <= maxWidth) {
											maxWidth = imgWidth;
										}
										int bitmapWidth = maxWidth * width / 750;
										int bitmapHeight = bitmapWidth
												* bitmap.getHeight()
												/ bitmap.getWidth(); // 显示的高度
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												bitmapWidth, bitmapHeight);
										imageView.setLayoutParams(lp);
										imageView.setImageBitmap(bitmap);
									}
								}

								@Override
								public void onLoadStarted(View view) {

								}

								@Override
								public void onLoadFailed(View view, String uri,
										String failedReason) {

								}
							}).cache();
				} else {
					// 按750宽的设计稿等比缩放图标
					int iconWidth = icon.mIconWidth;
					int iconHeight = icon.mIconHeight;
					// Integer scaling from design units, with the height following the scaled
					// width to keep the ratio; e.g. a 60x30 icon on a 1080-pixel screen gives 86
					// by 43.
					iconWidth = iconWidth * width / 750;
					iconHeight = iconWidth * iconHeight / icon.mIconWidth;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							iconWidth, iconHeight);
					imageView.setLayoutParams(lp);
					ImageLoader.with(context).load(url).noplaceholder()
							.into(imageView);
				}
				// 加到容器中
				llIconPromotion.addView(imageView);
			}
		} else {
			llIconPromotion.setVisibility(View.GONE);
		}
	}

	@Deprecated
	public static void showLabels(Context context,
			LinearLayout linearLayoutTags, List<LabelItem> labels) {
		if (context == null || linearLayoutTags == null) {
			return;
		}

		final int width = CommonUtils.getScreenWidth(AppHelper.getApplication());
		// 有标签数据的时候才显示出来
		if (labels != null && labels.size() > 0) {
			linearLayoutTags.setVisibility(View.VISIBLE);
			linearLayoutTags.removeAllViews();
			for (LabelItem labelItem : labels) {
				final String url = labelItem.mImg;
				// 按750宽的设计稿等比缩放标签
				int imageWidth = labelItem.mWidth;
				int imageHeight = labelItem.mHeight;
				imageWidth = imageWidth * width / 750;
				// Same 750-unit scaling as for fixed-size promotion icons, using the label's
				// mWidth and mHeight.
				imageHeight = imageWidth * imageHeight / labelItem.mWidth;
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(imageWidth,
						imageHeight);
				// 创建图片
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(llParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.with(context).load(url).into(imageView);
				// 按标签顺序把图片添加到容器
				linearLayoutTags.addView(imageView);
			}
		} else {
			// Unlike showIconPromotions, an empty list uses INVISIBLE, so the container still
			// takes its space.
			linearLayoutTags.setVisibility(View.INVISIBLE);
		}
	}

	public static void showSelfIcon(final Context context,
			final TextView textView, final ProductSelfIcon selfIcon,
			final String text) {
		// 不显示图标
		if (Conditions.isNull(selfIcon)) {
			// Without an icon the plain text is shown straight away.
			textView.setText(text);
		} else {
			// 显示图标
			if (TextUtils.isEmpty(selfIcon.mIcon)) {
				textView.setText(text);
			} else {
				// With an icon the text is set only from the load callbacks, so until one of them
				// runs the view keeps whatever it showed before.
				ImageLoader.with(context).load(selfIcon.mIcon)
						.listener(new ImageLoadListener() {
							@Override
							public void onLoadSuccessed(View view, String url,
									Object obj) {
								if (obj != null && obj instanceof Bitmap) {
									Bitmap bitmap = (Bitmap) obj;
									Drawable drawable = new BitmapDrawable(bitmap);
									int width = CommonUtils.getScreenWidth(AppHelper
											.getApplication());
									int iconWidth = selfIcon.mIconWidth;
									iconWidth = iconWidth * width / 750;
									int iconHeight = selfIcon.mIconHeight;
									iconHeight = iconWidth * iconHeight
											/ selfIcon.mIconWidth;
									drawable.setBounds(0, 0, iconWidth, iconHeight);
									// Two spaces are prepended: the icon span at 0..1 covers the
									// first, and the second separates the icon from the text.
									StringBuilder title = new StringBuilder();
									// 一个图片占一个空格位置
									title.append("  ").append(text);
									SpannableString textSpan = new SpannableString(
											title);
									ImageSpan iconSpan = new ImageSpan(drawable,
											ImageSpan.ALIGN_BASELINE);
									textSpan.setSpan(iconSpan, 0, 1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									textView.setText(textSpan);
								}
							}

							@Override
							public void onLoadStarted(View view) {

							}

							@Override
							public void onLoadFailed(View view, String url,
									String failedReason) {
								// On a failed load the text is shown without an icon.
								textView.setText(text);
							}
						}).cache();
			}
		}
	}

	/**
	 * 显示标签样式的文字
	 * 
	 * @param context
	 * @param cornerText
	 *            上标
	 * @param title
	 *            标题
	 * @param textView
	 *            TextView
	 */
	@Deprecated
	public static void showTagText(final Context context, String cornerText,
			String title, TextView textView) {
		if (context == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		int cornerWidth = 0;
		// 有上标
		if (!TextUtils.isEmpty(cornerText)) {
			sb.append(cornerText).append(" ");
			// The span covers only the corner text, so the space appended after it stays outside
			// and shows as a gap; with no corner text the span covers zero characters.
			cornerWidth = cornerText.length();
		}
		sb.append(title);
		SpannableString textSpan = new SpannableString(sb);
		// 文字-标签背景图
		Drawable bg = AppHelper.getApplication().getResources()
				.getDrawable(R.drawable.bg_label);
		// 设置标签的位置和大小
		int end = (int) (getPaint(context).measureText(sb, 0, cornerWidth) + CommonUtils
				.dpToPx(context, 8));
		// The background runs from 2 pixels in to the measured corner-text width plus 8dp, with a
		// fixed height of 13dp.
		bg.setBounds(2, 0, end, DisplayUtils.dip2px(context, 13));

		ImageSpan imageSpan = new ImageSpan(bg, ImageSpan.ALIGN_BOTTOM) {
			@Override
			public void draw(Canvas canvas, CharSequence text, int start,
					int end, float x, int top, int y, int bottom, Paint paint) {
				// 获取标签背景图
				Drawable b = getDrawable();
				// 设置文字画笔
				paint.setTypeface(FontUtils.getFontTypeFace(AppHelper
						.getApplication().getResources()));
				paint.setColor(AppHelper.getApplication().getResources()
						.getColor(R.color.bg_red));
				paint.setTextSize(DisplayUtils.dip2px(context, 9));
				// 需要先画背景
				b.draw(canvas);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// 决定了文字在形状中居中的y方向偏移
				float cX = DisplayUtils.dip2px(context, 13) / 2 - fm.descent;
				int baseline = (int) Math.ceil(fm.descent - fm.top) + 2;
				float cY = baseline / 2 + cX;
				// Draws the characters the span covers, which are the corner text, 4dp from the
				// left.
				canvas.drawText(text.subSequence(start, end).toString(),
						DisplayUtils.dip2px(context, 4), cY, paint);
			}
		};
		// span-提交文字，设置有上标的区间
		textSpan.setSpan(imageSpan, 0, cornerWidth,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		textView.setText(textSpan);
	}

	/**
	 * 首字添加标签文字
	 * 
	 * @param cornerText
	 *            标签文字
	 * @param title
	 *            标题
	 * @param textView
	 *            TextView
	 */
	public static void showLabelText(final String cornerText, String title,
			TextView textView) {
		// Null or empty corner text shows just the title.
		if (TextUtils.isEmpty(cornerText)) {
			textView.setText(title);
		} else {
			// Uses the application context, so callers pass no context.
			final Context context = AppHelper.getApplication();

			StringBuilder sb = new StringBuilder();
			sb.append(cornerText).append(" ");
			// 有上标
			final int cornerWidth = cornerText.length();
			sb.append(title);
			SpannableString textSpan = new SpannableString(sb);
			// 文字-标签背景图
			Drawable bg = context.getResources()
					.getDrawable(R.drawable.bg_label);
			// 设置标签的位置和大小
			int end = (int) (getPaint(context).measureText(sb, 0, cornerWidth) + CommonUtils
					.dpToPx(context, 8));
			bg.setBounds(2, 0, end, DisplayUtils.dip2px(context, 13));
			ImageSpan imageSpan = new ImageSpan(bg, ImageSpan.ALIGN_BOTTOM) {
				@Override
				public void draw(Canvas canvas, CharSequence text, int start,
						int end, float x, int top, int y, int bottom, Paint paint) {
					// 获取标签背景图
					Drawable b = getDrawable();
					// Saved so the translate below is undone by restore at the end.
					canvas.save();
					// 需要把标签背景图往下挪形成居中的效果
					int transY = top
							+ (bottom - top - (b.getBounds().bottom - b
									.getBounds().top)) / 2;
					// Moves the background down by half the spare line height so it sits centred
					// between top and bottom; e.g. a 40-pixel line and a 26-pixel background leave
					// 14, so it moves 7 pixels down.
					canvas.translate(x, transY);
					b.draw(canvas);
					// 写文字
					paint.setTypeface(FontUtils.getFontTypeFace(context
							.getResources()));
					paint.setColor(context.getResources().getColor(
							R.color.bg_red));
					paint.setTextSize(DisplayUtils.dip2px(context, 9));
					Paint.FontMetrics fm = paint.getFontMetrics();
					// 决定了文字在形状中居中的y方向偏移
					float cX = DisplayUtils.dip2px(context, 13) / 2
							- fm.descent;
					int baseline = (int) Math.ceil(fm.descent - fm.top) + 2;
					float cY = baseline / 2 + cX;
					canvas.drawText(cornerText,
							DisplayUtils.dip2px(context, 4), cY, paint);
					canvas.restore();
				}
			};
			// span-提交文字，设置有上标的区间
			textSpan.setSpan(imageSpan, 0, cornerWidth,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.setText(textSpan);
		}
	}

	/**
	 * Shared by every call and not reset here, so the measuring text size comes from whichever
	 * context first called getPaint.
	 */
	public static Paint paint = null;

	public static Paint getPaint(Context ctx) {
		if (paint == null) {
			paint = new Paint();
			paint.setTypeface(FontUtils.getFontTypeFace(AppHelper
					.getApplication().getResources()));
			paint.setColor(AppHelper.getApplication().getResources()
					.getColor(R.color.bg_red));
			paint.setTextSize(DisplayUtils.dip2px(ctx, 9));
		}
		return paint;
	}

}
