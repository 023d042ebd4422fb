// Stand-in for the remote config server: serves config.json over HTTP on this machine.
package config.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * GET /config/{package} answers with the file named by the property config.file (by default
 * stubs/config/server/config.json). RestHelper reaches it through the property config.server.
 */
public class ConfigServer {
    public static final int DEFAULT_PORT = 18093;
    private static HttpServer server;

    /**
     * Starts on 127.0.0.1:port (0 picks a free port) and returns the port it listens on.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/config/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/config/".length());
            byte[] body;
            int code;
            if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty()) {
                body = new byte[0];
                code = 404;
            } else {
                body = Files.readAllBytes(Paths.get(System.getProperty("config.file", "stubs/config/server/config.json")));
                code = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        server = http;
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
