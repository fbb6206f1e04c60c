/*
 * A HandlerThread that hosts RequestHandler on its looper and holds the handler that receives
 * replies. The static authorized flag and AuthManager are shared with RequestHandler, which
 * updates them.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;

import mm.sms.purchasesdk.manager.AuthManager;

/**
 * 业务线程，用于处理初始化、鉴权、计费请求
 */
public final class TaskThread extends HandlerThread {

    /**
     * Static, so it is shared by every TaskThread instance.
     */
    static boolean authorized = false;
    Handler replyHandler;
    Handler requestHandler;
    static AuthManager authManager;

    public TaskThread(String name) {
        super(name);
    }

    /**
     * 创建请求 handler， 在需要的时候调用
     */
    public final void createRequestHandler() {
        requestHandler = new RequestHandler(this, getLooper());
    }

    /**
     * 设置回复的replyHandler
     */
    public final void setReplyHandler(Handler handler) {
        this.replyHandler = handler;
    }

    /**
     * Creates the handler on first use; the thread must be started first, because getLooper
     * returns null before the thread is running.
     */
    public final Handler getRequestHandler() {
        if (requestHandler == null) {
            createRequestHandler();
        }
        return requestHandler;
    }

    public static AuthManager getAuthManager() {
        return authManager;
    }

    public static boolean isAuthorized() {
        return authorized;
    }
}
