/*
 * Stand-in for PlugPDF's CheckBoxField (com.epapyrus.plugpdf.core.annotation.acroform), a check-box
 * form field of an open document. Without a licence no document opens, so none is ever made here.
 */
package com.epapyrus.plugpdf.core.annotation.acroform;

public class CheckBoxField {

	private static CustomCheckBoxPainter globalCustomPainter;

	private final boolean checked;
	private final boolean enabled;

	CheckBoxField(boolean checked, boolean enabled) {
		this.checked = checked;
		this.enabled = enabled;
	}

	/** The painter used for the check boxes of every document. */
	public static void setGlobalCustomPainter(CustomCheckBoxPainter painter) {
		// Stored but never used in this stub, where PlugPDF draws check boxes with this painter.
		globalCustomPainter = painter;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
