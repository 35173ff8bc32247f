/*
 * Builds a new ExposeTomorrowFragment on every call and returns it, attaching an empty Bundle so
 * its getArguments returns a bundle rather than null.
 */
package com.valsaro.minebex.tuan.api;

import android.os.Bundle;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.tuan.fragment.ExposeTomorrowFragment;

public class TuanTomorrowFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        Bundle bundle = new Bundle();
        ExposeTomorrowFragment tuanMartGroup = new ExposeTomorrowFragment();
        tuanMartGroup.setArguments(bundle);
        return tuanMartGroup;
    }
}
