// Billing stand-in: the data carried by a billing request and handed back with its reply.
package mm.sms.purchasesdk;

public final class RequestData {
    /** What is being bought (the game's action number). */
    public final int action;

    public RequestData(int action) {
        this.action = action;
    }
}
