package app.misc;

/**
 * Values the API client sends with every request.
 */
public final class AppConstants {

    public static final String USER_AGENT = "VeldanixAndroid";
    public static final String APP_KEY_HEADER = "X-App-Key";
    public static final String SIGNATURE_HEADER = "X-Signature";
    /** The key requests are signed with; a placeholder, like the app key the client sends. */
    public static final String SIGNING_KEY = "YOUR_SIGNING_KEY";

    private AppConstants() {
    }
}
