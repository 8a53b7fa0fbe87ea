// Stand-in for the app's content server (the loops and kits it downloads, the lesson catalogue and lessons), which
// can't be had here: a small HTTP server on 127.0.0.1 at a free port that serves the files of a folder by their path.
// Tests (and the start command's -Dserver) start it on files they make and point the app at it (AppSettings'
// contentServer and lessonServer).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentServer implements AutoCloseable {
    private final HttpServer http;

    public ContentServer(File root) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        http.start();
    }

    /** The server's address, e.g. http://127.0.0.1:40123. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
