/*
 * Painter the PDF reader calls for each check-box field. It draws nothing on the canvas itself and
 * only returns one of three drawables held by the activity.
 */
package com.cysara.feike.view.activity.read;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.epapyrus.plugpdf.core.annotation.acroform.CheckBoxField;
import com.epapyrus.plugpdf.core.annotation.acroform.CustomCheckBoxPainter;

/**
 * Draws the reader's check-box fields with the app's own pictures: disabled, checked or normal.
 */
class ReaderCheckBoxPainter implements CustomCheckBoxPainter {
	final ReaderWithControllerActivity activity;

	ReaderCheckBoxPainter(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable draw(CheckBoxField field, Canvas canvas) {
		// Disabled takes priority over checked, so a box that is checked but disabled shows the
		// disabled picture.
		if (!field.isEnabled()) {
			return activity.disabledDrawable;
		}
		return field.isChecked() ? activity.checkedDrawable : activity.normalDrawable;
	}
}
