/*
 * Holds the state behind a member-center share: context, share info, channel list and an optional
 * bitmap provider. It also acts as the ShareDialog listener. When a channel is tapped, it builds
 * tracking extras, resolves a per-channel link and adds mini-program data for channel 2. It then
 * picks a bitmap by the channel's position in mShareChannels and asks the hosting BaseActivity to
 * share. dismissLoading closes whichever loading indicator applies to the context.
 */
package com.valsaro.minebex.vip.home.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.google.gson.JsonElement;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.vip.home.model.VipShareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VipShareManager implements ShareDialogListener {
    public Context mContext;
    /**
     * Order matters: a channel key's index in this list selects the bitmap from mBitmapProvider.
     */
    public List<String> mShareChannels;
    public VipShareInfo mShareInfo;
    public JsonElement mTemplateData;
    public String mShareTitle = null;
    public AutumnManager mAutumn;
    public QrCodeHelper mBitmapProvider;
    public LoadingDialog mLoadingDialog;
    public String mIid;
    public String mSource;
    /**
     * Package-private so the image-load callback can create and cache the dialog here.
     */
    ShareDialog mShareDialog;

    public VipShareManager(Context context) {
        mContext = context;
        // The AutumnManager is built once per manager from the same context.
        mAutumn = new AutumnManager.Builder().build(context);
    }

    /**
     * A null view is ignored. For example, "a\nb" becomes "a<br>b" before Html.fromHtml, so the
     * line break survives HTML parsing.
     */
    static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                text = text.replace("\n", "<br>");
            }
            textView.setText(Html.fromHtml(text));
        }
    }

    public final void dismissLoading() {
        // An activity context closes its own loading dialog; any other context closes only the
        // local mLoadingDialog, and only if it is showing, then clears the field.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoadingDialog();
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    public final void onShareDialogClick(final int channel) {
        // Both share info and context are required; if either is missing, the tap does nothing.
        if (mShareInfo == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("iid", mIid);
        extraMap.put("e_name", "分享赚钱按钮点击");
        // channelKey links the numeric channel to the string keys used in mShareChannels and in
        // VipShareInfo links.
        String channelKey = ShareUtils.getChannelName(channel);
        // 渠道 2 时附带小程序信息
        String miniprogramId = channel == 2 ? mShareInfo.mMiniprogramId : "";
        String miniprogramPath = channel == 2 ? mShareInfo.mMiniprogramPath : "";
        // The share happens only when the context is a BaseActivity; any other context leaves the
        // tap with no effect.
        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            Bitmap image = null;
            // Without a provider, a non-empty channel list and the key in that list, image stays
            // null and the share goes out without a bitmap; a key in second place reads
            // getBitmap(1).
            if (mBitmapProvider != null && mShareChannels != null && !mShareChannels.isEmpty() && mShareChannels.contains(channelKey)) {
                int index = mShareChannels.indexOf(channelKey);
                image = mBitmapProvider.getBitmap(index);
            }
            // The link comes from getOverrideLink, which falls back to mLink; the share title is
            // passed in both title positions.
            baseActivity.shareToPlatform(channel, mShareInfo.mDesc, mShareInfo.getOverrideLink(channelKey), mShareInfo.mIcon, mShareInfo.mTitle, mShareInfo.mTitle, 0, image, null, false, extraMap, miniprogramId, miniprogramPath, true);
        }
    }

    @Override
    public final void onShareDialogDismiss() {
    }
}
