/*
 * Robolectric tests for the job home of the Index variant and the competency and task screens it
 * leads to, run against canned replies from ServerRule. openJobHome logs in, registers the four
 * replies the home loads at start and returns the embedded TakingJobActivity. Each test adds its
 * own replies, clicks through, follows the started intents and waits until the lists are filled.
 * It then checks the shown text, toasts and the parameters the app sent. list and filled cover
 * pull-to-refresh lists, whose rows sit in an inner ListView after header rows.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.ChatActivity;
import com.cysara.feike.view.activity.IndexActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.group.SelectFromAllUsersActivity;
import com.cysara.feike.view.activity.takingjob.TakingJobActivity;
import com.cysara.feike.view.activity.task.CompetencyMainActivity;
import com.cysara.feike.view.activity.task.TaskApprovalActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.cysara.feike.view.activity.task.TaskListActivity;
import com.google.gson.Gson;
import com.todddavies.components.progressbar.ProgressWheel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job and competency tasks of the Index home variant (gaps/jobs.md §2.11). */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest
{
	/**
	 * JUnit wraps each test in this rule; replies go in before the screens that load them start.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Shared task page: myLevel 4 is expected on the task list and userTaskStatus 0 to show as
	 * "未领取".
	 */
	private static final String TASKS = "{\"resultCode\":1,\"myLevel\":4,\"myCompetencyScore\":30,\"pageInfo\":{\"pageNo\":1,\"totalPage\":1},"
			+ "\"content\":[{\"id\":\"k1\",\"title\":\"Task A\",\"competencyScore\":8,\"userTaskStatus\":0}]}";

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Adapters and header rows belong to the inner ListView, not to the pull-to-refresh wrapper.
	 */
	private static ListView list(Activity activity, int id)
	{
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/**
	 * False while the adapter is null or holds only header and footer rows, so true means at least
	 * one data row.
	 */
	private static boolean filled(ListView list)
	{
		return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	private TakingJobActivity openJobHome() throws Exception
	{
		// Login comes first, so the Index home opens as a user and not as a guest.
		ServerRule.login("u1", "t1");
		server.reply("micro-task/my-tasks.php", TASKS);
		server.reply("micro-task/competency-total-score.php", "{\"resultCode\":1,\"total\":77}");
		server.reply("micro-all/user-rescource-counts.php", "{\"resultCode\":1,\"followed\":2,\"followers\":0,\"newPrivateMessageCount\":5}");
		// The steps status reply is a bare JSON array, not an object with resultCode.
		server.reply("learn-plan/steps-status.php", "[1,0]");
		IndexActivity index = ServerRule.launch(IndexActivity.class);
		// The job home runs as an embedded activity of the Index screen, so it is taken from the
		// local manager.
		return (TakingJobActivity) index.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * T1: the job home shows the user's tasks with their status, counters and competency total; a task row opens the
	 * task; logging out on "Me" (the head) closes the job home and returns to the launcher.
	 */
	@Test
	public void jobHomeShowsTasksAndCounters() throws Exception
	{
		TakingJobActivity home = openJobHome();
		ListView tasks = list(home, R.id.taking_job_main_my_task_list_view);
		// Tasks and the competency total load separately, so both are awaited.
		ServerRule.waitUntil(() -> filled(tasks) && text(home, R.id.taking_job_competency_total).contains("77"));
		TextView messages = (TextView) home.findViewById(R.id.taking_job_main_message_layout).findViewById(R.id.text_number_bubble_number);
		// The message bubble shows newPrivateMessageCount 5 from the counts reply.
		ServerRule.waitUntil(() -> "5".equals(messages.getText().toString()));
		// The home asks for pages of five tasks.
		assertEquals("5", new org.json.JSONObject(server.awaitRequest("micro-task/my-tasks.php").param("pageInfo")).get("countPerPage").toString());
		assertEquals("u1", server.awaitRequest("learn-plan/steps-status.php").param("userId"));

		// The first child after the header rows is the row of task k1.
		TextView state = tasks.getChildAt(tasks.getHeaderViewsCount()).findViewById(R.id.taking_job_main_my_task_list_view_state);
		assertEquals("未领取", state.getText().toString());

		// With followers at 0, the fans entry only shows the toast "无内容".
		home.findViewById(R.id.taking_job_main_fans_layout).performClick();
		assertEquals("无内容", ShadowToast.getTextOfLatestToast());
		tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);
		assertEquals("k1", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));

		home.findViewById(R.id.taking_job_main_head).performClick();
		MoreActivity more = ServerRule.follow(MoreActivity.class);
		// Called directly with no view rather than through a click.
		more.onClickLogout(null);
		assertNull(AppUtils.getAccount(more));
		// Logging out is expected to finish the Index screen held in the static instance as well
		// as this one.
		assertTrue(IndexActivity.getInstance().isFinishing());
		Intent launcher = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		// The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launcher.getFlags());
		assertTrue(more.isFinishing());
	}

	/** T2: the competency total opens the score overview and its wheels; a type's tab shows that type's earned-score history. */
	@Test
	public void competencyShowsScoreAndHistory() throws Exception
	{
		// The type scores 40, 30 and 7 add up to the total of 77.
		server.reply("micro-task/competency-score-overview.php", "{\"resultCode\":1,\"total\":77,\"typeScores\":[40,30,7]}");
		server.reply("micro-task/competency-earn-score-history-list.php", "{\"resultCode\":1,\"myCompetencyScore\":12,"
				+ "\"pageInfo\":{\"pageNo\":1,\"totalPage\":1},\"content\":[{\"id\":\"k1\",\"title\":\"Task A\",\"scoreEarned\":8}]}");
		TakingJobActivity home = openJobHome();
		home.findViewById(R.id.taking_job_competency_total).performClick();
		CompetencyMainActivity competency = ServerRule.follow(CompetencyMainActivity.class);

		ServerRule.waitUntil(() -> "77".equals(text(competency, R.id.comprtency_score_text)));
		// The wheel keeps its label and progress in fields with no getter used here, so they are
		// read by reflection.
		assertEquals("77", ReflectionHelpers.getField(competency.findViewById(R.id.comprtency_total), "text"));
		ProgressWheel typeOne = (ProgressWheel) competency.findViewById(R.id.comprtency_type_1);
		// comprtency_type_1 shows 30, the entry at index 1 of typeScores.
		assertEquals("30", ReflectionHelpers.getField(typeOne, "text"));
		// The progress is the type's share of a full circle in whole degrees: 30 * 360 / 77 =
		// 10800 / 77, which integer division cuts to 140.
		assertEquals(30 * 360 / 77, (int) ReflectionHelpers.getField(typeOne, "progress"));
		// the three type tabs show; the user taps the second
		TabWidget tabs = ((TabHost) competency.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(3, tabs.getTabCount());
		// A positive height shows the tabs were laid out and not only created.
		assertTrue(tabs.isShown() && tabs.getHeight() > 0);
		// Tab index 1 is expected to request the history with type "1".
		tabs.getChildTabViewAt(1).performClick();
		// The history list exists only once the tab's content is created, so its presence is
		// checked before it is read.
		ServerRule.waitUntil(() -> competency.findViewById(R.id.task_earn_score_list_view) != null
				&& filled(list(competency, R.id.task_earn_score_list_view)));
		ListView history = list(competency, R.id.task_earn_score_list_view);
		// The total comes from myCompetencyScore 12 in the history reply.
		assertTrue(text(competency, R.id.task_earn_score_list_total_score).contains("12"));
		assertEquals("1", server.awaitRequest("micro-task/competency-earn-score-history-list.php").param("type"));
		history.performItemClick(null, history.getHeaderViewsCount(), 0);
		assertEquals("k1", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
	}

	/** T3: adding a task from the job home opens the task list, which lists the tasks of the first type. */
	@Test
	public void taskListShowsTasksOfType() throws Exception
	{
		// The task list reuses TASKS, so its level text shows myLevel 4.
		server.reply("micro-task/task-list.php", TASKS);
		TakingJobActivity home = openJobHome();
		home.findViewById(R.id.taking_job_main_add_task).performClick();
		TaskListActivity taskList = ServerRule.follow(TaskListActivity.class);

		ListView tasks = list(taskList, R.id.task_list_list_view);
		ServerRule.waitUntil(() -> filled(tasks));
		assertTrue(text(taskList, R.id.task_list_my_level).contains("4"));
		// The list opens on the first type, sent as type "0".
		assertEquals("0", server.awaitRequest("micro-task/task-list.php").param("type"));
		tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);
		assertEquals("k1", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
	}

	/** T4: a task is taken, then its work is submitted with text and the chosen approver. */
	@Test
	public void taskIsTakenAndWorkSubmitted() throws Exception
	{
		// userTaskStatus 0 makes the action read "接任务".
		server.reply("micro-task/details.php", "{\"resultCode\":1,\"id\":\"k1\",\"content\":\"Do A\",\"miniLevel\":0,\"userTaskStatus\":0}");
		// An empty works list leaves the detail with no submitted work.
		server.reply("micro-task/task-works-list.php", "{\"resultCode\":1,\"content\":[]}");
		server.reply("micro-task/take-task.php", "{\"resultCode\":1}");
		TakingJobActivity home = openJobHome();
		ListView tasks = list(home, R.id.taking_job_main_my_task_list_view);
		ServerRule.waitUntil(() -> filled(tasks));
		tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);
		TaskDetailActivity detail = ServerRule.follow(TaskDetailActivity.class);
		ServerRule.waitUntil(() -> "接任务".equals(text(detail, R.id.task_detail_action)));

		// Replaced before the tap, so the reload after taking the task sees status 1 and the
		// action reads "做任务".
		server.reply("micro-task/details.php", "{\"resultCode\":1,\"id\":\"k1\",\"content\":\"Do A\",\"miniLevel\":0,\"userTaskStatus\":1}");
		detail.findViewById(R.id.task_detail_action).performClick();
		ServerRule.waitUntil(() -> "做任务".equals(text(detail, R.id.task_detail_action)));
		assertEquals("接任务成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("k1", server.awaitRequest("micro-task/take-task.php").param("taskId"));

		server.reply("micro-task/do-task-work.php", "{\"resultCode\":1,\"message\":\"OK\"}");
		detail.findViewById(R.id.task_detail_action).performClick();
		AskAddActivity work = ServerRule.follow(AskAddActivity.class);
		((TextView) work.findViewById(R.id.ask_add_input)).setText("My work");
		// Committing without an approver is refused with a toast and sends nothing.
		work.findViewById(R.id.ask_add_commit).performClick();
		assertEquals("请选择任务确认人", ShadowToast.getTextOfLatestToast());

		work.findViewById(R.id.task_do_user_approver).performClick();
		// The approver picker is started for a result, so it is taken from the activity's result
		// queue.
		Intent picker = shadowOf(work).getNextStartedActivityForResult().intent;
		assertEquals(SelectFromAllUsersActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<SelectableUserParserBean> users = new ArrayList<SelectableUserParserBean>();
		// Gson builds the picked user u7 the way the picker's data would be parsed.
		users.add(new Gson().fromJson("{\"userId\":\"u7\",\"nickname\":\"Boss\"}", SelectableUserParserBean.class));
		// The users list travels as a serializable ArrayList under "users" in a RESULT_OK reply.
		shadowOf(work).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("users", users));
		work.findViewById(R.id.ask_add_commit).performClick();
		ServerRule.waitUntil(work::isFinishing);
		// The picked user is sent as approverUserId.
		assertEquals("u7", server.awaitRequest("micro-task/do-task-work.php").param("approverUserId"));
		assertEquals("My work", server.server.last("micro-task/do-task-work.php").param("content"));
	}

	/** T5: a task message in the chat opens the approval of the submitted work, which is sent with its feedback. */
	@Test
	public void taskWorkIsApprovedFromChat() throws Exception
	{
		ServerRule.login("u1", "t1");
		// A received message with taskCheckId c5 and inApproval true is expected to show the task
		// approval entry.
		server.reply("profile/private-messages.php", "{\"resultCode\":1,\"friendUserInfo\":{\"id\":\"u7\",\"nickName\":\"Worker\"},"
				+ "\"messages\":[{\"text\":\"Please check\",\"isme\":false,\"taskCheckId\":\"c5\",\"inApproval\":true}]}");
		// The check detail carries the worker's submitted text and nickname for the approval
		// screen.
		server.reply("micro-task/my-check-detail.php", "{\"resultCode\":1,\"userTaskStatus\":2,\"task\":{\"id\":\"k1\",\"content\":\"Do A\"},"
				+ "\"taskWork\":{\"content\":\"My work\",\"user\":{\"id\":\"u7\",\"nickName\":\"Worker\"}}}");
		server.reply("micro-task/approve-task.php", "{\"resultCode\":1}");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(ServerRule.app(), ChatActivity.class)
				.putExtra("KEY_ID", "u7").putExtra("KEY_NAME", "Worker")).setup().get();
		// Messages load asynchronously, so the approval entry exists only after they arrive.
		ServerRule.waitUntil(() -> chat.findViewById(R.id.chat_item_task_approve_layout) != null);
		chat.findViewById(R.id.chat_item_task_approve_layout).performClick();
		TaskApprovalActivity approval = ServerRule.follow(TaskApprovalActivity.class);

		ServerRule.waitUntil(() -> "My work".equals(text(approval, R.id.task_detail_user_task_description)));
		assertEquals("Worker", text(approval, R.id.task_detail_user_nickname));
		((TextView) approval.findViewById(R.id.task_approval_text)).setText("Well done");
		approval.findViewById(R.id.task_approval_ok).performClick();
		ServerRule.waitUntil(approval::isFinishing);
		assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());
		// The check id c5 from the chat message identifies the approval.
		assertEquals("c5", server.awaitRequest("micro-task/approve-task.php").param("taskCheckId"));
		// The OK button sends approved as true.
		assertEquals("true", server.server.last("micro-task/approve-task.php").param("approved"));
	}
}
