/*
 * Drives the group screens end to end under Robolectric, with every server call answered by canned
 * JSON registered on the ServerRule. Each test logs in, opens a screen through the home guide tab
 * or by building ChattingActivity directly, and taps views as a user would. It then checks the
 * parameters of the request the stub server received and the text or toast the app shows. In the
 * pull-to-refresh lists the assertions put a header at position 0, so data rows start at position
 * 1 and counts include the header and a footer. Screens opened for a result are completed by
 * handing the child's result intent back to the parent through its shadow.
 */
package com.cysara.feike.jobs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.group.GroupPicturesTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.group.DeleteMembersActivity;
import com.cysara.feike.view.activity.group.GroupInfomationActivity;
import com.cysara.feike.view.activity.group.GroupJoinRequestActivity;
import com.cysara.feike.view.activity.group.GroupJoinRequestsListActivity;
import com.cysara.feike.view.activity.group.SelectFromAllUsersActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.view.activity.group.GroupListActivity;
import com.cysara.feike.view.activity.group.GroupMainActivity;
import com.winnovo.feiclass.chj.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of groups and group chat (gaps/jobs.md §2.8). */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest
{
	/**
	 * Gives each test its own canned replies and recorded requests; replies are registered before
	 * the screen that asks for them is opened.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Two groups, of which only g1 is in the my-groups id list that openGroupMain registers, so
	 * the list has one own group and one other; total 1 leaves no further page.
	 */
	private static final String GROUPS = "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":8},"
			+ "\"content\":[{\"id\":\"g1\",\"name\":\"Mine\",\"membersCountAll\":3},{\"id\":\"g2\",\"name\":\"Other\",\"membersCountAll\":5}]}";

	/** Opens the groups screen from the home guide tab, as a logged-in user does. */
	private GroupMainActivity openGroupMain() throws Exception
	{
		// The login comes first so the group screens find a user and token when they build their
		// requests.
		ServerRule.login("u1", "t1");
		// my-groups-id answers with g1 only, which decides which row opens the chat and which
		// opens the info page.
		server.reply("groups/list.php", GROUPS).reply("groups/my-groups-id.php", "[\"g1\"]");
		MainActivity main = ServerRule.launch();
		((GuideActivity) main.getLocalActivityManager().getCurrentActivity()).onClickSpeech(null);
		// Takes the activity that the guide tab's speech handler started; the helper expects it to
		// be GroupMainActivity.
		return ServerRule.follow(GroupMainActivity.class);
	}

	private static TextView text(View row, int id)
	{
		// Casts because every id passed here names a text view in the row.
		return (TextView) row.findViewById(id);
	}

	/** M1: the "my groups" tab lists the groups; a tap opens the chat of one's own group, the info page of another. */
	@Test
	public void browseGroups() throws Exception
	{
		GroupMainActivity groupMain = openGroupMain();
		// The main group screen hosts its tabs as child activities, and the current one on opening
		// is the "my groups" list.
		GroupListActivity list = (GroupListActivity) groupMain.getCurrentActivity();
		ListView rows = rows(list, R.id.group_list_list_view);
		// Four rows are header, g1, g2 and footer; the wait also needs myGroupIds set, read by
		// reflection, because which screen a tap opens depends on that list.
		ServerRule.waitUntil(() -> rows.getAdapter().getCount() == 4 && ReflectionHelpers.getField(list, "myGroupIds") != null);
		// The list request asks for the user's own groups only.
		assertEquals("true", server.awaitRequest("groups/list.php").param("onlyMyGroup"));
		// Position 1 is g1, which is in the id list, so the tap leads to the chat; position 2
		// below is g2, not in it, so that tap leads to the info page.
		rows.performItemClick(null, 1, 0);
		ServerRule.follow(ChattingActivity.class);
		rows.performItemClick(null, 2, 0);
		ServerRule.follow(GroupInfomationActivity.class);
	}

	private static ListView rows(android.app.Activity screen, int id)
	{
		// Returns the inner ListView of the pull-to-refresh wrapper, which holds the adapter and
		// receives item clicks.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** M2: "create" opens the user search; the picked users become the new group's members. */
	@Test
	public void createGroup() throws Exception
	{
		// Two found users, Ann (u7) and Bob (u8), who fill positions 1 and 2 after the header.
		server.reply("users/search.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1},"
				+ "\"content\":[{\"userId\":\"u7\",\"nickname\":\"Ann\"},{\"userId\":\"u8\",\"nickname\":\"Bob\"}]}");
		// A plain success reply, which triggers the success toast awaited at the end.
		server.reply("groups/create.php", "{\"resultCode\":1}");
		GroupMainActivity groupMain = openGroupMain();
		// The create button opens the user search for a result rather than creating anything yet.
		groupMain.findViewById(R.id.group_main_create_group).performClick();
		SelectFromAllUsersActivity select = ServerRule.follow(SelectFromAllUsersActivity.class);
		ListView users = rows(select, R.id.lv_content);
		// At least three rows means the header and both users have arrived.
		ServerRule.waitUntil(() -> users.getAdapter().getCount() >= 3);
		// Position 2 picks Bob, so the create request below must carry members u8.
		users.performItemClick(null, 2, 0);
		// The right title button confirms the pick and finishes the select screen with its result.
		select.findViewById(R.id.common_title_btn_right).performClick();
		assertTrue(select.isFinishing());
		// The result is handed back by hand: the child's request intent, result code and result
		// intent go to the group screen's result handler through its shadow, and that handler
		// sends the create request.
		shadowOf((android.app.Activity) groupMain).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// members holds only the picked user's id.
		assertEquals("u8", server.awaitRequest("groups/create.php").param("members"));
		// The toast follows the create reply, so the test waits for it instead of checking at
		// once.
		ServerRule.waitUntil(() -> "创建群组成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** M3: "confirm message" lists the requests to join one's groups. */
	@Test
	public void joinRequests() throws Exception
	{
		// One join request, from Ann, with the text the row must show.
		server.reply("groups/validation-messages-list.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1},"
				+ "\"content\":[{\"user\":{\"id\":\"u7\",\"nickName\":\"Ann\"},\"message\":\"let me in\",\"time\":1}]}");
		GroupMainActivity groupMain = openGroupMain();
		groupMain.findViewById(R.id.group_main_confirm_message).performClick();
		GroupJoinRequestsListActivity list = ServerRule.follow(GroupJoinRequestsListActivity.class);
		ListView requests = rows(list, R.id.lv_content);
		// Three rows are the header, the one request and the footer.
		ServerRule.waitUntil(() -> requests.getAdapter().getCount() >= 3);
		// getView builds row 1, the request, without the list being laid out on screen.
		View row = requests.getAdapter().getView(1, null, requests);
		assertEquals("Ann", text(row, R.id.answer_detail_item_from).getText().toString());
		assertEquals("let me in", text(row, R.id.answer_detail_item_text).getText().toString());
	}

	/**
	 * Group details whose members include u1, the logged-in user, so the info page treats the user
	 * as a member; nonMemberAsksToJoin swaps u1 for u2 to get the other case.
	 */
	private static final String DETAILS = "{\"resultCode\":1,\"id\":\"g1\",\"name\":\"Mine\",\"introduction\":\"About\","
			+ "\"members\":[{\"userId\":\"u1\",\"nickname\":\"Me\"},{\"userId\":\"u7\",\"nickname\":\"Ann\"}]}";

	/** Opens the info page of group g1 from its chat screen's title button. */
	private GroupInfomationActivity openGroupInfo(String details, boolean admin) throws Exception
	{
		ServerRule.login("u1", "t1");
		// The admin flag becomes the groupAdmin value of the reply, e.g. true gives
		// "groupAdmin":true.
		server.reply("groups/details.php", details).reply("groups/is-group-admin.php", "{\"resultCode\":1,\"groupAdmin\":" + admin + "}");
		// The chat screen reads the group id and name from these extras.
		Intent intent = new Intent(ServerRule.app(), ChattingActivity.class).putExtra("groupId", "g1").putExtra("groupName", "Mine");
		// setup runs the create, start and resume steps so the title button is wired before it is
		// clicked.
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		// The chat's right title button opens the group's info page.
		chat.findViewById(R.id.common_title_btn_right).performClick();
		GroupInfomationActivity info = ServerRule.follow(GroupInfomationActivity.class);
		View delete = info.findViewById(R.id.group_infomation_action_delete_members);
		// The page is ready only when both replies are applied: the introduction comes from
		// details, and the delete button's visibility from the admin reply, visible for an admin
		// and gone otherwise.
		ServerRule.waitUntil(() -> "About".equals(((TextView) info.findViewById(R.id.group_infomation_introduction)).getText().toString())
				&& delete.getVisibility() == (admin ? View.VISIBLE : View.GONE));
		return info;
	}

	/** M4: a group admin removes a member, then quits the group. */
	@Test
	public void groupInfoRemoveMembersAndQuit() throws Exception
	{
		// Both replies are set up front because the removal and the quit happen in one test.
		server.reply("groups/delete-members.php", "{\"resultCode\":1}").reply("groups/quit.php", "{\"resultCode\":1}");
		GroupInfomationActivity info = openGroupInfo(DETAILS, true);
		Button action = (Button) info.findViewById(R.id.group_infomation_action_quit_or_join);
		// A member sees the quit label on the shared quit-or-join button.
		assertEquals("退出该群", action.getText().toString());
		View delete = info.findViewById(R.id.group_infomation_action_delete_members);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		DeleteMembersActivity pick = ServerRule.follow(DeleteMembersActivity.class);
		ListView members = rows(pick, R.id.lv_content);
		// Position 1 holds Me (u1) and position 2 Ann (u7), in the order of the members in DETAILS
		// after the header.
		assertEquals("Ann", text(members.getAdapter().getView(2, null, members), R.id.user_select_list_item_name).getText().toString());
		members.performItemClick(null, 2, 0);
		pick.findViewById(R.id.common_title_btn_right).performClick();
		// The picker result is handed back the same way as in createGroup; the info page then
		// sends delete-members.
		shadowOf(info).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// Only Ann's id is sent.
		assertEquals("u7", server.awaitRequest("groups/delete-members.php").param("members"));
		ServerRule.waitUntil(() -> "删除成员成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The same button now quits the group; the page finishes once the quit reply has arrived.
		action.performClick();
		assertEquals("g1", server.awaitRequest("groups/quit.php").param("groupId"));
		ServerRule.waitUntil(info::isFinishing);
	}

	private static String rowText(ListView list, int position, int id)
	{
		// Builds a fresh row view for the position and reads one of its text views.
		return text(list.getAdapter().getView(position, null, list), id).getText().toString();
	}

	/** M5: the group chat shows the messages, sends text with a face and a picture, and shows a pushed message. */
	@Test
	public void groupChat() throws Exception
	{
		ServerRule.login("u1", "t1");
		// One earlier message from Ann; with header and footer the list holds three rows.
		server.reply("groups/messages.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1},"
				+ "\"content\":[{\"user\":{\"id\":\"u7\",\"nickName\":\"Ann\"},\"time\":1,\"text\":\"hello\"}]}");
		// One reply serves both the text send and the picture send.
		server.reply("groups/sent-messages.php", "{\"resultCode\":1}");
		// The message the push points to, fetched by its id once the push arrives.
		server.reply("groups/messageById.php", "{\"resultCode\":1,\"content\":{\"user\":{\"id\":\"u9\",\"nickName\":\"Cat\"},\"time\":2,\"text\":\"pushed\"}}");
		Intent intent = new Intent(ServerRule.app(), ChattingActivity.class).putExtra("groupId", "g1").putExtra("groupName", "Mine");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		ListView list = rows(chat, R.id.group_chatting_list_view);
		ServerRule.waitUntil(() -> list.getAdapter().getCount() >= 3);
		assertEquals("hello", rowText(list, 1, R.id.group_chatting_item_text));

		((EditText) chat.findViewById(R.id.group_chatting_input)).setText("hi");
		// Opens the face panel; the typed text stays in the input.
		chat.findViewById(R.id.group_chatting_face_btn).performClick();
		GridView faces = (GridView) chat.findViewById(R.id.group_chatting_bottom_face_layout);
		// Face 3 is added to the input as its code, so the text sent is "hi" followed by
		// "[ic_face_3]".
		faces.performItemClick(faces.getAdapter().getView(3, null, faces), 3, 0);
		chat.findViewById(R.id.group_chatting_send_btn).performClick();
		assertEquals("hi[ic_face_3]", server.awaitRequest("groups/sent-messages.php").param("text"));

		// The add button shows the extra panel, whose image item starts a photo pick.
		chat.findViewById(R.id.group_chatting_add_btn).performClick();
		chat.findViewById(R.id.group_chatting_bottom_img_item).performClick();
		// pickPhoto answers the chat's photo pick, so the next send uploads the picture.
		ServerRule.pickPhoto(chat);
		chat.findViewById(R.id.group_chatting_send_btn).performClick();
		// The picture send differs from the text send by its attached file, so the wait is on the
		// last send carrying a file name.
		ServerRule.waitUntil(() -> !server.server.last("groups/sent-messages.php").fileNames.isEmpty());
		assertEquals("g1", server.server.last("groups/sent-messages.php").param("groupId"));

		// A push extra of type 1 naming sender u9, group g1 and message m5; the receiver is called
		// directly with it.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"pushType\":1,\"fromUserId\":\"u9\",\"toGroupId\":\"g1\",\"messageId\":\"m5\"}");
		new JpushReceiver().onReceive(ServerRule.app(), push);
		// The receiver fetches the pushed message by the id in the push.
		assertEquals("m5", server.awaitRequest("groups/messageById.php").param("messageId"));
		// Six rows are header, hello, the two sent messages, the pushed one and the footer, which
		// puts the pushed text at position 4.
		ServerRule.waitUntil(() -> list.getAdapter().getCount() >= 6);
		assertEquals("pushed", rowText(list, 4, R.id.group_chatting_item_text));
	}

	/** M6: a category button of the chat opens that category of shared pictures; a taken photo is uploaded to it. */
	@Test
	public void sharedPictures() throws Exception
	{
		ServerRule.login("u1", "t1");
		// An empty message list keeps the chat from adding rows while the pictures screen is
		// tested.
		server.reply("groups/messages.php", "{\"resultCode\":1,\"content\":[]}");
		// One picture with a small and a big URL; a tap must open the big one.
		server.reply("groups/shared-pictures.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1},"
				+ "\"content\":[{\"pictureSmall\":\"s.jpg\",\"pictureBig\":\"b.jpg\"}]}");
		server.reply("groups/add-picture.php", "{\"resultCode\":1}");
		Intent intent = new Intent(ServerRule.app(), ChattingActivity.class).putExtra("groupId", "g1").putExtra("groupName", "Mine");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		// The note category button opens the pictures screen for category 3, the value checked on
		// both the list request and the upload.
		chat.findViewById(R.id.group_chatting_category_note).performClick();
		GroupPicturesTabActivity pictures = ServerRule.follow(GroupPicturesTabActivity.class);
		assertEquals("3", server.awaitRequest("groups/shared-pictures.php").param("category"));
		GridView grid = ((PullToRefreshGridView) pictures.findViewById(R.id.group_pictures_grid)).getRefreshableView();
		// The adapter can still be unset when the wait starts, hence the null check.
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("b.jpg", ServerRule.follow(PictureShowActivity.class).getIntent().getStringExtra("KEY_PIC_URL"));

		// The right title button starts a chooser for a result, whose first initial intent must be
		// the camera capture.
		pictures.findViewById(R.id.common_title_btn_right).performClick();
		Intent chooser = shadowOf(pictures).getNextStartedActivityForResult().intent;
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result is faked with a 20 by 20 bitmap in the "data" extra, where a capture
		// without an output file returns its thumbnail; the screen uploads it as one file.
		shadowOf(pictures).receiveResult(chooser, android.app.Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		StubServer.Request upload = server.awaitRequest("groups/add-picture.php");
		assertEquals("3", upload.param("category"));
		assertEquals(1, upload.fileNames.size());
		// The upload's success toast comes after the reply, so the test waits for it.
		ServerRule.waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Group info of a group one is not in offers to join, and the request goes out from the join screen. */
	@Test
	public void nonMemberAsksToJoin() throws Exception
	{
		server.reply("groups/request2join.php", "{\"resultCode\":1}");
		// Swapping u1 for u2 takes the logged-in user out of the members, and admin false hides
		// the delete button.
		GroupInfomationActivity info = openGroupInfo(DETAILS.replace("\"u1\"", "\"u2\""), false);
		Button action = (Button) info.findViewById(R.id.group_infomation_action_quit_or_join);
		// A non-member sees the join label on the quit-or-join button, and a tap opens the join
		// screen.
		assertEquals("申请加入", action.getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.group_infomation_action_delete_members).getVisibility());
		action.performClick();
		GroupJoinRequestActivity join = ServerRule.follow(GroupJoinRequestActivity.class);
		((EditText) join.findViewById(R.id.group_join_request_text)).setText("let me in");
		// Sends the join request with the typed message.
		join.findViewById(R.id.group_join_request_action).performClick();
		assertEquals("g1", server.awaitRequest("groups/request2join.php").param("groupId"));
		assertEquals("let me in", server.server.last("groups/request2join.php").param("message"));
		// The join screen finishes after the request reply.
		ServerRule.waitUntil(join::isFinishing);
	}

	/** The chat refuses an empty message, and shows the server's message when a send is refused. */
	@Test
	public void chatRefusals() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("groups/messages.php", "{\"resultCode\":1,\"content\":[]}");
		// A refusal: resultCode 0 with a message, which the chat must show as a toast.
		server.reply("groups/sent-messages.php", "{\"resultCode\":0,\"message\":\"Muted\"}");
		// No groupName extra here; the group id alone is enough for the chat to open and send.
		Intent intent = new Intent(ServerRule.app(), ChattingActivity.class).putExtra("groupId", "g1");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		// The empty-input prompt is read without waiting, so it is shown at once, before any
		// request.
		chat.findViewById(R.id.group_chatting_send_btn).performClick();
		assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.group_chatting_input)).setText("hi");
		chat.findViewById(R.id.group_chatting_send_btn).performClick();
		// The refusal toast comes after the reply, so this one is waited for.
		ServerRule.waitUntil(() -> "Muted".equals(ShadowToast.getTextOfLatestToast()));
	}
}
