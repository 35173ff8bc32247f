package com.valsaro.minebex.tuan.tuan.model;

import com.valsaro.minebex.module.tuan.model.TuanItem;

/**
 * 集市拼团返回模型
 */
public class TuanMartgroupCustomItem extends TuanItem {
}
