package com.valsaro.minebex.pintuan.model;

/**
 * UI上对拼团状态的描述
 */
public final class FightStatusInfo {
    /**
     * 是否可点
     */
    public boolean enabled;

    /**
     * 文本描述
     */
    public String text;

    /**
     * 状态code
     */
    public int code;
}
