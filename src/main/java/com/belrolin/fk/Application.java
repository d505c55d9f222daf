/*
 * Application entry point that adds nothing of its own and leaves all startup to
 * QuickSdkApplication.onCreate.
 */
package com.belrolin.fk;

import com.quicksdk.QuickSdkApplication;

public class Application extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
