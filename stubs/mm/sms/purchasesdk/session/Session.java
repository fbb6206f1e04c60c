// Billing stand-in: the billing session (1 init, 2 authentication).
package mm.sms.purchasesdk.session;

public final class Session {
    public static int state;
    public static long refreshedAt;

    public static void refresh() {
        refreshedAt = System.currentTimeMillis();
    }
}
