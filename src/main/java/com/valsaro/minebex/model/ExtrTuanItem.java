/*
 * Adds no fields or methods to TuanItem, so it carries exactly TuanItem's data under a separate
 * type.
 */
package com.valsaro.minebex.model;

import com.valsaro.minebex.module.tuan.model.TuanItem;

public class ExtrTuanItem extends TuanItem {
}
