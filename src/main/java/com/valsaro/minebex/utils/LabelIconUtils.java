/*
 * Builds product label and promotion icons, either as a row of ImageViews inside a LinearLayout or
 * as an image span placed before a TextView's title. Widths in the data are in 750-unit reference
 * units, so a value w becomes w * screenWidth / 750 pixels, and each height keeps the source
 * aspect ratio. Remote icons load through ImageLoader. When the size is not known up front, a load
 * listener sizes the view or span once the Bitmap arrives. setTextWithSelfIcon and
 * setTextWithIconUrl both go through loadIconText, which shows the plain title when data is
 * missing or a load fails.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

/**
 * 处理商品中icon相关的一些类
 */
public final class LabelIconUtils {

    /**
     * 判断是否不显示这个活动标签
     */
    public static boolean shouldHidePromotion(IconPromotion iconPromotion) {

        // A promotion with no icon URL, or with mIconFilter set, is always hidden.
        if (TextUtils.isEmpty(iconPromotion.mIcon) || iconPromotion.mIconFilter) {
            return true;
        }

        // The time window is checked only when both begin and end are positive; otherwise any
        // promotion with an icon shows. It is hidden when TimeUtils.elapsedSince gives a negative
        // value for the begin time or a positive value for the end time.
        if (iconPromotion.mGmtBegin > 0 && iconPromotion.mGmtEnd > 0) {
            long else2Begin = TimeUtils.elapsedSince(iconPromotion.mGmtBegin);
            long else2End = TimeUtils.elapsedSince(iconPromotion.mGmtEnd);
            if (else2Begin < 0 || else2End > 0) {
                return true;
            }
        }

        return false;
    }

