/*
 * Declares the PostUtils type only; it has no fields or methods.
 */
package com.valsaro.minebex.forum.post;

public final class PostUtils {
}
