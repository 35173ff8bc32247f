package com.valsaro.minebex.forum.utils;

/**
 * Done flags of the raise-tool marks: 1 means done, any other value means not done.
 */
public class MarkUtils {

    /**
     * The state a mark click asks for: done (1) becomes 0, anything else becomes 1.
     */
    public static int nextDoneState(int done) {
        return done == 1 ? 0 : 1;
    }
}
