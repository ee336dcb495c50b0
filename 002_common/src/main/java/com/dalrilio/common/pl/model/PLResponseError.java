/*
 * Serializable holder that carries a single PLErrorCode, exposed through the errors getter and
 * setter.
 */
package com.dalrilio.common.pl.model;

import java.io.Serializable;

public class PLResponseError implements Serializable {
	private static final long serialVersionUID = 123215435L;

	private PLErrorCode errors;

	public PLErrorCode getErrors() {
		return errors;
	}

	public void setErrors(PLErrorCode errors) {
		this.errors = errors;
	}

}
