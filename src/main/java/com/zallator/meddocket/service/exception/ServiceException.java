/*
 * An Exception whose getMessage prefers its cause's message, falls back to the cause's toString
 * when StringUtils.isEmpty reports that message empty, and uses its own message when there is no
 * cause.
 */
package com.zallator.meddocket.service.exception;

import com.zallator.meddocket.util.StringUtils;

public class ServiceException extends Exception {

	public ServiceException() {

	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(String detailMessage) {
		super(detailMessage);
	}

	public ServiceException(Throwable throwable) {
		super(throwable);
	}

	public String getMessage() {
		if (getCause() == null) return super.getMessage();
		String causeMessage = getCause().getMessage();
		if (StringUtils.isEmpty(causeMessage)) return getCause().toString();
		return causeMessage;
	}

}
