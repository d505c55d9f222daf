// Stand-in for the QuickSDK channel SDK: the signed-in user.
package com.quicksdk.entity;

public class UserInfo {

	private String uid;
	private String token;

	public String getUID() { return uid; }
	public void setUID(String uid) { this.uid = uid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }

	@Override
	public String toString() {
		return "UserInfo{uid=" + uid + ", token=" + token + "}";
	}
}
