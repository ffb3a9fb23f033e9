package com.meizu.updateapk.util.filetransfer;

import com.meizu.updateapk.util.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Downloads one URL to a file over HTTP, without following redirects, so that the caller can
 * decide what a 301/302 leads to. Progress goes to the listeners as a percentage and a speed in
 * bytes per second.
 */
public class Downloader {
    private static final int TIMEOUT = 15 * 1000;

    public interface DownloadProgressLinstener {
        void onDownloadProgressChange(int progress, long speed);
    }

    private String url;
    private final String filePath;
    private final Map<String, String> headers;
    private final Proxy proxy;
    private final List<DownloadProgressLinstener> listeners = new Vector<>();
    private volatile boolean cancelled;
    private String location;

    /**
     * @param headers extra request headers, or null
     * @param proxy   the proxy to go through, or null for a direct connection
     */
    public Downloader(String url, String filePath, Map<String, String> headers, Proxy proxy) {
        this.url = url;
        this.filePath = filePath;
        this.headers = headers;
        this.proxy = proxy;
    }

    public void addOnDownloadProgressLinstenr(DownloadProgressLinstener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The Location header of the last 301/302 answer. */
    public String getLocation() {
        return location;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Fetches the URL into the file and returns the HTTP status; 200 means the whole body was
     * written. -1 when the connection failed or the download was cancelled.
     */
    public int execute() {
        HttpURLConnection connection = null;
        location = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                location = connection.getHeaderField("Location");
                return code;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                Loger.w("download http code " + code + ": " + url);
                return code;
            }
            return save(connection.getInputStream(), connection.getContentLengthLong()) ? code : -1;
        } catch (Exception e) {
            Loger.w("download exception: " + e + " url: " + url);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean save(InputStream in, long total) throws Exception {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = System.currentTimeMillis();
        long done = 0;
        int lastProgress = -1;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    Loger.w("download cancelled: " + url);
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    for (DownloadProgressLinstener listener : listeners) {
                        listener.onDownloadProgressChange(progress, done * 1000 / elapsed);
                    }
                }
            }
        } finally {
            in.close();
        }
        return total < 0 || done == total;
    }
}
