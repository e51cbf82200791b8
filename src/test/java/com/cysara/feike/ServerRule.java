/*
 * A JUnit rule that gives each test a local StubServer backed by its own temporary folder, points
 * the app at it and resets shared static state. After the test it waits for background work to
 * drain before stopping the server. Tests register answers with reply(), drive screens with
 * launch(), follow(), pull() and pickPhoto(), and wait with waitUntil() or awaitRequest(). Both
 * turn the main looper in step with real time, so replies from background threads reach the UI.
 * The helpers rely on Robolectric's paused main looper and on the app's executors being
 * ThreadPoolExecutor fields named EXECUTOR.
 */
package com.cysara.feike;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.base.lib.http.ApiClient;
import com.baidu.location.LocationClient;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadRegistry;
import com.cysara.feike.control.update.UpdateDownloader;
import com.cysara.feike.view.activity.IndexActivity;
import com.cysara.feike.control.download.DownloadService;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.gensee.a.a_2;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import cn.sharesdk.framework.Platform;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a data folder of the test's own, and points the app's host setting at it.
 */
public class ServerRule extends ExternalResource
{
	/**
	 * Created in before() and deleted in after(); reply() writes the server's answers into it.
	 */
	private final TemporaryFolder folder = new TemporaryFolder();
	public StubServer server;

	@Override
	protected void before() throws Throwable
	{
		folder.create();
		// The port is read back from getPort() after start, so the saved host follows whichever
		// port the server took.
		server = new StubServer(folder.getRoot(), 0);
		server.start();
		// Saved before any screen is built, so the first requests already go to this server.
		AppUtils.saveHost(app(), "127.0.0.1:" + server.getPort());
		embedActivities();
		forgetEarlierTests();
		bindDownloadService();
	}

