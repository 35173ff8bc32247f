package com.valsaro.minebex.aftersale.hotplugui.convert;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.BottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.CommonTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.InfoImgView;
import com.valsaro.minebex.aftersale.hotplugui.view.LineView;
import com.valsaro.minebex.aftersale.hotplugui.view.MailCodeButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.MiddleBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.OnlineServiceView;
import com.valsaro.minebex.aftersale.hotplugui.view.RefundInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialColorTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubAddressTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubNamePhoneView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundCodeView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.TimeLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.TimerTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.TitleTimerView;
import com.valsaro.minebex.aftersale.hotplugui.view.TitleView;
import com.valsaro.minebex.hbhotplugui.core.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;

/**
 * 售后所有的View cell注册
 */
public final class AsHotPlugUiRegistry extends HotPlugAdapter {

    /**
     * Registers the after-sale view factories with HotPlugAdapter. Each cell class that
     * CellFactory produces is paired here with the factory that builds its view.
     */
    public AsHotPlugUiRegistry() {
        super();
    }

    /**
     * The manager is passed to HotPlugAdapter unchanged. Both constructors share the same
     * registration below.
     */
    public AsHotPlugUiRegistry(AutumnManager manager) {
        super(manager);
    }

    @Override
    public void registerViewTypes(ViewTypeRegistry registry) {
        // The base adapter's view types are registered first, and the after-sale cell types are
        // added after them.
        super.registerViewTypes(registry);
        // Registration is keyed by cell class, so each cell is matched to its factory by its
        // class. A new cell type needs its own line here alongside its parser entry.
        registry.register(AsInfoImgCell.class, new InfoImgView.Factory());
        registry.register(AsOnlineServiceCell.class, new OnlineServiceView.OnlineServiceViewFactory());
        registry.register(AsProductCell.class, new AsProductView.ProductViewFactory());
        registry.register(AsRefundInfoTextCell.class, new RefundInfoTextView.RefundInfoTextViewFactory());
        registry.register(AsTagBottomBlankCell.class, new BottomBlankView.Factory());
        registry.register(AsTagCommonTextCell.class, new CommonTextView.Factory());
        registry.register(AsTagLineCell.class, new LineView.Factory());
        registry.register(AsTagMiddleBlankCell.class, new MiddleBlankView.Factory());
        registry.register(AsTagSpecialTextCell.class, new SpecialTextView.Factory());
        registry.register(AsTagSpecialColorTextCell.class, new SpecialColorTextView.Factory());
        registry.register(AsTagSubAddressTitleCell.class, new SubAddressTitleView.Factory());
        registry.register(AsTagSubBlankCell.class, new SubBlankView.Factory());
        registry.register(AsTagSubBottomBlankCell.class, new SubBottomBlankView.Factory());
        registry.register(AsTagSubInfoTextCell.class, new SubInfoTextView.Factory());
        registry.register(AsTagSubLineCell.class, new SubLineView.Factory());
        registry.register(AsTagSubNamePhoneCell.class, new SubNamePhoneView.Factory());
        registry.register(AsTagSubRefundCodeCell.class, new SubRefundCodeView.Factory());
        registry.register(AsTagSubRefundTitleCell.class, new SubRefundTitleView.Factory());
        registry.register(AsTagTitleCell.class, new TitleView.Factory());
        registry.register(AsTagTitleTimerCell.class, new TitleTimerView.Factory());
        registry.register(AsTimeLineCell.class, new TimeLineView.Factory());
        registry.register(AsTimerTextCell.class, new TimerTextView.Factory());
        registry.register(AsTagMailCodeButtonCell.class, new MailCodeButtonView.Factory());
    }
}
