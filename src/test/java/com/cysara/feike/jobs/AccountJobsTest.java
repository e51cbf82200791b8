/*
 * Robolectric tests that run account, session and settings flows end to end against ServerRule's
 * local server. Each test answers the paths it needs with reply(), drives screens by clicks and
 * handler calls, and follows started screens with ServerRule.follow. It then checks both the
 * screen and the parameters of the request the server received. Replies arrive from background
 * threads, so checks that depend on them wait through waitUntil, waitForToast or awaitRequest.
 * Checks of local validation run straight after the click. The later tests cover refusals, missing
 * replies and guard branches of the same flows.
 */
package com.cysara.feike.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import com.cysara.feike.ServerRule;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.VersionUpdateDownloadingActivity;
import com.cysara.feike.view.activity.AboutActivity;
import com.cysara.feike.view.activity.AccountActivity;
import com.cysara.feike.view.activity.EditNicknameActivity;
import com.cysara.feike.view.activity.EyeActivity;
import com.cysara.feike.view.activity.GuideActivity;
import com.cysara.feike.view.activity.HowToUpgradeLevelActivity;
import com.cysara.feike.view.activity.IndexActivity;
import com.cysara.feike.view.activity.LeaderActivity;
import com.cysara.feike.view.activity.PasswordActivity;
import com.cysara.feike.view.activity.RegisterActivity;
import com.cysara.feike.view.activity.UserIntroductionUpdateActivity;
import com.cysara.feike.view.activity.UserSexUpdateActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.FeedbackActivity;
import com.cysara.feike.view.activity.LoginActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.MyFavsActivity;
import com.cysara.feike.view.activity.more.RepresentFeiclassActivity;
import com.winnovo.feiclass.chj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the account, the session and the settings (gaps/jobs.md §2.1). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
	/**
	 * Before each test the rule starts a fresh server and resets static app state; after it, the
	 * rule waits for background work, so late replies do not reach the next test.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Served as the user in login replies. Its nickname differs from the "Tester" that
	 * ServerRule.login stores, so a shown name tells which of the two accounts a screen read.
	 */
	private static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"nickname\":\"Neo\",\"userName\":\"13900000000\",\"gold\":5,\"level\":2}";

	/** Launches the app as a logged-in user and opens the "Me" tab. */
	private MoreActivity openMore() throws Exception
	{
		// Logging in first makes the "Me" tab open MoreActivity; a guest gets LoginActivity
		// started instead, as loginWithPassword shows.
		ServerRule.login("u1", "t1");
		MainActivity main = ServerRule.launch();
		main.findViewById(R.id.main_tab_more).performClick();
		// The tab screen runs inside MainActivity's LocalActivityManager; reading it works because
		// TabShadows keeps the real getCurrentActivity.
		return (MoreActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static void type(Activity screen, int id, String text)
	{
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits for the toast among those shown: another reply's toast (such as an unanswered request's error) may follow it. */
	private static void waitForToast(String text)
	{
		// showedToast checks every toast shown so far, not just the latest, so a later toast does
		// not hide the expected one.
		ServerRule.waitUntil(() -> ShadowToast.showedToast(text));
	}

	/** A1: the "Me" tab asks a guest to log in; the login sends phone and password and stores the account, not the password. */
	@Test
	public void loginWithPassword() throws Exception
	{
		// Registered before launch, so the reply is already in place when the request goes out.
		server.reply("micro-class/login.php", "{\"resultCode\":1,\"user\":" + USER + "}");
		MainActivity main = ServerRule.launch();
		main.findViewById(R.id.main_tab_more).performClick();
		LoginActivity login = ServerRule.follow(LoginActivity.class);
		type(login, R.id.login_input_mobile, "13900000000");
		type(login, R.id.login_input_password, "secret");
		login.findViewById(R.id.login_btn_log).performClick();
		// The toast follows the login reply, so it is waited for; by then the request is recorded.
		waitForToast("登录成功！");
		StubServer.Request request = server.awaitRequest("micro-class/login.php");
		assertEquals("13900000000", request.param("phoneNumber"));
		assertEquals("secret", request.param("password"));
		assertEquals("t1", AppUtils.getAccount(login).getToken());
		assertEquals("13900000000", AppUtils.getStringPref(login, "SP_MAIN_USERNAME"));
		// The empty stored password shows the typed password was not kept.
		assertEquals("", AppUtils.getStringPref(login, "SP_MAIN_PASSWORD"));
		assertTrue(login.isFinishing());
		// The statistics request follows a successful login and is awaited within this test.
		server.awaitRequest("access-statistics.php");
	}

	/** A12: "Me" shows the account and the counts that user-rescource-counts.php gives. */
	@Test
	public void meOverview() throws Exception
	{
		server.reply("micro-all/user-rescource-counts.php", "{\"favorited\":3,\"comments\":4,\"checkIns\":5,\"followed\":6,\"followers\":7,\"newPrivateMessageCount\":8}");
		MoreActivity more = openMore();
		// The counts arrive in one reply, so once the followers count shows, the other fields from
		// it are set too.
		ServerRule.waitUntil(() -> "7".equals(text(more, R.id.tv_fans_count)));
		assertEquals("3", text(more, R.id.tv_fav_count));
		assertEquals("8", text(more, R.id.tv_msg_count));
		// The name is "Tester" from ServerRule.login, not USER's, because the screen reads the
		// stored account.
		assertEquals("Tester", text(more, R.id.tv_name));
		assertEquals("t1", server.awaitRequest("micro-all/user-rescource-counts.php").param("token"));
		// With a favourites count of 3 the list opens; meEmptyLists checks the count-0 branch.
		more.onClickFav(null);
		assertEquals(MyFavsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	/** A16: feedback from "Me" sends the typed content, mail and phone. */
	@Test
	public void feedback() throws Exception
	{
		server.reply("feedback.php", "{\"resultCode\":1}");
		MoreActivity more = openMore();
		more.onClickFeedback(null);
		FeedbackActivity feedback = ServerRule.follow(FeedbackActivity.class);
		type(feedback, R.id.et_content, "Nice app");
		type(feedback, R.id.et_mail, "a@b.c");
		feedback.onClickSubmit(null);
		waitForToast("提交成功！");
		StubServer.Request request = server.awaitRequest("feedback.php");
		assertEquals("Nice app", request.param("content"));
		assertEquals("a@b.c", request.param("email"));
		// userId comes from the account openMore stored.
		assertEquals("u1", request.param("userId"));
		assertTrue(feedback.isFinishing());
	}

	/** A17: "About" dials the service number. */
	@Test
	public void about() throws Exception
	{
		MoreActivity more = openMore();
		more.onClickAboutFeiKe(null);
		AboutActivity about = ServerRule.follow(AboutActivity.class);
		about.findViewById(R.id.more_about_phone_layout).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-00000000", dial.getDataString());
	}

	/** A18: sharing the app sends the share text that share-info.php gives. */
	@Test
	public void shareApp() throws Exception
	{
		server.reply("share-info.php", "{\"qrCodeUrl\":\"qr.png\",\"shareContent\":\"Join us\",\"shareUrl\":\"http://x/y\"}");
		MoreActivity more = openMore();
		more.onClickRepresentFeiclass(null);
		RepresentFeiclassActivity represent = ServerRule.follow(RepresentFeiclassActivity.class);
		server.awaitRequest("share-info.php");
		// The click sits inside the condition, so it is retried on each looper turn until a start
		// is recorded; this covers the time before the share-info reply is applied.
		ServerRule.waitUntil(() -> {
			represent.findViewById(R.id.represent_feiclass_share).performClick();
			return shadowOf(represent).peekNextStartedActivity() != null;
		});
		Intent chooser = shadowOf(represent).getNextStartedActivity();
		// The chooser wraps the send intent in EXTRA_INTENT; its text joins shareContent and
		// shareUrl with a space.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join us http://x/y", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens the account screen from "Me". */
	private AccountActivity openAccount() throws Exception
	{
		MoreActivity more = openMore();
		more.onClickAccount(null);
		return ServerRule.follow(AccountActivity.class);
	}

	/** A2: a QQ authorization logs in through third-part-login.php with the platform's user data. */
	@Test
	public void loginWithThirdParty() throws Exception
	{
		server.reply("profile/third-part-login.php", "{\"resultCode\":1,\"user\":" + USER + "}");
		MainActivity main = ServerRule.launch();
		main.findViewById(R.id.main_tab_more).performClick();
		LoginActivity login = ServerRule.follow(LoginActivity.class);
		// Sets what the next platform authorization returns; ServerRule clears it before each
		// test.
		Platform.completeNextAction("sns9", "snsTok", "Qq Name", "http://q/abc/40", "男");
		login.findViewById(R.id.login_btn_qq).performClick();
		waitForToast("登录成功！");
		StubServer.Request request = server.awaitRequest("profile/third-part-login.php");
		// The button tapped decides the platform name sent, here "QZone".
		assertEquals("QZone", request.param("platform"));
		assertEquals("sns9", request.param("snsUserId"));
		// The trailing size 40 of the avatar url is sent as 100.
		assertEquals("http://q/abc/100", request.param("headUrl"));
		// The platform's sex text is sent as "0".
		assertEquals("0", request.param("sex"));
		assertEquals("u1", AppUtils.getAccount(login).getUserId());
		assertTrue(login.isFinishing());
	}

	/** A4: registering sends the SMS code request, then the registration, then the nickname. */
	@Test
	public void registerAndSetNickname() throws Exception
	{
		// All three replies are set up front; the screens send the requests one after another.
		server.reply("micro-class/register/activationCode.php", "{\"resultCode\":1,\"message\":\"Code sent\"}");
		server.reply("micro-class/register/register.php", "{\"resultCode\":1,\"userId\":\"u2\",\"token\":\"t2\",\"userName\":\"13911112222\"}");
		server.reply("micro-class/register/setNickname.php", "{\"resultCode\":1,\"userId\":\"u2\",\"token\":\"t2\",\"nickname\":\"Trin\"}");
		MainActivity main = ServerRule.launch();
		main.findViewById(R.id.main_tab_more).performClick();
		LoginActivity login = ServerRule.follow(LoginActivity.class);
		login.findViewById(R.id.login_btn_res).performClick();
		RegisterActivity register = ServerRule.follow(RegisterActivity.class);
		type(register, R.id.register_input_mobile, "13911112222");
		register.findViewById(R.id.register_code_control).performClick();
		// The notice shows the code reply's message, so the code request has completed before the
		// registration is sent.
		ServerRule.waitUntil(() -> "Code sent".equals(text(register, R.id.register_notice)));
		type(register, R.id.register_input_password, "pw");
		type(register, R.id.register_input_code, "1234");
		register.findViewById(R.id.register_btn_reg).performClick();
		waitForToast("注册成功！请填写您的昵称吧");
		// As at login, the typed password is not stored.
		assertEquals("", AppUtils.getStringPref(register, "SP_MAIN_PASSWORD"));
		assertEquals("1234", server.awaitRequest("micro-class/register/register.php").param("activationCode"));
		EditNicknameActivity nickname = ServerRule.follow(EditNicknameActivity.class);
		// The nickname screen shows the phone number from the registration reply.
		assertEquals("登录账号：13911112222", text(nickname, R.id.edit_nickname_from));
		type(nickname, R.id.edit_nickname_input, "Trin");
		nickname.findViewById(R.id.edit_nickname_commit).performClick();
		waitForToast("昵称提交成功！");
		StubServer.Request request = server.awaitRequest("micro-class/register/setNickname.php");
		assertEquals("Trin", request.param("nickname"));
		assertEquals("t2", request.param("token"));
		// The stored account takes the nickname from the setNickname reply.
		assertEquals("Trin", AppUtils.getAccount(nickname).getNickname());
		assertTrue(nickname.isFinishing());
	}

	/** A5: a forbidden account is logged out on the home screen and sent to the login screen. */
	@Test
	public void forbiddenAccountIsLoggedOut() throws Exception
	{
		// Only the forbidden check is answered, and it alone triggers the logout on the home
		// screen.
		server.reply("profile/is-forbidden.php", "{\"forbidden\":true}");
		ServerRule.login("u1", "t1");
		MainActivity main = ServerRule.launch();
		waitForToast("用户账号已过期，请联系管理员");
		assertNull(AppUtils.getAccount(main));
		assertTrue(main.isFinishing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// KEY_FROM 10 marks a login after a forced logout; loginAfterForcedLogoutOpensHome checks
		// that such a login opens the home screen.
		assertEquals(10, intent.getIntExtra("KEY_FROM", -1));
	}

	/** A6: logging out on "Me" clears the account and shows the guide tab; the next user's 活动 tab shows that user's lists. */
	@Test
	public void logout() throws Exception
	{
		MoreActivity more = openMore();
		// MainActivity is read through its static instance, which ServerRule clears between tests.
		MainActivity main = MainActivity.getInstance();
		main.selectTab(R.id.main_tab_event);
		// Selecting the event tab requests challenge/my.php with the logged-in user.
		assertEquals("u1", server.awaitRequest("challenge/my.php").param("userId"));
		more.onClickLogout(null);
		assertNull(AppUtils.getAccount(more));
		// After logout the tab area shows GuideActivity.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof GuideActivity);
		ServerRule.login("u2", "t2");
		main.selectTab(R.id.main_tab_event);
		// last() is polled instead of awaitRequest, which would return the u1 request already
		// recorded; only a new request can carry u2.
		ServerRule.waitUntil(() -> "u2".equals(server.server.last("challenge/my.php").param("userId")));
	}

	/** A8: changing the password asks for the SMS code to the user's phone, then sends old and new password and the code. */
	@Test
	public void changePassword() throws Exception
	{
		server.reply("profile/update-password-sms-verification-code.php", "{\"resultCode\":1,\"message\":\"Code sent\"}");
		server.reply("profile/update-password.php", "{\"resultCode\":1,\"message\":\"Password changed\"}");
		AccountActivity account = openAccount();
		account.onClickModifyPassword(null);
		PasswordActivity password = ServerRule.follow(PasswordActivity.class);
		password.onClickRequestCode(null);
		ServerRule.waitUntil(() -> "Code sent".equals(text(password, R.id.tv_tip)));
		// The phone number comes from the user name ServerRule.login stored.
		assertEquals("13800000000", server.awaitRequest("profile/update-password-sms-verification-code.php").param("phoneNumber"));
		type(password, R.id.et_old_password, "old");
		type(password, R.id.et_new_password, "new");
		type(password, R.id.et_confirm_password, "new");
		type(password, R.id.et_code, "4321");
		password.onClickModify(null);
		ServerRule.waitUntil(() -> "Password changed".equals(text(password, R.id.tv_tip)));
		StubServer.Request request = server.awaitRequest("profile/update-password.php");
		assertEquals("old", request.param("passwordOld"));
		assertEquals("new", request.param("passwordNew"));
		assertEquals("4321", request.param("verifyCode"));
		// A successful change clears the old password field.
		assertEquals("", text(password, R.id.et_old_password));
	}

	/** Taps the avatar and hands back a photo from the gallery, as the host's picker does. */
	private static void pickAvatar(AccountActivity account) throws Exception
	{
		account.onClickModifyHead(null);
		// Consumes the picker intent so receiveResult can match it.
		Intent pick = shadowOf(account).getNextStartedActivity();
		File photo = new File(account.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			// A 20 x 10 PNG is written to the app's cache folder and returned as the picked photo.
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** A9: a picked photo is uploaded as the new avatar and its address stored in the account. */
	@Test
	public void changeAvatar() throws Exception
	{
		server.reply("profile/update-head.php", "{\"resultCode\":1,\"headUrl\":\"http://h/new.jpg\"}");
		AccountActivity account = openAccount();
		pickAvatar(account);
		waitForToast("更新头像成功！");
		StubServer.Request request = server.awaitRequest("profile/update-head.php");
		assertEquals("t1", request.param("token"));
		// Exactly one file is expected in the upload request.
		assertEquals(1, request.fileNames.size());
		assertEquals("http://h/new.jpg", AppUtils.getAccount(account).getHeadUrl());
	}

	/** A10: the sex and the introduction are sent to update.php and shown on the account screen. */
	@Test
	public void editSexAndIntroduction() throws Exception
	{
		server.reply("profile/update.php", "{\"resultCode\":1,\"message\":\"Saved\"}");
		AccountActivity account = openAccount();
		// the nickname is laid out as wide as its whole text
		TextView nickname = (TextView) account.findViewById(R.id.tv_nick_name);
		// Waits for layout, since the width stays 0 until the view is measured and laid out.
		ServerRule.waitUntil(() -> nickname.getWidth() > 0);
		// measureText gives the pixel width of "Tester" in the view's paint; a narrower view would
		// cut the text.
		assertTrue(nickname.getWidth() >= nickname.getPaint().measureText("Tester"));
		account.onClickUpdateSex(null);
		// peek leaves the intent queued for follow() below, while the test keeps it to hand the
		// result back.
		Intent sexIntent = shadowOf(account).peekNextStartedActivityForResult().intent;
		UserSexUpdateActivity sex = ServerRule.follow(UserSexUpdateActivity.class);
		((RadioButton) sex.findViewById(R.id.user_sex_update_woman)).setChecked(true);
		sex.findViewById(R.id.user_sex_update_commit).performClick();
		// Waits for the sex screen to finish before its result is read.
		ServerRule.waitUntil(sex::isFinishing);
		// The checked woman button is sent as sex "1".
		assertEquals("1", server.awaitRequest("profile/update.php").param("sex"));
		// The two screens are built separately, so the child's result code and intent are passed
		// back by hand.
		shadowOf(account).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		assertEquals("女", text(account, R.id.tv_sex));

		account.onClickUpdateIntroduction(null);
		Intent introIntent = shadowOf(account).peekNextStartedActivityForResult().intent;
		UserIntroductionUpdateActivity intro = ServerRule.follow(UserIntroductionUpdateActivity.class);
		type(intro, R.id.user_introduction_update_value, "Hello there");
		intro.onClickModify(null);
		ServerRule.waitUntil(intro::isFinishing);
		// update.php was already requested for the sex, so awaitRequest would return at once;
		// last() is read after the screen has finished.
		assertEquals("Hello there", server.server.last("profile/update.php").param("introduction"));
		shadowOf(account).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
		assertEquals("Hello there", text(account, R.id.tv_introduction));
		assertEquals("Hello there", AppUtils.getAccount(account).getIntroduction());
	}

	/** A11: the upgrade help lists the four ways to earn growth. */
	@Test
	public void howToUpgrade() throws Exception
	{
		AccountActivity account = openAccount();
		account.findViewById(R.id.how_to_upgrade_text_view).performClick();
		HowToUpgradeLevelActivity help = ServerRule.follow(HowToUpgradeLevelActivity.class);
		ListView list = (ListView) help.findViewById(R.id.lv_content);
		// The first row is built with a null convertView to read its title.
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("看课", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
	}

	/** A13: the remind switch on "Me" turns the reminders off and on. */
	@Test
	public void remindSwitch() throws Exception
	{
		MoreActivity more = openMore();
		View remind = more.findViewById(R.id.more_remind_switch);
		assertTrue(remind.isSelected());
		remind.performClick();
		// The default passed is the opposite of the expected value, so the assertion fails if
		// nothing was stored.
		assertEquals(0, AppUtils.getIntPref(more, "SP_IS_REMIND", 1));
		remind.performClick();
		assertEquals(1, AppUtils.getIntPref(more, "SP_IS_REMIND", 0));
	}

	/** A19: on the first run the launcher shows the guide; a tap on its last page opens the recorded home screen. */
	@Test
	public void firstRunGuide() throws Exception
	{
		// launch() is not used here, so the first-run flag stays unset and the welcome screen
		// starts the guide.
		WelcomeActivity.homeActivityClass = IndexActivity.class;
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		LeaderActivity leader = ServerRule.follow(LeaderActivity.class);
		Gallery gallery = (Gallery) leader.findViewById(R.id.leader_gallery);
		// Index of the gallery's last page; a click on that page leaves the guide.
		int last = gallery.getAdapter().getCount() - 1;
		gallery.performItemClick(null, last, last);
		ServerRule.follow(IndexActivity.class);
		// The guide sets the same first-run flag that launch() sets by hand.
		assertTrue(AppUtils.getBooleanPref(leader, "SP_MAIN_HAS_LEADER", false));
		assertTrue(leader.isFinishing());
	}

	/**
	 * A3: the organization login lists the companies of login-data.php, shows the chosen one's demo account and
	 * logs in to its domain. Both run against the gateway host of the app's resources; the test routes that
	 * address to the stand-in as an HTTP proxy would.
	 */
	@Test
	public void organizationLogin() throws Exception
	{
		// The company's domain points at the local server, so the login request itself needs no
		// proxy.
		String domain = "127.0.0.1:" + server.server.getPort();
		server.reply("micro-class/login-data.php", "[{\"id\":\"c7\",\"name\":\"Org A\",\"domain\":\"" + domain
				+ "\",\"demoUserName\":\"demo\",\"demoUserPassword\":\"pw\"}]");
		server.reply("news/list.php", "{\"content\":[{\"id\":\"n1\",\"title\":\"Notice 1\"}]}");
		server.reply("micro-class/login.php", "{\"resultCode\":1,\"user\":" + USER + "}");
		ProxySelector system = ProxySelector.getDefault();
		// Set for the whole JVM; the finally block restores it so later tests use the system
		// selector.
		ProxySelector.setDefault(gatewayToStandIn(system));
		try
		{
			// This is the LoginActivity of the user package, not the one imported above.
			com.cysara.feike.view.activity.user.LoginActivity login = Robolectric.buildActivity(
					com.cysara.feike.view.activity.user.LoginActivity.class).setup().get();
			// The demo account shows once the company list reply has been applied.
			ServerRule.waitUntil(() -> text(login, R.id.login_demo_account).contains("demo"));
			server.awaitRequest("news/list.php");
			type(login, R.id.login_input_mobile, "13900000000");
			type(login, R.id.login_input_password, "secret");
			login.findViewById(R.id.login_btn_log).performClick();
			waitForToast("登录成功！");
			StubServer.Request request = server.awaitRequest("micro-class/login.php");
			assertEquals("c7", request.param("companyId"));
			assertEquals(domain, request.param("domain"));
			assertEquals("c7", AppUtils.getDepartmentId(login));
			assertEquals("u1", AppUtils.getAccount(login).getUserId());
		}
		finally
		{
			ProxySelector.setDefault(system);
		}
	}

	/** Sends the requests for the gateway host through the stand-in, as an HTTP proxy for that address would. */
	private ProxySelector gatewayToStandIn(ProxySelector system)
	{
		// The gateway address as "host:port" text from the app's resources.
		String gateway = ServerRule.app().getString(R.string.host_custom);
		Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.server.getPort()));
		return new ProxySelector()
		{
			@Override
			public List<Proxy> select(URI uri)
			{
				// Builds the same "host:port" text from the request's URI; getPort() is -1 when
				// the URL names no port.
				String host = uri.getHost() + ":" + uri.getPort();
				// Only the gateway goes through the proxy; every other URI keeps the system's
				// choice.
				return host.equals(gateway) ? Collections.singletonList(standIn) : system.select(uri);
			}

			// Connection failures are not passed on to the system selector.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e)
			{
			}
		};
	}

	/** A7: a login of the same account on another device logs this one out and closes its screens. */
	@Test
	public void loginConflict() throws Exception
	{
		MoreActivity more = openMore();
		// pushType 6 with a device id other than this device's is the login-elsewhere message;
		// setPackage keeps the broadcast within the app's package.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(more.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":6,\"lastLoginDeviceId\":\"other\",\"message\":\"Logged in elsewhere\"}");
		more.sendBroadcast(push);
		waitForToast("Logged in elsewhere");
		assertNull(AppUtils.getAccount(more));
		assertTrue(MainActivity.getInstance().isFinishing());
		assertTrue(more.isFinishing());
		// The welcome screen is started from the application, so its intent is read from the
		// application's shadow.
		Intent welcome = shadowOf(ServerRule.app()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
	}

	/** A14: the text reader's font panel sets the text to 14, 19 or 22 sp. */
	@Test
	public void readerFontSize() throws Exception
	{
		ServerRule.login("u1", "t1");
		// The file name matches the end of KEY_DOWNLOAD_URL. That url has no port of the test
		// server, so the text shown can only come from this file.
		File book = new File(AppUtils.getDownloadDir(ServerRule.app()) + "book.feitxt");
		book.getParentFile().mkdirs();
		Files.write(book.toPath(), "Once upon a time".getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(ServerRule.app(), EyeActivity.class).putExtra("KEY_ID", "r1").putExtra("KEY_MESSAGE", "Book")
				.putExtra("KEY_DOWNLOAD_URL", "http://127.0.0.1/files/book.feitxt");
		EyeActivity eye = Robolectric.buildActivity(EyeActivity.class, intent).setup().get();
		TextView text = (TextView) eye.findViewById(R.id.eye_text);
		ServerRule.waitUntil(() -> "Once upon a time".equals(text.getText().toString()));
		eye.findViewById(R.id.eye_btn_font).performClick();
		LinearLayout fonts = (LinearLayout) eye.findViewById(R.id.eye_font_pop_layout);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		// The fifth child of the panel is the 22 sp choice.
		fonts.getChildAt(4).performClick();
		// The sp size is converted to pixels with the screen's metrics, the unit getTextSize
		// reports, to within 0.01 px.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, eye.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
		assertEquals(View.GONE, fonts.getVisibility());
	}

	/** A15: a newer version offered by the check is downloaded and handed to the installer. */
	@Test
	public void versionUpdate() throws Exception
	{
		String url = "http://127.0.0.1:" + server.server.getPort() + "/app-2.apk";
		// The served body is the three bytes "APK", matching fileSize 3 in the check reply.
		server.reply("app-2.apk", "APK");
		// The offered version 2.0 counts as newer, which makes the home screen show the update
		// dialog.
		server.reply("version-update-check.php", "{\"versionName\":\"2.0\",\"fileSize\":3,\"whatIsNew\":\"Faster\",\"downloadUrl\":\"" + url + "\"}");
		MainActivity main = ServerRule.launch();
		ServerRule.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：2.0", ((TextView) dialog.findViewById(R.id.version_update_new_version_name)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming finishes the home screen and starts the download screen.
		ServerRule.waitUntil(main::isFinishing);
		VersionUpdateDownloadingActivity downloading = ServerRule.follow(VersionUpdateDownloadingActivity.class);
		// The installer start comes only after the download finishes in the background.
		ServerRule.waitUntil(() -> shadowOf(downloading).peekNextStartedActivity() != null);
		Intent install = shadowOf(downloading).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, named after the url.
		assertTrue(install.getData().getPath().endsWith("app-2.apk"));
	}

	// Rules, branches and error paths the jobs rest on

	/** Opens the login screen as the "Me" tab's gate does for a guest. */
	private LoginActivity openLogin() throws Exception
	{
		MainActivity main = ServerRule.launch();
		main.findViewById(R.id.main_tab_more).performClick();
		return ServerRule.follow(LoginActivity.class);
	}

	/** Login: a missing password sends nothing; a refused login shows the server's message and keeps the screen. */
	@Test
	public void loginRefused() throws Exception
	{
		server.reply("micro-class/login.php", "{\"resultCode\":0,\"message\":\"Wrong password\"}");
		LoginActivity login = openLogin();
		type(login, R.id.login_input_mobile, "13900000000");
		login.findViewById(R.id.login_btn_log).performClick();
		// Checked with no wait: the missing password is rejected before any request.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// last() is null, so nothing reached the server.
		assertNull(server.server.last("micro-class/login.php"));
		type(login, R.id.login_input_password, "bad");
		login.findViewById(R.id.login_btn_log).performClick();
		waitForToast("Wrong password");
		assertNull(AppUtils.getAccount(login));
		assertFalse(login.isFinishing());
	}

	/** Login: no reply from the server says so. */
	@Test
	public void loginWithoutReply() throws Exception
	{
		// No reply is registered for login.php in this test.
		LoginActivity login = openLogin();
		type(login, R.id.login_input_mobile, "13900000000");
		type(login, R.id.login_input_password, "secret");
		login.findViewById(R.id.login_btn_log).performClick();
		waitForToast("服务器错误");
		assertNull(AppUtils.getAccount(login));
	}

	/** Third-party login: a platform that cannot be reached closes the wait dialog and sends nothing. */
	@Test
	public void thirdPartyUnreachable() throws Exception
	{
		LoginActivity login = openLogin();
		// No completion was prepared with Platform.completeNextAction before this tap.
		login.findViewById(R.id.login_btn_sina).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The wait dialog must close without any help from the test.
		ServerRule.waitUntil(() -> !wait.isShowing());
		assertNull(server.server.last("profile/third-part-login.php"));
	}

	/** Forced logout: logging in again from that login screen (KEY_FROM 10) opens the home screen. */
	@Test
	public void loginAfterForcedLogoutOpensHome() throws Exception
	{
		server.reply("micro-class/login.php", "{\"resultCode\":1,\"user\":" + USER + "}");
		// Built directly with KEY_FROM 10, the way the forced logout in
		// forbiddenAccountIsLoggedOut starts it.
		Intent intent = new Intent(ServerRule.app(), LoginActivity.class).putExtra("KEY_FROM", 10);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_input_mobile, "13900000000");
		type(login, R.id.login_input_password, "secret");
		login.findViewById(R.id.login_btn_log).performClick();
		waitForToast("登录成功！");
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/** Register: a phone number of other than 11 digits sends nothing; a refused registration shows the message. */
	@Test
	public void registerRefused() throws Exception
	{
		server.reply("micro-class/register/register.php", "{\"resultCode\":0,\"message\":\"Wrong code\"}");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A seven-digit number makes the code request fail on the spot.
		type(register, R.id.register_input_mobile, "1391111");
		register.findViewById(R.id.register_code_control).performClick();
		assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_input_mobile, "13911112222");
		type(register, R.id.register_input_password, "pw");
		type(register, R.id.register_input_code, "9");
		register.findViewById(R.id.register_btn_reg).performClick();
		waitForToast("Wrong code");
		// The registration went out with no code request, since the only attempt was refused.
		assertNull(server.server.last("micro-class/register/activationCode.php"));
		assertNull(AppUtils.getAccount(register));
		// A refused registration starts no nickname screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	/** Change password: differing new passwords are refused before anything is sent. */
	@Test
	public void passwordMismatch() throws Exception
	{
		ServerRule.login("u1", "t1");
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		type(password, R.id.et_old_password, "old");
		type(password, R.id.et_new_password, "new");
		type(password, R.id.et_confirm_password, "other");
		password.onClickModify(null);
		// The mismatch is reported in the tip, and the new password field is cleared.
		assertEquals("两次输入的密码不一致！", text(password, R.id.tv_tip));
		assertEquals("", text(password, R.id.et_new_password));
		// One looper turn runs anything already posted before checking that nothing was sent.
		ServerRule.waitUntil(() -> true);
		assertNull(server.server.last("profile/update-password.php"));
	}

	/** Login conflict: a login to another company on another device leaves this session alone. */
	@Test
	public void loginConflictOtherCompany() throws Exception
	{
		MoreActivity more = openMore();
		// The saved company c1 differs from the message's c2.
		AppUtils.saveDepartmentId(more, "c1");
		more.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(more.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":6,\"lastLoginDeviceId\":\"other\",\"companyId\":\"c2\",\"message\":\"Elsewhere\"}"));
		// One looper turn delivers any effect of the broadcast before the checks.
		ServerRule.waitUntil(() -> true);
		assertEquals("u1", AppUtils.getAccount(more).getUserId());
		assertFalse(more.isFinishing());
	}

	/** Version update: the check from "Me" says so when the offered version is the installed one. */
	@Test
	public void versionUpToDate() throws Exception
	{
		// The offered 1.0 is the installed version, so the check finds nothing newer.
		server.reply("version-update-check.php", "{\"versionName\":\"1.0\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}");
		MoreActivity more = openMore();
		more.onClickUpdateNewVersion(null);
		waitForToast("已经是最新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** "Me": a list with no entries and a missing daily report open nothing. */
	@Test
	public void meEmptyLists() throws Exception
	{
		// favorited 0 makes the favourites entry empty; followers 2 shows when the reply has been
		// applied.
		server.reply("micro-all/user-rescource-counts.php", "{\"favorited\":0,\"followers\":2}");
		// An empty object gives no daily report to open.
		server.reply("daily-report.php", "{}");
		MoreActivity more = openMore();
		ServerRule.waitUntil(() -> "2".equals(text(more, R.id.tv_fans_count)));
		more.onClickFav(null);
		assertEquals("无内容", ShadowToast.getTextOfLatestToast());
		more.onClickDailyReport(null);
		// The toast joins a fixed prefix with the daily report's category name from resources.
		assertEquals("无" + more.getString(R.string.category_feiclass_daily), ShadowToast.getTextOfLatestToast());
		// Neither click started a screen.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	/** Feedback: empty content sends nothing; a refused submission keeps the screen open. */
	@Test
	public void feedbackRefused() throws Exception
	{
		server.reply("feedback.php", "{\"resultCode\":0}");
		ServerRule.login("u1", "t1");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty content is refused before any request.
		feedback.onClickSubmit(null);
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_content, "Hi");
		feedback.onClickSubmit(null);
		waitForToast("服务器错误");
		// Exactly one feedback.php request: the empty submission sent none.
		assertEquals(1, server.server.getRequests().stream().filter(r -> r.path.equals("feedback.php")).count());
		// resultCode 0 leaves the feedback screen open.
		assertFalse(feedback.isFinishing());
	}

	/** Avatar: a refused upload shows the server's message and keeps the old avatar. */
	@Test
	public void avatarRefused() throws Exception
	{
		server.reply("profile/update-head.php", "{\"resultCode\":0,\"message\":\"Too large\"}");
		AccountActivity account = openAccount();
		pickAvatar(account);
		waitForToast("Too large");
		// The head url stays null, as in the account ServerRule.login stored, which has none.
		assertNull(AppUtils.getAccount(account).getHeadUrl());
	}
}
