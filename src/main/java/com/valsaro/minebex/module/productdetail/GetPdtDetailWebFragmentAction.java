/*
 * Hands out the PdtWebFragment class itself, not an instance, as the action's result.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.module.productdetail.views.PdtWebFragment;

/**
 * 获取PdtDetail图文的Fragment类
 */
public class GetPdtDetailWebFragmentAction extends AbstractAction{

    @Override
    public Object action(){
        return PdtWebFragment.class;
    }
}
