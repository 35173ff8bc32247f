package com.valsaro.minebex.martshow.home.module;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.FloatingImageModel;

/**
 * Opens the floating image's target. The model is fixed when the listener is built.
 */
public final class SuspensionModule$3 implements View.OnClickListener {
    private final SuspensionModule module;
    private final FloatingImageModel model;

    public SuspensionModule$3(SuspensionModule module, FloatingImageModel model) {
        this.module = module;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        AdTargetOpener.openAdTarget(module.activity, model.target);
    }
}
