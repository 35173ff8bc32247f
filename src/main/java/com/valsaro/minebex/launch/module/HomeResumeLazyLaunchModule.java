/*
 * Stamps the session start time when the home screen resumes. Two seconds later it emits one
 * tracking event carrying the gap between that start and the last event time, unless the shared
 * session state has already been started, paused or stopped.
 */
package com.valsaro.minebex.launch.module;

import android.app.Activity;
import android.os.Handler;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFactoryAdapter;

import java.util.HashMap;

public class HomeResumeLazyLaunchModule extends LaunchModule {

    public HomeResumeLazyLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        AnalyseFactoryAdapter.sessionState.sessionStartTime = System.currentTimeMillis();

        Handler handler = activity instanceof BaseActivity ? ((BaseActivity) activity).getHandler() : null;

        // Only a BaseActivity supplies a handler; otherwise the start time is still stamped but no
        // event is scheduled.
        if (!(activity instanceof BaseActivity) || handler == null)
            return;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyseFactoryAdapter.SessionState sessionState = AnalyseFactoryAdapter.sessionState;
                if (sessionState.started || sessionState.paused || sessionState.stopped) {
                    return;
                }

                // Setting the flags before tracking makes any later run of this check on the same
                // state return early.
                sessionState.stopped = true;
                sessionState.started = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("", Long.toString(sessionState.sessionStartTime - sessionState.lastEventTime));
                AnalyseManager.getInstance().trackEventWithLocation("", map, null);
            }
        }, 2000);

    }
}
