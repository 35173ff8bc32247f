/*
 * Shows a full-screen translucent dialog whose only content is a child web view fragment loading
 * the given api_url. showRedRainDialog replaces any dialog under the same tag and sets
 * HomeAlertManager.redRainShowing. onDismiss clears that flag and removes pendingAlert from the
 * manager's list. Each time the dialog starts it hides itself and reappears after a delay. It
 * closes when the child fragment runs its postRunnable or when a JsonHolder event named
 * closeWebDialog arrives on the EventBus.
 */
package com.valsaro.minebex.hbscene.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.fragment.RedRainWebViewFragment;
import com.valsaro.minebex.hbscene.HomeAlertManager;

import de.greenrobot.event.EventBus;

/**
 * 全屏弹窗，只显示webview
 */
public class RedRainDialog extends BaseDialogFragment{

    public static void showRedRainDialog(FragmentActivity activity, String url) {
        if (activity != null) {
            // Any exception from building or showing the transaction is caught and printed, so
            // redRainShowing is set only after show returns.
            try {
                FragmentTransaction manager = activity.getSupportFragmentManager().beginTransaction();
                // The previous dialog is removed in the same transaction, which keeps at most one
                // dialog under this tag.
                Fragment oldDialog = activity.getSupportFragmentManager().findFragmentByTag("KEY_RED_RAIN_DIALOG_TAG");
                if (oldDialog != null) {
                    manager.remove(oldDialog);
                }
                // Because show records this back stack entry, dismissing the dialog pops the
                // transaction.
                manager.addToBackStack(null);
                RedRainDialog dialog = new RedRainDialog();
                Bundle bundle = new Bundle();
                bundle.putString("api_url", url);
                dialog.setArguments(bundle);
                dialog.show(manager, "KEY_RED_RAIN_DIALOG_TAG");
                HomeAlertManager.redRainShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL. The theme supplies the full-screen translucent window with no
        // title.
        int style = 0;
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        setStyle(style, theme);
        // Paired with unregister in onDestroy, so onEventMainThread receives events only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbsdk_dialog_red_rain, container, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.bbsdk_bg_red_rain));

        // The window padding is cleared and its size forced to MATCH_PARENT so the layout fills
        // the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        // The child fragment closes this dialog through postRunnable. Any exception from dismiss
        // is only printed.
        final RedRainDialog dialog = RedRainDialog.this;
        RedRainWebViewFragment webViewFragment = new RedRainWebViewFragment();
        webViewFragment.postRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle bundle = new Bundle();
        // The URL is passed through unchanged. Missing arguments give the child a null api_url.
        bundle.putString("api_url", getArguments() != null ? getArguments().getString("api_url") : null);
        webViewFragment.setArguments(bundle);

        // commitAllowingStateLoss attaches the child even if state has already been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, webViewFragment, "red_rain_tag")
                .show(webViewFragment).commitAllowingStateLoss();

        try {
            // getIdentifier returns 0 when the theme defines no such divider, and the null check
            // below then skips it.
            int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(dividerId);
            if (divider != null) {
                //设置成透明色
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each time the fragment starts again it stays hidden for the full
        // delay.
        try {
            // 先隐藏
            getDialog().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RedRainDialog dialog = RedRainDialog.this;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.getDialog().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1100);// 延时1.1秒再显示
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared on every dismissal, whether the child fragment, the event or the user closed the
        // dialog.
        HomeAlertManager.redRainShowing = false;
        // The entry is removed by equality. If it is not in the list, remove leaves the list as it
        // is.
        if (HomeAlertManager.getInstance().pendingAlert != null && HomeAlertManager.getInstance().alertModels != null) {
            try {
                //移除这个显示过的数据
                HomeAlertManager.getInstance().alertModels.remove(HomeAlertManager.getInstance().pendingAlert);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(JsonHolder event) {
        try {
            if (event != null) {
                if (event.json != null) {
                    // Any other event name is ignored, and errors while reading the event are only
                    // printed.
                    String eeventName = event.json.getString("name");
                    if ("closeWebDialog".equals(eeventName)) {
                        dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
