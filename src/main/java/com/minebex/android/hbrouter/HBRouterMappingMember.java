/*
 * Registers the member pages with HBRouter: shake, points, real-name checks, messages, balance,
 * coupons, addresses, profile, settings, login and account security. Each page gets one
 * HBExtraTypes with a null transfer map, and every alias of that page reuses the same instance, so
 * several paths such as login and bb/user/register lead to one activity class. The fourth and
 * sixth arguments vary per page, while the version string is always 4.2.0 and the last two
 * arguments are empty. HBRouter.sort runs once after the final registration; mapAction registers
 * nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountAndSecurityActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountChangePasswordActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountChangeTelephoneActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.BankCardListActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.BindAlipayAccountActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.DevicesManagerActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.SystemPermissionActivity;
import com.valsaro.minebex.member.accountandsecurity.activity.UnbindResultActivity;
import com.valsaro.minebex.member.address.activity.AddressActivity;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.member.balance.BalanceActivity;
import com.valsaro.minebex.member.cashandcoupon.CashAndCouponActivity;
import com.valsaro.minebex.member.cashandcoupon.InvitationCodeActivity;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.member.messagecenter.activity.C2CSystemMessageActivity;
import com.valsaro.minebex.member.messagecenter.activity.MessageDetailActivity;
import com.valsaro.minebex.member.messagecenter.activity.PromotionActivity;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.member.setting.activity.BabyProfileActivity;
import com.valsaro.minebex.member.setting.activity.NewSettingActivity;
import com.valsaro.minebex.member.setting.activity.ProfileActivity;
import com.valsaro.minebex.member.setting.activity.SelfInfoActivity;
import com.valsaro.minebex.member.shake.activity.ShakeActivity;
import com.valsaro.minebex.member.shell.activity.MyPointDetailActivity;
import com.valsaro.minebex.member.shellandmoney.ShellAndMoneyActivity;

/**
 * @Description 用户页面redirectregister
 */
