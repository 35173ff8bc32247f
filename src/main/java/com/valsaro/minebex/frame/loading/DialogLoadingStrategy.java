/*
 * Shows a loading dialog before a request and hides it once no other dialog-type request is still
 * running, judged from the map of all requests passed in.
 */
package com.valsaro.minebex.frame.loading;

import android.app.Dialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.PageRequest2;

import java.util.Map;

public class DialogLoadingStrategy extends LoadingStrategy {

    private Dialog dialog;
    private Map<String, PageRequest2> requests;

    public DialogLoadingStrategy(Dialog dialog, Map<String, PageRequest2> requests) {
        this.dialog = dialog;
        this.requests = requests;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreRequest() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        // do nothing
    }

    @Override
    public void onRequestComplete() {
        dismissWhenIdle();
    }

    @Override
    public void onRequestException() {

    }

    /**
     * Counts requests with loading type 1 that are not yet finished and dismisses only when that
     * count is at most one; for example, two such unfinished requests keep the dialog up.
     */
    private void dismissWhenIdle() {
        // 是否需要取消
        int needLoadingCount = 0;
        if (requests != null) {
            for (Map.Entry<String, PageRequest2> entry : requests.entrySet()) {
                // 过滤掉没有指定Dialog类型或者已经完成的请求
                if (entry.getValue().getLoadingType() == 1
                        && !entry.getValue().isFinish()) {
                    needLoadingCount++;
                }
            }
        }
        if (needLoadingCount <= 1 && dialog != null) {
            dialog.dismiss();
        }
        // Both references are cleared even when the dialog stays up, so a later call on this
        // instance neither shows nor dismisses it.
        dialog = null;
        requests = null;
    }
}
