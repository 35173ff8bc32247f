/*
 * Plain holder for the newest patch's version number and download address.
 */
package com.valsaro.base.hotfix;

/**
 * 最新热修复补丁信息：补丁版本号及下载地址
 */
public class PatchInfo {

    public int version;

    public String url;
}
