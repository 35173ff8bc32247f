package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.ImgItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MomentContentHelper {

    /* function : 是否存在当前用户的长文动态缓存 */
    public static boolean hasCachedDraft(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("moment_long_cache", 0);
        String cacheMoment = preferences.getString("moment_" + UserSessionManager.getUserInfo().mUId + "_5", null);
        // Null and empty strings both count as having no draft.
        if (!TextUtils.isEmpty(cacheMoment)) {
            return true;
        } else {
            return false;
        }
    }

    /* function : 清除当前用户的长文动态缓存 */
    public static void clearCachedDraft(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("moment_long_cache", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // apply writes asynchronously, so the removal may not be on disk yet when this method
        // returns.
        editor.remove("moment_" + UserSessionManager.getUserInfo().mUId + "_5").apply();
    }

    /* function : 用服务端返回的url地址替换长文动态中的本地图片地址 */
    public static String replaceImageUrls(String momentContent, List<ImgItem> imgItems) {
        // When either input is null the result is an empty string.
        String longMomentContent = "";
        if (momentContent != null && imgItems != null) {
            JSONArray jsonArray = new JSONArray();
            // Image items are used from index 1, not 0; with three items and two local images, the
            // images take items 1 and 2, and item 0 is never used. Once the items run out, any
            // remaining local images are copied unchanged.
            int j = 1;
            try {
                JSONArray jsonstring = new JSONArray(momentContent);
                for (int i = 0; i < jsonstring.length(); i++) {
                    JSONObject obj = (JSONObject) jsonstring.get(i);
                    // getString throws JSONException on a missing key, which ends the loop; the
                    // catch then leaves only the elements copied so far in the output.
                    if (obj.getString("content") != null &&
                            obj.getString("content").startsWith("file://") &&
                            "image".equals(obj.getString("type")) &&
                            j < imgItems.size()) {
                        JSONObject json = new JSONObject();
                        json.put("type", "image");
                        json.put("title", obj.getString("title"));
                        json.put("width", obj.getString("width"));
                        json.put("height", obj.getString("height"));
                        // url2 is used when it is set, otherwise mUrl.
                        if (TextUtils.isEmpty(imgItems.get(j).url2)) {
                            json.put("content", imgItems.get(j).mUrl);
                        } else {
                            json.put("content", imgItems.get(j).url2);
                        }
                        jsonArray.put(json);
                        j++;
                    } else {
                        jsonArray.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            longMomentContent = jsonArray.toString();
        }
        return longMomentContent;
    }

}
