/*
 * Carries one string value in a public field that stays changeable after construction.
 */
package com.obterel.yuerbao.search.holder;

public final class TextHolder {
    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
