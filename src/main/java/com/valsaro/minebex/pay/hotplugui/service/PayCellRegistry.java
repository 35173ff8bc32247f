/*
 * Supplies the pay screens' hot-plug adapter with its mapping from cells to views. The parent
 * adapter gets its view types through registerViewTypes, which first lets the parent register its
 * own and then pairs each pay cell class with a factory that builds the holder drawing that cell.
 * The pairing lives only in the register calls. The two constructors add no state of their own, so
 * the mapping is the same whichever one builds the adapter. A new kind of pay cell shows up only
 * after a line pairing its class with a factory is added here.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailPriceHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailPriceNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipCheckboxCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.AddressHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ActivityTitleHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.FailHeaderHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MessageViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PaymentMethodViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayActivityContentHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayExpenseHighlightHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayExpenseNormalPayHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailHighLightTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailNormalTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayIdNumberImgViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayIdNumberViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayLineViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMemberUseCardViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMethodCouponViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMethodPointHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayOrderTitleHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPdtNumHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductInfoHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPromotionItemHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTipAltViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTipViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductMailViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ReturnBackViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.TipViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.UserAgreementViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.VipCheckboxHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.VipDiscountInfoHolder;

/**
 * The class is final and registerViewTypes is final too, so no subclass can widen or cut the set
 * of pay view types; any change goes into the list below.
 */
public final class PayCellRegistry extends HotPlugAdapter {
    /**
     * Builds the adapter through the parent's no-argument constructor, with no AutumnManager
     * passed on.
     */
    public PayCellRegistry() {

    }

    /**
     * Hands the AutumnManager straight to the parent; nothing else is kept here.
     */
    public PayCellRegistry(AutumnManager autumnManager) {
        super(autumnManager);
    }

    @Override
    public final void registerViewTypes(ViewTypeRegistry r) {
        // Runs before the pay pairings, so whatever view types the parent registers are in the
        // registry ahead of these.
        super.registerViewTypes(r);
        // Each call below pairs one cell class with a fresh factory instance. The holder is chosen
        // by the code, not by matching names, so read each pair exactly as written when tracing
        // which view draws a cell.
        r.register(PayTipCell.class, new TipViewHolder.TipFactory());
        r.register(PayTypesSectionCell.class, new PaymentMethodViewHolder.PaymentMethodFactory());
        r.register(PayProductMessageCell.class, new MessageViewHolder.MessageFactory());
        r.register(PayProductMailCell.class, new ProductMailViewHolder.ProductMailFactory());
        r.register(PayProductInfoCell.class, new PayProductInfoHolder.Factory());
        // Normal expense rows use the promotion-item holder, while the normal-pay and highlight
        // expense rows on the next two lines each have a holder of their own. Keep the three
        // expense cell classes with their own factories.
        r.register(PayProductExpenseNormalCell.class, new PayPromotionItemHolder.Factory());
        r.register(PayProductExpenseNormalPayCell.class, new PayExpenseNormalPayHolder.Factory());
        r.register(PayProductExpenseHighlightCell.class, new PayExpenseHighlightHolder.Factory());
        r.register(PayOrderTitleCell.class, new PayOrderTitleHolder.Factory());
        // PayMethodOtherCell rows are drawn by PayMethodPointHolder.
        r.register(PayMethodOtherCell.class, new PayMethodPointHolder.Factory());
        r.register(PayMethodCouponCell.class, new PayMethodCouponViewHolder.PayMethodCouponViewHolderFactory());
        r.register(PayLineCell.class, new PayLineViewHolder.PayLineViewHolderFactory());
        r.register(PayIdNumberCell.class, new PayIdNumberViewHolder.PayIdNumberViewHolderFactory());
        r.register(PayIdNumberImgCell.class, new PayIdNumberImgViewHolder.PayIdNumberImgViewHolderFactory());
        // The two fail-price cells are split across the tip holders: the normal-text cell takes
        // the alternate tip holder and the header cell takes the plain one. PayTipCell above uses
        // TipViewHolder, a third class.
        r.register(PayFailPriceNormalTextCell.class, new PayTipAltViewHolder.PayTipAltViewHolderFactory());
        r.register(PayFailPriceHeaderCell.class, new PayTipViewHolder.PayTipViewHolderFactory());
        r.register(PayFailHeaderCell.class, new FailHeaderHolder.FailHeaderHolderFactory());
        r.register(PayAddressCell.class, new AddressHolder.AddressHolderFactory());
        r.register(PayActivityTitleCell.class, new ActivityTitleHolder.ActivityTitleHolderFactory());
        r.register(PayActivityContentCell.class, new PayActivityContentHolder.PayActivityContentHolderFactory());
        // The member-card cell is the only one here without the Pay prefix, and it is registered
        // the same way as the rest.
        r.register(TradeMemberCardCell.class, new MemberCardHolder.MemberCardHolderFactory());
        // Fail-screen text comes in a normal cell and a highlighted cell, each with its own
        // holder, separate from the fail-price text cells above.
        r.register(PayFailNormalTextCell.class, new PayFailNormalTextViewHolder.PayFailNormalTextViewHolderFactory());
        r.register(PayFailHighLightTextCell.class, new PayFailHighLightTextViewHolder.PayFailHighLightTextViewHolderFactory());
        r.register(PayReturnBackCell.class, new ReturnBackViewHolder.ReturnBackFactory());
        r.register(PayMemberUseCardCell.class, new PayMemberUseCardViewHolder.PayMemberUseCardViewHolderFactory());
        r.register(PayPdtNumCell.class, new PayPdtNumHolder.Factory());
        r.register(PayUserAgreementCell.class, new UserAgreementViewHolder.UserAgreementFactory());
        r.register(PayVipCheckboxCell.class, new VipCheckboxHolder.VipCheckboxHolderFactory());
        // This is the last pairing, so a cell class listed neither here nor by the parent gets no
        // factory from this method.
        r.register(PayVipDiscountInfoCell.class, new VipDiscountInfoHolder.VipDiscountInfoHolderFactory());

    }

}
