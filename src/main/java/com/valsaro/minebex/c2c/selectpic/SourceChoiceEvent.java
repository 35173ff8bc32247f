/*
 * Carries a chosen photo source code; the public field stays writable after construction.
 */
package com.valsaro.minebex.c2c.selectpic;

/**
 * 选择照片来源事件
 */
public class SourceChoiceEvent {
    public int source;

    public SourceChoiceEvent(int source) {
        this.source = source;
    }
}
