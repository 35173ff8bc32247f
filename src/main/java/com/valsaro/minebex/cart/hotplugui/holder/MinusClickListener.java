/*
 * Handles the minus button of the quantity picker. position holds the quantity at bind time: a tap
 * at 1 is refused with a toast, while any other tap shows the lowered number at once and
 * dispatches the picker's minus action.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.utils.RapidClickGuard;
import com.valsaro.minebex.utils.ToastUtils;

final class MinusClickListener implements View.OnClickListener {
    private int position;
    private NumPickerCtrlData pickerData;
    private ProductViewHolder3 holder;

    MinusClickListener(ProductViewHolder3 holder, int position, NumPickerCtrlData data) {
        this.holder = holder;
        this.position = position;
        this.pickerData = data;
    }

    @Override
    public void onClick(View view) {
        // Taps that RapidClickGuard reports as rapid are dropped before any other check.
        if (RapidClickGuard.isRapidClick())
            return;
        if (position == 1) {
            ToastUtils.showShortToast("亲，至少留下一件吧！");
        } else {
            // The stored position is not changed here, so only the listener created by the next
            // bind sees the new count.
            holder.quantityText.setText(String.valueOf(position - 1));
            EventCenter.dispatch(holder.context, pickerData.getMinusClickAction());
        }
    }
}
