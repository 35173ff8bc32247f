/*
 * Extends the hot-plug adapter so that order cells can be shown. registerViewTypes first lets the
 * base class register its own types, then binds each order cell class to a factory for its view
 * holder. The typeRegistry passed in is the shared state, and this class keeps no fields of its
 * own. Both constructors only hand on to the base class, so the override is the only
 * order-specific behaviour.
 */
package com.valsaro.minebex.order.hotpotui.support;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderAdsImgViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.AfterSaleDetailPresenter;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderOfficialAccountsViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderTermViewHolder;
import com.valsaro.minebex.order.hotpotui.cell.OrderAdsImgCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderAssistanceCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderTermCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderComplainCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderMemberCardCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderOfficialAccountsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderQinziCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.FamilyInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.GotoServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.LineViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.MemberCardViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBaseInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBrandTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCertificateViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderComplainViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExpenseViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.PaymentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.ProductItemViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.QinziViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.ShipmentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.StatusViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelCouponTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelPackageItemViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.TravelTitleViewHolder;

public final class OrderCellRegistry extends HotPlugAdapter {
    /**
     * Leaves all setup to the no-argument base constructor, so no AutumnManager is passed on.
     */
    public OrderCellRegistry() {
        super();
    }

    /**
     * Passes the AutumnManager straight to the base adapter; this class keeps no reference of its
     * own.
     */
    public OrderCellRegistry(AutumnManager manager) {
        super(manager);
    }

    /**
     * Called with the registry to fill. Each call creates new factory objects, so no factory
     * instance is shared between two registries.
     */
    @Override
    public void registerViewTypes(ViewTypeRegistry typeRegistry) {
        // Runs before the order registrations so that whatever the base adapter registers is in
        // the registry as well. Dropping this call would leave out the base class's types.
        super.registerViewTypes(typeRegistry);

        // Each call pairs one cell class with one factory. A new order cell class needs its own
        // line here to get a factory from this registry.
        typeRegistry.register(OrderAddressCell.class, new OrderAddressViewHolder.OrderAddressViewHolderFactory());
        typeRegistry.register(OrderBaseInfoCell.class, new OrderBaseInfoViewHolder.OrderBaseInfoViewHolderFactory());
        typeRegistry.register(OrderBrandTitleCell.class, new OrderBrandTitleViewHolder.OrderBrandTitleViewHolderFactory());
        typeRegistry.register(OrderCertificateCell.class, new OrderCertificateViewHolder.OrderCertificateViewHolderFactory());
        typeRegistry.register(OrderCompensationCell.class, new OrderCompensationViewHolder.OrderCompensationViewHolderFactory());
        typeRegistry.register(OrderExpenseCell.class, new OrderExpenseViewHolder.OrderExpenseViewHolderFactory());
        // Factories are nested classes of their view holders, and their names differ from holder
        // to holder (Factory, ShipmentFactory, OrderExpenseViewHolderFactory and so on). Check the
        // holder class before adding a line.
        typeRegistry.register(OrderGotoServiceCell.class, new GotoServiceViewHolder.Factory());
        typeRegistry.register(OrderLineCell.class, new LineViewHolder.Factory());
        typeRegistry.register(OrderPaymentCell.class, new PaymentViewHolder.Factory());
        typeRegistry.register(OrderProductItemCell.class, new ProductItemViewHolder.Factory());
        typeRegistry.register(OrderSellerInfoCell.class, new SellerInfoViewHolder.Factory());
        typeRegistry.register(OrderShipmentsCell.class, new ShipmentViewHolder.ShipmentFactory());
        typeRegistry.register(OrderStatusCell.class, new StatusViewHolder.StatusFactory());
        typeRegistry.register(OrderTravelCouponTitleCell.class, new TravelCouponTitleViewHolder.TravelCouponTitleFactory());
        typeRegistry.register(OrderTravelItemCell.class, new TravelInfoViewHolder.TravelInfoFactory());
        // The pairing goes by class, not by name: OrderTravelPackageCell is drawn through
        // FamilyInfoViewHolder's factory.
        typeRegistry.register(OrderTravelPackageCell.class, new FamilyInfoViewHolder.FamilyInfoFactory());
        typeRegistry.register(OrderTravelPackageItemCell.class, new TravelPackageItemViewHolder.TravelPackageItemFactory());
        typeRegistry.register(OrderTravelTitleCell.class, new TravelTitleViewHolder.TravelTitleFactory());

        // These two cell classes also come from the detail package, like the block above.
        typeRegistry.register(OrderCompensationInfoCell.class, new OrderCompensationInfoViewHolder.OrderCompensationInfoViewHolderFactory());
        typeRegistry.register(OrderSellerServiceCell.class, new SellerServiceViewHolder.Factory());

        // This block mixes cell classes from the hotpotui.cell package (OrderTermCell,
        // OrderAssistanceCell, OrderAdsImgCell) with detail cells. The import of each view holder
        // shows its package.
        typeRegistry.register(OrderQinziCell.class, new QinziViewHolder.Factory());
        typeRegistry.register(OrderComplainCell.class, new OrderComplainViewHolder.OrderComplainViewHolderFactory());
        typeRegistry.register(OrderMemberCardCell.class, new MemberCardViewHolder.Factory());
        typeRegistry.register(OrderTermCell.class, new OrderTermViewHolder.OrderTermViewHolderFactory());
        typeRegistry.register(OrderOfficialAccountsCell.class, new OrderOfficialAccountsViewHolder.OrderOfficialAccountsViewHolderFactory());
        // OrderAssistanceCell's factory is nested in AfterSaleDetailPresenter, not in a class
        // named after the cell.
        typeRegistry.register(OrderAssistanceCell.class, new AfterSaleDetailPresenter.OrderAssistanceViewHolderFactory());
        // The factory for OrderAdsImgCell is the generically named ViewHolderFactory nested in
        // OrderAdsImgViewHolder.
        typeRegistry.register(OrderAdsImgCell.class, new OrderAdsImgViewHolder.ViewHolderFactory());
    }
}
