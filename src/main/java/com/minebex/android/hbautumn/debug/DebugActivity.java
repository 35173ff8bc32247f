/*
 * Hosts a screen that fetches a template JSON from a url, renders it into a container and offers
 * debug tools in a right-side drawer. onCreate takes the url from the intent's url extra, else
 * builds one from a keyword, else uses the newest history entry. It then loads that url and wires
 * each control to a small listener that reads and writes this activity's package-private fields.
 * loadUrl runs TemplateLoader, whose callback saves the template, calls parseData and renders; the
 * render callback may post message 1 for auto refresh. Subclasses supply startRequest for the
 * scans handled in onActivityResult, and openUri.
 */
package com.minebex.android.hbautumn.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DebugActivity extends Activity {

    /**
     * Current template url. When it is empty, refresh, auto refresh, auto save and share only show
     * a toast.
     */
    String url;
    Map data;
    /**
     * Name under which the template is saved and rendered. TemplateLoadCallback sets it from a
     * single top-level key or generates one with the keyauto prefix.
     */
    String templateName;
    boolean autoRefresh;
    /**
     * QR image built from a request-10011 scan; once set, parseData adds it to each parsed data
     * map as qrcode_image.
     */
    private String qrcodeImage;
    FrameLayout container;
    ProgressBar progressBar;
    AutumnManager renderer;
    // Message 1 reloads the current url while auto refresh is on
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadUrl(url);
            }
        }
    };
    public DrawerLayout drawerLayout;
    /**
     * Static, so the list is shared by all instances for the life of the process; addToHistory
     * keeps the newest url at index 0.
     */
    static List<String> history = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbautumn_debug_activity);
        container = findViewById(R.id.autumn_container);
        progressBar = findViewById(R.id.progress);
        drawerLayout = findViewById(R.id.drawer_layout);
        renderer = new AutumnManager.Builder().build(this);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                url = String.format("https://jasonbase.com/things/%s.json", keyword);
            }
        }
        // Falls back to the most recent history entry, which is index 0.
        if (TextUtils.isEmpty(url) && !history.isEmpty()) {
            url = history.get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        // Request code 10010 asks the subclass for a scan whose text becomes the new template url
        // in onActivityResult.
        findViewById(R.id.qr_code).setOnClickListener(v -> DebugActivity.this.startRequest(10010));
        findViewById(R.id.setting).setOnClickListener(v -> DebugActivity.this.drawerLayout.openDrawer(Gravity.RIGHT));
        findViewById(R.id.refresh).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                Toast.makeText(DebugActivity.this, "刷新操作需先加载模版", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.clear).setOnClickListener(v -> container.removeAllViews());
        ((Switch) findViewById(R.id.sw_debug)).setChecked(DebugConfig.enabled);
        findViewById(R.id.iv_debug_help).setOnClickListener(new DebugHelpListener(this));
        ((Switch) findViewById(R.id.sw_debug)).setOnCheckedChangeListener(new DebugSwitchListener(this));
        ((Switch) findViewById(R.id.sw_auto_refresh)).setOnCheckedChangeListener(new AutoRefreshListener(this));
        ((Switch) findViewById(R.id.sw_auto_save)).setChecked(AutumnPullTemplateService.autoSave);
        ((Switch) findViewById(R.id.sw_auto_save)).setOnCheckedChangeListener(new AutoSaveListener(this));
        findViewById(R.id.url_history).setOnClickListener(new HistoryClickListener(this));
        findViewById(R.id.template_data).setOnClickListener(new LocalTemplateClickListener(this));
        findViewById(R.id.clear_template).setOnClickListener(new ClearCacheListener(this));
        findViewById(R.id.performance).setOnClickListener(new PerformanceClickListener(this));
        findViewById(R.id.popup).setOnClickListener(new PopupClickListener(this));
        findViewById(R.id.wechat_share).setOnClickListener(new WechatShareListener(this));
        findViewById(R.id.qrcode_share).setOnClickListener(new QrScanClickListener(this));
        findViewById(R.id.iv_qrcode_help).setOnClickListener(new QrCodeHelpListener(this));
        findViewById(R.id.wiki_demo).setOnClickListener(new ResetDemoListener(this));
        ((TextView) findViewById(R.id.atmn_version)).setText("ver: 2.0.19");
    }

    /**
     * Shows the progress bar and runs TemplateLoader; TemplateLoadCallback hides the bar on both
     * success and error.
     */
    final void loadUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        new TemplateLoader(url, new TemplateLoadCallback(this)).execute();
    }

    /**
     * Builds the render data and also stores it in the data field. A top-level data field is used
     * first; otherwise, for an object with exactly one key, that entry's data field is used. data
     * may be an object or a string holding JSON, which is parsed first, so
     * {"t":{"data":"{\"a\":1}"}} gives {a=1.0}. On any exception the stack trace is printed and
     * the map current at that point is returned.
     */
    Map parseData(JsonObject jsonObject) {
        data = new HashMap<>();
        try {
            if (jsonObject.has("data")) {
                JsonObject dataJson;
                if (jsonObject.get("data").isJsonPrimitive()) {
                    String jsonStr = jsonObject.get("data").getAsString();
                    dataJson = new JsonParser().parse(jsonStr).getAsJsonObject();
                } else {
                    dataJson = jsonObject.getAsJsonObject("data");
                }
                data = new Gson().fromJson(dataJson, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (!TextUtils.isEmpty(qrcodeImage)) {
                    data.put("qrcode_image", qrcodeImage);
                }
                return data;
            }

            // a single wrapped template: look for its data one level down
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            // With zero or several keys, or no data field one level down, the empty map is
            // returned. A value that is not an object throws, and the exception is caught below.
            if (entries.size() == 1) {
                for (Map.Entry<String, JsonElement> entry : entries) {
                    entry.getKey();
                    JsonObject template = entry.getValue().getAsJsonObject();
                    if (template.has("data")) {
                        JsonObject dataJson;
                        if (template.get("data").isJsonPrimitive()) {
                            String jsonStr = template.get("data").getAsString();
                            dataJson = new JsonParser().parse(jsonStr).getAsJsonObject();
                        } else {
                            dataJson = template.getAsJsonObject("data");
                        }
                        data = new Gson().fromJson(dataJson, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (!TextUtils.isEmpty(qrcodeImage)) {
                            data.put("qrcode_image", qrcodeImage);
                        }
                        return data;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Moves url to the front, adding it if absent, so it appears only once; [b, a] with a gives
     * [a, b].
     */
    static void addToHistory(String url) {
        if (!history.contains(url)) {
            history.add(0, url);
        } else {
            history.remove(url);
            history.add(0, url);
        }
    }

    /**
     * onActivityResult expects request codes 10010 and 10011 with the scanned text in the result
     * extra.
     */
    protected abstract void startRequest(int requestCode);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10010 && resultCode == RESULT_OK && data != null) {
            // turn the scanned text into a plain template url
            url = data.getStringExtra("result");
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("autumn")) {
                    url = url.replaceFirst("autumn", "http");
                } else if (url.startsWith("jason://")) {
                    try {
                        // Keeps the text after the last url= marker; with no marker split returns
                        // the whole string and url stays as it was.
                        String[] seg = url.split("url=");
                        url = seg[seg.length - 1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("beibeiapp_info")) {
                    try {
                        url = URLDecoder.decode(url);
                        String[] seg = url.split("\"url\":\"");
                        url = seg[seg.length - 1];
                        url = url.substring(0, url.length() - 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is recorded and loaded whether or not it matched one of the forms above.
            addToHistory(url);
            loadUrl(url);
        } else if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
            // Request 10011 turns the scanned text into a QR image kept in qrcodeImage, then
            // clicks refresh so the current template renders again with it.
            drawerLayout.closeDrawer(Gravity.RIGHT);
            String result = data.getStringExtra("result");
            qrcodeImage = QrCodeHelper.createQrCodeImage(this, result, 80, getPackageName());
            findViewById(R.id.refresh).performClick();
        }
    }

    protected abstract void openUri(String uri, Bundle bundle);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued reload message so no load starts after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
