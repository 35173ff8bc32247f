/*
 * Empty class with no state, only a no-argument constructor.
 */
package com.valsaro.minebex.forum.values;

public class ForumPlaceholder {
    public ForumPlaceholder() {
    }
}
