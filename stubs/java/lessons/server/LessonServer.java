// Replacement for the lesson content server, which can't be had here (the tree names no address for it): a tiny HTTP
// server on 127.0.0.1 at a free port, serving the files of a folder its caller fills (lessons.json, each lesson's
// notes and thumbnail). Tests start it and point the setting <package>.lessonserver at url().
package lessons.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LessonServer implements AutoCloseable {
    private final HttpServer server;

    public LessonServer(File root) throws IOException {
        String base = root.getCanonicalPath() + File.separator;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            byte[] body = file.getPath().startsWith(base) && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
