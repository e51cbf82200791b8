/*
 * Exercises push, reminder, connectivity, start-up, live-cast, report, picture and offline flows
 * of the app under Robolectric. Each test feeds input through broadcasts, intents or clicks, then
 * checks what the app posts, starts or sends. The server rule answers requests per path and
 * records them, so a test queues a reply before the action that makes the request, then waits for
 * that request or its visible effect. Notifications are looked up by the id the tests expect the
 * app to use, the hash code of the message or class id. The screen a notification opens is read
 * back from its pending intent.
 */
package com.cysara.feike.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.PushReceiver;
import com.cysara.feike.domain.group.PictureSupportBean;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.GalleryUrlActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.NoNetworkActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.gensee.CastActivity;
import com.cysara.feike.view.activity.report.ReportActivity;
import com.google.gson.Gson;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background work, push and other screens (gaps/jobs.md §2.13). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest
{
	/**
	 * JUnit runs the rule around every test. The tests use it both statically (login, launch,
	 * waitUntil, app) and through this instance (reply, awaitRequest, server).
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	private static NotificationManager notifications()
	{
		// Fetched from the test application on every call, so all calls in a test see the same
		// shadowed manager whose posted notifications the assertions count.
		return (NotificationManager) ServerRule.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The screen a notification opens: the last intent its content intent starts. */
	private static Intent opened(Notification notification)
	{
		// A pending intent made from several intents keeps them all, and the last one is the
		// screen on top. One made from a single intent has no array, so its single saved intent is
		// taken instead.
		List<Intent> intents = shadowOf(notification.contentIntent).getSavedIntents() == null ? null
				: java.util.Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
		return intents == null ? shadowOf(notification.contentIntent).getSavedIntent() : intents.get(intents.size() - 1);
	}

	/** Sends a push as the JPush service broadcasts it. */
	private static void push(String action, String extras)
	{
		// The category carries the app's package, and the extras are the JSON a push carries. The
		// title is fixed because no test checks it.
		Intent intent = new Intent(action).addCategory(ServerRule.app().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "From");
		// Sent through the application, so whichever receiver the app registers for the action
		// gets it.
		ServerRule.app().sendBroadcast(intent);
	}

	/** B1: each notice push shows a notification opening its own notice; a plan push fetches its details and opens the plan's class. */
	@Test
	public void pushesShowNotificationsOpeningScreens() throws Exception
	{
		ServerRule.login("u1", "t1");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":2,\"messageId\":\"m1\",\"content\":\"Notice A\"}");
		// Two notices with different ids must give two notifications, because each is posted under
		// its own id's hash and neither replaces the other.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":2,\"messageId\":\"m2\",\"content\":\"Notice B\"}");
		ServerRule.waitUntil(() -> shadowOf(notifications()).size() == 2);
		// The hash code of m1 is the id the first notice's notification is expected under.
		Intent notice = opened(shadowOf(notifications()).getNotification("m1".hashCode()));
		assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("m1", notice.getStringExtra("KEY_ID"));
		assertEquals("m2", opened(shadowOf(notifications()).getNotification("m2".hashCode())).getStringExtra("KEY_ID"));

		// The plan reply is queued before the push because the push itself makes the app ask for
		// the plan details.
		server.reply("push/plan-push-details.php", "{\"resultCode\":1,\"name\":\"Plan A\",\"description\":\"Learn\",\"resId\":\"c1\",\"planId\":\"p1\"}");
		// Unlike the notices, the plan arrives as a custom message that carries only a push id;
		// the class and plan ids come from the reply.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pushType\":4,\"pushId\":\"9\"}");
		ServerRule.waitUntil(() -> shadowOf(notifications()).size() == 3);
		assertEquals("9", server.awaitRequest("push/plan-push-details.php").param("pushId"));
		// Posted under the hash of resId c1 from the reply, not under the hash of push id 9.
		Intent plan = opened(shadowOf(notifications()).getNotification("c1".hashCode()));
		assertEquals(ClassDetailActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("p1", plan.getStringExtra("KEY_PLAN_ID"));
	}

	/** B2: a reminder broadcast asks for the reminder since the last one and shows it; each reminder opens its own class. */
	@Test
	public void learningReminderShowsNotification() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The reply names class c1, and its notification is looked up under that hash.
		server.reply("micro-all/remind-push.php", "{\"resultCode\":1,\"resId\":\"c1\",\"resType\":\"MICRO-CLASS\",\"title\":\"Learn\",\"description\":\"Go on\"}");
		// An explicit intent aimed at the receiver class, with no action set.
		ServerRule.app().sendBroadcast(new Intent(ServerRule.app(), PushReceiver.class));
		ServerRule.waitUntil(() -> shadowOf(notifications()).size() == 1);
		// No reminder came before, so the first request sends lastPushTime 0.
		assertEquals("0", server.awaitRequest("micro-all/remind-push.php").param("lastPushTime"));
		Intent opened = opened(shadowOf(notifications()).getNotification("c1".hashCode()));
		assertEquals(ClassDetailActivity.class.getName(), opened.getComponent().getClassName());

		server.reply("micro-all/remind-push.php", "{\"resultCode\":1,\"resId\":\"c2\",\"resType\":\"MICRO-CLASS\",\"title\":\"Learn\",\"description\":\"Go on\"}");
		ServerRule.app().sendBroadcast(new Intent(ServerRule.app(), PushReceiver.class));
		ServerRule.waitUntil(() -> shadowOf(notifications()).size() == 2);
		// After one reminder the app sends a time above 0, which shows it kept the time of the
		// last reminder.
		assertTrue(Long.parseLong(server.server.last("micro-all/remind-push.php").param("lastPushTime")) > 0);
		// Both notifications stay posted, each under its own class's hash and each opening its own
		// class id.
		assertEquals("c1", opened(shadowOf(notifications()).getNotification("c1".hashCode())).getStringExtra("KEY_ID"));
		assertEquals("c2", opened(shadowOf(notifications()).getNotification("c2".hashCode())).getStringExtra("KEY_ID"));
	}

	/** B3: the service the app starts sends the learning records kept offline once the network comes back, once. */
	@Test
	public void offlineRecordsAreSentOnConnect() throws Exception
	{
		// The app started this service on its own when it started; the test reuses that intent.
		Intent started = shadowOf(ServerRule.app()).getNextStartedService();
		assertEquals(ListenNetStateService.class.getName(), started.getComponent().getClassName());
		// Created and given a start command so the service is running and listening before the
		// connectivity broadcast arrives.
		Robolectric.buildService(ListenNetStateService.class, started).create().startCommand(0, 1);
		server.reply("micro-all/record-learn-action.php", "{\"resultCode\":1}");
		// Two learning records kept offline, stored as JSON objects joined by a bar in one
		// preference.
		AppUtils.saveStringPref(ServerRule.app(), "SP_MAIN_WATCH_CLASS_JSON",
				"{\"userId\":\"u1\",\"token\":\"t1\",\"resId\":\"c1\",\"resType\":\"MICRO-CLASS\"}|"
				+ "{\"userId\":\"u1\",\"token\":\"t1\",\"resId\":\"c2\",\"resType\":\"MICRO-CLASS\"}");
		ServerRule.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ServerRule.waitUntil(() -> server.server.getRequests().size() == 2);
		// Compared as sets because the test does not fix the order of the two requests.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("c1", "c2")), new java.util.HashSet<String>(java.util.Arrays.asList(
				server.server.getRequests().get(0).param("resId"), server.server.getRequests().get(1).param("resId"))));

		// A second connection must send nothing more: the count staying at two shows that each
		// record is sent only once.
		ServerRule.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ServerRule.waitUntil(() -> true);
		assertEquals(2, server.server.getRequests().size());
	}

	/** B4: a logged-in start reports the access with the system and app versions. */
	@Test
	public void startReportsAccessStatistics() throws Exception
	{
		ServerRule.login("u1", "t1");
		ServerRule.launch();
		// Launching as a logged-in user makes the app report the access on its own; the test only
		// waits for that request.
		stubserver.StubServer.Request request = server.awaitRequest("access-statistics.php");
		assertEquals("Android", request.param("osName"));
		assertEquals("u1", request.param("userId"));
		// A missing version could reach the request as null or as the text null, so both are
		// refused.
		assertTrue(request.param("appVersion") != null && !request.param("appVersion").equals("null"));
	}

	/** B5: a join error of the live cast is told to the user; in a joined cast, a chat message shows. */
	@Test
	public void liveCastJoinFailureIsShown()
	{
		Robolectric.buildActivity(CastActivity.class).setup();
		// The first cast is built with no extras, and the test waits for the join error toast.
		ServerRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无效地址", ShadowToast.getTextOfLatestToast());
		// The second cast is built after this call, and the chat broadcast below goes to it.
		com.gensee.a.a_2.setNextJoinSucceeds();
		CastActivity cast = Robolectric.buildActivity(CastActivity.class).setup().get();
		// Kept inside the app's package; the data extra holds the message whose text Hello the
		// toast must show.
		cast.sendBroadcast(new Intent("gs.action.rec.msg.chat").setPackage(cast.getPackageName()).putExtra("data", new com.gensee.c.e("1", "Hello", "Ann")));
		ServerRule.waitUntil(() -> "Hello".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** B6: the check-in report opens its web page. */
	@Test
	public void reportLoadsWebPage()
	{
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// Read from the web view's shadow, which records the last URL the report asked it to load.
		String url = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
		// Built from the host string resource over plain http. Trimmed so surrounding spaces in
		// the loaded URL do not fail the match.
		assertEquals("http://" + report.getString(R.string.host_custom) + "/template/saas/report_sign.php", url.trim());
		assertEquals("签到统计报表", ((TextView) report.findViewById(R.id.common_title_text)).getText().toString());
	}

	/** B7: a picture is loaded and shown full size with its save button; the gallery opens at the given picture and saves it. */
	@Test
	public void picturesAreShownAndSaved() throws Exception
	{
		// Queued under the picture's path so the activity's load reaches the test server.
		server.reply("photo.png", "picture bytes");
		PictureShowActivity picture = Robolectric.buildActivity(PictureShowActivity.class, new Intent(ServerRule.app(), PictureShowActivity.class)
				.putExtra("KEY_PIC_URL", AppUtils.getApiUrl(ServerRule.app()) + "photo.png")).setup().get();
		// Waits in two steps: the request shows the load began, and the drawable shows the picture
		// reached the view.
		ServerRule.waitUntil(() -> server.server.last("photo.png") != null);
		ServerRule.waitUntil(() -> ((android.widget.ImageView) picture.findViewById(R.id.picture_show_iv)).getDrawable() != null);
		assertEquals(View.VISIBLE, picture.findViewById(R.id.picture_show_btn_save).getVisibility());

		ArrayList<PictureSupportBean> pictures = new ArrayList<PictureSupportBean>();
		// Each bean sets only pictureBig, and the gallery works from those URLs.
		pictures.add(new Gson().fromJson("{\"pictureBig\":\"http://127.0.0.1/a.png\"}", PictureSupportBean.class));
		pictures.add(new Gson().fromJson("{\"pictureBig\":\"http://127.0.0.1/b.png\"}", PictureSupportBean.class));
		GalleryUrlActivity gallery = Robolectric.buildActivity(GalleryUrlActivity.class, new Intent(ServerRule.app(), GalleryUrlActivity.class)
				.putExtra("pictures", pictures).putExtra("position", 1)).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.gallery_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Position 1 in the intent opens the second picture, b.png.
		assertEquals(1, pager.getCurrentItem());
		gallery.findViewById(R.id.gallery_btn_save).performClick();
		assertEquals("已成功保存图片到相册", ShadowToast.getTextOfLatestToast());
		// The save inserts an image row whose title is b.png, the file name at the end of the
		// current picture's URL.
		assertEquals("b.png", shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getContentValues()
				.getAsString(android.provider.MediaStore.Images.Media.TITLE));
	}

	/**
	 * B8: without a network the guide and the study tab show the no-network screen under the tab's name, which stays
	 * while offline; refresh with the network back closes it and shows the guide.
	 */
	@Test
	public void noNetworkPlaceholderShown() throws Exception
	{
		ServerRule.login("u1", "t1");
		ConnectivityManager connectivity = (ConnectivityManager) ServerRule.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network info is kept so it can be restored later; setting it to null makes the
		// app see no network.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity main = ServerRule.launch();
		// The guide is started for result. Robolectric does not deliver results by itself, so the
		// request code is kept and used below to hand the guide's result to main.
		int guideRequest = shadowOf(main).getNextStartedActivityForResult().requestCode;
		NoNetworkActivity guide = ServerRule.follow(NoNetworkActivity.class);
		assertEquals("导航", ((TextView) guide.findViewById(R.id.common_title_text)).getText().toString());
		// Tapping the study tab while offline also opens the no-network screen, titled for that
		// tab.
		main.onClick(main.findViewById(R.id.main_tab_study));
		NoNetworkActivity offline = ServerRule.follow(NoNetworkActivity.class);
		assertEquals("学习", ((TextView) offline.findViewById(R.id.common_title_text)).getText().toString());
		// Refresh while still offline leaves the screen open.
		offline.findViewById(R.id.no_network_refresh).performClick();
		assertTrue(!offline.isFinishing());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// With the network restored, refresh on the guide's screen finishes it.
		guide.findViewById(R.id.no_network_refresh).performClick();
		assertTrue(guide.isFinishing());
		// Hands the guide's result code to main under the saved request code; main then shows the
		// guide in its tab host.
		shadowOf(main).callOnActivityResult(guideRequest, shadowOf(guide).getResultCode(), null);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof GuideActivity);
	}
}
