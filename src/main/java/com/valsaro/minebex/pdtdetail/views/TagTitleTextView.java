/*
 * Shows a product title with image tags before and after it, and shortens the title with an end
 * ellipsis so the title and tags fit within the view's max lines. buildTagDrawables turns tag data
 * into Drawables: either a remote icon whose bitmap arrives later, or a text label rendered to a
 * bitmap. Each onMeasure measures the width lost at the end of a wrapped first line and calls
 * applyTitle, which ellipsizes the title and puts each drawable over an "img" placeholder with
 * CenteredImageSpan. A finished icon fills its placeholder in place; a failed one shrinks to zero
 * and the title is applied again.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.model.TitleTag;
import com.valsaro.minebex.utils.AppUtils3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 混排tag的商品标题，超出最大行数时结尾省略号
 */
public class TagTitleTextView extends AppCompatTextView {

    public String title = "";

    /**
     * Pixels taken off the ellipsis width budget. onMeasure sets it to the gap left at the end of
     * a wrapped first line.
     */
    private int ellipsisReserve = 0;

    /**
     * Tags drawn before the title. onMeasure and a failed icon load call applyTitle with these two
     * lists, not with the lists last passed to applyTitle.
     */
    public List<Drawable> leadDrawables = new ArrayList<>();

    public List<Drawable> tailDrawables = new ArrayList<>();

    public TagTitleTextView(Context context) {
        this(context, null);
    }

