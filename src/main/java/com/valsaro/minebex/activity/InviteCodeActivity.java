/*
 * Shows the captain invite-code coupon dialog over an otherwise empty screen. The CaptainInfoModel
 * parcelable is read from the intent extras under CaptainInfoModel.TAG, and its coupon image goes
 * to GetInviteCodeDialog. A back-stack listener ends the activity once the fragment back stack
 * empties, so closing the dialog also closes the screen.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.dialog.GetInviteCodeDialog;
import com.valsaro.minebex.vipinfo.model.CaptainInfoModel;

/**
 * 团长邀请码：可绑定团长的用户在首页收到一次，展示填写邀请码领券弹窗（券图来自 CaptainInfoModel）。
 * The screen only hosts the dialog and closes once the dialog is gone.
 */
@Router(bundleName = "Base", value = {"bb/captain/invite"}, login = true)
public class InviteCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Both missing extras and a missing parcelable yield null, and either one ends the screen
        // right away.
        CaptainInfoModel model = extras == null ? null : (CaptainInfoModel) extras.getParcelable(CaptainInfoModel.TAG);
        if (model == null) {
            finish();
            return;
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only an empty back stack finishes the activity, so the screen stays while any
                // entry remains.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        GetInviteCodeDialog.show(this, model.mCouponImg, null);
    }
}
