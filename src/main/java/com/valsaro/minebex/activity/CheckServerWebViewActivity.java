package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.event.CheckServerEvent;
import com.valsaro.minebex.monitor.checkserver.ServerCheckDialogs;
import com.valsaro.minebex.utils.ActivityStack;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Base", value = {"bb/base/webview_checkserver"})
public class CheckServerWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mTopBar != null) {
            mTopBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAllAndKillProcess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(CheckServerEvent event) {
        // isFinishing is checked before showing the dialog and again at click time, since the
        // activity may begin finishing while the dialog is open.
        if (!isFinishing()) {
            final Activity activity = this;
            ServerCheckDialogs.show(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isFinishing()) {
                        HBRouter.open(activity, "minebex://" + AppConstants.martShowPath);
                        activity.finish();
                    }
                }
            });
        }
    }
}
