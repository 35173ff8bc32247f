/*
 * Handles the plus button of the quantity picker, comparing the bind-time quantity in position
 * against an upper limit before raising it.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.view.View;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.utils.RapidClickGuard;
import com.valsaro.minebex.utils.ToastUtils;

final class PlusClickListener implements View.OnClickListener {
    private int position;
    private NumPickerCtrlData pickerData;
    private ProductViewHolder3 holder;

    PlusClickListener(ProductViewHolder3 holder, int position, NumPickerCtrlData data) {
        this.holder = holder;
        this.position = position;
        this.pickerData = data;
    }

    @Override
    public void onClick(View view) {
        if(RapidClickGuard.isRapidClick())
            return;
        int i = position;
        boolean isMax;
        // The limit is the picker's own mMaxValue when positive; zero or negative falls back to
        // the global limit from ConfigManager. For example, mMaxValue 0 with a config of 99 means
        // a tap at 99 shows the toast.
        int max = pickerData.mMaxValue;
        if (max > 0) {
            isMax = i == max;
        } else {
            max = ConfigManager.getInstance().getMaxProductNumber();
            isMax = i == max;
        }
        if (isMax) {
            ToastUtils.showShortToast("每人最多只能购买" + position + "件");
        } else {
            // The text is updated before the dispatch so the new count shows immediately; position
            // itself stays as it was at bind time.
            holder.quantityText.setText(String.valueOf(position + 1));
            EventCenter.dispatch(holder.context, pickerData.getPlusClickAction());
        }
    }
}
