/*
 * Fields-only holder of a class row's child views; tagViews keeps several tag text views as one
 * array.
 */
package com.cysara.feike.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one class row, stored on the row under R.string.view_holder_key.
 */
class ClassItemViewHolder {
	ImageView headView;
	TextView titleView;
	View freeView;
	View moneyView;
	View faceToFaceView;
	View innerView;
	View certifiedView;
	TextView studyHotView;
	TextView[] tagViews;
}
