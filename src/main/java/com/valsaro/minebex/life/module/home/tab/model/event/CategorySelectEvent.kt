package com.valsaro.minebex.life.module.home.tab.model.event

/**
 * 首页分类标签被点击：categoryId 为所选分类的 cid，LocalHomeFragment 据此重新加载。
 */
class CategorySelectEvent(val categoryId: Int)
