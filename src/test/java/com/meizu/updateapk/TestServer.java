/*
 * Each answer call registers a handler for a path prefix that records the full request URI, query
 * included, in hits, adds a Location header if one is given and writes the fixed status and body.
 */
package com.meizu.updateapk;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

/** A loopback HTTP server for the tests: each path answers with a status and a body. */
public class TestServer {
    public final HttpServer server;
    /** The paths asked, in order. */
    public final List<String> hits = new Vector<>();

    public TestServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(String path, int code, byte[] body, String location) {
        server.createContext(path, exchange -> {
            hits.add(exchange.getRequestURI().toString());
            if (location != null) {
                exchange.getResponseHeaders().add("Location", location);
            }
            // A length of -1 sends headers only, as the empty 302, 404 and 500 answers need; 0
            // would mean a chunked body.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public void stop() {
        server.stop(0);
    }
}
