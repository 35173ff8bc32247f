/*
 * Connects each after-sale cell class to a creator for its view by registering class and creator
 * pairs on the ViewTypeRegistry passed in through the Controller interface. All 19 pairs are added
 * in one register call, each with a fresh creator instance taken from a type nested in the
 * matching view class. Each pair names a concrete cell class, so a new cell type needs its own
 * line here to get a creator from this registrar.
 */
package com.valsaro.minebex.aftersale.hotplugui.impl;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsInfoImgView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsOnlineServiceView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRefundInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagCommonTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMiddleBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimeLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimerTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialTextTagView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubAddressTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubNamePhoneView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundCodeView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundTitleView;
import com.valsaro.minebex.hbhotplugui.di.Controller;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeRegistry;

/**
 * Holds no fields, so all its effect comes from register and one instance can serve any number of
 * registries.
 */
public class AsViewRegistrar implements Controller {

    @Override
    public void register(ViewTypeRegistry registry) {
        // AsInfoImgCell, the only cell here read as a JSON array, gets the creator nested in
        // AsInfoImgView.
        registry.register(AsInfoImgCell.class, new AsInfoImgView.AsInfoImgCreator());
        registry.register(AsOnlineServiceCell.class, new AsOnlineServiceView.AsOnlineServiceCreator());
        registry.register(AsProductCell.class, new AsProductView.AsProductViewCreator());
        registry.register(AsRefundInfoTextCell.class, new AsRefundInfoTextView.AsRefundInfoTextCreator());
        // The bottom and middle blank cells both carry only back_color, yet each is mapped to its
        // own view creator.
        registry.register(AsTagBottomBlankCell.class, new AsTagBottomBlankView.AsTagBottomBlankCreator());
        registry.register(AsTagCommonTextCell.class, new AsTagCommonTextView.AsTagCommonTextCreator());
        registry.register(AsTagLineCell.class, new AsTagLineView.AsTagLineCreator());
        registry.register(AsTagMiddleBlankCell.class, new AsTagMiddleBlankView.AsTagMiddleBlankCreator());
        // From here on the nested creator types are named ViewFactory rather than Creator, and
        // AsTagSpecialTextCell and the AsTagSub cells map to views without the As and Tag
        // prefixes.
        registry.register(AsTagSpecialTextCell.class, new SpecialTextTagView.SpecialTextTagViewFactory());
        registry.register(AsTagSubAddressTitleCell.class, new SubAddressTitleView.SubAddressTitleViewFactory());
        registry.register(AsTagSubBlankCell.class, new SubBlankView.SubBlankViewFactory());
        // AsTagSubInfoTextCell and AsTagSubRefundCodeCell expose the same four keys, so these two
        // separate lines are what give them different views.
        registry.register(AsTagSubInfoTextCell.class, new SubInfoTextView.SubInfoTextViewFactory());
        registry.register(AsTagSubLineCell.class, new SubLineView.SubLineViewFactory());
        registry.register(AsTagSubNamePhoneCell.class, new SubNamePhoneView.SubNamePhoneViewFactory());
        registry.register(AsTagSubRefundCodeCell.class, new SubRefundCodeView.SubRefundCodeViewFactory());
        registry.register(AsTagSubRefundTitleCell.class, new SubRefundTitleView.SubRefundTitleViewFactory());
        // AsTagTitleView and the two time views below keep the As prefix in their names again.
        registry.register(AsTagTitleCell.class, new AsTagTitleView.AsTagTitleViewFactory());
        registry.register(AsTimeLineCell.class, new AsTimeLineView.AsTimeLineViewFactory());
        registry.register(AsTimerTextCell.class, new AsTimerTextView.AsTimerTextViewFactory());
    }

}
