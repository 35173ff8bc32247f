/*
 * Checked exception whose message is always "invalid apk".
 */
package com.valsaro.minebex.net;

public class InvalidApkError extends Exception {
    public InvalidApkError() {
        super("invalid apk");
    }

}
