/*
 * An empty subclass that inherits all of DisplayUtils unchanged.
 */
package com.valsaro.minebex.oversea.remind;

import com.valsaro.minebex.utils.DisplayUtils;

public class OverseaHelper extends DisplayUtils {
}
