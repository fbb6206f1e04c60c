// Billing stand-in: the billing settings. The stand-in has no real application id or key.
package mm.sms.purchasesdk.util;

public final class Config {
    private static int result;
    private static boolean ordering;

    public static String getAppId() {
        return "stand-in";
    }

    public static String getAppKey() {
        return "stand-in";
    }

    public static String getChannelId() {
        return "stand-in";
    }

    public static void setResult(int value) {
        result = value;
    }

    public static void setOrdering(Boolean value) {
        ordering = value;
    }
}
