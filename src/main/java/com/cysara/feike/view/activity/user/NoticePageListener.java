/*
 * Keeps the dot row under the notice pager in step with the pager: each newly selected page index
 * goes to LoginActivity.selectDot, while scroll events are ignored.
 */
package com.cysara.feike.view.activity.user;

import android.support.v4.view.ViewPager;

class NoticePageListener implements ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    NoticePageListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