    public static void showIconPromotions(final Context context, List<IconPromotion> iconPromotionList, LinearLayout linearLayout) {
        // Without a context or a layout nothing changes, not even visibility.
        if (context == null || linearLayout == null) {
            return;
        }
        if (iconPromotionList != null && iconPromotionList.size() > 0) {
            // Old children are removed first, so a repeated call replaces the row instead of
            // adding to it. If every promotion is hidden, the layout stays visible but empty.
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            final int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
            for (IconPromotion promotion : iconPromotionList) {
                if (shouldHidePromotion(promotion)) {
                    continue;
                }
                // The ImageView is added to the layout right away. In the listener branch it keeps
                // its default size until the bitmap arrives.
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String url = promotion.mIcon;
                // When both declared dimensions are non-zero, the size is fixed before loading.
                // For example, mIconWidth 60 and mIconHeight 30 on a 1080-pixel screen give width
                // 60 * 1080 / 750 = 86 and height 30 * 86 / 60 = 43.
                if (promotion.mIconWidth != 0 && promotion.mIconHeight != 0) {
                    int width = promotion.mIconWidth * screenWidth / 750;
                    int height = promotion.mIconHeight * width / promotion.mIconWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(params);
                    ImageRequest request = ImageLoader.with(context).load(url);
                    request.width = Integer.MIN_VALUE;
                    request.into(imageView);
                } else {
                    // With no declared size, the request runs with a listener instead of into(),
                    // so the view can be sized from the loaded bitmap before the bitmap is set on
                    // it.
                    ImageRequest request = ImageLoader.with(context).load(url);
                    request.width = Integer.MIN_VALUE;
                    request.loadListener = new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View imageView2, String url, Object result) {
                            // A result that is not a Bitmap, like a failed load, leaves the view
                            // empty at its default size.
                            if (result != null && result instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) result;
                                int width = bitmap.getWidth();
                                final int maxWidth = 100;
                                // The bitmap width is capped at 100 before scaling. A 150 x 50
                                // bitmap on a 1080-pixel screen gives width 100 * 1080 / 750 = 144
                                // and height 144 * 50 / 150 = 48.
                                if (width > maxWidth) {
                                    width = maxWidth;
                                }
                                width = width * screenWidth / 750;
                                int height = width * bitmap.getHeight() / bitmap.getWidth();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                imageView.setLayoutParams(params);
                                bitmap.getWidth();
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String errorMsg) {

                        }
                    };
                    request.start();
                }
                linearLayout.addView(imageView);
            }
        } else {
            // A null or empty list hides the layout with GONE, so the row takes no space.
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示一排标签的通用方法
     */
    @Deprecated
    public static void showLabelItems(Context context, LinearLayout linearLayout, List<LabelItem> labelItems) {
        //检查
        if (context == null) {
            return;
        }
        if (linearLayout == null) {
            return;
        }
        final int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        //显示
        if (labelItems != null && labelItems.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            for (LabelItem labelItem : labelItems) {
                String imgUrl = labelItem.mImg;
                int labelWidth = labelItem.mWidth;
                int labelHeight = labelItem.mHeight;
                // Each item's mWidth is scaled to the screen and the height follows the item's
                // aspect ratio. mWidth must be non-zero because the height is divided by it.
                labelWidth = labelWidth * screenWidth / 750;
                labelHeight = labelHeight * labelWidth / labelItem.mWidth;
                LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(labelWidth, labelHeight);
                ImageView labView = new ImageView(context);
                labView.setLayoutParams(labelLp);
                labView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(context).load(imgUrl).into(labView);
                linearLayout.addView(labView);
            }
        } else {
            // Unlike showIconPromotions, an empty list here uses INVISIBLE, so the row keeps its
            // space.
            linearLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 在标题前插入图标，图标为空或加载失败时只显示标题
     */
    @Deprecated
    public static void setIconText(final Context context, final TextView textView, final ProductSelfIcon selfIcon, final String title) {

        // A null icon, or one with no URL, shows only the title and starts no load. textView
        // itself is used without a null check.
        if (Conditions.isNull(selfIcon)) {
            textView.setText(title);
            return;
        }

        if (TextUtils.isEmpty(selfIcon.mIcon)) {
            textView.setText(title);
            return;
        }
        ImageRequest request = ImageLoader.with(context).load(selfIcon.mIcon);
        request.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                // A successful load whose result is not a Bitmap leaves the text unchanged.
                if (result != null && result instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) result;
                    Drawable drawable = new BitmapDrawable(bitmap);
                    int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
                    // The icon uses the same 750-based scaling as the rows. mIconWidth must be
                    // non-zero because the height is divided by it.
                    int iconWidth = selfIcon.mIconWidth * screenWidth / 750;
                    int iconHeight = selfIcon.mIconHeight * iconWidth / selfIcon.mIconWidth;
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                    // The image span covers only the first of the two spaces, so the second space
                    // stays as a gap before the title.
                    String blank = "  ";
                    StringBuilder builder = new StringBuilder(blank + title);
                    SpannableString spannableString;
                    spannableString = new SpannableString(builder);
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    spannableString.setSpan(span, 0, blank.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String errorMsg) {
                textView.setText(title);
            }
        };
        request.start();
    }

    /**
     * 在 iconText 前加标签
     *
     * @param iconText     显示文字的控件
     * @param title        需要显示的文字
     * @param selfIconItem 标签
     */
    public static void setTextWithSelfIcon(final TextView iconText, final String title, final ProductSelfIcon selfIconItem) {
        // A null view returns at once. A null icon item shows the plain title without loading.
        if (iconText == null) {
            return;
        }

        if (selfIconItem == null) {
            iconText.setText(title);
            return;
        }
        String iconUrl = selfIconItem.mIcon;
        int width = selfIconItem.mIconWidth;
        int height = selfIconItem.mIconHeight;
        // resize is true here, so the item's width and height are read as 750-based units and
        // scaled in loadIconText.
        loadIconText(iconText, title, iconUrl, width, height, true);
    }

    public static void setTextWithIconUrl(final TextView iconText, final String title, final String iconUrl, int iconSize) {
        // iconSize is used for both sides and resize is false, so the icon is drawn at exactly
        // iconSize pixels square. loadIconText handles a null view and an empty URL.
        loadIconText(iconText, title, iconUrl, iconSize, iconSize, false);
    }

    /**
     * 加载标签内容
     *
     * @param resize 如果设置已经设置为需要resize的，就按照750的手机进行resize
     */
    private static void loadIconText(final TextView iconText, final String title, String iconUrl, int width, int height, final boolean resize) {
        if (iconText == null) {
            return;
        }

        // An empty URL or a non-positive width or height shows only the title. This check also
        // guarantees that the later division by width has a non-zero divisor.
        if (TextUtils.isEmpty(iconUrl) || width <= 0 || height <= 0) {
            iconText.setText(title);
            return;
        }

        final Context context = AppGlobals.getApplication();
        ImageRequest request = ImageLoader.with(context).load(iconUrl);
        request.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    int iconWidth = width;
                    int iconHeight = height;
                    // With resize, width 60 and height 30 on a 1080-pixel screen give ratio 1.44,
                    // iconWidth 86 and iconHeight 86 * 30 / 60 = 43. Without resize, the raw pixel
                    // sizes are used.
                    if (resize) {
                        int screenWidth = AppUtils3.getScreenWidth(context);
                        double ratio = screenWidth / 750.0;
                        iconWidth = (int) (ratio * iconWidth);
                        iconHeight = iconWidth * iconHeight / width;
                    }

                    Bitmap bitmap = (Bitmap) result;

                    Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                    // Three spaces lead the title and the span covers only the first one, which
                    // leaves two spaces between the icon and the text.
                    String blank = "   ";
                    StringBuilder title2 = new StringBuilder(blank + title);
                    SpannableString spannableString;
                    spannableString = new SpannableString(title2);
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    spannableString.setSpan(span, 0, blank.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    iconText.setText(spannableString);
                } else {
                    iconText.setText(title);
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String errorMsg) {
                iconText.setText(title);
            }
        };
        request.start();
    }


    /**
     * 用于测量标签文字宽度的画笔，首次使用时创建
     */
    private static Paint labelPaint;

    /**
     * 在 TextView 前加标签，标签背景为 bg_label
     *
     * @param context
     * @param label      label
     * @param text       需要显示的文字
     * @param actualView 控件，在这个上面设置
     */
    @Deprecated
    public static void setLabelText(final Context context, String label, String text, TextView actualView) {
        if (context == null) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        final int labelIndex;
        // A non-empty label is followed by one space. labelIndex marks the end of the label, so
        // the measurement and the span cover the label but not that space. With no label,
        // labelIndex is 0 and the span has zero length.
        if (!TextUtils.isEmpty(label)) {
            builder.append(label).append(" ");
            labelIndex = label.length();
        } else {
            labelIndex = 0;
        }
        builder.append(text);
        SpannableString spannableString = new SpannableString(builder);
        // 获取图片
        Drawable drawable = AppGlobals.getApplication().getResources().getDrawable(R.drawable.bg_label);
        // labelPaint is shared and created only once. It is used here only to measure the label;
        // drawing uses the paint passed into draw.
        if (labelPaint == null) {
            // 新建Paint，设置 text size 和 color
            labelPaint = new Paint();
            AppGlobals.getApplication().getResources();
            labelPaint.setTypeface(Typeface.DEFAULT);
            labelPaint.setColor(AppGlobals.getApplication().getResources().getColor(R.color.bg_red));
            labelPaint.setTextSize(AppUtils3.dpToPx(context, 9.0F));
        }
        float width = 0;
        if (labelIndex > 0) {
            width = labelPaint.measureText(builder, 0, labelIndex);
        }
        // The background is the measured label width plus 8dp wide and 13dp tall. The text is
        // later drawn 4dp from the left, and the bounds start at x = 2.
        int intrinsicWidth = (int) (AppUtils3.dpToPx(context, 8.0F) + width);
        int intrinsicHeight = AppUtils3.dpToPx(context, 13.0F);
        drawable.setBounds(2, 0, intrinsicWidth, intrinsicHeight);
        // 并设置为ImageSpan类型
        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) {

            // Draws the background drawable at its bounds, then draws the spanned characters over
            // it in the same face, color and 9dp size that labelPaint uses.
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                             Paint paint) {
                //获得图片资源
                Drawable drawable = getDrawable();

                AppGlobals.getApplication().getResources();
                paint.setTypeface(Typeface.DEFAULT);
                paint.setColor(AppGlobals.getApplication().getResources().getColor(R.color.bg_red));
                paint.setTextSize(AppUtils3.dpToPx(context, 9.0F));

                //draw bg
                drawable.draw(canvas);

                //draw text
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Centers the text in the 13dp badge. For example, if dpToPx gives 39 and the font
                // metrics are top -28 and descent 7: y2 = 19, ceil(35) = 35, (35 + 2) / 2 = 18, so
                // baseLine = 19 - 7 + 18 = 30.
                int y2 = (AppUtils3.dpToPx(context, 13.0F)) / 2;
                float baseLine = y2 - fm.descent + (((int) Math.ceil(fm.descent - fm.top) + 2) / 2);
                String labelText = text.subSequence(start, end).toString();
                canvas.drawText(labelText, AppUtils3.dpToPx(context, 4.0F), baseLine, paint);


            }

        };

        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the badge, but not
        // text inserted at its end.
        spannableString.setSpan(span, 0, labelIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        actualView.setText(spannableString);
    }
}
