/*
 * Immutable pair of a row id and a stored content string; both are set only in the constructor.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 上报失败后保存的（已加密的）上报内容
 */
public class History {
    private long id;
    private String content;

    public History(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
