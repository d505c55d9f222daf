/*
 * Calls method type on Unity's SDKManager object with msg, and sends null as empty text.
 */
package com.fkcq.common;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {

	/**
	 * 接收消息的游戏对象
	 */
	private static final String GAME_OBJECT = "SDKManager";

	public static void SendMessage(String type, String msg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, type, msg == null ? "" : msg);
	}
}
