package com.valsaro.minebex.c2c.value;

/**
 * A class with an empty body, carrying no state or behaviour.
 */
public class Marker {

}
