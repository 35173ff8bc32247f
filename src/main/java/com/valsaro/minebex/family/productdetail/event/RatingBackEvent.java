package com.valsaro.minebex.family.productdetail.event;

/**
 * 评价页按返回键时发出，详情页收到后关闭评价页。
 */
public class RatingBackEvent {
}
