/*
 * Stand-in for the update server (the real one cannot be had). It serves the APKs in one folder on
 * 127.0.0.1: GET /check?package=P&version=V answers, for the newest APK of package P whose version
 * is above V, that it exists, its download URL, a backup URL, its size in bytes and its MD5 digest,
 * all read from the file (package and version through Debian's aapt); GET /apk/NAME and
 * /backup/NAME serve the file.
 *
 *     java stubs/update-server/server/UpdateServer.java FOLDER [PORT]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    private static final Pattern BADGING = Pattern.compile("package: name='([^']*)' versionCode='[^']*' versionName='([^']*)'");

    private final File folder;
    private final HttpServer server;

    public UpdateServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/check", this::check);
        server.createContext("/apk/", this::serve);
        server.createContext("/backup/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Package name and version name of an APK, or null when aapt cannot read it. */
    static String[] badging(File apk) throws IOException, InterruptedException {
        Process aapt = new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).redirectErrorStream(true).start();
        String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        aapt.waitFor();
        Matcher m = BADGING.matcher(out);
        return m.find() ? new String[] {m.group(1), m.group(2)} : null;
    }

    /** Compares dotted version names part by part, numerically. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String asked = query.getOrDefault("version", "");
        File best = null;
        String bestVersion = null;
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".apk"));
        try {
            for (File file : files == null ? new File[0] : files) {
                String[] info = badging(file);
                if (info != null && info[0].equals(query.get("package"))
                        && (asked.isEmpty() || compare(info[1], asked) > 0)
                        && (bestVersion == null || compare(info[1], bestVersion) > 0)) {
                    best = file;
                    bestVersion = info[1];
                }
            }
            String body;
            if (best == null) {
                body = "{\"exists\":false}";
            } else {
                byte[] data = Files.readAllBytes(best.toPath());
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                    md5.append(String.format("%02x", b));
                }
                body = "{\"exists\":true,\"need\":false,\"versionName\":\"" + bestVersion + "\",\"url\":\"" + url()
                        + "/apk/" + best.getName() + "\",\"url2\":\"" + url() + "/backup/" + best.getName()
                        + "\",\"size\":" + data.length + ",\"digest\":\"" + md5 + "\"}";
            }
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody(); InputStream in = Files.newInputStream(file.toPath())) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("update server on " + server.url() + " serving " + new File(args[0]).getAbsolutePath());
    }
}
