/*
 * Reads the "autumn" section of a JSON response. It locates complete boxes, fills each tab page's
 * api_url and api_method from placeholders, and registers box cards as templates with
 * TemplateManager. When logging is enabled, it also splices cached autumn JSON into a raw response
 * string. A box counts as complete only when it has a non-empty "identifier" and a "cards" object,
 * and findBox and the registration path apply the same check. All state is static, and autumnCache
 * is shared process-wide.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AutumnBoxParser {
    /**
     * Keyed by the same network string passed to injectAutumnData; each value is raw JSON text
     * spliced in as the "autumn" property.
     */
    public static HashMap<String, String> autumnCache = new HashMap<>();

    /**
     * 解析页面中，首个符合 boxId 的 box
     *
     * @param boxId        box id
     * @param responseData 接口返回的整个 data
     */
    public static JsonObject findBox(String boxId, JsonObject responseData) {
        if (responseData == null) {
            return null;
        }
        // Only the exact key boxId under autumn.boxes is consulted, and any missing level along
        // autumn, boxes and boxId yields null.
        JsonObject autumn = responseData.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }
        JsonObject boxes = autumn.getAsJsonObject("boxes");
        if (boxes == null) {
            return null;
        }

        JsonObject box = boxes.getAsJsonObject(boxId);
        if (box == null) {
            return null;
        }

        // 检查 box 是否完整
        if (box.get("identifier") == null || TextUtils.isEmpty(box.get("identifier").getAsString())) {
            return null;
        }
        if (box.getAsJsonObject("cards") == null) {
            return null;
        }
        return box;
    }

    /**
     * Returns null when there is no autumn.pages array or it is empty. Otherwise it returns every
     * page object, in order, with api_url and api_method filled in. The page objects are updated
     * in place, so the response data itself carries the expanded values.
     */
    public static List<JsonObject> resolvePages(JsonObject data) {
        if (data == null) {
            return null;
        }
        JsonObject autumn = data.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }
        JsonArray pages = autumn.getAsJsonArray("pages");
        if (pages == null || pages.size() == 0) {
            return null;
        }

        // The first page supplies defaults: a later page with a missing or empty api_url inherits
        // the first page's api_url, expanded against that later page's own fields.
        String globalApiUrl = "";
        String globalApiMethod = "";
        JsonObject firstPage = pages.get(0).getAsJsonObject();
        if (firstPage.has("api_url")) {
            globalApiUrl = firstPage.get("api_url").getAsString();
        }
        if (firstPage.has("api_method")) {
            globalApiMethod = firstPage.get("api_method").getAsString();
        }
        List<JsonObject> result = new ArrayList<>();

        for (JsonElement element : pages) {
            JsonObject p = element.getAsJsonObject();

            // 修正接口
            if (!p.has("api_url") || TextUtils.isEmpty(p.get("api_url").getAsString())) {
                p.addProperty("api_url", expandPlaceholders(globalApiUrl, p));
            } else {
                String api_url = p.get("api_url").getAsString();
                p.addProperty("api_url", expandPlaceholders(api_url, p));
            }
            if (!p.has("api_method") || TextUtils.isEmpty(p.get("api_method").getAsString())) {
                p.addProperty("api_method", expandPlaceholders(globalApiMethod, p));
            } else {
                String api_method = p.get("api_method").getAsString();
                p.addProperty("api_method", expandPlaceholders(api_method, p));
            }
            result.add(p);
        }
        return result;
    }

    /**
     * Replaces each <name> token with the string value of params.name, and tokens with no matching
     * key stay as they are. For example, "/list/<type>/<page>" with params {"type":"hot"} becomes
     * "/list/hot/<page>", leaving <page> for AutumnBoxApiRequest.setPage to fill.
     */
    private static String expandPlaceholders(String template, JsonObject params) {
        Pattern pattern = Pattern.compile("<\\w+>");
        Matcher matcher = pattern.matcher(template);
        while (matcher.find()) {
            String expandStr = matcher.group();
            String key = expandStr.substring(1, expandStr.length() - 1);

            if (params.has(key)) {
                template = template.replace(expandStr, params.get(key).getAsString());
            }
        }
        return template;
    }

    /**
     * Acts only when Logger.enabled is set, a cache entry exists for network, and data ends with
     * "}". In that case the final brace is dropped and ,"autumn":<cached> is appended, so {"a":1}
     * becomes {"a":1,"autumn":{...}}. Otherwise data is returned unchanged.
     */
    public static String injectAutumnData(String network, String data) {
        if (Logger.enabled
                && autumnCache.containsKey(network)
                && data.endsWith("}")) {
            data = data.substring(0, data.length() - 1) + ",\"autumn\":" + autumnCache.get(network) + "}";
        }
        return data;
    }

    /**
     * Collects the complete boxes, gathers their eligible cards into one JsonObject, and hands it
     * to TemplateManager in a single addTemplate call. Does nothing unless mimirData is an object
     * containing "autumn".
     */
    public static void registerBoxes(JsonElement mimirData) {
        if (mimirData == null || !mimirData.isJsonObject()) {
            return;
        }
        if (mimirData.getAsJsonObject().has("autumn")) {
            List<JsonObject> modlulesToRegisterToCard = findModulesToRegistToCard(mimirData.getAsJsonObject());
            JsonObject templatesToRegister = new JsonObject();
            for (JsonObject module : modlulesToRegisterToCard) {
                JsonObject cards = module.getAsJsonObject("cards");
                if (cards != null) {
                    for (Map.Entry<String, JsonElement> cardEntry : cards.entrySet()) {
                        String cardKey = cardEntry.getKey();
                        if (!(cardEntry.getValue() instanceof JsonObject)) {
                            continue;
                        }
                        JsonObject card = (JsonObject) cardEntry.getValue();

                        String key = cardKey;
                        // A card with max_ver is registered only when the installed app version
                        // passes isVersionBelow against it; cards without max_ver are always
                        // registered.
                        if (card.has("max_ver")) {
                            String max_ver = card.get("max_ver").getAsString();
                            String currentVer = DeviceInfo2.getVersionName(AppGlobals.getApplication());
                            if (isVersionBelow(currentVer, max_ver)) {
                                addCard(templatesToRegister, module, key, card);
                            }
                        } else {
                            addCard(templatesToRegister, module, key, card);
                        }
                    }
                }
            }
            TemplateManager.getInstance().addTemplate(templatesToRegister);
        }
    }

    /**
     * Applies the same completeness rule as findBox, but to every box instead of one id. Returns
     * an empty list, not null, when autumn or boxes is missing.
     */
    private static List<JsonObject> findModulesToRegistToCard(JsonObject mimirData) {
        List<JsonObject> modlulesToRegister = new ArrayList<>();
        JsonObject autumn = mimirData.getAsJsonObject("autumn");
        if (autumn == null) {
            return modlulesToRegister;
        }

        JsonObject boxes = autumn.getAsJsonObject("boxes");
        if (boxes == null) {
            return modlulesToRegister;
        }

        for (Map.Entry<String, JsonElement> entry : boxes.entrySet()) {
            if (!(entry.getValue() instanceof JsonObject)) {
                continue;
            }
            JsonObject box = (JsonObject) entry.getValue();

            // 检查 box 是否完整
            if (box == null || box.get("identifier") == null || TextUtils.isEmpty(box.get("identifier").getAsString())) {
                continue;
            }
            if (box.getAsJsonObject("cards") == null) {
                continue;
            }

            modlulesToRegister.add(box);
        }
        return modlulesToRegister;
    }

    /**
     * A card may be registered under two keys: "<box identifier>-<card key>", such as "news-item",
     * and its own hif_name if present. A later card with the same key replaces the earlier one in
     * templateRepo.
     */
    private static void addCard(JsonObject templateRepo, JsonObject module, String key, JsonObject card) {
        if (module.has("identifier")) {
            String moduleId = module.get("identifier").getAsString();
            templateRepo.add(moduleId + "-" + key, card);
        }
        if (card.has("hif_name")) {
            templateRepo.add(card.get("hif_name").getAsString(), card);
        }
    }

    /**
     * Compares dot-separated numeric parts pairwise, up to the shorter length. The first smaller
     * part gives true, the first larger part gives false, and a non-numeric part gives false. When
     * all compared parts are equal, the result is true unless version has more parts. So "5.8.1"
     * vs "5.9" is true, "5.10" vs "5.9" is false, "5.9" vs "5.9" is true, and "5.9.1" vs "5.9" is
     * false.
     */
    private static boolean isVersionBelow(String version, String standardVersion) {
        String[] split1 = version.split("\\.");
        String[] split2 = standardVersion.split("\\.");

        int arrayLen = split1.length > split2.length ? split2.length : split1.length;

        for (int i = 0; i < arrayLen; i++) {
            try {
                if (Integer.valueOf(split1[i]) <= Integer.valueOf(split2[i])) {
                    if (Integer.valueOf(split1[i]) < Integer.valueOf(split2[i])) {
                        return true;
                    }
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }

        if (split1.length <= split2.length) {
            return true;
        }
        return false;
    }
}
