package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache), which no registry serves: a local HTTP
 * proxy on 127.0.0.1. The player asks it for a video, it streams the video from its URL and saves it
 * meanwhile; once a video is saved whole, isCached is true and getProxyUrl gives the saved file.
 * Requests from an offset (Range) are passed to the source and not saved.
 */
public class HttpProxyCacheServer {
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");

    /**
     * This stub never removes saved files, unlike AndroidVideoCache, which by default trims its
     * cache to 512 MB and drops the least recently used files first.
     */
    private final File cacheDir;
    /**
     * This stub has no shutdown(), unlike AndroidVideoCache, whose shutdown() stops the proxy, so
     * here the socket stays open and the daemon accept thread runs until the process ends.
     */
    private final ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(root, "video-cache");
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptConnections();
            }
        }, "video-cache-proxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** The saved file's URI when the video is cached whole, else the proxy's URL for it. */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + Uri.encode(url);
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name + extension);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "video-cache-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                Matcher matcher = RANGE.matcher(header);
                if (matcher.find()) {
                    offset = Long.parseLong(matcher.group(1));
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = Uri.decode(requestLine.split(" ")[1].substring(1));
            OutputStream out = socket.getOutputStream();
            File file = getCacheFile(url);
            if (file.exists()) {
                serveFile(file, offset, out);
            } else {
                // Each uncached request opens its own connection to the source, unlike
                // AndroidVideoCache, which shares one download per URL among its clients and keeps
                // partly downloaded data to resume.
                serveSource(url, file, offset, out);
            }
        } catch (IOException e) {
            // The player closed the connection, or the source could not be read.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        writeHeaders(out, offset > 0 ? "206 Partial Content" : "200 OK", type, length - offset,
                offset > 0 ? "bytes " + offset + "-" + (length - 1) + "/" + length : null);
        InputStream in = new FileInputStream(file);
        try {
            in.skip(offset);
            copy(in, out, null);
        } finally {
            in.close();
        }
    }

    private void serveSource(String url, File file, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = connection.getResponseCode();
        String contentRange = connection.getHeaderField("Content-Range");
        writeHeaders(out, code == 206 ? "206 Partial Content" : code + " " + connection.getResponseMessage(),
                connection.getContentType(), connection.getContentLength(), contentRange);
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        boolean whole = code == 200 && offset == 0;
        File temp = whole ? File.createTempFile("download", ".tmp", cacheDir) : null;
        OutputStream save = whole ? new FileOutputStream(temp) : null;
        try {
            long copied = copy(in, out, save);
            if (whole) {
                save.close();
                int expected = connection.getContentLength();
                if ((expected < 0 || copied == expected) && !temp.renameTo(file)) {
                    temp.delete();
                }
            }
        } finally {
            in.close();
            connection.disconnect();
            if (save != null) {
                save.close();
            }
            if (temp != null && temp.exists()) {
                temp.delete();
            }
        }
    }

    private void writeHeaders(OutputStream out, String status, String type, long length, String contentRange) throws IOException {
        StringBuilder headers = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (type != null) {
            headers.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            headers.append("Content-Length: ").append(length).append("\r\n");
        }
        if (contentRange != null) {
            headers.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
    }

    private long copy(InputStream in, OutputStream out, OutputStream save) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            if (save != null) {
                save.write(buffer, 0, read);
            }
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }
}
