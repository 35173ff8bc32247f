/*
 * Binds the "bb/c2c/..." route paths, plus short aliases such as "wego_mine", to C2C activity
 * classes through HBRouter.map, then calls HBRouter.sort; mapAction is empty. Six target classes
 * get a non-null transfer map, built just before their types object, while the rest pass null. An
 * alias pair always shares one HBExtraTypes object, so both paths carry the same transfer map and
 * flags.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.c2c.activity.C2CClassifyActivity;
import com.valsaro.minebex.c2c.activity.C2CDisplayImageActivity;
import com.valsaro.minebex.c2c.activity.C2CFollowActivity;
import com.valsaro.minebex.c2c.activity.C2CFollowerActivity;
import com.valsaro.minebex.c2c.activity.C2CHomeActivity;
import com.valsaro.minebex.c2c.activity.C2CHotPersonActivity;
import com.valsaro.minebex.c2c.activity.C2CLikeListActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentPostActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentPostSuccessActivity;
import com.valsaro.minebex.c2c.activity.C2CMoreCommentActivity;
import com.valsaro.minebex.c2c.activity.C2CMyShopActivity;
import com.valsaro.minebex.c2c.activity.C2COldConcernedActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.activity.C2CReportActivity;
import com.valsaro.minebex.c2c.activity.C2CShopProductsManagerActivity;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity;
import com.valsaro.minebex.c2c.filtershow.activity.FilterShowActivity;
import com.valsaro.minebex.c2c.filtershow.activity.ImageCropActivity;
import com.valsaro.minebex.c2c.selectpic.SelectPicActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(
        name = "default"
)
public final class HBRouterMappingC2C implements IRouter {
    /**
     * Every call here uses "4.2.0" and two empty strings. The fourth argument is true only for the
     * C2CMomentEditActivity and C2CMyShopActivity paths; all other routes in this method pass
     * false.
     */
    public static final void map() {
        Map<String, String> noTransfer = null;
        HBExtraTypes selectPicTypes = new HBExtraTypes();
        selectPicTypes.setTransfer(noTransfer);
        // This is the first route here with the sixth argument false. The same value is passed for
        // product_manage, product_choice_category, member_center_follower, photo_assets_pre,
        // like_mans, both uploading paths, product_submit_share, comment, image_process and both
        // crop paths.
        HBRouter.map("bb/c2c/photo_assetes", SelectPicActivity.class, selectPicTypes, false, "4.2.0", false, "", "");
        HBExtraTypes c2cHomeTypes = new HBExtraTypes();
        c2cHomeTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/wego", C2CHomeActivity.class, c2cHomeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes productsManagerTypes = new HBExtraTypes();
        productsManagerTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/product_manage", C2CShopProductsManagerActivity.class, productsManagerTypes, false, "4.2.0", false, "", "");
        HBExtraTypes classifyTypes = new HBExtraTypes();
        classifyTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/product_choice_category", C2CClassifyActivity.class, classifyTypes, false, "4.2.0", false, "", "");
        HBExtraTypes reportTypes = new HBExtraTypes();
        reportTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/complain", C2CReportActivity.class, reportTypes, false, "4.2.0", true, "", "");
        // This map has a single entry, "data" to "isC2CHome", and is shared by "bb/c2c/hot_person"
        // and "c2c_hot_person".
        Map<String, String> hotPersonTransfer = new HashMap<>();
        hotPersonTransfer.put("data", "isC2CHome");
        HBExtraTypes hotPersonTypes = new HBExtraTypes();
        hotPersonTypes.setTransfer(hotPersonTransfer);
        HBRouter.map("bb/c2c/hot_person", C2CHotPersonActivity.class, hotPersonTypes, false, "4.2.0", true, "", "");
        HBRouter.map("c2c_hot_person", C2CHotPersonActivity.class, hotPersonTypes, false, "4.2.0", true, "", "");
        HBExtraTypes followerTypes = new HBExtraTypes();
        followerTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/member_center_follower", C2CFollowerActivity.class, followerTypes, false, "4.2.0", false, "", "");
        // There are two entries: "data" maps to "url_after_post" and "desc" maps to "detailText".
        // Four paths below share this map through momentEditTypes: product add and moment add,
        // each with and without the "bb/c2c/" prefix.
        Map<String, String> momentEditTransfer = new HashMap<>();
        momentEditTransfer.put("data", "url_after_post");
        momentEditTransfer.put("desc", "detailText");
        HBExtraTypes momentEditTypes = new HBExtraTypes();
        momentEditTypes.setTransfer(momentEditTransfer);
        HBRouter.map("bb/c2c/wego_product_add", C2CMomentEditActivity.class, momentEditTypes, true, "4.2.0", true, "", "");
        HBRouter.map("wego_product_add", C2CMomentEditActivity.class, momentEditTypes, true, "4.2.0", true, "", "");
        HBRouter.map("bb/c2c/wego_moment_add", C2CMomentEditActivity.class, momentEditTypes, true, "4.2.0", true, "", "");
        HBRouter.map("wego_moment_add", C2CMomentEditActivity.class, momentEditTypes, true, "4.2.0", true, "", "");
        // The single entry "data" to "open_type" is used by only one path, "bb/c2c/my_shop_home".
        Map<String, String> myShopTransfer = new HashMap<>();
        myShopTransfer.put("data", "open_type");
        HBExtraTypes myShopTypes = new HBExtraTypes();
        myShopTypes.setTransfer(myShopTransfer);
        HBRouter.map("bb/c2c/my_shop_home", C2CMyShopActivity.class, myShopTypes, true, "4.2.0", true, "", "");
        HBExtraTypes displayImageTypes = new HBExtraTypes();
        displayImageTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/photo_assets_pre", C2CDisplayImageActivity.class, displayImageTypes, false, "4.2.0", false, "", "");
        HBExtraTypes likeListTypes = new HBExtraTypes();
        likeListTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/like_mans", C2CLikeListActivity.class, likeListTypes, false, "4.2.0", false, "", "");
        HBExtraTypes momentPostTypes = new HBExtraTypes();
        momentPostTypes.setTransfer(noTransfer);
        // The article and product uploading paths both open C2CMomentPostActivity with one shared
        // types object.
        HBRouter.map("bb/c2c/artical_uploading", C2CMomentPostActivity.class, momentPostTypes, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/product_uploading", C2CMomentPostActivity.class, momentPostTypes, false, "4.2.0", false, "", "");
        HBExtraTypes momentPostSuccessTypes = new HBExtraTypes();
        momentPostSuccessTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/product_submit_share", C2CMomentPostSuccessActivity.class, momentPostSuccessTypes, false, "4.2.0", false, "", "");
        HBExtraTypes moreCommentTypes = new HBExtraTypes();
        moreCommentTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/comment", C2CMoreCommentActivity.class, moreCommentTypes, false, "4.2.0", false, "", "");
        // The single entry "data" to "topicId" applies to both "bb/c2c/wego_topic" and
        // "wego_topic".
        Map<String, String> topicCircleTransfer = new HashMap<>();
        topicCircleTransfer.put("data", "topicId");
        HBExtraTypes topicCircleTypes = new HBExtraTypes();
        topicCircleTypes.setTransfer(topicCircleTransfer);
        HBRouter.map("bb/c2c/wego_topic", C2CTopicCircleActivity.class, topicCircleTypes, false, "4.2.0", true, "", "");
        HBRouter.map("wego_topic", C2CTopicCircleActivity.class, topicCircleTypes, false, "4.2.0", true, "", "");
        // This is one of two four-entry maps here: "data" to "uid", "desc" to "toTab", "mOption"
        // to "tab" and "flag" to "daren". It is shared by "bb/c2c/wego_mine" and "wego_mine".
        Map<String, String> profileSelfTransfer = new HashMap<>();
        profileSelfTransfer.put("data", "uid");
        profileSelfTransfer.put("desc", "toTab");
        profileSelfTransfer.put("mOption", "tab");
        profileSelfTransfer.put("flag", "daren");
        HBExtraTypes profileSelfTypes = new HBExtraTypes();
        profileSelfTypes.setTransfer(profileSelfTransfer);
        HBRouter.map("bb/c2c/wego_mine", C2CProfileSelfActivity.class, profileSelfTypes, false, "4.2.0", true, "", "");
        HBRouter.map("wego_mine", C2CProfileSelfActivity.class, profileSelfTypes, false, "4.2.0", true, "", "");
        // bb/c2c/wego_moment_detail, wego_moment_detail (C2CMomentDetailActivity's @Router)
        Map<String, String> momentDetailTransfer = new HashMap<>();
        // The keys "data" and "momentId" both map to the same value "moment_id", so two different
        // keys lead to one target name.
        momentDetailTransfer.put("data", "moment_id");
        momentDetailTransfer.put("momentId", "moment_id");
        // The remaining two entries map "position" to "k_jump_image_position" and "desc" to
        // "comment".
        momentDetailTransfer.put("position", "k_jump_image_position");
        momentDetailTransfer.put("desc", "comment");
        HBExtraTypes momentDetailTypes = new HBExtraTypes();
        momentDetailTypes.setTransfer(momentDetailTransfer);
        HBRouter.map("bb/c2c/wego_moment_detail", C2CMomentDetailActivity.class, momentDetailTypes, false, "4.2.0", true, "", "");
        HBRouter.map("wego_moment_detail", C2CMomentDetailActivity.class, momentDetailTypes, false, "4.2.0", true, "", "");
        HBExtraTypes followTypes = new HBExtraTypes();
        followTypes.setTransfer(noTransfer);
        // The search-friends and following-list paths both open C2CFollowActivity, while
        // "bb/c2c/follow" below goes to C2COldConcernedActivity instead.
        HBRouter.map("bb/c2c/search_friends", C2CFollowActivity.class, followTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/c2c/member_center_following", C2CFollowActivity.class, followTypes, false, "4.2.0", true, "", "");
        HBExtraTypes oldConcernedTypes = new HBExtraTypes();
        oldConcernedTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/follow", C2COldConcernedActivity.class, oldConcernedTypes, false, "4.2.0", true, "", "");
        HBExtraTypes filterShowTypes = new HBExtraTypes();
        filterShowTypes.setTransfer(noTransfer);
        HBRouter.map("bb/c2c/image_process", FilterShowActivity.class, filterShowTypes, false, "4.2.0", false, "", "");
        HBExtraTypes imageCropTypes = new HBExtraTypes();
        imageCropTypes.setTransfer(noTransfer);
        // "bb/c2c/cover_crop" and "bb/c2c/image_crop" share imageCropTypes and both pass false for
        // the sixth argument.
        HBRouter.map("bb/c2c/cover_crop", ImageCropActivity.class, imageCropTypes, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/image_crop", ImageCropActivity.class, imageCropTypes, false, "4.2.0", false, "", "");
        // Sort is called once, after every map call in this method.
        HBRouter.sort();
    }

    /**
     * This method is empty, so this class adds no action routes.
     */
    public static final void mapAction() {
    }
}
