// Stand-in for the Mule connector's exception of the same name: no registry serves that connector.
package org.mule.modules.connector.exceptions;

/**
 * Thrown by a connector operation when it fails inside the connector itself.
 */
public class InternalConnectorException extends ExternalConnectorException {
	private static final long serialVersionUID = 1L;

	public InternalConnectorException(String message, String claseDeLaOperacion, String metodoDeLaOperacion,
			String request, String response, int httpStatus) {
		super(message, claseDeLaOperacion, metodoDeLaOperacion, request, response, httpStatus);
	}

}
