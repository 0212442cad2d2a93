// Stand-in for the app's backend server, which cannot be had: a small HTTP server on this machine
// for the endpoints the app's Retrofit interfaces call. Its data lives in memory (see Backend).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts and stops the server. {@code main} takes the port (default 8089); tests call
 * {@link #start(int)} (0 picks a free port) and point the app at {@link #baseUrl()} through the
 * system property {@code veldanix.baseUrl}. Only 127.0.0.1 is bound.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private static HttpServer server;
    private static ExecutorService executor;
    private static Backend backend;

    private StubServer() {
    }

    /**
     * Starts a server with empty data on the given port (0: any free one) and returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already running on port " + port());
        }
        backend = new Backend();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", StubServer::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
            executor = null;
            backend = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The URL to set as veldanix.baseUrl, e.g. "http://127.0.0.1:8089". */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The running server's data, for tests that look at what the app sent. */
    public static synchronized Backend backend() {
        return backend;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Backend b;
        synchronized (StubServer.class) {
            b = backend;
        }
        Answer answer;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            answer = b.handle(request);
        } catch (RuntimeException e) {
            answer = Answer.error(500, "server error: " + e);
        }
        try {
            if (answer.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            }
            boolean noBody = answer.body == null || answer.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(answer.status, noBody ? -1 : answer.body.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in backend listening on " + baseUrl()
                + " (run the app with -Dveldanix.baseUrl=" + baseUrl() + "); Ctrl-C stops it");
    }
}
