/*
 * Loads one page of competency score history into the history fragment's list after a request
 * completes. It writes straight into the fragment's package-private fields: the total-score label,
 * the adapter's page info and items, and the pull-to-refresh mode. A null result produces only an
 * error toast, and any exception is logged under the fragment's tag.
 */
package com.cysara.feike.view.activity.task;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.CompetencyEarnScoreList;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class CompetencyEarnScoreCallback implements ResponseCallback<CompetencyEarnScoreList> {
    final EarnScoreHistoryFragment fragment;

    CompetencyEarnScoreCallback(EarnScoreHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CompetencyEarnScoreList res, String text, boolean fromCache) {
        try {
            // Ends the refresh indicator first, so a null response or an exception below does not
            // leave the list spinning.
            fragment.listView.onRefreshComplete();
            if (res != null) {
                fragment.scoreList = res;
                // Kept on the fragment so onActivityCreated can redraw the total when the view is
                // rebuilt.
                fragment.totalScoreText.setText(fragment.getString(R.string.task_sub_competency_score, fragment.scoreList.getMyCompetencyScore()));
                PageInfoParserBean pageInfo = res.getPageInfo();
                // The page info is set before the rows are added, so the hasMoreData check below
                // sees the page just received.
                fragment.adapter.setPageInfo(pageInfo);
                List<CompetencyEarnScore> content = res.getContent();
                if (fromCache) {
                    fragment.items.addAll(content);
                } else {
                    fragment.adapter.setItems(fragment.items, false);
                }
                fragment.adapter.addItems(res.getContent());
                // After the last page, pull-up is turned off, so onPullUpToRefresh asks for no
                // further pages.
                if (!fragment.adapter.hasMoreData()) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(EarnScoreHistoryFragment.TAG, e);
        }
    }

}
