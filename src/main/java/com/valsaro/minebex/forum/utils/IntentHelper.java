package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.knowledge.ForumExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.ForumExpEditActivity;
import com.valsaro.minebex.forum.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostNativeActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionDetailActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionGalleryActivity;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalDetailActivity;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineDetailActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Intent 帮助类
 */
public class IntentHelper {

    //跳转到小组首页
    public static void openForumHome(Context context) {
        // Routes through HBRouter with no extras; openForumHomeByRouter reaches the same URI
        // through UrlRouter instead.
        HBRouter.open(context, "yuerbao://bb/forum/home");
    }

    public static void openWegoMine(Context context, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        HBRouter.open(context, "minebex://bb/c2c/wego_mine", bundle);
    }

    public static void openChat(Context context, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("param_uid", uid);
        HBRouter.open(context, "minebex://bb/im/chat", bundle);
    }

    public static void openMessageList(Context context) {
        HBRouter.open(context, "minebex://bb/c2c/message");
    }

    /**
     * Chooses the screen for a post type: 2 opens ForumPostAndRecipeActivity with post_or_recipe
     * 4, 3 opens ForumPromotionDetailActivity with no extra, and any other value opens
     * ForumPostAndRecipeActivity with post_or_recipe 1.
     */
    private static Intent createPostIntent(Context context, int postType) {
        Intent intent;
        if (postType == 2) {
            intent = new Intent(context, ForumPostAndRecipeActivity.class);
            intent.putExtra("post_or_recipe", 4);
        } else if (postType == 3) {
            intent = new Intent(context, ForumPromotionDetailActivity.class);
        } else {
            intent = new Intent(context, ForumPostAndRecipeActivity.class);
            intent.putExtra("post_or_recipe", 1);
        }
        return intent;
    }

    public static void openForumHomeByRouter(Context context) {
        openRouterUrl(context, "yuerbao://bb/forum/home");
    }

    public static void openTopicPostList(Context context, String groupId) {
        Intent intent = new Intent(context, ForumTopicPostListActivity.class);
        intent.putExtra("group_id", groupId);
        startActivityFromContext(context, intent);
    }

    /**
     * Delegates with a null focus comment id and passes source on as the from extra.
     */
    public static void openPostDetail(Context context, int postType, String postId, int source) {
        openPostDetailFull(context, postType, postId, null, source);
    }

    public static void openPostDetailFull(Context context, int postType, String postId, String focusCommentId, int from) {
        Intent intent = createPostIntent(context, postType);
        intent.putExtra("post_or_recipe", 1);
        intent.putExtra("post_id", postId);
        intent.putExtra("from", from);
        startActivityFromContext(context, intent);
    }

    /**
     * Passes requestCode on so an Activity caller receives the result in onActivityResult; from a
     * non-Activity Context the code is dropped.
     */
    public static void openPostNative(Context context, int type, int requestCode) {
        Intent intent = new Intent(context, ForumPostNativeActivity.class);
        intent.putExtra("key_type", type);
        startActivityOrFlag(context, intent, requestCode);
    }

    /**
     * Both values travel as strings in the Bundle, so reportType goes through String.valueOf;
     * openComplaintByCode converts an int object id the same way.
     */
    public static void openComplaint(Context context, int reportType, String objectId) {
        Bundle bundle = new Bundle();
        bundle.putString("correlationID", objectId);
        bundle.putString("reportType", String.valueOf(reportType));
        HBRouter.open(context, "yuerbao://bb/forum/complain", bundle);
    }

    public static void openComplaintByCode(Context context, int reportType, int objectId) {
        openComplaint(context, reportType, String.valueOf(objectId));
    }

    /**
     * Launches the editor only when requireLogin reports a signed-in user; otherwise requireLogin
     * has already shown the toast and started the login screen.
     */
    public static void openPromotionEdit(Context context, String postId, String title, int displayType, String activityId) {
        if (requireLogin(context)) {
            Intent intent = new Intent(context, ForumPromotionEditActivity.class);
            intent.putExtra("post_id", postId);
            intent.putExtra("title", title);
            intent.putExtra("display_type", displayType);
            intent.putExtra("activity_id", activityId);
            startActivityFromContext(context, intent);
        }
    }

