/*
 * Holds two int ids; only share_via_barcode is a compile-time constant, because launcher_icon is
 * assigned in a static block.
 */
package com.google.zxing.client.android;

public final class x {
	public static final int launcher_icon;
	static {
		launcher_icon = 2130838541;
	}
	
	public static final int share_via_barcode = 2130838672;

}
