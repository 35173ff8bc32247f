/*
 * Empty class; declares no members, so it holds no state.
 */
package com.valsaro.minebex.model2;

public class ActionMeta {
}
