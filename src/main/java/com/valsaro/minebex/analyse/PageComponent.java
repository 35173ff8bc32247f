package com.valsaro.minebex.analyse;

/**
 * 可以识别Event来自那个当前页
 *
 */
public interface PageComponent {

}
