/*
 * Exercises the class details screen's secondary flows under Robolectric against a stub server.
 * Each test registers canned replies with server.reply, opens class c1 through openClass, clicks
 * its way onward and builds the next screen with ServerRule.follow. It waits for asynchronous
 * loads with ServerRule.waitUntil, then checks the latest toast, the started intents and the
 * parameters the server captured. Flows that need a user call ServerRule.login first. A reply has
 * to be registered before the click that fetches it.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.baidu.location.LocationClient;
import com.cysara.feike.view.activity.AnswerActivity;
import com.cysara.feike.view.activity.ApplyActivity;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ExamActivity;
import com.cysara.feike.view.activity.ExamDetailActivity;
import com.cysara.feike.view.activity.FaceToFaceActivity;
import com.cysara.feike.view.activity.FriendsActivity;
import com.cysara.feike.view.activity.JishuAddActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.RelatedClassesActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** More jobs of a class (gaps/jobs.md §2.3 C10–C18), reached from the class details screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassMoreJobsTest
{
	/**
	 * Shared by every test. Replies registered here answer by endpoint path, and the same object
	 * exposes the requests the screens sent.
	 */
	@Rule
	public final ServerRule server = new ServerRule();


	/**
	 * Opens the details of class c1, the details reply holding the given extra members of classInfo and of the
	 * reply, and waits for them.
	 */
	private ClassDetailActivity openClass(String info, String more) throws Exception
	{
		// info is spliced inside classInfo right after "free":true, and more is spliced after
		// classInfo's closing brace, so each must be empty or begin with a comma, for example
		// ",\"hasExam\":true".
		server.reply("micro-class/details.php", "{\"resultCode\":1,\"classInfo\":{\"id\":\"c1\",\"title\":\"Class A\","
				+ "\"description\":\"About A\",\"free\":true" + info + "}" + more + "}");
		// setup() drives the activity through its start-up lifecycle; KEY_ID "c1" is the class id
		// that later requests are expected to carry as classId.
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class,
				new Intent(ServerRule.app(), ClassDetailActivity.class).putExtra("KEY_ID", "c1")).setup().get();
		// The content layout turns visible only once the details reply has been applied; rows
		// looked up before that could still be unfilled.
		ServerRule.waitUntil(() -> detail.findViewById(R.id.class_detail_content_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** C10: a question on a class, addressed to an expert chosen from the chips, goes to micro-class/ask.php. */
	@Test
	public void askOnClass() throws Exception
	{
		ServerRule.login("u1", "t1");
		// One expert, so exactly one chip is built and clicking it picks "Expert B".
		server.reply("micro-ask/experts.php", "{\"resultCode\":1,\"content\":[{\"user\":{\"nickName\":\"Expert B\"}}]}");
		server.reply("micro-class/ask.php", "{\"resultCode\":1,\"message\":\"Asked\"}");
		ClassDetailActivity detail = openClass("", "");
		detail.findViewById(R.id.class_detail_tiwen).performClick();
		AskAddActivity ask = ServerRule.follow(AskAddActivity.class);
		// The chip appears only after the experts reply arrives, so clicking earlier would find no
		// view.
		ServerRule.waitUntil(() -> ask.findViewById(R.id.ask_add_item_content_layout) != null);
		ask.findViewById(R.id.ask_add_item_content_layout).performClick();
		((TextView) ask.findViewById(R.id.ask_add_input)).setText("Why?");
		ask.findViewById(R.id.ask_add_commit).performClick();
		ServerRule.waitUntil(ask::isFinishing);
		assertEquals("Asked", ShadowToast.getTextOfLatestToast());
		assertEquals("@Expert B\u3000Why?", server.awaitRequest("micro-class/ask.php").param("question"));
		// awaitRequest above already waited for this request, so last() can read it at once.
		assertEquals("c1", server.server.last("micro-class/ask.php").param("classId"));
	}

	/** C11: a study note on a class goes to micro-class/writeNote.php and closes the screen. */
	@Test
	public void writeNote() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-class/writeNote.php", "{\"resultCode\":1}");
		openClass("", "").findViewById(R.id.class_detail_jishu).performClick();
		JishuAddActivity note = ServerRule.follow(JishuAddActivity.class);
		((TextView) note.findViewById(R.id.jishu_add_input)).setText("Note 1");
		note.findViewById(R.id.jishu_add_commit).performClick();
		ServerRule.waitUntil(note::isFinishing);
		// The reply carries no message, so this success toast is the app's own fixed text.
		assertEquals("添加疾书成功！", ShadowToast.getTextOfLatestToast());
		StubServer.Request request = server.awaitRequest("micro-class/writeNote.php");
		assertEquals("Note 1", request.param("content"));
		assertEquals("c1", request.param("classId"));
	}

	/** C12: the class exam loads its paper, takes the answer, scores it and submits the result. */
	@Test
	public void takeExam() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-class/user-exam-info-for-class.php",
				"{\"resultCode\":1,\"examPaperId\":\"p1\",\"examCountMax\":3,\"examCountCurrent\":0,\"score\":-1}");
		// The answer key is the lowercase hex MD5 of "42", so typing 42 has to match it for the 10
		// points to count; 10 is at least the passline of 5.
		server.reply("micro-class/paper.php", "{\"resultCode\":1,\"time\":1,\"passline\":5,\"questions\":[{\"questionId\":\"q1\","
				+ "\"type\":3,\"question\":\"Six times seven?\",\"score\":10,\"answers\":\"" + md5("42") + "\",\"options\":[]}]}");
		server.reply("micro-class/paper-submit.php", "{\"resultCode\":1}");
		// hasExam makes the details screen fetch the user's exam info, which the exam button then
		// relies on.
		ClassDetailActivity detail = openClass(",\"hasExam\":true", "");
		// Clicking before the exam info lands would test the button without the attempt counts.
		ServerRule.waitUntil(() -> examInfoLoaded(detail));
		detail.findViewById(R.id.class_detail_yingkao).performClick();
		ExamActivity exam = ServerRule.follow(ExamActivity.class);
		ServerRule.waitUntil(() -> "Six times seven?".equals(text(exam, R.id.paper_question_tv)));
		((TextView) exam.findViewById(R.id.exam_input)).setText("42");
		// The paper has one question, so Next on it ends the exam and submits.
		exam.findViewById(R.id.paper_btn_next).performClick();
		StubServer.Request request = server.awaitRequest("micro-class/paper-submit.php");
		// The score is 10 because the single answer was right; isPass is true because 10 ≥ 5; the
		// attempt count goes from 0 to 1.
		assertEquals("10", request.param("totalScore"));
		assertEquals("true", request.param("isPass"));
		assertEquals("1", request.param("examCountCurrent"));
		assertEquals("p1", request.param("paperId"));
		// A popup is shown once the submission has been handled.
		ServerRule.waitUntil(() -> shadowOf(ServerRule.app()).getLatestPopupWindow() != null);
	}

	/** C13: the exam review shows the user's answer and, when allowed, the correct key. */
	@Test
	public void reviewExam() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-class/user-exam-info-for-class.php", "{\"resultCode\":1,\"examPaperId\":\"p1\","
				+ "\"examCountMax\":3,\"examCountCurrent\":1,\"score\":80,\"rankReverse\":5,\"displayAnswers\":true}");
		server.reply("micro-class/paper.php", "{\"resultCode\":1,\"questions\":[{\"questionId\":\"q1\",\"type\":0,"
				+ "\"question\":\"Pick one\",\"options\":[{\"id\":\"1\",\"content\":\"A\"},{\"id\":\"2\",\"content\":\"B\"}]}]}");
		server.reply("micro-class/paper-keys-and-user-answers.php", "{\"resultCode\":1,"
				+ "\"userAnswers\":[{\"questionId\":\"q1\",\"myAnswer\":\"[\\\"1\\\"]\"}],\"keys\":[{\"questionId\":\"q1\",\"answer\":\"2\"}]}");
		ClassDetailActivity detail = openClass(",\"hasExam\":true", "");
		ServerRule.waitUntil(() -> "80".equals(text(detail, R.id.class_detail_row_exam_score)));
		// The classmate count is rankReverse minus one: 5 → "打败4个学友".
		assertEquals("分 (你已打败4个学友)", text(detail, R.id.class_detail_row_exam_info));
		detail.findViewById(R.id.class_detail_row_exam_detail).performClick();
		ExamDetailActivity review = ServerRule.follow(ExamDetailActivity.class);
		ServerRule.waitUntil(() -> "Pick one".equals(text(review, R.id.paper_question_tv)));
		// The keys request is made only after paper.php and carries the paper id as examId.
		assertEquals("paper.php then keys", "p1", server.awaitRequest("micro-class/paper-keys-and-user-answers.php").param("examId"));
		// The test does not rely on the order in which options are laid out: aIsB tells whether
		// slot A shows "B", and the checks below pick the slot from it.
		boolean aIsB = "B".equals(text(review, R.id.paper_item_a_tv));
		// The user's choice "A" is selected, and the correct "B" carries the visible true marker;
		// when slot A shows "A" the marker is on slot B.
		assertEquals(!aIsB, review.findViewById(R.id.paper_item_a).isSelected());
		assertEquals(aIsB, review.findViewById(R.id.paper_item_b).isSelected());
		assertEquals(aIsB ? View.VISIBLE : View.INVISIBLE, review.findViewById(R.id.paper_item_a_true).getVisibility());
		assertEquals(aIsB ? View.INVISIBLE : View.VISIBLE, review.findViewById(R.id.paper_item_b_true).getVisibility());
	}

	/**
	 * C14: a guest logs in from the questionnaire row, then answers section by section; a required question left open
	 * stops the step; the finished questionnaire is marked on the class.
	 */
	@Test
	public void answerQuestionnaire() throws Exception
	{
		// No login comes first, so the user is a guest when the questionnaire row is clicked.
		server.reply("questionnaire/paper-by-section.php", section(1, "{\"questionId\":\"q1\",\"type\":0,\"required\":true,"
				+ "\"question\":\"Pick\",\"options\":[{\"id\":\"o1\",\"content\":\"Yes\"},{\"id\":\"o2\",\"content\":\"No\"}]}"));
		server.reply("questionnaire/submit.php", "{\"resultCode\":1}");
		ClassDetailActivity detail = openClass("", ",\"questionnaire\":{\"questionnaireId\":\"qn1\",\"title\":\"Survey A\"}");
		View row = detail.findViewById(R.id.class_detail_row_questionnaire_layout);
		row.performClick();
		// A guest's click starts the login screen; its intent is taken so that a result can be
		// delivered for it.
		Intent login = shadowOf(ServerRule.app()).getNextStartedActivity();
		ServerRule.login("u1", "t1");
		// RESULT_OK after logging in stands for a successful login, upon which the details screen
		// goes on to open the questionnaire.
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		QuestionnaireActivity survey = ServerRule.follow(QuestionnaireActivity.class);
		ListView list = survey.findViewById(R.id.questionnaire_list_view);
		ServerRule.waitUntil(() -> list.getChildCount() == 1);
		survey.findViewById(R.id.questionnaire_action_next).performClick();
		// The required question was left unanswered, so Next only toasts its number and stays on
		// section 1.
		assertEquals("第1题必须选择一项", ShadowToast.getTextOfLatestToast());
		RadioGroup radios = list.findViewById(R.id.questionnaire_list_item_radio_group);
		((RadioButton) radios.getChildAt(1)).setChecked(true);
		// Replaced before Next so that the second section fetch gets q2; the earlier reply would
		// have repeated section 1.
		server.reply("questionnaire/paper-by-section.php", section(2, "{\"questionId\":\"q2\",\"type\":3,\"required\":true,"
				+ "\"question\":\"Why?\"}"));
		survey.findViewById(R.id.questionnaire_action_next).performClick();
		// Both the request for section 2 and the redrawn question are awaited, because the list
		// shows the new row only after the reply.
		ServerRule.waitUntil(() -> "2".equals(server.server.last("questionnaire/paper-by-section.php").param("sectionIndex"))
				&& "Why?".equals(text(survey, R.id.questionnaire_list_item_question)));
		((TextView) list.findViewById(R.id.questionnaire_list_item_edit_text)).setText("Because");
		// Section 2 is the last of total 2, so Next submits instead of fetching.
		survey.findViewById(R.id.questionnaire_action_next).performClick();
		ServerRule.waitUntil(survey::isFinishing);
		StubServer.Request request = server.awaitRequest("questionnaire/submit.php");
		// Answers from both sections are sent together in question order, each as an array: option
		// ids for choices, the typed text for a text question.
		assertEquals("[{\"questionId\":\"q1\",\"myAnswer\":[\"o2\"]},{\"questionId\":\"q2\",\"myAnswer\":[\"Because\"]}]",
				request.param("myAnswers"));
		assertEquals("qn1", request.param("questionnaireId"));
		assertEquals("c1", request.param("classId"));
		shadowOf(detail).receiveResult(survey.getIntent(), Activity.RESULT_OK, null);
		// Delivering the questionnaire's result to the details screen removes the row's click
		// listener, which marks the questionnaire as done.
		assertFalse(row.hasOnClickListeners());
	}

	/** C15: a face-to-face session is chosen and signed up for, with the place the location service found. */
	@Test
	public void signUpFaceToFace() throws Exception
	{
		ServerRule.login("u1", "t1");
		// f1 is already signed up and f2 is not; both can sign up.
		server.reply("micro-class/face2faceDetails.php", "{\"resultCode\":1,\"content\":["
				+ "{\"id\":\"f1\",\"title\":\"Session 1\",\"userStatus\":{\"canSignUp\":true,\"hasSignedUp\":true}},"
				+ "{\"id\":\"f2\",\"title\":\"Session 2\",\"userStatus\":{\"canSignUp\":true}}]}");
		server.reply("micro-class/face2faceSignUp.php", "{\"resultCode\":1,\"message\":\"Signed up\"}");
		openClass(",\"faceToFace\":true", "").findViewById(R.id.class_detail_row_mian_layout).performClick();
		FaceToFaceActivity sessions = ServerRule.follow(FaceToFaceActivity.class);
		LinearLayout rows = sessions.findViewById(R.id.face_to_face_content_layout);
		ServerRule.waitUntil(() -> rows.getChildCount() == 2);
		// The first session is chosen by default, so applying now hits f1 and only shows the
		// already-signed-up toast.
		sessions.findViewById(R.id.face_to_face_apply).performClick();
		assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
		// Choosing the second row's title makes f2 the session that Apply uses.
		rows.getChildAt(1).findViewById(R.id.mian_item_title_layout).performClick();
		sessions.findViewById(R.id.face_to_face_apply).performClick();
		// Set before the apply screen is built, so the location it requests comes back as "Room
		// 5".
		LocationClient.setNextLocation(31.2, 121.5, "Room 5");
		ApplyActivity apply = ServerRule.follow(ApplyActivity.class);
		ServerRule.waitUntil(() -> "Room 5".equals(text(apply, R.id.apply_location)));
		((TextView) apply.findViewById(R.id.apply_input)).setText("Coming");
		apply.findViewById(R.id.apply_commit).performClick();
		ServerRule.waitUntil(apply::isFinishing);
		assertEquals("Signed up", ShadowToast.getTextOfLatestToast());
		StubServer.Request request = server.awaitRequest("micro-class/face2faceSignUp.php");
		// The request carries the chosen session, the class, the located address and the typed
		// description.
		assertEquals("f2", request.param("face2faceDetailId"));
		assertEquals("c1", request.param("classId"));
		assertEquals("Room 5", request.param("address"));
		assertEquals("Coming", request.param("description"));
	}

	/** C16: the classmates of a class are listed; a row opens that user's page. */
	@Test
	public void seeClassmates() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-class/classmatesCluster.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"totalPage\":1},"
				+ "\"content\":[{\"user\":{\"id\":\"u7\",\"nickName\":\"Mate A\"}}]}");
		// The classMates member of the details reply fills the classmates row; the list itself
		// comes from classmatesCluster.php.
		openClass("", ",\"classMates\":{\"total\":1,\"users\":[{\"id\":\"u7\"}]}")
				.findViewById(R.id.class_detail_row_friends).performClick();
		FriendsActivity mates = ServerRule.follow(FriendsActivity.class);
		ServerRule.waitUntil(() -> mates.findViewById(R.id.friends_item_from) != null);
		assertEquals("Mate A", text(mates, R.id.friends_item_from));
		assertEquals("c1", server.awaitRequest("micro-class/classmatesCluster.php").param("classId"));
		// The list sits inside the pull-to-refresh wrapper and is reached through
		// getRefreshableView.
		ListView list = ((PullToRefreshListView) mates.findViewById(R.id.user_list_view)).getRefreshableView();
		// Header views come before the data rows, so the first classmate is at position
		// getHeaderViewsCount().
		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
		assertEquals("u7", ServerRule.follow(UserInfoActivity.class).getIntent().getStringExtra("KEY_ID"));
	}

	/** C17: "飞来好课" lists the related classes of the details reply; a class opens its own details. */
	@Test
	public void relatedClasses() throws Exception
	{
		// Needs no login and no extra request: the related classes come straight from the details
		// reply.
		openClass("", ",\"relatedClasses\":[{\"id\":\"c2\",\"title\":\"Class B\"},{\"id\":\"c3\",\"title\":\"Class C\"}]")
				.findViewById(R.id.class_detail_row_good_class).performClick();
		RelatedClassesActivity related = ServerRule.follow(RelatedClassesActivity.class);
		LinearLayout items = related.findViewById(R.id.related_classes_content_layout);
		assertEquals(2, items.getChildCount());
		assertEquals("Class C", ((TextView) items.getChildAt(1).findViewById(R.id.class_item_text)).getText().toString());
		items.getChildAt(1).performClick();
		// Clicking Class C starts a details screen for c3.
		assertEquals("c3", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
	}

	/** C18: the class's Q&A row, textbook row and tags open the Q&A, the read and the search for that class. */
	@Test
	public void classQuestionsTextbookAndTags() throws Exception
	{
		// "lable" is the reply's key for the tags; the question, textbook and tag each fill a row.
		ClassDetailActivity detail = openClass("", ",\"question\":{\"content\":\"How?\",\"user\":{\"nickName\":\"Asker\"}},"
				+ "\"textbook\":{\"id\":\"r1\",\"title\":\"Book A\"},\"lable\":[{\"name\":\"Tag A\"}]");
		detail.findViewById(R.id.class_detail_row_ask_layout).performClick();
		// The Q&A screen gets the class id as KEY_CATEGORY.
		assertEquals("c1", next(AnswerActivity.class).getStringExtra("KEY_CATEGORY"));
		assertEquals("Book A", text(detail, R.id.read_item_text));
		detail.findViewById(R.id.class_details_raw_textbook).performClick();
		assertEquals("r1", next(ReadDetailActivity.class).getStringExtra("KEY_ID"));
		detail.findViewById(R.id.tag_item_text).performClick();
		assertEquals("Tag A", next(SearchActivity.class).getStringExtra("keywords"));
	}

	/** The intent the app started last, checked to open the given screen. */
	private static Intent next(Class<?> screen)
	{
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started screens in order and a missing start fails on a null intent.
		Intent intent = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The exam button refuses a user who has used up the allowed attempts, and a class without an exam. */
	@Test
	public void examRefusedAtLimitOrWithoutExam() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The current count equals the maximum (2 of 2), so no attempt is left.
		server.reply("micro-class/user-exam-info-for-class.php",
				"{\"resultCode\":1,\"examPaperId\":\"p1\",\"examCountMax\":2,\"examCountCurrent\":2,\"score\":60}");
		ClassDetailActivity detail = openClass(",\"hasExam\":true", "");
		ServerRule.waitUntil(() -> examInfoLoaded(detail));
		detail.findViewById(R.id.class_detail_yingkao).performClick();
		assertEquals("您已到达应考的次数上限", ShadowToast.getTextOfLatestToast());
		// Without hasExam the second details screen has no exam, and its button gives a different
		// refusal.
		openClass("", "").findViewById(R.id.class_detail_yingkao).performClick();
		assertEquals("启禀大侠，此课无需考试", ShadowToast.getTextOfLatestToast());
		// Neither refusal started any screen.
		assertEquals(null, shadowOf(ServerRule.app()).getNextStartedActivity());
	}

	/** A note the server refuses shows the server's message and keeps the screen open. */
	@Test
	public void refusedNoteShowsMessage() throws Exception
	{
		ServerRule.login("u1", "t1");
		// resultCode 0 makes the app show the reply's message and not its success text.
		server.reply("micro-class/writeNote.php", "{\"resultCode\":0,\"message\":\"Too short\"}");
		openClass("", "").findViewById(R.id.class_detail_jishu).performClick();
		JishuAddActivity note = ServerRule.follow(JishuAddActivity.class);
		((TextView) note.findViewById(R.id.jishu_add_input)).setText("x");
		note.findViewById(R.id.jishu_add_commit).performClick();
		ServerRule.waitUntil(() -> "Too short".equals(ShadowToast.getTextOfLatestToast()));
		// A refused note leaves the screen open so that the text can be corrected.
		assertEquals(false, note.isFinishing());
	}

	/** A section of a two-section questionnaire holding the given question. */
	private static String section(int index, String question)
	{
		// total is fixed at 2, so currentIndex 2 is the last section, after which the
		// questionnaire submits; both sections share paperId pp1.
		return "{\"resultCode\":1,\"sectionInfo\":{\"currentIndex\":" + index + ",\"total\":2,\"title\":\"Part " + index + "\"},"
				+ "\"paper\":{\"paperId\":\"pp1\",\"questions\":[" + question + "]}}";
	}

	private static boolean examInfoLoaded(ClassDetailActivity detail)
	{
		// Reads the private examInfo field by reflection; it stays null until the exam info reply
		// has been handled.
		return org.robolectric.util.ReflectionHelpers.getField(detail, "examInfo") != null;
	}

	private static String md5(String text) throws Exception
	{
		// Builds the lowercase hex form of the MD5 digest of the UTF-8 bytes.
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
		{
			// %02x gives two digits per byte and treats a byte as unsigned: 10 → "0a", -1 → "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
