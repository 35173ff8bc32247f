package com.valsaro.minebex.captain.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.share.model.CaptainShareResult;
import com.valsaro.minebex.captain.share.request.CaptainShareRequest;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

public final class CaptainShareHandler extends BBShareHelper {

    /**
     * Inflated once and reused across calls to createHeaderView.
     */
    private View titleView;
    /**
     * Set from the share model in requestShareInfo; keeps the value from the last successful
     * request until a later one replaces it.
     */
    String title;
    String desc;

    public CaptainShareHandler(Context activity) {
        super(activity);
    }


    /**
     * Passes an empty bizId and no extras, so a "chat" alert opened this way copies nothing and
     * opens nothing.
     */
    public final void dispatch(String target, String iid, String biztype) {
        dispatchTarget(target, iid, biztype, "",null);
    }

    public final void dispatchWithExtras(String target, String iid, String biztype, final Map<String, Object> extras) {
        dispatchTarget(target, iid, biztype, "",extras);
    }

    public final void dispatchTarget(String target, String iid, String biztype, String bizId, final Map<String, Object> extras) {
        // Targets are matched as exact, case-sensitive text; a null target matches none of them
        // and goes to AdRouter.
        if (TextUtils.equals(target, "share")) {
            requestShareInfo(iid, biztype, bizId);
            return;
        }
        if(TextUtils.equals(target,"guide")){
            HBRouter.open(activity,"weixin://");
            return;
        }
        if (TextUtils.equals(target, "chat")) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);
            builder.title = "微信名已复制";
            // The right button is set on the builder that setMessage returns, and create() is
            // called on that same builder.
            CommonAlertDialog.Builder messageBuilder = builder.setMessage("打开微信，粘贴到搜索框即可");
            messageBuilder.rightText = "立即去联系";
            messageBuilder.rightListener = new CommonAlertDialog.OnButtonClickListener() {

                @Override
                public void onClick(Dialog dialog, int which) {
                    if (extras != null && extras.get("name") != null) {
                        AppUtils3.copyToClipboard(activity, (String) extras.get("name"), "");
                        HBRouter.open(activity, "weixin://");
                    }
                }
            };
            messageBuilder.create().show();
            // The exposure event is logged as soon as the alert is shown, not when its button is
            // clicked.
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", "粉丝列表页面_团长_跟ta聊聊弹窗_曝光");
            params.put("router", "bb/captain/fans");
            params.put("tab", "团长");
            EventTracker.getInstance().trackEvent("float_start", params);
            return;
        }

        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, activity);
    }


    /**
     * Click event of a share entry; the caller gives e_name and the other fields.
     */
    public final void trackEvent(Map<String, ?> params) {
        EventTracker.getInstance().trackEvent("event_click", params);
    }

    /**
     * Needs a session; without one it opens the login route and returns before any loading is
     * shown.
     */
    public final void requestShareInfo(@Nullable String iid, @NonNull String bizType, @NonNull String bizId) {
        if (!UserSessionManager.hasSession()) {
            HBRouter.open(activity, HBRouter.URL_SCHEME + "://bb/user/login");
            return;
        }

        CaptainShareRequest request = new CaptainShareRequest();
        // An empty or null iid becomes "0". bizId is sent as the utm source and is an empty string
        // when called from dispatch or dispatchWithExtras.
        request.setIid(TextUtils.isEmpty(iid) ? "0" : iid)
                .setBizType(bizType)
                .setUtmSource(bizId);
        request.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object result) {
                final CaptainShareResult object = (CaptainShareResult) result;
                // title and desc are stored before share so createHeaderView can read them; a
                // failed response keeps the previous values.
                if (object.mSuccess && object.mShareModel != null) {
                    title = object.mShareModel.dialogTitle;
                    desc = object.mShareModel.dialogDesc;
                    share(object.mShareModel);
                } else {
                    if (!TextUtils.isEmpty(object.mMessage)) {
                        ToastUtils.showShortToast(object.mMessage);
                    }
                    // Both failure paths hide the loading shown after sending; on success no
                    // dismissLoading is called here.
                    dismissLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                dismissLoading();
            }
        });
        // The request is sent first and the loading shown after it; dismissLoading in the
        // callbacks relies on them arriving later.
        RequestSender.send(request);
        showLoading(activity.getString(R.string.loading_message));
    }

    @Override
    public final View createHeaderView() {
        // When both texts are empty, the default header from BBShareHelper is used.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return super.createHeaderView();
        }

        // Inflated on first use. On later calls the view is detached from its old parent, because
        // a view can have only one parent and adding it again would throw IllegalStateException.
        if (titleView == null) {
            titleView = LayoutInflater.from(activity).inflate(R.layout.captain_inflate_share_title_desc, null);
        } else {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        TextView tv_title = (TextView) titleView.findViewById(R.id.dialog_title);
        TextView tv_desc = (TextView) titleView.findViewById(R.id.dialog_desc);
        ViewUtils.setFormattedTextOrGone(tv_title, title);
        ViewUtils.setFormattedTextOrGone(tv_desc, desc);
        return titleView;
    }
}
