/*
 * Checks, through Example's validate job, that PLTransactionValidator passes with no http.status
 * or with 499 and fails with its message at 500.
 */
package com.dalrilio.common.pl.validator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dalrilio.common.Example;

public class PLTransactionValidatorTest {

	@Test
	public void failsFromStatus500() throws Exception {
		assertEquals("valid", Example.run("validate"));
		assertEquals("valid", Example.run("validate", "499"));
		assertEquals("Error generando transaccion", Example.run("validate", "500"));
	}
}
