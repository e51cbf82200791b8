/*
 * Takes the study-plan list reply and hands it to StudyActivity.showPlans; a missing reply also
 * gets an error toast, and exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.StudyPlanListParserBean;
import com.ui.helper.Logger;

/**
 * Reply of learn-plan/my-plan.php: shows the user's study plans in the list.
 */
class PlanListCallback implements ResponseCallback<StudyPlanListParserBean> {

    final StudyActivity activity;

    PlanListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(StudyPlanListParserBean result, String rawJson, boolean fromCache) {
        try {
            // The list is updated before the null check, so showPlans sees null on failure.
            activity.showPlans(result, false);
            if (null == result) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Caught exceptions are only logged; the screen keeps whatever it showed before.
            Logger.error(activity.logTag, e);
        }
    }
}
