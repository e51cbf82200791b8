/*
 * Shows the user's competency total score once the score request answers. A non-null result is
 * formatted into the activity's total-score text through a string resource. A null result shows a
 * fixed server-error toast, and any exception while updating is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.takingjob;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.task.CompetencyScore;
import com.winnovo.feiclass.chj.R;

class CompetencyScoreListener implements ResponseCallback<CompetencyScore> {
	
	final TakingJobActivity activity;

	CompetencyScoreListener(TakingJobActivity activity) {
		this.activity = activity;
	}
    
	
	@Override
	public void onResponse(CompetencyScore obj, String errorMessage,
			boolean errorOccurred) {
		try {
			if(obj != null) {
                // getTotal() is turned into a string and put into the competency_total_score
                // format.
                activity.competencyTotalView.setText(activity.getString(R.string.competency_total_score, String.valueOf(obj.getTotal())));                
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
