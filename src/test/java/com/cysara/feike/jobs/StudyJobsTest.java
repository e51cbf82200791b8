/*
 * Robolectric tests that drive study plans and plan exams against the stub server held by
 * ServerRule. Each test first queues JSON replies by endpoint path with server.reply, then builds
 * or launches an activity, waits with ServerRule.waitUntil for background loads to fill the views,
 * and follows each started activity with ServerRule.follow. The checks cover both what the screens
 * show and the parameters of the requests the app sent. Replies must be queued before the screen
 * that asks for them is set up, and queuing a later reply for the same path changes what the
 * following requests get, as the exam test relies on.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.exam.ExamPaperQuestionActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.study.ClassesInPlanActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;
import com.cysara.feike.view.activity.study.StudyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study plans and exams in plans (gaps/jobs.md §2.10). */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest
{
	/**
	 * A new rule per test, so queued replies and recorded requests of one test are not seen by the
	 * next.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Shared plan details: joinCount 5 and finishCount 2 become "共5参加，已有2人完成", percentage 40
	 * becomes "40%", and groupId g9 is passed to the chat room; the two times differ by 864000,
	 * ten days if counted in seconds.
	 */
	private static final String PLAN = "{\"resultCode\":1,\"title\":\"Plan A\",\"description\":\"About A\",\"percentage\":40,"
			+ "\"joinCount\":5,\"finishCount\":2,\"timeBegin\":1500000000,\"timeDue\":1500864000,\"groupId\":\"g9\"}";

	/**
	 * Throws if the id names no view in the activity or a view that is not a TextView.
	 */
	private static String text(android.app.Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the middle of the view as a finger does, through the screen's window. */
	private static void tap(android.app.Activity activity, View view)
	{
		// Window coordinates of the view's top-left corner; adding half the size gives the centre,
		// so a 100 by 40 view at (0, 300) is tapped at (50, 320).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Down and up share one timestamp, so the pair reads as a short tap and not a long press.
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
		{
			// Dispatching from the decor view lets the touch pass through every parent, so a list
			// handles it as it would a finger.
			activity.getWindow().getDecorView().dispatchTouchEvent(
					MotionEvent.obtain(time, time, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		}
	}

	/** A guest taps 学习, logs in (as the login screen answers), and is shown the study tab. */
	private StudyActivity openStudyTab() throws Exception
	{
		// Queued before launch because the study tab asks for both as soon as it shows.
		server.reply("profile/my.php", "{\"resultCode\":1,\"level\":3,\"gold\":120,\"medals\":[1,2,3]}");
		server.reply("learn-plan/my-plan.php", "{\"resultCode\":1,\"content\":[{\"id\":\"p1\",\"name\":\"Plan A\",\"percentage\":40}]}");
		MainActivity main = ServerRule.launch();
		// As a guest the tab tap starts the login screen instead of switching tabs.
		main.onClick(main.findViewById(R.id.main_tab_study));
		// Taking the login intent off the queue keeps later peeks in the tests from seeing it.
		Intent login = shadowOf(ServerRule.app()).getNextStartedActivity();
		ServerRule.login("u1", "t1");
		// Returning RESULT_OK after the session is stored stands for a successful login, after
		// which the main screen shows the study tab.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		return (StudyActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** L1: the study tab shows the profile counters and the user's plans, and the class menu lists the user's classes. */
	@Test
	public void myLearningListsPlansAndClasses() throws Exception
	{
		StudyActivity study = openStudyTab();
		ListView list = (ListView) study.findViewById(R.id.lv_content);
		// Waits for both loads: the one plan row and the gold value 120 as the score.
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && "120".equals(text(study, R.id.tv_score)));
		assertEquals("3", text(study, R.id.tv_copper));
		// The plans are asked for as one page of up to 1000, so the tab does no paging.
		assertEquals("1000", new org.json.JSONObject(server.awaitRequest("learn-plan/my-plan.php").param("pageInfo")).get("countPerPage").toString());

		// Queued before the menu tap, which loads the classes at once.
		server.reply("micro-class/my.php", "{\"resultCode\":1,\"content\":[{\"id\":\"c1\",\"title\":\"Class A\"},{\"id\":\"c2\",\"title\":\"Class B\"}]}");
		((ViewGroup) study.findViewById(R.id.view_menu_class)).getChildAt(0).performClick();
		// The count text reflects the two classes of the reply.
		ServerRule.waitUntil(() -> "共有2条记录".equals(text(study, R.id.tv_count)));
		assertEquals("u1", server.awaitRequest("micro-class/my.php").param("userId"));
	}

	/** L2: a plan of the study list opens its detail with its resources, and the title button opens the plan's chat room. */
	@Test
	public void planDetailShowsResourcesAndOpensChatRoom() throws Exception
	{
		server.reply("learn-plan/details.php", PLAN);
		// Two resources, so the second list row is the read r1.
		server.reply("learn-plan/resources-in-plan.php", "{\"resultCode\":1,\"content\":[{\"resType\":\"MICRO-CLASS\",\"resId\":\"c1\",\"name\":\"Class A\"},"
				+ "{\"resType\":\"MICRO-READ\",\"resId\":\"r1\",\"name\":\"Read B\"}],\"pageInfo\":{\"pageNo\":1,\"totalPage\":1}}");
		StudyActivity study = openStudyTab();
		ListView list = (ListView) study.findViewById(R.id.lv_content);
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// A null view and position 0 select the first plan, p1.
		list.performItemClick(null, 0, 0);
		PlanDetailActivity plan = ServerRule.follow(PlanDetailActivity.class);

		ServerRule.waitUntil(() -> "共5参加，已有2人完成".equals(text(plan, R.id.study_plan_detail_count)));
		assertEquals("40%", text(plan, R.id.study_plan_detail_progress));
		assertEquals("p1", server.awaitRequest("learn-plan/resources-in-plan.php").param("planId"));
		ListView resources = ((PullToRefreshListView) plan.findViewById(R.id.study_plan_detail_list_view)).getRefreshableView();
		// More items than headers and footers means resource rows have arrived.
		ServerRule.waitUntil(() -> resources.getAdapter().getCount() > resources.getHeaderViewsCount() + resources.getFooterViewsCount());
		// the resource list shows alone and takes a tap on a row; the switcher swaps it for the grid
		View grid = plan.findViewById(R.id.study_plan_detail_grid_view);
		View listLayout = plan.findViewById(R.id.study_plan_detail_list_view_layout);
		// Waits for layout so the rows have a size and position to tap.
		ServerRule.waitUntil(() -> resources.getLastVisiblePosition() > resources.getHeaderViewsCount());
		assertTrue(listLayout.isShown() && !grid.isShown());
		// Child index headers plus one is the second resource when the list shows from its top,
		// the read r1.
		tap(plan, resources.getChildAt(resources.getHeaderViewsCount() + 1));
		ServerRule.waitUntil(() -> shadowOf(ServerRule.app()).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the read's intent so the chat intent below is the next
		// one.
		assertEquals("r1", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
		// After the switch only the grid is shown.
		plan.findViewById(R.id.study_plan_detail_list_switcher).performClick();
		assertTrue(grid.isShown() && !listLayout.isShown());

		plan.findViewById(R.id.common_title_btn_right).performClick();
		Intent chat = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g9", chat.getStringExtra("groupId"));
	}

	/** L3: a plan notice opens the plan's resource list, whose class row opens the class with the plan. */
	@Test
	public void noticeOpensPlanResources() throws Exception
	{
		// Logged in before the notice is built, since it loads its details on setup.
		ServerRule.login("u1", "t1");
		// The resource type and id route the notice tap to the resources of plan p2.
		server.reply("message/details.php", "{\"resultCode\":1,\"title\":\"Plan B\",\"content\":\"x\",\"resType\":\"MICRO-CLASS-PLAN\",\"resId\":\"p2\"}");
		server.reply("learn-plan/resources-in-plan.php", "{\"resultCode\":1,\"content\":[{\"resType\":\"MICRO-READ\",\"resId\":\"r1\",\"name\":\"Read A\"}],"
				+ "\"pageInfo\":{\"pageNo\":1,\"totalPage\":1}}");
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent(ServerRule.app(), NoticeActivity.class)
				.putExtra("KEY_ID", "m1")).setup().get();
		ServerRule.waitUntil(() -> "Plan B".equals(text(notice, R.id.tv_title)));
		notice.onClickNews(null);
		ClassesInPlanActivity resources = ServerRule.follow(ClassesInPlanActivity.class);

		// This screen pages by 12, unlike the 1000 of the study tab.
		assertEquals("12", new org.json.JSONObject(server.awaitRequest("learn-plan/resources-in-plan.php").param("pageInfo")).get("countPerPage").toString());
		ListView list = ((PullToRefreshListView) resources.findViewById(R.id.lv_content)).getRefreshableView();
		ServerRule.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Position equal to the header count is the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent read = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals("r1", read.getStringExtra("KEY_ID"));
		// The plan id from the notice is carried on to the read.
		assertEquals("p2", read.getStringExtra("KEY_PLAN_ID"));
	}

	/** L4: a plan's exam shows its details and rank; taking the paper submits the answers and the score worked out on the device. */
	@Test
	public void planExamIsTakenAndSubmitted() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("learn-plan/details.php", PLAN);
		server.reply("learn-plan/resources-in-plan.php", "{\"resultCode\":1,\"content\":[{\"resType\":\"MICRO-EXAM\",\"resId\":\"e1\",\"name\":\"Exam A\"}],"
				+ "\"pageInfo\":{\"pageNo\":1,\"totalPage\":1}}");
		// takeExamTimesLimit -1 is shown as "无限" and, with no attempts taken, leaves the action
		// enabled.
		server.reply("micro-exam/details.php", "{\"resultCode\":1,\"id\":\"e1\",\"title\":\"Exam A\",\"scoreTotal\":100,\"scorePass\":60,"
				+ "\"timeLimit\":30,\"userTakeExamTimesCount\":0,\"takeExamTimesLimit\":-1}");
		server.reply("micro-exam/ranking-list.php", "{\"resultCode\":1,\"currentUserScore\":-1,\"content\":[{\"rank\":1,\"score\":90,\"user\":{\"nickName\":\"Ann\"}},"
				+ "{\"rank\":2,\"score\":80,\"user\":{\"nickName\":\"Bob\"}}],\"pageInfo\":{\"pageNo\":1,\"total\":1}}");
		// the right option "2" of the one question; its answer is kept as the MD5 of "2"
		String paperReply = "{\"resultCode\":1,\"paperId\":\"pp1\",\"passline\":60,\"time\":30,\"questions\":[{\"questionId\":\"q1\","
				+ "\"type\":0,\"required\":true,\"score\":100,\"question\":\"Q?\",\"answersEncrypted\":\"c81e728d9d4c2f636f067f89cc14862c\","
				+ "\"options\":[{\"id\":\"1\",\"content\":\"One\"},{\"id\":\"2\",\"content\":\"Two\"}]},{\"questionId\":\"q2\",\"type\":2,\"required\":true,"
				+ "\"question\":\"True?\",\"options\":[{\"id\":\"1\",\"content\":\"Yes\"},{\"id\":\"2\",\"content\":\"No\"}]}]}";
		// An unparsable first paper reply makes the first attempt fail to load.
		server.reply("micro-exam/paper.php", "{");
		server.reply("micro-exam/paper-submit.php", "{\"resultCode\":1}");
		PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, new Intent(ServerRule.app(), PlanDetailActivity.class)
				.putExtra("KEY_ID", "p1").putExtra("KEY_NAME", "Plan A")).setup().get();
		ListView resources = ((PullToRefreshListView) plan.findViewById(R.id.study_plan_detail_list_view)).getRefreshableView();
		ServerRule.waitUntil(() -> resources.getAdapter().getCount() > resources.getHeaderViewsCount() + resources.getFooterViewsCount());
		resources.performItemClick(null, resources.getHeaderViewsCount(), 0);
		ExamDetailsActivity exam = ServerRule.follow(ExamDetailsActivity.class);

		ServerRule.waitUntil(() -> "无限".equals(text(exam, R.id.exam_details_info_take_exam_times_limit_max)));
		// The ranking request carries the plan id from the intent.
		assertEquals("p1", server.awaitRequest("micro-exam/ranking-list.php").param("planId"));
		// both rank rows are laid out under the exam's details
		ListView ranks = ((PullToRefreshListView) exam.findViewById(R.id.rank_details_list_view)).getRefreshableView();
		ServerRule.waitUntil(() -> ranks.getLastVisiblePosition() > ranks.getHeaderViewsCount());
		View action = exam.findViewById(R.id.exam_details_info_action);
		assertTrue(action.isEnabled());
		// A paper that failed to load leaves nothing to submit.
		action.performClick();
		ExamPaperQuestionActivity failed = ServerRule.follow(ExamPaperQuestionActivity.class);
		// Waiting for the paper request makes sure the failed load has been tried before pressing
		// next.
		server.awaitRequest("micro-exam/paper.php");
		failed.findViewById(R.id.questionnaire_action_next).performClick();
		// last gives null when the path was never requested.
		assertNull(server.server.last("micro-exam/paper-submit.php"));
		// The working paper replaces the broken one for the second attempt, started from the still
		// open exam screen.
		server.reply("micro-exam/paper.php", paperReply);
		action.performClick();
		ExamPaperQuestionActivity paper = ServerRule.follow(ExamPaperQuestionActivity.class);
		ListView questions = (ListView) paper.findViewById(R.id.questionnaire_list_view);
		ServerRule.waitUntil(() -> questions.getChildCount() == 2);

		// Submitting with nothing chosen stops at the first required question.
		paper.findViewById(R.id.questionnaire_action_next).performClick();
		assertEquals("第1题必须选择一项", ShadowToast.getTextOfLatestToast());
		RadioGroup options = (RadioGroup) questions.getChildAt(0).findViewById(R.id.questionnaire_list_item_radio_group);
		((RadioButton) options.getChildAt(1)).performClick();
		paper.findViewById(R.id.questionnaire_action_next).performClick();
		assertEquals("第2题至少选择一项", ShadowToast.getTextOfLatestToast());
		RadioGroup trueFalse = (RadioGroup) questions.getChildAt(1).findViewById(R.id.questionnaire_list_item_radio_group);
		((RadioButton) trueFalse.getChildAt(0)).performClick();
		paper.findViewById(R.id.questionnaire_action_next).performClick();
		ServerRule.waitUntil(paper::isFinishing);
		// q1 carries the full 100 and q2 no score, so a right q1 gives 100, at or above the pass
		// line of 60.
		assertEquals("100", server.awaitRequest("micro-exam/paper-submit.php").param("score"));
		assertTrue(server.server.last("micro-exam/paper-submit.php").param("myAnswers").contains("{\"questionId\":\"q2\",\"myAnswer\":[\"1\"]}"));
		assertEquals("e1", server.server.last("micro-exam/paper-submit.php").param("examId"));
		assertEquals("true", server.server.last("micro-exam/paper-submit.php").param("isPass"));
	}
}
