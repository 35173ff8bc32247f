/*
 * Binds route path strings to activity classes by calling the static HBRouter.map once per path,
 * then calls HBRouter.sort, while mapAction binds two action paths to action classes through
 * HBRouter.mapAction. Each target class gets its own HBExtraTypes object, built just before its
 * first path. That same object is passed for every alias of that class, such as a "bb/..." path
 * and a short path like "webview". Only the HomeActivity routes carry a non-null transfer map;
 * every other types object is given null. Both methods are static and keep no state of their own,
 * so any order between them comes from their caller.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.activity.AutumnPopupActivity;
import com.valsaro.minebex.activity.MineBexShareBridgeActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.CheckServerWebViewActivity;
import com.valsaro.minebex.activity.CustomerServerBridgeActivity;
import com.valsaro.minebex.activity.DeletableDisplayImageActivity;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.activity.GuessYouLikeActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.IdlePdtWebActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.activity.InviteCodeActivity;
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.activity.PersistWebViewActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.activity.PlayerActivity;
import com.valsaro.minebex.activity.QRCodeScanActivity;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.activity.WXDevActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.activity.WebViewIdleActivity;
import com.valsaro.minebex.api.NewShowUpdateAction;
import com.valsaro.minebex.api.ShowInviteCodeDialogAction;
import com.valsaro.minebex.mine.about.AboutMinebexActivity;
import com.valsaro.minebex.mine.about.DevelopmentActivity;
import com.valsaro.minebex.mine.about.develop.AutumnDebugActivity;
import com.valsaro.minebex.mine.wallet.MyWalletActivity;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.wxapi.WXMiniprogramEntryActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(
        name = "default"
)
public final class HBRouterMappingBase implements IRouter {
    /**
     * Every call here passes "4.2.0" as the fifth argument and two empty strings as the last two,
     * so routes differ only in path, class, types object and the fourth and sixth booleans. The
     * fourth is true for the help, bind, customer bridge, photo processing, customer,
     * guess-your-favor, invite, wallet and withdraw routes. The sixth is false only for image
     * check, display image, deletable display image and about.
     */
    public static final void map() {
        // One null reference is reused as the transfer value for every types object in this method
        // except homeTypes.
        Map<String, String> noTransfer = null;
        HBExtraTypes miniProgramTypes = new HBExtraTypes();
        miniProgramTypes.setTransfer(noTransfer);
        // Only "bb/base/miniprogram" reaches WXMiniprogramEntryActivity, with the fourth argument
        // false and the sixth true.
        HBRouter.map("bb/base/miniprogram", WXMiniprogramEntryActivity.class, miniProgramTypes, false, "4.2.0", true, "", "");
        HBExtraTypes scanCodeTypes = new HBExtraTypes();
        scanCodeTypes.setTransfer(noTransfer);
        HBRouter.map("bb/search/scan_code", QRCodeScanActivity.class, scanCodeTypes, false, "4.2.0", true, "", "");
        // The short path "scan_code" reuses scanCodeTypes, so it is registered with the same
        // object and flags as "bb/search/scan_code"; later alias pairs follow the same pattern.
        HBRouter.map("scan_code", QRCodeScanActivity.class, scanCodeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes autumnPopupTypes = new HBExtraTypes();
        autumnPopupTypes.setTransfer(noTransfer);
        HBRouter.map("bb/autumn/popview", AutumnPopupActivity.class, autumnPopupTypes, false, "4.2.0", true, "", "");
        HBExtraTypes customHelpTypes = new HBExtraTypes();
        customHelpTypes.setTransfer(noTransfer);
        // "service_help" on the next line is the short alias; both paths open
        // PersistWebViewActivity with the fourth argument true.
        HBRouter.map("bb/base/custom_help", PersistWebViewActivity.class, customHelpTypes, true, "4.2.0", true, "", "");
        HBRouter.map("service_help", PersistWebViewActivity.class, customHelpTypes, true, "4.2.0", true, "", "");
        HBExtraTypes bindTypes = new HBExtraTypes();
        bindTypes.setTransfer(noTransfer);
        // Four paths, for email binding, phone change and phone binding, all open BindActivity and
        // share one bindTypes object with identical flags.
        HBRouter.map("bb/user/bind_email", BindActivity.class, bindTypes, true, "4.2.0", true, "", "");
        HBRouter.map("bind_email", BindActivity.class, bindTypes, true, "4.2.0", true, "", "");
        HBRouter.map("bb/user/modify_phone", BindActivity.class, bindTypes, true, "4.2.0", true, "", "");
        HBRouter.map("bb/base/bind_phone", BindActivity.class, bindTypes, true, "4.2.0", true, "", "");
        HBExtraTypes webViewSchemeTypes = new HBExtraTypes();
        webViewSchemeTypes.setTransfer(noTransfer);
        // WebViewActivity is also the target of "bb/base/webview" and "webview" below, but those
        // use a separate webViewTypes object. Both objects have a null transfer and both routes
        // pass the same flags, so the registrations differ only in path and object identity.
        HBRouter.map("bb/base/webview_scheme", WebViewActivity.class, webViewSchemeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes customerBridgeTypes = new HBExtraTypes();
        customerBridgeTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/customerbridge", CustomerServerBridgeActivity.class, customerBridgeTypes, true, "4.2.0", true, "", "");
        HBExtraTypes photoProcessingTypes = new HBExtraTypes();
        photoProcessingTypes.setTransfer(noTransfer);
        HBRouter.map("bb/user/photo_processing", PhotoProcessingActivity.class, photoProcessingTypes, true, "4.2.0", true, "", "");
        HBExtraTypes imageCheckTypes = new HBExtraTypes();
        imageCheckTypes.setTransfer(noTransfer);
        // This is the first registration with the sixth argument false. The alias "image_check" on
        // the next line keeps that value, and so do display_image, delete_display_image and
        // about_minebex later on.
        HBRouter.map("bb/base/image_check", ImageCheckActivity.class, imageCheckTypes, false, "4.2.0", false, "", "");
        HBRouter.map("image_check", ImageCheckActivity.class, imageCheckTypes, false, "4.2.0", false, "", "");
        HBExtraTypes idleHomeTypes = new HBExtraTypes();
        idleHomeTypes.setTransfer(noTransfer);
        HBRouter.map("bb/idle/home", WebViewIdleActivity.class, idleHomeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes displayImageTypes = new HBExtraTypes();
        displayImageTypes.setTransfer(noTransfer);
        HBRouter.map("bb/other/display_image", DisplayImageActivity.class, displayImageTypes, false, "4.2.0", false, "", "");
        HBExtraTypes customerTypes = new HBExtraTypes();
        customerTypes.setTransfer(noTransfer);
        // "bb/base/customer" and "customerService" open PersistProductWebViewActivity, which
        // differs from the PersistWebViewActivity used by the help paths above.
        HBRouter.map("bb/base/customer", PersistProductWebViewActivity.class, customerTypes, true, "4.2.0", true, "", "");
        HBRouter.map("customerService", PersistProductWebViewActivity.class, customerTypes, true, "4.2.0", true, "", "");
        HBExtraTypes checkServerWebViewTypes = new HBExtraTypes();
        checkServerWebViewTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/webview_checkserver", CheckServerWebViewActivity.class, checkServerWebViewTypes, false, "4.2.0", true, "", "");
        HBExtraTypes videoPlayerTypes = new HBExtraTypes();
        videoPlayerTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/video_player", PlayerActivity.class, videoPlayerTypes, false, "4.2.0", true, "", "");
        HBExtraTypes checkServerTypes = new HBExtraTypes();
        checkServerTypes.setTransfer(noTransfer);
        // "bb/other/check_server" targets SplashActivity, not CheckServerWebViewActivity, which is
        // registered separately under "bb/base/webview_checkserver".
        HBRouter.map("bb/other/check_server", SplashActivity.class, checkServerTypes, false, "4.2.0", true, "", "");
        HBExtraTypes weexTypes = new HBExtraTypes();
        weexTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/weex", WXDevActivity.class, weexTypes, false, "4.2.0", true, "", "");
        HBRouter.map("weex", WXDevActivity.class, weexTypes, false, "4.2.0", true, "", "");
        HBExtraTypes guessYouLikeTypes = new HBExtraTypes();
        guessYouLikeTypes.setTransfer(noTransfer);
        HBRouter.map("bb/user/guess_your_favor", GuessYouLikeActivity.class, guessYouLikeTypes, true, "4.2.0", true, "", "");
        HBRouter.map("guess_your_favor", GuessYouLikeActivity.class, guessYouLikeTypes, true, "4.2.0", true, "", "");
        HBExtraTypes shareTypes = new HBExtraTypes();
        shareTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/share", MineBexShareBridgeActivity.class, shareTypes, false, "4.2.0", true, "", "");
        HBExtraTypes webViewTypes = new HBExtraTypes();
        webViewTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/webview", WebViewActivity.class, webViewTypes, false, "4.2.0", true, "", "");
        HBRouter.map("webview", WebViewActivity.class, webViewTypes, false, "4.2.0", true, "", "");
        HBExtraTypes idleDetailTypes = new HBExtraTypes();
        idleDetailTypes.setTransfer(noTransfer);
        HBRouter.map("bb/idle/detail", IdlePdtWebActivity.class, idleDetailTypes, false, "4.2.0", true, "", "");
        // This is the one transfer map in this method: key "desc" maps to "home_tab" and key
        // "data" maps to "home_index". It is a fresh HashMap, unlike the shared null used
        // everywhere else.
        Map<String, String> homeTransfer = new HashMap<>();
        homeTransfer.put("desc", "home_tab");
        homeTransfer.put("data", "home_index");
        HBExtraTypes homeTypes = new HBExtraTypes();
        homeTypes.setTransfer(homeTransfer);
        // Eight paths, from here through "upload_avatar", all open HomeActivity with the same
        // homeTypes and flags. These include tab-like paths such as "bb/trade/home_cart" and
        // "tabs" and the avatar upload paths.
        HBRouter.map("bb/martshow/home", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/captain/home", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/material/home", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/trade/home_cart", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/mine", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("tabs", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/upload_avatar", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBRouter.map("upload_avatar", HomeActivity.class, homeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes deletableDisplayImageTypes = new HBExtraTypes();
        deletableDisplayImageTypes.setTransfer(noTransfer);
        HBRouter.map("bb/base/delete_display_image", DeletableDisplayImageActivity.class, deletableDisplayImageTypes, false, "4.2.0", false, "", "");
        HBRouter.map("delete_display_image", DeletableDisplayImageActivity.class, deletableDisplayImageTypes, false, "4.2.0", false, "", "");
        HBExtraTypes inviteCodeTypes = new HBExtraTypes();
        inviteCodeTypes.setTransfer(noTransfer);
        // "bb/captain/invite" is mapped here to InviteCodeActivity with the fourth argument true,
        // while the other captain paths are mapped in HBRouterMappingCaptain.
        HBRouter.map("bb/captain/invite", InviteCodeActivity.class, inviteCodeTypes, true, "4.2.0", true, "", "");
        HBExtraTypes developmentTypes = new HBExtraTypes();
        developmentTypes.setTransfer(noTransfer);
        HBRouter.map("bb/user/development", DevelopmentActivity.class, developmentTypes, false, "4.2.0", true, "", "");
        HBExtraTypes autumnDebugTypes = new HBExtraTypes();
        autumnDebugTypes.setTransfer(noTransfer);
        // Three paths, debug, playground and "bb/base/autumn_cards", all open AutumnDebugActivity
        // through one shared types object.
        HBRouter.map("bb/autumn/debug", AutumnDebugActivity.class, autumnDebugTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/autumn/playground", AutumnDebugActivity.class, autumnDebugTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/base/autumn_cards", AutumnDebugActivity.class, autumnDebugTypes, false, "4.2.0", true, "", "");
        HBExtraTypes aboutTypes = new HBExtraTypes();
        aboutTypes.setTransfer(noTransfer);
        HBRouter.map("bb/user/about_minebex", AboutMinebexActivity.class, aboutTypes, false, "4.2.0", false, "", "");
        HBExtraTypes walletTypes = new HBExtraTypes();
        walletTypes.setTransfer(noTransfer);
        HBRouter.map("bb/user/wallet", MyWalletActivity.class, walletTypes, true, "4.2.0", true, "", "");
        HBRouter.map("wallet", MyWalletActivity.class, walletTypes, true, "4.2.0", true, "", "");
        HBExtraTypes withdrawTypes = new HBExtraTypes();
        withdrawTypes.setTransfer(noTransfer);
        // Both withdraw paths share withdrawTypes and pass true for the fourth argument, matching
        // the wallet routes above.
        HBRouter.map("bb/user/withdraw", WithdrawActivity.class, withdrawTypes, true, "4.2.0", true, "", "");
        HBRouter.map("bb/user/apply_withdraw", WithdrawActivity.class, withdrawTypes, true, "4.2.0", true, "", "");
        // HBRouter.sort is called once, after the last map call, so a route added below this line
        // would be registered after the sort has already run.
        HBRouter.sort();
    }

    /**
     * Action paths use the "minebex/" prefix instead of "bb/" and bind to action classes rather
     * than activities.
     */
    public static final void mapAction() {
        // Unlike map, mapAction takes only a path and a class, with no types object, version
        // string or flags.
        HBRouter.mapAction("minebex/show_invite_code_dialog", ShowInviteCodeDialogAction.class);
        HBRouter.mapAction("minebex/show_update", NewShowUpdateAction.class);
    }
}
