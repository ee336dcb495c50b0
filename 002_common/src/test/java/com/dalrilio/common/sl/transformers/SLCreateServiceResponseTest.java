/*
 * Checks how 002_common's SLCreateServiceResponse, run as the catch strategy of Example's respond
 * job, turns each kind of failure into an SLErrorCode. Each response is cloned by serialization
 * before it is read, so a field that cannot be serialized fails the test. External and Internal
 * connector exceptions give the operation, message and status, a connection failure gives 510, and
 * a plain exception or an unreadable variable gives default values.
 */
package com.dalrilio.common.sl.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;

import com.dalrilio.common.Example;
import com.dalrilio.common.sl.exceptions.SLErrorCode;
import com.dalrilio.common.sl.exceptions.SLExternalErrorCode;
import com.dalrilio.common.sl.exceptions.SLResponseError;

public class SLCreateServiceResponseTest {

	/** Runs the respond job in a flow and returns the errors of the serialized response. */
	private static SLErrorCode respond(String... args) throws Exception {
		// Joining the arguments and splitting them again on spaces means no argument value may
		// contain a space.
		Object response = Example.run(("respond " + String.join(" ", args)).split(" "));
		return ((SLResponseError) SerializationUtils.clone((Serializable) response)).getErrors();
	}

	@Test
	public void connectorCausesGiveTheirOperationAndStatus() throws Exception {
		// httpStatus=502 differs from status=503; both statuses asserted below are 503, so the
		// status comes from the exception.
		SLErrorCode error = respond("External", "flowName=pedidos", "httpStatus=502", "status=503", "message=Timeout",
				"clase=PedidoService", "metodo=crearPedido", "request=req", "response=resp");
		SLExternalErrorCode external = error.getExternalErrorCode();
		assertEquals("pedidos", error.getFlowName());
		assertEquals("crearPedido", external.getApiName());
		assertEquals("Timeout", error.getErrorMessage());
		assertEquals("Timeout", external.getErrorMessage());
		assertEquals("req", external.getRequest());
		assertEquals("resp", external.getResponse());
		assertEquals(503, error.getHttpStatus());
		assertEquals(503, external.getHttpStatus());
		assertEquals("ENTERNAL SERVICE", external.getLayer());

		error = respond("Internal", "status=400", "message=bad");
		assertEquals("bad", error.getErrorMessage());
		assertEquals(400, error.getHttpStatus());
		assertEquals("INTERNAL SERVICE", error.getExternalErrorCode().getLayer());
	}

	@Test
	public void connectionFailureIs510() throws Exception {
		// The httpStatus variable of 404 is not used here; the reported status is 510.
		SLErrorCode error = respond("Connection", "httpStatus=404", "message=down");
		SLExternalErrorCode external = error.getExternalErrorCode();
		assertEquals("down", error.getErrorMessage());
		assertEquals(510, error.getHttpStatus());
		assertEquals(510, external.getHttpStatus());
		assertEquals("CONNECTOR SERVICE", external.getLayer());
		// The connection exception has no operation, request or response, so these come back as
		// empty strings.
		assertEquals("", external.getApiName());
		assertEquals("", external.getRequest());
		assertEquals("", external.getResponse());
	}

	@Test
	public void otherCauseSetsTheLayerAlone() throws Exception {
		// A plain Exception named Other gives code 0000, status 500 and an empty message.
		SLErrorCode error = respond("Other");
		assertEquals("INTERNAL SERVICE", error.getExternalErrorCode().getLayer());
		assertEquals("0000", error.getErrorCode());
		assertEquals(500, error.getHttpStatus());
		assertEquals("", error.getErrorMessage());
	}

	@Test
	public void variableOfWrongTypeGivesTheCastMessage() throws Exception {
		// httpStatus=abc stays a String in Example, so reading it as a number throws
		// ClassCastException, and that exception's message is reported in both errors.
		SLErrorCode error = respond("External", "flowName=pedidos", "httpStatus=abc", "status=503");
		assertTrue(error.getErrorMessage(), error.getErrorMessage().contains("java.lang.String cannot be cast"));
		assertEquals(error.getErrorMessage(), error.getExternalErrorCode().getErrorMessage());
		assertEquals("pedidos", error.getFlowName());
		// The exception's 503 is not used: the status falls back to 500 and the layer stays empty,
		// while flowName is still reported.
		assertEquals(500, error.getHttpStatus());
		assertEquals("", error.getExternalErrorCode().getLayer());
	}
}
