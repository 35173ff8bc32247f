/*
 * Takes a fetched template JSON, normalises it, saves it through TemplateManager and starts
 * rendering with data from parseData. A css value given as a string is parsed into an object. A
 * bare template, with html as a string, is wrapped under the activity's template name, which is
 * generated when empty. Otherwise an object with exactly one key sets the template name to that
 * key.
 */
package com.minebex.android.hbautumn.debug;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Random;
import java.util.Set;

final class TemplateLoadCallback implements TemplateLoader.LoadCallback {

    final DebugActivity activity;

    TemplateLoadCallback(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onLoaded(JsonObject templateJson) {
        if (templateJson.has("css") && templateJson.get("css").isJsonPrimitive()) {
            String css = templateJson.get("css").getAsString();
            templateJson.add("css", new JsonParser().parse(css).getAsJsonObject());
        }
        if (templateJson.has("html") && templateJson.get("html").isJsonPrimitive()) {
            // a bare template gets wrapped under a generated key
            if (TextUtils.isEmpty(activity.templateName)) {
                // The name is keyauto, then the JSON hash with its minus sign turned into an
                // underscore, then a random number below 10000; hash -123 with random 42 gives
                // keyauto_12342. AutoSaveListener treats this prefix as having no real name.
                activity.templateName = "keyauto" + String.valueOf(templateJson.toString().hashCode()).replace("-", "_") + new Random().nextInt(10000);
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(activity.templateName, templateJson);
            templateJson = jsonObject;
        } else {
            Set<Map.Entry<String, JsonElement>> entries = templateJson.entrySet();
            // With zero or several keys the previous template name is kept.
            if (entries.size() == 1) {
                for (Map.Entry<String, JsonElement> entry : entries) {
                    String templateName = entry.getKey();
                    activity.templateName = templateName;
                }
            }
        }

        TemplateManager.getInstance().save(templateJson);
        final long startTime = System.currentTimeMillis();
        activity.renderer.renderAsync(activity.parseData(templateJson), activity.templateName, new RenderCallback(this, startTime));
        // The progress bar is hidden right after renderAsync is called, before the RenderCallback
        // result arrives.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError(String message) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
