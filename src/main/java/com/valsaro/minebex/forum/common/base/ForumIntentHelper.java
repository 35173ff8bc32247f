package com.valsaro.minebex.forum.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.forum.parental.knowledge.ForumExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.ForumExpEditActivity;
import com.valsaro.minebex.forum.parental.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalDetailActivity;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineDetailActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForumIntentHelper {

    public static Intent knowledgeDetailIntent(Context context) {
        return new Intent(context, ForumKnowledgeDetailActivity.class);
    }

    public static Intent expDetailIntent(Context context) {
        return new Intent(context, ForumExpDetailActivity.class);
    }

    public static Intent expEditIntent(Context context) {
        return new Intent(context, ForumExpEditActivity.class);
    }

    /**
     * 打开帖子详情，type 为 2 时打开食谱详情
     */
    public static void openPostDetail(Context context, int type, String postId) {
        // Both routes get the same query, the post id plus from=1; only the router path depends on
        // type.
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("from", "1");
        // Type 2 selects the recipe detail route; any other value, including 0 or an unknown type,
        // falls back to the post detail route.
        if (type == 2) {
            openRouterUrl(context, buildRouterUrl("bb/forum/recipe_detail", params));
        } else {
            openRouterUrl(context, buildRouterUrl("bb/forum/post_detail", params));
        }
    }


    public static void openPhysicalDetail(Context context, String physicalId) {
        Intent intent = new Intent(context, PhysicalDetailActivity.class);
        intent.putExtra("physical_id", physicalId);
        startActivityWithAnim(context, intent);
    }

    public static void openVaccineDetail(Context context, String vaccineId) {
        Intent intent = new Intent(context, VaccineDetailActivity.class);
        intent.putExtra("vaccine_id", vaccineId);
        startActivityWithAnim(context, intent);
    }

    public static void openKnowledgeDetail(Context context, String wikiId) {
        Intent intent = knowledgeDetailIntent(context);
        intent.putExtra("wiki_id", wikiId);
        startActivityWithAnim(context, intent);
    }

    public static void openExpDetail(Context context, String commentId, boolean isFromWiki) {
        Intent intent = expDetailIntent(context);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("key_is_come_from_wiki", isFromWiki);
        startActivityWithAnim(context, intent);
    }

    public static void openExpEditForResult(Context context, String wikiId, int requestCode) {
        // When no one is logged in, checkLogin has already shown a toast and opened login, so this
        // returns without starting the editor.
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = expEditIntent(context);
        intent.putExtra("wiki_id", wikiId);
        // A result can only come back to an Activity; for other contexts
        // startActivityForResultWithAnim starts nothing.
        startActivityForResultWithAnim(context, intent, requestCode);
    }

    public static String buildRouterUrl(String host) {
        return buildRouterUrl(host, null);
    }

    /**
     * @param host  beibei的API的路由path
     * @param param beibei的API的queryparam
     * @return minebex://host?
     */
    public static String buildRouterUrl(String host, Map<String, String> param) {
        StringBuilder builder = new StringBuilder("minebex://" + host);

        // A null or empty map leaves the URL without a query string.
        if (ValueUtils.isNotEmpty(param)) {
            builder.append("?");
            // i counts the pairs written so far, so '&' goes between pairs but never after the
            // last one.
            int i = 0;
            for (String key : param.keySet()) {
                i++;
                String value = param.get(key);
                builder.append(key).append("=").append(value);
                if (i != param.size()) {
                    builder.append("&");

                }
            }
        }

        Logger.debug("ForumIntentHelper", builder.toString());
        return builder.toString();
    }

    public static boolean openRouterUrl(Context context, String url) {
        return HBRouter.open(context, url);
    }

    public static void startActivityWithAnim(Context context, Intent intent) {
        // Activity contexts get the slide-in-from-left transition. Other contexts need
        // FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an Activity requires a
        // new task.
        if (context instanceof Activity) {
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivityForResultWithAnim(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            IntentHelper.startActivityForResultAnimFromLeft((Activity) context, intent, requestCode);
        }
    }

    /**
     * Returns true when a user is logged in. Otherwise it shows a toast, opens the login screen
     * and returns false, so callers should stop on false.
     */
    public static boolean checkLogin(Context context) {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            gotoLogin(context);
            return false;
        }
        return true;
    }

    public static void gotoLogin(Context context) {
        Intent intent = IntentHelper.getLoginIntent(context);
        // context is cast to Activity here, so callers are expected to pass an Activity.
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }

    /**
     * HashMap subclass whose add returns this, so query parameters for buildRouterUrl can be built
     * in one chained expression.
     */
    public static class RouterParam extends HashMap<String, String> {
        public RouterParam add(String key, String value) {
            put(key, value);
            return this;
        }
    }
}
