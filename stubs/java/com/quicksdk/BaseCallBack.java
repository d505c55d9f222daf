// Stand-in for the QuickSDK channel SDK: a callback with a success and a failure.
package com.quicksdk;

public interface BaseCallBack {

	void onSuccess(Object... args);

	void onFailed(Object... args);
}
