/*
 * Dialog shown when app notifications are off, with a cancel button and a button that opens the
 * system settings for this app. onCreateView wires both buttons to onClick, which dispatches by
 * view id, and onStart restyles the window each time the dialog starts. Both buttons end in
 * dismiss. show and dismiss print and drop any exception from the framework calls. The static
 * isNotificationEnabled reports the current state.
 */
package com.valsaro.minebex.tuan.tuan.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NotificationManagerCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;

/**
 * 通知没有开启时的弹窗提示
 *
 */
public class NotifyUnableDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView cancelView;
    private TextView gotoSettingView;

    public static NotifyUnableDialog newInstance(){
        return new NotifyUnableDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tuan_notify_unable_dialog, container, false);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        gotoSettingView = (TextView) view.findViewById(R.id.tv_goto_setting);
        gotoSettingView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the default window background and makes the dialog full width and centred, with
        // its animation taken from the dialog_dim style.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_dim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Logger.log("View onClick eventinject:" + v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                onCancelClicked();
                break;
            case R.id.tv_goto_setting:
                openNotificationSettings();
                break;
            default:
                break;
        }
    }

    private void onCancelClicked() {
        dismiss();
    }

    private void openNotificationSettings() {
        // The settings screen depends on API level. At 21 and up it opens the app notification
        // page with package and uid extras. At 19 it opens the app details page. Any other level,
        // below 19 or exactly 20, opens app details with a new-task flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", AppGlobals.getApplication().getPackageName());
            intent.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);
            getContext().startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.setData(Uri.parse("package:" + AppGlobals.getApplication().getPackageName()));
            getContext().startActivity(localIntent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            // This branch starts the activity through the fragment rather than through its
            // context.
            startActivity(intent);
        }
        // The dialog is dismissed after the settings screen is launched.
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss() is printed and dropped; both cancel and the settings path
        // go through here.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否开启通知
     */
    public static boolean isNotificationEnabled() {
        // Uses the application context, so the check needs no attached dialog.
        NotificationManagerCompat notification = NotificationManagerCompat.from(AppGlobals.getApplication());
        return notification.areNotificationsEnabled();
    }
}
