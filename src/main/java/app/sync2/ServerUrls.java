package app.sync2;

/**
 * Where the app's server is. The system property veldanix.baseUrl overrides the default, so that a
 * test or a local run can point the app at its own server. The default is the stand-in server
 * (stubs/java/stubserver) on this machine at its default port, so no run reaches an outside address.
 */
public final class ServerUrls {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089";

    private ServerUrls() {
    }

    /**
     * The base URL without a trailing '/', to append paths such as "/veldanix/user.do" to.
     */
    public static String getBaseUrl() {
        String url = System.getProperty("veldanix.baseUrl", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The base URL with a trailing '/', as the API client needs it.
     */
    public static String baseUrl() {
        return getBaseUrl() + "/";
    }
}
