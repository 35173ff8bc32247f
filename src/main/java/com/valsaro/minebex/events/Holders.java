/*
 * Container class for a nested EmptyNode marker class that has no fields.
 */
package com.valsaro.minebex.events;

public class Holders {
    public static class EmptyNode {
    }
}
