/*
 * Holds the user-agreement row title and a Runnable that shows a short toast asking the user to
 * accept the purchase agreement whenever it runs while agreed is false.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.ToastUtils;

public class PayUserAgreementCell extends ItemCell<Object> {


    public PayUserAgreementCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public static final class AgreementReminder implements Runnable {

        /**
         * Read when run executes, not when the reminder is created, so a later change to this
         * field takes effect.
         */
        public boolean agreed;

        public AgreementReminder(boolean agreed) {
            this.agreed = agreed;
        }

        @Override
        public final void run() {
            if (!agreed) {
                ToastUtils.showShortToast("请同意并接受购买协议哦~");
            }
        }
    }

}
