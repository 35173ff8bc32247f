/*
 * An empty final class that declares no members or constants.
 */
package com.valsaro.minebex.pdtdetail.module;

public final class PdtModuleConstants {
}
