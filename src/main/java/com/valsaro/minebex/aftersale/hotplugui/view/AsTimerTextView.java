/*
 * Shows a sentence made of three parts, with the middle part in bold italic, inside a vertical
 * LinearLayout. This is one plug-in view of the hot-plug list. The constructors inflate the layout
 * and find the text view and a separate background view. setItemCell takes an AsTimerTextCell,
 * builds the styled text and applies its colours. The nested factory tags the new view with itself
 * under tag_refund_view, so callers holding only the View can reach setItemCell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

public class AsTimerTextView extends LinearLayout implements IHotPlugView {
    private TextView titleView;
    private View bgView;
    private AsTimerTextCell cell;

    public AsTimerTextView(Context context) {
        this(context, null);
    }

    public AsTimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        //设置方向为纵向
        setVerticalOrientation();

        inflate(getContext(), R.layout.as_timer_text_view, this);

        //初始化
        titleView = (TextView) findViewById(R.id.tv_timer_text);
        bgView = findViewById(R.id.ly_as_timer_text_bg);
    }

    private void setVerticalOrientation() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of any other type leave the view unchanged.
        if (itemCell instanceof AsTimerTextCell) {
            this.cell = (AsTimerTextCell) itemCell;

            bindSpannableText();
            //颜色
            titleView.setTextColor(UiUtils.parseColorSafe(this.cell.getTextColor()));
            // The background colour goes on the separate background view, so it covers that
            // container rather than just the text.
            bgView.setBackgroundColor(UiUtils.parseColorSafe(this.cell.getBackColor()));
        }
    }

    /**
     * The bold italic span covers exactly the specialText slice of the joined string. With text1
     * "Left " (5 chars) and specialText "23h" (3 chars), the span runs from 5 to 8. text1 and
     * specialText must not be null, because their lengths are read.
     */
    private void bindSpannableText() {
        String text1 = cell.getText1();
        String specialText = cell.getSpecialText();
        String text2 = cell.getText2();

        String fullString = text1 + specialText + text2;
        SpannableString spannableString = new SpannableString(fullString);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the style, but
        // text inserted at its start would not.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), text1.length(), text1.length() + specialText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTimerTextViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            IHotPlugView hotPlugView = new AsTimerTextView(context);

            View rootView = hotPlugView.getView();
            rootView.setTag(R.id.tag_refund_view, hotPlugView);

            return rootView;
        }
    }
}
