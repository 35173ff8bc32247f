package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.AppUtils3;

import java.util.Locale;

/**
 * Shows a price given in fen as "¥" plus yuan, e.g. 1250 as "¥12.5". The "¥" tag can have its
 * own size and color; an original price is struck through.
 */
public class PriceTextView extends AppCompatTextView {

    private static final String TAG = "\u00A5";

    /** Tag size in dp; 0 keeps the text size. */
    private int tagSize;
    /** Tag color; 0 keeps the text color. */
    private int tagColor;
    /** Yuan digits last shown, without the tag. */
    private String priceDigits;

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param price price in fen; the decimal part is trimmed ("¥12", "¥12.5"). */
    public void setPrice(int price) {
        showPrice(AppUtils3.formatTrimmedDecimal(price, 100));
    }

    /** @param price price already in yuan. */
    public void setPrice(String price) {
        showPrice(price);
    }

    public void setPriceText(int price) {
        setPrice(price);
    }

    /** @param price price in fen, always shown with two decimals ("¥12.50"). */
    public void setPriceTextWith100Dot(int price) {
        showPrice(String.format(Locale.US, "%.2f", price / 100f));
    }

    /** Original price: shown struck through. */
    public void setOrigiPrice(int price) {
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setPrice(price);
    }

    public void setPriceTextColor(int color) {
        setTextColor(color);
    }

    /** @param size price text size in dp */
    public void setPriceTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTagColor(int color) {
        tagColor = color;
        showPrice(priceDigits);
    }

    /** @param size tag size in dp */
    public void setTagSize(int size) {
        tagSize = size;
        showPrice(priceDigits);
    }

    public void setTextBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    private void showPrice(String digits) {
        priceDigits = digits;
        if (TextUtils.isEmpty(digits)) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(TAG + digits);
        if (tagSize > 0) {
            text.setSpan(new AbsoluteSizeSpan(tagSize, true), 0, TAG.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tagColor != 0) {
            text.setSpan(new ForegroundColorSpan(tagColor), 0, TAG.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
