/*
 * Mule transformer that turns a failed message into an SLResponseError describing the failure. It
 * first reads flow name, metric category, error code and HTTP status from invocation properties.
 * If that succeeds, it inspects the cause of the message's exception payload to fill API name,
 * message, request, response, status and layer for three known exception types. The gathered
 * values are copied into an SLExternalErrorCode, which is nested inside an SLErrorCode and wrapped
 * in the response.
 */
package com.dalrilio.common.sl.transformers;

import com.dalrilio.common.sl.exceptions.SLErrorCode;
import com.dalrilio.common.sl.exceptions.SLExternalErrorCode;
import com.dalrilio.common.sl.exceptions.SLResponseError;
import com.dalrilio.common.utils.CommonLayer;

import org.mule.api.ConnectionException;
import org.mule.api.ExceptionPayload;
import org.mule.api.MuleMessage;
import org.mule.api.transformer.TransformerException;
import org.mule.modules.connector.exceptions.ExternalConnectorException;
import org.mule.modules.connector.exceptions.InternalConnectorException;
import org.mule.transformer.AbstractMessageTransformer;
import org.mule.transformer.types.DataTypeFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLCreateServiceResponse extends AbstractMessageTransformer {

	/**
	 * Logs under CommonLayer's logger name, which CleanTempZipFiles also uses.
	 */
	private Logger logger = LoggerFactory.getLogger(CommonLayer.class);

	/**
	 * Declares any object as the input type and SLResponseError as the output type.
	 */
	public SLCreateServiceResponse() {
		registerSourceType(DataTypeFactory.create(Object.class));
		setReturnDataType(DataTypeFactory.create(SLResponseError.class));
	}
	@Override
    public SLResponseError transformMessage(MuleMessage message, String outputEncoding) throws TransformerException {
		String flowName = "";
		String category = "";
		// Defaults used when a property is absent: error code 0000 and status 500.
		String errorCode = "0000";
		int httpStatus	 = 500;
		String errorMessage  = "";
		String apiName = "";
		String request = "";
		String response = "";
		String layer = "";

		// The casts here throw if a property holds another type, and the caught exception's
		// message then becomes errorMessage.
		try{

			if(message.getInvocationPropertyNames().contains("flowName")) {
				flowName = (String) message.getInvocationProperty("flowName");
			}

			if(message.getInvocationPropertyNames().contains("metricCategory")) {
				category = (String) message.getInvocationProperty("metricCategory");
			}

			if(message.getInvocationPropertyNames().contains("errorCode")) {
				errorCode = (String) message.getInvocationProperty("errorCode");
			}

			if(message.getInvocationPropertyNames().contains("httpStatus")) {
				httpStatus = (Integer) message.getInvocationProperty("httpStatus");
			}


		}catch(Exception e){
			errorMessage = e.getMessage();
		}

		// A non-empty errorMessage means reading the properties failed, so the exception payload
		// is not examined and only the defaults and the values read so far are reported.
		if(errorMessage.isEmpty()){

			// Assumes the message carries an exception payload with a non-null exception.
			ExceptionPayload errorMessagePayload = message.getExceptionPayload();

			logger.info("Error Message: " + errorMessagePayload.getMessage());
			logger.info("Error Exception Name: " + errorMessagePayload.getException().getClass().getName());
			logger.info("Error Exception Message: " + errorMessagePayload.getException().getMessage());
			// With no cause, layer stays empty and the status from the properties is kept.
			if(errorMessagePayload.getException().getCause()!=null){
				logger.info("Error Exception Cause Message: " + errorMessagePayload.getException().getCause().getMessage() );
				logger.info("Error Exception Cause Name: " + errorMessagePayload.getException().getCause().getClass().getName());

				// Types are matched by exact class name, so subclasses fall through to the last
				// branch.
				if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.modules.connector.exceptions.ExternalConnectorException")){

					ExternalConnectorException exc = (ExternalConnectorException) errorMessagePayload.getException().getCause();
					apiName = exc.getMetodoDeLaOperacion();
					errorMessage = exc.getMessage();
					request =  exc.getRequest();
					response = exc.getResponse();
					// The connector's status replaces the one read from the properties.
					httpStatus = exc.getHttpStatus();
					layer = "ENTERNAL SERVICE";
				}else if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.modules.connector.exceptions.InternalConnectorException")){

					InternalConnectorException exc = (InternalConnectorException) errorMessagePayload.getException().getCause();
					apiName = exc.getMetodoDeLaOperacion();
					errorMessage = exc.getMessage();
					request =  exc.getRequest();
					response = exc.getResponse();
					httpStatus = exc.getHttpStatus();
					layer = "INTERNAL SERVICE";
				}else if(errorMessagePayload.getException().getCause().getClass().getName().equals("org.mule.api.ConnectionException")){

					ConnectionException exc = (ConnectionException) errorMessagePayload.getException().getCause();
					apiName = "";
					errorMessage = exc.getMessage();
					request =  "";
					response = "";
					// Connection failures carry no API details and get the fixed status 510.
					httpStatus = 510;
					layer = "CONNECTOR SERVICE";
				}else{
					layer = "INTERNAL SERVICE";
				}
			}
		}

		// errorMessage and httpStatus go into both the external and the outer record; for example,
		// an external connector failure with status 404 reports 404 in each.
		SLExternalErrorCode externalErrorCode = new SLExternalErrorCode();
		externalErrorCode.setApiName(apiName);
		externalErrorCode.setErrorMessage(errorMessage);
		externalErrorCode.setHttpStatus(httpStatus);
		// The result fields are always blank.
		externalErrorCode.setResult("");
		externalErrorCode.setResult_namespace("");
		externalErrorCode.setRequest(request);
		externalErrorCode.setResponse(response);
		externalErrorCode.setLayer(layer);

		SLErrorCode slErrorCode = new SLErrorCode();
		slErrorCode.setFlowName(flowName);
		slErrorCode.setCategory(category);
		slErrorCode.setErrorCode(errorCode);
		slErrorCode.setErrorMessage(errorMessage);
		slErrorCode.setExternalErrorCode(externalErrorCode);
		slErrorCode.setHttpStatus(httpStatus);

		SLResponseError slResponse = new SLResponseError();
		slResponse.setErrors(slErrorCode);

        return slResponse;
    }
}
