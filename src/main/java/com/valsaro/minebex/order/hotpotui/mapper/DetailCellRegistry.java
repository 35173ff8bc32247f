/*
 * Binds each order-detail cell class to the factory that builds its holder, so a ViewTypeRegistry
 * can turn a detail cell into a view. Nineteen cell classes are registered, each with a factory
 * instance created at registration time. Most factories are nested in a view holder class, but two
 * are Creator objects from binder classes. Cell and holder names do not always match, so the pairs
 * listed here are the only place that shows which holder draws which cell.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.di.Controller;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBaseInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBrandTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCertificateViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExpenseViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.GotoServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.LineViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.PaymentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.ProductItemViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.ShipmentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.StatusViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelCouponTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.FamilyInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderTravelPackageItemBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderTravelTitleBinder;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;

public class DetailCellRegistry implements Controller {
    public DetailCellRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run against the registry before detail cells are displayed, since a cell class left out
     * here gets no factory from this registry. Each call passes new factory instances for the same
     * classes again.
     */
    @Override
    public void register(ViewTypeRegistry registry) {

        // The first six pairs follow one naming scheme: an Order...Cell maps to the nested
        // Order...ViewHolderFactory of the matching Order...ViewHolder.
        registry.register(OrderAddressCell.class, new OrderAddressViewHolder.OrderAddressViewHolderFactory());
        registry.register(OrderBaseInfoCell.class, new OrderBaseInfoViewHolder.OrderBaseInfoViewHolderFactory());
        registry.register(OrderBrandTitleCell.class, new OrderBrandTitleViewHolder.OrderBrandTitleViewHolderFactory());
        registry.register(OrderCertificateCell.class, new OrderCertificateViewHolder.OrderCertificateViewHolderFactory());
        registry.register(OrderCompensationCell.class, new OrderCompensationViewHolder.OrderCompensationViewHolderFactory());
        registry.register(OrderExpenseCell.class, new OrderExpenseViewHolder.OrderExpenseViewHolderFactory());
        // From here the holder classes drop the Order prefix and expose a plain Factory; for
        // example, OrderGotoServiceCell is drawn by GotoServiceViewHolder.
        registry.register(OrderGotoServiceCell.class, new GotoServiceViewHolder.Factory());
        registry.register(OrderLineCell.class, new LineViewHolder.Factory());
        registry.register(OrderPaymentCell.class, new PaymentViewHolder.Factory());
        registry.register(OrderProductItemCell.class, new ProductItemViewHolder.Factory());
        // SellerInfoFilter can remove these cells from the list before display, so this factory
        // only receives seller info cells when the filter keeps them.
        registry.register(OrderSellerInfoCell.class, new SellerInfoViewHolder.Factory());
        registry.register(OrderShipmentsCell.class, new ShipmentViewHolder.ShipmentFactory());
        registry.register(OrderStatusCell.class, new StatusViewHolder.StatusFactory());
        registry.register(OrderTravelCouponTitleCell.class, new TravelCouponTitleViewHolder.TravelCouponTitleFactory());
        // Travel item cells go to TravelInfoViewHolder and travel package cells go to
        // FamilyInfoViewHolder, names that do not mirror the cell classes.
        registry.register(OrderTravelItemCell.class, new TravelInfoViewHolder.TravelInfoFactory());
        registry.register(OrderTravelPackageCell.class, new FamilyInfoViewHolder.FamilyInfoFactory());
        // The travel package item and travel title cells use binder Creator objects instead of
        // view holder factories, so register's second parameter accepts both kinds.
        registry.register(OrderTravelPackageItemCell.class, new OrderTravelPackageItemBinder.Creator());
        registry.register(OrderTravelTitleCell.class, new OrderTravelTitleBinder.Creator());
        // Compensation info has its own holder factory, separate from the compensation cell
        // registered near the top.
        registry.register(OrderCompensationInfoCell.class, new OrderCompensationInfoViewHolder.OrderCompensationInfoViewHolderFactory());
    }
}
