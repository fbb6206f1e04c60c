// Billing stand-in: completes an order and sends its prepared reply. The order fails (not paid)
// unless a test set the stand-in to pay.
package mm.sms.purchasesdk.manager;

import android.os.Message;

import com.sdk.SdkCore;
import mm.sms.purchasesdk.StatusCode;

public final class OrderManager {
    public static void process(Message reply) {
        StatusCode.set(SdkCore.isPaid() ? StatusCode.ORDER_OK : StatusCode.NOT_PAID);
        reply.arg1 = StatusCode.get();
        reply.sendToTarget();
    }
}
