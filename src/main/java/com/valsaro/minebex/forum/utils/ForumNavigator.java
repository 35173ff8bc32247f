/*
 * Opens forum screens, either by building Intents for forum activities or by handing route URLs to
 * HBRouter and UrlRouter. The Intent-based openers end in startActivitySafely, which starts for a
 * result from an Activity, adds FLAG_ACTIVITY_NEW_TASK from any other Context, and swallows launch
 * exceptions. checkLogin gates actions that need a session and sends the user to login when there
 * is none. openDetail builds its URL with buildUrl, which joins a parameter map into a query
 * string.
 */
package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostNativeActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionDetailActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionGalleryActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ForumNavigator {

    public static void openWegoMine(Context context, String cid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", cid);
        // The id is passed to the router under the uid key, whatever it names at the call site.
        HBRouter.open(context, "minebex://bb/c2c/wego_mine", bundle);
    }

    /**
     * Picks the screen by type: 3 opens the promotion detail, 2 opens the post-and-recipe screen
     * with post_or_recipe 4, and any other value opens that same screen with 1.
     */
    private static Intent createIntent(Context context, int type) {
        if (type == 3) {
            return new Intent(context, ForumPromotionDetailActivity.class);
        } else if (type == 2) {
            Intent intent = new Intent(context, ForumPostAndRecipeActivity.class);
            intent.putExtra("post_or_recipe", 4);
            return intent;
        } else {
            Intent intent = new Intent(context, ForumPostAndRecipeActivity.class);
            intent.putExtra("post_or_recipe", 1);
            return intent;
        }
    }

    public static void openPost(Context context, int postOrRecipe, String postId, int from) {
        // createIntent chooses the activity, and the extra put next replaces the post_or_recipe
        // value it set, so the started activity always receives 1.
        Intent intent = createIntent(context, postOrRecipe);
        intent.putExtra("post_or_recipe", 1);
        intent.putExtra("post_id", postId);
        intent.putExtra("from", from);
        // With requestCode -1, an Activity caller gets no result callback, which makes this a
        // plain start.
        startActivitySafely(context, intent, -1);
    }

    public static void openPostNative(Context context, int keyType, int requestCode) {
        Intent intent = new Intent(context, ForumPostNativeActivity.class);
        intent.putExtra("key_type", keyType);
        // Passes the caller's requestCode through, so an Activity caller receives the result; a
        // non-Activity context starts the screen as a new task with no result.
        startActivitySafely(context, intent, requestCode);
    }

    /**投诉入口*/
    public static void openComplain(Context context, int reportType, String correlationID) {
        Bundle bundle = new Bundle();
        bundle.putString("correlationID", correlationID);
        // The router bundle carries both values as strings, so reportType 5 is put as "5".
        bundle.putString("reportType", String.valueOf(reportType));
        HBRouter.open(context, "yuerbao://bb/forum/complain", bundle);
    }

    public static void openPromotionEdit(Context context, String topicId, String topicTitle, int displayType, String activityId) {
        // Without a session nothing opens here; checkLogin has already shown the toast and opened
        // login.
        if (checkLogin(context)) {
            Intent intent = new Intent(context, ForumPromotionEditActivity.class);
            intent.putExtra("post_id", topicId);
            intent.putExtra("title", topicTitle);
            intent.putExtra("display_type", displayType);
            intent.putExtra("activity_id", activityId);
            startActivitySafely(context, intent, -1);
        }
    }

    /**
     * Uses the same post_id and activity_id extra keys as openPromotionEdit, but skips the login
     * check.
     */
    public static void openPromotionDetail(Context context, String topicId, String activityId) {
        Intent intent = new Intent(context, ForumPromotionDetailActivity.class);
        intent.putExtra("post_id" , topicId);
        intent.putExtra("activity_id", activityId);
        startActivitySafely(context, intent, -1);
    }

    public static void openPromotionGallery(Context context, String topicListJson, int topicPosition,
                                            String topicId, String activityId, String title, int topicType, boolean showHead) {
        // The topic list travels as one JSON string with a start position; showHead is stored
        // under the auto-load key and topicType under the permission key.
        Intent intent = new Intent(context, ForumPromotionGalleryActivity.class);
        intent.putExtra("promotion_list", topicListJson);
        intent.putExtra("promotion_position", topicPosition);
        intent.putExtra("promotion_id", topicId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("promotion_title", title);
        intent.putExtra("promotion_permission", topicType);
        intent.putExtra("promotion_auto_load", showHead);
        startActivitySafely(context, intent, -1);
    }

    /**
     * 检测是否做好了发帖的准备：检测当前是否登录
     *
     * @return 已经做好发帖准备返回true，否则返回false
     */
    public static boolean checkLogin(Context context) {
        // A session alone counts as ready to post; no other check is made.
        if (UserSessionManager.hasSession()) {
            return true;
        }

        // Shows a short login prompt and then routes to login, so callers only need to act on
        // true.
        ToastUtils.showShortToast("请先登录");
        HBRouter.open(context, "minebex://login");
        return false;
    }


    public static void openDetail(Context context, int contentType, String postId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("post_id", postId);
        paramsMap.put("from", "1");
        // contentType 2 goes to the recipe detail route and any other value to the post detail
        // route; both carry post_id and from=1.
        if (contentType == 2) {
            UrlRouter.openUrl(buildUrl("bb/forum/recipe_detail", paramsMap), context);
        } else {
            UrlRouter.openUrl(buildUrl("bb/forum/post_detail", paramsMap), context);
        }
    }

    /**
     * 构建路由Url
     *
     * @param path   路由短路径
     * @param params 参数
     * @return 完整路由Url
     */
    private static String buildUrl(String path, Map<String, String> params) {
        // Example: path bb/forum/post_detail with post_id 42 and from 1 gives the scheme, the path
        // and ?post_id=42&from=1, with the pairs in HashMap iteration order.
        StringBuilder urlSB = new StringBuilder("minebex://" + path);

        if (ForumViewHelper.isMapNotEmpty(params)) {
            urlSB.append("?");
            int index = 0;
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                index++;
                String key = iter.next();
                String value = params.get(key);
                urlSB.append(key);
                urlSB.append("=");
                urlSB.append(value);
                // index counts the pairs written so far, so only the last pair gets no trailing &;
                // with two pairs, & is added after the first only.
                if (index != params.size()) {
                    urlSB.append("&");
                }
            }
        }
        return urlSB.toString();
    }
    public static void startActivityWithAnim(Activity context, Intent intent, int requestCode) {
        startActivitySafely(context, intent, requestCode);
        // Android applies overridePendingTransition only when it follows the start call, so the
        // order of these two lines matters; context must be an Activity here.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivitySafely(Context context, Intent intent, int requestCode) {
        try {
            // startActivityForResult needs an Activity; a requestCode of -1 makes it behave like a
            // plain start.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Android requires a new-task flag to start an activity from a non-Activity
                // context; setFlags replaces any flags the intent already had.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Launch failures, such as an activity missing from the manifest, are only printed, so
            // callers never see an exception and cannot tell that the start failed.
            e.printStackTrace();
        }
    }

}
