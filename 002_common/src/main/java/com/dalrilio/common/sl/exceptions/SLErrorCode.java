/*
 * Holds one flow error as a plain bean: flow name, category, code, message, HTTP status and the
 * SLExternalErrorCode of the failed call. It is Serializable so that SLResponseError can be
 * serialized or cloned, as the tests do with SerializationUtils.clone; the nested external error
 * is not transient, so it must be serializable too.
 */
package com.dalrilio.common.sl.exceptions;

import java.io.Serializable;

/**
 * Serializable error of a flow, carried by SLResponseError, with the external error that caused it.
 */
public class SLErrorCode implements Serializable {
	/**
	 * Changing this value stops objects serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = 123215435L;

	private String flowName;
	private String category;
	private String errorCode;
	private String errorMessage;
	private int httpStatus;
	private SLExternalErrorCode externalErrorCode;

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public SLExternalErrorCode getExternalErrorCode() {
		return externalErrorCode;
	}

	public void setExternalErrorCode(SLExternalErrorCode externalErrorCode) {
		this.externalErrorCode = externalErrorCode;
	}

}
