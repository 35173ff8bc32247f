package com.valsaro.minebex.netlibrary;

import java.io.IOException;

/**
 * 错误提示业务异常
 */
public class ErrorTipException extends IOException {
	/**
	 * Subclasses IOException so it can be passed along okhttp's IOException failure paths and
	 * thrown from handleResponse.
	 */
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
