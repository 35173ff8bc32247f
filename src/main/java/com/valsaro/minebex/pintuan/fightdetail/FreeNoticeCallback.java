/*
 * Builds the fallback reminder dialog from a notice-message reply when CouponListCallback found no
 * coupons. Only a successful reply with data and exactly two buttons produces a dialog; any other
 * reply, and any error, shows nothing. The dialog is created before the buttons are wired because
 * each button listener needs the Dialog instance to dismiss it. The dialog is then shown and its
 * show time is saved through FreeCouponHelper.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.view.FightDialog;

final class FreeNoticeCallback implements RequestListener {
    private FreeCouponHelper helper;

    FreeNoticeCallback(FreeCouponHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object result) {
        FightGroupNoticeMsg fightGroupNoticeMsg = (FightGroupNoticeMsg) result;
        if (fightGroupNoticeMsg.mSuccess && (fightGroupNoticeMsg.mData != null)) {
            FreeCouponHelper helper = this.helper;
            FightGroupNoticeMsg.NoticeMsgData noticeMsgData = fightGroupNoticeMsg.mData;
            // Exactly two buttons are required; one or three buttons skip the dialog entirely,
            // whatever their types.
            if (noticeMsgData.mButtons != null && (noticeMsgData.mButtons.size() == 2)) {
                FightDialog.FightDialogBuilder builder = new FightDialog.FightDialogBuilder(helper.context);
                builder.width = ScreenUtils.dpToPx(285.0F);
                View inflate = LayoutInflater.from(helper.context).inflate(R.layout.fight_free_notice_dialog, null);
                ((TextView) inflate.findViewById(R.id.tv_title)).setText(noticeMsgData.mMessage);
                ((TextView) inflate.findViewById(R.id.tv_content)).setText(noticeMsgData.mMessageDesc);
                // Loads the reply's picture into the dialog's image view.
                ImageLoader.with(helper.context).load(noticeMsgData.mPic).into((ImageView) inflate.findViewById(R.id.iv_image));
                TextView textView = (TextView) inflate.findViewById(R.id.btn_left);
                TextView textView2 = (TextView) inflate.findViewById(R.id.btn_right);
                builder.customView = inflate;
                Dialog create = builder.create();
                // type 0 closes the dialog, type 3 opens the button's target
                for (FightGroupNoticeMsg.ButtonInfo buttonInfo : noticeMsgData.mButtons) {
                    // Type 0 fills the left button and type 3 fills the right one. Other types are
                    // ignored and leave that button as laid out. If both buttons have type 0, both
                    // are written to the left view and the later one wins.
                    switch (buttonInfo.mType) {
                        case 0:
                            textView.setText(buttonInfo.mName);
                            textView.setOnClickListener(new NoticeDialogCloseListener(helper, create));
                            break;
                        case 3:
                            textView2.setText(buttonInfo.mName);
                            textView2.setOnClickListener(new NoticeButtonClickListener(helper, buttonInfo, create));
                            break;
                    }
                }
                create.show();
                // Uses the same preference key as the coupon dialog path, so either dialog updates
                // the stored time.
                FreeCouponHelper.saveCouponDay();
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
