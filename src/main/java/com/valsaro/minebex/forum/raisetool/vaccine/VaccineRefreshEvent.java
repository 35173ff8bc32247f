package com.valsaro.minebex.forum.raisetool.vaccine;

/**
 * 引起数据刷新的事件
 */
public class VaccineRefreshEvent {
}
