/*
 * A routing action that returns the MaterialFragment class, so the caller can build the material
 * page from it.
 */
package com.valsaro.minebex.material.action;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.material.home.fragment.MaterialFragment;

/**
 * 跳转Action入口。
 */
public class MaterialAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return MaterialFragment.class;
    }
}
