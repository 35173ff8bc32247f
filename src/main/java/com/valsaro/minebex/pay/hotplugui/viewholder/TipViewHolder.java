/*
 * Shows a payment tip cell as a text line. Its background, margins, text color, text size and
 * visibility come from the cell's fields. onCreateView keeps the layout's own background so a
 * negative background_color can restore it. Bind reuses one ColorDrawable per holder for custom
 * colors. The background, text color and text size steps each run in their own try block, so a
 * failure in one skips only that step.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;

public final class TipViewHolder extends CellViewHolder {

    private TextView tipText;
    private View tipView;
    /**
     * Keeps the inflated layout's background for restoring after a custom color.
     */
    private Drawable defaultBackground;
    /**
     * Created lazily on the first non-negative color and reused afterwards.
     */
    private ColorDrawable tipBackground;

    public TipViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;
        return bindTip(cell);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_pay_tip_cell, parent, false);
        this.defaultBackground = view !=null ? view.getBackground() : null;
        tipText = view.findViewById(R.id.tv_pay_tips);
        tipView =view;
        return view;
    }

    private boolean bindTip(ItemCell cellData){
        if( cellData instanceof PayTipCell){
            PayTipCell cell = (PayTipCell) cellData;
            if (tipView != null && cell != null) {
                try {
                    // If reading or parsing the color fails, the exception is caught below and the
                    // background stays as it was.
                    int value = cell.getFieldElement("background_color").getAsInt();
                    // 背景色为负数时恢复布局默认背景
                    if (value < 0) {
                        tipView.setBackgroundDrawable(defaultBackground);
                    } else{
                        if (tipBackground == null) {
                            tipBackground = new ColorDrawable();
                        }
                        // colorToHex must yield a string Color.parseColor accepts; a rejected
                        // string throws IllegalArgumentException, which is caught below.
                        String hexColor = CellBackgroundHolder.colorToHex(value);
                        tipBackground.setColor(Color.parseColor(hexColor));
                        tipView.setBackgroundDrawable(tipBackground);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (tipText != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipText.getLayoutParams();
                // A view without layout params gets full-width, wrap-height FrameLayout params to
                // carry the margins below.
                if (params==null){
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // All four margins are overwritten on every bind, so a reused view does not keep
                // the previous cell's margins.
                params.leftMargin = cell.getAdaptionIntValue("left_margin");
                params.rightMargin = cell.getAdaptionIntValue("right_margin");
                params.topMargin = cell.getAdaptionIntValue("top_margin");
                params.bottomMargin = cell.getAdaptionIntValue("bottom_margin");

                tipText.setLayoutParams(params);

                try {
                    int textColor = cell.getIntByName("text_color");
                    // Only a positive value is applied; zero or a negative value keeps the current
                    // text color, which on a reused view may come from the previous cell.
                    if (textColor > 0) {
                        String hexColor = CellBackgroundHolder.colorToHex(textColor);
                        tipText.setTextColor(Color.parseColor(hexColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int textSize = cell.getAdaptionIntValue("text_size");
                    if (textSize > 0) {
                        // COMPLEX_UNIT_PX uses the value as raw pixels, so 42 gives 42 px text;
                        // zero or less keeps the current size.
                        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty title hides the text view instead of leaving a blank line.
            if (!TextUtils.isEmpty(cell.getTitleText())){
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(cell.getTitleText());
            } else {
                tipText.setVisibility(View.GONE);
            }
        }

        return false;
    }

    public final static class TipFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            TipViewHolder holder = new TipViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
