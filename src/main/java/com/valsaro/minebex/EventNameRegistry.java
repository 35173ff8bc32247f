/*
 * Registers display names for analytics event IDs by filling the inherited eventNames mapping in a
 * static initializer, so the entries exist as soon as the class is first initialized. Keys are
 * numeric strings. Several IDs share a name: "44" and "847" both map to 单品列表, and "45" and "838"
 * both map to 赛马商品列表.
 */
package com.valsaro.minebex;

import com.valsaro.minebex.analyse.mapping.EventNameMap;

/**
 * Loading this class is what performs the registration. Each key is put exactly once, so no entry
 * here overwrites another.
 */
public final class EventNameRegistry extends EventNameMap {
    public static boolean reportEnabled;

    static {
        // 限量秒杀_list_点击
        eventNames.put("15", "限量秒杀_list_点击");
        // 商品详情页_大家还买了_点击
        eventNames.put("17", "商品详情页_大家还买了_点击");
        // 商品详情页_贝妈口碑_标签点击
        eventNames.put("250", "商品详情页_贝妈口碑_标签点击");
        // 商品详情页_sku选择_点击
        eventNames.put("260", "商品详情页_sku选择_点击");
        // 单品商品详情页_底部导航_加入购物车_点击
        eventNames.put("265", "单品商品详情页_底部导航_加入购物车_点击");
        // 商品详情页_sku选择_确定_点击
        eventNames.put("278", "商品详情页_sku选择_确定_点击");
        // 商品详情页_买家口碑_点击
        eventNames.put("249", "商品详情页_买家口碑_点击");
        // 商品详情页_促销区域_点击
        eventNames.put("259", "商品详情页_促销区域_点击");
        // 单品商品详情页_顶部导航_商品_点击
        eventNames.put("256", "单品商品详情页_顶部导航_商品_点击");
        // 单品商品详情页_顶部导航_评论_点击
        eventNames.put("257", "单品商品详情页_顶部导航_评论_点击");
        // 单品商品详情页_顶部导航_详情_点击
        eventNames.put("258", "单品商品详情页_顶部导航_详情_点击");
        // 商品详情页_底部导航_客服_点击
        eventNames.put("263", "商品详情页_底部导航_客服_点击");
        // 单品商品详情页_底部导航_店铺icon_点击
        eventNames.put("262", "单品商品详情页_底部导航_店铺icon_点击");
        // 单品商品详情页_底部导航_立即购买_点击
        eventNames.put("266", "单品商品详情页_底部导航_立即购买_点击");
        // 单品商品详情页_底部导航_购物车icon_点击
        eventNames.put("264", "单品商品详情页_底部导航_购物车icon_点击");
        // 商品详情页_底部导航_收藏_点击
        eventNames.put("252", "商品详情页_底部导航_收藏_点击");
        // 商详页_问大家入口点击
        eventNames.put("261", "商详页_问大家入口点击");

        // 预热加入购物车_点击
        eventNames.put("271", "预热加入购物车_点击");

        // 商品详情页_底部导航_单独购买_点击
        eventNames.put("273", "商品详情页_底部导航_单独购买_点击");
        // 商品详情页_底部导航_拼团购买_点击
        eventNames.put("274", "商品详情页_底部导航_拼团购买_点击");


        // 首页_消息按钮_点击
        eventNames.put("23", "首页_消息按钮_点击");
        // 首页_分类按钮_点击
        eventNames.put("25", "首页_分类按钮_点击");
        // 首页_搜索框_点击
        eventNames.put("26", "首页_搜索框_点击");
        // 首页_扫一扫按钮_点击
        eventNames.put("27", "首页_扫一扫按钮_点击");

        // 单品列表
        eventNames.put("44", "单品列表");
        // 赛马商品列表
        eventNames.put("45", "赛马商品列表");

        // 时间轴
        eventNames.put("300", "时间轴");
        // toast 点击
        eventNames.put("301", "toast_点击");

        // 赛马商品列表
        eventNames.put("838", "赛马商品列表");
        // 今日必推
        eventNames.put("837", "今日必推");

        // 单品列表
        eventNames.put("847", "单品列表");

    }

}
