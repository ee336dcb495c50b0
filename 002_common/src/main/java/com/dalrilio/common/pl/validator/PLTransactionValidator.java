/*
 * Mule validator that turns the outbound http.status property into a ValidationResult, failing on
 * server-error statuses and passing otherwise.
 */
package com.dalrilio.common.pl.validator;

import org.mule.api.MuleEvent;
import org.mule.extension.validation.api.ValidationResult;
import org.mule.extension.validation.api.Validator;
import org.mule.extension.validation.internal.ImmutableValidationResult;

/**
 * Validator que falla cuando la propiedad de salida http.status indica un error de servidor (>= 500).
 */
public class PLTransactionValidator implements Validator {	
	public ValidationResult validate(MuleEvent event) {
		ValidationResult result;
		// The 500 default is never read: it is replaced when http.status exists, and an absent
		// property passes.
		Integer httpStatus = 500;
		
		if (event.getMessage().getOutboundPropertyNames().contains("http.status")){
			// Assumes an Integer value; for example 404 passes and 503 fails.
			httpStatus = (Integer)event.getMessage().getOutboundProperty("http.status");
			if (httpStatus < 500) {
				result = ImmutableValidationResult.ok();
			}else {
				result = ImmutableValidationResult.error("Error generando transaccion");
			}
		} else {
			result = ImmutableValidationResult.ok();
		}	
		
		return result;
	}
}
