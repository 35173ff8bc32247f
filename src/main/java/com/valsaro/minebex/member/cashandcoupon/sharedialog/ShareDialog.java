/*
 * A bottom sheet that lets the user share a coupon either with no time limit or with one, then
 * opens the share flow. show puts the coupon id in the arguments, and onCreate takes it from saved
 * state or the arguments and builds a ShareCreatePresent with this dialog as its callback. Tapping
 * an option asks the presenter to create the share (aging type 0 for forever, 1 for time-limited)
 * and logs a tracking event. On a successful reply, onShareCreated shares the returned image and
 * link, posts CashCouponChangedEvent so open coupon list tabs reload, and closes the dialog.
 * onDestroyView detaches the presenter so a late reply cannot reach a destroyed view.
 */
package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.share.util.ShareUtil;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.R2;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponChangedEvent;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends DialogFragment implements View.OnClickListener,
        ShareCreatePresent.ShareCallback {

    @BindView(R2.id.member_cash_coupon_item_dialog_view_timelimit)
    View mTimeLimit;
    @BindView(R2.id.member_cash_coupon_item_dialog_view_forever)
    View mForever;
    @BindView(R2.id.member_cash_coupon_item_dialog_iv_close)
    ImageView mIvClose;
    private LoadingDialog loadingDialog;
    private ShareCreatePresent presenter;
    private long couponId;

    public ShareDialog() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog_dim_share);
    }

    public static void show(FragmentActivity activity, long couponId) {
        Bundle bundle = new Bundle();
        bundle.putLong("coupon_id", couponId);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), ShareDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments, and both default to 0 when the key is
            // absent.
            couponId = savedInstanceState.getLong("coupon_id", 0);
        } else {
            couponId = getArguments().getLong("coupon_id", 0);
        }
        presenter = new ShareCreatePresent(this, couponId);
        // One loading dialog is built per fragment instance and reused for every request.
        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes go here because the dialog's window exists only from onStart; the
        // transparent background, bottom gravity and full width make the sheet span the bottom of
        // the screen.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_cash_or_coupon_item_share_dialog, container, false);
        // Binding has to come before the listener calls below, which read the bound fields.
        ButterKnife.bind(this, view);
        mIvClose.setOnClickListener(this);
        mTimeLimit.setOnClickListener(this);
        mForever.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Clearing the callback makes ShareCreateListener drop any later result, and an
            // unfinished request is finished so it does not carry on.
            presenter.callback = null;
            if (presenter.request != null && !presenter.request.isFinish()) {
                presenter.request.finish();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The loading dialog is closed as well, in case this dialog is dismissed while a request
        // is running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("coupon_id", couponId);
    }

    @Override
    public void onClick(View v) {
        // shareType stays 2 for the close button, so closing is tracked too; 0 and 1 match the
        // aging type sent to the server.
        int shareType = 2;
        if (v == mForever) {
            presenter.createShare(0);
            shareType = 0;
        } else if (v == mTimeLimit) {
            presenter.createShare(1);
            shareType = 1;
        } else if (v == mIvClose) {
            // Tracking below still runs after dismiss.
            dismiss();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("rid", shareType);
        EventTracker.getInstance().trackEvent(null, "现金券列表_立即分享_弹窗点击", params);
    }

    @Override
    public final void showLoading() {
        // loadingDialog is built in onCreate, before any click can lead here.
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onShareCreated(ShareCreateModel model) {
        // The share is image-only, although the page URL, title and subtitle are still set on the
        // builder.
        ShareUtil.Builder info = new ShareUtil.Builder();
        info.imageUrl = model.mImg;
        info.imageOnly = true;
        info.webPageUrl = model.mUrl;
        info.title = model.mTitle;
        info.description = model.mSubTitle;
        info.build()
                .share(getActivity(), 2, 0, null);
        // 刷新现金券列表
        EventBus.getDefault().post(new CashCouponChangedEvent());
        // Dismissing triggers onDestroyView, which detaches this dialog from the presenter.
        dismiss();
    }
}
