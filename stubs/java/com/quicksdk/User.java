// Stand-in for the QuickSDK channel SDK: signs in a guest, signs out, takes role reports.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

	private static final String TAG = "QuickSDK";
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	/**
	 * Signs in a random guest at once, whereas the real SDK first shows the channel's sign-in.
	 */
	public void login(Activity activity) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUID("guest-" + UUID.randomUUID().toString().substring(0, 8));
		userInfo.setToken(UUID.randomUUID().toString());
		Log.d(TAG, "login " + userInfo.getUID());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
	}

	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(TAG, "setGameRoleInfo isCreateRole=" + isCreateRole + " " + roleInfo);
	}
}
