/*
 * Reports the screen's safe-area insets and whether the device has a notch to a hybrid page. The
 * context must be a BaseActivity; otherwise error code 1 is returned. Insets come from
 * NotchUtils.getSafeInsets, and notch detection depends on the API level. Each inset is sent
 * twice: as raw pixels, and scaled to a 750-unit-wide layout under "cpx". Any exception while
 * building the JSON answers with error code 2 instead of the result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NotchUtils;

import org.json.JSONObject;

/**
 * 此接口功能：获取安全区域数据
 */
public class HybridActionGetSafeAreaInset implements HybridAction {

    @Override
    public void doAction(JSONObject payload, WebView webView, Context context, HybridCallback callback) {
        if (!(context instanceof BaseActivity)) {
            callback.actionDidFinish(new HybridActionError(1, "请传Activity信息"), "");
        } else {
            BaseActivity activity = (BaseActivity) context;
            // 获取安全区域的位置
            Rect rect = NotchUtils.getSafeInsets(activity);
            if (rect == null) {
                rect = null;
            }

            JSONObject result = new JSONObject();
            JSONObject cpx = new JSONObject();
            // Everything in this try builds the JSON. The screen width from DeviceInfo2 is the
            // divisor for the 750-unit scaling below.
            try {
                // 获取主界面宽度
                int mainWidth = DeviceInfo2.getScreenWidth(context);
                boolean isBangScreen = false;
                // API 26 and 27 have no DisplayCutout API, so only the vendor-specific checks can
                // mark a notch there. Below API 26 the flag stays false.
                if (Build.VERSION.SDK_INT < 28
                        && Build.VERSION.SDK_INT >= 26
                        && (NotchUtils.isSystemPropertyEnabled("ro.miui.notch", activity)
                        || NotchUtils.hasHuaweiNotch(activity)
                        || NotchUtils.hasOppoNotch(activity)
                        || NotchUtils.hasVivoNotch(activity))) {
                    isBangScreen = true;
                } else {
                    if (Build.VERSION.SDK_INT >= 28) {
                        View decorView = activity.getWindow().getDecorView();
                        DisplayCutout displayCutout = null;
                        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
                            // Root insets are null while the decor view is not attached, and then
                            // only the vendor checks decide.
                            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                            if (rootWindowInsets != null) {
                                displayCutout = rootWindowInsets.getDisplayCutout();
                            }
                        }

                        if (displayCutout != null
                                || NotchUtils.isSystemPropertyEnabled("ro.miui.notch", activity)
                                || NotchUtils.hasHuaweiNotch(activity)
                                || NotchUtils.hasOppoNotch(activity)
                                || NotchUtils.hasVivoNotch(activity)) {
                            isBangScreen = true;
                        }
                    }
                }
                // 判断是否是刘海屏
                result.put("isBangsScreen", isBangScreen);
                // Without insets, all eight values are reported as zero, so the page always gets
                // the same keys.
                if (rect != null) {
                    result.put("left", rect.left);
                    result.put("top", rect.top);
                    result.put("right", rect.right);
                    result.put("bottom", rect.bottom);
                    // 换算为750宽度下的尺寸
                    float leftValue = rect.left * 750 / (float) (mainWidth);
                    float rightValue = rect.right * 750 / (float) (mainWidth);
                    float topValue = rect.top * 750 / (float) (mainWidth);
                    float bottomValue = rect.bottom * 750 / (float) (mainWidth);
                    // The cpx values are pixels scaled to a 750-wide design. A top inset of 90 px
                    // on a 1080 px wide screen gives 90 * 750 / 1080 = 62.5; the multiplication is
                    // done in int before the float division.
                    cpx.put("left", leftValue);
                    cpx.put("top", topValue);
                    cpx.put("right", rightValue);
                    cpx.put("bottom", bottomValue);
                } else {
                    result.put("left", 0);
                    result.put("top", 0);
                    result.put("right", 0);
                    result.put("bottom", 0);
                    cpx.put("left", 0.0);
                    cpx.put("top", 0.0);
                    cpx.put("right", 0.0);
                    cpx.put("bottom", 0.0);
                }
                result.put("cpx", cpx);
            } catch (Exception e) {
                callback.actionDidFinish(new HybridActionError(2, "解析失败"), "");
                e.printStackTrace();
                return;
            }
            // Reached only when the JSON was built without an exception, because the error path
            // returns early.
            callback.actionDidFinish(null, result);
        }
    }
}
