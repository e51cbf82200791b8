/*
 * Runs the app once from the launcher against a StubServer serving examples/start-data. It then
 * writes what the home screen shows: a picture of its window drawn with native graphics, and its
 * visible texts one per line. It repeats by hand part of what ServerRule does in before() and
 * launch(), without the rule, so no static state is reset or settled. The server is stopped only
 * at the end.
 */
package com.cysara.feike.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in its host (Robolectric) against the server stand-in serving examples/start-data,
 * from the launcher until the home screen shows, and writes target/start/home.png and target/start/texts.txt.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dhome=IndexActivity the job home is recorded as the home before the launcher starts, and the files go to
 * target/start/IndexActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer server = new StubServer(new File("examples/start-data"), 0);
		server.start();
		com.cysara.feike.common.AppUtils.saveHost(ServerRule.app(), "127.0.0.1:" + server.getPort());
		ServerRule.embedActivities();
		com.cysara.feike.common.AppUtils.saveBooleanPref(ServerRule.app(), "SP_MAIN_HAS_LEADER", true);

		// The simple name is joined to the package, so any activity in that package can be named;
		// a missing class throws ClassNotFoundException.
		String name = System.getProperty("home", "MainActivity");
		// asSubclass rejects a class that is not an Activity.
		WelcomeActivity.homeActivityClass = Class.forName("com.cysara.feike.view.activity." + name).asSubclass(Activity.class);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Robolectric does not start the next activity itself, so the test builds it from the
		// recorded intent.
		ServerRule.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(WelcomeActivity.homeActivityClass, next).setup().get();
		// The home screen's first data request shows it has begun loading: index.php for
		// MainActivity, the task list for any other home.
		String page = home instanceof MainActivity ? "index.php" : "micro-task/my-tasks.php";
		ServerRule.waitUntil(() -> server.last(page) != null);
		// One looper turn delivers replies already back; the sleep lets image loads and other
		// background work finish, and the second turn shows their results.
		ServerRule.waitUntil(() -> true);
		Thread.sleep(500);
		ServerRule.waitUntil(() -> true);

		// MainActivity writes straight to target/start; any other home gets a subfolder named
		// after it.
		File out = new File(home instanceof MainActivity ? "target/start" : "target/start/" + name);
		out.mkdirs();
		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size from setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(out, "home.png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		Files.write(new File(out, "texts.txt").toPath(), texts.toString().getBytes("UTF-8"));
		System.out.println("home screen: " + home.getClass().getName() + "\n" + texts + "requests: " + server.getRequests());
		server.stop();
	}

	private static void collectTexts(View view, StringBuilder texts)
	{
		// An invisible or gone view skips its whole subtree, so hidden texts are not listed.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Empty texts are left out; the rest are written depth first, in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
