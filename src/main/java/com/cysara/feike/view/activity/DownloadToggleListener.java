/*
 * Toggles a download entry between running and paused when its row is clicked: a selected entry is
 * removed from the activity's downloader and labelled Continue, an unselected one is handed to the
 * downloader again and labelled Pause. The entry's selected flag records which of the two states
 * it is in.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.winnovo.feiclass.chj.R;

class DownloadToggleListener implements View.OnClickListener {
    final MyDownloadActivity activity;
    private final DownloadEntry task;

    DownloadToggleListener(MyDownloadActivity activity, DownloadEntry task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        TextView stateText = (TextView) v.findViewById(R.id.tv_state);
        ImageView icon = (ImageView) v.findViewById(R.id.iv_state);
        // 切换状态
        if (task.isSelected()){
            activity.downloader.removeTask(task.getKey());
            icon.setBackgroundResource(R.drawable.icon_continue);
            stateText.setText("继续");
        }else{
            activity.downloader.download(task.getTask());
            icon.setBackgroundResource(R.drawable.icon_my_download_pause);
            stateText.setText("暂停");
        }
        // Flipped after the action so the next click does the opposite one.
        task.setSelected(!task.isSelected());
    }
}
