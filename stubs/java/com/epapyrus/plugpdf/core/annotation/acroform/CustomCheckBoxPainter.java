/*
 * Stand-in for PlugPDF's CustomCheckBoxPainter (com.epapyrus.plugpdf.core.annotation.acroform): gives
 * the picture to draw for a check-box field in its present state.
 */
package com.epapyrus.plugpdf.core.annotation.acroform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface CustomCheckBoxPainter {
	Drawable draw(CheckBoxField field, Canvas canvas);
}
