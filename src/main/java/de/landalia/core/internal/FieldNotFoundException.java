/*
 * Unchecked exception that declares no message or fields of its own.
 */
package de.landalia.core.internal;

public class FieldNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
