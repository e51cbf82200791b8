/*
 * Smoothly scrolls the discovery page's scroll view back to position 0, 0 when run.
 */
package com.cysara.feike.view.activity;

class ScrollToTopRunnable implements Runnable {
    final DiscoveryActivity activity;

    ScrollToTopRunnable(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(0, 0);
    }
}
