package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.forum.group.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.home.ForumHomeActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostNativeActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumRecipeDetailActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumActivitySquareActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionDetailActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionGalleryActivity;
import com.valsaro.minebex.forum.promotionpost.activity.ForumTreeHoleListActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 贝友帮模块内的页面跳转。
 */
public class ForumIntentHelper {

    /**
     * 以下为创建跳转到各个页面的Intent的静态方法
     */

    /**
     * 创建贝友帮首页的Intent
     */
    public static Intent createHomeIntent(Context context) {
        return new Intent(context, ForumHomeActivity.class);
    }

    /**
     * 创建全部小组页面的Intent
     */
    public static Intent createAllGroupIntent(Context context) {
        return new Intent(context, ForumAllGroupActivity.class);
    }

    /**
     * 创建帖子列表的Intent
     */
    public static Intent createPostListIntent(Context context) {
        return new Intent(context, ForumPostListActivity.class);
    }

    /**
     * 创建帖子详情页面的Intent
     */
    public static Intent createPostDetailIntent(Context context, int type) {
        // Type 2 opens the recipe detail, type 3 reuses the promotion detail Intent, and any other
        // value, including 0 or a negative number, falls back to the generic post detail page.
        if (type == 2) {
            return new Intent(context, ForumRecipeDetailActivity.class);
        } else if (type == 3) {
            return createPromotionDetailIntent(context);
        } else {
            return new Intent(context, ForumPostDetailActivity.class);
        }
    }

    /**
     * 创建发帖页面的Intent
     */
    public static Intent createPostNativeIntent(Context context) {
        return new Intent(context, ForumPostNativeActivity.class);
    }

    /**
     * 创建编辑活动贴页面的Intent
     */
    public static Intent createPromotionEditIntent(Context context) {
        return new Intent(context, ForumPromotionEditActivity.class);
    }

    /**
     * 创建活动贴页面的Intent
     */
    public static Intent createPromotionDetailIntent(Context context) {
        return new Intent(context, ForumPromotionDetailActivity.class);
    }

    /**
     * 创建树洞列表页面Intent
     */
    public static Intent createTreeHoleListIntent(Context context) {
        return new Intent(context, ForumTreeHoleListActivity.class);
    }

    /**
     * 以下为直接跳转的相关方法
     */

    /**
     * 跳转贝友帮模块首页
     */
    public static void openHome(Context context) {
        Intent intent = createHomeIntent(context);
        startActivity(context,intent);
    }

    /**
     * 跳转全部小组页面
     */
    public static void openAllGroups(Context context) {
        Intent intent = createAllGroupIntent(context);
        startActivity(context,intent);
    }

    /**
     * 跳转帖子列表页面
     *
     * @param groupKeyName 小组keyName
     */
    public static void openPostList(Context context, String groupKeyName) {
        Intent intent = createPostListIntent(context);
        intent.putExtra("group_id", groupKeyName);
        startActivity(context,intent);
    }

    /**
     * 跳转帖子详情页面
     *
     * @param postType   帖子类型
     * @param postKeySid 帖子Sid
     */
    public static void openPostDetail(Context context, int postType, String postKeySid) {
        // postType selects the Activity through createPostDetailIntent before any extras are
        // added.
        Intent intent = createPostDetailIntent(context, postType);
        intent.putExtra("post_id", postKeySid);
        // openPostDetail always marks the entry source as 1; use openPostDetailFrom to pass a
        // different value.
        intent.putExtra("from", 1);
        startActivity(context, intent);
    }

    /**
     * 跳转帖子详情页面
     *
     * @param postType   帖子类型
     * @param postKeySid 帖子Sid
     * @param from       进入方式
     */
    public static void openPostDetailFrom(Context context, int postType, String postKeySid, int from) {
        // Passes a null origin group, so the parse in openPostDetailFromOrigin throws
        // NumberFormatException and the Intent goes out without a "from_origin_group" extra.
        openPostDetailFromOrigin(context, postType, postKeySid, null, from);
    }

