/*
 * Runs after the plan description has been laid out and sets the fold control's visibility from
 * whether AppUtils reports the intro text as ellipsized; it reaches the views through
 * PlanDetailCallback's activity.
 */
package com.cysara.feike.view.activity.study;

import android.view.View;

import com.cysara.feike.common.AppUtils;

/**
 * Checks again, once the description has been laid out, whether it is cut off; the fold control
 * shows only then.
 */
class DelayedTask implements Runnable {

    final PlanDetailCallback callback;

    DelayedTask(PlanDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlanDetailActivity activity = callback.activity;
        boolean isEllipsized = AppUtils.isTextEllipsized(activity.introView);
        // GONE rather than INVISIBLE, so an uncut description leaves no empty space for the
        // control.
        activity.foldLayout.setVisibility(isEllipsized ? View.VISIBLE : View.GONE);
    }
}
