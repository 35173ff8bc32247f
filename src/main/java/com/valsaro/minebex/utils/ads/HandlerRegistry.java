/*
 * Fills AdsDispatcher's static target-to-class map. Each call pairs a string constant from a
 * handler class with that class, and nothing is instantiated until a click looks the key up.
 * ArrayMap.put replaces, so if two constants share a value the later call wins and order matters.
 * Every registered class must extend JumpHandler and have a reachable no-arg constructor, because
 * createHandler builds one instance per click by reflection. Otherwise that key misses or throws
 * inside dispatchClick.
 */
package com.valsaro.minebex.utils.ads;

import com.valsaro.minebex.utils.ads.jumps.DetailJpHandler;
import com.valsaro.minebex.utils.ads.jumps.OrderListJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.PreviewSettingJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ProductJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ProfileJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundListJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.RegisterJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.RefundDetailJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchFilterJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SearchKeywordJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SecurityJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.MemberDataInfoJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ServiceHelpJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ShareJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.ShellJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TabsJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TestJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.TuanJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.UploadAvatarJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.UserProfileJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.WegoJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.SettingJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.HttpJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.WithdrawJumpHandler;
import com.valsaro.minebex.utils.ads.jumps.DownloadJump;
import com.valsaro.minebex.utils.ads.jumps.CouponJump;
import com.valsaro.minebex.utils.ads.jumps.OrderDetailJump;
import com.valsaro.minebex.utils.ads.jumps.ShellDetailJump;
import com.valsaro.minebex.utils.ads.jumps.BabyInfoJump;
import com.valsaro.minebex.utils.ads.jumps.MyBalanceJump;
import com.valsaro.minebex.utils.ads.jumps.BindEmailJump;
import com.valsaro.minebex.utils.ads.jumps.BindPhoneJump;
import com.valsaro.minebex.utils.ads.jumps.CartJump;
import com.valsaro.minebex.utils.ads.jumps.CartMineJump;
import com.valsaro.minebex.utils.ads.jumps.CollocationJump;
import com.valsaro.minebex.utils.ads.jumps.BrandCouponJump;
import com.valsaro.minebex.utils.ads.jumps.MyFavorJump;
import com.valsaro.minebex.utils.ads.jumps.GuessYourFavorJump;
import com.valsaro.minebex.utils.ads.jumps.HomeJump;
import com.valsaro.minebex.utils.ads.jumps.InviteCodeJump;
import com.valsaro.minebex.utils.ads.jumps.InviteFriendsJump;
import com.valsaro.minebex.utils.ads.jumps.LoginJump;
import com.valsaro.minebex.utils.ads.jumps.MainCategoryJump;
import com.valsaro.minebex.utils.ads.jumps.MineJump;
import com.valsaro.minebex.utils.ads.jumps.MoreCategoryJump;
import com.valsaro.minebex.utils.ads.jumps.WalletJump;
import com.valsaro.minebex.utils.ads.jumps.NativeShakeJump;
import com.valsaro.minebex.utils.ads.jumps.AllBrandsJump;
import com.valsaro.minebex.utils.ads.jumps.DeliveryAddressJump;
import com.valsaro.minebex.utils.ads.jumps.AccountJumpHandler;
import com.valsaro.minebex.c2c.ads.actions.QuanerMallAdsHandler;

/**
 * 跳转类注册器
 */
public class HandlerRegistry {

