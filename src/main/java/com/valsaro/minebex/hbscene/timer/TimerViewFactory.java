/*
 * Template item factory that builds a JsonCountingTimerView for a timer element and applies its
 * JSON styles. createView binds the element data to the new view and registers the view with the
 * binder under the element's key. applyStyles maps the style keys to the view's text size, color,
 * separator, radius and padding setters.
 */
package com.valsaro.minebex.hbscene.timer;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.element.ItemView;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonObject;

/**
 * 描述：动态计时器View
 */

@SuppressWarnings("unused")
public final class TimerViewFactory extends ItemView {

    @Override
    public final View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The element must carry a key. If it is missing, Gson's get returns null and getAsString
        // throws.
        String key = data.get("key").getAsString();
        JsonCountingTimerView view = new JsonCountingTimerView(parent.getContext());
        bindView(view, data);
        binder.register(key, view);
        return view;
    }

    @Override
    public final void applyStyles(View view, JsonObject styles, JsonObject data) {
        JsonCountingTimerView timerView = (JsonCountingTimerView) view;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Null or empty styles leave the view's current look unchanged.
        if (styles == null || styles.size() == 0) {
            return;
        }
        //秒数文字字号
        int timerTextSize = JsonStyleUtils.parseDimension(timerView.getContext(), styles, "view-text-size", 11);
        //背景色
        int tintColor = JsonStyleUtils.parseColor(styles, "tint-color");
        //分隔符颜色
        int separatorColor = JsonStyleUtils.parseColor(styles, "separator-color");
        //组件内文字颜色
        int seconderTextColor = JsonStyleUtils.parseColor(styles, "view-text-color");
        //背景圆角
        int backgroundRadius = JsonStyleUtils.parseDimension(timerView.getContext(), styles, "background-radius", 8);
        //背景内边距
        int backgroundPadding = JsonStyleUtils.parseDimension(timerView.getContext(), styles, "background-padding", 4);

        // Missing or invalid colors arrive here as -1 from parseColor and are applied as they are.
        // Missing dimensions fall back to 11, 8 and 4.
        timerView.setTimerTextSize(timerTextSize);
        timerView.setBackgroundColor(tintColor);
        timerView.setSeparatorColor(separatorColor);
        timerView.setTimerTextColor(seconderTextColor);
        timerView.setBackgroundRadius(backgroundRadius);
        timerView.setBackgroundPadding(backgroundPadding);
        timerView.setDoneAction(0);
    }
}
