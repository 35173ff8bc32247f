/*
 * Checked exception for UpYun failures that are hard or impossible to recover from, with a message
 * only.
 */
package com.valsaro.android.upload.exception;

/**
 * 又拍云相关异常，用于标识一些难以恢复或无法解决的
 */
public class UpYunException extends Exception {

    private static final long serialVersionUID = 3854772125385537971L;

    public UpYunException(String msg) {
        super(msg);
    }
}
