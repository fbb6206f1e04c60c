// Billing stand-in: holds the authentication state between requests.
package mm.sms.purchasesdk.manager;

public final class AuthManager {
}
