/*
 * Registers the ad jump handlers with AdRouter, mapping each jump-type key to the handler class
 * that serves it. Each call reads its key from a constant on the handler class itself, so a key's
 * value lives with its handler. Depending on the class, that constant is named jumpType, TYPE or
 * TARGET, and the mall handler from the c2c package uses quanerMallType. Handlers are passed as
 * classes, not instances. The method does nothing else and returns null, so AdRouter only knows
 * these types once it has run.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.ads.jumps.DetailJpHandler;
import com.valsaro.minebex.utils.ads.jumps.DeliveryAddressHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundListHandler;
import com.valsaro.minebex.utils.ads.jumps.RegisterHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundDetailHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchFilterHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchHandler;
import com.valsaro.minebex.utils.ads.jumps.SecurityHandler;
import com.valsaro.minebex.utils.ads.jumps.ServiceHelpHandler;
import com.valsaro.minebex.utils.ads.jumps.ShareHandler;
import com.valsaro.minebex.utils.ads.jumps.ShellHandler;
import com.valsaro.minebex.utils.ads.jumps.TabsHandler;
import com.valsaro.minebex.utils.ads.jumps.TestHandler;
import com.valsaro.minebex.utils.ads.jumps.TuanHandler;
import com.valsaro.minebex.utils.ads.jumps.UploadAvatarHandler;
import com.valsaro.minebex.utils.ads.jumps.WegoHandler;
import com.valsaro.minebex.utils.ads.jumps.HttpHandler;
import com.valsaro.minebex.utils.ads.jumps.WithdrawJump;
import com.valsaro.minebex.utils.ads.jumps.BindEmailJump;
import com.valsaro.minebex.utils.ads.jumps.BindPhoneJump;
import com.valsaro.minebex.utils.ads.jumps.CartJump;
import com.valsaro.minebex.utils.ads.jumps.CartMineJump;
import com.valsaro.minebex.utils.ads.jumps.CollocationJump;
import com.valsaro.minebex.utils.ads.jumps.CouponJump;
import com.valsaro.minebex.utils.ads.jumps.BrandCouponJump;
import com.valsaro.minebex.utils.ads.jumps.DownloadJump;
import com.valsaro.minebex.utils.ads.jumps.MyFavorJump;
import com.valsaro.minebex.utils.ads.jumps.GuessYouLikeJump;
import com.valsaro.minebex.utils.ads.jumps.HomeJump;
import com.valsaro.minebex.utils.ads.jumps.InviteCodeJump;
import com.valsaro.minebex.utils.ads.jumps.InviteFriendsJump;
import com.valsaro.minebex.utils.ads.jumps.LoginJump;
import com.valsaro.minebex.utils.ads.jumps.MineJump;
import com.valsaro.minebex.utils.ads.jumps.MoreCategoryJump;
import com.valsaro.minebex.utils.ads.jumps.ShellDetailJump;
import com.valsaro.minebex.utils.ads.jumps.WalletJump;
import com.valsaro.minebex.utils.ads.jumps.NativeShakeJump;
import com.valsaro.minebex.utils.ads.jumps.OrderDetailJump;
import com.valsaro.minebex.utils.ads.jumps.OrderListJump;
import com.valsaro.minebex.utils.ads.jumps.PreviewSettingJump;
import com.valsaro.minebex.utils.ads.jumps.ProductJump;
import com.valsaro.minebex.utils.ads.jumps.ProfileJump;
import com.valsaro.minebex.utils.ads.jumps.BalanceJump;
import com.valsaro.minebex.c2c.adhandler.QuanerMallHandler;

public class RegisterAdsAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        // Adding a new jump type means adding one call here; a type left out of this list is not
        // registered by this method.
        AdRouter.registerHandler(TabsHandler.jumpType, TabsHandler.class);
        AdRouter.registerHandler(HttpHandler.jumpType, HttpHandler.class);
        AdRouter.registerHandler(DetailJpHandler.jumpType, DetailJpHandler.class);
        AdRouter.registerHandler(ProductJump.TYPE, ProductJump.class);
        AdRouter.registerHandler(MoreCategoryJump.TYPE, MoreCategoryJump.class);
        // OrderListJump is registered under two keys, TARGET and BACK_SHELL, so both jump types
        // reach the same handler class.
        AdRouter.registerHandler(OrderListJump.TARGET, OrderListJump.class);
        AdRouter.registerHandler(OrderListJump.BACK_SHELL, OrderListJump.class);
        AdRouter.registerHandler(DownloadJump.TYPE, DownloadJump.class);
        AdRouter.registerHandler(ShareHandler.jumpType, ShareHandler.class);
        AdRouter.registerHandler(CouponJump.TYPE, CouponJump.class);
        AdRouter.registerHandler(WithdrawJump.TYPE, WithdrawJump.class);
        AdRouter.registerHandler(RefundDetailHandler.jumpType, RefundDetailHandler.class);
        AdRouter.registerHandler(OrderDetailJump.TYPE, OrderDetailJump.class);
        // Handler classes are mixed freely with Jump classes; both kinds go through the same
        // registerHandler call with a key and a class.
        AdRouter.registerHandler(ShellHandler.jumpType, ShellHandler.class);
        AdRouter.registerHandler(DeliveryAddressHandler.jumpType, DeliveryAddressHandler.class);
        AdRouter.registerHandler(ProfileJump.TYPE, ProfileJump.class);
        AdRouter.registerHandler(CartMineJump.TYPE, CartMineJump.class);
        AdRouter.registerHandler(TuanHandler.jumpType, TuanHandler.class);
        AdRouter.registerHandler(CartJump.TYPE, CartJump.class);
        AdRouter.registerHandler(MineJump.TYPE, MineJump.class);
        AdRouter.registerHandler(HomeJump.TYPE, HomeJump.class);
        AdRouter.registerHandler(NativeShakeJump.TYPE, NativeShakeJump.class);
        AdRouter.registerHandler(BindEmailJump.TYPE, BindEmailJump.class);
        AdRouter.registerHandler(BindPhoneJump.TYPE, BindPhoneJump.class);
        AdRouter.registerHandler(BalanceJump.TYPE, BalanceJump.class);
        AdRouter.registerHandler(RefundListHandler.jumpType, RefundListHandler.class);
        AdRouter.registerHandler(UploadAvatarHandler.jumpType, UploadAvatarHandler.class);
        AdRouter.registerHandler(MyFavorJump.TYPE, MyFavorJump.class);
        AdRouter.registerHandler(CollocationJump.TYPE, CollocationJump.class);
        // LoginJump and RegisterHandler get separate keys, so login and registration jumps can be
        // routed independently.
        AdRouter.registerHandler(LoginJump.TYPE, LoginJump.class);
        AdRouter.registerHandler(RegisterHandler.jumpType, RegisterHandler.class);
        AdRouter.registerHandler(InviteCodeJump.TYPE, InviteCodeJump.class);
        AdRouter.registerHandler(InviteFriendsJump.TYPE, InviteFriendsJump.class);
        AdRouter.registerHandler(WegoHandler.jumpType, WegoHandler.class);
        AdRouter.registerHandler(WalletJump.TYPE, WalletJump.class);
        AdRouter.registerHandler(SearchHandler.jumpType, SearchHandler.class);
        AdRouter.registerHandler(SecurityHandler.jumpType, SecurityHandler.class);
        AdRouter.registerHandler(ShellDetailJump.TYPE, ShellDetailJump.class);
        AdRouter.registerHandler(TestHandler.jumpType, TestHandler.class);
        AdRouter.registerHandler(PreviewSettingJump.TYPE, PreviewSettingJump.class);
        AdRouter.registerHandler(GuessYouLikeJump.TYPE, GuessYouLikeJump.class);
        AdRouter.registerHandler(ServiceHelpHandler.jumpType, ServiceHelpHandler.class);
        AdRouter.registerHandler(SearchFilterHandler.jumpType, SearchFilterHandler.class);
        // This handler comes from the c2c package, and its key constant is named quanerMallType
        // instead of jumpType or TYPE, but it is registered the same way.
        AdRouter.registerHandler(QuanerMallHandler.quanerMallType, QuanerMallHandler.class);
        // The calls run top to bottom, so if two classes ever declared the same key value, the
        // result would depend on how registerHandler treats a repeated key.
        AdRouter.registerHandler(BrandCouponJump.TYPE, BrandCouponJump.class);
        // Null is returned because registration is the action's only effect; callers get no value
        // from it.
        return null;
    }

}
