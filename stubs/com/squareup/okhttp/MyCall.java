/*
 * Stand-in for MyCall, an in-house class the app kept in OkHttp 2's package (com.squareup.okhttp), beside
 * OkHttpClient.newCall: a Call on the given client and request, made through Call's protected constructor.
 */
package com.squareup.okhttp;

public class MyCall extends Call {
    public MyCall(OkHttpClient client, Request request) {
        super(client, request);
    }
}
