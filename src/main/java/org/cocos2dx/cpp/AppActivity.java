/*
 * Activity that creates the game's helpers: onCreate builds a UtilsHandler bound to this activity
 * and an IHandEvent, and passes the build flavor to onEventCreate. The resume, pause and destroy
 * callbacks are forwarded to IHandEvent after the superclass call.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import app.buildinfo.BuildConfig;

public class AppActivity extends Activity {

    // 游戏的 C++ 端通过静态成员找到它们
    public static UtilsHandler utilsHandler;
    public static IHandEvent handEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static fields are replaced on every onCreate, so they always hold the instances
        // made by the most recently created activity.
        utilsHandler = new UtilsHandler(this);
        handEvent = new IHandEvent();
        handEvent.onEventCreate(this, BuildConfig.FLAVOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handEvent.onEventResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handEvent.onEventPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handEvent.onEventDestroy();
    }
}
