/*
 * Extends the hot-plug adapter so that its view-type registry maps each cart cell class to the
 * view holder factory that builds its row. registerViewTypes keeps the base class's registrations
 * and then adds one pairing per cart cell class. These include the divider cells that
 * CartCellArranger inserts and the member-card cell from the pay module. The two constructors
 * differ only in whether an AutumnManager is handed to the superclass.
 */
package com.valsaro.minebex.cart.hotplugui.arrange;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartPackSellCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCellV2;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCellV2;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipMemberCardCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.cart.hotplugui.holder.CartActionViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartCouponViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartDividerViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartOverseaWarningViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartPackSellViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartShopHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartShopV2Holder;
import com.valsaro.minebex.cart.hotplugui.holder.CartSummaryHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartTipDividerLineHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartTipHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartTipMemberCardHolder;
import com.valsaro.minebex.cart.hotplugui.holder.CartTopHolder;
import com.valsaro.minebex.cart.hotplugui.holder.InvalidProductViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.PreProductViewHolder;
import com.valsaro.minebex.cart.hotplugui.holder.ProductViewHolder2;
import com.valsaro.minebex.cart.hotplugui.holder.ProductViewHolder3;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.viewholder.BundleDividerLineHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerLineHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardHolder;

/**
 * 类型匹配注册
 * 定义Cell和ViewHolder之间的匹配规则
 * Cell, ViewHolderFactory
 */
public final class CartCellRegistry extends HotPlugAdapter {

    /**
     * Passes the AutumnManager straight to the superclass; this class keeps no fields of its own.
     */
    public CartCellRegistry(AutumnManager autumnManager) {
        super(autumnManager);
    }

    /**
     * Relies on the superclass's no-argument constructor; nothing is set up here.
     */
    public CartCellRegistry() {

    }

    @Override
    public void registerViewTypes(ViewTypeRegistry registry) {
        // Runs the base registrations first; dropping this call would lose every type the
        // superclass registers.
        super.registerViewTypes(registry);
        registry.register(CartTopCell.class, new CartTopHolder.CartTopCreator());
        // CartTipCell, the type that filterTipCells extracts, is registered here like any other
        // row type.
        registry.register(CartTipCell.class, new CartTipHolder.Factory());
        registry.register(CartShopCell.class, new CartShopHolder.Factory());
        registry.register(CartActionCell.class, new CartActionViewHolder.CartActionViewHolderFactory());
        // The two product cell versions use different holders: CartProductCell is drawn by
        // ProductViewHolder2, and CartProductCellV2 further down by ProductViewHolder3.
        registry.register(CartProductCell.class, new ProductViewHolder2.ProductViewHolderFactory());
        registry.register(CartProductInvalidCell.class, new InvalidProductViewHolder.Factory());
        registry.register(CartProductPreCell.class, new PreProductViewHolder.Factory());
        registry.register(CartCouponCell.class, new CartCouponViewHolder.CartCouponViewHolderFactory());
        registry.register(CartSummaryCell.class, new CartSummaryHolder.Factory());
        registry.register(CartOverseaWarningCell.class, new CartOverseaWarningViewHolder.CartOverseaWarningViewHolderFactory());
        registry.register(CartTipDividerLineCell.class, new CartTipDividerLineHolder.Factory());

        registry.register(ItemDividerLineCell.class, new ItemDividerLineHolder.ItemDividerLineFactory());
        // The blank divider that arrangeCells puts after product cells and before action, summary
        // and warning cells is drawn by the cart's own CartDividerViewHolder. The bundle divider
        // it uses before shops, after summaries and around coupons keeps the shared
        // BundleDividerLineHolder.
        registry.register(ItemDividerLineWithBlankCell.class, new CartDividerViewHolder.CartDividerViewHolderFactory());
        registry.register(BundleDividerLineCell.class, new BundleDividerLineHolder.BundleDividerLineFactory());
        registry.register(CartTipMemberCardCell.class, new CartTipMemberCardHolder.CartTipMemberCardCreator());
        registry.register(CartPackSellCell.class, new CartPackSellViewHolder.CartPackSellViewHolderFactory());
        // TradeMemberCardCell, which CartCellArranger.filterMemberCardCells collects, is drawn
        // with the pay module's MemberCardHolder.
        registry.register(TradeMemberCardCell.class, new MemberCardHolder.MemberCardHolderFactory());
        registry.register(CartProductCellV2.class, new ProductViewHolder3.Factory());
        // CartShopCellV2 gets its own holder, separate from the CartShopHolder used for
        // CartShopCell.
        registry.register(CartShopCellV2.class, new CartShopV2Holder.Factory());
    }
}
