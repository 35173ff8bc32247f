package com.valsaro.minebex.module.oversea.model;

/**
 * 验证弹窗已关闭
 */
public class VerifyDialogCloseEvent {
}
