// Stand-in for the Unity engine: the game's activity, and its messages logged as the game would receive them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.d("Unity", gameObject + "." + methodName + ": " + message);
	}
}
