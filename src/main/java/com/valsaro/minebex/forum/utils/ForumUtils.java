package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.ActivityHelper;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 育儿助手的页面跳转与状态判断，跳转方式同 ForumIntentHelper
 */
public class ForumUtils extends ForumIntentHelper {

    public static boolean isLogin(Context context) {
        return AccountManager.isLoggedIn();
    }

    public static Intent getLoginIntent() {
        return ActivityHelper.createLoginIntent(AppGlobals.getApplication());
    }

    public static void startLogin(Activity activity) {
        openLogin(activity);
    }

    public static void startIntent(Activity activity, Intent intent) {
        startActivity(activity, intent);
    }

    public static void open(Activity activity, Intent intent) {
        startActivity(activity, intent);
    }

    /**
     * Opens a router url or web link.
     */
    public static boolean open(Activity activity, String url) {
        return openRouter(activity, url);
    }

    public static boolean openUrl(Context context, String url) {
        return openRouter(context, url);
    }

    public static void startForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * 帖子（0）、问答（1）、食谱（2）详情
     */
    public static void openPost(Context context, int postType, String postId) {
        openPostDetail(context, postType, postId);
    }

    public static void openWiki(Context context, String wikiId) {
        openWikiDetail(context, wikiId);
    }

    public static void openPhysicalDetail(Context context, String physicalId) {
        Map<String, String> params = new HashMap<>();
        params.put("physical_id", physicalId);
        openRouter(context, buildRouterUrlWithParams("bb/forum/physical_detail", params));
    }

    public static void openVaccineDetail(Context context, String vaccineId) {
        Map<String, String> params = new HashMap<>();
        params.put("vaccine_id", vaccineId);
        openRouter(context, buildRouterUrlWithParams("bb/forum/vaccine_detail", params));
    }

    /**
     * 经验详情
     */
    public static void openBizDetail(Context context, String commentId, boolean fromWiki) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("key_is_come_from_wiki", String.valueOf(fromWiki));
        openRouter(context, buildRouterUrlWithParams("bb/forum/experience_detail", params));
    }

    /**
     * 消息中心
     */
    public static void openMessageCenter(Context context) {
        openRouter(context, buildRouterUrl("bb/c2c/message"));
    }

    /**
     * 图片处理（裁剪）页，图片由调用方放入 extra
     */
    public static Intent getCropIntent() {
        return IntentHelper.getPhotoProcessIntent(AppGlobals.getApplication());
    }

    public static boolean isFragmentInvalid(Fragment fragment) {
        return ForumViewHelper.isFragmentInvalid(fragment);
    }

    public static boolean isRequestRunning(ForumApiRequest request) {
        return ForumViewHelper.isRequestPending(request);
    }
}
