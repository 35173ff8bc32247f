/*
 * Shows a quantity picker for a PayPdtNumCell: a title, the current count, and minus and plus
 * buttons. Each tap is first debounced by RapidClickGuard and then checked against a floor of 1 or
 * an upper limit. A tap that passes writes the new count at once, records the direction on the
 * PayNewActivity trade controller, and dispatches the cell's minus or plus action through
 * EventCenter. Both listeners work from the count captured at bind time, so taps only move on from
 * that count after the row is bound again. The Factory creates the holder and stores it as the
 * view tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.utils.RapidClickGuard;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class PayPdtNumHolder extends CellViewHolder
{
    private TextView titleView;
    /**
     * Package-visible because the click listeners write the new count into it.
     */
    TextView numText;
    private ImageView minusView;
    private ImageView plusView;
    private PayPdtNumCell cell;

    public PayPdtNumHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayPdtNumCell)
        {
            cell = (PayPdtNumCell) item;
            ViewTextUtils.setText(titleView, cell.getTitleText());
            final NumPickerCtrlData numPickerActionData = cell.getNumPickerActionData();
            // Without picker data only the title is refreshed; the old count, icons and listeners
            // stay as they were.
            if (numPickerActionData != null)
            {
                final int value = numPickerActionData.mValue;
                numText.setText(String.valueOf(value));
                // A count of 1 shows the disabled minus drawable. A minus tap at 1 shows a short
                // toast and dispatches nothing.
                minusView.setImageResource(value == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
                minusView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (RapidClickGuard.isRapidClick())
                        {
                            return;
                        }
                        if (value == 1)
                        {
                            ToastUtils.showShortToast("\u4eb2\uff0c\u81f3\u5c11\u7559\u4e0b\u4e00\u4ef6\u5427\uff01");
                            return;
                        }
                        // The new number is shown before dispatch, and quantityAdjust is set to 1
                        // for minus; the context must be a PayNewActivity or the cast throws.
                        numText.setText(String.valueOf(value - 1));
                        ((PayNewActivity) context).tradeController.quantityAdjust = 1;
                        EventCenter.dispatch(context, numPickerActionData.getMinusClickAction());
                    }
                });

                plusView.setImageResource(R.drawable.ic_funline_plus);
                plusView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (RapidClickGuard.isRapidClick())
                        {
                            return;
                        }

                        // A positive mMaxValue sets the limit; zero or a negative value falls back
                        // to ConfigManager's getMaxProductNumber. Example: mMaxValue 5 with count
                        // 5 shows the toast. With mMaxValue 0, a config max of 99 and count 98,
                        // the tap shows 99 and dispatches plus. Only equality with the limit is
                        // tested.
                        int currentValue = value;
                        int maxNum = numPickerActionData.mMaxValue;
                        int maxProductNumber = ConfigManager.getInstance().getMaxProductNumber();
                        boolean showToast = false;
                        if (maxNum > 0)
                        {
                            // 如果maxNum为正数，说明总量限制有值
                            if (currentValue == maxNum)
                            {
                                showToast = true;
                            }
                        }
                        else
                        {
                            if (currentValue == maxProductNumber)
                            {
                                showToast = true;
                            }
                        }
                        if (showToast)
                        {
                            // The toast text puts the current count between two fixed strings.
                            ToastUtils.showShortToast("\u6bcf\u4eba\u6700\u591a\u53ea\u80fd\u8d2d\u4e70" + value + "\u4ef6");
                        }
                        else
                        {
                            // Same order as minus, with quantityAdjust 2 marking a plus tap.
                            numText.setText(String.valueOf(value + 1));
                            ((PayNewActivity) context).tradeController.quantityAdjust = 2;
                            EventCenter.dispatch(context, numPickerActionData.getPlusClickAction());
                        }
                    }
                });
            }
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_pdt_num_cell, parent, false);
        titleView = (TextView) v.findViewById(R.id.pay_ui_pdt_num_title);
        minusView = (ImageView) v.findViewById(R.id.pay_ui_pdt_num_minus);
        numText = (TextView) v.findViewById(R.id.pay_ui_pdt_num_text);
        plusView = (ImageView) v.findViewById(R.id.pay_ui_pdt_num_plus);
        return v;
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Makes one holder per row view and stores it as the view's tag.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayPdtNumHolder holder = new PayPdtNumHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
