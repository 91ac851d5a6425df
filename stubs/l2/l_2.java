// Stand-in for the Douyin attribution SDK's config (obfuscated name l2.l_2; no registry serves the SDK):
// it only keeps what it is given for a_2.D.
package l2;

public class l_2 {

    public interface Logger {
        void log(String message, Throwable throwable);
    }

    final String appId;
    final String channel;
    int logLevel;
    Logger logger;
    boolean j0;
    boolean x;
    boolean e0;

    public l_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void J0(int logLevel) {
        this.logLevel = logLevel;
    }

    public void s0(Logger logger) {
        this.logger = logger;
    }

    public void j0(boolean value) {
        j0 = value;
    }

    public void X(boolean value) {
        x = value;
    }

    public void e0(boolean value) {
        e0 = value;
    }
}
