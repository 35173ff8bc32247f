/*
 * Common view of group-buy entries, made of a type constant and a group code.
 */
package com.valsaro.minebex.pdtdetail.recofight;

public interface FightGroupable {
    int getType();

    String getGroupCode();
}
