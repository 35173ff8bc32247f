/*
 * Posts a SwitchTabEvent for DiscoveryHomeNewlyFragment with tab index 2 on the default EventBus
 * and returns null; any subscriber to that event decides what follows.
 */
package com.valsaro.minebex.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.discovery.event.SwitchTabEvent;
import com.valsaro.minebex.discovery.fragment.DiscoveryHomeNewlyFragment;

import de.greenrobot.event.EventBus;

public class UpdateDiscoveryHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        EventBus.getDefault().post(new SwitchTabEvent(DiscoveryHomeNewlyFragment.class, 2));
        return null;
    }
}
