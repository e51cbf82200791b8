/*
 * Fills CompetencyMainActivity's score header and wheels from one score reply, with each wheel's
 * arc given in degrees out of 360.
 */
package com.cysara.feike.view.activity.task;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.task.CompetencyScore;
import com.todddavies.components.progressbar.ProgressWheel;
import com.ui.helper.Logger;

/**
 * Shows the total competency score in the header and the wheels: the total's wheel full, each type's
 * wheel with its score and its share of the total as the arc.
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
                int total = result.getTotal();
                activity.scoreText.setText(String.valueOf(total));
                activity.totalWheel.setText(String.valueOf(total));
                // The total's wheel is a full circle whenever there is any score, and empty for a
                // total of zero.
                activity.totalWheel.setProgress(total > 0 ? 360 : 0);
                // The reply's type scores are read by index 0 to 2 in this wheel order, so
                // getTypeScores must have at least three entries.
                ProgressWheel[] typeWheels = {activity.typeZeroWheel, activity.typeOneWheel, activity.typeTwoWheel};
                for (int i = 0; i < typeWheels.length; i++) {
                    int score = result.getTypeScores()[i];
                    typeWheels[i].setText(String.valueOf(score));
                    // A type's arc is its share of 360 degrees, with integer division rounding
                    // down: total 200 and score 50 give 50*360/200 = 90. A zero total skips the
                    // division.
                    typeWheels[i].setProgress(total > 0 ? score * 360 / total : 0);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // A too-short score array throws inside the loop; the wheels already set keep their
            // values and the error is logged.
            Logger.error(activity.logTag, e);
        }
    }
}
