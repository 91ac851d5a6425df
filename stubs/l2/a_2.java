// Stand-in for the Douyin attribution SDK's entry point (obfuscated name l2.a_2; no registry serves it):
// it sends nothing, each call writes what it got through the logger that the config's s0 was given.
package l2;

import android.content.Context;

public class a_2 {
    static l_2 config;

    static void log(String message) {
        config.logger.log(message, null);
    }

    public static void D(Context context, l_2 l) {
        config = l;
        log("init appId=" + l.appId + " channel=" + l.channel + " logLevel=" + l.logLevel
                + " j0=" + l.j0 + " X=" + l.x + " e0=" + l.e0);
    }

    public static void U(Context context) {
        log("onResume");
    }

    public static void T(Context context) {
        log("onPause");
    }
}
