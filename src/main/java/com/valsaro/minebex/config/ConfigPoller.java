/*
 * Keeps app configuration current by fetching it from the server on a repeating timer. The
 * singleton builds one repeating task when it is constructed, using the interval of the pull info
 * named "polling", or 600 otherwise. start() schedules that task, and each run calls fetchConfig,
 * which launches an AsyncTask. The background task first ends any unfinished earlier request held
 * in the shared apiRequest field, then sends a new one synchronously. On a successful reply it
 * stores the config string in preferences, loads it into memory, notifies listeners and saves the
 * returned etag for the next request.
 */
package com.valsaro.minebex.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.RepeatTaskManager;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

public class ConfigPoller {
    private BaseApiRequest apiRequest;
    private RepeatTaskManager.RepeatTask pollTask = null;

    private static class SingletonHolder {
        /**
         * The holder idiom creates the instance on the first getInstance call, and the JVM's class
         * initialisation makes that creation happen only once.
         */
        private static ConfigPoller instance = new ConfigPoller();

    }

    private ConfigPoller() {
        // The value is scaled by 1000 below, so the default of 600 becomes 600000 before it is
        // passed to the task.
        int interval = 600;// 默认10分钟
        if (ConfigManager.getInstance().getConfigPullInfo("polling") != null) {
            interval = ConfigManager.getInstance().getConfigPullInfo("polling").interval;
        }
        interval *= 1000;
        pollTask = new RepeatTaskManager.RepeatTask("ConfigManagerTask", new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors from starting the fetch are logged here rather than thrown out of the
                    // repeating task's runnable.
                    fetchConfig();
                } catch (Exception e) {
                    Logger.logThrowable("ConfigUtils.configManager task err", e);
                }
            }
        }, interval, true);
    }

    public static ConfigPoller getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Polling begins only after this call; fetchConfig can still be called directly for a one-off
     * fetch.
     */
    public void start() {
        RepeatTaskManager.getInstance().schedule(pollTask);
    }

    public void fetchConfig() {
        new FetchConfigTask().execute(new Object());
    }

    private class FetchConfigTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Ending an unfinished request first means apiRequest holds only the newest request
            // when polls overlap.
            if (apiRequest != null && !apiRequest.isFinished) {
                apiRequest.finish();
            }
            if (CommonUtils.isInBusinessABTest("app_config_dynamic")) {
                apiRequest = new ConfigStringRequest();
            } else {
                apiRequest = new StringRequest("https://sapi.shop.example/resource/config_v2/android.html");
            }
            // Only the dynamic request sends the stored etag, so the server can tell whether the
            // client's config is already current.
            if (apiRequest instanceof ConfigStringRequest) {
                String beeveiladede_etag = PrefUtils.getString(AppHelper.getApplication().getApplicationContext(), "Minebex-Etag", "");
                if (!TextUtils.isEmpty(beeveiladede_etag)) {
                    ((ConfigStringRequest) apiRequest).addUrlParam("beibeietag", beeveiladede_etag);
                }
            }
            Response resposne = NetRequestExecutor.executeSync(apiRequest);
            if (resposne != null && resposne.isSuccessful()) {
                try {
                    // A 304 reply skips the update, leaving the cached and in-memory config as
                    // they are.
                    if (resposne.code() != 304) {
                        String config = JSON.parseObject(resposne.body().string()).getString("app_system_config");
                        //更新缓存中
                        PrefUtils.setString(AppHelper.getApplication(), "minebex_pref_config_dynamic", config);
                        //更新内存中
                        ConfigManager.updateConfig(config);
                        // Posting a ConfigHelper lets EventBus subscribers react after the
                        // in-memory config has been replaced.
                        EventBus.getDefault().post(new ConfigHelper());
                        //更新其他config
                        AppUtils3.initImageLoaderConfig();

                        // The new etag is saved only after the config has been stored, so a failed
                        // update keeps the old etag.
                        String beeveiladede_etag = resposne.header("Minebex-Etag", "");
                        if (!TextUtils.isEmpty(beeveiladede_etag)) {
                            PrefUtils.setString(AppHelper.getApplication().getApplicationContext(), "Minebex-Etag", beeveiladede_etag);
                        }
                    }
                } catch (Exception e) {
                    // A parse or IO failure is only printed, so the previous config stays in
                    // effect until the next poll.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
