/*
 * Joins the three text parts of an AsTagSpecialColorTextCell into one text view and colours only
 * the middle part. setItemCell builds a SpannableStringBuilder from the non-empty parts, then
 * applies a base text colour and a background. Other cell types leave the view unchanged. The
 * nested Factory creates the view and tags it with itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 三段文字view，中间一段使用特殊颜色
 */
public class SpecialColorTextView extends LinearLayout implements IHotPlugView {
    private TextView textView;

    public SpecialColorTextView(Context context) {
        this(context, null);
    }

    public SpecialColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_special_color_text_view, this);
        textView = (TextView) findViewById(R.id.tv_as_tag_special_color_text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSpecialColorTextCell) {
            AsTagSpecialColorTextCell cell = (AsTagSpecialColorTextCell) itemCell;
            // Empty or null parts are skipped, so the span indices always refer to text that was
            // actually appended.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(cell.getText1())) {
                builder.append(cell.getText1());
            }
            if (!TextUtils.isEmpty(cell.getSpecialText())) {
                // With text1 "Refund " and special text "approved", start is 7 and the span covers
                // 7 to 15.
                int start = builder.length();
                builder.append(cell.getSpecialText());
                // EXCLUSIVE_EXCLUSIVE stops text2, which is appended next, from inheriting the
                // special colour.
                builder.setSpan(new ForegroundColorSpan(UiUtils.parseColorSafe(cell.getSpecialColor())),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(cell.getText2())) {
                builder.append(cell.getText2());
            }
            textView.setText(builder);
            // This base colour applies to the whole text, but the span set above overrides it on
            // the middle part, so the order of these two steps does not matter.
            textView.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new SpecialColorTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
