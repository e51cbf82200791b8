/*
 * Robolectric tests that drive the home screen and the screens reached from it (notices, news,
 * search and rank lists) against canned server replies. Each test first registers JSON replies by
 * endpoint path on the shared ServerRule. It then opens a screen, waits for the asynchronous load
 * to fill a view, checks the parameters the app sent, and taps through to the next screen, which
 * ServerRule.follow returns. The private helpers read text views, wait for list rows and tap rows
 * by adapter position, so header rows and late loading do not skew row indices.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.LoginActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.cysara.feike.view.activity.news.NewsDetailActivity;
import com.cysara.feike.view.activity.news.NewsListActivity;
import com.cysara.feike.view.activity.rank.RankDetailsActivity;
import com.cysara.feike.view.activity.rank.RankTabActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the home screen (gaps/jobs.md §2.2). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest
{
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own rule; the reply
	 * and awaitRequest calls set and read the stubbed endpoints through it.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/** H1: the launcher opens the home screen, whose guide tab shows the latest speech that index.php gives. */
	@Test
	public void homeShowsIndexData() throws Exception
	{
		// The reply carries messages, labels and microSpeeches, but only the speech title is
		// asserted below.
		server.reply("index.php", "{\"resultCode\":1,\"messages\":[{\"id\":\"7\",\"title\":\"Notice A\"}],"
				+ "\"labels\":[{\"name\":\"Tag A\"}],\"microSpeeches\":[{\"id\":\"s1\",\"title\":\"Speech A\",\"phase\":\"Phase 3\"}]}");
		MainActivity main = ServerRule.launch();
		// The main screen hosts its tabs as embedded activities; the cast relies on the guide tab
		// being the current one right after launch.
		GuideActivity guide = (GuideActivity) main.getLocalActivityManager().getCurrentActivity();
		// The title is filled only after the index reply is handled, so the test polls instead of
		// reading the view at once.
		ServerRule.waitUntil(() -> "Speech A".equals(((TextView) guide.findViewById(R.id.tv_title)).getText().toString()));
		// last returns a request here only if index.php was actually called, so the title came
		// from that reply.
		assertTrue(server.server.last("index.php") != null);
	}

	/**
	 * One page of results at 15 per page with total 1; it is spliced into replies that need only a
	 * single page.
	 */
	private static final String PAGE1 = "\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":15}";

	/**
	 * This returns null instead of throwing when the id is not in the current layout, so waitUntil
	 * conditions can call it before the view exists.
	 */
	private static String text(Activity activity, int id)
	{
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/**
	 * This launches the main screen and returns its current embedded tab, cast on the assumption
	 * that the guide tab shows first.
	 */
	private static GuideActivity home()
	{
		return (GuideActivity) ServerRule.launch().getLocalActivityManager().getCurrentActivity();
	}

	/** The list of a pull-to-refresh view, once it holds a row. */
	private static ListView rows(Activity activity, int id)
	{
		// The pull-to-refresh widget wraps a real ListView, and that inner list is what holds the
		// adapter and the rows.
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// Header and footer views count as items, so the list holds data only once its count
		// exceeds them. Example: with one header and one footer an empty list counts 2, and the
		// wait ends at 3.
		ServerRule.waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** Taps the index-th row of the list (headers not counted), as a finger does. */
	private static void tapRow(ListView list, int index)
	{
		// Adapter positions include header rows, so index 0 maps to the first position after the
		// headers.
		int position = index + list.getHeaderViewsCount();
		// A fresh row view is built from the adapter and passed with its position and id, so the
		// list's item-click listener fires as it would for a touch.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Selects the index-th result category of the search screen and returns its tab screen. */
	private static Activity searchTab(SearchActivity search, int index)
	{
		((RadioGroup) search.findViewById(R.id.search_result_categories)).getChildAt(index).performClick();
		// Each result category runs as a child activity of the search screen; the radio click
		// switches it, and the new current child is returned.
		return search.getCurrentActivity();
	}

	/** H2: a notice on the home pager opens its page, whose details button opens the resource it names. */
	@Test
	public void readNotice() throws Exception
	{
		// The notice's resType MICRO-ASK and resId q1 decide where its details button leads; the
		// last assertion checks that q1 reaches the answer screen.
		server.reply("index.php", "{\"resultCode\":1,\"messages\":[{\"id\":\"7\",\"title\":\"Notice A\"}]}")
				.reply("message/details.php", "{\"title\":\"Notice A\",\"content\":\"<b>Body</b>\",\"timeText\":\"today\","
						+ "\"resId\":\"q1\",\"resType\":\"MICRO-ASK\"}");
		GuideActivity guide = home();
		ViewGroup pager = (ViewGroup) guide.findViewById(R.id.vp_notice);
		// Pager pages are added only after index.php replies, so the click waits until a first
		// child exists.
		ServerRule.waitUntil(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		NoticeActivity notice = ServerRule.follow(NoticeActivity.class);
		ServerRule.waitUntil(() -> "Notice A".equals(text(notice, R.id.tv_title)));
		// The HTML content is rendered as text, so the bold tags drop out and only Body remains.
		assertEquals("Body", text(notice, R.id.tv_content));
		// The screen puts a fixed label in front of timeText, hence the Chinese prefix before
		// today.
		assertEquals("发布于today", text(notice, R.id.tv_time));
		// The id of the tapped notice, 7 from the index reply, is sent as messageId.
		assertEquals("7", server.awaitRequest("message/details.php").param("messageId"));
		notice.onClickNews(null);
		assertEquals("q1", ServerRule.follow(AnswerDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
	}

	/** H3: the news list shows a page of news; a row opens its detail page. */
	@Test
	public void readNews() throws Exception
	{
		// The single news item has one text paragraph (image false), which the detail page shows
		// as its first child view.
		server.reply("news/list.php", "{" + PAGE1 + ",\"content\":[{\"id\":\"n1\",\"title\":\"News A\",\"abstracts\":\"Short A\","
				+ "\"newsContentItems\":[{\"image\":false,\"content\":\"Para A\"}]}]}");
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		ListView rows = rows(list, R.id.new_list_view);
		// The first page request sends pageNo 1 and countPerPage 15 together as one JSON
		// parameter.
		assertEquals("{\"pageNo\":1,\"countPerPage\":15}", server.awaitRequest("news/list.php").param("pageInfo"));
		tapRow(rows, 0);
		NewsDetailActivity detail = ServerRule.follow(NewsDetailActivity.class);
		assertEquals("News A", text(detail, R.id.news_detail_title));
		ViewGroup content = (ViewGroup) detail.findViewById(R.id.news_detail_content_linear_layout);
		assertEquals("Para A", ((TextView) content.getChildAt(0)).getText().toString());
	}

	/**
	 * H4: the home's search button opens search; a keyword searches classes, a new keyword pages again after a last page,
	 * the Q&A tab searches questions, a result opens.
	 */
	@Test
	public void search() throws Exception
	{
		server.reply("micro-class/search.php", "{" + PAGE1 + ",\"content\":[{\"id\":\"c1\",\"title\":\"Class A\"}]}")
				.reply("micro-ask/search.php", "{" + PAGE1 + ",\"questions\":[{\"askId\":\"q1\",\"content\":\"Question A\","
						+ "\"user\":{\"nickName\":\"Asker\"}}]}");
		GuideActivity guide = home();
		guide.findViewById(R.id.common_title_btn_right).performClick();
		SearchActivity search = ServerRule.follow(SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_input_keywords);
		input.setText("java");
		// Firing the search editor action runs the same path as the keyboard's search key.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StubServer.Request classes = server.awaitRequest("micro-class/search.php");
		assertEquals("java", classes.param("keywords"));
		// After a search the class category is current, and its list must hold a row before the
		// count is read.
		rows(search.getCurrentActivity(), R.id.search_result_list_view);
		// The description shows pageInfo's total, 1 here.
		assertEquals("共找到1条结果", text(search.getCurrentActivity(), R.id.search_result_description));
		// The new reply has total 2 but only one item on page 1 and no countPerPage, so the new
		// keyword's results have a further page.
		server.reply("micro-class/search.php", "{\"pageInfo\":{\"pageNo\":1,\"total\":2},\"content\":[{\"id\":\"c2\",\"title\":\"Class B\"}]}");
		input.setText("kotlin");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ServerRule.waitUntil(() -> "共找到2条结果".equals(text(search.getCurrentActivity(), R.id.search_result_description)));
		// PULL_FROM_END shows that paging is allowed again for the new keyword, although the
		// previous search had reached its last page.
		assertEquals(Mode.PULL_FROM_END, ((PullToRefreshListView) search.getCurrentActivity().findViewById(R.id.search_result_list_view)).getMode());
		// Index 2 of the category group is the Q&A category; its search uses the current keyword,
		// kotlin.
		Activity asks = searchTab(search, 2);
		tapRow(rows(asks, R.id.search_result_list_view), 0);
		assertEquals("kotlin", server.awaitRequest("micro-ask/search.php").param("keywords"));
		Intent opened = ServerRule.follow(AnswerDetailActivity.class).getIntent();
		assertEquals("q1", opened.getStringExtra("KEY_ID"));
		// The message extra joins the asker's nickname with a fixed suffix.
		assertEquals("Asker的提问", opened.getStringExtra("KEY_MESSAGE"));
	}

	/** H5: a tag's search, in the plan and task categories; a plan opens its details, an open task its own. */
	@Test
	public void searchPlansAndTasks() throws Exception
	{
		// The second argument is the token; the rank test below sees it sent as the token
		// parameter.
		ServerRule.login("u1", "t1");
		// The task reply gives myLevel 2 against the task's miniLevel 1, and under these levels
		// the tap opens the task's detail screen.
		server.reply("micro-plan/search.php", "{" + PAGE1 + ",\"content\":[{\"id\":\"p1\",\"name\":\"Plan A\"},{\"id\":\"p2\",\"name\":\"Plan B\"}]}")
				.reply("micro-task/search.php", "{\"myLevel\":2," + PAGE1 + ",\"content\":[{\"id\":\"k1\",\"title\":\"Task A\",\"miniLevel\":1}]}");
		// The keywords extra starts the search screen with the keyword already set, so no text is
		// typed.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(ServerRule.app(), SearchActivity.class).putExtra("keywords", "sales")).setup().get();
		// Category 4 is plans and category 5 is tasks; each tab sends its own search with the same
		// keyword.
		tapRow(rows(searchTab(search, 4), R.id.search_result_list_view), 0);
		assertEquals("sales", server.awaitRequest("micro-plan/search.php").param("keywords"));
		assertEquals("p1", ServerRule.follow(PlanDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
		tapRow(rows(searchTab(search, 5), R.id.search_result_list_view), 0);
		assertEquals("sales", server.awaitRequest("micro-task/search.php").param("keywords"));
		assertEquals("k1", ServerRule.follow(TaskDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
	}

	/** H6: the home's rank button opens the rank lists: the class list with the user's rank; the Q&A tab ranks Q&A. */
	@Test
	public void rankLists() throws Exception
	{
		ServerRule.login("u1", "t1");
		// currentUserRank 3 fills the description; this list pages 20 at a time, not 15.
		server.reply("micro-all/ranking.php", "{\"currentUserRank\":3,\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":20},"
				+ "\"content\":[{\"rank\":1,\"score\":90,\"user\":{\"id\":\"u5\",\"nickName\":\"Top A\"}}]}");
		// The guide tab's rank handler is called directly, with a null view.
		home().onClickRank(null);
		RankTabActivity tabs = ServerRule.follow(RankTabActivity.class);
		Activity classes = tabs.getCurrentActivity();
		ListView rows = rows(classes, R.id.rank_details_list_view);
		assertEquals("我的排名：第3名", text(classes, R.id.rank_details_description));
		StubServer.Request request = server.awaitRequest("micro-all/ranking.php");
		// The class tab asks with resType MICRO-CLASS and sends the token given to login.
		assertEquals("MICRO-CLASS", request.param("resType"));
		assertEquals("t1", request.param("token"));
		// A row opens the ranked user's profile, with that user's id, u5, as KEY_ID.
		tapRow(rows, 0);
		assertEquals("u5", ServerRule.follow(UserInfoActivity.class).getIntent().getStringExtra("KEY_ID"));
		tabs.findViewById(R.id.rank_tab_radio_ask).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof RankDetailsActivity);
		// The Q&A tab loads asynchronously, so the test polls the resType of the latest ranking
		// request until it becomes MICRO-ASK.
		ServerRule.waitUntil(() -> "MICRO-ASK".equals(server.server.last("micro-all/ranking.php").param("resType")));
	}

	/** A notice about a challenge needs a login: a logged-out reader is told so and sent to the login screen. */
	@Test
	public void challengeNoticeNeedsLogin() throws Exception
	{
		// MICRO-CHALLENGE is the resource type whose details need a login; the content is left
		// empty.
		server.reply("message/details.php", "{\"title\":\"Notice B\",\"content\":\"\",\"resId\":\"c9\",\"resType\":\"MICRO-CHALLENGE\"}");
		// The notice screen is opened directly with KEY_ID 8, and no login call is made, so the
		// reader is logged out.
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
				new Intent(ServerRule.app(), NoticeActivity.class).putExtra("KEY_ID", "8")).setup().get();
		ServerRule.waitUntil(() -> "Notice B".equals(text(notice, R.id.tv_title)));
		// While logged out, the details request carries no userId.
		assertEquals(null, server.awaitRequest("message/details.php").param("userId"));
		notice.onClickNews(null);
		// The details button shows a not-logged-in toast, and the next started screen is the login
		// screen.
		assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
		ServerRule.follow(LoginActivity.class);
	}

	/** The news list pages on pull-up: the next page is asked for and added below. */
	@Test
	public void newsPageOnPullUp() throws Exception
	{
		// total 2 with one item on page 1 leaves a second page to fetch.
		server.reply("news/list.php", "{\"pageInfo\":{\"pageNo\":1,\"total\":2,\"countPerPage\":15},\"content\":[{\"id\":\"n1\",\"title\":\"News A\"}]}");
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		ListView rows = rows(list, R.id.new_list_view);
		// false asks for a pull from the end, that is, a pull-up.
		ServerRule.pull(list.findViewById(R.id.new_list_view), false);
		// The next request asks for pageNo 2 with the same page size.
		ServerRule.waitUntil(() -> "{\"pageNo\":2,\"countPerPage\":15}".equals(server.server.last("news/list.php").param("pageInfo")));
		// The unchanged stub answers page 2 with its one item again, so the list grows to two data
		// rows besides headers and footers.
		ServerRule.waitUntil(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 2);
	}
}
