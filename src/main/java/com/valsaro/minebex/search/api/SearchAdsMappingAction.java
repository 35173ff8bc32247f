/*
 * Returns the shared ChannelIds.appIds value as the action result, ignoring any input.
 */
package com.valsaro.minebex.search.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.search.logic.ChannelIds;

public class SearchAdsMappingAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return ChannelIds.appIds;
    }
}
