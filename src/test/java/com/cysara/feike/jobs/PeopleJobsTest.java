/*
 * Robolectric tests for the personal screens: another user's profile, following and fans, private
 * messages and chat, favourites, comments, check-ins and the activity page. Most tests log in and
 * register JSON replies by endpoint on the ServerRule. They then open the "me" screen or a profile
 * through a helper that waits for its first load, tap through, and assert both what the next
 * screen shows and the parameters it sent. The list helpers find the inner ListView, wait for the
 * adapter to fill and skip header rows, so row indices count data rows only.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.ChatActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.EventActivity;
import com.cysara.feike.view.activity.MemberActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.MyCheckInsActivity;
import com.cysara.feike.view.activity.MyCommentsActivity;
import com.cysara.feike.view.activity.RecommendActivity;
import com.cysara.feike.view.activity.MyFansActivity;
import com.cysara.feike.view.activity.MyFavsActivity;
import com.cysara.feike.view.activity.MyFollowingActivity;
import com.cysara.feike.view.activity.MyMsgActivity;
import com.cysara.feike.view.activity.MyMsgDetailActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of people, messages and personal lists (gaps/jobs.md §2.9). */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest
{
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * One page of 12 items, the page size these personal lists ask for; the following and fans
	 * test derives two-page variants from it by string replacement.
	 */
	private static final String PAGE = "\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":12}";

	/** The "me" screen of a logged-in user, its counts loaded (one of everything). */
	private MoreActivity openMore() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The counts reply is registered before the screen is built, so it is in place when the
		// screen asks for it.
		server.reply("micro-all/user-rescource-counts.php", "{\"resultCode\":1,\"followed\":1,\"followers\":1,"
				+ "\"newPrivateMessageCount\":1,\"favorited\":1,\"comments\":1,\"checkIns\":1}");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The favourites count turning to 1 marks that the counts reply has been applied before
		// callers tap anything.
		ServerRule.waitUntil(() -> "1".equals(text(more, R.id.tv_fav_count)));
		return more;
	}

	/** The profile of user u7, as a tap on that user's name or head opens it. */
	private UserInfoActivity openProfile() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The user, follow-state and question replies are all registered before the screen is
		// built, because the tests see it request each of them.
		server.reply("profile/user-profile.php", "{\"resultCode\":1,\"user\":{\"userId\":\"u7\",\"nickname\":\"Ann\",\"level\":3}}");
		server.reply("profile/is-user-followed-by-me.php", "{\"resultCode\":1,\"followedByMe\":false}");
		server.reply("micro-ask/user-questions.php", "{\"resultCode\":1,\"content\":[{\"questionId\":\"q1\",\"content\":\"Why?\",\"time\":\"today\"}]}");
		// KEY_ID picks the profile shown, and it matches the reply's user, u7.
		Intent intent = new Intent(ServerRule.app(), UserInfoActivity.class).putExtra("KEY_ID", "u7");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		ServerRule.waitUntil(() -> "Ann".equals(text(profile, R.id.user_info_name)));
		return profile;
	}

	private static String text(Activity screen, int id)
	{
		// Unlike the home tests' helper, this throws if the id is missing, so it is only called
		// once the view must exist.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity screen)
	{
		View view = screen.findViewById(R.id.lv_content);
		// Some screens put a plain ListView under lv_content and others a pull-to-refresh wrapper;
		// both cases return the ListView that owns the rows.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The row views of a list, header and footer rows left out. */
	private static View row(ListView list, int index)
	{
		// The adapter count includes header and footer rows, so both are taken off. Example: with
		// one header and no footer, index 0 needs a count of at least 2.
		ServerRule.waitUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getFooterViewsCount() > index + list.getHeaderViewsCount());
		// A fresh row view is built from the adapter rather than read from the screen, so the row
		// need not be laid out yet.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** P1: a user's profile shows the name and the user's questions. */
	@Test
	public void userProfile() throws Exception
	{
		UserInfoActivity profile = openProfile();
		// The profile asks with queriedUserId set to the KEY_ID it was opened with.
		assertEquals("u7", server.awaitRequest("profile/user-profile.php").param("queriedUserId"));
		// The left tab shows the fixed Q&A caption.
		assertEquals("微问", text(profile, R.id.user_info_tab_left));
		ListView questions = (ListView) profile.findViewById(R.id.user_info_lv);
		assertEquals("Why?", text(row(questions, 0), R.id.user_info_ask_item_text));
	}

	/** P2: the profile's title button follows the user. */
	@Test
	public void followUser() throws Exception
	{
		// This reply is added before openProfile, which registers only the other profile
		// endpoints.
		server.reply("profile/follow.php", "{\"resultCode\":1}");
		UserInfoActivity profile = openProfile();
		// The follow state is awaited first; it reported followedByMe false, and the click below
		// sends isFollow true.
		server.awaitRequest("profile/is-user-followed-by-me.php");
		profile.findViewById(R.id.common_title_btn_right1).performClick();
		// The success toast comes only after the follow reply, so it is polled.
		ServerRule.waitUntil(() -> "加关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("u7", server.server.last("profile/follow.php").param("followedUserId"));
		assertEquals("true", server.server.last("profile/follow.php").param("isFollow"));
	}

	/** P3: "me" opens the users one follows (and unfollows one) and one's fans; both lists page on pull-up, each row its own. */
	@Test
	public void followingAndFans() throws Exception
	{
		// first says total 2 at page 1, and second is the same with pageNo 2, so one item per page
		// spans two pages.
		String first = PAGE.replace("\"total\":1", "\"total\":2");
		String second = first.replace("\"pageNo\":1", "\"pageNo\":2");
		server.reply("profile/followed.php", "{\"resultCode\":1," + first + ",\"content\":[{\"id\":\"u7\",\"nickName\":\"Ann\"}]}");
		server.reply("profile/followers.php", "{\"resultCode\":1," + first + ",\"content\":[{\"user\":{\"id\":\"u8\",\"nickName\":\"Bob\"},\"follow\":true}]}");
		server.reply("profile/follow.php", "{\"resultCode\":1}");
		MoreActivity more = openMore();
		more.onClickFollow(null);
		MyFollowingActivity following = ServerRule.follow(MyFollowingActivity.class);
		assertEquals("Ann", text(row(list(following), 0), R.id.friends_item_from));
		// This replaces the followed.php reply, so the page-2 request gets Cid.
		server.reply("profile/followed.php", "{\"resultCode\":1," + second + ",\"content\":[{\"id\":\"u6\",\"nickName\":\"Cid\"}]}");
		// A pull down, which reloads nothing, leaves the list free to pull up.
		ServerRule.pull(following.findViewById(R.id.lv_content), true);
		// The pull-up asks for page 2.
		ServerRule.pull(following.findViewById(R.id.lv_content), false);
		// Index 1 is the row appended from page 2, and row waits until it exists.
		View cid = row(list(following), 1);
		assertEquals("{\"pageNo\":2,\"countPerPage\":12}", server.server.last("profile/followed.php").param("pageInfo"));
		assertEquals("Cid", text(cid, R.id.friends_item_from));
		((View) cid.findViewById(R.id.friends_item_head_iv).getParent()).performClick();
		// Clicking the parent of the head image starts a profile for u6; the intent is read from
		// the application shadow instead of following a screen.
		assertEquals("u6", shadowOf(ServerRule.app()).getNextStartedActivity().getStringExtra("KEY_ID"));
		View ann = row(list(following), 0);
		assertEquals("Ann", text(ann, R.id.friends_item_from));
		// ll_click on Ann's row sends a follow request with isFollow false, since Ann is in the
		// followed list.
		ann.findViewById(R.id.ll_click).performClick();
		assertEquals("false", server.awaitRequest("profile/follow.php").param("isFollow"));
		// The fans list is opened from the same "me" screen, which stays alive behind the
		// following screen.
		more.onClickFans(null);
		MyFansActivity fans = ServerRule.follow(MyFansActivity.class);
		assertEquals("Bob", text(row(list(fans), 0), R.id.friends_item_from));
		server.reply("profile/followers.php", "{\"resultCode\":1," + second + ",\"content\":[{\"user\":{\"id\":\"u9\",\"nickName\":\"Dan\"},\"follow\":true}]}");
		// Here a single pull-up fetches the second page, with no pull-down first.
		ServerRule.pull(fans.findViewById(R.id.lv_content), false);
		assertEquals("Dan", text(row(list(fans), 1), R.id.friends_item_from));
		// Bob is still first, so page 2 was appended, not swapped in.
		assertEquals("Bob", text(row(list(fans), 0), R.id.friends_item_from));
	}

	/** P4: "me" opens the conversations; a row opens the conversation, a head the sender's profile. */
	@Test
	public void privateMessagesList() throws Exception
	{
		server.reply("profile/private-message-users.php", "{\"resultCode\":1,\"content\":[{\"user\":{\"id\":\"u7\",\"nickName\":\"Ann\"},"
				+ "\"unreadMessagesCount\":2,\"latestMessageTime\":1}]}");
		MoreActivity more = openMore();
		more.onClickMsg(null);
		MyMsgActivity messages = ServerRule.follow(MyMsgActivity.class);
		ViewGroup rows = (ViewGroup) messages.findViewById(R.id.my_msg_content_layout);
		// Conversations are added as children of a plain layout, not a list, so the child count is
		// polled.
		ServerRule.waitUntil(() -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		assertEquals("Ann", text(row, R.id.my_msg_item_from));
		assertEquals("2", text(row, R.id.my_msg_item_num));
		// The row opens the conversation with the other user's id; the head layout opens the
		// member screen instead, which loads that user's profile.
		row.performClick();
		assertEquals("u7", ServerRule.follow(MyMsgDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
		row.findViewById(R.id.my_msg_item_head_layout).performClick();
		ServerRule.follow(MemberActivity.class);
		assertEquals("u7", server.awaitRequest("profile/user-profile.php").param("queriedUserId"));
	}

	/** P5: the profile's chat button opens the private chat, which shows the messages, sends two texts and a picture, and reloads. */
	@Test
	public void privateChat() throws Exception
	{
		// One page holding one message from Ann; isme false marks it as received.
		server.reply("profile/private-messages.php", "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":10},"
				+ "\"friendUserInfo\":{\"id\":\"u7\",\"nickName\":\"Ann\"},\"messages\":[{\"time\":1,\"text\":\"hello\",\"isme\":false}]}");
		server.reply("profile/sent-private-messages.php", "{\"resultCode\":1}");
		UserInfoActivity profile = openProfile();
		// The right title button opens the chat, and the separate right1 button follows.
		profile.findViewById(R.id.common_title_btn_right).performClick();
		ChatActivity chat = ServerRule.follow(ChatActivity.class);
		// The chat asks for messages with friendUserId set to the profile's user.
		assertEquals("u7", server.awaitRequest("profile/private-messages.php").param("friendUserId"));
		ViewGroup content = (ViewGroup) chat.findViewById(R.id.chat_content_layout);
		ServerRule.waitUntil(() -> content.getChildCount() > 0);
		assertEquals("hello", text(content.getChildAt(0), R.id.chat_item_text));
		((TextView) chat.findViewById(R.id.chat_input)).setText("hi & bye");
		chat.findViewById(R.id.chat_send_btn).performClick();
		// The ampersand in the text checks that the form parameter arrives unchanged.
		assertEquals("hi & bye", server.awaitRequest("profile/sent-private-messages.php").param("text"));
		// After a send the chat reloads its messages, which makes the second private-messages
		// request.
		ServerRule.waitUntil(() -> loads() == 2);
		((TextView) chat.findViewById(R.id.chat_input)).setText("again");
		chat.findViewById(R.id.chat_send_btn).performClick();
		// A second send reloads again, to three message requests in all.
		ServerRule.waitUntil(() -> "again".equals(server.server.last("profile/sent-private-messages.php").param("text")) && loads() == 3);

		// The add button shows the bottom panel, its image item asks for a picture, and
		// ServerRule.pickPhoto supplies one.
		chat.findViewById(R.id.chat_add_btn).performClick();
		chat.findViewById(R.id.chat_bottom_img_item).performClick();
		ServerRule.pickPhoto(chat);
		chat.findViewById(R.id.chat_send_btn).performClick();
		// The time is taken right after sending, to measure how soon the reload follows.
		long sent = SystemClock.uptimeMillis();
		// The wait is on both the progress dialog field being cleared and the fourth load.
		ServerRule.waitUntil(() -> chat.progressDialog == null && loads() == 4);
		assertTrue(SystemClock.uptimeMillis() - sent < 3000); // at once, not at the poll 6 s after the last load
		// The picture goes up as one file in the send request.
		assertEquals(1, server.server.last("profile/sent-private-messages.php").fileNames.size());
	}

	/** How often the chat asked for its messages. */
	private long loads()
	{
		// This counts every request to the messages path, the first load included.
		return server.server.getRequests().stream().filter(r -> r.path.equals("profile/private-messages.php")).count();
	}

	/** P6: "me" opens the favourites: classes first, then reads and speeches by tab; a class opens its page. */
	@Test
	public void favorites() throws Exception
	{
		// Each favourites category has its own endpoint; the speech reply has neither content nor
		// pageInfo, and its tab shows zero records.
		server.reply("micro-class/list-favorited.php", "{\"resultCode\":1," + PAGE + ",\"content\":[{\"id\":\"c1\",\"title\":\"Class A\"}]}");
		server.reply("micro-read/list-favorited.php", "{\"resultCode\":1," + PAGE + ",\"content\":[{\"id\":\"r1\",\"title\":\"Read A\"},{\"id\":\"r2\"}]}");
		server.reply("micro-speech/list-favorited.php", "{\"error\":1,\"speeches\":[]}");
		MoreActivity more = openMore();
		more.onClickFav(null);
		MyFavsActivity favs = ServerRule.follow(MyFavsActivity.class);
		// The count label shows the records of the current tab, first the one class.
		ServerRule.waitUntil(() -> "共有1条记录".equals(text(favs, R.id.tv_count)));
		ListView list = list(favs);
		// The click passes position 0 and id 0, which the screen resolves to the first class.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("c1", ServerRule.follow(ClassDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
		favs.findViewById(R.id.my_favorite_read).performClick();
		// The read tab shows 2 although its pageInfo says total 1, so the label counts the entries
		// received.
		ServerRule.waitUntil(() -> "共有2条记录".equals(text(favs, R.id.tv_count)));
		favs.findViewById(R.id.my_favorite_speech).performClick();
		// Checking that the speech endpoint was called ties the zero to that reply rather than to
		// the moment before it was requested.
		ServerRule.waitUntil(() -> "共有0条记录".equals(text(favs, R.id.tv_count)) && server.server.last("micro-speech/list-favorited.php") != null);
	}

	/** P7: "me" opens one's comments, under "评论" and under "推荐". */
	@Test
	public void myComments() throws Exception
	{
		// Two comments, and only the first has timeText.
		server.reply("micro-all/all-my-comments.php", "{\"resultCode\":1," + PAGE + ",\"content\":[{\"title\":\"Class A\",\"content\":\"Nice\",\"timeText\":\"today\"},"
				+ "{\"title\":\"Class B\",\"content\":\"Fine\"}]}");
		MoreActivity more = openMore();
		more.onClickComment(null);
		MyCommentsActivity comments = ServerRule.follow(MyCommentsActivity.class);
		View row = row(list(comments), 0);
		assertEquals("Class A", text(row, R.id.tv_title));
		assertEquals("Nice", text(row, R.id.tv_content));
		// No other reply is registered, and the recommend screen's second row shows Fine from the
		// comments reply.
		more.onClickRecommend(null);
		assertEquals("Fine", text(row(list(ServerRule.follow(RecommendActivity.class)), 1), R.id.tv_content));
	}

	/** P8: "me" opens one's check-ins. */
	@Test
	public void myCheckIns() throws Exception
	{
		server.reply("micro-all/all-my-checkins.php", "{\"resultCode\":1," + PAGE + ",\"content\":[{\"content\":\"Here\",\"time\":1,"
				+ "\"location\":{\"address\":\"Room 1\"}}]}");
		MoreActivity more = openMore();
		more.onClickCheckIn(null);
		MyCheckInsActivity checkIns = ServerRule.follow(MyCheckInsActivity.class);
		// Check-ins are requested for the logged-in user, u1.
		assertEquals("u1", server.awaitRequest("micro-all/all-my-checkins.php").param("userId"));
		assertEquals("Here", text(row(list(checkIns), 0), R.id.sign_item_text));
		assertEquals("Room 1", text(row(list(checkIns), 0), R.id.sign_item_address));
	}

	/** P9: the activity page shows one's gold, level and medals, and opens on one's challenges. */
	@Test
	public void myActivityPage() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The gold count shows 1 and the copper count 3; both come from the medals array.
		server.reply("profile/my.php", "{\"resultCode\":1,\"gold\":120,\"level\":4,\"medals\":[1,2,3]}");
		server.reply("challenge/my.php", "{\"resultCode\":1,\"content\":[{\"id\":\"ch1\",\"name\":\"Quiz A\"}]}");
		EventActivity event = Robolectric.buildActivity(EventActivity.class).setup().get();
		// The score field shows the gold value, 120.
		ServerRule.waitUntil(() -> "120".equals(text(event, R.id.tv_score)));
		assertEquals("4", text(event, R.id.tv_level));
		assertEquals("1", text(event, R.id.tv_gold));
		assertEquals("3", text(event, R.id.tv_copper));
		assertEquals("u1", server.awaitRequest("challenge/my.php").param("userId"));
		// This passes only once the challenges list holds a row, because row waits for it.
		row(list(event), 0);
	}
}
