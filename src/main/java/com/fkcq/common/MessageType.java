/*
 * Unity callback method names; AppTest sees them as "SDKManager.OnLogin" and
 * "SDKManager.OnLogout".
 */
package com.fkcq.common;

/**
 * 回调给U3D的方法名
 */
public class MessageType {

	public static final String ON_LOGIN = "OnLogin";
	public static final String ON_LOGOUT = "OnLogout";
}
