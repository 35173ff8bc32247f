/*
 * Lets ButterKnife bind a SceneTimeModule by wrapping it and its source view in
 * SceneTimeModule_ViewBinding.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class SceneTimeModule_ViewBinder implements butterknife.internal.ViewBinder<SceneTimeModule> {

    @Override
    public Unbinder bind(Finder finder, SceneTimeModule target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new SceneTimeModule_ViewBinding(target, (View) source);
    }

}
