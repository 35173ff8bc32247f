/*
 * Horizontal row of up to six overlapping circular avatars followed by one line of gray sale-info
 * text. initAttrs reads sizes from XML with dp defaults, adds six hidden CircleImageViews as
 * children 0 to 5, then appends the text view as child 6. setAvatars depends on that child order,
 * because it casts child i to CircleImageView. A null or empty list hides the whole view;
 * otherwise avatars up to maxAvatarCount are shown and loaded, the rest hidden, and the text
 * updated. Overlap, radius and text margin are written to a SavedState and read back on restore.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 *  拼团头像view
 */
public class PintuanAvatarView extends LinearLayout {

    /**
     * Each avatar after the first gets a negative left margin of this size, so it overlaps its
     * neighbor.
     */
    private int avatarOverlap;
    private int avatarBorderWidth;
    private int avatarRadius;
    private int saleInfoMargin;
    private int maxAvatarCount;
    private AppCompatTextView saleInfoText;

    public PintuanAvatarView(Context context) {
        this(context, null);
    }

    public PintuanAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PintuanAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults converted from dp to px; XML attributes can override them below.
        avatarOverlap = AppUtils3.dpToPx(4);
        avatarRadius = AppUtils3.dpToPx(10.5f);
        saleInfoMargin = AppUtils3.dpToPx(8);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PintuanAvatarView);
        maxAvatarCount = a.getInt(R.styleable.PintuanAvatarView_maxAvatarCount, 6);
        // The XML attribute named avatarOverlay supplies the overlap.
        avatarOverlap = (int) a.getDimension(R.styleable.PintuanAvatarView_avatarOverlay, avatarOverlap);
        avatarRadius = (int) a.getDimension(R.styleable.PintuanAvatarView_avatarRadius, avatarRadius);
        // This default is a raw 4 px, not converted from dp like the other defaults.
        avatarBorderWidth = (int) a.getDimension(R.styleable.PintuanAvatarView_avatarBorderWidth, 4.0F);
        a.recycle();

        //预先添加六个头像view
        for (int i = 0; i < 6; i++) {
            CircleImageView avatarView = new CircleImageView(getContext());
            avatarView.setBorderColor(Color.WHITE);
            avatarView.setBorderWidth(avatarBorderWidth);
            avatarView.setVisibility(View.GONE);
            // Square side is twice the radius, e.g. a 21 px radius gives 42 px; weight 16 here
            // against weight 5 on the text.
            LayoutParams avatarParams = new LayoutParams(avatarRadius << 1, avatarRadius << 1, 16.f);
            // Child 0 is absent only on the first pass, so every avatar except the first gets the
            // overlap margin.
            View view = getChildAt(0);
            if (view != null && view instanceof CircleImageView) {
                avatarParams.leftMargin = -avatarOverlap;
            }
            // On the first pass the index is -1 and getChildAt returns null; since the text view
            // is created only after this loop, the branch always appends during construction.
            final int lastIndex = getChildCount() - 1;
            if (getChildAt(lastIndex) instanceof TextView) {
                addView(avatarView, lastIndex, avatarParams);
            } else {
                addView(avatarView, avatarParams);
            }
        }

        // Created after the avatars so the text view becomes the last child, index 6.
        getSaleInfoText();
    }

    /**
     *
     * @param avaterList UrlList
     * @param saleInfo 已拼数量
     */
    public final void setAvatars(@Nullable List<String> avaterList, @Nullable String saleInfo) {
        if (avaterList == null || avaterList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            // maxAvatarCount must stay at most 6, since index 6 holds the text view and a cast to
            // CircleImageView would fail beyond it.
            for (int i = 0; i < maxAvatarCount; i++) {
                if (avaterList.size() > i) {
                    getAvatarView(i).setVisibility(VISIBLE);

                    // A new request per avatar; the later errorRes assignment wins, so failures
                    // show the default avatar image.
                    ImageRequest request = ImageLoader.with(getContext());
                    request.errorRes = 0;
                    request.loadingRes = DefaultImageRes.loadingAvatarRes;
                    request.errorRes = DefaultImageRes.defaultBoyAvatarRes; // 错误默认icon

                    request.load(avaterList.get(i)).into(getAvatarView(i)); // into CircleImageView

                } else {
                    getAvatarView(i).setVisibility(GONE);
                }
            }

            // 设置已拼数量
            getSaleInfoText().setText(saleInfo);
        }
    }

    /**
     * @param i 第i个CircleImageView
     * @return getChildAt
     */
    private CircleImageView getAvatarView(int i) {
        return ((CircleImageView) getChildAt(i));
    }

    /**
     * 获得购买人数 TextView
     * @return saleInfoText ;
     */
    private AppCompatTextView getSaleInfoText() {
        // Lazily created and added on first call; later calls return the same instance without
        // adding it again.
        if (saleInfoText == null) {
            saleInfoText = new AppCompatTextView(getContext());
            // Fills the row height with weight 5 so its text centers vertically beside the
            // avatars.
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 5.f);
            saleInfoText.setGravity(Gravity.CENTER);
            textParams.leftMargin = saleInfoMargin;
            saleInfoText.setSingleLine();
            saleInfoText.setLayoutParams(textParams);
            saleInfoText.setTextColor(Color.parseColor("#8f8f8f"));
            saleInfoText.setTextSize(12);
            addView(saleInfoText);
        }
        return saleInfoText;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.avatarRadius = avatarRadius;
        savedState.avatarOverlap = avatarOverlap;
        savedState.saleInfoMargin = saleInfoMargin;
        // Only the three size fields are saved; maxAvatarCount, border width and loaded images are
        // not.
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restored values change only the fields; children built in initAttrs keep the layout
        // params they already have.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            avatarOverlap = savedState.avatarOverlap;
            avatarRadius = savedState.avatarRadius;
            saleInfoMargin = savedState.saleInfoMargin;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Writes three ints after the superclass state in the order overlap, radius, margin; anything
     * reading the parcel must use the same order.
     */
    static class SavedState extends BaseSavedState {
        int avatarOverlap;
        int avatarRadius;
        int saleInfoMargin;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel dest, int flag) {
            super.writeToParcel(dest, flag);
            dest.writeInt(avatarOverlap);
            dest.writeInt(avatarRadius);
            dest.writeInt(saleInfoMargin);
        }
    }
}
