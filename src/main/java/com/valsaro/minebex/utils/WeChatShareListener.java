/*
 * Share-dialog listener that acts only on the dialog item with id 2. For that item it records an
 * analytics event and then opens a fixed external app's launcher activity by explicit component.
 * Dismissal is ignored.
 */
package com.valsaro.minebex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.HashMap;
import java.util.Map;

final class WeChatShareListener implements ShareDialogListener {

    private Context context;

    WeChatShareListener(Context context) {
        this.context = context;
    }


    @Override
    public void onShareDialogDismiss() {

    }

    @Override
    public void onShareDialogClick(int id) {
        if (id == 2) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            HashMap<String, String> kvs = new HashMap<String, String>();
            // The current page's router and tab are added only when page info exists. A missing or
            // null tab param is skipped.
            if (PageInfoManager.getInstance().currentPageInfo != null) {
                map.put("router", PageInfoManager.getInstance().currentPageInfo.router);
                Map<String, Object> params = PageInfoManager.getInstance().currentPageInfo.collectParams();
                if (params != null && params.get("tab") != null) {
                    map.put("tab", params.get("tab"));
                }
            }
            map.put("e_name", "调用分享组件");
            map.put("channel", "weixin");
            kvs.put("e_name", "多图下载-打开微信点击");
            map.put("kvs", kvs);
            // The event is tracked before the launch, so it is recorded even when opening the app
            // fails. kvs travels inside the event map.
            AnalyseManager.getAnalyser().trackEvent("event_share", map);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK is required when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            // If the activity cannot be started, for example when the app is not installed, a
            // short toast is shown and nothing is thrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShortToast("打开微信失败");
            }
        }
    }
}
