/*
 * Serializable holder for one SLErrorCode under errors; SLCreateServiceResponse builds and returns
 * it as its transformer output.
 */
package com.dalrilio.common.sl.exceptions;

import java.io.Serializable;

public class SLResponseError implements Serializable {
	private static final long serialVersionUID = 123215435L;

	private SLErrorCode errors;

	public SLErrorCode getErrors() {
		return errors;
	}

	public void setErrors(SLErrorCode errors) {
		this.errors = errors;
	}

}
