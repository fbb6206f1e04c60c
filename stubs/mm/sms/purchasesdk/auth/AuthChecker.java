// Billing stand-in: checks whether the product is already bought. Answers no unless a test set the
// stand-in to pay.
package mm.sms.purchasesdk.auth;

import com.sdk.SdkCore;
import mm.sms.purchasesdk.StatusCode;
import mm.sms.purchasesdk.manager.AuthManager;

public final class AuthChecker {
    public static boolean check(AuthManager manager) {
        if (!SdkCore.isPaid()) {
            StatusCode.set(StatusCode.NOT_PAID);
        }
        return SdkCore.isPaid();
    }
}
