// Stand-in for the QuickSDK channel SDK: what the game hears back.
package com.quicksdk.notifier;

public interface PayNotifier {

	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String msg, String extrasParams);

	void onCancel(String cpOrderID);
}
