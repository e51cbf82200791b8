/*
 * Stand-in for PlugPDF's PlugPDFException (com.epapyrus.plugpdf.core), the SDK's errors; InvalidLicense
 * is what init throws for a licence key it refuses.
 */
package com.epapyrus.plugpdf.core;

public class PlugPDFException extends RuntimeException {

	public PlugPDFException(String message) {
		super(message);
	}

	public static class InvalidLicense extends PlugPDFException {
		public InvalidLicense(String message) {
			super(message);
		}
	}
}
