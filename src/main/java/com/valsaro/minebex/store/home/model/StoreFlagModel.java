/*
 * A BizModel2 holding an enabled flag, a label and a highlighted flag. The constructor maps its
 * flag argument to label and home to highlighted.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.bizview.model.BizModel2;

public final class StoreFlagModel implements BizModel2 {

    public StoreFlagModel(boolean enabled, String flag, boolean home) {
        this.enabled = enabled;
        this.label = flag;
        this.highlighted = home;
    }

    public boolean enabled;

    public String label;

    public boolean highlighted;

}
