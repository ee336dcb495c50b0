package com.dalrilio.common.utils;

/**
 * The logger category of the common layer's components.
 */
public class CommonLayer {

}
