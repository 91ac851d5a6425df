/*
 * Robolectric tests that launch AppActivity and read what the stub SDKs logged under the tags
 * douyin and Tracking. They check that onCreate starts both SDKs with the flavor's channel, and
 * that lifecycle callbacks and pay and login events reach the SDKs. They also check that an
 * IHandEvent never given onEventCreate still reports to Tracking while douyin stays silent.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.buildinfo.BuildConfig;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Joins every message logged under the tag, one per line. The empty douyin check in the last
     * test depends on the log starting empty for each test.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void launchStartsBothSdksAndFollowsTheLifecycle() {
        Context app = RuntimeEnvironment.getApplication();
        // Confirms that the manifest makes AppActivity the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so both init lines and douyin's onResume are
        // logged before the asserts.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        assertTrue(log("douyin").contains("init appId=com.kyzgame.batugame.ssbt1125 channel=ssbt1125"));
        assertTrue(log("Tracking").contains("init appKey=" + BuildConfig.APP_KEY + " channelId=ssbt1125"));
        assertTrue(log("douyin").contains("onResume"));

        // Pausing reaches douyin, and destroy is what makes Tracking log exitSdk.
        controller.pause().stop().destroy();
        assertTrue(log("douyin").contains("onPause"));
        assertTrue(log("Tracking").contains("exitSdk"));
    }

    @Test
    public void payAndLoginReachTrackingAndDouyin() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.handEvent.onEventPay(600, 1, 42);
        AppActivity.handEvent.onEventLogin("openid", "wechat");

        // (?s) lets .* cross line breaks. [0-9a-f-]{36} accepts any UUID-shaped transaction id.
        // The amount 600 is printed as the float 600.0.
        assertTrue(log("Tracking").matches("(?s).*setPayment [0-9a-f-]{36} 42 CNY 600\\.0\n.*"));
        // Following b_2.h's parameter order, the 1 from onEventPay lands in number and the 42 in
        // channel.
        assertTrue(log("douyin").contains("purchase yuanbao yuanbao 001 1 42 ¥ true 600"));
        assertTrue(log("Tracking").contains("setRegisterWithAccountID openid"));
        assertTrue(log("douyin").contains("register wechat true"));
    }

    @Test
    public void withoutDouyinInitOnlyTrackingHearsOfIt() {
        // This IHandEvent never gets onEventCreate, so douyin is never initialized. The asserts
        // show that pay and login still reach Tracking while douyin logs nothing.
        IHandEvent event = new IHandEvent();
        event.onEventResume();
        event.onEventPay(600, 1, 42);
        event.onEventLogin("openid", "wechat");
        event.onEventPause();

        assertTrue(log("Tracking").matches("(?s).*setPayment [0-9a-f-]{36} 42 CNY 600\\.0\n.*"));
        assertTrue(log("Tracking").contains("setRegisterWithAccountID openid"));
        assertEquals("", log("douyin"));
    }
}