	/** The host's part of bindService: binding the download service reaches the real service. */
	private static void bindDownloadService()
	{
		// The IBinder comes from a real DownloadService set up by Robolectric. It is registered
		// for an intent equal to the one the app binds with.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), DownloadService.class),
				new ComponentName(app(), DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
	}

	/**
	 * Robolectric runs the tests of all classes in one reused sandbox, where static fields of the app and of the
	 * stand-ins outlive a test: the last and the recorded home screen, the download registry (its handler toasts with an earlier
	 * test's application and holds that test's listeners), the update downloader, the exam data, and test hooks
	 * a test set but did not use. Each test starts without them, as a new process does.
	 */
	private static void forgetEarlierTests()
	{
		ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
		ReflectionHelpers.setStaticField(IndexActivity.class, "instance", null);
		// Reset to the default because launch(Class) and some tests replace it.
		WelcomeActivity.homeActivityClass = MainActivity.class;
		ReflectionHelpers.setStaticField(DownloadRegistry.class, "instance", null);
		ReflectionHelpers.setStaticField(UpdateDownloader.class, "downloader", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "examData", null);
		ReflectionHelpers.setStaticField(Platform.class, "nextCompletion", null);
		ReflectionHelpers.setStaticField(LocationClient.class, "nextLocation", null);
		ReflectionHelpers.setStaticField(RecognizerDialog.class, "nextResult", null);
		ReflectionHelpers.setStaticField(SpeechRecognizer.class, "nextResult", null);
		// The boolean hooks are reset to false rather than null.
		ReflectionHelpers.setStaticField(SpeechSynthesizer.class, "nextSpeakSucceeds", false);
		ReflectionHelpers.setStaticField(a_2.class, "nextJoinSucceeds", false);
	}

	/**
	 * The host's part for tab screens (ActivityGroup): LocalActivityManager launches an embedded activity through
	 * ActivityThread, whose SDK-sandbox check Robolectric cannot answer on SDK 35; the check is turned off.
	 */
	public static void embedActivities()
	{
		// Wraps the framework's own flag values, so only the sandbox flag is overridden.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static flags object for the whole sandbox.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@Override
	protected void after()
	{
		// Settles first, so late replies land while this test's server is still up and its screens
		// still exist.
		settle();
		server.stop();
		folder.delete();
	}

	public static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Makes the server answer the given path (such as "index.php") with the JSON text. */
	public ServerRule reply(String path, String json) throws IOException
	{
		return reply(path, json.getBytes(StandardCharsets.UTF_8));
	}

	/** Makes the server answer the given path with the bytes (a .php path: its JSON reply; else a file to download). */
	public ServerRule reply(String path, byte[] data) throws IOException
	{
		// A .php path is stored as the same name ending in .json: "micro-class/login.php" becomes
		// micro-class/login.json under the folder. Other paths, such as "app-2.apk", are stored as
		// given.
		File file = new File(folder.getRoot(), path.endsWith(".php") ? path.replaceFirst("\\.php$", ".json") : path);
		// Creates nested folders for paths with a slash; an existing file is overwritten, so a
		// later reply replaces an earlier one.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return this;
	}

	/**
	 * Lets the test's requests and picture loads still running in the background finish and deliver their replies
	 * to this test's screens; Robolectric empties the main looper between tests, so a reply posted later would
	 * reach the next test (its toasts, its counts of requests).
	 */
	private static void settle()
	{
		// Gives up after 10 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			// Runs whatever is due on the main looper first, since a posted reply may start more
			// background work.
			shadowOf(Looper.getMainLooper()).idle();
			// The looper is asked last because a background task that just ended may have posted
			// to it.
			if (idle(ApiClient.class) && idle(com.ui.helper.ImageLoader.class) && idle(com.imagekit.core.loader.ImageLoader.class)
					&& shadowOf(Looper.getMainLooper()).isIdle())
			{
				return;
			}
			try
			{
				// Gives the pool threads time to run between polls.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("background work of the test did not finish within 10 s");
	}

	/** Whether the class's static background EXECUTOR runs and holds no task. */
	private static boolean idle(Class<?> owner)
	{
		// The field must hold a ThreadPoolExecutor, as Executors.newFixedThreadPool returns; the
		// cast happens in this assignment.
		ThreadPoolExecutor executor = ReflectionHelpers.getStaticField(owner, "EXECUTOR");
		// Both checks are needed: a queued task is not counted as active, and a running task is no
		// longer in the queue.
		return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
	}

	/** Stores a logged-in account, as a successful login does. */
	public static void login(String userId, String token)
	{
		// userId and token are placed into the JSON text as they stand. The nickname "Tester" and
		// the user name are fixed, and tests rely on them when they check the "Me" screen or the
		// phone number sent for an SMS code.
		AccountParserBean account = new Gson().fromJson(
				"{\"userId\":\"" + userId + "\",\"token\":\"" + token + "\",\"nickname\":\"Tester\",\"userName\":\"13800000000\"}",
				AccountParserBean.class);
		AppUtils.saveAccount(app(), account);
	}

	/**
	 * Starts the app as its launcher does (a returning user, past the first-run guide) and returns the home
	 * screen, with its first tab opened.
	 */
	public static MainActivity launch()
	{
		return launch(MainActivity.class);
	}

	/** Starts the app as {@link #launch()} does, with the given home screen recorded as WelcomeActivity's home. */
	public static <T extends Activity> T launch(Class<T> home)
	{
		WelcomeActivity.homeActivityClass = home;
		// Marks the first-run guide as seen, so the welcome screen starts the recorded home
		// instead; firstRunGuide leaves this unset to get the guide.
		AppUtils.saveBooleanPref(app(), "SP_MAIN_HAS_LEADER", true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen may start the next screen only after a delay or a reply, so the
		// looper runs until a start is recorded.
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return follow(home);
	}

	/**
	 * Does the host's part of a startActivity: takes the intent the app started last, checks that it opens the
	 * expected screen, and creates that screen with it.
	 */
	public static <T extends Activity> T follow(Class<T> screen)
	{
		// getNextStartedActivity removes the intent, so each start is followed only once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// A null intent, an intent without a component, or another screen's class all fail, with
		// the intent printed.
		if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()))
		{
			throw new AssertionError("expected " + screen.getName() + " to be started, got " + intent);
		}
		// setup() takes the screen through create, start, resume and visible, so its views exist
		// when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Picks a photo file from the gallery the screen just opened, as the host hands it back. */
	public static void pickPhoto(Activity screen) throws IOException
	{
		// Consumes the pending start-for-result so the result can be matched to it.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".jpg");
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		// The result carries a file: Uri of a 20 x 20 JPEG written to a temp file.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Pulls a pull-to-refresh list as a finger does: down from its top, or up from its bottom. */
	public static void pull(View list, boolean down)
	{
		// Horizontal centre of the list, so the touch lands inside it.
		float x = list.getWidth() / 2f;
		// Starts 10 px inside the top edge or the bottom edge.
		float from = down ? 10 : list.getHeight() - 10;
		float step = down ? 40 : -40;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		// Eight moves of 40 px, 10 ms apart. A pull down goes from y 10 to 330, a pull up from
		// height - 10 to height - 330, and the up event comes at 100 ms.
		for (int i = 1; i <= 8; i++)
		{
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, from + 8 * step, 0));
	}

	/** The last request for the path, waiting for it to arrive. */
	public StubServer.Request awaitRequest(String path)
	{
		// Returns the latest request for the path. A request already recorded returns at once,
		// even if it came from an earlier action in the same test.
		waitUntil(() -> server.last(path) != null);
		return server.last(path);
	}

	/**
	 * Runs the main looper, its clock moving with real time, until the condition holds (background replies
	 * included), for at most ten seconds.
	 */
	public static void waitUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		long last = System.currentTimeMillis();
		while (true)
		{
			long now = System.currentTimeMillis();
			// Advances the looper clock by the real time since the last turn, but by at least 10
			// ms, so delayed posts come due. 35 ms of wall time moves it 35 ms; 3 ms moves it 10
			// ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(10, now - last)));
			last = now;
			// The condition is tested before the deadline, so a condition met on the last turn
			// still passes.
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("condition not met within 10 s");
			}
			try
			{
				// Lets background threads run and post their replies before the next turn.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}
}
