/*
 * Class with no fields or methods, so an instance carries no data.
 */
package com.valsaro.minebex.forum.knowledge.request;

public final class EmptyRequest {
}
