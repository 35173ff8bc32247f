/*
 * Builds small image badges into LinearLayouts and prefixes text with a drawn label tag. The
 * layout methods clear the container and add one ImageView per item. Each view is sized from a
 * 750-wide design width scaled to the screen, and its URL goes to ImageLoader; an empty or null
 * list hides the container. setLabelText measures the label name with the shared paint from
 * getLabelPaint and draws it over a background drawable through a custom ImageSpan.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

/**
 * 用于处理图片上标注 比如：活动图标等
 */
public class ImageLabelUtils {

    /**
     * Built lazily and reused by getLabelPaint to measure label text.
     */
    public static Paint labelPaint = null;

    /**
     * 设置促销图标
     */
    public static void setPromotionIcons(Context context, List<IconPromotion> promotions, final LinearLayout iconsCon) {
        if (context == null || iconsCon == null) {
            return;
        }
        final int screenWidth = DisplayUtils.getScreenWidth(MineBexApplication.getInstance());
        if (promotions != null && promotions.size() > 0) {
            iconsCon.setVisibility(View.VISIBLE);
            // Clearing first makes a repeated call replace the icons instead of appending to them.
            iconsCon.removeAllViews();
            for (IconPromotion prom : promotions) {
                // Entries without an icon URL are skipped, but the container stays visible even if
                // every entry is skipped.
                if(!TextUtils.isEmpty(prom.mIcon))
                {
                    final ImageView icon = new ImageView(context);
                    icon.setScaleType(ScaleType.FIT_XY);
                    String url = prom.mIcon;
                    if(prom.mIconWidth != 0 && prom.mIconHeight != 0)
                    {
                        // 尺寸以750宽的设计稿为基准，按屏幕宽度缩放
                        int width = screenWidth * prom.mIconWidth/750;
                        // Height keeps the declared aspect ratio; e.g. on a 1080 px screen a 60x30
                        // icon gets width 1080*60/750 = 86 and height 86*30/60 = 43.
                        int height = width * prom.mIconHeight/prom.mIconWidth;
                        LayoutParams params = new LayoutParams(width,height);
                        icon.setLayoutParams(params);
                        ImageLoader.with(context).load(url).into(icon);
                    } else {
                        // With no declared size the bitmap is fetched first, and the view is sized
                        // in display once it arrives.
                        final Context c = context;
                        ImageLoader.with(c).load(url).setCallback(new ImageViewCallback() {
                            @Override
                            public void displayUrl(View iv, String tag, String url) {

                            }

                            @Override
                            public void clear(View iv) {

                            }

                            @Override
                            public void display(View iv, String tag, Object obj) {
                                if (obj != null && obj instanceof Bitmap) {
                                    Bitmap b = (Bitmap) obj;
                                    // Source width is capped at 100 before scaling; e.g. a 200x80
                                    // bitmap on a 1080 px screen gives width 1080*100/750 = 144
                                    // and height 144*80/200 = 57.
                                    int originalWidth = b.getWidth()<=100?b.getWidth():100;
                                    int width = screenWidth *originalWidth/750;
                                    int height = width * b.getHeight()/ b.getWidth();
                                    LayoutParams params = new LayoutParams(width, height);
                                    icon.setLayoutParams(params);
                                    b.getWidth();
                                    icon.setImageBitmap(b);
                                }
                            }
                        }).fetch();
                    }
                    // The icon is added at once; in the fetch branch it has no size set until
                    // display runs.
                    iconsCon.addView(icon);
                }
            }
        } else {
            iconsCon.setVisibility(View.GONE);
        }
    }

