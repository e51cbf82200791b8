/*
 * Drives the micro-class screens in Robolectric against a local stub server. Each test stubs
 * replies for the endpoints it needs through the ServerRule field and builds or follows the screen
 * under test. It then waits with waitUntil until the expected text is visible, and checks the
 * parameters of recorded requests, toasts, started intents or files in the download folder. setUp
 * logs in user u1 with token t1 before every test, so a test that needs a guest clears the account
 * itself. The private helpers at the end build stub replies and search the live view tree for
 * exact visible text.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.view.activity.ClassActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ComicPlayActivity;
import com.cysara.feike.view.activity.CommentActivity;
import com.cysara.feike.view.activity.CommentAddActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.MyDownloadActivity;
import com.cysara.feike.view.activity.SignActivity;
import com.cysara.feike.view.activity.SignAddActivity;
import com.cysara.feike.view.activity.VideoPlayActivity;
import com.cysara.feike.view.activity.WebViewPlayerActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.cysara.feike.ServerRule.app;
import static com.cysara.feike.ServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the micro-classes (gaps/jobs.md §2.3, C1–C9). */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest
{
	/**
	 * Used both to stub replies and, through its server field, to read the port and the last
	 * request made to a path.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * openDetail appends each test's extra members right after these, inside the same classInfo
	 * object.
	 */
	private static final String CLASS = "\"id\":\"c1\",\"title\":\"Class A\",\"description\":\"Intro A\",\"free\":true,\"hotIndex\":5";

	@Before
	public void setUp()
	{
		// Every test starts logged in. The userId=u1&token=t1 part of the SCORM url, for example,
		// comes from here.
		ServerRule.login("u1", "t1");
	}

	/** C1: the class list from the home guide loads page 1 with the default sort, a filter reloads it, pull-up pages on; a row opens its class. */
	@Test
	public void classListFiltersAndPages() throws Exception
	{
		// The filter options offer two class types and a single sort, so the first list request is
		// expected to carry sort s1.
		server.reply("micro-class/filterOptions.php", "{\"resultCode\":1,\"byClass\":[{\"id\":\"t1\",\"name\":\"Type A\"},"
				+ "{\"id\":\"t2\",\"name\":\"Type B\"}],\"sort\":[{\"id\":\"s1\",\"name\":\"Newest\"}]}");
		server.reply("micro-class/list.php", classPage("Class A"));
		MainActivity main = ServerRule.launch();
		((GuideActivity) main.getLocalActivityManager().getCurrentActivity()).onClickClass(null);
		ClassActivity list = ServerRule.follow(ClassActivity.class);
		waitUntil(() -> shows(list, "Class A"));
		assertEquals("s1", server.server.last("micro-class/list.php").param("sort"));
		server.reply("micro-class/list.php", classPage("Class B"));
		// The first subtitle item opens the type filter. Tapping Type B must reload the list with
		// byClass t2.
		list.findViewById(R.id.custom_subtitle_item1).performClick();
		click(find(list, "Type B"));
		waitUntil(() -> shows(list, "Class B"));
		assertEquals("t2", server.server.last("micro-class/list.php").param("byClass"));
		server.reply("micro-class/list.php", classPage("Class C"));
		// Pulling with false loads the next page. The page number is checked inside the pageInfo
		// JSON parameter, and the type filter chosen before must still be sent.
		ServerRule.pull(list.findViewById(R.id.class_list_view), false);
		waitUntil(() -> shows(list, "Class C"));
		assertTrue(server.server.last("micro-class/list.php").param("pageInfo").contains("\"pageNo\":2"));
		assertEquals("t2", server.server.last("micro-class/list.php").param("byClass"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.class_list_view)).getRefreshableView();
		// Both titles must still be found after page 2, which shows the page was appended.
		// classPage uses the title as the id too, so the KEY_ID extra of each started activity
		// equals the row's title.
		for (String title : new String[] {"Class B", "Class C"})
		{
			// Maps the found text view to its adapter position. The click is then made by position
			// alone, with no view.
			int position = rows.getPositionForView(find(list, title));
			rows.performItemClick(null, position, 0);
			assertEquals(title, shadowOf(app()).getNextStartedActivity().getStringExtra("KEY_ID"));
		}
	}

	/** C2: class details show the intro, tags, comments and classmates, and ask for favorite and exam state. */
	@Test
	public void classDetailShowsItsParts() throws Exception
	{
		// The extras add one tag, three classmates and two comments. The comment total arrives as
		// the string "2" and must show as ( 共2条 ).
		ClassDetailActivity detail = openDetail(",\"hasExam\":true", ",\"lable\":[{\"name\":\"Tag A\"}],\"classMates\":{\"total\":3},"
				+ "\"comments\":{\"total\":\"2\",\"comment\":{\"content\":\"Nice\",\"user\":{\"nickName\":\"Ann\"}}}");
		assertTrue(shows(detail, "Intro A") && shows(detail, "Tag A") && shows(detail, "( 共2条 )") && shows(detail, "( 3人 )"));
		// Opening the screen should also ask whether the class is a favorite and for the user's
		// exam state in this class.
		assertEquals("c1", server.awaitRequest("micro-class/details.php").param("id"));
		assertEquals("MICRO-CLASS", server.awaitRequest("micro-all/isFavorite.php").param("resType"));
		assertEquals("c1", server.awaitRequest("micro-class/user-exam-info-for-class.php").param("classId"));
	}

	/** C3: "watch" on a video class opens the video player, which records the learning action. */
	@Test
	public void watchVideoClass() throws Exception
	{
		// The download url points at a path on the stub server that this test never stubs, so the
		// later download attempt has nothing to fetch.
		ClassDetailActivity detail = openDetail(",\"coursewareType\":1,\"allowDownload\":true,\"encryptedDownloadUrl\":\"http://127.0.0.1:"
				+ server.server.getPort() + "/files/e.mp4\",\"onlinePlayUrl\":\"http://127.0.0.1/v.mp4\"", "");
		detail.findViewById(R.id.class_detail_kanke).performClick();
		VideoPlayActivity player = ServerRule.follow(VideoPlayActivity.class);
		assertTrue(shows(player, "Class A"));
		assertEquals("c1", server.awaitRequest("micro-all/record-learn-action.php").param("resId"));
		// A download the server cannot serve closes its dialog and says so.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		player.findViewById(R.id.video_play_download).performClick();
		waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog shown must be closed by the time the failure toast appears.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/** C3: a SCORM class plays in the web player, which loads study.php for the user and class. */
	@Test
	public void watchScormClassInWebPlayer() throws Exception
	{
		ClassDetailActivity detail = openDetail(",\"scorm\":true", "");
		detail.findViewById(R.id.class_detail_kanke).performClick();
		WebViewPlayerActivity player = ServerRule.follow(WebViewPlayerActivity.class);
		// The url is compared by prefix only, so further query parameters may follow resType.
		String url = shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AppUtils.getApiUrl(app()) + "micro-class/study.php?userId=u1&token=t1&resId=c1&resType=MICRO-CLASS"));
	}

	/** C3: picture courseware opens the picture player, which records the learning action. */
	@Test
	public void studyPictureClass() throws Exception
	{
		// Nothing is served at these urls; the test checks only which player starts and the
		// recorded resType.
		ClassDetailActivity detail = openDetail(",\"coursewareType\":2,\"encryptedDownloadUrl\":\"http://127.0.0.1/e.png\","
				+ "\"onlinePlayUrl\":\"http://127.0.0.1/p.png\"", "");
		detail.findViewById(R.id.class_detail_kanke).performClick();
		ServerRule.follow(ComicPlayActivity.class);
		assertEquals("MICRO-CLASS", server.awaitRequest("micro-all/record-learn-action.php").param("resType"));
	}

	/** C3: a paid class does not play; a logged-out user meets the login screen first. */
	@Test
	public void watchRefusedForPaidClassAndLoggedOutUser() throws Exception
	{
		ClassDetailActivity detail = openDetail(",\"free\":false", "");
		// A paid class only shows a toast and starts nothing.
		detail.findViewById(R.id.class_detail_kanke).performClick();
		assertEquals("启禀大侠，此课程暂不开放", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		AppUtils.clearAccount(app());
		detail.findViewById(R.id.class_detail_kanke).performClick();
		// After the account is cleared, the same tap starts the login screen for a result with
		// request code 5.
		assertEquals(5, shadowOf(detail).getNextStartedActivityForResult().requestCode);
	}

	/** C4: the title button makes the class a favorite. */
	@Test
	public void favoriteClass() throws Exception
	{
		server.reply("micro-all/makeFavorite.php", "{\"resultCode\":1}");
		ClassDetailActivity detail = openDetail("", "");
		// Waits for the first favorite check before the tap, so the tap comes after the screen has
		// asked for the favorite state.
		server.awaitRequest("micro-all/isFavorite.php");
		detail.findViewById(R.id.common_title_btn_right).performClick();
		StubServer.Request request = server.awaitRequest("micro-all/makeFavorite.php");
		assertEquals("true", request.param("isFavorite"));
		assertEquals("c1", request.param("resId"));
		waitUntil(() -> "此内容已为小主限量珍藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** C4: a refused favorite shows the server's message; before the details arrive a tap only says "loading". */
	@Test
	public void favoriteRefusedAndBeforeLoad() throws Exception
	{
		// Built before any details reply is stubbed, so the screen has no class data when the
		// favorite button is tapped.
		ClassDetailActivity early = Robolectric.buildActivity(ClassDetailActivity.class,
				new Intent(app(), ClassDetailActivity.class).putExtra("KEY_ID", "c1")).setup().get();
		early.findViewById(R.id.common_title_btn_right).performClick();
		assertEquals("加载中，请稍候...", ShadowToast.getTextOfLatestToast());
		// resultCode 0 marks a refusal, and its message is the text the toast must show.
		server.reply("micro-all/makeFavorite.php", "{\"resultCode\":0,\"message\":\"Limit reached\"}");
		ClassDetailActivity detail = openDetail("", "");
		detail.findViewById(R.id.common_title_btn_right).performClick();
		waitUntil(() -> "Limit reached".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** C5: "download" fetches the class file from the server; once complete, the button deletes it. */
	@Test
	public void downloadClassForOffline() throws Exception
	{
		// Serves a 20000-byte body, and the fileSize in classInfo matches it. The later checks
		// compare the file length and the download list entry against it.
		String url = serveFile("c1.mp4", 20000);
		ClassDetailActivity detail = openDetail(",\"allowDownload\":true,\"fileSize\":20000,\"encryptedDownloadUrl\":\"" + url + "\"", "");
		TextView button = (TextView) detail.findViewById(R.id.class_detail_xiazai);
		button.performClick();
		// The button text is the signal polled: 删除 after the download, and 下载 again once the file
		// and its list entry are gone.
		waitUntil(() -> "删除".equals(button.getText().toString()));
		File file = new File(AppUtils.getDownloadDir(app()), "c1.mp4");
		assertEquals(20000, file.length());
		assertTrue(AppUtils.isInDownloadList(app(), url));
		button.performClick();
		waitUntil(() -> "下载".equals(button.getText().toString()));
		assertFalse(file.exists());
		assertFalse(AppUtils.isInDownloadList(app(), url));
	}

	/** C6: "my downloads" lists finished downloads, and a paused one continues from its row until done. */
	@Test
	public void manageDownloads() throws Exception
	{
		// c1 is written to disk in full beforehand, so it lists as finished. c2 gets no file, so
		// it appears under the downloading tab.
		String done = serveFile("c1.mp4", 10);
		String part = serveFile("c2.mp4", 3000);
		DownloadDao dao = new DownloadDao(app());
		dao.insert(task("c1", "Class Done", done, 10));
		dao.insert(task("c2", "Class Part", part, 3000));
		// The parent of the written file is the download folder, where c2.mp4 must end up too.
		File dir = writeDownload("c1.mp4", 10).getParentFile();
		MyDownloadActivity screen = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
		waitUntil(() -> shows(screen, "Class Done"));
		screen.findViewById(R.id.tv_downloading).performClick();
		waitUntil(() -> shows(screen, "Class Part"));
		click(find(screen, "继续"));
		// Continuing c2 must fetch all 3000 bytes and take its row off the downloading list.
		waitUntil(() -> !shows(screen, "Class Part"));
		assertEquals(3000, new File(dir, "c2.mp4").length());
	}

	/** C6: a long press on a finished download offers "delete", which removes the file and the row. */
	@Test
	public void removeFinishedDownload() throws Exception
	{
		new DownloadDao(app()).insert(task("c1", "Class Done", "http://127.0.0.1/files/c1.mp4", 10));
		File file = writeDownload("c1.mp4", 10);
		MyDownloadActivity screen = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
		waitUntil(() -> shows(screen, "Class Done"));
		View row = find(screen, "Class Done");
		// The text view itself may not take long presses, so the loop climbs parents up to the
		// first long-clickable view.
		while (!row.isLongClickable())
		{
			row = (View) row.getParent();
		}
		row.performLongClick();
		// The positive button of the confirmation dialog must remove both the row and the file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !shows(screen, "Class Done"));
		assertFalse(file.exists());
	}

	/** C7: check-in from class details: the form shows the located address and sends text and place. */
	@Test
	public void checkInWithTextAndLocation() throws Exception
	{
		ClassDetailActivity detail = openDetail(",\"faceToFace\":true", ",\"checkIns\":{\"total\":\"0\",\"setting\":{\"type\":0,\"checkInAviable\":true}}");
		// Sets the next location the client reports. The form must show this address and send it
		// as the address parameter.
		LocationClient.setNextLocation(30.5, 120.5, "Addr A");
		detail.findViewById(R.id.common_title_btn_right1).performClick();
		SignAddActivity form = ServerRule.follow(SignAddActivity.class);
		waitUntil(() -> shows(form, "Addr A"));
		((EditText) form.findViewById(R.id.sign_add_input)).setText("Good");
		server.reply("micro-class/checkIn.php", "{\"resultCode\":1}");
		form.findViewById(R.id.sign_add_commit).performClick();
		StubServer.Request request = server.awaitRequest("micro-class/checkIn.php");
		assertEquals("Good", request.param("content"));
		assertEquals("c1", request.param("classId"));
		assertEquals("Addr A", request.param("address"));
		waitUntil(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful check-in the form closes itself.
		assertTrue(form.isFinishing());
	}

	/** C7: a QR check-in sends the scanned code; the server's answer is shown. */
	@Test
	public void checkInByQr() throws Exception
	{
		// Type 1 sends the scanned code straight to checkInForQR.php with checkInType 1, and the
		// server's message becomes the toast.
		ClassDetailActivity detail = scanForCheckIn(1);
		StubServer.Request request = server.awaitRequest("micro-class/checkInForQR.php");
		assertEquals("QR-9", request.param("qrCode"));
		assertEquals("1", request.param("checkInType"));
		waitUntil(() -> "Checked in".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** C7: with the QR-then-text setting, a good scan opens the check-in form marked as verified. */
	@Test
	public void checkInByQrThenText() throws Exception
	{
		scanForCheckIn(2);
		// peek waits for the intent without consuming it, so the next line can still read it.
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent form = shadowOf(app()).getNextStartedActivity();
		assertEquals(SignAddActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getBooleanExtra("KEY_FLAG", false));
	}

	/** C7: outside the set area the form says so and keeps "commit" off. */
	@Test
	public void checkInOutsideAreaRefused() throws Exception
	{
		// The set place is 30.0, 120.0 with offset 0.01. The reported latitude of 30.5 differs by
		// 0.5, well over the offset.
		ClassDetailActivity detail = openDetail(",\"faceToFace\":true", ",\"checkIns\":{\"total\":\"0\",\"setting\":{\"type\":0,"
				+ "\"checkInAviable\":true,\"latitude\":30.0,\"longitude\":120.0,\"offset\":0.01}}");
		LocationClient.setNextLocation(30.5, 120.0, "Far Place");
		detail.findViewById(R.id.common_title_btn_right1).performClick();
		SignAddActivity form = ServerRule.follow(SignAddActivity.class);
		TextView location = (TextView) form.findViewById(R.id.sign_add_location);
		// The location text starts with the address and then carries the out-of-area note.
		waitUntil(() -> location.getText().toString().startsWith("Far Place"));
		assertTrue(location.getText().toString().contains("不在指定地点"));
		assertFalse(form.findViewById(R.id.sign_add_commit).isEnabled());
	}

	/** C8: the check-in row of class details opens the class's check-in list, which pages on pull-up; a guest checks in after login. */
	@Test
	public void checkInList() throws Exception
	{
		// Two check-ins in total, with one shown on the details. The row must open the full list
		// for class c1.
		ClassDetailActivity detail = openDetail(",\"faceToFace\":true", ",\"checkIns\":{\"total\":\"2\",\"checkIn\":{\"content\":\"Was here\","
				+ "\"user\":{\"nickName\":\"Ann\",\"id\":\"u2\"}},\"setting\":{\"type\":0,\"checkInAviable\":true}}");
		server.reply("micro-class/checkInList.php", signPage("Here A"));
		detail.findViewById(R.id.class_detail_row_sign_layout).performClick();
		SignActivity list = ServerRule.follow(SignActivity.class);
		waitUntil(() -> shows(list, "Here A"));
		assertEquals("c1", server.server.last("micro-class/checkInList.php").param("classId"));
		server.reply("micro-class/checkInList.php", signPage("Here B"));
		ServerRule.pull(list.findViewById(R.id.class_checkin_list_view), false);
		waitUntil(() -> shows(list, "Here B"));
		assertTrue(server.server.last("micro-class/checkInList.php").param("pageInfo").contains("\"pageNo\":2"));
		// Here A is still visible after page 2, so pages are appended rather than replaced.
		assertTrue(shows(list, "Here A"));
		AppUtils.clearAccount(app());
		// As a guest, the title button asks for login. After logging in again, feeding RESULT_OK
		// back must open the check-in form with a KEY_SETTING extra.
		list.findViewById(R.id.common_title_btn_right).performClick();
		Intent login = shadowOf(app()).getNextStartedActivity();
		ServerRule.login("u1", "t1");
		shadowOf(list).receiveResult(login, Activity.RESULT_OK, null);
		assertNotNull(shadowOf(app()).getNextStartedActivity().getSerializableExtra("KEY_SETTING"));
	}

	/** C9: the comment row opens the comments; "add" takes a quick tag as text and sends it with the rating. */
	@Test
	public void commentOnClass() throws Exception
	{
		ClassDetailActivity detail = openDetail("", ",\"comments\":{\"total\":\"1\",\"comment\":{\"content\":\"Nice\",\"user\":{\"nickName\":\"Ann\"}}}");
		// The comments list, quick tags, the user's earlier rate and the new-comment post are all
		// stubbed before any screen that uses them opens.
		server.reply("micro-all/comments.php", "{\"resultCode\":1,\"content\":[{\"content\":\"Nice class\",\"rate\":4,\"user\":{\"nickName\":\"Ann\"}},"
				+ "{\"content\":\"Good\",\"rate\":5,\"user\":{\"nickName\":\"Bob\"}}]}");
		server.reply("micro-all/quick-comments.php", "[{\"name\":\"Clear\"},{\"name\":\"Useful\"}]");
		server.reply("micro-all/queryUserRateToResource.php", "{\"resultCode\":1,\"rate\":4}");
		server.reply("micro-all/commentNew.php", "{\"resultCode\":1}");
		detail.findViewById(R.id.class_detail_row_comment_layout).performClick();
		CommentActivity comments = ServerRule.follow(CommentActivity.class);
		waitUntil(() -> shows(comments, "Nice class"));
		assertTrue(shows(comments, "Good"));
		// The loading footer must be gone once the list has arrived.
		assertFalse(shows(comments, "正在加载…"));
		comments.findViewById(R.id.common_title_btn_right).performClick();
		CommentAddActivity add = ServerRule.follow(CommentAddActivity.class);
		waitUntil(() -> shows(add, "Useful"));
		// Tapping a quick tag puts its name in the comment text, which is then sent as the content
		// parameter.
		find(add, "Useful").performClick();
		add.findViewById(R.id.comment_add_commit).performClick();
		StubServer.Request request = server.awaitRequest("micro-all/commentNew.php");
		assertEquals("Useful", request.param("content"));
		assertEquals("MICRO-CLASS", request.param("resType"));
		waitUntil(() -> "添加评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());
	}

	/** C9: an empty comment is refused on the screen and never sent. */
	@Test
	public void emptyCommentRefused() throws Exception
	{
		// Built directly with KEY_FROM 0. The wait for the quick tags request lets the screen
		// finish its start before commit is tapped.
		CommentAddActivity add = Robolectric.buildActivity(CommentAddActivity.class,
				new Intent(app(), CommentAddActivity.class).putExtra("KEY_ID", "c1").putExtra("KEY_FROM", 0)).setup().get();
		waitUntil(() -> server.server.last("micro-all/quick-comments.php") != null);
		add.findViewById(R.id.comment_add_commit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// No request was recorded for this path, so the empty comment was never sent.
		assertNull(server.server.last("micro-all/commentNew.php"));
	}

	/**
	 * Stubs a details reply made of CLASS plus the classInfo extras, with rest added at the top
	 * level after classInfo, and an unfavored isFavorite reply. It then builds the screen for id
	 * c1 and waits until Class A is visible.
	 */
	private ClassDetailActivity openDetail(String classInfo, String rest) throws Exception
	{
		server.reply("micro-class/details.php", "{\"resultCode\":1,\"classInfo\":{" + CLASS + classInfo + "}" + rest + "}");
		server.reply("micro-all/isFavorite.php", "{\"resultCode\":1,\"favorite\":false}");
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class,
				new Intent(app(), ClassDetailActivity.class).putExtra("KEY_ID", "c1")).setup().get();
		waitUntil(() -> shows(detail, "Class A"));
		return detail;
	}

	/** Opens details of a class with a QR check-in setting of that type, and scans "QR-9". */
	private ClassDetailActivity scanForCheckIn(int type) throws Exception
	{
		ClassDetailActivity detail = openDetail(",\"faceToFace\":true", ",\"checkIns\":{\"total\":\"0\",\"setting\":{\"type\":" + type
				+ ",\"checkInAviable\":true}}");
		server.reply("micro-class/checkInForQR.php", "{\"resultCode\":1,\"message\":\"Checked in\"}");
		detail.findViewById(R.id.common_title_btn_right1).performClick();
		// The scan is started as an intent with the ZXing SCAN action. Its result is fed back with
		// SCAN_RESULT QR-9, the way a scanner app returns it.
		Intent scan = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-9"));
		return detail;
	}

	private String serveFile(String name, int size) throws Exception
	{
		// new char[size] holds NUL characters, and replacing them gives a body of size x
		// characters. For example, 3000 gives 3000 bytes, matching the fileSize the tests declare.
		server.reply("files/" + name, new String(new char[size]).replace('\0', 'x'));
		return "http://127.0.0.1:" + server.server.getPort() + "/files/" + name;
	}

	/** A downloaded file of that size, as a finished download leaves it. */
	private static File writeDownload(String name, int size) throws Exception
	{
		File dir = new File(AppUtils.getDownloadDir(app()));
		// mkdirs lets the write succeed even when the download folder does not exist yet.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name)))
		{
			// The content is all zero bytes, because the checks use only the file's length and
			// existence.
			out.write(new byte[size]);
		}
		return new File(dir, name);
	}

	private static DownloadTask task(String id, String title, String url, long size)
	{
		DownloadTask task = new DownloadTask();
		task.setId(id);
		task.setTitle(title);
		task.setType("MICRO-CLASS");
		task.setUrl(url);
		task.setFileSize(size);
		// The class info is parsed from minimal JSON holding only the id and title.
		task.setClassInfo(new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}", ClassInfoParserBean.class));
		return task;
	}

	private static String classPage(String title)
	{
		// The title doubles as the id. pageInfo reports a total of 3 with 12 per page.
		return "{\"resultCode\":1,\"content\":[{\"id\":\"" + title + "\",\"title\":\"" + title + "\"}],\"pageInfo\":{\"pageNo\":1,\"total\":3,\"countPerPage\":12}}";
	}

	private static String signPage(String text)
	{
		return "{\"resultCode\":1,\"content\":[{\"content\":\"" + text + "\",\"user\":{\"nickName\":\"Ann\"}}],"
				+ "\"pageInfo\":{\"pageNo\":1,\"total\":3,\"countPerPage\":12}}";
	}

	private static boolean shows(Activity activity, String text)
	{
		return find(activity, text) != null;
	}

	/** The shown text view with exactly that text, or null. */
	private static TextView find(Activity activity, String text)
	{
		return find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View view, String text)
	{
		// Only a shown view whose whole text equals the target matches, so hidden views and
		// partial matches never count.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			// Searches depth first through the children in order, and the first match wins.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the nearest view holding the text that listens for taps, as a finger on the row does. */
	private static void click(View view)
	{
		// Climbs from the text view to the first ancestor that has a click listener, since the row
		// rather than its text usually handles taps.
		while (!view.hasOnClickListeners())
		{
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
