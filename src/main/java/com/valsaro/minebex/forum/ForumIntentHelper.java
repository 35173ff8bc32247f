package com.valsaro.minebex.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.forum.home.ForumHomeActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostNativeActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumRecipeDetailActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumActivitySquareActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionDetailActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionGalleryActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumTreeHoleListActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;

import java.util.HashMap;
import java.util.Map;

public class ForumIntentHelper {

    public static Intent newHomeIntent(Context context) {
        return new Intent(context, ForumHomeActivity.class);
    }

    public static Intent newAllGroupIntent(Context context) {
        return new Intent(context, ForumAllGroupActivity.class);
    }

    public static Intent newPostListIntent(Context context) {
        return new Intent(context, ForumPostListActivity.class);
    }

    /**
     * postType 2 selects the recipe detail activity and 3 the promotion detail activity. Any other
     * value, including 0 or negatives, falls back to the generic post detail activity.
     */
    public static Intent newPostDetailIntent(Context context, int postType) {
        Intent intent = null;
        switch (postType) {
            case 2:
                intent = new Intent(context, ForumRecipeDetailActivity.class);
                break;
            case 3:
                intent = newPromotionDetailIntent(context);
                break;
            default:
                intent = new Intent(context, ForumPostDetailActivity.class);
                break;
        }

        return intent;
    }

    public static Intent newPostNativeIntent(Context context) {
        return new Intent(context, ForumPostNativeActivity.class);
    }

    public static Intent newPromotionEditIntent(Context context) {
        return new Intent(context, ForumPromotionEditActivity.class);
    }

    public static Intent newPromotionDetailIntent(Context context) {
        return new Intent(context, ForumPromotionDetailActivity.class);
    }

    public static Intent newTreeHoleListIntent(Context context) {
        return new Intent(context, ForumTreeHoleListActivity.class);
    }

    // 首页
    public static void openHome(Context context) {
        // When BridgeConst.isBridgeMineBex() holds, the activity is started directly; otherwise the
        // home screen opens through the yuerbao route.
        if (BridgeConst.isBridgeMineBex()) {
            startForumActivity(context, newHomeIntent(context));
        } else {
            BridgeIntentHelper.open(context, "yuerbao://bb/forum/home");
        }
    }

    // 全部分组
    public static void openAllGroup(Context context) {
        startForumActivity(context, newAllGroupIntent(context));
    }

    // 分类下的全部分组，category_id 选中起始分类
    public static void openCategory(Context context, String categoryId) {
        // Reuses the all-group intent and adds category_id, so the same screen opens with a
        // starting category.
        Intent intent = newAllGroupIntent(context);
        intent.putExtra("category_id", categoryId);
        startForumActivity(context, intent);
    }

    // 发帖
    public static void startEditPost(Context context) {
        if (checkLogin(context)) {
            startForumActivity(context, new Intent(context, ForumEditPostActivity.class));
        }
    }

    // 贴子列表
    public static void openPostList(Context context, String groupId) {
        Intent intent = newPostListIntent(context);
        intent.putExtra("group_id", groupId);
        startForumActivity(context, intent);
    }

    // 贴子详情
    public static void openPostDetail(Context context, int postType, String postId) {
        Intent intent = newPostDetailIntent(context, postType);
        intent.putExtra("post_id", postId);
        // Fixed value 1 for "from". Callers needing another value use openPostDetailFrom.
        intent.putExtra("from", 1);
        startForumActivity(context, intent);
    }

    // 贴子详情
    public static void openPostDetailFrom(Context context, int postType, String postId, int from) {
        // Passes a null origin group, so the parse below fails and the intent carries no
        // from_origin_group extra.
        openPostDetailFromOrigin(context, postType, postId, null, from);
    }

