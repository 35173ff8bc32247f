/*
 * IOException subtype that carries a user-facing error message plus the HTTP status code;
 * NetClient fills the code for non-successful responses.
 */
package com.valsaro.minebex.netlibrary;

import java.io.IOException;

/**
 * 错误提示业务异常
 */
public class ErrorTipException extends IOException {
	/**
	 * HTTP 状态码，非 HTTP 错误时为 0
	 */
	public int mResposeCode;

	public ErrorTipException() {
		super();
	}

	public ErrorTipException(String detailMessage) {
		super(detailMessage);
	}

	public ErrorTipException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public ErrorTipException(Throwable cause) {
		super(cause);
	}
}
