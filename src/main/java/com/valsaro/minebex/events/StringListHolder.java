/*
 * Payload that holds a public list of strings, which stays null until it is assigned.
 */
package com.valsaro.minebex.events;

import java.util.List;

/**
 * 带有存放String链表的payload的code
 */
public class StringListHolder {
    public List<String> items;
}
