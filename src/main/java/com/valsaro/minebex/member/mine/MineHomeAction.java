/*
 * An action whose action() result is the MineHomeFragment class object itself, not a fragment
 * instance.
 */
package com.valsaro.minebex.member.mine;

import com.valsaro.minebex.core.AbstractAction;

/**
 * 首页“我的”tab 的页面：返回 fragment 类本身
 */
public class MineHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return MineHomeFragment.class;
    }
}
