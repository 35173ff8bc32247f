/*
 * Wraps one string in a public field, set at construction and reassignable.
 */
package com.obterel.yuerbao.search.holder;

public final class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
