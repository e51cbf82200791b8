/*
 * Scrolls the my-messages screen's scrollView to the top each time it runs; holds no state beyond
 * the screen.
 */
package com.cysara.feike.view.activity;

class MsgScrollToTopRunnable implements Runnable {

    final MyMsgActivity activity;

    MsgScrollToTopRunnable(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scrolls the message list back to the top with animation.
        activity.scrollView.smoothScrollTo(0, 0);
    }
}
