package com.valsaro.minebex.martshow.brand.filter;

/**
 * Posted by BrandFilterPanel once the user confirms a filter; the brand list scrolls back to the top.
 */
public class FilterDoneEvent {
}
