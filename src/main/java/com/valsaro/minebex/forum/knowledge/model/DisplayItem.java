/*
 * Contract for list entries: each reports an integer view type used for rendering.
 */
package com.valsaro.minebex.forum.knowledge.model;

public interface DisplayItem {
    int getUIType();
}
