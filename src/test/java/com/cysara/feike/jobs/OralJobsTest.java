/*
 * Drives the oral English test screens under Robolectric: the list, the details with a soundtrack
 * or spoken sentences, recording a voice test, and the result screen. The microphone is a
 * ShadowAudioRecord source that yields a fixed number of bytes and the soundtrack is a
 * ShadowMediaPlayer media entry. The recognizer and synthesizer are primed through static setters
 * before the action that uses them. Helpers build on each other: tapOralItem opens the list from
 * the discovery tab, openList adds a login and the list reply, and openDetails adds the details
 * reply and taps the first row. The static microphone source is cleared after every test.
 */
package com.cysara.feike.jobs;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.view.activity.DiscoveryActivity;
import com.cysara.feike.view.activity.LoginActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.discover.kingoforal.OralDetailsActivity;
import com.cysara.feike.view.activity.discover.kingoforal.OralListActivity;
import com.cysara.feike.view.activity.discover.kingoforal.OralTestResultActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.winnovo.feiclass.chj.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the oral English test (gaps/jobs.md §2.12). */
@RunWith(RobolectricTestRunner.class)
public class OralJobsTest
{
	/**
	 * Gives each test its own canned replies and recorded requests.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Soundtrack URL registered with the media player shadow; openDetails gets either this URL or
	 * an empty one.
	 */
	private static final String AUDIO = "http://127.0.0.1/o1.mp3";

	@After
	public void clearMicrophone()
	{
		// The audio source is static, so it is cleared to keep a drained source from reaching a
		// later test.
		ShadowAudioRecord.clearSource();
	}

	/** Opens the discovery tab of the home screen and taps its oral test item. */
	private static DiscoveryActivity tapOralItem()
	{
		MainActivity main = ServerRule.launch();
		// Switches to the discovery tab, whose first content child is the oral item.
		main.selectTab(R.id.main_tab_discovery);
		DiscoveryActivity discovery = (DiscoveryActivity) main.getLocalActivityManager().getCurrentActivity();
		((ViewGroup) discovery.findViewById(R.id.discovery_content_layout)).getChildAt(0).performClick();
		return discovery;
	}

	/** Opens the oral test list, logged in, with one test on it. */
	private OralListActivity openList() throws Exception
	{
		ServerRule.login("u1", "t1");
		// One test on a single page of 12.
		server.reply("king-of-oral/lists.php", "{\"content\":[{\"id\":\"o1\",\"name\":\"Oral A\",\"description\":\"Meeting\"}],"
				+ "\"pageInfo\":{\"pageNo\":1,\"countPerPage\":12,\"totalCount\":1}}");
		tapOralItem();
		return ServerRule.follow(OralListActivity.class);
	}

	/** Opens the first test of the list, as a tap on its row does, and waits for its sentences; a soundtrack plays 3 s. */
	private OralDetailsActivity openDetails(String audioUrl) throws Exception
	{
		// MediaInfo(3000, 0) gives a 3000 ms soundtrack with no preparation delay; it is
		// registered before the details screen loads the URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 0));
		server.reply("king-of-oral/details.php", "{\"id\":\"o1\",\"name\":\"Oral A\",\"audioUrl\":\"" + audioUrl + "\","
				+ "\"sentences\":[{\"english\":\"Nice to meet you.\"}]}");
		ListView list = ((PullToRefreshListView) openList().findViewById(R.id.lv_content)).getRefreshableView();
		ServerRule.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first data row sits just after the headers.
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		OralDetailsActivity details = ServerRule.follow(OralDetailsActivity.class);
		// The sentence list has no header, so a count of 1 is the one sentence.
		ServerRule.waitUntil(() -> ((ListView) details.findViewById(R.id.discover_kingoforal_details_list)).getAdapter().getCount() == 1);
		return details;
	}

