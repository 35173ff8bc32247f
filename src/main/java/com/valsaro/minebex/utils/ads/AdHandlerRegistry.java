/*
 * Maps jump-type keys to the handler classes that serve them by passing each pair to
 * AdRouter.registerHandler. Each key comes from a static constant on its own handler class, so the
 * key text lives beside the code that handles it. registerAll makes one call per pair and keeps no
 * state of its own. Only Class objects are passed, so no handler is built here. The key constants
 * have several names (jumpType, TYPE, TARGET, BACK_SHELL, type, couponBrandKey); each line reads
 * the constant its class declares.
 */
package com.valsaro.minebex.utils.ads;

import com.valsaro.minebex.utils.ads.jumps.DeliveryAddressJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.DetailJpHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundListJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.RegisterJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundDetailJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchFilterJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SecurityJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ServiceHelpJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ShareJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ShellJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TabsJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TestJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TuanJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.UploadAvatarJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.UserProfileJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.WegoJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.HttpJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.WithdrawJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.BalanceJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.BindEmailJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.BindPhoneJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.CartJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.CartMineJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.CollocationJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.CouponJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.CouponBrandJump;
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
import com.valsaro.minebex.c2c.ads.handler.QuanerMallAdHandler;

public class AdHandlerRegistry {

    /**
     * One flat list of registrations in a single pass; adding a handler takes an import above and
     * one more line here, using whatever key constant that class declares.
     */
    public static void registerAll() {
        // The first three pairs all use the jumpType or TYPE constant of the class they register,
        // which is the pattern most lines follow.
        AdRouter.registerHandler(TabsJumpHandler.jumpType, TabsJumpHandler.class);
        AdRouter.registerHandler(HttpJumpHandler.jumpType, HttpJumpHandler.class);
        AdRouter.registerHandler(DetailJpHandler.jumpType, DetailJpHandler.class);
        // ProductJump and the other classes whose names end in Jump expose their key as TYPE
        // rather than jumpType.
        AdRouter.registerHandler(ProductJump.TYPE, ProductJump.class);
        AdRouter.registerHandler(MoreCategoryJump.TYPE, MoreCategoryJump.class);
        // OrderListJump is registered twice, under TARGET here and BACK_SHELL on the next line, so
        // two separate keys lead to the same handler class.
        AdRouter.registerHandler(OrderListJump.TARGET, OrderListJump.class);
        // Second key for OrderListJump; changing either constant changes only the key it stands
        // for, and both still map to this class.
        AdRouter.registerHandler(OrderListJump.BACK_SHELL, OrderListJump.class);
        AdRouter.registerHandler(UserProfileJumpHandler.jumpType, UserProfileJumpHandler.class);
        // DownloadJump joins the list through its TYPE constant, the same as ProductJump and
        // MoreCategoryJump.
        AdRouter.registerHandler(DownloadJump.TYPE, DownloadJump.class);
        AdRouter.registerHandler(ShareJumpHandler.jumpType, ShareJumpHandler.class);
        AdRouter.registerHandler(CouponJumpHandler.jumpType, CouponJumpHandler.class);
        AdRouter.registerHandler(WithdrawJumpHandler.jumpType, WithdrawJumpHandler.class);
        AdRouter.registerHandler(RefundDetailJumpHandler.jumpType, RefundDetailJumpHandler.class);
        AdRouter.registerHandler(OrderDetailJump.TYPE, OrderDetailJump.class);
        // ShellJumpHandler and ShellDetailJump, registered further down, are separate classes,
        // each with its own key constant.
        AdRouter.registerHandler(ShellJumpHandler.jumpType, ShellJumpHandler.class);
        AdRouter.registerHandler(DeliveryAddressJumpHandler.jumpType, DeliveryAddressJumpHandler.class);
        AdRouter.registerHandler(ProfileJump.TYPE, ProfileJump.class);
        AdRouter.registerHandler(CartMineJumpHandler.jumpType, CartMineJumpHandler.class);
        AdRouter.registerHandler(TuanJumpHandler.jumpType, TuanJumpHandler.class);
        AdRouter.registerHandler(CartJumpHandler.jumpType, CartJumpHandler.class);
        AdRouter.registerHandler(MineJump.TYPE, MineJump.class);
        AdRouter.registerHandler(HomeJump.TYPE, HomeJump.class);
        AdRouter.registerHandler(NativeShakeJump.TYPE, NativeShakeJump.class);
        AdRouter.registerHandler(BindEmailJumpHandler.jumpType, BindEmailJumpHandler.class);
        AdRouter.registerHandler(BindPhoneJumpHandler.jumpType, BindPhoneJumpHandler.class);
        AdRouter.registerHandler(BalanceJumpHandler.jumpType, BalanceJumpHandler.class);
        AdRouter.registerHandler(RefundListJumpHandler.jumpType, RefundListJumpHandler.class);
        AdRouter.registerHandler(UploadAvatarJumpHandler.jumpType, UploadAvatarJumpHandler.class);
        AdRouter.registerHandler(MyFavorJump.TYPE, MyFavorJump.class);
        AdRouter.registerHandler(CollocationJumpHandler.jumpType, CollocationJumpHandler.class);
        AdRouter.registerHandler(LoginJump.TYPE, LoginJump.class);
        AdRouter.registerHandler(RegisterJumpHandler.jumpType, RegisterJumpHandler.class);
        AdRouter.registerHandler(InviteCodeJump.TYPE, InviteCodeJump.class);
        AdRouter.registerHandler(InviteFriendsJump.TYPE, InviteFriendsJump.class);
        AdRouter.registerHandler(WegoJumpHandler.jumpType, WegoJumpHandler.class);
        AdRouter.registerHandler(WalletJump.TYPE, WalletJump.class);
        AdRouter.registerHandler(SearchJumpHandler.jumpType, SearchJumpHandler.class);
        AdRouter.registerHandler(SecurityJumpHandler.jumpType, SecurityJumpHandler.class);
        AdRouter.registerHandler(ShellDetailJump.TYPE, ShellDetailJump.class);
        // TestJumpHandler is registered unconditionally in the same pass as every other handler.
        AdRouter.registerHandler(TestJumpHandler.jumpType, TestJumpHandler.class);
        AdRouter.registerHandler(PreviewSettingJump.TYPE, PreviewSettingJump.class);
        AdRouter.registerHandler(GuessYouLikeJump.TYPE, GuessYouLikeJump.class);
        AdRouter.registerHandler(ServiceHelpJumpHandler.jumpType, ServiceHelpJumpHandler.class);
        AdRouter.registerHandler(SearchFilterJumpHandler.jumpType, SearchFilterJumpHandler.class);
        // The only handler imported from the c2c package; its key constant is named type in lower
        // case.
        AdRouter.registerHandler(QuanerMallAdHandler.type, QuanerMallAdHandler.class);
        // The last pair takes its key from CouponBrandJump.couponBrandKey, a constant named
        // differently from the jumpType and TYPE fields used above.
        AdRouter.registerHandler(CouponBrandJump.couponBrandKey, CouponBrandJump.class);
    }
}
