/*
 * Registers the order list's cell types with the hot-plug adapter, pairing each cell class with a
 * factory that builds its view. The override first lets the base HotPlugAdapter run its own
 * registration and then adds ten cell-to-factory pairs to the same ViewTypeRegistry. Both
 * constructors only pass through to the superclass, so the plugin holds no state of its own. A
 * view type whose cell class is not registered here or in the base class has no factory in this
 * registry.
 */
package com.valsaro.minebex.order.hotpotui.support;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BundleDividerLineHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerLineHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderActionViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderAskAllViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderCheckIdCardViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderDividerViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderHeaderViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderProductViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderShopViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderSummaryViewHolder;

public final class OrderHotpotPlugin extends HotPlugAdapter {

    public OrderHotpotPlugin(AutumnManager autumnManager) {
        super(autumnManager);
    }

    public OrderHotpotPlugin() {
        super();
    }

    @Override
    public void registerViewTypes(ViewTypeRegistry registry) {
        // Runs the base adapter's registration first; without this call, the base method body
        // would not run for this plugin and only the ten pairs below would be registered.
        super.registerViewTypes(registry);


        registry.register(OrderHeaderCell.class, new OrderHeaderViewHolder.OrderHeaderViewHolderFactory());
        registry.register(OrderShopCell.class, new OrderShopViewHolder.OrderShopViewHolderFactory());
        registry.register(OrderProductCell.class, new OrderProductViewHolder.OrderProductViewHolderFactory());
        registry.register(OrderSummaryCell.class, new OrderSummaryViewHolder.OrderSummaryViewHolderFactory());
        // The action and ask-all holders name their nested factory plain ViewHolderFactory, unlike
        // the other holders' prefixed factory names.
        registry.register(OrderActionCell.class, new OrderActionViewHolder.ViewHolderFactory());
        registry.register(OrderCheckIDCardCell.class, new OrderCheckIdCardViewHolder.OrderCheckIdCardViewHolderFactory());
        registry.register(ItemDividerLineCell.class, new ItemDividerLineHolder.ItemDividerLineFactory());
        registry.register(BundleDividerLineCell.class, new BundleDividerLineHolder.BundleDividerLineFactory());
        // The shared ItemDividerLineWithBlankCell is drawn by the order module's own
        // OrderDividerViewHolder, while the two divider cells above use holders from the shared
        // hbhotplugui package.
        registry.register(ItemDividerLineWithBlankCell.class, new OrderDividerViewHolder.OrderDividerViewHolderFactory());
        registry.register(OrderAskAllCell.class, new OrderAskAllViewHolder.ViewHolderFactory());

    }
}
