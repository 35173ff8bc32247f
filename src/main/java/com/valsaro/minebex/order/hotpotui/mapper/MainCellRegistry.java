/*
 * Registers view holder factories for the order-list cells: six order cell types plus the three
 * divider cells that DividerInserter adds. DividerInserter inserts no other divider types, so
 * every divider it inserts has a factory here.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.di.Controller;
import com.valsaro.minebex.hbhotplugui.viewholder.BundleDividerViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerViewHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.order.hotpotui.renderer.CheckIdCardHolder;
import com.valsaro.minebex.order.hotpotui.renderer.DividerHolder;
import com.valsaro.minebex.order.hotpotui.renderer.OrderActionHolder;
import com.valsaro.minebex.order.hotpotui.renderer.ProductHolder;
import com.valsaro.minebex.order.hotpotui.renderer.ShopHolder;
import com.valsaro.minebex.order.hotpotui.renderer.SummaryHolder;
import com.valsaro.minebex.order.hotpotui.renderer.TradeHeaderHolder;

public class MainCellRegistry implements Controller {
    public MainCellRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call builds a new factory for every cell class. Call it on a registry before that
     * registry renders order-list cells.
     */
    @Override
    public void register(ViewTypeRegistry registry) {
        registry.register(OrderHeaderCell.class, new TradeHeaderHolder.TradeHeaderFactory());
        registry.register(OrderShopCell.class, new ShopHolder.ShopFactory());
        registry.register(OrderProductCell.class, new ProductHolder.ProductFactory());
        registry.register(OrderSummaryCell.class, new SummaryHolder.SummaryFactory());
        registry.register(OrderActionCell.class, new OrderActionHolder.OrderActionFactory());
        registry.register(OrderCheckIDCardCell.class, new CheckIdCardHolder.CheckIdCardFactory());
        // Item dividers, which go between a product and the shop that follows it, use the shared
        // ItemDividerViewHolder.
        registry.register(ItemDividerLineCell.class, new ItemDividerViewHolder.ItemDividerFactory());
        // Bundle dividers, which go before every header except the first, also use a shared
        // holder.
        registry.register(BundleDividerLineCell.class, new BundleDividerViewHolder.BundleDividerFactory());
        // The with-blank divider, which goes after shops and before summaries and ID-check cells,
        // uses this module's own DividerHolder rather than a shared one.
        registry.register(ItemDividerLineWithBlankCell.class, new DividerHolder.DividerFactory());
    }
}
