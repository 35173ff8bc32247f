/*
 * Declares an empty final class that has no members or state.
 */
package com.valsaro.minebex.forum.group.misc;

public final class GroupMarkerA {}