    /**
     * 跳转帖子详情页面
     *
     * @param postType        帖子类型
     * @param postKeySid      帖子Sid
     * @param originGroup     帖子原始小组
     * @param from            进入方式
     */
    public static void openPostDetailFromOrigin(Context context, int postType, String postKeySid,
                                                String originGroup,int from) {
        Intent intent = createPostDetailIntent(context, postType);
        intent.putExtra("post_id", postKeySid);
        intent.putExtra("from", from);
        try {
            // The origin group arrives as a String but is stored as an Integer extra; a value such
            // as "12" becomes 12, while null or non-numeric text throws, is caught and only
            // logged, and the launch still happens.
            intent.putExtra("from_origin_group", Integer.valueOf(originGroup));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        startActivity(context,intent);
    }

    /**
     * 跳转发帖页面
     */
    public static void openPostNative(Context context,int keyType,int requestCode) {
        Intent intent = createPostNativeIntent(context);
        intent.putExtra("key_type", keyType);
        // requestCode is only used when context is an Activity; for any other context,
        // startActivityForResult launches nothing.
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * 跳转到举报列表
     */
    public static void reportComplaint(Context context,int type,String keySid){
        String routerUrl = buildRouterUrlWithParams("bb/forum/complain",
                new RouterParam()
                        .add("correlationID",keySid)
                        .add("reportType",String.valueOf(type)));

        openRouter(context,routerUrl);
    }

    /**
     * 创建或编辑活动贴页面
     *
     * @param sid     sid
     * @param keyName keyName
     */
    public static void openPromotionEdit(Context context, String sid, String keyName, int type, String groupKeyName) {
        // When the user is not logged in, checkLogin shows a toast and opens login instead, and
        // the edit page is not started.
        if (checkLogin(context)) {
            Intent intent = createPromotionEditIntent(context);
            intent.putExtra("post_id", sid);
            intent.putExtra("title", keyName);
            intent.putExtra("display_type", type);
            intent.putExtra("activity_id", groupKeyName);
            startActivity(context, intent);
        }
    }

    /**
     * 跳转活动贴页面
     *
     * @param sid     sid
     * @param keyName keyName
     */
    public static void openPromotionDetail(Context context, String sid, String keyName) {
        Intent intent = createPromotionDetailIntent(context);
        intent.putExtra("post_id", sid);
        intent.putExtra("activity_id", keyName);
        startActivity(context, intent);
    }

    /**
     * 跳转活动贴树洞（评论）列表页
     *
     * @param sid sid
     * @param aid activityid
     */
    public static void openTreeHoleList(Context context, String sid, String aid) {
        Intent intent = createTreeHoleListIntent(context);
        intent.putExtra("post_id", sid);
        intent.putExtra("activity_id", aid);
        startActivity(context, intent);
    }

    /**
     * 跳转带有底部弹出热帖的帖子详情
     *
     * @param promotionList       promotionList
     * @param promotion_position  promotion_position
     * @param sid                 sid
     * @param promotion_activity  promotion_activity
     * @param promotion_title     promotion_title
     * @param promotion_permision promotion_permision
     */
    public static void openPromotionGallery(Context context, String promotionList, int promotion_position,
                                            String sid, String promotion_activity, String promotion_title, int promotion_permision) {
        // Sends the same extras as openPromotionGalleryWithAutoLoad, with ifAuto fixed to true.
        openPromotionGalleryWithAutoLoad(context, promotionList, promotion_position, sid,
                promotion_activity, promotion_title, promotion_permision, true);
    }

    /**
     * Launches the promotion gallery with the list string, the starting position, and the post's
     * ids, title and permission as extras; promotion_permision is stored under the key
     * "promotion_permission".
     */
    public static void openPromotionGalleryWithAutoLoad(Context context, String promotionList, int promotion_position,
                                                        String sid, String promotion_activity, String promotion_title, int promotion_permision, boolean ifAuto) {
        Intent intent = new Intent(context, ForumPromotionGalleryActivity.class);
        intent.putExtra("promotion_list", promotionList);
        intent.putExtra("promotion_position", promotion_position);
        intent.putExtra("promotion_id", sid);
        intent.putExtra("activity_id", promotion_activity);
        intent.putExtra("promotion_title", promotion_title);
        intent.putExtra("promotion_permission", promotion_permision);
        intent.putExtra("promotion_auto_load", ifAuto);
        startActivity(context, intent);
    }

    /**
     * 跳转活动专区
     */
    public static void openActivitySquare(Context context) {
        Intent intent = new Intent(context, ForumActivitySquareActivity.class);
        startActivity(context, intent);
    }

    /**
     * 跳转活动专区
     */
    public static void openActivitySquareWithType(Context context, int whatType) {
        Intent intent = new Intent(context, ForumActivitySquareActivity.class);
        // whatType is passed as the "what_type" extra; openActivitySquare leaves this extra out
        // entirely.
        intent.putExtra("what_type", whatType);
        startActivity(context, intent);
    }

    /**
     * 跳转wiki详情
     *
     * @param wikiId id
     */
    public static void openWikiDetail(Context context, String wikiId) {
        Map<String, String> params = new HashMap<>();
        params.put("wiki_id", wikiId);
        openRouter(context,buildRouterUrlWithParams("bb/forum/wiki_detail", params));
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
        // The boolean travels as the text "true" or "false", since router parameters are strings.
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
     * 跳转贝友帮首页
     */
    public static void openForumHome(Context context) {
        openRouter(context,"bb/forum/home");
    }

    /**
     * 跳转登录页面
     */
    public static void openLogin(Context context) {
        Intent intent = PageNavigator.createLoginIntent(context);
        // The cast throws ClassCastException unless context is an Activity. The same holds for
        // openChat and openSelfInfo.
        PageNavigator.startActivityWithAnim2(((Activity) context), intent);
    }

    /**
     * 跳转聊天
     *
     * @param targetUid 聊天对象
     */
    public static void openChat(Context context, String targetUid) {
        C2CIMParams imParams = new C2CIMParams();
        imParams.setmUid(targetUid);
        PageNavigator.openC2CChat(((Activity) context), imParams);
    }

    /**
     * 跳转用户中心
     */
    public static void openPersonalCenter(Context context) {
        openRouter(context, "bb/user/mine");
    }

    /**
     * 跳转用户信息页
     */
    public static void openSelfInfo(Context context) {
        // Uses UriRouter rather than AdRouter to turn the self_info URI into a view Intent.
        Intent intent = UriRouter.createViewIntent("minebex://self_info");
        PageNavigator.startActivityWithAnim2(((Activity) context), intent);
    }

    /**
     * 基于AdRouter跳转。
     */
    public static boolean openRouter(Context context, String uri) {
        // AdRouter routes Ads objects, so the URI is wrapped as the target of a fresh Ads
        // instance.
        Ads ads = new Ads();
        ads.target = uri;
        // Returns AdRouter's result, so callers can tell whether the URI was handled.
        return AdRouter.openAd(ads, context);
    }

    /**
     * 利用AdsRouter。将新的Intent组装转换成RouterUrl
     */
    public static String buildRouterUrl(String targetPage){
        // Shares the URL format of buildRouterUrlWithParams and passes no parameters.
        String routerUrl = buildRouterUrlWithParams(targetPage,null);
        return routerUrl;
    }

    public static String buildRouterUrlWithParams(String targetPage,
                                                  Map<String,String> params){
        StringBuilder routerUrl = new StringBuilder();
        routerUrl.append("minebex://").append(targetPage);
        if (ForumUtils.isNotEmpty(params)){
            int index = 0;
            routerUrl.append("?");
            for (String key:params.keySet()){
                index ++;
                String value = params.get(key);
                routerUrl.append(key).append("=").append(value);
                // index counts the pairs written so far, and the '&' is skipped after the last
                // one, so two pairs give a=1&b=2 with no trailing separator.
                if (index != params.size())
                    routerUrl.append("&");
            }
        }
        return routerUrl.toString();
    }

    /**
     * 包装的Router参数容器。
     */
    public static class RouterParam extends HashMap<String, String> {
        public RouterParam() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Puts the pair and returns this map, so calls can chain as in reportComplaint; a repeated
         * key overwrites the earlier value.
         */
        public RouterParam add(String key, String value) {
            put(key, value);
            return this;
        }
    }

    /**
     * 封装跳转，Activity中附带过渡动画，否则以新任务启动。
     */
    public static void startActivity(Context context, Intent intent) {
        // An Activity context gets the transition animation; any other context, such as an
        // Application or Service, must use FLAG_ACTIVITY_NEW_TASK, because Android refuses to
        // start an Activity outside a task from a non-Activity context.
        if (context instanceof Activity){
            startActivityWithTransition(((Activity) context),intent);
        }else{
            // setFlags replaces any flags already on the Intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode){
        // Results can only be delivered to an Activity, so for any other context this method
        // launches nothing.
        if (context instanceof Activity){
            startActivityForResultWithTransition(((Activity) context),intent,requestCode);
        }
    }

    /**
     * 判断是否登录，未登录拉起登录Activity.
     * true 已登录
     * false 未登录
     */
    public static boolean checkLogin(Context context) {
        // Assumes the user is logged in and flips to false only when AccountManager says
        // otherwise; the login page opens through openLogin, which needs an Activity context.
        boolean isLogin = true;
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.show("请先登录");
            openLogin(context);
            isLogin = false;
        }
        return isLogin;
    }


    public static void startActivityWithTransition(Activity activity, Intent intent) {
        // A negative requestCode means no result is returned, so this behaves as a plain start.
        PageNavigator.startActivityForResultSafely(activity, intent, -1);
        // overridePendingTransition must be called right after the start call so that the given
        // enter and exit animations apply to this transition.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * 带requestCode，调用第二的Activity
     */
    public static void startActivityForResultWithTransition(Activity activity, Intent intent, int requestCode) {
        PageNavigator.startActivityForResultSafely(activity, intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }
}
