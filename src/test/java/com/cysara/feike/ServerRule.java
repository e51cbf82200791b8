package com.cysara.feike;

import android.app.Application;
import android.os.Looper;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a data folder of the test's own, and points the app's host setting at it.
 */
public class ServerRule extends ExternalResource
{
	private final TemporaryFolder folder = new TemporaryFolder();
	public StubServer server;

	@Override
	protected void before() throws Throwable
	{
		folder.create();
		server = new StubServer(folder.getRoot(), 0);
		server.start();
		AppUtils.saveHost(app(), "127.0.0.1:" + server.getPort());
	}

	@Override
	protected void after()
	{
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
		File file = new File(folder.getRoot(), path.endsWith(".php") ? path.replaceFirst("\\.php$", ".json") : path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Stores a logged-in account, as a successful login does. */
	public static void login(String userId, String token)
	{
		AccountParserBean account = new Gson().fromJson(
				"{\"userId\":\"" + userId + "\",\"token\":\"" + token + "\",\"nickname\":\"Tester\",\"userName\":\"13800000000\"}",
				AccountParserBean.class);
		AppUtils.saveAccount(app(), account);
	}

	/** The last request for the path, waiting for it to arrive. */
	public StubServer.Request awaitRequest(String path)
	{
		waitUntil(() -> server.last(path) != null);
		return server.last(path);
	}

	/** Runs the main looper until the condition holds (background replies included), for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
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
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}
}
