package com.valsaro.minebex.navbar.listener;

/**
 * 导航栏按钮点击回调
 */
public interface NavBarClickListener {

    /**
     * @param index 按钮在所在一侧按钮列表中的位置
     */
    void onClick(int index);
}
