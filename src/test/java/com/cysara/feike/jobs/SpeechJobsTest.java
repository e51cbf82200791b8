/*
 * Robolectric tests for speeches: the speech list and its paging, a speech's details with
 * favouriting and "guess you like", the event tab's menus for one's own, favourite and downloaded
 * speeches, and creating a speech with a video picked from the phone. Speech list replies use an
 * "error" and "data" shape instead of resultCode, which LIST spells out once for reuse. MediaHost
 * stands in for the phone's media store under the "media" authority so that a picked content URI
 * resolves to a real file. pickVideo carries a create screen up to the point where a video is
 * chosen; the two create tests then publish, checking the create request, the background upload
 * service run by hand, or the refusal message.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.SpeechListParserBean;
import com.google.gson.Gson;
import com.cysara.feike.view.activity.EventActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.SpeechActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.cysara.feike.view.activity.SpeechGuessActivity;
import com.cysara.feike.view.activity.speech.CreateSpeechActivity;
import com.corising.spockfileuploadresult.business.FileBreakpointUploadingService;
import com.corising.spockfileuploadresult.upload.UploadHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the speeches (gaps/jobs.md §2.6). */
@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest
{
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * The hot speech s1 fills the list's header and s2 is the only ordinary row, so header and
	 * rows can be told apart.
	 */
	private static final String LIST = "{\"error\":1,\"data\":{\"items\":[{\"id\":\"s2\",\"title\":\"Speech B\",\"watchedCount\":4}],"
			+ "\"hot\":{\"id\":\"s1\",\"browses\":9,\"micro_title\":\"Hot A\",\"speaker_nickname\":\"Ann\"}}}";


	/** Opens the speeches from the guide's speech thumbnail, as a user does. */
	private SpeechActivity openSpeeches() throws Exception
	{
		// The reply is registered before launch, because the speech screen asks for its list on
		// opening.
		server.reply("micro-speech/index.php", LIST);
		MainActivity main = ServerRule.launch();
		GuideActivity guide = (GuideActivity) main.getLocalActivityManager().getCurrentActivity();
		guide.onClickSpeechThumbnail(null);
		return ServerRule.follow(SpeechActivity.class);
	}

	/** S1: the speech list shows the hot speech on top and the rows below it. */
	@Test
	public void browseSpeeches() throws Exception
	{
		SpeechActivity speeches = openSpeeches();
		ListView list = ((PullToRefreshListView) speeches.findViewById(R.id.speech_content_list_view)).getRefreshableView();
		ServerRule.waitUntil(() -> "Hot A".equals(((TextView) speeches.findViewById(R.id.speech_head_title)).getText().toString()));
		// Position getHeaderViewsCount() is the first data row, just below the hot-speech header.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Speech B", ((TextView) row.findViewById(R.id.speech_item_text)).getText().toString());
		assertEquals("9观看", ((TextView) speeches.findViewById(R.id.speech_head_num)).getText().toString());
		assertEquals("主讲人：Ann", ((TextView) speeches.findViewById(R.id.speech_head_people)).getText().toString());
		StubServer.Request request = server.awaitRequest("micro-speech/index.php");
		// The first request asks for page 1 with 15 per page, and sort "1".
		assertEquals("{\"pageNo\":1,\"countPerPage\":15}", request.param("pageInfo"));
		assertEquals("1", request.param("sort"));
	}

	/** S1's paging: a pull-up asks for the page after the one shown, and appends it. */
	@Test
	public void speechListPages() throws Exception
	{
		SpeechActivity speeches = openSpeeches();
		PullToRefreshListView pull = (PullToRefreshListView) speeches.findViewById(R.id.speech_content_list_view);
		// The header wrapper is unwrapped so the count covers only speech rows, not the header.
		ListAdapter items = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
		ServerRule.waitUntil(() -> items.getCount() == 1);
		server.reply("micro-speech/index.php", LIST.replace("Speech B", "Speech C"));
		ServerRule.pull(pull, false);
		// A count of 2 shows page two was appended to page one, and the request asked for page 2.
		ServerRule.waitUntil(() -> items.getCount() == 2);
		assertEquals("{\"pageNo\":2,\"countPerPage\":15}", server.server.last("micro-speech/index.php").param("pageInfo"));
	}

	/** S3: the hot speech opens its detail; the user favours it and opens "guess you like". */
	@Test
	public void speechDetailFavoriteAndGuess() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-speech/details.php", "{\"speechInfo\":{\"id\":\"s1\",\"title\":\"Hot A\",\"phase\":\"3\",\"description\":\"About\"},"
				+ "\"youMayLike\":[{\"id\":\"s3\",\"title\":\"Guess C\",\"watchedCount\":2}]}");
		server.reply("micro-all/isFavorite.php", "{\"resultCode\":1,\"favorite\":false}");
		server.reply("micro-all/makeFavorite.php", "{\"resultCode\":1}");
		// Check-permissions answers error 0 here; with error 1, as pickVideo sets, the upload
		// button becomes visible.
		server.reply("micro-speech/check-permissions.php", "{\"error\":0}");
		SpeechActivity speeches = openSpeeches();
		ServerRule.waitUntil(() -> "Hot A".equals(((TextView) speeches.findViewById(R.id.speech_head_title)).getText().toString()));
		speeches.findViewById(R.id.speech_head_layout).performClick();
		SpeechDetailActivity detail = ServerRule.follow(SpeechDetailActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.speech_detail_row_title);
		ServerRule.waitUntil(() -> "Hot A".equals(title.getText().toString()));
		// The phase "3" from the reply is shown inside the phase label.
		assertEquals("第3期", ((TextView) detail.findViewById(R.id.speech_detail_row_phase)).getText().toString());
		assertEquals("MICRO-SPEECH", server.awaitRequest("micro-all/isFavorite.php").param("resType"));

		detail.findViewById(R.id.common_title_btn_right).performClick();
		ServerRule.waitUntil(() -> "此内容已为小主限量珍藏".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.Request favorite = server.awaitRequest("micro-all/makeFavorite.php");
		assertEquals("s1", favorite.param("resId"));
		assertEquals("true", favorite.param("isFavorite"));

		detail.findViewById(R.id.speech_detail_row_guess_layout).performClick();
		SpeechGuessActivity guess = ServerRule.follow(SpeechGuessActivity.class);
		assertEquals("Guess C", ((TextView) guess.findViewById(R.id.speech_item_text)).getText().toString());
	}

	/** Opens the "event" tab of the home screen, logged in. */
	private EventActivity openEvents()
	{
		ServerRule.login("u1", "t1");
		MainActivity main = ServerRule.launch();
		// Switching to the event tab makes EventActivity the current child of the local activity
		// manager, which is returned.
		main.selectTab(R.id.main_tab_event);
		return (EventActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks a row of the speech menu of the event tab ("全部视频", "我的收藏", "已下载" at 0, 2, 4). */
	private static void speechMenu(EventActivity event, int row)
	{
		ViewGroup menu = (ViewGroup) event.findViewById(R.id.view_menu_speech);
		// The row is clicked by its child index in the menu layout, so the indexes depend on the
		// layout's order.
		menu.getChildAt(row).performClick();
	}

	/** S4: my speeches and my favourite speeches come from the server, with the user's account. */
	@Test
	public void mySpeechesAndFavorites() throws Exception
	{
		server.reply("micro-speech/my.php", "{\"error\":1,\"speeches\":[{\"id\":\"s1\",\"title\":\"Mine A\"},{\"id\":\"s2\",\"title\":\"Mine B\"}]}");
		server.reply("micro-speech/list-favorited.php", "{\"error\":1,\"speeches\":[{\"id\":\"s3\",\"title\":\"Fav C\"}]}");
		EventActivity event = openEvents();
		TextView count = (TextView) event.findViewById(R.id.tv_count);
		speechMenu(event, 0);
		ServerRule.waitUntil(() -> "共有2条记录".equals(count.getText().toString()));
		StubServer.Request mine = server.awaitRequest("micro-speech/my.php");
		// The my-speeches request carries the logged-in user and filter "all".
		assertEquals("u1", mine.param("userId"));
		assertEquals("all", mine.param("filter"));

		speechMenu(event, 2);
		ServerRule.waitUntil(() -> "共有1条记录".equals(count.getText().toString()));
		// The favourites request carries the login token, t1.
		assertEquals("t1", server.awaitRequest("micro-speech/list-favorited.php").param("token"));
	}

	/** S4: downloaded speeches come from the local download records. */
	@Test
	public void downloadedSpeeches() throws Exception
	{
		// The download record is stored before the event tab opens, and no server reply is
		// registered, so the count can only come from the local records.
		DownloadTask task = new DownloadTask();
		task.setId("s5");
		task.setTitle("Saved E");
		task.setType("MICRO-SPEECH");
		task.setUrl("http://127.0.0.1/e.mp4");
		task.setSpeechItem(new Gson().fromJson("{\"id\":\"s5\",\"title\":\"Saved E\"}",
				SpeechListParserBean.SpeechItemtParserBean.class));
		new DownloadDao(ServerRule.app()).insert(task);
		EventActivity event = openEvents();
		speechMenu(event, 4);
		// The count is asserted straight after the click with no wait, so the local records are
		// listed during the click itself.
		assertEquals("共有1条记录", ((TextView) event.findViewById(R.id.tv_count)).getText().toString());
	}

	/** The host's media store, holding one video, id 5. */
	public static class MediaHost extends ContentProvider
	{
		/**
		 * Set by pickVideo after the provider is set up; query reads its path, so it must be set
		 * before any query.
		 */
		File video;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// Every query, whatever its uri, projection or selection, returns the same single row:
			// id 5 with the video file's path.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.VideoColumns._ID, MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {5, video.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			// Every uri is reported as an mp4 video.
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// Nothing is stored; insert, delete and update leave the single row as it is.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/**
	 * Opens the create screen from the upload button that a user allowed to publish gets, fills in the name and
	 * description, tries to publish without a video (refused), then picks the phone's video.
	 */
	private CreateSpeechActivity pickVideo() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-speech/check-permissions.php", "{\"error\":1}");
		MediaHost media = Robolectric.setupContentProvider(MediaHost.class, "media");
		media.video = new File(ServerRule.app().getFilesDir(), "talk.mp4");
		// The video is 1000 zero bytes, enough to be a file that can be uploaded.
		Files.write(media.video.toPath(), new byte[1000]);
		// A stub thumbnail bitmap gives the create screen a picture, which is later sent as
		// upload1.jpg.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
		View upload = openSpeeches().findViewById(R.id.common_title_btn_right1);
		ServerRule.waitUntil(() -> upload.getVisibility() == View.VISIBLE);
		// Nothing has been started before the click, so the next started activity is the create
		// screen.
		assertNull(shadowOf(ServerRule.app()).peekNextStartedActivity());
		upload.performClick();
		CreateSpeechActivity create = ServerRule.follow(CreateSpeechActivity.class);
		((EditText) create.findViewById(R.id.upload_video_name)).setText("My talk");
		((EditText) create.findViewById(R.id.upload_video_desc)).setText("About me");
		create.findViewById(R.id.upload_video_commit).performClick();
		// Committing with a name and description but no video is refused with a toast and sends
		// nothing.
		assertEquals("视频不能为空", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.upload_video_get_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the dialog's positive button posted, which
		// starts the picker.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		// Other activities started for a result may be queued ahead of the pick, so they are
		// skipped until the ACTION_PICK intent comes up.
		while (!Intent.ACTION_PICK.equals(pick.getAction()))
		{
			pick = shadowOf(create).getNextStartedActivityForResult().intent;
		}
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The returned uri ends in 5, matching the only row MediaHost returns, so the screen reads
		// that row's path to talk.mp4.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/5")));
		return create;
	}

	/**
	 * S2: the user picks a video and publishes: the thumbnail goes with the name and description, then the video is
	 * uploaded in the background under the id the server gave.
	 */
	@Test
	public void createSpeech() throws Exception
	{
		server.reply("micro-speech/createSpeech.php", "{\"success\":true,\"fileUploadId\":\"f1\"}");
		server.reply("others/fileUploadBreakpointResume.php", "{\"resultCode\":1}");
		// The upload library holds the host the app started with; here the host was set after the start.
		UploadHelper.init(ServerRule.app(), AppUtils.getHost(ServerRule.app()));
		CreateSpeechActivity create = pickVideo();
		create.findViewById(R.id.upload_video_commit).performClick();
		StubServer.Request created = server.awaitRequest("micro-speech/createSpeech.php");
		assertEquals("My talk", created.param("name"));
		assertEquals("About me", created.param("description"));
		// The create request carries only the thumbnail file; the video is not sent with it.
		assertEquals("[upload1.jpg]", created.fileNames.toString());
		ServerRule.waitUntil(create::isFinishing);
		assertEquals("演说已创建，视频正在后台上传", ShadowToast.getTextOfLatestToast());

		// The create screen starts the upload as a service; Robolectric does not run it, so the
		// test builds it from the intent and starts it by hand.
		Intent upload = shadowOf(ServerRule.app()).getNextStartedService();
		Robolectric.buildService(FileBreakpointUploadingService.class, upload).create().startCommand(0, 1);
		StubServer.Request video = server.awaitRequest("others/fileUploadBreakpointResume.php");
		// The upload is titled with the fileUploadId the create reply gave, f1, and carries the
		// picked video.
		assertEquals("f1", video.param("title"));
		assertEquals("[talk.mp4]", video.fileNames.toString());
	}

	/** S2: a create the server refuses shows its message and keeps the screen open. */
	@Test
	public void createSpeechRefused() throws Exception
	{
		// A false success with a message; the screen shows that message.
		server.reply("micro-speech/createSpeech.php", "{\"success\":false,\"message\":\"名称重复\"}");
		CreateSpeechActivity create = pickVideo();
		create.findViewById(R.id.upload_video_commit).performClick();
		ServerRule.waitUntil(() -> "名称重复".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open after the refusal, and no upload reply is set, since nothing is
		// uploaded.
		assertFalse(create.isFinishing());
	}
}
