// Billing stand-in: the status code of the last billing step.
package mm.sms.purchasesdk;

public final class StatusCode {
    /** An order that went through. */
    public static final int ORDER_OK = 1001;
    /** Authentication or order refused: not paid. */
    public static final int NOT_PAID = 1401;

    private static int code = NOT_PAID;

    public static void set(int value) {
        code = value;
    }

    public static int get() {
        return code;
    }
}
