/*
 * Image-load callback that opens the share dialog for a VipShareManager once image loading ends,
 * whether or not the image loaded. Both paths dismiss the loading indicator and reuse or create
 * the manager's ShareDialog. They then inflate a header whose two description lines show only when
 * their text is set, copy the button line count and show the dialog with the manager as the click
 * listener. The failure path first shows a short toast. When the manager has no mShareInfo, only
 * the loading indicator is dismissed and no dialog appears.
 */
package com.valsaro.minebex.vip.home.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbautumn.loader.ImageLoadCallback;
import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.vip.R;

public final class VipShareManager$1 extends ImageLoadCallback {
    private VipShareManager manager;

    /**
     * mainHandler goes to the ImageLoadCallback superclass; manager is the shared state that both
     * callbacks read and update.
     */
    public VipShareManager$1(VipShareManager manager, Handler mainHandler) {
        super(mainHandler);
        this.manager = manager;
    }

    @Override
    public final void onLoadSuccess() {
        manager.dismissLoading();
        VipShareManager vipShareManager = manager;
        vipShareManager.dismissLoading();
        // Without share info there is no channel or text to show, so the method ends after
        // dismissing loading.
        if (manager.mShareInfo != null) {
            // The dialog is created once and cached on the manager, so later shares reuse it and
            // only its header is replaced.
            if (manager.mShareDialog == null) {
                manager.mShareDialog = new ShareDialog();
            }

            ShareDialog shareDialog = manager.mShareDialog;
            // Inflated with a null root, so inflate applies no parent layout params to the header.
            View headerView = LayoutInflater.from(vipShareManager.mContext).inflate(R.layout.vip_share_top_view, null);
            TextView tvDesc = ((TextView) headerView.findViewById(R.id.tv_share_desc));
            TextView tvDescLine = ((TextView) headerView.findViewById(R.id.tv_share_desc_line));
            // Null or empty text hides the line; otherwise setTextOrHide renders it as HTML, with
            // each newline turned into <br>.
            if (TextUtils.isEmpty(vipShareManager.mShareInfo.mDialogDesc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                VipShareManager.setTextOrHide(tvDesc, vipShareManager.mShareInfo.mDialogDesc);
            }
            if (TextUtils.isEmpty(vipShareManager.mShareInfo.mDialogDescLine)) {
                tvDescLine.setVisibility(View.GONE);
            } else {
                tvDescLine.setVisibility(View.VISIBLE);
                VipShareManager.setTextOrHide(tvDescLine, vipShareManager.mShareInfo.mDialogDescLine);
            }
            shareDialog.setHeaderView(headerView);
            ((ShareDialog) shareDialog).lineNum = vipShareManager.mShareInfo.mLineNum;
            // The channel string from share info goes to the dialog, and the manager receives
            // onShareDialogClick when the user picks a channel.
            shareDialog.show(vipShareManager.mContext, vipShareManager.mShareInfo.mChannel, vipShareManager);
        }
    }

    @Override
    public final void onLoadFailure() {
        manager.dismissLoading();
        // After the toast, the same dialog as in onLoadSuccess is built, so sharing still goes
        // ahead without the image.
        ToastUtils.showShortToast("图片加载失败");
        VipShareManager vipShareManager = manager;
        vipShareManager.dismissLoading();
        if (manager.mShareInfo != null) {
            if (manager.mShareDialog == null) {
                manager.mShareDialog = new ShareDialog();
            }

            ShareDialog shareDialog = manager.mShareDialog;
            View headerView = LayoutInflater.from(vipShareManager.mContext).inflate(R.layout.vip_share_top_view, null);

            TextView tvDesc = ((TextView) headerView.findViewById(R.id.tv_share_desc));
            TextView tvDescLine = ((TextView) headerView.findViewById(R.id.tv_share_desc_line));
            // Same visibility rule as on success: an empty description line is hidden rather than
            // shown blank.
            if (TextUtils.isEmpty(vipShareManager.mShareInfo.mDialogDesc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                VipShareManager.setTextOrHide(tvDesc, vipShareManager.mShareInfo.mDialogDesc);
            }
            if (TextUtils.isEmpty(vipShareManager.mShareInfo.mDialogDescLine)) {
                tvDescLine.setVisibility(View.GONE);
            } else {
                tvDescLine.setVisibility(View.VISIBLE);
                VipShareManager.setTextOrHide(tvDescLine, vipShareManager.mShareInfo.mDialogDescLine);
            }
            shareDialog.setHeaderView(headerView);
            ((ShareDialog) shareDialog).lineNum = vipShareManager.mShareInfo.mLineNum;
            shareDialog.show(vipShareManager.mContext, vipShareManager.mShareInfo.mChannel, vipShareManager);
        }
    }
}
