/*
 * Builds an SLResponseError for a failed Mule message by reading flow metadata from invocation
 * properties and error details from the message's exception payload. The invocation properties
 * flowName, metricCategory, errorCode and httpStatus supply the starting values. The cause of the
 * payload's exception, matched by exact class name, can then overwrite the HTTP status and fill in
 * the API name, request, response and layer. The result is nested: an SLExternalErrorCode inside
 * an SLErrorCode inside the returned SLResponseError, with the same errorMessage and httpStatus
 * set on both inner objects.
 */
package com.dalrilio.common.sl.transformers;

import org.mule.modules.connector.exceptions.ExternalConnectorException;
import org.mule.modules.connector.exceptions.InternalConnectorException;
import com.dalrilio.common.sl.exceptions.SLErrorCode;
import com.dalrilio.common.sl.exceptions.SLExternalErrorCode;
import com.dalrilio.common.sl.exceptions.SLResponseError;
import com.dalrilio.common.utils.CommonLayer;

import org.mule.api.ConnectionException;
import org.mule.api.ExceptionPayload;
import org.mule.api.MuleMessage;
import org.mule.api.transformer.TransformerException;
import org.mule.transformer.AbstractMessageTransformer;
import org.mule.transformer.types.DataTypeFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This transformer creates the error message for the service response.
 */
public class SLCreateServiceResponse extends AbstractMessageTransformer {

	private Logger logger = LoggerFactory.getLogger(CommonLayer.class);
	
    /**
     * Registers any Object as an accepted source and SLResponseError as the return type, so Mule
     * can pick this transformer for any payload.
     */
    public SLCreateServiceResponse() {
        registerSourceType(DataTypeFactory.create(Object.class));
        setReturnDataType(DataTypeFactory.create(SLResponseError.class));
    }

	@Override
	public SLResponseError transformMessage(MuleMessage message, String outputEncoding) throws TransformerException {
		String flowName = "";
		String metricCategory = "";
		// These are the defaults kept when a property is absent: error code "0000" and HTTP status
		// 500.
		String errorCode = "0000";
		int httpStatus = 500;
		String errorMessage = "";
		String apiName = "";
		String request = "";
		String response = "";
		String result = "";
		String result_namespace = "";
		String layer= "";

		// If a property has the wrong type, the cast throws a ClassCastException (for example,
		// httpStatus stored as a String). Its message becomes errorMessage, and any properties
		// after the failing one keep their defaults.
		try {
			if (message.getInvocationPropertyNames().contains("flowName")) {
				flowName = (String) message.getInvocationProperty("flowName");
			}

			if (message.getInvocationPropertyNames().contains("metricCategory")) {
				metricCategory = (String) message.getInvocationProperty("metricCategory");
			}

			if (message.getInvocationPropertyNames().contains("errorCode")) {
				errorCode = (String) message.getInvocationProperty("errorCode");
			}

			if (message.getInvocationPropertyNames().contains("httpStatus")) {
				httpStatus = (Integer) message.getInvocationProperty("httpStatus");
			}

		} catch (Exception e) {
			errorMessage = e.getMessage();
		}

		// The exception payload is inspected only when every property was read without error;
		// otherwise the cast failure text is what gets reported.
		if(errorMessage.isEmpty()){
			ExceptionPayload errorMessagePayload = message.getExceptionPayload();
			logger.info("Error Message: " + errorMessagePayload.getMessage());
			logger.info("Error Exception Name: " + errorMessagePayload.getException().getClass().getName());
			logger.info("Error Exception Message: " + errorMessagePayload.getException().getMessage());
			if(errorMessagePayload.getException().getCause()!= null)  {
				logger.info("Error Exception Cause Message: " + errorMessagePayload.getException().getCause().getMessage());
				logger.info("Error Exception Cause Name: " + errorMessagePayload.getException().getCause().getClass().getName());
				// Matching compares exact class names, so a subclass of these exceptions falls
				// through to the final else branch.
				if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.modules.connector.exceptions.ExternalConnectorException")){
					ExternalConnectorException exc = (ExternalConnectorException) errorMessagePayload.getException().getCause();
					apiName = exc.getMetodoDeLaOperacion();
					// The reported error message comes from getClaseDeLaOperacion rather than from
					// the exception's own message.
					errorMessage = exc.getClaseDeLaOperacion();
					request = exc.getRequest();
					response = exc.getErrorMessage();
					httpStatus = exc.getHttpStatus();
					layer = "ENTERNAL SERVICE";
				}else if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.modules.connector.exceptions.InternalConnectorException")){
					InternalConnectorException exc = (InternalConnectorException) errorMessagePayload.getException().getCause();
					apiName = exc.getMetodoDeLaOperacion();
					errorMessage = exc.getClaseDeLaOperacion();
					request = exc.getRequest();
					response = exc.getErrorMessage();
					httpStatus = exc.getHttpStatus();
					layer = "INTERNAL SERVICE";
				}
				else if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.api.ConnectionException")){
					ConnectionException exc = (ConnectionException) errorMessagePayload.getException().getCause();
					apiName = "";
					errorMessage = exc.getMessage();
					request = "";
					response = "";
					// A connection failure always reports 510, replacing any httpStatus taken from
					// the properties.
					httpStatus = 510;
					layer = "CONNECTOR SERVICE";
				}
				else{
					layer = "INTERNAL SERVICE";
				}
			}
		}

		SLExternalErrorCode externalErrorCode = new SLExternalErrorCode();
		externalErrorCode.setApiName(apiName);
		externalErrorCode.setErrorMessage(errorMessage);
		externalErrorCode.setHttpStatus(httpStatus);
		// result and result_namespace are never reassigned, so they are always sent as empty
		// strings.
		externalErrorCode.setResult(result);
		externalErrorCode.setResult_namespace(result_namespace);
		externalErrorCode.setRequest(request);
		externalErrorCode.setResponse(response);
		externalErrorCode.setLayer(layer);

		SLErrorCode slErrorCode = new SLErrorCode();
		slErrorCode.setFlowName(flowName);
		slErrorCode.setCategory(metricCategory);
		slErrorCode.setErrorCode(errorCode);
		slErrorCode.setErrorMessage(errorMessage);
		slErrorCode.setExternalErrorCode(externalErrorCode);
		slErrorCode.setHttpStatus(httpStatus);

		SLResponseError slResponse = new SLResponseError();
		slResponse.setErrors(slErrorCode);

		return slResponse;
	}
}
