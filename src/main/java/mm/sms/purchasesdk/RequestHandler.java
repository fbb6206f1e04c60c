/*
 * Handles init, auth and order requests on the TaskThread's looper and posts each result to
 * taskThread.replyHandler, which must be set before any request arrives. Each message carries its
 * RequestData in obj, and the reply hands it back. what 0 initialises the SDK core and replies
 * with code 1000; what 2 runs an auth check when arg1 is 0 and otherwise hands a prepared reply to
 * OrderManager; what 7 sends the same 1000 reply as init without initialising anything.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.SdkCore;
import mm.sms.purchasesdk.auth.AuthChecker;
import mm.sms.purchasesdk.manager.AuthManager;
import mm.sms.purchasesdk.manager.OrderManager;
import mm.sms.purchasesdk.session.Session;
import mm.sms.purchasesdk.util.Config;
import mm.sms.purchasesdk.util.LogUtil;

final class RequestHandler extends Handler {

    final TaskThread taskThread;

    RequestHandler(TaskThread taskThread, Looper looper) {
        super(looper);
        this.taskThread = taskThread;
    }

    public final void handleMessage(Message message) {
        RequestData requestData = (RequestData) message.obj;
        LogUtil.debug("TaskThread",
                "ReqHandler Handler id:" + Thread.currentThread().getId());
        LogUtil.debug("TaskThread",
                "ReqHandler Handler name:" + Thread.currentThread().getName());

        // Every request clears the shared authorized flag; only the order branch sets it again.
        TaskThread.authorized = false;
        switch (message.what) {
            case 0:// 初始化
                LogUtil.debug("TaskThread", "init() called");
                SdkCore.init(Config.getAppId(),
                        Config.getAppKey(), Config.getChannelId());
                Session.state = 1;
                Session.refresh();
                Config.setResult(-1);
                Message msg = taskThread.replyHandler.obtainMessage();
                msg.what = 0;
                msg.obj = requestData;
                // Code 1000 is the value this handler sends as the init result, here and for what
                // 7.
                msg.arg1 = 1000;
                msg.sendToTarget();

                break;
            case 2:// ORDER_REQUEST 计费
                LogUtil.debug("TaskThread", "ORDER_REQUEST ");
                // arg1 chooses the path: 0 means auth first, any other value goes straight to
                // ordering.
                int authResult = message.arg1;
                message.getData();
                Config.setResult(-1);

                if (authResult == 0) {// 进行鉴权
                    LogUtil.debug("TaskThread", " enter auth  ");

                    // The AuthManager is static on TaskThread, so it is created once and reused
                    // across requests.
                    if (taskThread.authManager == null)
                        taskThread.authManager = new AuthManager();
                    Session.state = 2;
                    Session.refresh();

                    // Both branches send the same what 2 reply; on success the code is set to 1202
                    // first, on failure the reply carries whatever code StatusCode holds after the
                    // check.
                    if (AuthChecker.check(taskThread.authManager)) {
                        StatusCode.set(1202);
                        Message ml2 = taskThread.replyHandler.obtainMessage();
                        ml2.what = 2;
                        ml2.arg1 = StatusCode.get();
                        ml2.obj = requestData;
                        ml2.sendToTarget();
                    } else {
                        LogUtil.error("TaskThread",
                                "AuthManager checkAuth ret = null.code="
                                        + StatusCode.get());
                        Message ml2 = taskThread.replyHandler.obtainMessage();
                        ml2.what = 2;
                        ml2.arg1 = StatusCode.get();
                        ml2.obj = requestData;
                        ml2.sendToTarget();
                    }
                } else { // 进行计费
                    // The reply message is built but not sent here; it is passed to
                    // OrderManager.process to deliver.
                    taskThread.authorized = true;
                    LogUtil.debug("TaskThread", " enter order  ");
                    Config.setOrdering(Boolean.valueOf(false));
                    Message m2 = taskThread.replyHandler.obtainMessage();
                    m2.what = 2;
                    m2.arg1 = StatusCode.get();
                    m2.obj = requestData;
                    OrderManager.process(m2);
                }
                break;
            // Replies as a successful init without calling SdkCore.init or touching Session.
            case 7:
                Message ml7 = taskThread.replyHandler.obtainMessage();
                ml7.what = 0;
                ml7.arg1 = 1000;
                ml7.obj = requestData;
                ml7.sendToTarget();
                break;
        }
        super.handleMessage(message);
    }
}
