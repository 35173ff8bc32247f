/*
 * Stand-in for com.valsaro.android.nuwa.NuwaException of the hot-fix SDK (not served by any registry): the error
 * loadPatch() reports for a patch it cannot load.
 */
package com.valsaro.android.nuwa;

public class NuwaException extends Exception {

    public NuwaException(String message) {
        super(message);
    }
}
