/*
 * Walks the challenge screens under Robolectric, from the home guide through list, detail,
 * ranking, start, paper and sharing, checking what each screen shows and sends. The helpers chain:
 * openDetail builds on openChallenges, openStart on openDetail, and answerPaper on openStart. Each
 * helper queues the replies the next screen will ask for before the tap that opens it, then
 * follows the started activity. Every screen loads asynchronously, so the tests wait on a shown
 * text before acting on it.
 */
package com.cysara.feike.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.ChallengeActivity;
import com.cysara.feike.view.activity.ChallengeDetailActivity;
import com.cysara.feike.view.activity.ChallengeRankActivity;
import com.cysara.feike.view.activity.ChallengeStartActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.PaperActivity;
import cn.sharesdk.framework.Platform;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the challenges (gaps/jobs.md §2.7). */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest
{
	/**
	 * Runs around each test; its reply queue and request log are the only link between the app's
	 * calls and the assertions.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/** Opens the challenges from the guide, logged in, with one joined challenge. */
	private ChallengeActivity openChallenges() throws Exception
	{
		ServerRule.login("u1", "t1");
		// One challenge c1. The reply does not depend on the filter, so both tabs show the same
		// single row.
		server.reply("challenge/list.php", "{\"content\":[{\"id\":\"c1\",\"name\":\"Quiz A\",\"membersCount\":3}]}");
		MainActivity main = ServerRule.launch();
		// The main screen hosts the guide as its current child activity, and the guide's handler
		// is called with no view.
		GuideActivity guide = (GuideActivity) main.getLocalActivityManager().getCurrentActivity();
		guide.onClickChallenge(null);
		return ServerRule.follow(ChallengeActivity.class);
	}

	/** Opens the detail of the first challenge of the list, as a tap on its row does. */
	private ChallengeDetailActivity openDetail() throws Exception
	{
		// Queued before the row tap, because the detail screen asks for both the details and the
		// love state when it opens.
		server.reply("challenge/details.php", "{\"name\":\"Quiz A\",\"membersCount\":3,\"likeCount\":4,\"dislikeCount\":1}");
		server.reply("challenge/love-state.php", "{\"loved\":0}");
		ChallengeActivity challenges = openChallenges();
		ListView list = ((PullToRefreshListView) challenges.findViewById(R.id.challenge_lv)).getRefreshableView();
		// The count bar changes only once the list has loaded, which shows the row exists.
		ServerRule.waitUntil(() -> "共1条记录已参与".equals(((TextView) challenges.findViewById(R.id.challenge_text_bar)).getText().toString()));
		// The pull-to-refresh list adds header views, so the first data row comes after them and
		// position 0 would be a header.
		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		assertEquals("Quiz A", ((TextView) row.findViewById(R.id.challenge_join_item_text)).getText().toString());
		// Clicking through the list with the real position makes the activity's item listener run.
		list.performItemClick(row, position, 0);
		return ServerRule.follow(ChallengeDetailActivity.class);
	}

	/** G1: the challenges open on the joined ones; the not-joined tab asks for the others. */
	@Test
	public void browseChallenges() throws Exception
	{
		ChallengeActivity challenges = openChallenges();
		TextView bar = (TextView) challenges.findViewById(R.id.challenge_text_bar);
		ServerRule.waitUntil(() -> "共1条记录已参与".equals(bar.getText().toString()));
		// The first load asks for the joined challenges.
		assertEquals("JOINED", server.awaitRequest("challenge/list.php").param("filter"));
		challenges.findViewById(R.id.challenge_tab_unjoin).performClick();
		ServerRule.waitUntil(() -> "共1条记录未参与".equals(bar.getText().toString()));
		// last() reads the newest list request, which is the one the tab made.
		assertEquals("NOT-JOINED", server.server.last("challenge/list.php").param("filter"));
	}

	/** G2: a row opens the challenge's detail, and the user likes it. */
	@Test
	public void challengeDetailAndLike() throws Exception
	{
		// Queued before the detail opens so the like tap finds a reply.
		server.reply("challenge/set-love-state.php", "{\"resultCode\":1}");
		ChallengeDetailActivity detail = openDetail();
		TextView like = (TextView) detail.findViewById(R.id.challenge_detail_like_tv);
		// likeCount 4 from the details reply shows in the like label.
		ServerRule.waitUntil(() -> "喜欢(4)".equals(like.getText().toString()));
		assertEquals("c1", server.awaitRequest("challenge/details.php").param("id"));
		detail.findViewById(R.id.challenge_detail_like_layout).performClick();
		StubServer.Request loved = server.awaitRequest("challenge/set-love-state.php");
		// The love-state reply said 0, so the tap sends 1.
		assertEquals("1", loved.param("loved"));
		assertEquals("c1", loved.param("challengeId"));
		// Once the challenge is liked the layout is disabled, so a second like cannot be sent.
		ServerRule.waitUntil(() -> !detail.findViewById(R.id.challenge_detail_like_layout).isEnabled());
	}

	/** G5: the detail's rank row opens the challenge's ranking, whose start button leads to the start screen. */
	@Test
	public void challengeRanking() throws Exception
	{
		server.reply("challenge/ranking-list-for-challenge.php", "{\"content\":[]}");
		server.reply("challenge/user-info.php", "{\"rank\":2,\"dailyHeartCount\":1}");
		ChallengeDetailActivity detail = openDetail();
		ServerRule.waitUntil(() -> "喜欢(4)".equals(((TextView) detail.findViewById(R.id.challenge_detail_like_tv)).getText().toString()));
		detail.findViewById(R.id.challenge_detail_rank_layout).performClick();
		ChallengeRankActivity rank = ServerRule.follow(ChallengeRankActivity.class);
		// 3 matches membersCount in the details reply.
		assertEquals("3", ((TextView) rank.findViewById(R.id.challenge_rank_num)).getText().toString());
		StubServer.Request ranking = server.awaitRequest("challenge/ranking-list-for-challenge.php");
		assertEquals("c1", ranking.param("challengeId"));
		// Asks for the first page of 20, sent as a JSON string parameter.
		assertEquals("{\"pageNo\":1,\"countPerPage\":20}", ranking.param("pageInfo"));
		// rank 2 from user-info fills the tip string resource.
		ServerRule.waitUntil(() -> rank.getString(R.string.my_rank_tip, 2).equals(((TextView) rank.findViewById(R.id.challenge_rank_current)).getText().toString()));
		rank.findViewById(R.id.challenge_rank_fire).performClick();
		ServerRule.follow(ChallengeStartActivity.class);
	}

	/** Opens the start screen of the challenge from its detail, and waits for the hearts left. */
	private ChallengeStartActivity openStart(String hearts) throws Exception
	{
		// Both replies are queued before the detail opens. user-info gives the gold, the hearts,
		// and the share URL and text used by the share tests.
		server.reply("challenge/ranking-list-for-challenge.php", "{\"content\":[]}");
		server.reply("challenge/user-info.php", "{\"gold\":7,\"dailyHeartCount\":" + hearts
				+ ",\"shareUrl\":\"http://127.0.0.1/c1\",\"shareContent\":\"Beat me\"}");
		ChallengeDetailActivity detail = openDetail();
		// The detail's fire button opens the start screen directly, without passing through the
		// ranking.
		detail.findViewById(R.id.challenge_detail_fire).performClick();
		ChallengeStartActivity start = ServerRule.follow(ChallengeStartActivity.class);
		// hearts is also the text expected in the count view, which is why callers pass it as a
		// string.
		ServerRule.waitUntil(() -> hearts.equals(((TextView) start.findViewById(R.id.challenge_start_heart_num)).getText().toString()));
		return start;
	}

	/**
	 * Opens the paper of one question ("2+2?", options 3 and 4, o2 right, its id hashed as the server sends it) and
	 * answers the option showing the given text; the options come in a random order.
	 */
	private PaperActivity answerPaper(String option) throws Exception
	{
		// The right option's id o2 is hashed with MD5 and written in hex through BigInteger, which
		// drops leading zero digits. The reply lists that hash as the answer, not o2 itself.
		String right = new BigInteger(1, MessageDigest.getInstance("MD5").digest("o2".getBytes("UTF-8"))).toString(16);
		server.reply("challenge/paper.php", "{\"paper\":{\"paperId\":\"p1\",\"questions\":[{\"questionId\":\"q1\",\"question\":\"2+2?\","
				+ "\"options\":[{\"id\":\"o1\",\"content\":\"3\"},{\"id\":\"o2\",\"content\":\"4\"}],\"answers\":[\"" + right + "\"]}]}}");
		// Two hearts, so the paper is allowed to open.
		openStart("2").findViewById(R.id.challenge_start_btn_do).performClick();
		PaperActivity paper = ServerRule.follow(PaperActivity.class);
		ServerRule.waitUntil(() -> "2+2?".equals(((TextView) paper.findViewById(R.id.paper_question_tv)).getText().toString()));
		assertEquals("c1", server.awaitRequest("challenge/paper.php").param("challengeId"));
		// Option a's text decides which of the two views holds the wanted option.
		boolean first = option.equals(((TextView) paper.findViewById(R.id.paper_item_a_tv)).getText().toString());
		paper.findViewById(first ? R.id.paper_item_a : R.id.paper_item_b).performClick();
		return paper;
	}

	/** G3: the start screen shows the hearts left and opens the paper; the right answer is submitted and the result shown. */
	@Test
	public void takeChallenge() throws Exception
	{
		// score 1200 above highestScore 900, rank 3 and addScoreByLevel 5 feed the result popup.
		server.reply("challenge/paper-submit.php", "{\"score\":1200,\"rank\":3,\"highestScore\":900,\"addScoreByLevel\":5}");
		answerPaper("4");
		StubServer.Request submit = server.awaitRequest("challenge/paper-submit.php");
		assertEquals("p1", submit.param("paperId"));
		// The chosen option's plain id o2 is sent, not its hash.
		assertEquals("[{\"questionId\":\"q1\",\"myAnswer\":[\"o2\"]}]", submit.param("myAnswers"));
		ServerRule.waitUntil(() -> shadowOf(ServerRule.app()).getLatestPopupWindow() != null);
		View result = shadowOf(ServerRule.app()).getLatestPopupWindow().getContentView();
		assertEquals("3", ((TextView) result.findViewById(R.id.paper_result_pw_rank)).getText().toString());
		// addScoreByLevel 5 shows followed by a percent sign.
		assertEquals("5%", ((TextView) result.findViewById(R.id.paper_result_pw_percent)).getText().toString());
		// The history mark shows because the score 1200 is above the previous highest of 900.
		assertEquals(View.VISIBLE, result.findViewById(R.id.paper_result_pw_history_iv).getVisibility());
	}

	/** G3: a wrong answer ends the paper at once, takes no further answer and submits it with that answer. */
	@Test
	public void wrongAnswerEndsPaper() throws Exception
	{
		PaperActivity paper = answerPaper("3");
		// Option o1, whose text is 3, is the wrong one, so a toast announces that the paper ends.
		assertEquals("答题错误，现在开始结算分数", ShadowToast.getTextOfLatestToast());
		// Both options are disabled once the wrong answer is taken.
		assertFalse(paper.findViewById(R.id.paper_item_a).isEnabled() || paper.findViewById(R.id.paper_item_b).isEnabled());
		assertEquals("[{\"questionId\":\"q1\",\"myAnswer\":[\"o1\"]}]", server.awaitRequest("challenge/paper-submit.php").param("myAnswers"));
	}

	/** Opens the start screen's share popup and taps one of its entries. */
	private static void share(ChallengeStartActivity start, int entry)
	{
		// Each call opens a fresh popup from the button and taps an entry inside its content view.
		start.findViewById(R.id.challenge_start_btn_share).performClick();
		PopupWindow popup = shadowOf(ServerRule.app()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
		// The popup closes as soon as an entry is tapped.
		assertFalse(popup.isShowing());
		// Running the main looper lets posted work, such as the share's toast, happen before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * G4: the start screen shares the challenge: by SMS with the server's share text, to a platform that answers
	 * (success) or cannot be reached (failure); WeChat, not installed here, gets the request and nothing follows.
	 */
	@Test
	public void shareChallenge() throws Exception
	{
		ChallengeStartActivity start = openStart("2");
		share(start, R.id.challenge_share_pw_sms);
		// SMS goes through a started activity rather than a toast.
		Intent sms = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Beat me", sms.getStringExtra("sms_body"));

		share(start, R.id.challenge_share_pw_sina);
		// No completed action has been set up yet, so the Sina share ends in the failure toast.
		assertEquals("分享到新浪微博失败！", ShadowToast.getTextOfLatestToast());
		// Makes the next platform action complete, so the QQ zone share right after it reports
		// success.
		Platform.completeNextAction("w1", "wt", "Ann", null, null);
		share(start, R.id.challenge_share_pw_qzone);
		assertEquals("分享到QQ空间成功！", ShadowToast.getTextOfLatestToast());

		share(start, R.id.challenge_share_pw_wechat);
		// WeChat starts no activity.
		assertEquals(null, shadowOf(ServerRule.app()).getNextStartedActivity());
	}

	/** G4: QQ without an authorized client is not asked; the user is told QQ is missing. */
	@Test
	public void shareToQqWithoutClient() throws Exception
	{
		share(openStart("2"), R.id.challenge_share_pw_qq);
		// No QQ client is authorized, so only the missing-client toast appears.
		assertEquals("没有安装QQ客户端", ShadowToast.getTextOfLatestToast());
	}

	/** G3: with no hearts left the paper does not open. */
	@Test
	public void noHeartsLeft() throws Exception
	{
		// With zero hearts the do button shows a toast instead of opening the paper.
		openStart("0").findViewById(R.id.challenge_start_btn_do).performClick();
		assertEquals("没剩余心数了，等会再来挑战吧", ShadowToast.getTextOfLatestToast());
	}
}
