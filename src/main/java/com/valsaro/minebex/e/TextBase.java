/*
 * Non-final base with one public text field, left null by the constructor.
 */
package com.valsaro.minebex.e;

public class TextBase {

    public String text;

    public TextBase() {
    }

}
