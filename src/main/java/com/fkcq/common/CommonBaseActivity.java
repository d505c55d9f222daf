/*
 * Keeps the last role the game reported in protected fields that start empty, for subclasses to
 * read. The three role calls all merge their JSON through readRole. Login, LoginOut, Pay and Exit
 * are empty here, and onCreate makes this activity UnityPlayer.currentActivity.
 */
package com.fkcq.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * U3D调用的接口的基类, 保存游戏上报的角色信息
 */
public class CommonBaseActivity extends Activity {

	private static final String TAG = "CommonBaseActivity";

	/**
	 * 角色信息
	 */
	protected String zoneId = "", zoneName = "", roleId = "", roleName = "", roleLevel = "";
	protected String vip = "", balance = "", partyName = "", roleCTime = "", power = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}

	public void CreateRole(String roleData) {
		readRole(roleData);
	}

	public void UpdateLevel(String levelData) {
		readRole(levelData);
	}

	public void UpdatePlayerInfo(String infoData) {
		readRole(infoData);
	}

	public void Login(String item) {
	}

	public void LoginOut() {
	}

	public void Pay(String args) {
	}

	public void Exit() {
	}

	/**
	 * 读取游戏的角色数据, 缺少的字段保持原值
	 */
	private void readRole(String data) {
		// Only the constructor can throw, so text that is not a JSON object changes no field. A
		// valid object changes only its own keys: {"roleLevel":"4"} sets roleLevel to "4" and
		// keeps the other nine.
		try {
			JSONObject obj = new JSONObject(data);
			zoneId = obj.optString("zoneId", zoneId);
			zoneName = obj.optString("zoneName", zoneName);
			roleId = obj.optString("roleId", roleId);
			roleName = obj.optString("roleName", roleName);
			roleLevel = obj.optString("roleLevel", roleLevel);
			vip = obj.optString("vip", vip);
			balance = obj.optString("balance", balance);
			partyName = obj.optString("partyName", partyName);
			roleCTime = obj.optString("roleCTime", roleCTime);
			power = obj.optString("power", power);
		} catch (JSONException e) {
			Log.e(TAG, "角色数据无法读取: " + data, e);
		}
	}
}
