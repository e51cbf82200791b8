/*
 * Builds grid cells for a face picker. Each item is a number that is turned into the drawable name
 * ic_face_<n>, looked up at runtime, and also stored as the cell's tag.
 */
package com.cysara.feike.view.activity.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.winnovo.feiclass.chj.R;

class FaceItemFactory implements ItemViewFactory<Integer> {
	final ChattingActivity activity;

	FaceItemFactory(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater inflater, Integer item, int position) {
		return inflater.inflate(R.layout.group_chatting_faces_grid_item, null);
	}

	@Override
	public void bindView(View view, Integer item, int position) {
		// For item 5 this looks up ic_face_5; getIdentifier returns 0 when no such drawable
		// exists.
		int resId = activity.getResources().getIdentifier("ic_face_" + item,
				"drawable", activity.getPackageName());
		((ImageView) view.findViewById(R.id.group_chatting_faces_grid_item_face))
				.setImageResource(resId);
		view.setTag(item);
	}
}