    public static void openPromotionDetail(Context context, String postId, String activityId) {
        Intent intent = new Intent(context, ForumPromotionDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("activity_id", activityId);
        startActivityFromContext(context, intent);
    }

    public static void noOp(Context context, String postId, String activityId) {
    }

    /**
     * Same as openPromotionGalleryFull with autoLoad fixed to true.
     */
    public static void openPromotionGallery(Context context, String promotionList, int position, String promotionId, String activityId, String title, int permission) {
        openPromotionGalleryFull(context, promotionList, position, promotionId, activityId, title, permission, true);
    }

    public static void openPromotionGalleryFull(Context context, String promotionList, int position, String promotionId, String activityId, String title, int permission, boolean autoLoad) {
        Intent intent = new Intent(context, ForumPromotionGalleryActivity.class);
        intent.putExtra("promotion_list", promotionList);
        intent.putExtra("promotion_position", position);
        intent.putExtra("promotion_id", promotionId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("promotion_title", title);
        intent.putExtra("promotion_permission", permission);
        intent.putExtra("promotion_auto_load", autoLoad);
        startActivityFromContext(context, intent);
    }

    public static void openWikiDetail(Context context, String wikiId) {
        Bundle bundle = new Bundle();
        bundle.putString("wiki_id", wikiId);
        HBRouter.open(context, "yuerbao://bb/forum/wiki_detail", bundle);
    }

    /**
     * Returns true when a user is signed in; otherwise shows a toast, starts the login screen and
     * returns false so the caller stops. requireLoginForWiki has the same body.
     */
    public static boolean requireLogin(Context context) {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            redirectToLogin(context);
            return false;
        }
        return true;
    }

    /**
     * Returns whatever UrlRouter.openUrl reports for the URL; the callers in this class ignore it.
     */
    public static boolean openRouterUrl(Context context, String url) {
        return UrlRouter.openUrl(url, context);
    }

    /**
     * Builds an implicit intent matched by its action string rather than a class, carrying the
     * maximum and already-selected counts; the picked items come back through getPickedItems.
     */
    public static Intent createMultiPickIntent(int selectedCount, int maxCount) {
        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
        intent.putExtra("pick_extra_max_select_count", maxCount);
        intent.putExtra("pick_extra_has_select_count", selectedCount);
        return intent;
    }

    /**
     * Reads the string list under pick_extra_out_array from a result Intent. data must be non-null
     * or this throws NullPointerException, and the list is null when the extra is absent.
     */
    public static ArrayList<String> getPickedItems(Intent data) {
        return data.getStringArrayListExtra("pick_extra_out_array");
    }

    public static Intent createKnowledgeDetailIntent(Context context) {
        return new Intent(context, ForumKnowledgeDetailActivity.class);
    }

    public static Intent createExpDetailIntent(Context context) {
        return new Intent(context, ForumExpDetailActivity.class);
    }

    public static Intent createExpEditIntent(Context context) {
        return new Intent(context, ForumExpEditActivity.class);
    }

    public static void openForumPost(Context context, int postType, String postId) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("from", "1");
        if (postType == 2) {
            openRouterUrl(context, buildMinebexUrl("bb/forum/recipe_detail", params));
        } else {
            openRouterUrl(context, buildMinebexUrl("bb/forum/post_detail", params));
        }
    }

    public static void openPhysicalDetail(Context context, String detailId) {
        Intent intent = new Intent(context, PhysicalDetailActivity.class);
        intent.putExtra("physical_id", detailId);
        startActivityFromContext(context, intent);
    }

    public static void openVaccineDetail(Context context, String vaccineId) {
        Intent intent = new Intent(context, VaccineDetailActivity.class);
        intent.putExtra("vaccine_id", vaccineId);
        startActivityFromContext(context, intent);
    }

    public static void openKnowledgeWiki(Context context, String wikiId) {
        Intent intent = IntentHelper.createKnowledgeDetailIntent(context);
        intent.putExtra("wiki_id", wikiId);
        IntentHelper.startActivityFromContext(context, intent);
    }

    public static void openExpDetail(Context context, String commentId, boolean isFromWiki) {
        Intent intent = IntentHelper.createExpDetailIntent(context);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("key_is_come_from_wiki", isFromWiki);
        IntentHelper.startActivityFromContext(context, intent);
    }

    public static void openExpEdit(Context context, String wikiId, int requestCode) {
        // Login is checked before the intent is built; the requestCode lets an Activity caller get
        // the editor's result.
        if (requireLoginForWiki(context)) {
            Intent intent = IntentHelper.createExpEditIntent(context);
            intent.putExtra("wiki_id", wikiId);
            IntentHelper.startActivityOrFlag(context, intent, requestCode);
        }
    }

    public static String buildMinebexUrl(String urlWithoutScheme) {
        // Builds the URL with no query parameters supplied.
        return buildMinebexUrl(urlWithoutScheme, null);
    }

    public static String buildMinebexUrl(String urlWithoutScheme, Map<String, String> params) {
        StringBuilder sb = new StringBuilder("minebex://" + urlWithoutScheme);
        if (com.valsaro.minebex.forum.ForumUtils.isNotEmpty(params)) {
            sb.append("?");
            int index = 0;
            for (String key : params.keySet()) {
                index++;
                String value = params.get(key);
                sb.append(key).append("=").append(value);
                if (index != params.size()) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    /**
     * HashMap whose add returns this so entries can be chained, e.g. new
     * RouterParam().add("post_id", id).add("from", "1"), before passing it to buildMinebexUrl.
     */
    public static class RouterParam extends HashMap<String, String> {

        public RouterParam() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public RouterParam add(String key, String value) {
            put(key, value);
            return this;
        }
    }

    public static boolean requireLoginForWiki(Context context) {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            redirectToLogin(context);
            return false;
        }
        return true;
    }

    /**
     * Starts the login screen from IntentUtils through the shared launcher, so a non-Activity
     * Context gets the new-task flag.
     */
    public static void redirectToLogin(Context context) {
        Intent intent = IntentUtils.getLoginIntent(context);
        startActivityFromContext(context, intent);
    }

    /**
     * Uses request code -1, which for startActivityForResult means no result is delivered, then
     * applies the slide-in animation.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        startActivityForResultWithAnim(activity, intent, -1);
    }

    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int request) {
        startActivityOrFlag(activity, intent, request);
        // overridePendingTransition has to follow the start call directly to affect the transition
        // into the new screen.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        // Request code -1 means an Activity caller gets no result back.
        startActivityOrFlag(context, intent, -1);
    }

    /**
     * Central launcher that every explicit start in this class ends in.
     */
    public static void startActivityOrFlag(Context context, Intent intent, int request) {
        try {
            // From an Activity, startActivityForResult is used so a non-negative request code
            // yields a result; a negative code behaves like a plain start.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, request);
            } else {
                // Starting from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK or
                // Android throws; setFlags replaces any flags already on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
