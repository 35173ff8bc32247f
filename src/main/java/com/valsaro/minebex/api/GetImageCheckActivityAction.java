/*
 * Returns the ImageCheckActivity class itself, not an instance, for callers to start that screen.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.core.AbstractAction;

public class GetImageCheckActivityAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return ImageCheckActivity.class;
    }
}
