package com.valsaro.minebex.pdtdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class SceneTimeModule_ViewBinder implements butterknife.internal.ViewBinder<SceneTimeModule> {

    @Override
    public Unbinder bind(Finder finder, SceneTimeModule target, Object source) {
        return new SceneTimeModuleUnbinder<>(target, finder, source);
    }

}
