/*
 * Holds the details of a failed call to another service or connector as a plain serializable bean:
 * operation name, message, HTTP status, request and response text, result fields and a layer
 * label. In the tests' respond runs, SLCreateServiceResponse fills it from the exception that the
 * flow caught.
 */
package com.dalrilio.common.sl.exceptions;

import java.io.Serializable;

/**
 * Serializable error of the external service or connector that a flow called.
 */
public class SLExternalErrorCode implements Serializable {
	private static final long serialVersionUID = 123215435L;

	/**
	 * In the tests this holds the operation's method (metodo), not its class.
	 */
	private String apiName;
	private String errorMessage;
	private int httpStatus;
	private String result;
	private String result_namespace;
	private String request;
	private String response;
	/**
	 * The tests see INTERNAL SERVICE, ENTERNAL SERVICE, CONNECTOR SERVICE, or an empty string when
	 * the flow variables could not be read.
	 */
	private String layer;

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult_namespace() {
		return result_namespace;
	}

	public void setResult_namespace(String result_namespace) {
		this.result_namespace = result_namespace;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getLayer() {
		return layer;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

}
