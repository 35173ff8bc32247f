/*
 * Returns the UpdateInfo class object, not an instance, as this action's result.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.update.UpdateInfo;

public class UpdateInfoAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return UpdateInfo.class;
    }
}
