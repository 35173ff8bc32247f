/*
 * Carries a public list of strings, null until a caller assigns it.
 */
package com.valsaro.minebex.e;

import java.util.List;

public final class StringListHolder {

    public List<String> strings;

}
