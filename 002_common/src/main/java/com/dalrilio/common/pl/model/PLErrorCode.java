package com.dalrilio.common.pl.model;

import java.io.Serializable;

/**
 * Serializable error code carried by PLResponseError.
 */
public class PLErrorCode implements Serializable {
	private static final long serialVersionUID = 123215435L;

}
