package com.valsaro.minebex.events;

/**
 * 空的config
 */
public class EmptyConfig {
}