    public static void setLabels(Context context, LinearLayout labelsContainer, List<LabelItem> labels) {
        if (context == null || labelsContainer == null) {
            return;
        }
        if (labels != null && labels.size() > 0) {
            labelsContainer.setVisibility(View.VISIBLE);
            // Label sizes are given in units of a 750-wide design and are scaled to the screen
            // width below.
            int renderer_boader_width = 750;
            final int screenWidth = DisplayUtils.getScreenWidth(MineBexApplication.getInstance());
            labelsContainer.removeAllViews();
            for (LabelItem label : labels) {
                String url = label.mImg;
                int width = screenWidth * label.mWidth / renderer_boader_width;
                // label.mWidth must be non-zero because it is the divisor here; the height keeps
                // the label's aspect ratio.
                int height = width * label.mHeight / label.mWidth;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                // Margins are raw pixels, 4 left and 6 right, not converted from dp.
                params.setMargins(4, 0, 6, 0);
                ImageView labelImg = new ImageView(context);
                labelImg.setLayoutParams(params);
                labelImg.setScaleType(ScaleType.FIT_XY);
                ImageLoader.with(context).load(url).into(labelImg);
                labelsContainer.addView(labelImg);
            }
        } else {
            // INVISIBLE, unlike GONE in setPromotionIcons, keeps the container's space in the
            // layout.
            labelsContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same sizing as setLabels, but with no margins between the label images.
     */
    public static void setLabelsCompact(Context context, LinearLayout labelsContainer, List<LabelItem> labels) {
        if (context == null || labelsContainer == null) {
            return;
        }
        final int screenWidth = DisplayUtils.getScreenWidth(MineBexApplication.getInstance());
        if (labels != null && labels.size() > 0) {
            labelsContainer.setVisibility(View.VISIBLE);
            labelsContainer.removeAllViews();
            for (LabelItem label : labels) {
                String url = label.mImg;
                int width = screenWidth * label.mWidth / 750;
                int height = (int) (width * label.mHeight / label.mWidth);
                LayoutParams params = new LayoutParams(width, height);
                ImageView labelImg = new ImageView(context);
                labelImg.setLayoutParams(params);
                labelImg.setScaleType(ScaleType.FIT_XY);
                ImageLoader.with(context).load(url).into(labelImg);
                labelsContainer.addView(labelImg);
            }
        } else {
            labelsContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prefixes text with labelName and replaces the name's characters with a drawable tag that
     * redraws the name in 9dp red over bg_label.
     */
    public static void setLabelText(final Context context, String labelName, String text, TextView view) {
        if (context == null) {
            return;
        }
        // labelLen stays 0 when labelName is empty, so the image span then covers no characters.
        int labelLen = 0;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(labelName)) {
            sb.append(labelName).append(" ");
            // The trailing space is not counted, so it stays outside the span and separates the
            // tag from the text.
            labelLen = labelName.length();
        }
        sb.append(text);
        SpannableString spannable = new SpannableString(sb);
        Drawable textDrawable = MineBexApplication.getInstance().getResources().getDrawable(R.drawable.bg_label);
        // Tag width is the name's measured width plus 8dp of padding, and its height is 13dp.
        // Measuring uses getLabelPaint, whose typeface and size match what draw sets, so the text
        // fits the box.
        textDrawable.setBounds(2, 0, (int) (getLabelPaint(context).measureText(sb, 0, labelLen) + DisplayUtils.dip2px(context, 8)), DisplayUtils.dip2px(context, 13));
		spannable.setSpan(new ImageSpan(textDrawable, 0) {
			@Override
			public void draw(Canvas canvas, CharSequence text, int start,
					int end, float x, int top, int y, int bottom, Paint paint) {
				// The drawable and the text are placed from the drawable's bounds and fixed
				// offsets; the x, top, y and bottom arguments are not used.
				Drawable b = getDrawable();
				// Sets the passed paint to the same typeface, red color and 9dp size as
				// getLabelPaint before drawing.
				paint.setTypeface(FontManager.getTypeface(MineBexApplication.getInstance().getResources()));
				paint.setColor(MineBexApplication.getInstance().getResources()
						.getColor(R.color.bg_red));
				paint.setTextSize(DisplayUtils.dip2px(context, 9));
				b.draw(canvas);
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				int height = DisplayUtils.dip2px(context, 13);
				float topY = height / 2 - fontMetrics.descent;
				// The baseline is derived from the 13dp tag height; e.g. with height 26, descent 3
				// and top -12, topY = 13 - 3 = 10 and bottomY = 10 + (15 + 2) / 2 = 18 by integer
				// division.
				float bottomY = topY + (((int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
				// The name is drawn 4dp from the left edge, inside the 8dp of padding added to the
				// width.
				canvas.drawText(text.subSequence(start, end).toString(),
						DisplayUtils.dip2px(context, 4), bottomY, paint);
			}
		}, 0, labelLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /**
     * The context only sets the text size, and only on the first call.
     */
    public static Paint getLabelPaint(Context context) {
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setTypeface(FontManager.getTypeface(MineBexApplication.getInstance().getResources()));
            labelPaint.setColor(MineBexApplication.getInstance().getResources()
                    .getColor(R.color.bg_red));
            labelPaint.setTextSize(DisplayUtils.dip2px(context, 9));
        }
        return labelPaint;
    }


}
