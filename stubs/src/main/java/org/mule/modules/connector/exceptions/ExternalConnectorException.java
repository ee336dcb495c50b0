// Stand-in for the Mule connector's exception of the same name: no registry serves that connector.
package org.mule.modules.connector.exceptions;

/**
 * Thrown by a connector operation when the external service it called fails.
 */
public class ExternalConnectorException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String claseDeLaOperacion;
	private final String metodoDeLaOperacion;
	private final String request;
	private final String response;
	private final int httpStatus;

	public ExternalConnectorException(String message, String claseDeLaOperacion, String metodoDeLaOperacion,
			String request, String response, int httpStatus) {
		super(message);
		this.claseDeLaOperacion = claseDeLaOperacion;
		this.metodoDeLaOperacion = metodoDeLaOperacion;
		this.request = request;
		this.response = response;
		this.httpStatus = httpStatus;
	}

	public String getClaseDeLaOperacion() {
		return claseDeLaOperacion;
	}

	public String getMetodoDeLaOperacion() {
		return metodoDeLaOperacion;
	}

	public String getRequest() {
		return request;
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return getMessage();
	}

	public int getHttpStatus() {
		return httpStatus;
	}

}
