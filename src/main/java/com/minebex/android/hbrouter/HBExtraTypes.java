/*
 * Holds one route's query-parameter rules: a rename map from URL names to page names, and the
 * renamed names that go to the page as int. HBMapping calls transfer before isInt, so names in
 * intExtra must be the names after renaming.
 */
package com.minebex.android.hbrouter;

import java.util.Map;

/**
 * 路由参数的类型与改名规则
 */
public class HBExtraTypes {

    /**
     * url 参数名 -> 页面参数名
     */
    private Map<String, String> transfer;
    /**
     * 按 int 传给页面的参数名（改名之后的名字）
     */
    private String[] intExtra;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public Map<String, String> getTransfer() {
        return transfer;
    }

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public String[] getIntExtra() {
        return intExtra;
    }

    /**
     * 返回参数改名后的名字，无规则时原样返回
     */
    public String transfer(String name) {
        if (transfer != null && transfer.containsKey(name)) {
            return transfer.get(name);
        }
        return name;
    }

    /**
     * The match is exact and case-sensitive against the list. A null list means no parameter is an
     * int.
     */
    public boolean isInt(String name) {
        if (intExtra != null) {
            for (String s : intExtra) {
                if (s.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