    public TagTitleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 应用title及其前/后的tag
     * <p>
     * 省略号之前的最大文本宽度为控件内容宽度乘以最大行数，再减去tag宽度
     *
     * @param title 原始字符串
     */
    public final void applyTitle(String title, List<Drawable> leadList, List<Drawable> tailList) {
        this.title = title;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Every tag's bounds width counts against the title, so a failed icon whose bounds were
        // collapsed to zero frees its space on the next call.
        int tagWidth = 0;
        for (int i = 0; i < leadList.size(); i++) {
            tagWidth += leadList.get(i).getBounds().width();
        }
        for (int i = 0; i < tailList.size(); i++) {
            tagWidth += tailList.get(i).getBounds().width();
        }

        String ellipsis = ellipsizeTitle(title, tagWidth);
        builder.append(ellipsis);

        // Each lead tag gets a three-character placeholder at the front. Span i covers [i*3,
        // (i+1)*3), so the drawables appear in list order.
        for (int i = 0; i < leadList.size(); i++) {
            builder.insert(0, "img");
        }

        for (int i = 0; i < leadList.size(); i++) {
            builder.setSpan(new CenteredImageSpan(leadList.get(i)), i * 3, (i + 1) * 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // This is the length after the lead placeholders and before the tail ones. For example,
        // two lead tags and the title "ab" give "imgimgab", length 8, so the first tail span is
        // [8, 11).
        String titleString = builder.toString();

        for (int i = 0; i < tailList.size(); i++) {
            builder.append("img");
        }
        for (int i = 0; i < tailList.size(); i++) {
            builder.setSpan(new CenteredImageSpan(tailList.get(i)),
                    titleString.length() + i * 3,
                    titleString.length() + (i + 1) * 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    private String ellipsizeTitle(String text, int reservedTagWidth) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        int maxLines = TextViewCompat.getMaxLines(this);
        if (maxLines == Integer.MAX_VALUE) {
            return text;
        }

        // The budget is content width times lines, minus tags and reserve. For example, 2 lines,
        // width 300, padding 10 and 10, tags 60 and reserve 20 give 2*280-60-20=480. A negative
        // max line count counts as 0.
        int effectiveMaxLines = maxLines >= 0 ? maxLines : 0;
        float width = effectiveMaxLines
                * (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                - reservedTagWidth - ellipsisReserve;

        return (String) TextUtils.ellipsize(text, getPaint(), width, TextUtils.TruncateAt.END);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reset on every measure so that a reserve from an earlier layout does not carry over.
        ellipsisReserve = 0;
        // A reserve is computed only for a title that has tail tags and wraps to exactly two
        // lines.
        if (getMeasuredWidth() != 0 && !tailDrawables.isEmpty() && getLineCount() == 2) {
            Layout layout = getLayout();
            if (layout != null) {
                int firstLineLength = layout.getLineEnd(0);
                String firstLineText = "";
                // If the line end falls outside the text, substring throws and the first line is
                // measured as empty.
                try {
                    firstLineText = getText().toString().substring(0, firstLineLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int firstLineWidth = (int) getPaint().measureText(firstLineText);
                ellipsisReserve = getMeasuredWidth() - firstLineWidth;

                for (int i = 0; i < leadDrawables.size(); i++) {
                    ellipsisReserve -= leadDrawables.get(i).getBounds().width();
                }
                ellipsisReserve += getPaint().measureText("img") * leadDrawables.size();
            }
        }
        // The clamp keeps a first line wider than the view from enlarging the ellipsis budget.
        if (ellipsisReserve < 0) {
            ellipsisReserve = 0;
        }

        // Rebuilds the text with the new width and reserve; this is skipped while the view has no
        // width.
        if (getMeasuredWidth() > 0) {
            applyTitle(title, leadDrawables, tailDrawables);
        }
    }

    /**
     * 构造标题tag的Drawable
     */
    public final void buildTagDrawables(List<TitleTag> titleTagList, List<Drawable> drawableList) {
        final int tagHeight = AppUtils3.dpToPx(15.0f);
        for (int i = 0; i < titleTagList.size(); i++) {
            TitleTag titleTag = titleTagList.get(i);
            // A tag whose type is neither image_icon nor text_icon, or whose sizes are not
            // positive, adds no drawable, so the output list can be shorter than the input.
            if ("image_icon".equals(titleTag.type)) {
                TitleTag.ImageIcon imageIcon = titleTag.mImageIcon;
                if (imageIcon != null && imageIcon.height > 0 && imageIcon.width > 0) {
                    // Keeps the icon's aspect ratio at the tag height, in integer pixels. For
                    // example, a 60x30 icon with a tag height of 45px becomes 90px wide.
                    int width = imageIcon.width * tagHeight / imageIcon.height;
                    drawableList.add(new TagImageLoader(this).loadIcon(imageIcon.icon, width, tagHeight));
                }
            } else if (("text_icon".equals(titleTag.type))) {
                TitleTag.TextIcon textIcon = titleTag.mTextIcon;
                if (textIcon != null && textIcon.height > 0) {
                    FrameLayout container = new FrameLayout(getContext());
                    container.setBackgroundColor(Color.WHITE);

                    TextView textView = new TextView(getContext());
                    textView.setText(textIcon.mText);
                    textView.setTextColor(Color.parseColor(textIcon.mTextColor));
                    textView.setTextSize(textIcon.mTextSize);
                    // Each gradient stop falls back to white when its colour string does not
                    // parse.
                    int[] colors = {
                            parseColorSafe(textIcon.mStartColor),
                            parseColorSafe(textIcon.mCenterColor),
                            parseColorSafe(textIcon.mEndColor)};
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            AppUtils3.dpToPx(textIcon.height));
                    // The 4dp right margin lies inside the white container, which leaves a gap
                    // after the label in the bitmap.
                    layoutParams.rightMargin = AppUtils3.dpToPx(4.0f);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(AppUtils3.dpToPx(2.5f), 0, AppUtils3.dpToPx(2.5f), 0);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            colors);
                    gradientDrawable.setGradientCenter(0.3f, 0.5f);
                    gradientDrawable.setCornerRadius(AppUtils3.dpToPx(textIcon.mCornerRadius));
                    textView.setBackground(gradientDrawable);
                    container.addView(textView);

                    Bitmap bitmap = viewToBitmap(container);
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawableList.add(drawable);
                }
            }
        }
    }

    /**
     * View转bitmap
     */
    private static Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // getSize of the bare mode constant is 0, so both measure specs are 0, which means
        // UNSPECIFIED. The container therefore takes its content size.
        int specMode = View.MeasureSpec.EXACTLY;
        int specSize = View.MeasureSpec.getSize(specMode);
        view.measure(specSize, specSize);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);
        // The bitmap is taken from the drawing cache before the cache is destroyed.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        return bitmap;
    }

    private static int parseColorSafe(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.WHITE;
        }
    }

    /**
     * 加载标签
     */
    public static final class TagImageLoader {
        private TextView textView; // 容纳Drawable的view

        public TagImageLoader(TextView view) {
            this.textView = view;
        }

        /**
         * 加载icon
         *
         * @param iconUrl        图标地址
         * @param width          图标宽度，单位px
         * @param height         图标高度，单位px
         * @return 图标，未完成时为空白图
         */
        public final DelegateDrawable loadIcon(String iconUrl, int width, int height) {
            // Returned at once so the span can reserve room before the image arrives. Its bounds
            // are the icon width plus 4dp; for example, 90px plus 12px at 3x density gives 102px.
            DelegateDrawable rta = new DelegateDrawable();
            int canvasW = width + AppUtils3.dpToPx(4.0f);
            rta.setBounds(0, 0, canvasW, height);
            ImageLoadTask loadTask = new ImageLoadTask(iconUrl, rta);
            loadTask.execute(textView);
            return rta;
        }

        public static final class ImageLoadTask extends AsyncTask<TextView, Void, BitmapDrawable> {

            private String url;

            private DelegateDrawable placeholder;

            private WeakReference<TextView> viewRef;

            public ImageLoadTask(String url, DelegateDrawable placeholder) {
                this.url = url;
                this.placeholder = placeholder;
            }

            @Override
            protected final BitmapDrawable doInBackground(TextView... textViews) {
                // A weak reference, so a pending load does not keep the view alive.
                viewRef = new WeakReference<>(textViews[0]);

                try {
                    ImageRequest request = ImageLoader.with(AppGlobals.getApplication()).load(url);
                    request.priority = 2;
                    // A blocking fetch, done in doInBackground, which runs off the main thread. A
                    // result that is not a Bitmap, or an exception, yields null.
                    Object result = request.fetchSync();
                    return result instanceof Bitmap ? new BitmapDrawable(textViews[0].getResources(), (Bitmap) result) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected final void onPostExecute(BitmapDrawable bitmapDrawable) {
                // On failure the placeholder collapses to zero size and the title is applied
                // again, so the tag's space returns to the title and the ellipsis is recomputed.
                if (bitmapDrawable == null) {
                    placeholder.setBounds(0, 0, 0, 0);
                    if (viewRef.get() instanceof TagTitleTextView) {
                        TagTitleTextView tagTitleTextView = (TagTitleTextView) viewRef.get();
                        tagTitleTextView.applyTitle(tagTitleTextView.title, tagTitleTextView.leadDrawables,
                                tagTitleTextView.tailDrawables);
                    }
                    return;
                }
                try {
                    if (bitmapDrawable.getBitmap() == null) {
                        return;
                    }
                    Rect bounds = placeholder.getBounds();
                    // 去掉右侧4dp间距后的图标宽度
                    int width = bounds.right - AppUtils3.dpToPx(4.0f);
                    // For example, a 102px placeholder at 3x density leaves a 90px icon. The
                    // height follows the placeholder's bottom.
                    bitmapDrawable.setBounds(0, 0, width >= 0 ? width : 0, bounds.bottom);
                    // The placeholder already sits in the text's span, so handing it the bitmap
                    // and invalidating the view is enough, without setting new text.
                    placeholder.drawable = bitmapDrawable;
                    placeholder.invalidateSelf();

                    if (viewRef.get() != null) {
                        viewRef.get().invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * 代理Drawable
         */
        public static final class DelegateDrawable extends BitmapDrawable {

            /**
             * Null until the load succeeds, so the placeholder draws nothing while keeping its
             * bounds.
             */
            Drawable drawable;

            @Override
            public final void draw(Canvas canvas) {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }
        }
    }
}
