/*
 * Has no members, so instances are interchangeable and hold nothing.
 */
package com.valsaro.minebex.model2;

public class EmptyParams {
}
