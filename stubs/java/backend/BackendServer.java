// Stand-in for the old native version's backends, which cannot be had: one small HTTP server on
// 127.0.0.1 that answers the calls the app makes. Its state is in memory, seeded from
// stubs/backend-data.json, and every answer is computed from the request and that state.
// Start: mvn -q exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args="8080"
// (port, then the data file); the app reaches it through the settings named in the README.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BackendServer {
    public static final String DEFAULT_DATA = "stubs/backend-data.json";

    private final HttpServer server;
    private final BackendState state;
    private final SoapService soap;
    private final JsonService json;

    private BackendServer(int port, File data) throws IOException {
        state = BackendState.load(data);
        soap = new SoapService(state);
        json = new JsonService(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        state.base = url();
    }

    /** Starts a server on the port (0 for a free one) with the given data file. */
    public static BackendServer start(int port, File data) throws IOException {
        BackendServer backend = new BackendServer(port, data);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL of the server, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public BackendState getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reply reply;
        try {
            synchronized (state) {
                reply = route(exchange, body);
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, "text/plain", String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType + ";charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange, String body) {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/AppVouchers") || path.endsWith("/Tarjeta")) {
            return new Reply(200, "text/xml", soap.answer(body, BackendState.VOUCHERS));
        } else if (path.endsWith("/Cms")) {
            return new Reply(200, "text/xml", soap.answer(body, BackendState.CMS));
        }
        return json.answer(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Authorization"), body,
                exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    /** A status, a content type and a body. */
    static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        BackendServer backend = start(port, data);
        System.out.println("Backend stand-in listening on " + backend.url());
    }
}
