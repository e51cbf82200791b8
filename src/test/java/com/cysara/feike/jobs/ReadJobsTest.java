package com.cysara.feike.jobs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.activity.EyeActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.ImagesViewerActivity;
import com.cysara.feike.view.activity.ReadActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.YouMayLikeActivity;
import com.cysara.feike.view.activity.read.ReaderWithControllerActivity;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the reads (gaps/jobs.md §2.5). */
@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest
{
	@Rule
	public final ServerRule server = new ServerRule();


	private static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the details of read r1 whose reply holds the given extra members, and waits for them. */
	private ReadDetailActivity openRead(String info, String more) throws Exception
	{
		server.reply("micro-read/details.php", "{\"resultCode\":1,\"microReadInfo\":{\"id\":\"r1\",\"title\":\"Read A\","
				+ "\"description\":\"About A\"" + info + "}" + more + "}");
		ReadDetailActivity detail = Robolectric.buildActivity(ReadDetailActivity.class,
				new Intent(ServerRule.app(), ReadDetailActivity.class).putExtra("KEY_ID", "r1")).setup().get();
		ServerRule.waitUntil(() -> detail.findViewById(R.id.read_detail_content_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** R1: the guide opens the reads, listed by the default sort; a knowledge filter reloads the list; a read opens. */
	@Test
	public void browseReads() throws Exception
	{
		server.reply("micro-read/filterOptions.php", "{\"resultCode\":1,\"byClass\":[{\"id\":\"k1\",\"name\":\"All\"},"
				+ "{\"id\":\"k2\",\"name\":\"Knowledge B\"}],\"byAbility\":[{\"id\":\"a1\",\"name\":\"All\"}],"
				+ "\"sort\":[{\"id\":\"s1\",\"name\":\"Newest\"}],\"filter\":[{\"id\":\"f1\",\"name\":\"All\"}]}");
		server.reply("micro-read/list.php", list("Read A", "r1"));
		GuideActivity guide = (GuideActivity) ServerRule.launch().getLocalActivityManager().getCurrentActivity();
		guide.onClickRead(null);
		ReadActivity reads = ServerRule.follow(ReadActivity.class);
		LinearLayout rows = reads.findViewById(R.id.read_content_layout);
		ServerRule.waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("s1", server.server.last("micro-read/list.php").param("sort"));
		server.reply("micro-read/list.php", list("Read B", "r2"));
		reads.findViewById(R.id.custom_subtitle_item1).performClick();
		((LinearLayout) reads.findViewById(R.id.custom_pop_right_content)).getChildAt(1).performClick();
		ServerRule.waitUntil(() -> "k2".equals(server.server.last("micro-read/list.php").param("byKnowledge")));
		ServerRule.waitUntil(() -> rows.getChildCount() > 0 && "Read B".equals(((TextView) rows.getChildAt(0).findViewById(R.id.read_item_text)).getText().toString()));
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals("r2", ServerRule.follow(ReadDetailActivity.class).getIntent().getStringExtra("KEY_ID"));
	}

	private static String list(String title, String id)
	{
		return "{\"resultCode\":1,\"pageInfo\":{\"pageNo\":1,\"total\":1,\"countPerPage\":12},"
				+ "\"content\":[{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}]}";
	}

	/** R2: a read's details show; the favorite button favorites it; "you may like" opens with the details reply. */
	@Test
	public void readDetail() throws Exception
	{
		ServerRule.login("u1", "t1");
		server.reply("micro-all/isFavorite.php", "{\"resultCode\":1,\"favorite\":false}");
		server.reply("micro-all/makeFavorite.php", "{\"resultCode\":1}");
		ReadDetailActivity detail = openRead("", ",\"comments\":{\"total\":\"2\",\"comment\":{\"content\":\"Good\"}},"
				+ "\"youMayLike\":[{\"id\":\"r5\",\"title\":\"Read E\"}]");
		LinearLayout content = detail.findViewById(R.id.read_detail_content_layout);
		assertEquals("Read A", ((TextView) content.getChildAt(0).findViewById(R.id.read_detail_row_title)).getText().toString());
		assertEquals("( 共2条 )", ((TextView) detail.findViewById(R.id.read_detail_row_comment).findViewById(R.id.read_detail_row_num)).getText().toString());
		server.awaitRequest("micro-all/isFavorite.php");
		detail.findViewById(R.id.common_title_btn_right).performClick();
		ServerRule.waitUntil(() -> "此内容已为小主限量珍藏".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.Request favorite = server.awaitRequest("micro-all/makeFavorite.php");
		assertEquals("true", favorite.param("isFavorite"));
		assertEquals("MICRO-READ", favorite.param("resType"));
		content.getChildAt(3).performClick();
		YouMayLikeActivity like = ServerRule.follow(YouMayLikeActivity.class);
		assertEquals("Read E", text(like, R.id.read_item_text));
	}

	/**
	 * R3: a PDF read is downloaded, decrypted and handed to the PDF reader; PlugPDF refuses its licence, so the
	 * reader says the document failed to open, closes, and encrypts the file again.
	 */
	@Test
	public void readPdfDocument() throws Exception
	{
		byte[] plain = "%PDF-1.4 page".getBytes(StandardCharsets.US_ASCII);
		Intent intent = openDocument("files/r1.pdf", plain);
		byte[] stored = served;
		assertEquals(ReaderWithControllerActivity.class.getName(), intent.getComponent().getClassName());
		File file = new File(intent.getStringExtra("KEY_FILE_PATH"));
		assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
		ActivityController<ReaderWithControllerActivity> reader = Robolectric.buildActivity(ReaderWithControllerActivity.class, intent).setup();
		ServerRule.waitUntil(() -> reader.get().isFinishing());
		assertEquals("文档打开失败", ShadowToast.getTextOfLatestToast());
		assertEquals("r1", server.awaitRequest("micro-all/record-learn-action.php").param("resId"));
		reader.pause().stop().destroy();
		assertArrayEquals(stored, Files.readAllBytes(file.toPath()));
		assertTrue(AppUtils.getBooleanPref(ServerRule.app(), "SP_MAIN_PDF_IS_ENCRYPT", false));
	}

	/** The bytes the server serves for the last opened document. */
	private byte[] served;

	/** Serves the document as the server stores it, encrypted by the app's own scheme. */
	private void serveEncrypted(String path, byte[] plain) throws Exception
	{
		File file = File.createTempFile("plain", null);
		Files.write(file.toPath(), plain);
		AppUtils.encryptFile(file);
		served = Files.readAllBytes(file.toPath());
		file.delete();
		server.reply(path, served);
	}

	/** Makes the details of read r1 point at the served document and opens it with the read button. */
	private Intent openDocument(String path, byte[] plain) throws Exception
	{
		ServerRule.login("u1", "t1");
		serveEncrypted(path, plain);
		String url = "http://127.0.0.1:" + server.server.getPort() + "/" + path;
		openRead(",\"encryptedDownloadUrl\":\"" + url + "\",\"fileSize\":" + plain.length, "")
				.findViewById(R.id.read_detail_eye_container).performClick();
		ServerRule.waitUntil(() -> shadowOf(ServerRule.app()).peekNextStartedActivity() != null);
		return shadowOf(ServerRule.app()).peekNextStartedActivity();
	}

	/** A text document opens decrypted in the text reader. */
	@Test
	public void textDocumentOpensInTextReader() throws Exception
	{
		openDocument("files/r1.feitxt", "Chapter one".getBytes(StandardCharsets.US_ASCII));
		EyeActivity eye = ServerRule.follow(EyeActivity.class);
		ServerRule.waitUntil(() -> "Chapter one".equals(text(eye, R.id.eye_text)));
		assertEquals("Read A", text(eye, R.id.eye_title));
	}

	/** A picture book is unzipped, its archive encrypted again, and its pictures shown in page-number order in the viewer. */
	@Test
	public void pictureBookOpensInImageViewer() throws Exception
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		for (String name : new String[] { "10.jpg", "2.jpg" })
		{
			out.putNextEntry(new ZipEntry(name));
			out.write(name.getBytes(StandardCharsets.US_ASCII));
		}
		out.close();
		Intent intent = openDocument("files/r1.feizip", zip.toByteArray());
		assertEquals(ImagesViewerActivity.class.getName(), intent.getComponent().getClassName());
		ArrayList<String> pictures = intent.getStringArrayListExtra("pathes");
		assertEquals(2, pictures.size());
		assertTrue(pictures.get(0).endsWith("/r1/2.jpg") && pictures.get(1).endsWith("/r1/10.jpg"));
		File archive = new File(intent.getStringExtra("dir") + ".feizip");
		assertArrayEquals(served, Files.readAllBytes(archive.toPath()));
		// Robolectric's image decoder reads no file: URI, so the viewer gets the same pictures as plain paths.
		pictures.replaceAll(uri -> Uri.parse(uri).getPath());
		ImagesViewerActivity viewer = Robolectric.buildActivity(ImagesViewerActivity.class, intent.putExtra("pathes", pictures)).setup().get();
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.images_viewer_counter)).getText().toString());
		assertEquals("r1", server.awaitRequest("micro-all/record-learn-action.php").param("resId"));
		// An archive cut off in its second picture opens no viewer and leaves no half-filled folder.
		String url = "http://127.0.0.1/files/r2.feizip";
		int cut = new String(zip.toByteArray(), StandardCharsets.ISO_8859_1).indexOf("PK\3\4", 4) + 37;
		File stored = new File(AppUtils.getDownloadDir(ServerRule.app()) + AppUtils.buildDownloadNames(url)[0]);
		Files.write(stored.toPath(), Arrays.copyOf(zip.toByteArray(), cut));
		AppUtils.encryptFile(stored);
		openRead(",\"encryptedDownloadUrl\":\"" + url + "\",\"fileSize\":" + cut, "").findViewById(R.id.read_detail_eye_container).performClick();
		assertEquals("图片文件不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(stored.getParent(), "r2").exists());
	}
}
