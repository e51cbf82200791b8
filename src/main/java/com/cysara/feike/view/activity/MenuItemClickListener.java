package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.winnovo.feiclass.chj.R;

/**
 * Works as an accordion: at most one item is open, and selectedIndex holds it, or -1 when none is
 * open.
 */
class MenuItemClickListener implements View.OnClickListener {
	final FaceToFaceActivity activity;
	
	MenuItemClickListener(FaceToFaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be the item's child index in contentLayout.
		int index = (Integer) v.getTag();
		
		// Get the "arrow" for the clicked item.
		ImageView arrowView = (ImageView) activity.contentLayout.getChildAt(index).findViewById(R.id.mian_item_arrow);
		
		// Get the LinearLayout containing text items.
		LinearLayout textLayout = (LinearLayout)activity.contentLayout.getChildAt(index).findViewById(R.id.mian_item_content_layout);
		
		if (textLayout.getVisibility() == View.VISIBLE) {	// Currently "opened".
			// Close the item as clicked.
			textLayout.setVisibility(View.GONE);
			arrowView.setImageResource(R.drawable.mian_arrow_down);
			
			// Restore indexes and UI state.
			activity.selectedIndex = -1;
			// Runs after the index is cleared, so the buttons reflect no selection.
			activity.updateActionButtons();
		} else {	// Currently "closed".
			// Open the clicked item.
			textLayout.setVisibility(View.VISIBLE);
			
			// Change the "arrow".
			arrowView.setImageResource(R.drawable.mian_arrow_up);
			
			// Close the previous selected item, if any.
			if (activity.selectedIndex >= 0) {
				// The previously open item is closed after the new one opens, keeping only one
				// open.
				ImageView preArrowView = (ImageView) activity.contentLayout.getChildAt(activity.selectedIndex).findViewById(R.id.mian_item_arrow);
				
				// Get the LinearLayout containing text items.
				LinearLayout preTextLayout = (LinearLayout)activity.contentLayout.getChildAt(activity.selectedIndex).findViewById(R.id.mian_item_content_layout);
				
				// Close the item.
				preTextLayout.setVisibility(View.GONE);
				preArrowView.setImageResource(R.drawable.mian_arrow_down);
			}
			
			// Save the new selected index, and update the UI state.
			activity.selectedIndex = index;
			// Runs after the new index is saved, so the buttons reflect this item.
			activity.updateActionButtons();
		} // end if (textLayout.getVisibility() == View.VISIBLE)
	}	// end public void onClick
}	// end MenuItemClickListener
