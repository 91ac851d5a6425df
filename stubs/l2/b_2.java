// Stand-in for the Douyin attribution SDK's game event reports (obfuscated name l2.b_2; no registry serves it):
// it sends nothing, each call writes what it got through a_2's logger.
package l2;

public class b_2 {

    public static void h(String type, String name, String id, int number, String channel, String currency, boolean success, int amount) {
        a_2.log("purchase " + type + " " + name + " " + id + " " + number + " " + channel + " " + currency + " " + success + " " + amount);
    }

    public static void j(String method, boolean success) {
        a_2.log("register " + method + " " + success);
    }
}
