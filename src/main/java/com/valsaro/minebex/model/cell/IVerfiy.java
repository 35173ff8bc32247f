/*
 * Contract for cell models that report whether their parsed content is usable.
 */
package com.valsaro.minebex.model.cell;

public interface IVerfiy {
    boolean isLegal();
}
