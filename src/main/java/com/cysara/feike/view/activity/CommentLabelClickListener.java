/*
 * Toggles a quick-comment label on the add-comment page. Selecting a label appends its text to the
 * input box, deselecting removes it, and the cursor moves to the end after either change. At most
 * three labels may be selected across the two tag layouts, and only visible layouts are counted.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.TextView;

class CommentLabelClickListener implements View.OnClickListener {
    final CommentAddActivity activity;

    CommentLabelClickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            // replace removes every occurrence of the label text, including the same words typed
            // by hand.
            activity.inputEdit.setText(activity.inputEdit.getText().toString()
                    .replace(((TextView) v).getText().toString(), ""));
            activity.inputEdit.setSelection(activity.inputEdit.getText().toString().length());
        } else {
            // The count is taken before this label is selected. With two selected the count is 2,
            // so a third is allowed; with three selected a fourth is refused.
            int totalSelected = 0;
            if (activity.tagLayout1.getVisibility() == View.VISIBLE)
                for (int i = 0; i < activity.tagLayout1.getChildCount(); i++) {
                    if (activity.tagLayout1.getChildAt(i).isSelected())
                        totalSelected++;
                }
            if (activity.tagLayout2.getVisibility() == View.VISIBLE)
                for (int i = 0; i < activity.tagLayout2.getChildCount(); i++) {
                    if (activity.tagLayout2.getChildAt(i).isSelected())
                        totalSelected++;
                }
            if (totalSelected >= 3) {
                activity.showToast("您最多只能选三个微评论");
            } else {
                v.setSelected(true);
                activity.inputEdit.setText(activity.inputEdit.getText().toString() + ((TextView) v).getText().toString());
                activity.inputEdit.setSelection(activity.inputEdit.getText().toString().length());
            }
        }
    }
}
