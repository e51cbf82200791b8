package com.cysara.feike.jobs;

import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Jobs of the home screen (gaps/jobs.md §2.2). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest
{
	@Rule
	public final ServerRule server = new ServerRule();

	/** H1: the launcher opens the home screen, whose guide tab shows the latest speech that index.php gives. */
	@Test
	public void homeShowsIndexData() throws Exception
	{
		server.reply("index.php", "{\"resultCode\":1,\"messages\":[{\"id\":\"7\",\"title\":\"Notice A\"}],"
				+ "\"labels\":[{\"name\":\"Tag A\"}],\"microSpeeches\":[{\"id\":\"s1\",\"title\":\"Speech A\",\"phase\":\"Phase 3\"}]}");
		MainActivity main = ServerRule.launch();
		GuideActivity guide = (GuideActivity) main.getLocalActivityManager().getCurrentActivity();
		ServerRule.waitUntil(() -> "Speech A".equals(((TextView) guide.findViewById(R.id.tv_title)).getText().toString()));
		assertTrue(server.server.last("index.php") != null);
	}
}
