/*
 * Arbitration result cell that reuses RefundSimpleCell's title, color and icon getters unchanged
 * and adds nothing of its own.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;

/**
 * 仲裁结果插件
 */
public class RefundArbitrationResultCell extends RefundSimpleCell {

    public RefundArbitrationResultCell(JsonObject jsonObject) {
        super(jsonObject);
    }
}
