/*
 * Contract for the app's floating window: a shown switch, the current activity id, showing in a
 * given activity, and a temporary hide.
 */
package com.obterel.yuerbao.floating;

import android.app.Activity;

public interface FloatingWindow {
    /**
     * 浮窗是否显示
     */
    void setShown(boolean shown);

    /**
     * 设置当前活动的 ID
     */
    void setActivityId(int activityId);

    /**
     * 重置到另一个 Activity
     */
    void showInActivity(Activity activity);

    /**
     * 暂时隐藏
     */
    void hide();
}
