/*
 * Saves the model's newCount under the "discovery_new_count" preference, then posts the same model
 * on the default EventBus, and returns null.
 */
package com.valsaro.minebex.discovery.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.discovery.model.NewCountModel;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

public class DiscoveryShowRedPointAction extends AbstractAction<NewCountModel> {

    @Override
    public Object action(NewCountModel model) {
        PreferenceUtils.putInt(AppGlobals.getApplication(), "discovery_new_count", model.newCount);
        EventBus.getDefault().post(model);
        return null;
    }

}
