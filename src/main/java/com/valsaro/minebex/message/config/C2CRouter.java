/*
 * Opens C2C screens through HBRouter or an intent, passing details as Bundle extras or URL query
 * parameters. openC2CItemDetail chooses the product, mall item or C2C moment screen from the
 * seller and item types.
 */
package com.valsaro.minebex.message.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UriHelper;

public final class C2CRouter extends PageNavigator {

    /**
     * Always sets comefrom_chat to true along with the order and user details.
     */
    public static void openOrderDetail(Activity context, String oid, String uid, String avatar, String nick) {
        Bundle bundle = new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("uid", uid);
        bundle.putString("avatar", avatar);
        bundle.putString("nick", nick);
        bundle.putBoolean("comefrom_chat", true);
        HBRouter.open(context, "minebex://bb/c2c/order_detail", bundle);
    }

    public static void openWegoMine(Activity context, String uid) {
        // The uid and the calling activity's full class name go into the query string without
        // encoding. For example, uid 42 gives wego_mine?uid=42&test_page= followed by that class
        // name.
        HBRouter.open(context, String.format("minebex://bb/c2c/wego_mine?uid=%s&test_page=%s", uid, context.getClass().getName()));
    }

    public static void openComplain(Activity context, String uid, int correlationType) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putInt("key_correlation_type", correlationType);
        HBRouter.open(context, "minebex://bb/c2c/complain", bundle);
    }

    public static void openC2CItemDetail(Activity activity, int sellerType, int itemType, String momentId, String itemId,
                                         boolean jumpToCommit, int imageIndex) {
        // Seller type 2 goes to the product or mall detail pages keyed by itemId, and any other
        // seller type opens the C2C moment detail by momentId. In the type-2 branch a null itemId
        // returns without navigating.
        if (sellerType == 2) {
            if (itemType == 1) {
                if (itemId == null) {
                    return;
                }
                // itemId must be a decimal integer string or parseInt throws
                // NumberFormatException. For example, "123" opens product 123 with 0 as the last
                // argument.
                PageNavigator.openProductDetail(activity, Integer.parseInt(itemId), 0);
            } else {
                if (itemId == null) {
                    return;
                }
                PageNavigator.openMallItemDetail(activity, Integer.valueOf(itemId), momentId, imageIndex, jumpToCommit);
            }
        } else {
            // The extras carry the moment id, the jumpToCommit flag and the image index, and the
            // activity starts through PageNavigator's animated start.
            Intent intent = UriHelper.createViewIntent("minebex://c2c_item_detail");
            intent.putExtra("momentId", momentId);
            intent.putExtra("k_jump_to_commit", jumpToCommit);
            intent.putExtra("k_jump_image_position", imageIndex);
            startActivityWithAnim2(activity, intent);
        }
    }
}
