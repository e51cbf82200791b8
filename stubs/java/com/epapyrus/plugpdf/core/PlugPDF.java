/*
 * Stand-in for PlugPDF's entry class (com.epapyrus.plugpdf.core.PlugPDF), a licensed PDF renderer. No
 * licence is held here, so the licence check refuses every key: init throws InvalidLicense, and no
 * document can be opened afterwards.
 */
package com.epapyrus.plugpdf.core;

import android.content.Context;

public class PlugPDF {

	public static void init(Context context, String licenseKey) {
		// Any key is refused in this stub, whatever its value; PlugPDF accepts a valid licence
		// key.
		throw new PlugPDFException.InvalidLicense("PlugPDF licence refused");
	}

	public static void setUpdateCheckEnabled(boolean enabled) {
	}
}
