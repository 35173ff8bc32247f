/*
 * Result class with no fields, for outcomes that carry no data.
 */
package com.valsaro.minebex.events;

/**
 * 空的payload类
 */
public class EmptyResult {
    public EmptyResult() {

    }
}
