/*
 * Builds and binds the cells of the face picker grid, one per face number.
 */
package com.cysara.feike.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.winnovo.feiclass.chj.R;

/**
 * 表情适配器
 *
 */

class FaceGridAdapter implements ItemViewFactory<Integer> {
	
	final ChatActivity activity;
	
	FaceGridAdapter(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater inflater, Integer value, int position) {
		return inflater.inflate(R.layout.group_chatting_faces_grid_item, null);
	}

	@Override
	public void bindView(View view, Integer value, int position) {
		// Finds the drawable named ic_face_ plus the value, so value 7 looks up ic_face_7;
		// getIdentifier gives 0 when none exists.
		int resId = activity.getResources().getIdentifier("ic_face_" + value, "drawable", activity.getPackageName());
		((ImageView) view.findViewById(R.id.group_chatting_faces_grid_item_face)).setImageResource(resId);
		// Stores the face number on the cell so code reading the view can get it back.
		view.setTag(value);
	}
}