	/** Records a short voice test: "跟读" starts the microphone, "说完了" stops it. */
	private static void recordVoiceTest(OralDetailsActivity details)
	{
		// A one-element array lets the anonymous source count down its 3200 bytes.
		final int[] left = {3200};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking)
			{
				// Each read returns up to what is left, then 0 once drained; reads of 1280 give
				// 1280, 1280, 640, then 0.
				int read = Math.min(size, left[0]);
				left[0] -= read;
				return read;
			}
		});
		TextView voiceTest = (TextView) details.findViewById(R.id.kingoforal_details_actions_voicetest);
		voiceTest.performClick();
		// Starting the test turns the button into its stop label.
		assertEquals("说完了", voiceTest.getText().toString());
		// Stops only after the whole source has been read.
		ServerRule.waitUntil(() -> left[0] == 0);
		voiceTest.performClick();
	}

	/** D1: the discovery tab's oral item opens the test list, which shows the server's tests. */
	@Test
	public void browseOralTests() throws Exception
	{
		OralListActivity oral = openList();
		ListView list = ((PullToRefreshListView) oral.findViewById(R.id.lv_content)).getRefreshableView();
		ServerRule.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Oral A", ((TextView) row.findViewById(R.id.discover_kingoforal_list_item_title)).getText().toString());
		StubServer.Request request = server.awaitRequest("king-of-oral/lists.php");
		// The list request carries the user id and page 1 of 12 as JSON.
		assertEquals("u1", request.param("userId"));
		assertEquals("{\"pageNo\":1,\"countPerPage\":12}", request.param("pageInfo"));
	}

	/** D1: a guest who taps the oral item meets the login screen first. */
	@Test
	public void oralTestsNeedLogin()
	{
		DiscoveryActivity discovery = tapOralItem();
		// A guest's tap starts the login screen for a result instead of the list.
		assertEquals(LoginActivity.class.getName(), shadowOf(discovery).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * D2: a test's detail loads its soundtrack and sentences; the user records, the recognizer hears the text,
	 * and the recording and text are submitted; the result screen shows the score.
	 */
	@Test
	public void takeOralTest() throws Exception
	{
		// The score the result screen must show.
		server.reply("king-of-oral/submit-oral-test.php", "{\"score\":88,\"time\":1700000000}");
		OralDetailsActivity details = openDetails(AUDIO);
		assertEquals("Oral A", ((TextView) details.findViewById(R.id.discover_kingoforal_details_title)).getText().toString());
		assertEquals("o1", server.awaitRequest("king-of-oral/details.php").param("oralId"));
		// The soundtrack button is enabled once the soundtrack has loaded.
		ServerRule.waitUntil(() -> details.findViewById(R.id.kingoforal_details_actions_soundtrack).isEnabled());

		// The text the recognizer gives next, sent as myText.
		SpeechRecognizer.setNextResult("Nice to meet you");
		recordVoiceTest(details);
		StubServer.Request submit = server.awaitRequest("king-of-oral/submit-oral-test.php");
		assertEquals("Nice to meet you", submit.param("myText"));
		assertEquals("o1", submit.param("oralId"));
		// The recording is uploaded as one file named after the test id.
		assertEquals("[o1.pcm]", submit.fileNames.toString());
		// The result screen starts only after the submit reply, so the wait precedes follow.
		ServerRule.waitUntil(() -> shadowOf(ServerRule.app()).peekNextStartedActivity() != null);
		OralTestResultActivity result = ServerRule.follow(OralTestResultActivity.class);
		assertEquals("88分", ((TextView) result.findViewById(R.id.kingoforal_test_result_score)).getText().toString());
		// Playback of the recording is offered after the test.
		assertTrue(details.findViewById(R.id.kingoforal_details_actions_playback).isEnabled());
	}

	/** D2: when the recognizer cannot be reached, its error is shown and nothing is submitted; a new test can start. */
	@Test
	public void recognitionFails() throws Exception
	{
		// No recognizer result is primed, so recognition fails.
		OralDetailsActivity details = openDetails(AUDIO);
		recordVoiceTest(details);
		View voiceTest = details.findViewById(R.id.kingoforal_details_actions_voicetest);
		ServerRule.waitUntil(voiceTest::isEnabled);
		// last gives null because no submit request was recorded.
		assertEquals(null, server.server.last("king-of-oral/submit-oral-test.php"));
		assertEquals("无有效的网络连接", ShadowToast.getTextOfLatestToast());
	}

	/** D2: a test without a soundtrack reads its sentences aloud; an empty reply to the submit shows "提交失败！" and lets the user test again. */
	@Test
	public void submitFails() throws Exception
	{
		// An empty reply body counts as a failed submit.
		server.reply("king-of-oral/submit-oral-test.php", "");
		// An empty URL means the test has no soundtrack.
		OralDetailsActivity details = openDetails("");
		ListView sentences = (ListView) details.findViewById(R.id.discover_kingoforal_details_list);
		View listen = details.findViewById(R.id.kingoforal_details_actions_soundtrack);
		// The listen button stays enabled and reads the sentences aloud instead.
		assertTrue(listen.isEnabled());
		// The next speak call succeeds.
		SpeechSynthesizer.setNextSpeakSucceeds();
		listen.performClick();
		// The sentence being read gets a highlight background at once.
		assertEquals(0xffc0c0c0, ((ColorDrawable) sentences.getAdapter().getView(0, null, sentences).getBackground()).getColor());
		// The background colour returns to 0, fully transparent, once speaking ends.
		ServerRule.waitUntil(() -> ((ColorDrawable) sentences.getAdapter().getView(0, null, sentences).getBackground()).getColor() == 0);
		SpeechRecognizer.setNextResult("Nice");
		recordVoiceTest(details);
		View voiceTest = details.findViewById(R.id.kingoforal_details_actions_voicetest);
		ServerRule.waitUntil(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed submit the voice test button is enabled again.
		assertTrue(voiceTest.isEnabled());
	}
}