@Mapping(name = "default")
public final class HBRouterMappingMember implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        HBRouter.map("bb/user/native_shake", ShakeActivity.class, action0, true, "4.2.0", true, "", "");
        // The bare native_shake alias shares action0 with the bb/user/ path, so both resolve to
        // ShakeActivity with identical options.
        HBRouter.map("native_shake", ShakeActivity.class, action0, true, "4.2.0", true, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        // Shell details are registered under bb/user/shell_detail and the bare shell_detail, and
        // both pass true as the fourth and sixth arguments.
        HBRouter.map("bb/user/shell_detail", MyPointDetailActivity.class, action1, true, "4.2.0", true, "", "");
        HBRouter.map("shell_detail", MyPointDetailActivity.class, action1, true, "4.2.0", true, "", "");
        HBExtraTypes action2 = new HBExtraTypes();
        action2.setTransfer(null);
        // Six bb/c2c/ paths, from real_name_auth to real_name_auth_failed, all open
        // RealNameAuthenticationActivity and pass false as both the fourth and the sixth
        // arguments.
        HBRouter.map("bb/c2c/real_name_auth", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/identify_code", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/id_card_info", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/entry_card_num", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/real_name_entry_code", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBRouter.map("bb/c2c/real_name_auth_failed", RealNameAuthenticationActivity.class, action2, false, "4.2.0", false, "", "");
        HBExtraTypes action3 = new HBExtraTypes();
        action3.setTransfer(null);
        // Promotion, the system message center and message detail each use their own HBExtraTypes,
        // and like the real-name group they pass false in the fourth and sixth positions.
        HBRouter.map("bb/c2c/activity", PromotionActivity.class, action3, false, "4.2.0", false, "", "");
        HBExtraTypes action4 = new HBExtraTypes();
        action4.setTransfer(null);
        HBRouter.map("bb/c2c/message_center", C2CSystemMessageActivity.class, action4, false, "4.2.0", false, "", "");
        HBExtraTypes action5 = new HBExtraTypes();
        action5.setTransfer(null);
        HBRouter.map("bb/c2c/message_detail", MessageDetailActivity.class, action5, false, "4.2.0", false, "", "");
        HBExtraTypes action6 = new HBExtraTypes();
        action6.setTransfer(null);
        // bb/mine/vip_balance targets BalanceActivity, while bb/user/balance and balance further
        // down go to ShellAndMoneyActivity.
        HBRouter.map("bb/mine/vip_balance", BalanceActivity.class, action6, true, "4.2.0", true, "", "");
        HBExtraTypes action7 = new HBExtraTypes();
        action7.setTransfer(null);
        // Four paths, two with the bb/ prefix and two bare, share action7 and open
        // CashAndCouponActivity, including the brand coupon path under bb/martshow/.
        HBRouter.map("bb/user/coupon", CashAndCouponActivity.class, action7, true, "4.2.0", true, "", "");
        HBRouter.map("coupon", CashAndCouponActivity.class, action7, true, "4.2.0", true, "", "");
        HBRouter.map("bb/martshow/coupon_brand", CashAndCouponActivity.class, action7, true, "4.2.0", true, "", "");
        HBRouter.map("coupon_brand", CashAndCouponActivity.class, action7, true, "4.2.0", true, "", "");
        HBExtraTypes action8 = new HBExtraTypes();
        action8.setTransfer(null);
        // Invitation code passes false as the fourth argument, unlike the coupon and shell pages
        // around it.
        HBRouter.map("bb/user/invitation_code", InvitationCodeActivity.class, action8, false, "4.2.0", true, "", "");
        HBExtraTypes action9 = new HBExtraTypes();
        action9.setTransfer(null);
        // Shell and balance are both served by ShellAndMoneyActivity through four paths that share
        // action9.
        HBRouter.map("bb/user/shell", ShellAndMoneyActivity.class, action9, true, "4.2.0", true, "", "");
        HBRouter.map("shell", ShellAndMoneyActivity.class, action9, true, "4.2.0", true, "", "");
        HBRouter.map("bb/user/balance", ShellAndMoneyActivity.class, action9, true, "4.2.0", true, "", "");
        HBRouter.map("balance", ShellAndMoneyActivity.class, action9, true, "4.2.0", true, "", "");
        HBExtraTypes action10 = new HBExtraTypes();
        action10.setTransfer(null);
        // Changing an order address goes to AddressItemActivity, while the delivery address list
        // below goes to AddressActivity.
        HBRouter.map("bb/trade/change_order_address", AddressItemActivity.class, action10, true, "4.2.0", true, "", "");
        HBExtraTypes action11 = new HBExtraTypes();
        action11.setTransfer(null);
        // The address list can be reached through bb/user/delivery_address and through the bare
        // delivery_address.
        HBRouter.map("bb/user/delivery_address", AddressActivity.class, action11, true, "4.2.0", true, "", "");
        HBRouter.map("delivery_address", AddressActivity.class, action11, true, "4.2.0", true, "", "");
        HBExtraTypes action12 = new HBExtraTypes();
        action12.setTransfer(null);
        // Three paths share action12: bb/user/member_data_info, baby_info and member_data_info.
        // The bare baby_info therefore opens SelfInfoActivity rather than BabyProfileActivity.
        HBRouter.map("bb/user/member_data_info", SelfInfoActivity.class, action12, true, "4.2.0", true, "", "");
        HBRouter.map("baby_info", SelfInfoActivity.class, action12, true, "4.2.0", true, "", "");
        HBRouter.map("member_data_info", SelfInfoActivity.class, action12, true, "4.2.0", true, "", "");
        HBExtraTypes action13 = new HBExtraTypes();
        action13.setTransfer(null);
        // Profile has only one path and passes false as the fourth argument.
        HBRouter.map("bb/user/profile", ProfileActivity.class, action13, false, "4.2.0", true, "", "");
        HBExtraTypes action14 = new HBExtraTypes();
        action14.setTransfer(null);
        // The baby profile gets its own path and HBExtraTypes, separate from the baby_info alias
        // above.
        HBRouter.map("bb/user/baby_profile", BabyProfileActivity.class, action14, true, "4.2.0", true, "", "");
        HBExtraTypes action15 = new HBExtraTypes();
        action15.setTransfer(null);
        // Settings passes false as the fourth argument and true as the sixth, and a bare setting
        // alias shares action15.
        HBRouter.map("bb/user/setting", NewSettingActivity.class, action15, false, "4.2.0", true, "", "");
        HBRouter.map("setting", NewSettingActivity.class, action15, false, "4.2.0", true, "", "");
        HBExtraTypes action16 = new HBExtraTypes();
        action16.setTransfer(null);
        // Login and register, with and without the bb/user/ prefix, share action16 and open
        // LoginNewActivity.
        HBRouter.map("bb/user/login", LoginNewActivity.class, action16, false, "4.2.0", true, "", "");
        HBRouter.map("login", LoginNewActivity.class, action16, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/register", LoginNewActivity.class, action16, false, "4.2.0", true, "", "");
        HBRouter.map("register", LoginNewActivity.class, action16, false, "4.2.0", true, "", "");
        HBExtraTypes action17 = new HBExtraTypes();
        action17.setTransfer(null);
        // The password and phone variants of login, registration and recovery go to LoginActivity
        // instead, through five paths that share action17.
        HBRouter.map("bb/user/login_password", LoginActivity.class, action17, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/register_phone", LoginActivity.class, action17, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/register_password", LoginActivity.class, action17, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/find_password", LoginActivity.class, action17, false, "4.2.0", true, "", "");
        HBRouter.map("bb/user/forget_password", LoginActivity.class, action17, false, "4.2.0", true, "", "");
        HBExtraTypes action18 = new HBExtraTypes();
        action18.setTransfer(null);
        // Secure verify and modify password both open AccountChangePasswordActivity and pass false
        // as the sixth argument.
        HBRouter.map("bb/user/secure_verify", AccountChangePasswordActivity.class, action18, false, "4.2.0", false, "", "");
        HBRouter.map("bb/user/modify_password", AccountChangePasswordActivity.class, action18, false, "4.2.0", false, "", "");
        HBExtraTypes action19 = new HBExtraTypes();
        action19.setTransfer(null);
        HBRouter.map("bb/user/unbind", UnbindResultActivity.class, action19, false, "4.2.0", true, "", "");
        HBExtraTypes action20 = new HBExtraTypes();
        action20.setTransfer(null);
        // Alipay binding and phone change pass true as the fourth argument, unlike the other
        // account pages from unbind to security.
        HBRouter.map("bb/user/bind_alipay", BindAlipayAccountActivity.class, action20, true, "4.2.0", true, "", "");
        HBExtraTypes action21 = new HBExtraTypes();
        action21.setTransfer(null);
        HBRouter.map("bb/user/new_modify_phone_num", AccountChangeTelephoneActivity.class, action21, true, "4.2.0", true, "", "");
        HBExtraTypes action22 = new HBExtraTypes();
        action22.setTransfer(null);
        // Among the pages from here to security, the permission and bank card routes pass true as
        // the sixth argument, while device manager and security pass false.
        HBRouter.map("bb/user/member_sys_permission", SystemPermissionActivity.class, action22, false, "4.2.0", true, "", "");
        HBExtraTypes action23 = new HBExtraTypes();
        action23.setTransfer(null);
        HBRouter.map("bb/user/device_manager", DevicesManagerActivity.class, action23, false, "4.2.0", false, "", "");
        HBExtraTypes action24 = new HBExtraTypes();
        action24.setTransfer(null);
        HBRouter.map("bb/user/member_bank_card_list", BankCardListActivity.class, action24, false, "4.2.0", true, "", "");
        HBExtraTypes action25 = new HBExtraTypes();
        action25.setTransfer(null);
        HBRouter.map("bb/user/security", AccountAndSecurityActivity.class, action25, false, "4.2.0", false, "", "");
        // The bare security alias shares action25, so it opens AccountAndSecurityActivity with the
        // same options as bb/user/security.
        HBRouter.map("security", AccountAndSecurityActivity.class, action25, false, "4.2.0", false, "", "");
        // Runs once after all member routes are registered, so new map calls go above this line.
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
