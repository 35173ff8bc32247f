/*
 * Shows a non-cancelable, centered dialog listing BeidaiPayAuthePop steps with a title and two
 * buttons. onCreate builds the window and the list from the authePop passed in. The left button
 * only dismisses, while the right one routes authePop.rightTarget through AdRouter and then
 * dismisses. Each button reports its own click event name when that name is non-empty.
 */
package com.valsaro.minebex.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;

public final class BeiDaiDoubleAutheDialog extends Dialog implements View.OnClickListener {

    private BeidaiPayAuthePop authePop;

    /**
     * pAuthePop is read in onCreate and onClick without a null check, so it must be non-null
     * before the dialog is shown.
     */
    public BeiDaiDoubleAutheDialog(Context pContext, BeidaiPayAuthePop pAuthePop) {
        super(pContext);
        authePop = pAuthePop;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beidai_pay_ui_dialog_double_authe);
        setCancelable(false);

        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A transparent background and wrap-content size let the layout's own shape show, centered
        // on screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        /**
         * 1. 初始化认证列表
         */
        RecyclerView autheList = findViewById(R.id.authe_list);
        autheList.setLayoutManager(new

                LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given authePop.autheItems directly.
        BeiDaiDoubleAutheAdapter autheAdapter = new BeiDaiDoubleAutheAdapter(
                getContext(), authePop.autheItems);
        autheList.setAdapter(autheAdapter);

        /**
         * 2. 初始化标题
         */
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(authePop.title);

        /**
         * 3. 按钮
         */
        TextView leftButton = findViewById(R.id.tv_left_button);
        TextView rightButton = findViewById(R.id.tv_right_button);

        leftButton.setText(authePop.leftButton);
        rightButton.setText(authePop.rightButton);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Dismisses first, then reports authePop.mCancelClickEname.
        if (id == R.id.tv_left_button) {
            dismiss();
            reportClickEvent(authePop.mCancelClickEname);
            return;
        }
        if (id == R.id.tv_right_button) {
            // A new Ads carries only the target. AdRouter.openAd receives it with the dialog's
            // context before the dialog is dismissed.
            Ads ads = new Ads();
            ads.target = authePop.rightTarget;
            AdRouter.openAd(ads, getContext());
            dismiss();
            reportClickEvent(authePop.mConfirmClickEname);
        }
    }

    /**
     * Static, so it reads nothing from the dialog. A null or empty name sends no event; otherwise
     * one event_click is sent with that e_name.
     */
    private static void reportClickEvent(String pEname) {
        if (TextUtils.isEmpty(pEname)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", pEname);
        AnalyseManager.getAnalyser().trackEvent("event_click", map);
    }
}
