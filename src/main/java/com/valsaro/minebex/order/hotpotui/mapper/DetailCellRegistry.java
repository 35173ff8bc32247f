package com.valsaro.minebex.order.hotpotui.mapper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.di.Controller;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderAddressBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderBaseInfoBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderBrandTitleBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderCertificateBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderCompensationBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderCompensationInfoBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderExpenseBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderGotoServiceBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderLineBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderPaymentBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderProductItemBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderSellerInfoBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderShipmentsBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderStatusBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderTravelCouponTitleBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderTravelItemBinder;
import com.valsaro.minebex.order.hotpotui.detail.binder.OrderTravelPackageBinder;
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
     * Maps each order-detail cell class to the Creator of the binder with the matching name.
     * Adding a detail cell type means adding its pair here. Mixing up a pair would give the cell
     * another type's binder.
     */
    @Override
    public void register(ViewTypeRegistry registry) {

        registry.register(OrderAddressCell.class, new OrderAddressBinder.Creator());
        registry.register(OrderBaseInfoCell.class, new OrderBaseInfoBinder.Creator());
        registry.register(OrderBrandTitleCell.class, new OrderBrandTitleBinder.Creator());
        registry.register(OrderCertificateCell.class, new OrderCertificateBinder.Creator());
        registry.register(OrderCompensationCell.class, new OrderCompensationBinder.Creator());
        registry.register(OrderExpenseCell.class, new OrderExpenseBinder.Creator());
        registry.register(OrderGotoServiceCell.class, new OrderGotoServiceBinder.Creator());
        registry.register(OrderLineCell.class, new OrderLineBinder.Creator());
        registry.register(OrderPaymentCell.class, new OrderPaymentBinder.Creator());
        registry.register(OrderProductItemCell.class, new OrderProductItemBinder.Creator());
        // Registered even though SellerInfoFilter may remove these cells from the list before
        // display.
        registry.register(OrderSellerInfoCell.class, new OrderSellerInfoBinder.Creator());
        registry.register(OrderShipmentsCell.class, new OrderShipmentsBinder.Creator());
        registry.register(OrderStatusCell.class, new OrderStatusBinder.Creator());
        registry.register(OrderTravelCouponTitleCell.class, new OrderTravelCouponTitleBinder.Creator());
        registry.register(OrderTravelItemCell.class, new OrderTravelItemBinder.Creator());
        registry.register(OrderTravelPackageCell.class, new OrderTravelPackageBinder.Creator());
        registry.register(OrderTravelPackageItemCell.class, new OrderTravelPackageItemBinder.Creator());
        registry.register(OrderTravelTitleCell.class, new OrderTravelTitleBinder.Creator());
        // OrderCompensationInfoCell has its own binder, separate from OrderCompensationCell's.
        registry.register(OrderCompensationInfoCell.class, new OrderCompensationInfoBinder.Creator());
    }
}
