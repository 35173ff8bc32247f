package com.valsaro.minebex.bizview.model;

/**
 * A model that a {@link com.valsaro.minebex.bizview.holder.BaseBizHolder} can bind.
 */
public interface BizModel2 {
}
