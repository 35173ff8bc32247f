/*
 * Empty marker type with no fields or methods, usable as an event object.
 */
package com.valsaro.minebex.member.login.support;

public final class LoadingDismissEvent {

}
