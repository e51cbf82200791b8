/*
 * Drives the question-and-answer screens under Robolectric against a stub server that the
 * ServerRule field supplies. Each test queues canned JSON replies per endpoint path with
 * server.reply, starts or follows an activity, waits for views to show the parsed data, and then
 * checks the request parameters the screens sent. The helpers text, count, openAnswers,
 * openQuestion and submit cut down the view lookups and form steps the tests repeat. Replies must
 * be queued before the screen that loads them is started, and queued again before a reload or next
 * page whose content should differ.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.AnswerActivity;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the Q&A area (gaps/jobs.md §2.4). */
@RunWith(RobolectricTestRunner.class)
public class AnswerJobsTest
{
	/**
	 * JUnit runs this rule around every test, so each test starts with its own server and its own
	 * recorded requests.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * One page holding a single question, q1 by u9, so list rows, row clicks and asker clicks can
	 * be checked against known ids.
	 */
	private static final String QUESTIONS = "{\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":12},"
			+ "\"questions\":[{\"askId\":\"q1\",\"content\":\"Question A\",\"answersCount\":2,\"user\":{\"id\":\"u9\",\"nickName\":\"Asker\"}}]}";

	/** A question asked by u1 with one answer by u2. */
	private static final String DETAIL = "{\"questionDetails\":{\"content\":\"Question A\",\"nickName\":\"Asker\",\"resolved\":false},"
			+ "\"user\":{\"id\":\"u1\"},\"answersInfo\":{\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":12},"
			+ "\"answers\":[{\"id\":\"a1\",\"content\":\"Answer A\",\"user\":{\"id\":\"u2\",\"nickName\":\"Helper\"}}]}}";

	/**
	 * Returns the text of a TextView by id, or null when the activity has no such view yet.
	 */
	private static String text(Activity activity, int id)
	{
		TextView view = (TextView) activity.findViewById(id);
		// Returning null instead of throwing lets the waitUntil conditions poll safely before a
		// list row has been inflated, because they compare with "expected".equals(actual).
		return view == null ? null : view.getText().toString();
	}

	/**
	 * Counts how many recorded requests hit exactly this path. Repeated requests are each counted,
	 * which lets a test prove that a refused submit sent nothing.
	 */
	private int count(String path)
	{
		int n = 0;
		for (StubServer.Request request : server.server.getRequests())
		{
			n += request.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	/** The Q&A screen as the home's ask tab opens it. */
	private static AnswerActivity openAnswers(Intent intent)
	{
		// setup() takes the activity through create, start and resume, so the screen's first loads
		// have already been started when it returns.
		return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
	}

	private static AnswerDetailActivity openQuestion()
	{
		// KEY_ID names the question to load. The title text is passed in directly, so the detail
		// screen can show it without the list.
		Intent intent = new Intent(ServerRule.app(), AnswerDetailActivity.class).putExtra("KEY_ID", "q1")
				.putExtra("KEY_MESSAGE", "Asker的提问");
		AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
		// Returns only once the answer from DETAIL is on screen, so callers can use the answer
		// row's buttons right away.
		ServerRule.waitUntil(() -> "Answer A".equals(text(detail, R.id.answer_detail_item_text)));
		return detail;
	}

	/** Types the text into the form and presses its commit button. */
	private static void submit(AskAddActivity form, String input)
	{
		((EditText) form.findViewById(R.id.ask_add_input)).setText(input);
		// The commit button reads the input field, so the text must be set before the click.
		form.findViewById(R.id.ask_add_commit).performClick();
	}

	/** Q1: the home's answer button opens the Q&A area: statistics, hot categories and hot questions, paged on scrolling down; each row opens its own question and asker. */
	@Test
	public void browseQuestions() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-ask/statistics.php", "{\"personsCount\":5,\"questionsCount\":7,\"answersCount\":9}")
				.reply("micro-ask/hot-categories.php", "{\"content\":[{\"name\":\"Cat A\"}]}")
				.reply("micro-ask/hots.php", QUESTIONS.replace("\"total\":1,\"countPerPage\":12", "\"total\":2,\"countPerPage\":1"));
		MainActivity main = ServerRule.launch();
		// The home hosts its tabs through a LocalActivityManager, and the guide tab is the current
		// one at launch.
		GuideActivity guide = (GuideActivity) main.getLocalActivityManager().getCurrentActivity();
		guide.onClickAnswer(null);
		AnswerActivity answers = ServerRule.follow(AnswerActivity.class);
		// The statistics and the first page arrive on separate requests, so the test waits for
		// both the first row and a non-empty count.
		ServerRule.waitUntil(() -> "Question A".equals(text(answers, R.id.answer_item_text))
				&& !"".equals(text(answers, R.id.answer_tv_question)));
		assertEquals("7", text(answers, R.id.answer_tv_question));
		assertEquals("Asker", text(answers, R.id.answer_item_from));
		// No category was chosen, so the statistics request carries "-1" as its category.
		assertEquals("-1", server.awaitRequest("micro-ask/statistics.php").param("category"));
		// The first page is always asked for as page 1 with 12 per page, whatever countPerPage an
		// earlier reply declared.
		assertEquals("{\"pageNo\":1,\"countPerPage\":12}", server.awaitRequest("micro-ask/hots.php").param("pageInfo"));
		// The second page is queued before the scroll with a different id, text and asker, so the
		// two rows can be told apart when clicked.
		server.reply("micro-ask/hots.php", QUESTIONS.replace("q1", "q2").replace("Question A", "Question B").replace("u9", "u8"));
		ViewGroup rows = (ViewGroup) answers.findViewById(R.id.answer_content_layout);
		// Scrolling far past the end reaches the bottom of the scroll view, which triggers the
		// next-page load.
		answers.findViewById(R.id.answer_sv).scrollTo(0, 100000);
		ServerRule.waitUntil(() -> rows.getChildCount() == 2);
		// The second request asks for page 2 and still sends countPerPage 12, not the 1 from the
		// reply.
		assertEquals("{\"pageNo\":2,\"countPerPage\":12}", server.server.last("micro-ask/hots.php").param("pageInfo"));
		rows.getChildAt(0).performClick();
		// Each row starts the detail screen with its own question id: q1 for the first row, q2 for
		// the second.
		assertEquals("q1", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
		rows.getChildAt(1).performClick();
		assertEquals("q2", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
		((View) rows.getChildAt(0).findViewById(R.id.answer_item_head_iv).getParent()).performClick();
		// The click goes to the parent of the head image, and it opens the asker's screen with the
		// asker id u9 as KEY_ID.
		assertEquals("u9", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
	}

	/** Q1: a hot category opens its own list: its questions and experts, no hot categories. */
	@Test
	public void browseCategory() throws Exception
	{
		server.reply("micro-ask/hot-categories.php", "{\"content\":[{\"name\":\"Cat A\"}]}")
				.reply("micro-ask/questions-list.php", QUESTIONS)
				.reply("micro-ask/experts.php", "{\"content\":[{\"answersCount\":4,\"user\":{\"id\":\"e1\",\"nickName\":\"Expert A\"}}]}");
		// KEY_FLAG false opens the list without going through the home.
		AnswerActivity hot = openAnswers(new Intent().putExtra("KEY_FLAG", false));
		ViewGroup tiles = (ViewGroup) hot.findViewById(R.id.answer_img_layout);
		ServerRule.waitUntil(() -> tiles.getChildCount() > 0);
		// The tiles are nested: the first row's first tile holds the clickable image at child 0
		// and the category name at child 1.
		ViewGroup tile = (ViewGroup) ((ViewGroup) tiles.getChildAt(0)).getChildAt(0);
		assertEquals("Cat A", ((TextView) tile.getChildAt(1)).getText().toString());
		tile.getChildAt(0).performClick();
		AnswerActivity category = ServerRule.follow(AnswerActivity.class);
		ServerRule.waitUntil(() -> "Expert A".equals(text(category, R.id.answer_expert_item_name)));
		ServerRule.waitUntil(() -> "Question A".equals(text(category, R.id.answer_item_text)));
		// A category's own list hides the hot-category tiles.
		assertEquals(View.GONE, category.findViewById(R.id.answer_img_layout).getVisibility());
		// Both the question list and the expert list are filtered by the chosen category's name.
		assertEquals("Cat A", server.awaitRequest("micro-ask/questions-list.php").param("category"));
		assertEquals("Cat A", server.awaitRequest("micro-ask/experts.php").param("category"));
	}

	/** Q2: in a category, the ask button opens the question form, which sends the question with its category. */
	@Test
	public void askQuestion() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-ask/ask.php", "{\"resultCode\":1,\"message\":\"Asked\"}");
		// The category contains a space and non-ASCII text, so the later assertion shows it
		// reaches the server intact.
		AnswerActivity answers = openAnswers(new Intent().putExtra("KEY_CATEGORY", "英语 学习"));
		answers.findViewById(R.id.common_title_btn_right1).performClick();
		AskAddActivity form = ServerRule.follow(AskAddActivity.class);
		submit(form, "How now?");
		StubServer.Request request = server.awaitRequest("micro-ask/ask.php");
		assertEquals("How now?", request.param("question"));
		assertEquals("英语 学习", request.param("category"));
		// The token of the logged-in user from the login call is sent with the question.
		assertEquals("t1", request.param("token"));
		ServerRule.waitUntil(form::isFinishing);
		assertEquals("Asked", ShadowToast.getTextOfLatestToast());
		// A successful ask finishes the form with RESULT_OK, after it shows the server's message
		// as a toast.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	/** Q3: a question in the list opens it with its answers. */
	@Test
	public void readQuestion() throws Exception
	{
		server.reply("micro-ask/hots.php", QUESTIONS).reply("micro-ask/questionAndAnswersDetail.php", DETAIL);
		AnswerActivity answers = openAnswers(new Intent().putExtra("KEY_FLAG", false));
		ServerRule.waitUntil(() -> "Question A".equals(text(answers, R.id.answer_item_text)));
		((ViewGroup) answers.findViewById(R.id.answer_content_layout)).getChildAt(0).performClick();
		AnswerDetailActivity detail = ServerRule.follow(AnswerDetailActivity.class);
		ServerRule.waitUntil(() -> "Answer A".equals(text(detail, R.id.answer_detail_item_text)));
		assertEquals("Asker的提问", text(detail, R.id.common_title_text));
		assertEquals("Question A", text(detail, R.id.answer_detail_text));
		assertEquals("Helper", text(detail, R.id.answer_detail_item_from));
		StubServer.Request request = server.awaitRequest("micro-ask/questionAndAnswersDetail.php");
		assertEquals("q1", request.param("askId"));
		// No login happened in this test, so the reader's userId is sent as "0".
		assertEquals("0", request.param("userId"));
		assertEquals("true", request.param("needsQuestionDetails"));
	}

	/** Q4: the answer button of an open question opens the answer form, which sends the answer. */
	@Test
	public void answerQuestion() throws Exception
	{
		ServerRule.login("u2", "t2");
		server.reply("micro-ask/questionAndAnswersDetail.php", DETAIL)
				.reply("micro-ask/answer.php", "{\"resultCode\":1,\"message\":\"Answered\"}");
		AnswerDetailActivity detail = openQuestion();
		// On the detail screen the right title button opens the answer form, which keeps the
		// question's title.
		detail.findViewById(R.id.common_title_btn_right).performClick();
		AskAddActivity form = ServerRule.follow(AskAddActivity.class);
		assertEquals("Asker的提问", text(form, R.id.common_title_text));
		submit(form, "Like this");
		StubServer.Request request = server.awaitRequest("micro-ask/answer.php");
		assertEquals("q1", request.param("askId"));
		assertEquals("Like this", request.param("content"));
		// The answer carries the logged-in user u2's id, not the asker's.
		assertEquals("u2", request.param("userId"));
		ServerRule.waitUntil(form::isFinishing);
		assertEquals("Answered", ShadowToast.getTextOfLatestToast());
	}

	/** Q5: the asker adopts an answer; the question is loaded again, its answers in place of the old ones. */
	@Test
	public void adoptAnswer() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-ask/questionAndAnswersDetail.php", DETAIL)
				.reply("micro-ask/adoptAnswer.php", "{\"resultCode\":1,\"message\":\"Adopted\"}");
		AnswerDetailActivity detail = openQuestion();
		View adopt = detail.findViewById(R.id.answer_detail_item_action_adopt);
		// The adopt action shows because the logged-in u1 is the asker in DETAIL and the question
		// is not resolved.
		assertEquals(View.VISIBLE, adopt.getVisibility());
		// A changed detail reply is queued before the click, so the reload after adopting can be
		// told apart from the first load.
		server.reply("micro-ask/questionAndAnswersDetail.php", DETAIL.replace("Answer A", "Answer B"));
		adopt.performClick();
		StubServer.Request request = server.awaitRequest("micro-ask/adoptAnswer.php");
		assertEquals("a1", request.param("answerId"));
		assertEquals("q1", request.param("askId"));
		ServerRule.waitUntil(() -> "Adopted".equals(ShadowToast.getTextOfLatestToast()));
		// Seeing Answer B shows the question was fetched again and its answers replaced the old
		// row.
		ServerRule.waitUntil(() -> "Answer B".equals(text(detail, R.id.answer_detail_item_text)));
		// Adopting sets RESULT_OK on the detail screen.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	/** Answer form rules: an empty answer is refused before sending; a refused answer shows the server's message and the form stays. */
	@Test
	public void answerFormRefusals() throws Exception
	{
		ServerRule.login("u2", "t2");
		server.reply("micro-ask/answer.php", "{\"resultCode\":0,\"message\":\"Closed\"}");
		// KEY_FROM 2 opens the form in answer mode for question q1, without going through the
		// detail screen.
		Intent intent = new Intent(ServerRule.app(), AskAddActivity.class).putExtra("KEY_FROM", 2).putExtra("KEY_ID", "q1");
		AskAddActivity form = Robolectric.buildActivity(AskAddActivity.class, intent).setup().get();
		submit(form, "");
		// The empty input is refused locally with a toast, before any request is sent.
		assertEquals("请您输入答案", ShadowToast.getTextOfLatestToast());
		submit(form, "Late");
		server.awaitRequest("micro-ask/answer.php");
		ServerRule.waitUntil(() -> "Closed".equals(ShadowToast.getTextOfLatestToast()));
		// With resultCode 0 the form shows the server's message and stays open.
		assertEquals(false, form.isFinishing());
		// Only the "Late" submit reached the server, which confirms the empty one was never sent.
		assertEquals(1, count("micro-ask/answer.php"));
	}

	/** A question that cannot be loaded tells the user so; a logged-out reader is sent as "0". */
	@Test
	public void questionLoadFails() throws Exception
	{
		Intent intent = new Intent(ServerRule.app(), AnswerDetailActivity.class).putExtra("KEY_ID", "q1");
		// No reply is queued for the detail path, and the test expects this load to end in the
		// error toast.
		Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup();
		// Without a login the token is sent as "0".
		assertEquals("0", server.awaitRequest("micro-ask/questionAndAnswersDetail.php").param("token"));
		ServerRule.waitUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The answers of a question come page by page: pulling up asks for the next page and adds its answers. */
	@Test
	public void answersPageOnPullUp() throws Exception
	{
		// Total 2 with only one answer delivered leaves a second page to fetch.
		server.reply("micro-ask/questionAndAnswersDetail.php", DETAIL.replace("\"total\":1", "\"total\":2"));
		AnswerDetailActivity detail = openQuestion();
		View list = detail.findViewById(R.id.answer_detail_content_list);
		// The false argument makes this a pull up at the end of the list, which loads more answers
		// instead of refreshing.
		ServerRule.pull(list, false);
		ServerRule.waitUntil(() -> count("micro-ask/questionAndAnswersDetail.php") == 2);
		// The follow-up request asks for page 2 with the same 12 per page.
		assertEquals("{\"pageNo\":2,\"countPerPage\":12}", server.server.last("micro-ask/questionAndAnswersDetail.php").param("pageInfo"));
	}
}
