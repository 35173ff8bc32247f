package com.valsaro.minebex.event;

/**
 * Posted when a payment has completed and its success stage is shown; it carries no data.
 */
public class PayCompleteEvent {
}
