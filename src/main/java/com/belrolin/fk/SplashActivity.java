/*
 * Shows the QuickSDK splash screen on a white background and, when it ends, decides whether the
 * privacy agreement must be shown. A private SharedPreferences integer "first" holds 0 until the
 * agreement is accepted. After acceptance, and on every later launch, MainActivity is started and
 * the splash is finished.
 */
package com.belrolin.fk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

/**
 * <p>
 * 启动页继承QuickSdkSplashActivity，首次启动时展示隐私协议后跳转到MainActivity
 * </p>
 */
public class SplashActivity extends QuickSdkSplashActivity {

	/**
	 * 设置启动页背景
	 */
	@Override
	public int getBackgroundColor() {
		return android.graphics.Color.WHITE;
	}

	// 声明SharedPreferences对象
	private SharedPreferences preferences;

	// 首次启动时展示隐私协议，否则直接进入游戏
	public void isFirstStart() {
		preferences = getSharedPreferences("msfl_is_first", Context.MODE_PRIVATE);
		// 读取SharedPreferences
		int first = preferences.getInt("first", 0);
		if (first == 0) {
			Sdk.getInstance().showPrivace(this, new BaseCallBack() {
				// Accepting stores 1, and commit writes it synchronously before MainActivity
				// starts, so later launches skip the agreement.
				@Override
				public void onSuccess(Object... args) {
					// 第一次登录保存状态
					preferences.edit().putInt("first", 1).commit();
					startActivity();
				}

				@Override
				public void onFailed(Object... args) {
					// Refusing ends the process while the flag stays 0, so the agreement appears
					// again on the next launch.
					System.exit(0);
				}
			});
		} else {
			// 否则直接开启
			startActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSplashStop() {
		// 启动页结束回调
		isFirstStart();
	}

	public void startActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the game does not return
		// here.
		finish();
	}

}
