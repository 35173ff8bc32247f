/*
 * Shows a share-code popup, filled from BBShareCodeData, as a scene that the home alert manager
 * can queue. Data arrives either through ShareCodeListener, which passes a successful request
 * reply to show(data), or through handleData followed by show(). show() builds a FightDialog with
 * an image, a title and up to two buttons, logs an exposure event, and attaches a dismiss listener
 * that may post a VIP update and then calls restartAlert. Failed or empty replies also call
 * restartAlert.
 */
package com.valsaro.minebex.pintuan.bbsharecode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.hbscene.SceneDialogBase;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.view.FightDialog;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public final class ShareCodeDialog extends SceneDialogBase {

    /**
     * show(data) returns early when this is null; show() needs it non-null to build the dialog and
     * inflate the layout.
     */
    Context context;
    /**
     * Read by show() and, at click time, by both button listeners for their analytics fields.
     */
    BBShareCodeModel.BBShareCodeData data;
    /**
     * Null until show() builds it; the buttons and hide() dismiss it through this field.
     */
    Dialog dialog;
    /**
     * Set by the caller before showing and checked only in the dismiss listener.
     */
    public boolean refreshVip;

    public ShareCodeDialog(Context c) {
        context = c;
    }

    /**
     * This must set data before the dialog is built, because building it reads it without a null check. With a
     * null context, no dialog is built.
     */
    public final void show(BBShareCodeModel.BBShareCodeData data) {
        if (context == null) {
            HomeAlertManager.getInstance().restartAlert();
            return;
        }
        this.data = data;
        show();
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isCover() {
        return false;
    }

    @Override
    public boolean isDismissWhenCover() {
        return true;
    }

    @Override
    public String getSceneId() {
        // The scene id is this instance's hashCode() as a decimal string.
        return hashCode() + "";
    }

    @Override
    public boolean canShow() {
        return true;
    }

    /**
     * The share code's data, as the share-code request answers it; usable when it parses.
     */
    @Override
    public boolean handleData(String content) {
        BBShareCodeModel.BBShareCodeData parsed = GsonUtils.fromJsonSafely(content, BBShareCodeModel.BBShareCodeData.class);
        // A failed parse leaves any earlier data in place and returns false.
        if (parsed == null) {
            return false;
        }
        data = parsed;
        return true;
    }

    @Override
    public void show() {
        // The base scene's show runs before the Android dialog is built.
        super.show();
        FightDialog.FightDialogBuilder builder = new FightDialog.FightDialogBuilder(context);
        // Width is 590/750 of the screen width; the multiplication comes first, so integer
        // division truncates only once: a 1080-pixel screen gives 1080 * 590 / 750 = 849.
        builder.width = ScreenUtils.getScreenWidth(context) * 590 / 750; //更改宽度
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_minebex_command, null);
        ImageView iv_page = (ImageView) view.findViewById(R.id.iv_product);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        ImageLoader.with(context)
                .load(data.mImg)
                .centerCrop()
                .into(iv_page);

        tv_title.setText(data.mTitle);
        builder.customView = view;
        // The dialog is created before the button listeners are attached; they read the dialog
        // field when clicked, not now.
        dialog = builder.create();

        //默认情况下buttons数组只有两项，如果有更多考虑扩展
        //第一个是取消，第二个是确认
        if (data.mButtons != null) {
            // Only entries 0 and 1 are wired, to the left and right buttons. Extra entries are
            // ignored, a one-entry list leaves the right button without a listener, and a null
            // list leaves both without one.
            for (int i = 0; i < data.mButtons.size(); ++i) {
                final BBShareCodeModel.ButtonInfo buttonInfo = data.mButtons.get(i);
                if (i == 0) {
                    btnLeft.setText(buttonInfo.mName);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // This local map shadows the data field, hence
                            // ShareCodeDialog.this.data below.
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("title", buttonInfo.mName);
                            data.put("content", ShareCodeDialog.this.data.mContent);
                            data.put("source", ShareCodeDialog.this.data.mSource);
                            AnalyseManager.getAnalyser().clickEventWithData("专享码弹窗按钮点击", data);
                        }
                    });
                }
                if (i == 1) {
                    btnRight.setText(buttonInfo.mName);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty target skips routing, but the click is still logged and the
                            // dialog dismissed; routing happens before the dismiss.
                            if(!TextUtils.isEmpty(buttonInfo.mTarget))
                            UrlRouter.getInstance().route(buttonInfo.mTarget, context);
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("title", buttonInfo.mName);
                            data.put("content", ShareCodeDialog.this.data.mContent);
                            data.put("source", ShareCodeDialog.this.data.mSource);
                            AnalyseManager.getAnalyser().clickEventWithData("专享码弹窗按钮点击", data);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The VIP event needs refreshVip, a session, a manager instance and cached VIP
                // info; loadCachedVipInfo is then called again to get the model that is posted.
                if (refreshVip && UserSessionManager.hasSession() && VipInfoManager.getInstance() != null && VipInfoManager.getInstance().loadCachedVipInfo() != null) {
                    VipInfoModel vipInfoModel = VipInfoManager.getInstance().loadCachedVipInfo();
                    // send up event
                    VipInfoUpdateEvent event = new VipInfoUpdateEvent(1, vipInfoModel);
                    EventBus.getDefault().post(event);
                }
                // restartAlert runs on every dismissal, whether from a button, hide() or
                // elsewhere, and whether or not the event was posted.
                HomeAlertManager.getInstance().restartAlert();
            }
        });
        // The exposure event is tracked before the dialog is displayed.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("content", ShareCodeDialog.this.data.mContent);
        data.put("source", ShareCodeDialog.this.data.mSource);
        data.put("e_name", "识别专享码弹窗");
        AnalyseManager.getAnalyser().trackEvent("float_start", data);
        dialog.show();
    }

    @Override
    public int getPriority() {
        return 1010;
    }

    /**
     * Closing from the alert manager's side also closes the Android dialog if it is showing, which
     * fires the dismiss listener set when it was built.
     */
    @Override
    public void hide() {
        super.hide();
        // dialog is null when show() has not run, so hide() then only reaches the base class.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Passes the share-code request outcome to one ShareCodeDialog.
     */
    public static final class ShareCodeListener implements RequestListener {

        private ShareCodeDialog dialog;

        public ShareCodeListener(ShareCodeDialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onComplete() {}

        @Override
        public void onSuccess(Object obj) {
            // The reply is cast to BBShareCodeModel, the type BBShareCodeGetRequest declares.
            BBShareCodeModel mModel = (BBShareCodeModel) obj;
            // Only a successful reply with data shows the dialog; any other reply calls
            // restartAlert instead, as onError does.
            if (mModel.mSuccess && mModel.mData != null) {
                dialog.show(mModel.mData);
            }else {
                HomeAlertManager.getInstance().restartAlert();
            }
        }

        @Override
        public void onError(Exception e) {
            HomeAlertManager.getInstance().restartAlert();
        }
    }
}
