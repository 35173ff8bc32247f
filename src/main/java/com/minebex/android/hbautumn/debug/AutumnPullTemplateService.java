package com.minebex.android.hbautumn.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonObject;

/**
 * Debug service that pulls the template at "url" every 3 s and saves it into the template store,
 * so screens rendering that template pick up edits. A bare template (with an "html" string) is
 * saved under the "templateKey" extra.
 */
public class AutumnPullTemplateService extends Service {

    /**
     * True while the service runs; DebugActivity shows it on the auto-save switch.
     */
    public static boolean autoSave;

    private HandlerThread thread;
    private Handler handler;
    private String url;
    private String templateKey;

    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            try {
                JsonObject templateJson = TemplateLoader.fetch(url);
                if (templateJson.has("html") && templateJson.get("html").isJsonPrimitive()) {
                    if (!TextUtils.isEmpty(templateKey)) {
                        JsonObject wrapped = new JsonObject();
                        wrapped.add(templateKey, templateJson);
                        TemplateManager.getInstance().save(wrapped);
                    }
                } else {
                    TemplateManager.getInstance().save(templateJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 3000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("autumn-pull-template");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("url"))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        templateKey = intent.getStringExtra("templateKey");
        autoSave = true;
        handler.removeCallbacks(pull);
        handler.post(pull);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        autoSave = false;
        handler.removeCallbacks(pull);
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
