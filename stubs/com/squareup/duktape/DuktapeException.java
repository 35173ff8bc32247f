/*
 * Stand-in for duktape-android's DuktapeException (see Duktape.java beside it): the error a script
 * raised, or its syntax error, with the engine's message.
 */
package com.squareup.duktape;

public class DuktapeException extends RuntimeException {
    public DuktapeException(String message) {
        super(message);
    }
}
