/*
 * Carries a public tip string with a fixed default text, which callers can overwrite.
 */
package com.valsaro.minebex.store.model2;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 控制加载已到底
 */
public class DoneModel extends MineBexBaseModel{
    public String mTip = "已经到底了，不挑几件好货吗？";
}
