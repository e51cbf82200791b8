/*
 * Applies a question-detail response to AnswerDetailActivity. It fills the question header, picks
 * the resolved icon and ask button, and decides whether the current user may adopt answers. It
 * then merges the returned page of answers into the activity's list and adapter. A refresh
 * replaces the list, and a load-more page is appended to it.
 */
package com.cysara.feike.view.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerDetailParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class AnswerDetailCallback implements ResponseCallback<AnswerDetailParserBean> {
	final AnswerDetailActivity activity;

	AnswerDetailCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AnswerDetailParserBean answerDetailParserBean, String url, boolean isLoadMore) {
		try {
			// Stops the pull-to-refresh indicator first, so it ends on every path, including a
			// null response or a thrown exception.
			activity.listView.onRefreshComplete();
			if (answerDetailParserBean != null) {
				activity.adapter.setPageInfo(answerDetailParserBean.getAnswersInfo().getPageInfo());
				activity.questionDetail = answerDetailParserBean.getQuestionDetails();
				if (activity.questionDetail != null) {
					activity.bindContent();
					if ((activity.questionDetail.getPictures() != null) && (activity.questionDetail
							.getPictures().length > 0)) {
						activity.bindPictures();
					}

					// Only unresolved questions get the right-hand button, and it is wired to
					// AskButtonClickListener.
					if (!activity.questionDetail.isResolved()) {
						activity.setRightButtonBackground(R.drawable.btn_yin_bg_selector,
								new AskButtonClickListener(this));
						activity.resolvedImage.setImageResource(R.drawable.icon_not_resolved);
					} else {
						activity.resolvedImage.setImageResource(R.drawable.icon_resolved);
					}
				}

				UserParserBean userBean = answerDetailParserBean.getUser();
				boolean isMyQuestion = false;
				if (userBean != null) {
					String questionUserId = userBean.getId();
					String myUserId = AppUtils.getUserId(activity);
					Logger.debug(AnswerDetailActivity.TAG, "questionUserId = " + questionUserId + ", myUserId = " + myUserId);
					// Adopting is allowed only when the question's user id is non-null and equals
					// the logged-in user's id; a missing user bean leaves it false.
					if ((questionUserId != null) && (questionUserId.equals(myUserId))) {
						isMyQuestion = true;
					}
				}

				Logger.debug(AnswerDetailActivity.TAG, "isMyQuestion = " + isMyQuestion);
				activity.listHelper.setCanAdopt(isMyQuestion);
				activity.listHelper.setClosed(activity.questionDetail.isResolved());
				List<AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean> answers = answerDetailParserBean
						.getAnswersInfo().getAnswers();
				// On refresh, the old items are removed from the adapter and the backing list
				// before the new page is added, so pages do not pile up.
				if (isLoadMore) {
					activity.answers.addAll(answers);
				} else {
					activity.adapter.removeItems(activity.answers, false);
					activity.answers.clear();
					activity.answers.addAll(answers);
				}

				activity.adapter.addItems(answers);
				boolean hasMore = activity.adapter.hasMoreData();
				// Once the adapter reports no more data, pulling is disabled, so no further
				// load-more request starts.
				if (!hasMore) {
					activity.listView.setMode(Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(AnswerDetailActivity.TAG, e);
		}
	}
}
