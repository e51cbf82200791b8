package com.cysara.feike.view.activity.task;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.task.CompetencyScore;
import com.ui.helper.Logger;

/**
 * Shows the total competency score in the header.
 */
class CompetencyScoreCallback implements ResponseCallback<CompetencyScore> {
    final CompetencyMainActivity activity;

    CompetencyScoreCallback(CompetencyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CompetencyScore result, String rawJson, boolean fromCache) {
        try {
            if (result != null) {
                activity.scoreText.setText(String.valueOf(result.getTotal()));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
