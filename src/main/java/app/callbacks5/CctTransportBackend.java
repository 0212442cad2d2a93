package app.callbacks5;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;

/**
 * The event upload backend's HTTP exchange: the request sent (address, body, API key), the reply
 * (status code, redirect address, wait before the next request), and the backend's read timeout
 * and body encoder.
 */
public final class CctTransportBackend {
    public final RequestEncoder encoder;
    public final int readTimeout;

    public CctTransportBackend(RequestEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /** Writes a request body as JSON. */
    public interface RequestEncoder {
        void encode(Object body, Writer writer) throws IOException;
    }

    public static final class HttpRequest {
        public final URL url;
        public final Object body;
        public final String apiKey;

        public HttpRequest(URL url, Object body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
