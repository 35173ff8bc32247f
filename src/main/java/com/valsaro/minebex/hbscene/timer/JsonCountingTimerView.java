/*
 * Countdown timer view that JSON-driven templates can fill. bindData reads the data field as a
 * long and passes it to setCountdownTime.
 */
package com.valsaro.minebex.hbscene.timer;

import android.content.Context;
import android.util.AttributeSet;

import com.minebex.android.hbautumn.view.JsonBindable;
import com.google.gson.JsonObject;
import com.valsaro.minebex.views.CountingTimerView;

@SuppressWarnings("unused")
public final class JsonCountingTimerView extends CountingTimerView implements JsonBindable {

    public JsonCountingTimerView(Context context) {
        this(context, null);
    }

    private JsonCountingTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private JsonCountingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void bindData(JsonObject data) {
        // 数据抽象为刷新倒计时
        if (data.has("data")) {
            // A missing data key leaves the countdown as it was. A value that cannot be read as a
            // long, such as "abc", sets the countdown to 0.
            long count = 0;
            try {
                count = data.get("data").getAsLong();
            } catch (Exception ignore) {
            }

            // 初始化设置倒计时时长
            setCountdownTime(count);
        }
    }
}