    // 贴子详情
    public static void openPostDetailFromOrigin(Context context, int postType, String postId,
            String originGroupId, int from) {
        Intent intent = newPostDetailIntent(context, postType);
        intent.putExtra("post_id", postId);
        intent.putExtra("from", from);
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, such as
        // "abc". The exception is caught and printed, and the activity still starts without
        // from_origin_group. For "12", the extra holds Integer 12.
        try {
            intent.putExtra("from_origin_group", Integer.valueOf(originGroupId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        startForumActivity(context, intent);
    }

    // 发贴
    public static void openPostNative(Context context, int type, int REQUEST_CODE) {
        Intent intent = newPostNativeIntent(context);
        intent.putExtra("key_type", type);
        // Unlike startForumActivity, the for-result path launches nothing when context is not an
        // Activity.
        startForumActivityForResult(context, intent, REQUEST_CODE);
    }

    // 进入举报页面
    public static void openComplaint(Context context, int reportType, String targetId) {
        // RouterParam allows chained adds. Because it is a HashMap, the order of the two query
        // parameters in the URL is not fixed.
        RouterParam params = new RouterParam()
                .add("correlationID", targetId)
                .add("reportType", String.valueOf(reportType));
        openUrl(context, ForumIntentHelper.buildUrl("bb/forum/complain", params));
    }

    // 主题发布按钮
    public static void openPromotionEdit(Context context, String groupId, String groupName,
            int bannerUrl, String promotionId) {
        if (checkLogin(context)) {
            Intent intent = newPromotionEditIntent(context);
            // Arguments are stored under these keys: groupId as post_id, groupName as title,
            // bannerUrl as display_type and promotionId as activity_id.
            intent.putExtra("post_id", groupId);
            intent.putExtra("title", groupName);
            intent.putExtra("display_type", bannerUrl);
            intent.putExtra("activity_id", promotionId);
            startForumActivity(context, intent);
        }
    }

    // 主题详情
    public static void openPromotionDetail(Context context, String postId, String promotionId) {
        Intent intent = newPromotionDetailIntent(context);
        intent.putExtra("post_id", postId);
        intent.putExtra("activity_id", promotionId);
        startForumActivity(context, intent);
    }

    // 树洞列表
    public static void openTreeHoleList(Context context, String incentDetail, String bannerUrl) {
        Intent intent = newTreeHoleListIntent(context);
        // incentDetail is stored as post_id and bannerUrl as activity_id.
        intent.putExtra("post_id", incentDetail);
        intent.putExtra("activity_id", bannerUrl);
        startForumActivity(context, intent);
    }

    // 图片展示
    public static void openPromotionGallery(Context context, String list, int position,
            String promotionId, String promotionTitle, String promotionContent, int promotionPermission) {
        // Same launch with autoLoad set to true.
        openPromotionGalleryAuto(context, list, position, promotionId, promotionTitle, promotionContent, promotionPermission, true);
    }

    // 图片展示
    public static void openPromotionGalleryAuto(Context context, String list, int position,
            String promotionId, String promotionTitle, String promotionContent, int promotionPermission, boolean autoLoad) {
        Intent intent = new Intent(context, ForumPromotionGalleryActivity.class);
        intent.putExtra("promotion_list", list);
        intent.putExtra("promotion_position", position);
        intent.putExtra("promotion_id", promotionId);
        // promotionTitle is stored under activity_id and promotionContent under promotion_title.
        intent.putExtra("activity_id", promotionTitle);
        intent.putExtra("promotion_title", promotionContent);
        intent.putExtra("promotion_permission", promotionPermission);
        intent.putExtra("promotion_auto_load", autoLoad);
        startForumActivity(context, intent);
    }

    // 活动广场
    public static void openActivitySquare(Context context) {
        startForumActivity(context, new Intent(context, ForumActivitySquareActivity.class));
    }

    // 活动广场
    public static void openActivitySquareWhat(Context context, int whatTab) {
        Intent intent = new Intent(context, ForumActivitySquareActivity.class);
        intent.putExtra("what_type", whatTab);
        startForumActivity(context, intent);
    }

    // Wiki详情
    public static void openWikiDetail(Context context, String wikiId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wiki_id", wikiId);
        openUrl(context, ForumIntentHelper.buildUrl("bb/forum/wiki_detail", params));
    }

    public static String buildUrl(String path) {
        return buildUrl(path, null);
    }

    /**
     * 根据路由和参数来构建url
     *
     * @param path 给定路由
     * @param params 给定参数
     * @return 构建后的url
     */
    public static String buildUrl(String path, Map<String, String> params) {
        // Keys and values are appended as given, and a null value becomes the text "null". A null
        // or empty map yields just the scheme and path, with no question mark.
        StringBuilder sb = new StringBuilder("minebex://" + path);
        if (ForumUtils.isNotEmpty(params)) {
            sb.append("?");
            // flag counts entries written so far, so '&' goes between pairs but not after the last
            // one. For two entries the result is a=1&b=2.
            int flag = 0;
            for (String key : params.keySet()) {
                flag++;
                String value = params.get(key);
                sb.append(key).append("=").append(value);
                if (flag != params.size()) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    public static boolean openUrl(Context context, String url) {
        return BridgeIntentHelper.open(context, url);
    }

    public static void startForumActivity(Context context, Intent intent) {
        // An Activity context gets the animated launch. Any other context, such as an Application,
        // needs a new task to start an activity.
        if (context instanceof Activity) {
            startActivityWithAnim((Activity) context, intent);
        } else {
            // setFlags replaces any flags the intent already carried, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startForumActivityForResult(Context context, Intent intent, int REQUEST_CODE) {
        if (context instanceof Activity) {
            startActivityWithAnimForResult((Activity)context, intent, REQUEST_CODE);
        }
    }

    /**
     * When no account is logged in, it shows a toast, opens the login screen and returns false.
     * Callers then skip their launch.
     */
    public static boolean checkLogin(Context context) {
        if (!BridgeAccountManager.isLogin()) {
            BridgeToastHelper.showToast("请先登录");
            BridgeIntentHelper.jumpToLoginActivity(context);
            return false;
        }
        return true;
    }

    public static void startActivityWithAnim(Activity activity, Intent intent) {
        // Goes through the bridge's for-result call with request code -1. The for-result variant
        // below passes the caller's code instead.
        BridgeIntentHelper.startActivityForResult(activity, intent, -1);
        // Called right after the launch so the new screen slides in with push_left_in while the
        // current one stays in place with hold.
        activity.overridePendingTransition(com.valsaro.minebex.beibeiapp.R.anim.push_left_in,
                com.valsaro.minebex.beibeiapp.R.anim.hold);
    }

    public static void startActivityWithAnimForResult(Activity activity, Intent intent, int REQUEST_CODE) {
        BridgeIntentHelper.startActivityForResult(activity, intent, REQUEST_CODE);
        activity.overridePendingTransition(com.valsaro.minebex.beibeiapp.R.anim.push_left_in,
                com.valsaro.minebex.beibeiapp.R.anim.hold);
    }

    /**
     * HashMap subclass whose add returns the map itself, so route parameters can be chained and
     * the result passed straight to buildUrl.
     */
    public static class RouterParam extends HashMap<String, String> {

        public RouterParam add(String key, String value) {
            put(key, value);
            return this;
        }

    }

}
