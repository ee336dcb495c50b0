/*
 * Checks that a PLResponseError survives a serialization round trip through
 * SerializationUtils.clone and still holds a PLErrorCode as its errors.
 */
package com.dalrilio.common.pl.model;

import static org.junit.Assert.assertTrue;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;

public class PLResponseErrorTest {

	@Test
	public void serializesWithItsErrorCode() {
		PLResponseError response = new PLResponseError();
		response.setErrors(new PLErrorCode());
		assertTrue(((PLResponseError) SerializationUtils.clone(response)).getErrors() instanceof PLErrorCode);
	}
}
