/*
 * Checks, through the respond job of Example, how 001_common's SLCreateServiceResponse fills an
 * SLErrorCode from connector exceptions. The operation class becomes the error message of both the
 * error and its external error, and the exception's message becomes the external response. The
 * run's payload is cast straight to SLResponseError and is not cloned by serialization first.
 */
package com.dalrilio.common.sl.transformers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dalrilio.common.Example;
import com.dalrilio.common.sl.exceptions.SLErrorCode;
import com.dalrilio.common.sl.exceptions.SLExternalErrorCode;
import com.dalrilio.common.sl.exceptions.SLResponseError;

/**
 * 001_common's transformer, where it differs from 002_common's: the connector causes.
 */
public class SLCreateServiceResponseTest {

	@Test
	public void connectorCausesGiveTheOperationClassAndTheirMessage() throws Exception {
		// status=503 becomes the exception's HTTP status, while httpStatus=502 is only a flow
		// variable; the asserts expect 503.
		SLErrorCode error = ((SLResponseError) Example.run("respond", "External", "httpStatus=502", "status=503",
				"message=Timeout", "clase=PedidoService", "metodo=crearPedido", "request=req", "response=resp")).getErrors();
		SLExternalErrorCode external = error.getExternalErrorCode();
		assertEquals("PedidoService", error.getErrorMessage());
		assertEquals("PedidoService", external.getErrorMessage());
		assertEquals("Timeout", external.getResponse());
		assertEquals("crearPedido", external.getApiName());
		assertEquals("req", external.getRequest());
		assertEquals(503, error.getHttpStatus());
		assertEquals("ENTERNAL SERVICE", external.getLayer());

		// Internal fills the same fields as External but gets the INTERNAL SERVICE layer;
		// Example.cause turns the missing metodo, request and response into empty strings.
		error = ((SLResponseError) Example.run("respond", "Internal", "status=400", "message=bad", "clase=PedidoService")).getErrors();
		assertEquals("PedidoService", error.getErrorMessage());
		assertEquals("bad", error.getExternalErrorCode().getResponse());
		assertEquals(400, error.getHttpStatus());
		assertEquals("INTERNAL SERVICE", error.getExternalErrorCode().getLayer());
	}
}
