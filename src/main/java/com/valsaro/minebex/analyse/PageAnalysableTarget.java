package com.valsaro.minebex.analyse;

/**
 * 同 {@link PageComponentProvider}
 */
public interface PageAnalysableTarget extends PageComponentProvider {
}
