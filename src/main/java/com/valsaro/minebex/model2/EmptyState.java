/*
 * Declares no fields or methods; every instance is equally empty.
 */
package com.valsaro.minebex.model2;

public class EmptyState {
}
