/*
 * Supplies an OpenVeldanixApi service whose requests are still HMAC-signed by the interceptor but
 * carry no user token.
 */
package api;

import okhttp3.Request;

public final class PlainApiClient extends BaseApiClient<OpenVeldanixApi> {
    public static PlainApiClient instance;

    public PlainApiClient() {
        super(OpenVeldanixApi.class);
    }

    public static OpenVeldanixApi getService() {
        if (instance == null) {
            instance = new PlainApiClient();
        }
        return instance.service;
    }

    @Override
    public final String sign(Request request, Request.Builder builder, String stringToSign) {
        // Returns the input unchanged, so the signature covers just the URL and body.
        return stringToSign;
    }
}
