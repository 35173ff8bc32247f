/*
 * Shows a centered, non-cancelable popup with one ad image and a close button, and tracks an
 * exposure event each time it resumes. The caller creates it with newInstance and assigns adModel
 * before the view is created. onCreateView then sizes the image to imageWidth by a height derived
 * from the model's ratio, loads adModel.img, and makes a tap open adModel.target and dismiss.
 * onStart sets the dialog window to the same imageWidth, so the image and the window line up.
 */
package com.valsaro.minebex.pay.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.cell.ImageModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享免单广告弹窗
 */
public class AdsImgDialogFragment extends BaseDialogFragment {
    private ImageView imageView;
    private ImageView closeButton;
    public ImageModel adModel;
    /**
     * Used for both the window width in onStart and the image width in onCreateView, so the two
     * always match the value from AppUtils3.dpToPx(270.0F).
     */
    private int imageWidth = AppUtils3.dpToPx(270.0F);

    /**
     * Sets no arguments, so adModel has to be assigned directly on the returned instance.
     */
    public static AdsImgDialogFragment newInstance() {
        AdsImgDialogFragment adsImgDialogFragment = new AdsImgDialogFragment();
        return adsImgDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background, centered gravity and a fixed width replace the default dialog
        // frame.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(0));
            params.gravity = Gravity.CENTER;
            params.width = imageWidth;
            window.setAttributes(params);
        }

        getDialog().setCanceledOnTouchOutside(false);
        // With both flags off, neither the back key nor an outside tap closes the popup; only the
        // close button or an image tap does.
        getDialog().setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //埋点
        Map<String, Object> properties = new HashMap<String, Object>();
        // Runs on every resume, so the exposure is tracked again after each return to the
        // foreground. router and target are added only when their sources are non-null, so a null
        // adModel sends no target.
        properties.put("e_name", "支付落地页_分享免单弹窗_曝光");
        if (PageInfoManager.getInstance().pageInfo != null) {
            properties.put("router", PageInfoManager.getInstance().pageInfo.router);
        }
        if (adModel != null) {
            properties.put("target", adModel.target);
        }
        AnalyseManager.getAnalyser().trackEvent("float_start", properties);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_pay_success_dialog, container, false);
        imageView = (ImageView) view.findViewById(R.id.iv_ads);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from getDialog() or dismiss() is printed instead of rethrown.
                try {
                    getDialog().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without a model that passes isLegal, the close button still works, but the image gets no
        // size, no click handler and no picture.
        if (adModel != null && adModel.isLegal()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                // Height is the width divided by the ratio, truncated to int: width 540 with ratio
                // 1.5 gives 360.
                layoutParams = new FrameLayout.LayoutParams(imageWidth, (int) (imageWidth / adModel.getRatio()));
            } else {
                layoutParams.width = imageWidth;
                layoutParams.height = (int) (imageWidth / adModel.getRatio());
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the target first, then dismisses the popup.
                    PrivacyPolicyUtils.openUrl(getContext(), adModel.target);
                    try {
                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageLoader.with(getContext()).load(adModel.img).into(imageView);
        }
        return view;
    }
}
