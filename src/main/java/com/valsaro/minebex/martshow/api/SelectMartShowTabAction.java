/*
 * Switches the selected tab by posting the given BrandCat on the default EventBus, where
 * subscribers for that type react; the action itself returns null.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.model.BrandCat;

import de.greenrobot.event.EventBus;

/**
 * 切换某一个 tab
 */
public class SelectMartShowTabAction extends AbstractAction<BrandCat> {
    @Override
    public Object action(BrandCat cat) {
        EventBus.getDefault().post(cat);
        return null;
    }
}
