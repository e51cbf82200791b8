/*
 * One-method contract so a holder can reload content without knowing the concrete screen.
 */
package com.cysara.feike.common;

/**
 * A screen or tab that can load its content again.
 */
public interface Refreshable {

	void refresh();
}
