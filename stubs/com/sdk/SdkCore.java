// Billing stand-in: the billing SDK core. No billing service is reached; the stand-in answers
// unpaid. Only a test's own call to setPaid makes it pay.
package com.sdk;

public final class SdkCore {
    private static boolean paid;
    public static String appId;

    public static void init(String appId, String appKey, String channelId) {
        SdkCore.appId = appId;
    }

    /** Whether a purchase goes through. False unless a test sets it. */
    public static boolean isPaid() {
        return paid;
    }

    /** For tests only: makes the stand-in answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
