package com.valsaro.minebex;

/**
 * 同 {@link MineBexApplication}
 */
public class MinebexApp extends MineBexApplication {
}
