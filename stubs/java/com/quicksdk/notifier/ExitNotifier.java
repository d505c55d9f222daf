// Stand-in for the QuickSDK channel SDK: what the game hears back.
package com.quicksdk.notifier;

public interface ExitNotifier {

	void onSuccess();

	void onFailed(String msg, String trace);
}
