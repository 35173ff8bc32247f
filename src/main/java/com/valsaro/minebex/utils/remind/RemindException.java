package com.valsaro.minebex.utils.remind;

/**
 * A reminder that could not be sent; the code tells why (1: no reminder given).
 */
public class RemindException extends Exception {

    public final int code;

    public RemindException(int code) {
        super("remind error " + code);
        this.code = code;
    }
}
