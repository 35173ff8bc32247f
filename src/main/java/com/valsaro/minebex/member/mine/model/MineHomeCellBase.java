package com.valsaro.minebex.member.mine.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 我的页面 Cell 数据的基类：分组与分割线状态
 */
public class MineHomeCellBase extends MineBexBaseModel {

    /**
     * 所在分组；相邻且分组相同的 cell 连在一起画分割线和圆角，取值 0 时同属一组
     */
    public int mSectionId;

    /**
     * 该 cell 是否需要分割线，由 MineCellBinder 绑定时写入
     */
    public boolean mNeedDivider;
}
