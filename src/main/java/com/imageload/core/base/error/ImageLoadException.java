/*
 * Checked exception with no state of its own beyond what Exception has.
 */
package com.imageload.core.base.error;

public class ImageLoadException extends Exception {
}
