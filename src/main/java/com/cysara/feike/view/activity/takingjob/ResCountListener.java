/*
 * Fills the follow, fans and message bubbles of the activity from the resource-count answer. Each
 * bubble gets one count in its number TextView: followed, followers and new private messages. A
 * null answer shows a server-error toast, and exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.takingjob;

import android.widget.TextView;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ResCountParserBean;
import com.winnovo.feiclass.chj.R;

class ResCountListener implements ResponseCallback<ResCountParserBean>{
	final TakingJobActivity activity;

	ResCountListener(TakingJobActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResCountParserBean obj, String errorMessage,
			boolean errorOccurred) {
		try {
			// These texts are later parsed by onClickFollow and onClickFans to decide whether to
			// open a list, so each must stay a plain integer string.
			if(obj != null) {				
				((TextView)activity.followLayout.findViewById(R.id.text_number_bubble_number))
					.setText(String.valueOf(obj.getFollowed()));
				
				((TextView)activity.fansLayout.findViewById(R.id.text_number_bubble_number))
					.setText(String.valueOf(obj.getFollowers()));
				
				((TextView)activity.messageLayout.findViewById(R.id.text_number_bubble_number))
					.setText(String.valueOf(obj.getNewPrivateMessageCount()));
			}
			else {			
				activity.showToast("服务器错误");
			}
		}
		catch(Exception e) {
			Logger.error(TakingJobActivity.TAG, e);
		}		
	}

}
