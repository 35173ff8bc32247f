/*
 * Supplies the after-sale hot-plug adapter with the mapping from each after-sale cell class to the
 * creator object that builds its view. The adapter can be built with or without an AutumnManager.
 * When it asks for its view types, registerViewTypes first lets HotPlugAdapter register its own
 * types, then adds twenty-three after-sale pairs to the same ViewTypeRegistry.
 */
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
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagCommonTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsInfoImgView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.MailCodeButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMiddleBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsOnlineServiceView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRefundInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialColorTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialTextTagView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubAddressTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubNamePhoneView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundCodeView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimeLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimerTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.TitleTimerView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleView;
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
        // Delegates to the no-argument HotPlugAdapter constructor; no after-sale state is kept
        // here, so the two constructors differ only in what the base class receives.
        super();
    }

    /**
     * Passes the AutumnManager through to HotPlugAdapter; the registrations below are the same
     * whichever constructor is used.
     */
    public AsHotPlugUiRegistry(AutumnManager manager) {
        super(manager);
    }

    /**
     * The cell class is the key for each pairing, so a new after-sale cell type needs its own
     * register call here to be paired with a view creator.
     */
    @Override
    public void registerViewTypes(ViewTypeRegistry registry) {
        // Base registrations run before the after-sale ones; leaving out this call would drop
        // whatever HotPlugAdapter registers by itself.
        super.registerViewTypes(registry);
        // A new creator instance is made for each call while this registry is filled, and that
        // instance is the one stored against the cell class.
        registry.register(AsInfoImgCell.class, new AsInfoImgView.AsInfoImgCreator());
        registry.register(AsOnlineServiceCell.class, new AsOnlineServiceView.AsOnlineServiceCreator());
        registry.register(AsProductCell.class, new AsProductView.AsProductViewCreator());
        registry.register(AsRefundInfoTextCell.class, new AsRefundInfoTextView.AsRefundInfoTextCreator());
        registry.register(AsTagBottomBlankCell.class, new AsTagBottomBlankView.AsTagBottomBlankCreator());
        registry.register(AsTagCommonTextCell.class, new AsTagCommonTextView.AsTagCommonTextCreator());
        registry.register(AsTagLineCell.class, new AsTagLineView.AsTagLineCreator());
        registry.register(AsTagMiddleBlankCell.class, new AsTagMiddleBlankView.AsTagMiddleBlankCreator());
        // Creator class names differ between views (Creator, ViewFactory or a plain nested
        // Factory), so when adding or renaming a pairing, check the nested type in the view class
        // rather than assuming a pattern.
        registry.register(AsTagSpecialTextCell.class, new SpecialTextTagView.SpecialTextTagViewFactory());
        registry.register(AsTagSpecialColorTextCell.class, new SpecialColorTextView.Factory());
        registry.register(AsTagSubAddressTitleCell.class, new SubAddressTitleView.SubAddressTitleViewFactory());
        registry.register(AsTagSubBlankCell.class, new SubBlankView.SubBlankViewFactory());
        registry.register(AsTagSubBottomBlankCell.class, new SubBottomBlankView.Factory());
        registry.register(AsTagSubInfoTextCell.class, new SubInfoTextView.SubInfoTextViewFactory());
        registry.register(AsTagSubLineCell.class, new SubLineView.SubLineViewFactory());
        registry.register(AsTagSubNamePhoneCell.class, new SubNamePhoneView.SubNamePhoneViewFactory());
        registry.register(AsTagSubRefundCodeCell.class, new SubRefundCodeView.SubRefundCodeViewFactory());
        registry.register(AsTagSubRefundTitleCell.class, new SubRefundTitleView.SubRefundTitleViewFactory());
        registry.register(AsTagTitleCell.class, new AsTagTitleView.AsTagTitleViewFactory());
        // Several cell and view names do not match, such as AsTagTitleTimerCell with
        // TitleTimerView, so these lines are the place to check which view a cell gets.
        registry.register(AsTagTitleTimerCell.class, new TitleTimerView.Factory());
        registry.register(AsTimeLineCell.class, new AsTimeLineView.AsTimeLineViewFactory());
        registry.register(AsTimerTextCell.class, new AsTimerTextView.AsTimerTextViewFactory());
        // Each of the twenty-three cell classes appears exactly once in this list.
        registry.register(AsTagMailCodeButtonCell.class, new MailCodeButtonView.Factory());
    }
}
