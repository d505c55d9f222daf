/*
 * Robolectric tests that call MainActivity and SplashActivity the way the game does, then read the
 * results back from log tags: "QuickSDK" for SDK calls, "Unity" for game messages and "lylx" for
 * the app's own. Each test gets a fresh verify server. awaitGame polls for game messages because
 * verify replies are not there yet when the call returns.
 */
package com.belrolin.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belrolin.server.LoginVerifyServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private HttpServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. verifyUrl is replaced after setup, so the
		// test's logins verify against this server.
		server = LoginVerifyServer.start(0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.verifyUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/apil/a31800";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void firstStartAsksOnceThenOpensGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog privacy = click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, splash.getSharedPreferences("msfl_is_first", Activity.MODE_PRIVATE).getInt("first", 0));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A second launch after agreeing shows no new dialog, because the latest one is still the
		// first, and it still starts the next activity.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void earlyLoginRunsWhenInitIsReady() {
		main.Login("");
		// Login is called before the SDK is ready: nothing is signed in at 9 seconds of looper
		// time, and the deferred login has run by 10 seconds.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertFalse(last("QuickSDK").startsWith("login"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(last("QuickSDK").startsWith("login"));
	}

	@Test
	public void loginSendsVerifiedAnswerOrEmptyWhenServerIsDown() throws Exception {
		// Passing the 10-second mark first lets this Login reach the SDK at once.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		main.Login("");
		// The stub logs "login <uid>", so the uid is whatever follows the prefix, and the server
		// echoes it back with code 0.
		String uid = last("QuickSDK").substring("login ".length());
		assertEquals("SDKManager.OnLogin: {\"code\":0,\"uid\":\"" + uid + "\"}", awaitGame(1));
		// With the server down, the POST fails and the game gets OnLogin with an empty message.
		server.stop(0);
		main.Login("");
		assertEquals("SDKManager.OnLogin: ", awaitGame(2));
	}

	@Test
	public void cancelledSignInOffersAnother() {
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		assertEquals("是否重新登录?", shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage());
		assertTrue(last("QuickSDK").startsWith("login"));
	}

	@Test
	public void loginOutTellsGame() {
		main.LoginOut();
		assertEquals("SDKManager.OnLogout: ", last("Unity"));
	}

	@Test
	public void switchedAccountIsVerifiedOnNextLogin() throws Exception {
		UserInfo user = new UserInfo();
		user.setUID("switched");
		user.setToken("token");
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
		// A switch reaches the game as a logout, and the next Login verifies the switched uid
		// instead of signing in a new guest.
		assertEquals("SDKManager.OnLogout: ", awaitGame(1));
		main.Login("");
		assertEquals("SDKManager.OnLogin: {\"code\":0,\"uid\":\"switched\"}", awaitGame(2));
	}

	@Test
	public void roleReportsKeepMissingAndUnreadableData() {
		main.CreateRole("{\"zoneId\":\"1\",\"zoneName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
				+ "\"balance\":\"5\",\"partyName\":\"p\",\"roleCTime\":\"100\",\"power\":\"9\"}");
		// zoneId, zoneName, roleName, roleId and balance appear as serverID, serverName,
		// gameRoleName, gameRoleID and gameBalance; vip is absent, and vipLevel reads -1.
		String role = "{serverID=1, serverName=s1, gameRoleName=hero, gameRoleID=r1, gameBalance=5, vipLevel=-1, gameUserLevel=";
		assertTrue(last("QuickSDK").startsWith("setGameRoleInfo isCreateRole=true " + role + "3, partyName=p, roleCreateTime=100"));
		// A level update replaces only roleLevel and reports with isCreateRole false.
		main.UpdateLevel("{\"roleLevel\":\"4\"}");
		assertTrue(last("QuickSDK").startsWith("setGameRoleInfo isCreateRole=false " + role + "4, partyName=p"));
		// Unreadable data still sends a report, equal to the previous one because no field
		// changed.
		main.UpdatePlayerInfo("not json");
		List<String> sdk = log("QuickSDK");
		assertEquals(sdk.get(sdk.size() - 2), sdk.get(sdk.size() - 1));
	}

	@Test
	public void payHandsOrderToBillingAndLogsUnpaid() {
		main.CreateRole("{\"roleId\":\"r1\"}");
		String order = "{\"money\":\"6\",\"customInfo\":\"c\",\"payType\":\"2\",\"googleId\":\"g\",\"goodsName\":\"gem\","
				+ "\"waresid\":\"w\",\"orderId\":\"o1\"}";
		main.Pay(order);
		// Money "6" becomes an amount and price of 6.0. extrasParams joins 318001, orderId,
		// payType and the earlier roleId. The stub answers unpaid, which the app logs under
		// "lylx".
		assertTrue(last("QuickSDK").contains("amount=6.0, price=6.0, goodsID=g, extrasParams=318001|o1|2|r1}"));
		assertEquals("支付失败:cpOrderID:o1message:unpaid", last("lylx"));
		// 缺少参数或金额不是数字时不下单
		int orders = log("QuickSDK").size();
		main.Pay(order.replace(",\"orderId\":\"o1\"", ""));
		main.Pay(order.replace("\"6\"", "\"six\""));
		assertEquals(orders, log("QuickSDK").size());
	}

	@Test
	public void exitAsksFirst() {
		main.Exit();
		assertEquals("确定要退出游戏吗?", shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getMessage());
		assertFalse(main.isFinishing());
		main.Exit();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void lifecycleReachesSdk() {
		// receiveResult returns the started intent's result, so onActivityResult with request code
		// 7 is forwarded.
		main.startActivityForResult(new Intent(), 7);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		controller.newIntent(new Intent()).pause().stop().restart().destroy();
		assertTrue(log("QuickSDK").containsAll(List.of("onCreate", "onStart", "onResume", "onActivityResult 7",
				"onNewIntent", "onPause", "onStop", "onRestart", "onDestroy")));
	}

	// 点击最新对话框的按钮
	private static AlertDialog click(int button) {
		// Idling first lets a pending dialog show, and idling after runs whatever the click
		// posted. The dialog is returned so its message can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	private static String last(String tag) {
		List<String> messages = log(tag);
		return messages.get(messages.size() - 1);
	}

	// 等待游戏收到第count条消息
	private static String awaitGame(int count) throws InterruptedException {
		// Waits up to 100 × 50 ms, about 5 seconds; if fewer messages arrived by then, get throws.
		for (int i = 0; i < 100 && log("Unity").size() < count; i++) {
			Thread.sleep(50);
		}
		return log("Unity").get(count - 1);
	}
}