	/**
	 * Keeps no state of its own. Calling it again rewrites the same entries and leaves the map the
	 * same size.
	 */
	public static void registerAll() {
		AdsDispatcher.registerHandler(TabsJumpHandler.jumpType, TabsJumpHandler.class);
		// For web links that match nothing else, dispatchClick falls back to the literal key
		// "http". Only a class stored under that key can serve them, so this entry fills that role
		// only if its jumpType has that value.
		AdsDispatcher.registerHandler(HttpJumpHandler.jumpType, HttpJumpHandler.class);
		AdsDispatcher.registerHandler(DetailJpHandler.jumpType, DetailJpHandler.class);
		AdsDispatcher.registerHandler(ProductJumpHandler.productType, ProductJumpHandler.class);
		AdsDispatcher.registerHandler(MoreCategoryJump.TYPE, MoreCategoryJump.class);
		AdsDispatcher.registerHandler(OrderListJumpHandler.orderListType, OrderListJumpHandler.class);
		// The same class is stored under a second key. The map holds classes, not instances, so
		// each key still gets a fresh OrderListJumpHandler per click.
		AdsDispatcher.registerHandler(OrderListJumpHandler.backShellType, OrderListJumpHandler.class);
		AdsDispatcher.registerHandler(UserProfileJumpHandler.jumpType, UserProfileJumpHandler.class);

		AdsDispatcher.registerHandler(DownloadJump.TYPE, DownloadJump.class);
		AdsDispatcher.registerHandler(ShareJumpHandler.jumpType, ShareJumpHandler.class);
		AdsDispatcher.registerHandler(CouponJump.TYPE, CouponJump.class);
		AdsDispatcher.registerHandler(WithdrawJumpHandler.jumpType, WithdrawJumpHandler.class);
		AdsDispatcher.registerHandler(RefundDetailJumpHandler.jumpType, RefundDetailJumpHandler.class);
		AdsDispatcher.registerHandler(OrderDetailJump.TYPE, OrderDetailJump.class);
		AdsDispatcher.registerHandler(ShellJumpHandler.jumpType, ShellJumpHandler.class);
		// Key constants use several naming styles (TYPE, jumpType, *Key, *Type). Only their string
		// value matters to the lookup.
		AdsDispatcher.registerHandler(DeliveryAddressJump.deliveryAddressKey, DeliveryAddressJump.class);
		AdsDispatcher.registerHandler(ProfileJumpHandler.profileType, ProfileJumpHandler.class);
		AdsDispatcher.registerHandler(AccountJumpHandler.accountType, AccountJumpHandler.class);
		AdsDispatcher.registerHandler(CartMineJump.TYPE, CartMineJump.class);

		// Blank lines and grouping comments here have no effect on dispatch. Only the key values,
		// and the relative order of equal keys, do.
		AdsDispatcher.registerHandler(TuanJumpHandler.jumpType, TuanJumpHandler.class);

		// 注册购物车类型
		AdsDispatcher.registerHandler(CartJump.TYPE, CartJump.class);
		// 我的--主页
		AdsDispatcher.registerHandler(MineJump.TYPE, MineJump.class);
		// 注册主页类型
		AdsDispatcher.registerHandler(HomeJump.TYPE, HomeJump.class);
		// 注册摇一摇
		AdsDispatcher.registerHandler(NativeShakeJump.TYPE, NativeShakeJump.class);
		// 绑定邮箱
		AdsDispatcher.registerHandler(BindEmailJump.TYPE, BindEmailJump.class);
		// 绑定手机
		AdsDispatcher.registerHandler(BindPhoneJump.TYPE, BindPhoneJump.class);
		// 我的-编辑宝宝资料
		AdsDispatcher.registerHandler(BabyInfoJump.babyInfoKey, BabyInfoJump.class);
		// 消费记录
		AdsDispatcher.registerHandler(MyBalanceJump.balanceKey, MyBalanceJump.class);
		// 退款列表
		AdsDispatcher.registerHandler(RefundListJumpHandler.jumpType, RefundListJumpHandler.class);

		// 上传头像选择器
		AdsDispatcher.registerHandler(UploadAvatarJumpHandler.jumpType, UploadAvatarJumpHandler.class);
		// 会员宝宝信息
		AdsDispatcher.registerHandler(MemberDataInfoJumpHandler.memberDataInfoType, MemberDataInfoJumpHandler.class);
		// 我的收藏
		AdsDispatcher.registerHandler(MyFavorJump.TYPE, MyFavorJump.class);
		// 搭配
		AdsDispatcher.registerHandler(CollocationJump.TYPE, CollocationJump.class);
		// 登陆
		AdsDispatcher.registerHandler(LoginJump.TYPE, LoginJump.class);
		// 注册
		AdsDispatcher.registerHandler(RegisterJumpHandler.jumpType, RegisterJumpHandler.class);
		// 邀请码
		AdsDispatcher.registerHandler(InviteCodeJump.TYPE, InviteCodeJump.class);
		// 邀请好友
		AdsDispatcher.registerHandler(InviteFriendsJump.TYPE, InviteFriendsJump.class);
		// wego
		AdsDispatcher.registerHandler(WegoJumpHandler.jumpType, WegoJumpHandler.class);
		// 设置
		AdsDispatcher.registerHandler(SettingJumpHandler.settingType, SettingJumpHandler.class);
		// 钱包
		AdsDispatcher.registerHandler(WalletJump.TYPE, WalletJump.class);
		// 猜你喜欢
		AdsDispatcher.registerHandler(GuessYourFavorJump.guessYourFavorKey, GuessYourFavorJump.class);
		// 服务与帮助
		AdsDispatcher.registerHandler(ServiceHelpJumpHandler.jumpType, ServiceHelpJumpHandler.class);
		// 主搜索
		AdsDispatcher.registerHandler(MainCategoryJump.mainCategoryKey, MainCategoryJump.class);
		// 搜索结果
		AdsDispatcher.registerHandler(SearchJumpHandler.jumpType, SearchJumpHandler.class);
		// 搜索栏
		AdsDispatcher.registerHandler(SearchKeywordJumpHandler.searchKeywordType, SearchKeywordJumpHandler.class);
		// 账户和安全中心
		AdsDispatcher.registerHandler(SecurityJumpHandler.jumpType, SecurityJumpHandler.class);
		//贝贝圈热门
		AdsDispatcher.registerHandler(ShellDetailJump.TYPE, ShellDetailJump.class);
		//测试用
		AdsDispatcher.registerHandler(TestJumpHandler.jumpType, TestJumpHandler.class);
		//预览设置
		AdsDispatcher.registerHandler(PreviewSettingJumpHandler.previewSettingType, PreviewSettingJumpHandler.class);
		// The key is matched against ads.target with equals, so case and spacing must agree
		// exactly.
		AdsDispatcher.registerHandler(SearchFilterJumpHandler.jumpType, SearchFilterJumpHandler.class);

		// parseAds produces the targets "tabs", "martshow", "detail" and "back_shell" verbatim. A
		// click built from a URI reaches a handler only if one of these constants equals that
		// string.
		AdsDispatcher.registerHandler(AllBrandsJump.allBrandsKey, AllBrandsJump.class);
        // 妈妈圈广告
		AdsDispatcher.registerHandler(QuanerMallAdsHandler.adKey, QuanerMallAdsHandler.class);

		// Registered last, so it wins over any earlier entry whose constant has the same value.
		AdsDispatcher.registerHandler(BrandCouponJump.TYPE, BrandCouponJump.class);
	}
}
