/*
 * Builds the bar in code as one RelativeLayout. It holds a white background view filling it, left
 * and right areas pinned to the edges, a middle area placed by applyLayout, and a one-pixel line
 * at the bottom. Each area is a horizontal LinearLayout with two item views. Side items start
 * hidden, and setters show them and attach OnTopbarClickListener wrappers. A wrap_content height
 * becomes 48dp plus padding, which setImmersive adjusts for the status bar.
 */
package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * Title bar with a left, a middle and a right area. Each area holds a text item (type 1) and an
 * image item (type 2); an area can also take a custom view instead. The bar background is
 * {@link #barView}, under a one-pixel bottom line.
 */
public class HBTopbar extends RelativeLayout {

    public interface OnTopbarClickListener {
        void onTopbarClick(View v);
    }

    /**
     * Item types accepted by getItemView.
     */
    private static final int ITEM_TEXT = 1;
    private static final int ITEM_IMAGE = 2;
    /** Id of the left image item (back), as bar-wide listeners test it. */
    public static final int ID_BACK = 2;
    /** The right text item, which pages read as their action (save). */
    public static final int ID_RIGHT_TEXT = 5;

    /** Background of the bar; its alpha is the bar's alpha. */
    public View barView;
    /** Loads the middle image for {@link #setMiddleImage}; the image loader when null. */
    public Class<? extends TopbarIconProvider> middleIconLoader;

    /**
     * The left and right areas get generated ids so the middle area's RIGHT_OF and LEFT_OF rules
     * can refer to them.
     */
    private LinearLayout leftArea;
    private LinearLayout middleArea;
    private LinearLayout rightArea;
    private TextView leftText;
    private ImageView leftImage;
    private TextView titleText;
    private ImageView middleImage;
    private TextView rightText;
    private ImageView rightImage;
    private View bottomLine;

    public HBTopbar(Context context) {
        this(context, null);
    }

    public HBTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added first, so it draws beneath every other child. setBarAlpha fades it.
        barView = new View(context);
        barView.setBackgroundColor(Color.WHITE);
        addView(barView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        leftText = newText(15);
        leftImage = newImage();
        // A fixed id, so a shared listener can tell the back button apart by v.getId().
        leftImage.setId(ID_BACK);
        // The left area holds image then text; the right area holds text then image.
        leftArea = newArea(leftImage, leftText);
        // A generated id is needed because applyLayout and addCustomView anchor the middle area to
        // this view.
        leftArea.setId(View.generateViewId());
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftArea, leftParams);

        rightText = newText(15);
        rightText.setId(ID_RIGHT_TEXT);
        rightImage = newImage();
        rightArea = newArea(rightText, rightImage);
        rightArea.setId(View.generateViewId());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightArea, rightParams);

        // Title text is 17sp, bold and single-line, ellipsized at the end; side texts are 15sp.
        titleText = newText(17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        middleImage = newImage();
        middleArea = newArea(titleText, middleImage);
        // Only the middle image is hidden here. The side items are hidden at the end, and the
        // title text stays visible and empty until set.
        middleImage.setVisibility(GONE);
        addView(middleArea);
        // Centres the middle area. Later applyLayout calls replace its layout params.
        applyLayout(Layout.MIDDLE);

        bottomLine = new View(context);
        // One pixel high, not dp, pinned to the bottom, and added last so it draws over the
        // background.
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);

        leftText.setVisibility(GONE);
        leftImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    /**
     * Every text item is centred, dark grey, at the given sp size.
     */
    private TextView newText(int sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private ImageView newImage() {
        ImageView image = new ImageView(getContext());
        // CENTER_INSIDE shrinks large icons to fit and does not enlarge small ones.
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return image;
    }

    private LinearLayout newArea(View first, View second) {
        LinearLayout area = new LinearLayout(getContext());
        area.setOrientation(LinearLayout.HORIZONTAL);
        area.setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp horizontal padding widens each item's touch area. At density 3 that is 36px on
        // each side.
        int padding = dp(12);
        first.setPadding(padding, 0, padding, 0);
        second.setPadding(padding, 0, padding, 0);
        // Items take the full height of the area, so the whole bar height is clickable.
        area.addView(first, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        area.addView(second, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return area;
    }

    /** A bar laid out with a wrap_content height is one bar high (48dp below its top padding). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both AT_MOST and UNSPECIFIED get the fixed height. Example: density 2 with 50px of top
        // padding from setImmersive gives 96 + 50 = 146px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it. Example: 12dp at density 1.5
        // is 18px, and 2dp at 0.75 is 1.5, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The listener setOnClickListener gave every item; an item set later without its own keeps it. */
    private OnTopbarClickListener barListener;

    /**
     * A null listener removes the click handler.
     */
    private static void setListener(View view, final OnTopbarClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        // Wraps the bar's listener type in a View.OnClickListener and passes on the clicked item
        // view.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTopbarClick(v);
            }
        });
    }

    /**
     * One listener for every item of the bar. Each click reports the item itself; the left image,
     * the back button, has the id {@link #ID_BACK}.
     */
    /**
     * Immersive: the bar is drawn under the status bar, so its content is padded down by the
     * status bar height; off removes that padding.
     */
    public void setImmersive(boolean immersive) {
        int top = 0;
        if (immersive) {
            // The status bar height is read from the platform dimen by name. If the lookup gives
            // 0, the top padding becomes 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        // Only the top padding changes. onMeasure adds it to the 48dp, so the content keeps its
        // full height below the status bar.
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /**
     * This overload takes the bar's listener type and sets the six item views, not the bar itself.
     * It is remembered in barListener as the fallback for setRightText.
     */
    public void setOnClickListener(OnTopbarClickListener listener) {
        barListener = listener;
        // Uses the current item fields, so a view installed by setRightImageView is included. Item
        // setters called later replace these per-item listeners.
        for (View item : new View[]{leftText, leftImage, titleText, middleImage, rightText, rightImage}) {
            setListener(item, listener);
        }
    }

    private LinearLayout area(Layout layout) {
        switch (layout) {
            case LEFT:
                return leftArea;
            case RIGHT:
                return rightArea;
            // Any layout other than LEFT or RIGHT gives the middle area.
            default:
                return middleArea;
        }
    }

    /** @param type 1 for the text item, 2 for the image item; other types give null. */
    public View getItemView(Layout layout, int type) {
        // Example: (RIGHT, 1) gives the right text and (MIDDLE, 2) the middle image. A layout
        // other than LEFT or RIGHT picks the middle item.
        if (type == ITEM_TEXT) {
            return layout == Layout.LEFT ? leftText : layout == Layout.RIGHT ? rightText : titleText;
        }
        if (type == ITEM_IMAGE) {
            return layout == Layout.LEFT ? leftImage : layout == Layout.RIGHT ? rightImage : middleImage;
        }
        return null;
    }

    public View getView(Layout layout, int type) {
        return getItemView(layout, type);
    }

    public View getChildView(Layout layout, int type) {
        return getItemView(layout, type);
    }

    /** Places the middle area: centred (MIDDLE), after the left area (LEFT) or before the right one. */
    public void applyLayout(Layout align) {
        // New params on each call, so the stretch rules from addCustomView are dropped.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (align == Layout.LEFT) {
            params.addRule(RIGHT_OF, leftArea.getId());
        } else if (align == Layout.RIGHT) {
            params.addRule(LEFT_OF, rightArea.getId());
        } else {
            params.addRule(CENTER_IN_PARENT);
        }
        middleArea.setLayoutParams(params);
    }

    public HBTopbar setTitle(CharSequence title) {
        titleText.setText(title);
        // Shows the title text again even after setCustomTitleMode(true) hid it.
        titleText.setVisibility(VISIBLE);
        return this;
    }

    public HBTopbar setTitle(int resId) {
        return setTitle(getResources().getText(resId));
    }

    public HBTopbar setTitle(CharSequence title, OnTopbarClickListener listener) {
        setTitle(title);
        // Replaces the title's listener from setOnClickListener; null clears it.
        setListener(titleText, listener);
        return this;
    }

    public void setClickableTitle(CharSequence title, OnTopbarClickListener listener) {
        setTitle(title, listener);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    /** @param textSize size in sp */
    public void setTitleText(CharSequence title, int textColor, int textSize, boolean bold) {
        setTitle(title);
        // textColor is an ARGB colour int, not a resource id.
        titleText.setTextColor(textColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleText.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Shows the image at url, width x height pixels, in the middle area. */
    public void setTitleImage(String url, int placeholderRes, int width, int height) {
        // Reuses the LinearLayout params from newArea. Width and height are pixels and include the
        // item's 12dp horizontal padding.
        ViewGroup.LayoutParams params = middleImage.getLayoutParams();
        params.width = width;
        params.height = height;
        middleImage.setLayoutParams(params);
        middleImage.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(url).placeholder(placeholderRes).into(middleImage);
    }

    /** Loads the middle image through {@link #middleIconLoader}, else the image loader. */
    public void setMiddleImage(CharSequence url, int drawableResId) {
        // The image is shown before loading, so the placeholder or result appears. The title text
        // stays as it is.
        middleImage.setVisibility(VISIBLE);
        String imageUrl = url == null ? null : url.toString();
        if (middleIconLoader != null) {
            try {
                // A new provider is made with its no-argument constructor on every call. If it
                // cannot be created, the stack trace is printed and loading falls back to the code
                // below.
                middleIconLoader.newInstance().loadMiddleIcon(getContext(), imageUrl, drawableResId, middleImage);
                return;
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // A null or empty url shows the drawable directly, without the image loader.
        if (TextUtils.isEmpty(imageUrl)) {
            middleImage.setImageResource(drawableResId);
        } else {
            ImageLoader.with(getContext()).load(imageUrl).placeholder(drawableResId).into(middleImage);
        }
    }

    /**
     * In custom title mode the middle area shows views added by {@link #addCustomView}; otherwise
     * the title text, and the custom views are removed.
     */
    public void setCustomTitleMode(boolean custom) {
        if (!custom) {
            // Walks backwards so each removal does not shift the indexes still to visit. Only the
            // stock title text and middle image stay.
            for (int i = middleArea.getChildCount() - 1; i >= 0; i--) {
                View child = middleArea.getChildAt(i);
                if (child != titleText && child != middleImage) {
                    middleArea.removeViewAt(i);
                }
            }
            // Restores the centred wrap_content params that addCustomView replaced.
            applyLayout(Layout.MIDDLE);
        }
        // Turning custom mode on only hides the title text. The middle image keeps its visibility.
        titleText.setVisibility(custom ? GONE : VISIBLE);
    }

    /** Puts the view in the middle area, stretched between the left and right areas. */
    public void addCustomView(View view) {
        // The middle area spans from the left area's right edge to the right area's left edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, leftArea.getId());
        params.addRule(LEFT_OF, rightArea.getId());
        middleArea.setLayoutParams(params);
        // Weight 1 with zero width lets the view fill what the stock items leave. Several calls
        // add views side by side that share the width equally.
        middleArea.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        setCustomTitleMode(true);
    }

    public HBTopbar setLeftButton(int resId, OnTopbarClickListener listener) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
        setListener(leftImage, listener);
        // Also shows the whole area, which setLeftButtonVisible(false) may have hidden.
        leftArea.setVisibility(VISIBLE);
        return this;
    }

    public HBTopbar setBackButton(int resId, OnTopbarClickListener listener) {
        return setLeftButton(resId, listener);
    }

    public void setLeftImage(int resId, OnTopbarClickListener listener) {
        setLeftButton(resId, listener);
    }

    public void setLeftIcon(int resId, OnTopbarClickListener listener) {
        setLeftButton(resId, listener);
    }

    public void setLeftText(CharSequence text, OnTopbarClickListener listener) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        // Unlike setRightText, a null listener here clears the handler and does not fall back to
        // barListener.
        setListener(leftText, listener);
        leftArea.setVisibility(VISIBLE);
    }

    /** Replaces the left area's items with the view. */
    public void setLeftView(View view) {
        // The stock image and text leave the area with everything else, and only this view
        // remains.
        leftArea.removeAllViews();
        leftArea.addView(view);
        leftArea.setVisibility(VISIBLE);
    }

    public HBTopbar setLeftButtonVisible(boolean visible) {
        // Hides or shows the whole area: text, image, or a view from setLeftView alike.
        leftArea.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void setLeftVisible(boolean visible) {
        setLeftButtonVisible(visible);
    }

    public void setBackVisible(boolean visible) {
        setLeftButtonVisible(visible);
    }

    public void showBackButton(boolean show) {
        setLeftButtonVisible(show);
    }

    /**
     * A String goes to the right text item. The int overload below treats its argument as a
     * drawable.
     */
    public HBTopbar setRightButton(String text, OnTopbarClickListener listener) {
        setRightText(text, listener);
        return this;
    }

    public HBTopbar setRightButton(int resId, OnTopbarClickListener listener) {
        setRightImage(resId, listener);
        return this;
    }

    public void setRightImage(int resId, OnTopbarClickListener listener) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        setListener(rightImage, listener);
        rightArea.setVisibility(VISIBLE);
    }

    public void setRightIcon(int resId, OnTopbarClickListener listener) {
        setRightImage(resId, listener);
    }

    public void setRightText(CharSequence text, OnTopbarClickListener listener) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        // A null listener falls back to barListener, which then sees the click with ID_RIGHT_TEXT
        // as the view id.
        setListener(rightText, listener != null ? listener : barListener);
        rightArea.setVisibility(VISIBLE);
    }

    /** The given view becomes the right image item. */
    public void setRightImageView(ImageView imageView, OnTopbarClickListener listener) {
        // Swaps the given ImageView into the stock image's slot. Passing the current view again
        // only shows it and resets its listener.
        if (imageView != rightImage) {
            int index = rightArea.indexOfChild(rightImage);
            // A view can have only one parent, so it is taken off any earlier one before being
            // added.
            if (imageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            if (index >= 0) {
                rightArea.removeViewAt(index);
                // Keeps the old view's slot and LinearLayout params. The old image's 12dp padding
                // is not carried over.
                rightArea.addView(imageView, index, rightImage.getLayoutParams());
            } else {
                // If the stock image is no longer in the area, for example after setRightView, the
                // view goes to the end.
                rightArea.addView(imageView);
            }
            // From here on, setRightImage, getItemView and setOnClickListener all work on this
            // view.
            rightImage = imageView;
        }
        rightImage.setVisibility(VISIBLE);
        setListener(rightImage, listener);
        rightArea.setVisibility(VISIBLE);
    }

    /** Replaces the right area's items with the view. */
    public void setRightView(View view) {
        // The stock text and image leave the area with everything else, and only this view
        // remains.
        rightArea.removeAllViews();
        rightArea.addView(view);
        rightArea.setVisibility(VISIBLE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        setBottomLineVisible(show);
    }

    public void showShadow(boolean show) {
        // 2dp of elevation, which is 6px at density 3. false sets it back to 0.
        setElevation(show ? dp(2) : 0);
    }

    public void setBarAlpha(float alpha) {
        // Only the background and bottom line fade; items keep full opacity. Example: 0.5 gives a
        // half-transparent white bar with opaque icons and text.
        barView.setAlpha(alpha);
        bottomLine.setAlpha(alpha);
    }
}
