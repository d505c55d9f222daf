// Stand-in for the QuickSDK channel SDK: init, privacy notice, exit and the lifecycle calls.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

public class Sdk {

	private static final String TAG = "QuickSDK";
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		Log.d(TAG, "init " + productCode);
		QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	public void showPrivace(Activity activity, BaseCallBack callBack) {
		Log.d(TAG, "privacy notice shown");
		new AlertDialog.Builder(activity).setTitle("隐私协议").setMessage("请阅读并同意隐私协议").setCancelable(false)
				.setPositiveButton("同意", (dialog, which) -> {
					Log.d(TAG, "privacy notice agreed");
					callBack.onSuccess();
				})
				.setNegativeButton("不同意", (dialog, which) -> callBack.onFailed()).show();
	}

	public void exit(Activity activity) {
		Log.d(TAG, "exit");
		QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
	public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
	public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
	public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
	public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
	public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
	public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult " + requestCode); }
}
