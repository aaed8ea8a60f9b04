/*
 * Checked exception type with no fields, message or extra behaviour.
 */
package app.errors;

public final class ProcessingException extends Exception {}
