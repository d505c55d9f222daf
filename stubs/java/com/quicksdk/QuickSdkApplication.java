// Stand-in for the QuickSDK channel SDK: the Application the game's Application extends.
package com.quicksdk;

public class QuickSdkApplication extends android.app.Application {
}
