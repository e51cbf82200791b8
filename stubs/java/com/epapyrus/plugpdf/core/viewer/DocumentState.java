/*
 * Stand-in for PlugPDF's DocumentState (com.epapyrus.plugpdf.core.viewer): OPEN is how opening a
 * document ended.
 */
package com.epapyrus.plugpdf.core.viewer;

public class DocumentState {

	public enum OPEN {
		SUCCESS, UNKNOWN
	}
}
