/*
 * True only for SSLException and its subclasses, including handshake failures.
 */
package com.valsaro.minebex.net;

import javax.net.ssl.SSLException;

public class SslErrors {

    static boolean isSslException(Throwable e) {
        return e instanceof SSLException;
    }
}
