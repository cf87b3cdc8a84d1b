/*
 * STAND-IN for the licence server, which cannot be had. It answers every activation request with
 * a refusal (HTTP 403); it never accepts a key and makes none.
 *
 * Run: java stubs/LicenseServer.java [port]   (default 8765; the program's default
 * license_server_url is http://127.0.0.1:8765/activate)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {

    /** Starts the stand-in on 127.0.0.1 (port 0 picks a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "This licence key is not valid.".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Licence server stand-in (refuses every key) on http://127.0.0.1:"
                + server.getAddress().getPort() + "/activate");
    }
}
