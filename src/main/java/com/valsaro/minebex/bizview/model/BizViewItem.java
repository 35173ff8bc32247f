package com.valsaro.minebex.bizview.model;

/**
 * An item of a business view list, bound by a biz holder.
 */
public interface BizViewItem extends BizModel2 {
}
