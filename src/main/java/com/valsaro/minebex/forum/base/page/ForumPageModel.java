/*
 * Base for a paged response: a bridge model that also implements BridgeListModel. That interface
 * provides the getList the presenter checks to detect an empty page.
 */
package com.valsaro.minebex.forum.base.page;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.valsaro.android.nuwa.Hack;

public abstract class ForumPageModel<T> extends BridgeBaseModel implements BridgeListModel<T> {

    public ForumPageModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
