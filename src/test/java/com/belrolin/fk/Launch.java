/*
 * Runs one full session as a single Robolectric test and prints all log output: the splash and
 * privacy consent, MainActivity started from the splash's intent, then login, two role reports, a
 * purchase, logout and a confirmed exit, against a local verify server on a free port. It asserts
 * nothing; the printed log and the final finishing flag are the result.
 */
package com.belrolin.fk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belrolin.server.LoginVerifyServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * 启动: 以Robolectric为宿主运行应用, 扮演游戏调用U3D接口, 登录校验指向本机的校验服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = LoginVerifyServer.start(0);
		// 桌面启动: 启动页结束后展示隐私协议, 同意
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		confirm();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		main.verifyUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/apil/a31800";
		// 游戏的调用
		main.Login("");
		// Login is deferred until 10 seconds of looper time. The loop then waits up to 5 seconds
		// for the first game message, which is the verify answer.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) {
			Thread.sleep(50);
		}
		main.CreateRole("{\"zoneId\":\"1\",\"zoneName\":\"一区\",\"roleId\":\"10001\",\"roleName\":\"勇者\",\"roleLevel\":\"1\","
				+ "\"vip\":\"0\",\"balance\":\"0\",\"partyName\":\"无\",\"roleCTime\":\"1790000000\",\"power\":\"100\"}");
		// Changes only roleLevel and power; the other fields keep what CreateRole set.
		main.UpdateLevel("{\"roleLevel\":\"2\",\"power\":\"150\"}");
		main.Pay("{\"money\":\"6\",\"customInfo\":\"\",\"payType\":\"1\",\"googleId\":\"gem_60\",\"goodsName\":\"60钻石\","
				+ "\"waresid\":\"1\",\"orderId\":\"A0001\"}");
		main.LoginOut();
		main.Exit();
		confirm();
		System.out.println("MainActivity finishing: " + main.isFinishing());
		server.stop(0);
	}

	// 点击最新对话框的确定按钮
	private static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
